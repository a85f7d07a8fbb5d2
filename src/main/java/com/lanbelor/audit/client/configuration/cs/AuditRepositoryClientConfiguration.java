/*
 * Builds the flat client settings the audit sender reads from the RFC5424AuditClient
 * configuration, and keeps them current across reloads. getInstance lazily creates one shared
 * instance. Its constructor registers the resource classes, then reload fetches the
 * AuditClientConfig resource and doStartup copies its values into fields. An
 * ARRClientConfigurationReloader attached to the configuration calls reload(SusiCfg) after each
 * reload so the fields are rebuilt. reload and the synchronized getters lock the same instance, so
 * those getters wait while a rebuild is running.
 */
package com.lanbelor.audit.client.configuration.cs;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CS;
import com.lanbelor.config.interfaces.TCPE;
import com.lanbelor.config.interfaces.UDPE;
import com.lanbelor.config.interfaces.security.SSLConfig;
import com.lanbelor.config.interfaces.security.SSLConfigType;
import com.lanbelor.susi.core.SUSICfgAccess;
import com.lanbelor.susi.core.SusiCfg;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AuditRepositoryClientConfiguration  implements ConfigurationInterface{

	/**
	 * Volatile, so the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile AuditRepositoryClientConfiguration instance = null;

	private final Logger l = LogManager.getLogger(AuditRepositoryClientConfiguration.class);

	/**
	 * Stays localhost only until the first doStartup, because both transport branches overwrite
	 * it.
	 */
	private String host="localhost";

	private boolean validate=false;

	private boolean udp=false;

	private boolean tcpOverTls=false;

	private String clientprotocol;

	private int udpport;

	private int tcpsport;

	private String appname;

	private boolean queueAudits=false;

	private String queueFile;

	private String tlsProtocol;

	private List<String> ciphersuite;

	private KeyStore myKeystore;

	private KeyStore myTruststore;

	private boolean useDisruptor;

	private int ringBufferSize;

	private int abqSize;

	private String myKeystorePassword;

	private boolean isthrowexception;

	private int socktout;

	private AuditSignerConfiguration auditSignerConf;

	/**
	 * These stay at false and null unless a signer configuration is present; a later reload
	 * without one leaves earlier values in place.
	 */
	private Boolean isSignAudits=false;

	private String signatureMethod;

	private X509Certificate signingCert;

	private PrivateKey signingKey;

	private List<X509Certificate> trustedCertificates;

	/**
	 * Static, so the opened configuration and the resource read from it are shared by every
	 * reload, including those coming through reload(SusiCfg).
	 */
	private static SusiCfg susiCfg = null;

	private static final String CONFIG_NAME = "RFC5424AuditClient";

	private static AuditClientConfiguration configuration;

	/**
	 * The first call opens the configuration and attaches the reloader; later calls reuse it and
	 * only re-read AuditClientConfig and rerun doStartup. If doStartup throws partway, fields
	 * already assigned keep their new values.
	 */
	public synchronized void reload() throws Exception
	{
		if(susiCfg == null)
		{
			susiCfg=new SUSICfgAccess(CONFIG_NAME).cfg();
			addListener(susiCfg, new ARRClientConfigurationReloader());
		}
		configuration=(AuditClientConfiguration) susiCfg.filter().resource("AuditClientConfig");
		doStartup();
	}

	/**
	 * Called by the reloader with the freshly reloaded configuration. It makes sure that
	 * configuration carries a reloader, then rebuilds through reload(), which skips reopening
	 * because susiCfg is now set; the nested synchronized call is allowed because Java locks are
	 * reentrant.
	 */
	public synchronized void reload(SusiCfg cs) throws Exception
	{
		susiCfg = cs;
		addListener(susiCfg, new ARRClientConfigurationReloader());
		reload();
	}
	private void addListener(SusiCfg susiCfg, ARRClientConfigurationReloader listener)
	{
		boolean found = false;
		try
		{
			// The cast to CS exposes the listener list; if the cast or lookup throws, found stays
			// false and a listener is added anyway. The check keeps each reload from stacking
			// another reloader on the same configuration.
			found = ((CS)susiCfg).listeners().stream().filter(x->x instanceof ARRClientConfigurationReloader).findAny().isPresent();
		}
		catch(Exception e)
		{
			//we don't care since we have not found the listener
		}

		if(!found)
		{
			susiCfg.addListener(listener);
		}
	}


	public static AuditRepositoryClientConfiguration getInstance() {
		if (instance == null) {
			synchronized (AuditRepositoryClientConfiguration.class) {
				if (instance == null)
				try {
					// If the constructor throws, instance stays null, so the next call tries
					// again.
					instance = new AuditRepositoryClientConfiguration();
				} catch (Exception e) {
    					e.printStackTrace();
					throw new IllegalStateException("Unable to instantiate the AuditRepositoryClientConfiguration: " + e.getMessage(), e);
				}
			}
		}
		return instance;
	}


	private AuditRepositoryClientConfiguration()
	{
		try
		{
			long start = System.currentTimeMillis();
			// Must run before reload so the AuditClientConfig, DisruptorConfiguration and
			// AuditSignerConfiguration names map to their implementation classes when the
			// resources are created.
			COBClassModelRFC5424AuditClient.init();
			reload();
			long stop = System.currentTimeMillis();
			long time = stop - start;
			l.info("Loaded configuration for the " + CONFIG_NAME + ". It took " + time + " millis");

			
		}
		catch (Throwable e)
		{
			// Throwable is caught so that errors from class registration also surface as
			// IllegalStateException, which getInstance wraps once more.
			l.error("Error while processing the configuration: " + e.getMessage(), e);
			throw new IllegalStateException("Unable to get the configuration: " + e.getMessage(), e);
		}
	}


	private void doStartup() throws Exception {
		l.info("Loading a new configuration");

		TCPE tcpConf=configuration.getTCPConfiguration();

		UDPE udpConf=configuration.getUDPConfiguration();

		// TCP takes precedence: with both endpoints configured this branch runs, tcpOverTls
		// becomes true, udp becomes false and the UDP endpoint is ignored.
		if( tcpConf!=null ) {
			// Plain TCP is refused; the endpoint must be marked secure and must carry a client SSL
			// configuration.
			if(!configuration.getTCPConfiguration().isSecure()) {
				throw new CodeSystemException("Only TCP Over TLS communications are supported, please add isSecure=true");
			}

			SSLConfig sslconf = null;
			sslconf = configuration.getTCPConfiguration().sslConfig(SSLConfigType.Client);
			if(sslconf==null) 
				throw new CodeSystemException("No SSL configuration found for this endpoint, please add one");

			this.tlsProtocol = sslconf.tlsVersion();
			l.debug(this.host + " tls_protocol " + this.tlsProtocol);

			this.ciphersuite =sslconf.cipherSuites();
			l.debug(this.host + " ciphersuite " + ciphersuite);

			this.myKeystorePassword=sslconf.keyStore().keyStorePwd();

			this.myKeystore = sslconf.keyStore().keyStore();
			l.debug("Keystore loaded (1/2)");

			this.myTruststore = sslconf.trustStore().trustStore();

			l.debug("Truststore loaded (2/2)");

			// The endpoint's connect timeout becomes the socket timeout; a UDP load leaves this
			// field at its previous value, which is 0 on first load.
			this.socktout=configuration.getTCPConfiguration().connecTimeout();
			l.debug("Socket timeout is: " + this.socktout);

			this.host=configuration.getTCPConfiguration().host();
			l.debug("Host is: " + this.host);

			this.tcpsport = configuration.getTCPConfiguration().port();
			l.debug("TCP Over TLS port is: " + this.tcpsport);
			l.debug("Read timeout NOT used");

			this.clientprotocol = "TCP Over TLS";
			this.tcpOverTls=true;
			this.udp=false;
			l.debug("Runing TCP");
		}
		else if (udpConf!=null) {
			// Only host and port are taken for UDP; TLS fields keep whatever an earlier TCP load
			// stored.
			this.host=configuration.getUDPConfiguration().host();
			l.debug("Host is: " + this.host);

			this.udpport = configuration.getUDPConfiguration().port();

			l.debug("UDP port is: " + this.udpport);
			l.debug("Read timeout NOT used");

			this.clientprotocol = "UDP";
			this.udp=true;
			this.tcpOverTls=false;
			l.debug("Runing UDP");
		}
		else {
			// With neither endpoint, the load fails before any general setting is copied.
			throw new CodeSystemException("No transport protocol defined. Either TCP over TLS or UDP must be defined");
		}

		this.validate = configuration.isValidateAuditBeforeSending();
		l.debug(this.host + ": Validate is:  " + this.validate);

		this.appname = configuration.getDefaultAppname();

		l.debug(this.host + " Appname is: "+this.appname);
		this.queueAudits = configuration.isQueueAudits();

		l.debug(this.host + " queue_audits: " + this.queueAudits);
		this.queueFile = configuration.getQueueFile();
		l.debug(this.host + " queue_file: " +this.queueFile);

		auditSignerConf= configuration.getAuditSignerConfiguration();

		if(auditSignerConf!=null) {
			this.isSignAudits=auditSignerConf.isSignAudit();

			this.signatureMethod=auditSignerConf.getSignatureMethod();

			this.signingCert=auditSignerConf.getSigningCertificate();

			this.signingKey=auditSignerConf.getSigningKey();

			this.trustedCertificates=auditSignerConf.getTrustedCertificates();
		}

		this.useDisruptor = configuration.isUseDisruptor();
		l.debug(this.host + " use_disruptor " + this.useDisruptor);


		// Both sizes are copied only when the disruptor is enabled and configured; otherwise
		// ringBufferSize and abqSize keep earlier values, 0 on first load.
		if (this.useDisruptor&&configuration.getDisruptorConfiguration()!=null) {

			l.debug(this.host + " loading configuration disruptor");

			this.ringBufferSize=configuration.getDisruptorConfiguration().getRingBufferSize();
			this.abqSize=configuration.getDisruptorConfiguration().getBlockingQueueSize();

			l.debug(this.host + " disruptor configured as (ringbuffer): " + this.ringBufferSize + " abq " + this.abqSize);
		}

		this.isthrowexception = configuration.isThrowException();
		l.debug(this.host + " isthrowexception " + isthrowexception);

	}




	/**
	 * Synchronized on the instance, so a read waits for any reload in progress.
	 */
	@Override
	public synchronized String getHost()
	{
		return host;
	}

	@Override
	public synchronized boolean isValidate()
	{
		return validate;
	}

	@Override
	public synchronized boolean isUdp()
	{
		return udp;
	}

	@Override
	public synchronized boolean isTcpOverTls()
	{
		return tcpOverTls;
	}

	@Override
	public synchronized  String getClientprotocol()
	{
		return clientprotocol;
	}

	@Override
	public synchronized int getUdpport()
	{
		return udpport;
	}

	@Override
	public synchronized int getTcpsport()
	{
		return tcpsport;
	}

	@Override
	public synchronized String getAppname()
	{
		return appname;
	}

	@Override
	public synchronized boolean isQueueAudits()
	{
		return queueAudits;
	}

	@Override
	public synchronized String getQueueFile()
	{
		return queueFile;
	}

	@Override
	public synchronized String getTlsProtocol()
	{
		return tlsProtocol;
	}

	@Override
	public synchronized List<String> getCiphersuite()
	{
		return ciphersuite;
	}

	@Override
	public synchronized KeyStore getMyKeystore()
	{
		return myKeystore;
	}

	@Override
	public synchronized KeyStore getMyTruststore()
	{
		return myTruststore;
	}

	@Override
	public synchronized boolean isUseDisruptor()
	{
		return useDisruptor;
	}

	@Override
	public synchronized int getRingBufferSize()
	{
		return ringBufferSize;
	}

	@Override
	public synchronized int getAbqSize()
	{
		return abqSize;
	}

	@Override
	public synchronized String getMyKeystorePassword()
	{
		return myKeystorePassword;
	}

	@Override
	public synchronized boolean isIsthrowexception()
	{
		return isthrowexception;
	}

	@Override
	public synchronized int getSocketTimeout()
	{
		return socktout;
	}

	@Override
	public boolean isSigningAudits()
	{
		return isSignAudits;
	}

	@Override
	public String getSigningAuditsAlgorithm()
	{
		return signatureMethod;
	}

	@Override
	public PrivateKey getSigningKey()
	{
		return signingKey;
	}

	@Override
	public X509Certificate getSigningCertificate()
	{
		return signingCert;
	}

	@Override
	public List<X509Certificate> getTrustedCertificate()
	{
		return trustedCertificates;
	}

}
