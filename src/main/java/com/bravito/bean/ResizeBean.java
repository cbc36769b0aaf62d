/*
 * Carries one int resize flag read from a JSON object.
 */
package com.bravito.bean;

public class ResizeBean {

    /**
     * {
     *     "resize":0或1
     * }
     */

    public int resize;
}
