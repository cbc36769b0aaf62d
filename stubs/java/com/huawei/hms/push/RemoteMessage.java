// Stand-in for Huawei HMS Push's RemoteMessage (not served here): read from the message's extras;
// data is the "data" extra, else the string extras as JSON; the id is the "message_id" extra.
package com.huawei.hms.push;

import android.os.Bundle;

import org.json.JSONObject;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getData() {
        String data = bundle.getString("data");
        if (data != null) {
            return data;
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                try {
                    json.put(key, value);
                } catch (Exception ignored) {
                }
            }
        }
        return json.toString();
    }

    public String getMessageId() {
        return bundle.getString("message_id");
    }
}
