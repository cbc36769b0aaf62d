/*
 * Carries a single language code string, such as the sample's en.
 */
package com.bravito.bean;

public class LangBean {

    /**
     * {
     *     "lang":"en"
     * }
     */

    public String lang;
}
