package com.bravito.vk;

import com.google.gson.annotations.SerializedName;

/**
 * One user of VK's users.get answer.
 */
public class VKUser {
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("photo_200")
    public String photo;
}
