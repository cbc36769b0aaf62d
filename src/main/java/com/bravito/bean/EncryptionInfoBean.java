/*
 * Pairs a content string with a key string, both public fields.
 */
package com.bravito.bean;

public class EncryptionInfoBean {

    public String content;
    public String key;
}
