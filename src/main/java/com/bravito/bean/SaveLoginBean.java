package com.bravito.bean;

/** One saved login; fastjson writes it through the getters. */
public class SaveLoginBean {
    private final String account;
    private final String password;
    private final String platform;

    public SaveLoginBean(String account, String password, String platform) {
        this.account = account;
        this.password = password;
        this.platform = platform;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getPlatform() {
        return platform;
    }
}
