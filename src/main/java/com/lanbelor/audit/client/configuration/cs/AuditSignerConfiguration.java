/*
 * Signing settings for audits: whether to sign, the signature method, the signing key and
 * certificate taken from a key store, and the trusted certificates.
 */
package com.lanbelor.audit.client.configuration.cs;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

public interface AuditSignerConfiguration {

	public KeyStore getKeyStore();

	public List<X509Certificate> getTrustedCertificates();

	public String getSignatureMethod();

	public PrivateKey getSigningKey();

	public X509Certificate getSigningCertificate();

	public Boolean isSignAudit();
}
