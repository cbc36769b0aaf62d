/*
 * Carries a single boolean flag, isAgree, read from a JSON object.
 */
package com.bravito.bean;

public class AgreementStateBean {

    /**
     * {
     *     "isAgree":"true"
     * }
     */

    public boolean isAgree;
}
