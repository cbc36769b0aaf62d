package com.bravito.bean;

import java.util.Map;

/** A received push message: title, body and its data map (may be null). */
public class PushNotificationBean {
    private final String title;
    private final String body;
    private final Map<String, String> data;

    public PushNotificationBean(String title, String body, Map<String, String> data) {
        this.title = title;
        this.body = body;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getData() {
        return data;
    }
}
