package com.bravito.bean;

/**
 * A missing status reads as 0, which is the failure value.
 */
public class ShareResultBean {

    /**
     * {
     *     "status":"1",//result: 0-失败 1-成功
     *     "errMsg":"xxxxxx"
     * }
     */

    public int status;
    public String errMsg;
}
