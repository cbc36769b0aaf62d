package com.bravito.bean;

/**
 * Title, image and URL strings for sharing; absent ones stay null.
 */
public class SystemShareBean {

    /**
     * shareTitle : 第一个
     * shareImage : zzzzz
     * shareURL : xxx
     */

    public String shareTitle;
    public String shareImage;
    public String shareURL;
}
