/*
 * Carries one boolean, isShow, read from a JSON object.
 */
package com.bravito.bean;

public class NavigationBarBean {

    /**
     * isShow : true
     */

    public boolean isShow;
}
