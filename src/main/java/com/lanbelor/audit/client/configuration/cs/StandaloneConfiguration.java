/*
 * Holds the settings of an audit client in plain fields. The ConfigurationInterface getters return
 * these fields and public setters fill them, so a caller builds an instance through setters and
 * hands it to code that reads it through the interface. No setter checks or copies its argument;
 * each stores the value or reference as given. Most accessors are final and synchronized on the
 * instance, so a value set on one thread is seen by a getter on another. The five signing getters
 * and their setters take no lock. Unset fields keep Java defaults (false, zero or null), except
 * host, which starts as localhost.
 */
package com.lanbelor.audit.client.configuration.cs;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

public class StandaloneConfiguration implements ConfigurationInterface {

	/**
	 * This is the only field with a non-null starting value, so getHost returns localhost until
	 * setHost is called.
	 */
	private String host="localhost";
	private boolean validate=false;
	private boolean udp=false;
	private boolean mtcpOverTls=false;
	private String mclientprotocol;
	private int mudpport;
	private int mtcpsport;
	private String mappname;
	private boolean mqueueAudits=false;
	private String mqueueFile;
	private String mtlsProtocol;
	/**
	 * Held by reference: setCiphersuite stores the caller's list and getCiphersuite returns that
	 * same list, so a change made through either side shows in both.
	 */
	private List<String> mciphersuite;
	/**
	 * Keystore and truststore are stored as given. The matching password sits separately in
	 * mmyKeystorePassword, and nothing here checks that the two fit.
	 */
	private KeyStore mmyKeystore;
	private KeyStore mmyTruststore;
	private boolean museDisruptor;
	
	private int mringBufferSize;
	private int mabqSize;
	private String mmyKeystorePassword;
	private boolean misthrowexception;
	private int socktout;
	/**
	 * The signing fields from here down are read and written by methods that are not synchronized,
	 * unlike the fields above.
	 */
	private boolean isSignAudits = false;
	private String signatureAlgorithm;
	private PrivateKey signKey;
	private X509Certificate signCertificate;
	private List<X509Certificate> trustedCert;
	
	
	@Override
	public final synchronized String getHost() {
		return host;
	}
	
	/**
	 * Synchronized on this instance, pairing with getHost so that a reader on another thread sees
	 * the latest host. A null argument is stored too, replacing localhost.
	 */
	public final synchronized void setHost(String host) {
		this.host = host;
	}
	@Override
	public final synchronized boolean isValidate() {
		return validate;
	}
	
	public final synchronized void setValidate(boolean validate) {
		this.validate = validate;
	}
	
	@Override
	public final synchronized boolean isUdp() {
		return udp;
	}
	
	public final synchronized void setUdp(boolean udp) {
		this.udp = udp;
	}
	
	@Override
	public final synchronized boolean isTcpOverTls() {
		return mtcpOverTls;
	}
	
	public final synchronized void setTcpOverTls(boolean tcpOverTls) {
		this.mtcpOverTls = tcpOverTls;
	}
	
	@Override
	public final synchronized String getClientprotocol() {
		return mclientprotocol;
	}
	
	public final synchronized void setClientprotocol(String clientprotocol) {
		mclientprotocol = clientprotocol;
	}
	
	@Override
	public final synchronized int getUdpport() {
		return mudpport;
	}
	
	public final synchronized void setUdpport(int udpport) {
		this.mudpport = udpport;
	}
	
	@Override
	public final synchronized int getTcpsport() {
		return mtcpsport;
	}
	
	public final synchronized void setTcpsport(int tcpsport) {
		mtcpsport = tcpsport;
	}
	
	@Override
	public final synchronized String getAppname() {
		return mappname;
	}
	
	public final synchronized void setAppname(String appname) {
		mappname = appname;
	}
	
	@Override
	public final synchronized boolean isQueueAudits() {
		return mqueueAudits;
	}
	
	public final synchronized void setQueueAudits(boolean queueAudits) {
		mqueueAudits = queueAudits;
	}
	
	@Override
	public final synchronized String getQueueFile() {
		return mqueueFile;
	}
	
	public final synchronized void setQueueFile(String queueFile) {
		mqueueFile = queueFile;
	}
	
	@Override
	public final synchronized String getTlsProtocol() {
		return mtlsProtocol;
	}
	
	public final synchronized void setTlsProtocol(String tlsProtocol) {
		mtlsProtocol = tlsProtocol;
	}
	
	@Override
	public final synchronized List<String> getCiphersuite() {
		return mciphersuite;
	}
	
	public final synchronized void setCiphersuite(List<String> list) {
		mciphersuite = list;
	}
	
	@Override
	public final synchronized KeyStore getMyKeystore() {
		return mmyKeystore;
	}
	
	public final synchronized void setMyKeystore(KeyStore myKeystore) {
		mmyKeystore = myKeystore;
	}
	
	@Override
	public final synchronized KeyStore getMyTruststore() {
		return mmyTruststore;
	}
	
	public final synchronized void setMyTruststore(KeyStore myTruststore) {
		mmyTruststore = myTruststore;
	}	
	
	@Override
	public final synchronized boolean isUseDisruptor() {
		return museDisruptor;
	}
	
	/**
	 * Only stores the flag; mringBufferSize and mabqSize are kept whatever this flag holds.
	 */
	public final synchronized void setUseDisruptor(boolean useDisruptor) {
		this.museDisruptor = useDisruptor;
	}
	
	@Override
	public final synchronized int getRingBufferSize() {
		return mringBufferSize;
	}
	
	/**
	 * No check that the size is positive, and zero is the value when this is never called.
	 */
	public final synchronized void setRingBufferSize(int ringBufferSize) {
		mringBufferSize = ringBufferSize;
	}
	
	@Override
	public final synchronized int getAbqSize() {
		return mabqSize;
	}
	
	public final synchronized void setAbqSize(int abqSize) {
		mabqSize = abqSize;
	}
	
	@Override
	public final synchronized String getMyKeystorePassword() {
		return mmyKeystorePassword;
	}
	
	public final synchronized void setMyKeystorePassword(String myKeystorePassword) {
		mmyKeystorePassword = myKeystorePassword;
	}
	
	@Override
	public final synchronized boolean isIsthrowexception() {
		return misthrowexception;
	}
	
	public final synchronized void setIsthrowexception(boolean isthrowexception) {
		misthrowexception = isthrowexception;
	}
	
	@Override
	public final synchronized int getSocketTimeout() {
		return socktout;
	}
	
	/**
	 * Stores the value unchanged, and zero is the value when this is never called.
	 */
	public final synchronized void setSocketTimeout(int seconds) {
		socktout = seconds;
	}

    @Override
    public boolean isSigningAudits() {
       return isSignAudits;
    }

    @Override
    public String getSigningAuditsAlgorithm() {
        return signatureAlgorithm;
    }

    @Override
    public PrivateKey getSigningKey() {
        return signKey;
    }

    @Override
    public X509Certificate getSigningCertificate() {
        return signCertificate;
    }

    @Override
    public List<X509Certificate> getTrustedCertificate() {
        return trustedCert;
    }

    public void setSignAudits(boolean isSignAudits) {
        this.isSignAudits = isSignAudits;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public void setSignKey(PrivateKey signKey) {
        this.signKey = signKey;
    }

    public void setSignCertificate(X509Certificate signCertificate) {
        this.signCertificate = signCertificate;
    }

    /**
     * Keeps the caller's list itself. getTrustedCertificate returns that same reference, or null
     * if this is never called.
     */
    public void setTrustedCert(List<X509Certificate> trustedCert) {
        this.trustedCert = trustedCert;
    }
}
