package com.lorriria.share;

import android.content.Intent;

public class ReceiveShare {

    /**
     * The text another app sent with ACTION_SEND, or null when the intent carries none.
     */
    public static ShareBean share(Intent intent) {
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) {
            return null;
        }
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        return text == null ? null : new ShareBean(intent.getType(), text);
    }
}
