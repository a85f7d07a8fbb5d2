/*
 * Stand-in for the maker's registration of its security configuration elements (outside this
 * product): QEDm's configuration uses none of them, so init() registers nothing.
 */
package com.lanbelor.susi.security;

public final class COBClassModelSecurity {

    private COBClassModelSecurity() {
    }

    public static void init() {
    }
}
