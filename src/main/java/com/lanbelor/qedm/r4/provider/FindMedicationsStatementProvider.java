package com.lanbelor.qedm.r4.provider;

import ca.uhn.fhir.context.FhirVersionEnum;
import ca.uhn.fhir.model.api.Include;
import ca.uhn.fhir.rest.annotation.Count;
import ca.uhn.fhir.rest.annotation.IdParam;
import ca.uhn.fhir.rest.annotation.IncludeParam;
import ca.uhn.fhir.rest.annotation.OptionalParam;
import ca.uhn.fhir.rest.annotation.Read;
import ca.uhn.fhir.rest.annotation.Search;
import ca.uhn.fhir.rest.annotation.Sort;
import ca.uhn.fhir.rest.api.SortSpec;
import ca.uhn.fhir.rest.param.DateRangeParam;
import ca.uhn.fhir.rest.param.ReferenceParam;
import ca.uhn.fhir.rest.param.TokenParam;
import ca.uhn.fhir.rest.server.IResourceProvider;
import ca.uhn.fhir.rest.server.exceptions.InvalidRequestException;

import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.generalpurpose.utils.hl7.PatIdImpl;
import com.lanbelor.qedm.FHIRResponderServiceCfg;
import com.lanbelor.qedm.base.QedmBase;
import com.lanbelor.susi.http.hapi.SusiUtil;
import com.lanbelor.translog.log.msg.STL;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.IdType;
import org.hl7.fhir.r4.model.MedicationStatement;
import org.w3c.dom.Element;

/**
 * A record of medication being taken by a patient, or that the medication has been given to a patient where the record
 * is the result of a report from the patient or another clinician. In this version it only supports patient as a
 * required paramter.
 * 
 * <pre>
 * 
 * &#64;param                               patient (Required) The identity of a patient who is the subject of interest (id
 *                                      and/or patient.id)
 * &#64;param                       patient.identifier (Required) Return a patient with the given identifier
 * &#64;param                               category Returns statements of this category of medication statement
 * &#64;param                                   code Returns statements of this list of medication code
 * &#64;param                                context Returns statements within this encounter, episode, or some other
 *                                      long term context (which can be a duration)
 * &#64;param                                effective Date when patient was taking (or not taking) the medication
 * &#64;param                             identifier Returns statements with this external identifier
 * &#64;param                             medication Return statements of this medication (reference)
 * &#64;param                               part-of Returns statements that are part of (directed by) this event
 * &#64;param                                 source Who or where the information in the statement came from
 * &#64;param                                 status Return statements that have the specified status
 * &#64;param theIncludes                           (Optional) The medication statements in this returned bundle will have their referenced resources
 *                                      (context, medication, part-of, patient, source, subject) embedded in the response.
 * &#64;param                        revInclude(Optional) Indicates reverse chained paramter.
 * &#64;param theCount                            (Optional) The number of resources returned on each page	             
 * &#64;param theSort                            (Optional) The theSort parameter that can be provided on the
 *                                      request.
 * &#64;return                                  A Bundle of medication statements.
 * </pre>
 */
public class FindMedicationsStatementProvider extends QedmBase implements IResourceProvider
{
			
	/**
	 * Search handler for MedicationStatement. Either patient or patient.identifier is required.
	 * HAPI rejects includes outside the listed paths, but accepts any reverse include.
	 */
	@Search
	public Bundle getMedicationStatement(
			@OptionalParam(name = "patient") ReferenceParam refPatient,
			@OptionalParam(name = "patient.identifier") TokenParam identifierPatient,
			@OptionalParam(name = "category") TokenParam category,
			@OptionalParam(name = "code") TokenParam code,
			@OptionalParam(name = "context") ReferenceParam context,		
			@OptionalParam(name = "effective") DateRangeParam effective,
			@OptionalParam(name = "identifier") TokenParam identifier,
			@OptionalParam(name = "medication") ReferenceParam medication, 
			@OptionalParam(name = "part-of") ReferenceParam partOf,
			@OptionalParam(name = "source") ReferenceParam source,
			@OptionalParam(name = "status") TokenParam status,
			@IncludeParam(allow={"MedicationStatement:context", "MedicationStatement:medication", "MedicationStatement:part-of", 
					"MedicationStatement:patient", "MedicationStatement:source", "MedicationStatement:subject"}) Set<Include> theIncludes,
			@IncludeParam(reverse = true, allow="*") Set<Include> revInclude,
			@Count Integer theCount,
			@Sort SortSpec theSort,
			HttpServletRequest theRequest,
			HttpServletResponse theResponse) throws Exception {

		// Stays at success unless getResources throws. The finally block reports it in the audit.
		int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
		
		// cfg is an inherited field. Each request overwrites it before getAssertion and
		// getResources read it.
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		// Obtained before the patient check and outside the try, so a failure here throws without
		// an audit.
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		
		// HAPI returns this to the client as a bad request, and no audit is sent for it.
		if( refPatient == null && identifierPatient == null) {
			 throw new InvalidRequestException("Cannot get MedicationStatement, required paramters Patient/Id are empty!");	 
		}
		
		// The patient parameters are passed to getResources separately, not through this map.
		// Absent parameters are stored as null.
		HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable> ();
		hashParamTypes.put("category", category);
		hashParamTypes.put("code", code);
		hashParamTypes.put("context", context);
		// effective is a DateRangeParam, not a DateParam as in the other providers. Two effective
		// values with ge and le prefixes arrive here as one bounded range.
		hashParamTypes.put("effective", effective);
		hashParamTypes.put("identifier", identifier);
		hashParamTypes.put("medication", medication);	
		hashParamTypes.put("part-of", partOf);
		hashParamTypes.put("source", source);
		hashParamTypes.put("status", status);
		// A null Set passes this cast. A non-null Set that is not Serializable throws
		// ClassCastException before the try.
		hashParamTypes.put("include", (Serializable) theIncludes);
		hashParamTypes.put("revInclude", (Serializable) revInclude);
		hashParamTypes.put("count", theCount);
		hashParamTypes.put("sort", theSort);
		
		try {
			return (Bundle) getResources(refPatient, identifierPatient, hashParamTypes, getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
			
		}catch (Exception e) {
			// major failure
			eventOutcomeIndicatorCode = 12;   
			// Rethrows unchanged so HAPI still builds the error response. Only the audit outcome
			// differs.
			throw e;
			
		}finally {
			// Uses the same patient parameters as the query. A null result gives the audit a null
			// HL7 patient id.
			PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
			// Sent on success and on failure. getQueryString returns null when the URL has no
			// query.
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null?patId.createHL7PatId(): null
				, theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);

		}
	}

	
	/**
	 * Read by id needs no patient parameter and sends no audit.
	 */
	@Read
	public MedicationStatement readMedicationStatement(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) 
			throws Exception {

		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		
		
		try {
			// Passes the full string form of the IdType, not only its id part.
			return (MedicationStatement) this.getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
			
		}finally {
			
		}
		
	}
	

	/**
	 * Obtains the resource type
	 */
	@Override
	public Class<? extends IBaseResource> getResourceType() {
		// Binds this provider to MedicationStatement in HAPI's RestfulServer. It also selects the
		// resource type for both lookups.
		return MedicationStatement.class;
	}

	
	
}
