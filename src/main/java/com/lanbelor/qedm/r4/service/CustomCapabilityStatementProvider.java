/*
 * Builds the server's FHIR R4 CapabilityStatement for each request: it takes the statement that
 * the HAPI base provider builds and then overrides its descriptive fields. The service
 * configuration is read from the servlet request, and its capability-statement mapping is resolved
 * to a "CapabilityStatement" entry. That entry, or null when there is no mapping or resolution
 * fails, is passed to the four build helpers in turn. A null entry makes name, title and publisher
 * fall back to the class defaults. Failures are logged through the request's "LOGGER" attribute
 * rather than thrown.
 */
package com.lanbelor.qedm.r4.service;

import ca.uhn.fhir.rest.api.server.RequestDetails;
import ca.uhn.fhir.rest.server.RestfulServer;
import ca.uhn.fhir.rest.server.provider.ServerCapabilityStatementProvider;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.hl7fhir.configuration.FhirResourceCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.ContactDetailDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.StringDataTypeCfgImpl;
import com.lanbelor.qedm.FHIRResponderServiceCfg;
import com.lanbelor.susi.http.hapi.SusiUtil;
import com.lanbelor.translog.log.msg.STL;

import javax.servlet.http.HttpServletRequest;

import org.hl7.fhir.r4.model.CapabilityStatement;
import org.hl7.fhir.r4.model.CapabilityStatement.CapabilityStatementKind;
import org.hl7.fhir.r4.model.ContactDetail;
import org.hl7.fhir.r4.model.ContactPoint;
import org.hl7.fhir.r4.model.ContactPoint.ContactPointSystem;
import org.hl7.fhir.r4.model.ContactPoint.ContactPointUse;

public class CustomCapabilityStatementProvider extends ServerCapabilityStatementProvider {

	public static final String DEFAULT_COMPANY_NAME = "Example Health GmbH";
	/**
	 * Used for both name and title when no entry is configured.
	 */
	public static final String DEFAULT_QEDM_NAME = "Example QEDm FHIR Server";
	public static final String DEFAULT_DESCRIPTION = "Example QEDm FHIR Server";
	
	public CustomCapabilityStatementProvider(RestfulServer theServer) {
		super(theServer);
	}

	@Override
	public CapabilityStatement getServerConformance(HttpServletRequest theRequest, RequestDetails theRequestDetails) {
		// Stays null when the mapping is absent or resolution throws, and the helpers read null as
		// "use defaults".
		FhirResourceCfgImpl capabilityStatementCfg = null;
		FHIRResponderServiceCfg cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		if(cfg.getCapabilityStatementMapping() != null) {
			try {
				capabilityStatementCfg = (FhirResourceCfgImpl) cfg.getCapabilityStatementMapping().resolveHierarchical("CapabilityStatement");
			} catch (CodeSystemException e) 
			{
				stl.error(e.getMessage(), e);
			}
		}		
		// The base statement is built before the helpers run, so configured values replace what
		// the base provider filled in.
		CapabilityStatement ret = (CapabilityStatement) super.getServerConformance(theRequest, theRequestDetails);
		// One try covers all four helpers, so an exception in buildTitle skips publisher and
		// contact, while the fixed fields below are still set.
		try {
			buildName(capabilityStatementCfg, ret);
			buildTitle(capabilityStatementCfg, ret);
			buildPublisher(capabilityStatementCfg, ret);
			buildContactDetail(capabilityStatementCfg, ret);			
		} catch (CodeSystemException e) {
			stl.error(e.getMessage(), e);
		}
		// These four fields are set on every request whatever the configuration says, and the url
		// echoes the URL the client called.
		ret.setUrl(theRequest.getRequestURL().toString());
		ret.setExperimental(false);
		ret.setKind(CapabilityStatementKind.INSTANCE);
		ret.getImplementation().setDescription(DEFAULT_DESCRIPTION);
		return ret;
	}

	private void buildName(FhirResourceCfgImpl capabilityStatementCfg, CapabilityStatement ret) throws CodeSystemException {
		if(capabilityStatementCfg != null) {
			// If an entry exists but has no "name" child, the name keeps the base provider's
			// value; the default applies only when the whole entry is null, and title and
			// publisher follow the same rule.
			StringDataTypeCfgImpl name = capabilityStatementCfg.filter().resource("name", false); 
			if(name != null) {
				ret.setName(name.getValue());
			}
		}else {
			ret.setName(DEFAULT_QEDM_NAME);
		}
	}	
	
	private void buildTitle(FhirResourceCfgImpl capabilityStatementCfg, CapabilityStatement ret) throws CodeSystemException {
		if(capabilityStatementCfg != null) {
			StringDataTypeCfgImpl title = capabilityStatementCfg.filter().resource("title", false); 
			if(title != null) {
				ret.setTitle(title.getValue());
			}
		}else {
			ret.setTitle(DEFAULT_QEDM_NAME);
		}
	}	
	
	private void buildPublisher(FhirResourceCfgImpl capabilityStatementCfg, CapabilityStatement ret) throws CodeSystemException {
		if(capabilityStatementCfg != null) {
			StringDataTypeCfgImpl publisher = capabilityStatementCfg.filter().resource("publisher", false); 
			if(publisher != null) {
				ret.setPublisher(publisher.getValue());
			}
		}else {
			ret.setPublisher(DEFAULT_COMPANY_NAME);
		}
	}
	
	/**
	 * Unlike the other helpers, this adds nothing when the entry is null, so a default statement
	 * has no contact.
	 */
	private void buildContactDetail(FhirResourceCfgImpl capabilityStatementCfg, CapabilityStatement ret) throws CodeSystemException {
		if (capabilityStatementCfg != null) {
			ContactDetailDataTypeCfgImpl contactDetail = capabilityStatementCfg.filter().resource("contact", false);
			if (contactDetail != null) {
				ContactDetail contact = new ContactDetail();
				contact.setName(contactDetail.getName().getValue());
				contactDetail.getContactPoints().stream().forEach(x -> {
					ContactPoint telecom = new ContactPoint();
					// A contact point is copied only when it has a value and a system code; use is
					// optional and stays null. For example, a point with system and value but no
					// use yields a telecom with only those two.
					if (x.getContactPointValue() != null && x.getSystem() != null && x.getSystem().getValue() != null) {
						telecom.setUse(x.getUse() != null && x.getUse().getValue() != null ? ContactPointUse.fromCode(x.getUse().getValue()) : null);
						telecom.setSystem(ContactPointSystem.fromCode(x.getSystem().getValue()));
						telecom.setValue(x.getContactPointValue().getValue());

						contact.addTelecom(telecom);
					}
				});
				
				ret.addContact(contact);
			}
		}
	}
	
}
