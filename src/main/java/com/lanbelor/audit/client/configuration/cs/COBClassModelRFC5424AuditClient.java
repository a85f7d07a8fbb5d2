package com.lanbelor.audit.client.configuration.cs;

import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.susi.core.COBClassModelSusi;

/**
 * Maps resource element names to implementation classes; this runs once, when the class is loaded.
 */
public class COBClassModelRFC5424AuditClient {

	static {

		//This has to be loaded in order to load the generic implementations
		COBClassModelSusi.init();

		// These names must match the lookups, e.g. "AuditClientConfig" in
		// AuditRepositoryClientConfiguration and "DisruptorConfiguration" in
		// AuditClientConfigurationImpl.
		COBClassModel.instance().addClassDef("AuditClientConfig", AuditClientConfigurationImpl.class, "Audit Client Configuration");
		COBClassModel.instance().addClassDef("DisruptorConfiguration", DisruptorConfigurationImpl.class,"Disruptor configuration");
		COBClassModel.instance().addClassDef("AuditSignerConfiguration", AuditSignerConfigurationImpl.class,"AuditSigner configuration");
	}

	// Triggers the one-time class registration in the static initializer
	public static void init() {
	}
}
