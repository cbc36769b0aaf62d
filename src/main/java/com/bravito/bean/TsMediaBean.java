/*
 * Plain holder of six public media request fields: four strings and two ints.
 */
package com.bravito.bean;

public class TsMediaBean {
    public String action;
    public String playToken;
    public String musicId;
    public String bitrateDefinition;
    public int maxCount;
    public int bgmType;
}
