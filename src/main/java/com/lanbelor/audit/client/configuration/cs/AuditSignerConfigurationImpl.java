/*
 * Code system resource for audit signing. afterInitCS reads the signAudit flag and the signature
 * method, then walks the child elements: a KeyStore child supplies the signing key and
 * certificate, and a TrustStore child supplies the trusted certificates. The private setters only
 * convert and store values, and the getters return them unchanged to
 * AuditRepositoryClientConfiguration.
 */
package com.lanbelor.audit.client.configuration.cs;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.config.interfaces.security.KeyStoreCfg;
import com.lanbelor.config.interfaces.security.TrustStoreCfg;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AuditSignerConfigurationImpl extends SusiResourceImpl implements AuditSignerConfiguration{

	private static final long serialVersionUID = -5241114715298838180L;

	private String	signatureMethod;

	private List<X509Certificate>	truststore;

	private PrivateKey	signingKey;

	private KeyStore	keystore;

	private X509Certificate	signingCertificate;

	/**
	 * Replaced by the signAudit attribute in afterInitCS.
	 */
	private Boolean	signAudit=false;



	public void afterInitCS() throws CodeSystemException
	{
			signatureMethod=this.getAttrVal("signatureMethod");
			signAudit=this.getAttrValBool("signAudit");

			// Children are matched by element name and other names are skipped; if a name repeats,
			// the last child with that name wins.
			ArrayList<CodeObject> arList=this.getChilds();

			Iterator<CodeObject> arListIte = arList.iterator();
			while (arListIte.hasNext())
			{
				CodeObject obj = arListIte.next();
				if (obj.getElemName().equals("KeyStore"))
				{
					KeyStoreCfg ks=(KeyStoreCfg)obj;
					setKeystore(ks);
					try
					{
						// Key and certificate come from the same alias. A missing password or
						// store throws NullPointerException, which becomes a CodeSystemException
						// here; an unknown alias makes getKey and getCertificate return null
						// instead of failing.
						setSigningKey(ks.keyStore().getKey(ks.keyStoreAlias(), ks.keyStorePwd().toCharArray()));
						setSigningCertificate(ks.keyStore().getCertificate(ks.keyStoreAlias()));
					}
					catch (NullPointerException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException e)
					{
						throw new CodeSystemException("Unable to load the keys. Are all the parameters set (alias, password)?");
					}
				}
				else if (obj.getElemName().equals("TrustStore"))
				{
					TrustStoreCfg ts =(TrustStoreCfg) obj;
					setTruststore(ts);
				}
			}

	}


	/**
	 * The cast expects an X.509 certificate; any other certificate type throws ClassCastException,
	 * which the catch in afterInitCS does not cover.
	 */
	private void setSigningCertificate(Certificate certificate) {
		signingCertificate=(X509Certificate) certificate;
	}

	private void setSigningKey(Key key) {
		// A null key from an unknown alias passes the cast and is stored as null.
		signingKey=(PrivateKey) key;
	}

	private void setTruststore(TrustStoreCfg ts) {
		truststore=ts.trustedCertificates();
	}

	private void setKeystore(KeyStoreCfg ks) {
		keystore=ks.keyStore();
	}


	@Override
	public KeyStore getKeyStore() {
		return keystore;
	}


	@Override
	public List<X509Certificate> getTrustedCertificates() {
		return truststore;
	}

	@Override
	public String getSignatureMethod() {
		return signatureMethod;
	}

	@Override
	public PrivateKey getSigningKey() {
		return signingKey;
	}

	@Override
	public X509Certificate getSigningCertificate() {
		return signingCertificate;
	}

	@Override
	public Boolean isSignAudit() {
		return signAudit;
	}


}
