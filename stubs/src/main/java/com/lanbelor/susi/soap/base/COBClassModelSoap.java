/*
 * Stand-in for the maker's registration of its SOAP configuration elements (outside this
 * product): QEDm's configuration uses none of them, so init() registers nothing.
 */
package com.lanbelor.susi.soap.base;

public final class COBClassModelSoap {

    private COBClassModelSoap() {
    }

    public static void init() {
    }
}
