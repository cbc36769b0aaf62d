// Stand-in for Glide (not served here): with(context).asBitmap().load(..).submit() only.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }
}
