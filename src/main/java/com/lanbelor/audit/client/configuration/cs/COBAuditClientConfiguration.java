/*
 * Prepares the RFC5424AuditClient code system at startup in one static call, turning a
 * CodeSystemException from opening it into an unchecked IllegalStateException that keeps the
 * cause.
 */
package com.lanbelor.audit.client.configuration.cs;

import com.lanbelor.codesystem.COBMainInstanceDeployer;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.IteratorCOBImpl;
import com.lanbelor.susi.core.SUSICfgAccess;
import com.lanbelor.susi.core.SusiCfgImpl;

import java.util.List;

/**
 * Registers the class model, deploys the main instances, then opens the RFC5424AuditClient code
 * system.
 */
public class COBAuditClientConfiguration {
	
	public static void init() {
		
		// Registration runs before anything is deployed or opened.
		COBClassModelRFC5424AuditClient.init();
		
		COBMainInstanceDeployer.deploy();
		
		SusiCfgImpl cfg = null;
		
		try {
			// The cast needs cs() to return a SusiCfgImpl; any other implementation raises a
			// ClassCastException here, which this catch does not wrap.
			cfg = (SusiCfgImpl) new SUSICfgAccess("RFC5424AuditClient").cs();
		} catch (CodeSystemException e) {
			e.printStackTrace();
			throw new IllegalStateException("Unable to open the RFC5424AuditClient configuration: " + e.getMessage(), e);
		}
		
		// The children of the opened code system are gathered as
		// AuditRepositoryClientConfiguration entries; an empty list skips the loop below.
		List<AuditRepositoryClientConfiguration> arrApps = new IteratorCOBImpl<AuditRepositoryClientConfiguration>(AuditRepositoryClientConfiguration.class, cfg.getChilds()).getList();
		
		for (@SuppressWarnings("unused")
		AuditRepositoryClientConfiguration arr : arrApps) {
			arrApps.iterator().next();
			
		}
		
	}

}
