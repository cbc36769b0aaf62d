/*
 * Navigation bar request: isShow defaults to false and isKeepStatusColor defaults to true.
 */
package com.bravito.bean;

public class SystemNavigationBarBean {

    /**
     * {
     *  "isShow": true,
     *  "isKeepStatusColor": true
     * }
     */

    public boolean isShow;
    public boolean isKeepStatusColor = true;
}
