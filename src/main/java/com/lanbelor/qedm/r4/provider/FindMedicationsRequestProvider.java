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
import ca.uhn.fhir.rest.param.DateParam;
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
import org.hl7.fhir.r4.model.MedicationRequest;
import org.w3c.dom.Element;

/**
 * An order or request for both supply of the medication and the instructions for administration of the medication to a
 * patient.
 * In this version it only supports patient as a required paramter.
 * 
 * <pre>
 * 
 * &#64;param                                              patient (Required) The identity of a patient who is the
 *                                                     subject of interest (id and/or patient.id)
 * &#64;param                                      patient.identifier (Required) a patient identifier
 * &#64;param                                            authoredon The date the prescription was written
 * &#64;param                                              category Returns prescriptions with different categories
 * &#64;param                                                  code Returns prescriptions of a specific code
 * &#64;param                                             encounter Return prescriptions with this encounter identifier
 * &#64;param                                            identifier Return prescriptions with this external identifier
 * &#64;param                               intended-dispenser Returns prescriptions intended to be performed by this
 *                                                     device
 * &#64;param                               intended-performer Returns prescriptions intended to be performed by this
 *                                                     entity
 * &#64;param                            intended-performertype Returns prescriptions intended to be performed by this
 *                                                     kind of entity
 * &#64;param                                                 intent Returns prescriptions with this intent (proposal |
 *                                                     plan | order)
 * &#64;param                                            medication Return prescriptions of this medication (reference)
 * &#64;param                                              priority Returns prescriptions with this priority (routine |
 *                                                     urgent | stat | asap)
 * &#64;param                                             requester Returns prescriptions prescribed by this prescriber
 *                                                     (reference)
 * &#64;param                                                status Returns prescriptions with different statuses
 * &#64;param                                theIncludes(Optional) The medication requests in this returned bundle will
 *                                                     have their
 *                                                     referenced resources (encounter, intended-dispenser,
 *                                                     intended-performer, medication, patient, requester, subject)
 *                                                     embedded in the response.
 * &#64;param                                       revInclude(Optional) Indicates reverse chained paramter.
 * &#64;param                                            theCount(Optional) The number of resources returned on each
 *                                                     page	   
 * &#64;param                                            theSort(Optional) The theSort parameter that can be
 *                                                     provided on the request.
 * &#64;return                                             A Bundle of medication requests.
 * </pre>
 */
public class FindMedicationsRequestProvider extends QedmBase implements IResourceProvider
{
		
	/**
	 * Search handler for MedicationRequest. At least one of patient or patient.identifier must be
	 * given, and both may be. HAPI rejects includes outside the listed paths, but accepts any
	 * reverse include.
	 */
	@Search
	public Bundle getMedicationRequest(
			@OptionalParam(name = "patient") ReferenceParam refPatient,
			@OptionalParam(name = "patient.identifier") TokenParam identifierPatient,
			@OptionalParam(name = "authoredon") DateParam authoredOn,
			@OptionalParam(name = "category") TokenParam category,
			@OptionalParam(name = "code") TokenParam code,
			@OptionalParam(name = "encounter") ReferenceParam encounter,
			@OptionalParam(name = "identifier") TokenParam identifier,
			@OptionalParam(name = "intended-dispenser") ReferenceParam  intendedDispenser,
			@OptionalParam(name = "intended-performer") ReferenceParam  intendedPerformer,
			@OptionalParam(name = "intended-performertype") TokenParam  intendedPerformerType,
			@OptionalParam(name = "intent") TokenParam  intent,
			@OptionalParam(name = "medication") ReferenceParam medication,
			@OptionalParam(name = "priority") TokenParam priority, 
			@OptionalParam(name = "requester") ReferenceParam requester,
			@OptionalParam(name = "status") TokenParam status,
			@IncludeParam(allow={"MedicationRequest:encounter", "MedicationRequest:intended-dispenser", "MedicationRequest:intended-performer", 
					"MedicationRequest:medication", "MedicationRequest:patient", "MedicationRequest:requester", "MedicationRequest:subject"}) Set<Include> theIncludes,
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
		// The assertion is obtained before the patient check, so it runs even for requests that
		// are rejected next. Both steps run outside the try, so a failure in either throws without
		// an audit.
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
	
		// HAPI returns InvalidRequestException to the client as a bad request. This rejection is
		// not audited.
		if( refPatient == null && identifierPatient == null) {
			 throw new InvalidRequestException("Cannot get MedicationRequest, required paramters Patient/Id are empty!");	 
		}
		
		// The patient parameters stay out of this map and go to getResources as separate
		// arguments. The other keys are the FHIR search parameter names, with null for absent
		// parameters.
		HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable> ();		
		hashParamTypes.put("authoredon", authoredOn);
		hashParamTypes.put("category", category);
		hashParamTypes.put("code", code);
		hashParamTypes.put("encounter", encounter);
		hashParamTypes.put("identifier", identifier);
		hashParamTypes.put("intended-dispenser", intendedDispenser);
		hashParamTypes.put("intended-performer", intendedPerformer);
		hashParamTypes.put("intended-performertype", intendedPerformerType);
		hashParamTypes.put("intent", intent);
		hashParamTypes.put("medication", medication);
		hashParamTypes.put("priority", priority);
		hashParamTypes.put("requester", requester);
		hashParamTypes.put("status", status);	
		// A null Set passes this cast. A non-null Set that is not Serializable throws
		// ClassCastException here, before the try.
		hashParamTypes.put("include", (Serializable) theIncludes);
		hashParamTypes.put("revInclude", (Serializable) revInclude);
		hashParamTypes.put("count", theCount);
		hashParamTypes.put("sort", theSort);
		
		try {
			// This overload takes the patient reference and patient identifier ahead of the
			// parameter map.
			return (Bundle) getResources(refPatient, identifierPatient, hashParamTypes, getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
			
		}catch (Exception e) {
			// major failure
			eventOutcomeIndicatorCode = 12;   
			// Rethrows unchanged so HAPI still builds the error response. Only the audit outcome
			// differs.
			throw e;
			
		}finally {
			// Built from the same patient parameters as the query. When it returns null, the audit
			// receives a null HL7 patient id.
			PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
			// Sent on success and on failure. getQueryString returns null when the URL has no
			// query.
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null?patId.createHL7PatId(): null
				, theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);

		}
	
	}


	/**
	 * Read by id needs no patient parameter and sends no audit. The finally block is empty.
	 */
	@Read
	public MedicationRequest readMedicationRequest(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) 
			throws Exception {

		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		
		try {
			// Passes the full string form of the IdType, not only its id part.
			return (MedicationRequest) this.getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
			
		}finally {
			
		}
		
	}

	/**
	 * Obtains the resource type
	 */
	@Override
	public Class<? extends IBaseResource> getResourceType() {
		// Binds this provider to MedicationRequest in HAPI's RestfulServer. It also selects the
		// resource type for both lookups.
		return MedicationRequest.class;
	}

	
	
}
