/*
 * Starts the QEDm server. The static block runs the init of each module it depends on, so that
 * their class definitions are loaded. It then registers "SpiritQEDMFhir" against SusiHttpService.
 * main calls init() to guarantee that all of this happens before deploy.
 */
package com.lanbelor.qedm;

import com.lanbelor.codesystem.COBMainInstanceDeployer;
import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.fhir.client.COBClassModelFhirClient;
import com.lanbelor.hl7fhir.COBClassModelHL7FhirConfiguration;
import com.lanbelor.susi.core.SusiCfgImpl;
import com.lanbelor.susi.http.SusiHttpService;
import com.lanbelor.susi.security.COBClassModelSecurity;
import com.lanbelor.susi.soap.base.COBClassModelSoap;

public class QedmCfgImpl extends SusiCfgImpl{
	private static final long serialVersionUID = 1L;

	static {
		FHIRResponderServiceCfg.init();
		COBClassModelSoap.init();
		COBClassModelFhirClient.init();
		COBClassModelHL7FhirConfiguration.init();
		COBClassModelSecurity.init();

		// This entry maps the application name to the generic SusiHttpService class, not to
		// FHIRResponderServiceCfg.
		COBClassModel.instance().addClassDef(
				"SpiritQEDMFhir",
				SusiHttpService.class,
				"The QEDm Application service"
		);
	}

	public static void init(){}

	/**
	 * Starts the QEDm server: registers the QEDm classes, then loads the configurations and
	 * starts their services.
	 */
	public static void main(String[] args) throws Exception {
		init();
		COBMainInstanceDeployer.deploy();
	}
}
