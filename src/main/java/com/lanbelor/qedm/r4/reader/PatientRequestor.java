/*
 * Looks up patients on a PDQm server by identifier system and value or by resource id, for R4 or
 * R5. Each lookup that passes its argument check also sends an audit record. The constructor
 * creates the client and, when forwarding is requested, adds a bearer token taken from a SAML
 * assertion. It then registers a custom interceptor labelled "PDQm". Each lookup resets
 * eventOutcomeIndicatorCode to success, sets it to 12 on a runtime failure, and calls sendAudit
 * from its finally block, which reads that field. The outcome thus reaches the audit through
 * instance state rather than an argument.
 */
package com.lanbelor.qedm.r4.reader;

import ca.uhn.fhir.context.FhirVersionEnum;
import ca.uhn.fhir.rest.client.api.IGenericClient;
import ca.uhn.fhir.rest.gclient.ICriterion;
import ca.uhn.fhir.rest.gclient.TokenClientParam;
import ca.uhn.fhir.rest.server.exceptions.ResourceNotFoundException;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.AuditException;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.client.AuditTrail;
import com.lanbelor.audit.client.AuditTrailException;
import com.lanbelor.audit.client.configuration.cs.AuditRepositoryClientConfiguration;
import com.lanbelor.audit.dicomsupp95.pix.PatientDemographicsConsumerFhirAudit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfo;
import com.lanbelor.fhir.client.FhirClient;
import com.lanbelor.fhir.client.interaction.FhirReadInteraction;
import com.lanbelor.fhir.client.interaction.FhirSearchInteraction;
import com.lanbelor.fhir.mapping.FhirUtils;
import com.lanbelor.generalpurpose.utils.hl7.PatIdImpl;
import com.lanbelor.susi.security.saml.WrappedSAMLAssertion;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.translog.log.obj.STLException;
import com.lanbelor.translog.log.obj.STLLevel;
import com.lanbelor.translog.soap.contents.STLXmlElemContent;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.hl7.fhir.instance.model.api.IBaseBundle;
import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.Patient;
import org.w3c.dom.Element;

public class PatientRequestor {

	private IGenericClient iclient = null;
	private STL logger = null;
	/**
	 * This code goes into the audit of each lookup; every lookup starts as success.
	 */
	private int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
	
	/**
	 * Registration order is: create the client, optionally add the bearer token, then the PDQm
	 * interceptor. Each registration returns the client that is kept in iclient.
	 */
	public PatientRequestor(Element[] assertionElement, boolean isAssertionForward, FhirClient pdqMClient, STL logger) throws SException {
		
		this.logger = logger;

		//create the client if not yet set
		if( iclient == null ) {
			iclient = pdqMClient.createClient();
		}		
		
		//register SAML bearer token auth interceptor
		if(isAssertionForward && assertionElement != null && assertionElement.length > 0){
			
			String token = null;  
			WrappedSAMLAssertion wrappedSAMLAssertion = null;
			try{
				wrappedSAMLAssertion = new WrappedSAMLAssertion( assertionElement[0], logger );
				token = wrappedSAMLAssertion.assertionB64();
				logger.addContent( STLLevel.TRACE, new STLXmlElemContent( wrappedSAMLAssertion.assertionElement(), "Assertion" ) );
			} catch( SException e ) { 
				// A conversion failure is logged and rethrown, so construction fails rather than
				// continuing without the requested token.
				logger.error( "Unable to convert assertion Element to base64 assertion!", e );
				throw e;
			}
			
			// A conversion that yields no token is also fatal, reported as an HttpRequestFailed
			// SException.
			if(token == null){
				throw new SException( SExceptionInfo.HttpRequestFailed, "Token is null", "PatientRequestor" );
			}
			iclient = pdqMClient.registerBearerTokenAuthInterceptop(iclient, token, "IHE-SAML");

		}
		//register the CustomClientInterceptor for PDQm
		iclient = pdqMClient.registerCustomClientInterceptor(iclient, "PDQm", logger);
		
	}
	
	/**
	 * Query patients by identifier system and value.
	 * @return the patients found
	 */
	public List<IBaseResource> queryPatientSystemAndIdentifier(String patientDomain, String patientIdentifier, FhirVersionEnum  version ) throws Exception {
		List<IBaseResource> patients;
		if( patientDomain != null && patientIdentifier != null ) {
						
			IBaseBundle  bundle = null;
			PatIdImpl patIdImpl = null;
			// Reset before each lookup because the field still holds the previous call's outcome,
			// and the audit in finally reads it.
			eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
			try{
				if(FhirVersionEnum.R4.equals ( version )){
					// Searches identifier=system|value with exact token matching and no includes;
					// domain D and identifier 42 give identifier=D|42.
					bundle = FhirSearchInteraction.searchForResoures( iclient, Patient.class, Arrays.asList( new ICriterion[]{ new TokenClientParam("identifier").exactly().systemAndIdentifier(patientDomain, patientIdentifier ) } ), Collections.emptyList(), Collections.emptyList(), Bundle.class);
				} else if(FhirVersionEnum.R5.equals ( version )){
					bundle = FhirSearchInteraction.searchForResoures( iclient, org.hl7.fhir.r5.model.Patient.class, Arrays.asList( new ICriterion[]{ new TokenClientParam("identifier").exactly().systemAndIdentifier(patientDomain, patientIdentifier ) } ), Collections.emptyList(), Collections.emptyList(), org.hl7.fhir.r5.model.Bundle.class);
				}  
				
				// A version other than R4 or R5 leaves bundle null, so it is reported here as not
				// found.
				if(bundle == null || bundle.isEmpty()){
					throw new ResourceNotFoundException("PDQm " + iclient.getServerBase() + " returned no patient bundle for 'identifier' system:" + patientDomain + " value:" + patientIdentifier +"!");
				}
				
				patients = FhirUtils.extractResourcesFromBundle(bundle);
				if( patients.size() == 0 ) {
					throw new ResourceNotFoundException("PDQm " + iclient.getServerBase() + " returned no patient for 'identifier' system: " + patientDomain + " value: " + patientIdentifier +"!");
				}
				patIdImpl = new PatIdImpl(patientIdentifier, patientDomain, null );
			} catch (RuntimeException e){
				eventOutcomeIndicatorCode = 12; // major failure
	        	this.logger.addException(STLLevel.ERROR, new STLException(e));
	            throw new Exception("PDQm [" + patientDomain + "|" +  patientIdentifier + "], "+ iclient.getServerBase() + " query for patient failed!" + e);	
			} finally {
				// patIdImpl is set only after at least one patient is found, so failed lookups are
				// audited with a null patient id. The query string still records the identifier
				// that was asked for.
				sendAudit(patIdImpl!=null?patIdImpl.createHL7PatId():null, iclient.getServerBase() + "Patient?identifier="+patientDomain+"|"+patientIdentifier);			
			}

		} else {
			// A missing system or value throws before the try, so no audit is sent.
			throw new RuntimeException("patient.identifier query requires a system|value");
		}

		return patients;
	}
	
	/**
	 * Read a patient by id.
	 * @return the patient resource
	 */
	public IBaseResource queryPatientById(String theId, FhirVersionEnum version ) throws Exception {

		IBaseResource patient = null;
		eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
            try {
                if (FhirVersionEnum.R4.equals ( version )) {
                    patient = FhirReadInteraction.readById( iclient, Patient.class, theId );
                } else if (FhirVersionEnum.R5.equals ( version )) {
                    patient = FhirReadInteraction.readById( iclient, org.hl7.fhir.r5.model.Patient.class, theId );
                }
                if(patient.isEmpty()) {
                    throw new ResourceNotFoundException("PDQm " + iclient.getServerBase() + " returned no patient resource for " + theId);
                }
            } catch (RuntimeException e) {
                eventOutcomeIndicatorCode = 12; // major failure
                this.logger.addException(STLLevel.ERROR, new STLException(e));
                throw new Exception("PDQm [" + theId + "], " + iclient.getServerBase() + " query for patient failed ["+ e +"]");
            } finally {
                // Runs on success and failure alike. The audited patient id is the id part parsed
                // from theId, or null when theId is null.
                sendAudit( theId!=null ? FhirUtils.parseResourceId( theId ).getValue() : null, iclient.getServerBase() + "Patient/"+theId);
            }
        
        return patient;
	}
	
	private void sendAudit(String patientId, String queryString ){
		// The record carries the outcome code left by the last query, a loopback initiator, and
		// the server base as responder. It also holds the logger's context ID (or a random UUID
		// when there is none) as bytes, the single patient id, and the query string.
		PatientDemographicsConsumerFhirAudit audit = new PatientDemographicsConsumerFhirAudit(
				eventOutcomeIndicatorCode,
				"SpiritQEDMFhir",
				"SpiritQEDMFhir", 
				"4",
				new ActiveParticipant( "127.0.0.1", null, "127.0.0.1", "127.0.0.1", Integer.toString( 2 ) ), //initiator
				new ActiveParticipant( iclient.getServerBase(), null, iclient.getServerBase(), iclient.getServerBase(), Integer.toString( 2 ) ), //responder
				null,
				this.logger.contextID() != null ? this.logger.contextID().getBytes() : UUID.randomUUID().toString().getBytes(),
				new LinkedList<>(Arrays.asList( new String[]{patientId} )),
				new ParticipantObject(null, null, null, "II", queryString.getBytes())); 

		try {
			
			// Send failures are only logged, so an audit problem in a finally block never replaces
			// the query's result or exception.
			AuditTrail.getInstance().send(audit.getXML().getOwnerDocument(), AuditRepositoryClientConfiguration.getInstance());			
			
		} catch (IOException | AuditException | AuditTrailException e) {
			this.logger.addException(STLLevel.ERROR, new STLException( e ));
		}

		
	}
}
