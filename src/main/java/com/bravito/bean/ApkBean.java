/*
 * Carries a single url string, the only field of this bean.
 */
package com.bravito.bean;

public class ApkBean {

    public String url;

}
