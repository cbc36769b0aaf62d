/*
 * Holds a single path string read from a JSON object.
 */
package com.bravito.bean;

public class AgreementBean {

    /**
     * {
     *     "path":"xxxxxxxxxxxxxxx"
     * }
     */
    public String path;
}
