/*
 * Stand-in for the maker's configuration platform (outside this product): a key store file with its
 * password and key alias.
 */
package com.lanbelor.config.interfaces.security;

import java.security.KeyStore;

public interface KeyStoreCfg {

    KeyStore keyStore();

    String keyStorePwd();

    String keyStoreAlias();
}
