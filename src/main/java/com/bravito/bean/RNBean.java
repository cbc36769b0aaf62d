/*
 * Generic event envelope whose data field type is chosen through T.
 */
package com.bravito.bean;

public class RNBean<T> {

    /**
     * {
     *  event:"getLang",
     *  data:""
     * }
     */

    public String event;
    public T data;
}
