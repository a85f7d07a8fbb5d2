/*
 * Key and trust material as raw byte arrays, each with a password and type, plus a key alias, a
 * cipher suite list and a flag saying whether SSL is possible.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

import java.util.List;

public interface SSLConfiguration {

	boolean isSSLPossible();

	byte[] getPrivateCertificate();

	String getPrivateCertificatePassword();

	String getPrivateCertificateAlias();

	CertificateType getPrivateCertificateType();

	byte[] getTrustedCertificate();

	String getTrustedCertificatePassword();

	CertificateType getTrustedCertificateType();

	List<String> getCipherSuites();
}
