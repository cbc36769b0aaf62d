// Stand-in for the Twitter Kit User model (not served here).
package com.twitter.sdk.android.core.models;

public class User {
    public final String profileImageUrl;
    public final String profileImageUrlHttps;

    public User(String profileImageUrl, String profileImageUrlHttps) {
        this.profileImageUrl = profileImageUrl;
        this.profileImageUrlHttps = profileImageUrlHttps;
    }
}
