package com.lorriria.share;

/**
 * What another app sent: its MIME type and text.
 */
public class ShareBean {
    private final String type;
    private final String content;

    public ShareBean(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
