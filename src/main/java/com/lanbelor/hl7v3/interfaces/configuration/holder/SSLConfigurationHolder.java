/*
 * Holds the SSL settings for a private certificate and a trusted certificate, each with password
 * and type, plus an alias and cipher suite list. Setters store each value as given and getters
 * return it unchanged. isSSLPossible is the only derived answer: it reports whether both
 * certificates and their passwords are present.
 */
package com.lanbelor.hl7v3.interfaces.configuration.holder;

import com.lanbelor.hl7v3.interfaces.configuration.CertificateType;
import com.lanbelor.hl7v3.interfaces.configuration.SSLConfiguration;

import java.util.List;

public class SSLConfigurationHolder implements SSLConfiguration {

	/**
	 * Raw bytes of the private certificate; isSSLPossible checks only that it is non-null, not its
	 * content or format.
	 */
	private byte[] privateCertificate;
	private String privateCertificatePassword;
	private String privateCertificateAlias;
	private CertificateType privateCertificateType;
	/**
	 * Raw bytes of the trusted certificate, checked by isSSLPossible the same way as the private
	 * one.
	 */
	private byte[] trustedCertificate;
	private String trustedCertificatePassword;
	private CertificateType trustedCertificateType;
	/**
	 * Not consulted by isSSLPossible, so a null or empty list does not block SSL.
	 */
	private List<String> cipherSuites;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSSLPossible() {
		// Reads through the getters and needs all four parts: both byte arrays non-null and both
		// passwords non-null and non-empty. For example, with both arrays set but a trusted
		// password of "", the result is false.
		if (this.getPrivateCertificate() != null && this.getPrivateCertificatePassword() != null
				&& this.getPrivateCertificatePassword().length() != 0
				&& this.getTrustedCertificate() != null && this.getTrustedCertificatePassword() != null
				&& this.getTrustedCertificatePassword().length() != 0)
			return true;
		// Reached when any single part is missing or a password is empty.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getPrivateCertificate() {
		return this.privateCertificate;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPrivateCertificatePassword() {
		return this.privateCertificatePassword;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPrivateCertificateAlias() {
		return this.privateCertificateAlias;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CertificateType getPrivateCertificateType() {
		return this.privateCertificateType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getTrustedCertificate() {
		return this.trustedCertificate;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTrustedCertificatePassword() {
		return this.trustedCertificatePassword;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CertificateType getTrustedCertificateType() {
		return this.trustedCertificateType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getCipherSuites() {
		return this.cipherSuites;
	}

	/**
	 * Setters do no validation and accept null, which isSSLPossible later treats as SSL not
	 * possible.
	 */
	public void setPrivateCertificate(byte[] privateCertificate) {
		this.privateCertificate = privateCertificate;
	}

	public void setPrivateCertificatePassword(String privateCertificatePassword) {
		this.privateCertificatePassword = privateCertificatePassword;
	}

	public void setPrivateCertificateAlias(String privateCertificateAlias) {
		this.privateCertificateAlias = privateCertificateAlias;
	}

	public void setPrivateCertificateType(CertificateType privateCertificateType) {
		this.privateCertificateType = privateCertificateType;
	}

	public void setTrustedCertificate(byte[] trustedCertificate) {
		this.trustedCertificate = trustedCertificate;
	}

	public void setTrustedCertificatePassword(String trustedCertificatePassword) {
		this.trustedCertificatePassword = trustedCertificatePassword;
	}

	public void setTrustedCertificateType(CertificateType trustedCertificateType) {
		this.trustedCertificateType = trustedCertificateType;
	}

	public void setCipherSuites(List<String> cipherSuites) {
		this.cipherSuites = cipherSuites;
	}
}
