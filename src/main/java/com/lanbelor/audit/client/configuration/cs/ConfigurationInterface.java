/*
 * Flat client settings read by the audit sender: the transport choice and endpoint, TLS material,
 * queueing, disruptor sizes, signing and error behaviour. AuditRepositoryClientConfiguration fills
 * it from the configuration resources and refreshes it on every reload.
 */
package com.lanbelor.audit.client.configuration.cs;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

public interface ConfigurationInterface {

	public String getHost();

	public boolean isValidate();

	/**
	 * After a successful load exactly one of isUdp and isTcpOverTls is true, and TCP wins when
	 * both endpoints exist.
	 */
	public boolean isUdp();

	public boolean isTcpOverTls();

	public String getClientprotocol();

	public int getUdpport();

	public int getTcpsport();

	public String getAppname();

	public boolean isQueueAudits();

	public String getQueueFile();

	public String getTlsProtocol();

	public List<String> getCiphersuite();
	
	public KeyStore getMyKeystore();

	public KeyStore getMyTruststore();
	
	public boolean isSigningAudits();
	
	public String getSigningAuditsAlgorithm();
	
	public PrivateKey getSigningKey();
	
	public X509Certificate getSigningCertificate();
	
	public List<X509Certificate> getTrustedCertificate();

	public boolean isUseDisruptor();

	public int getRingBufferSize();

	public int getAbqSize();

	public String getMyKeystorePassword();

	public boolean isIsthrowexception();

	/**
	 * Taken from the TCP endpoint's connect timeout; it is not set by a UDP load.
	 */
	public int getSocketTimeout();
	
}
