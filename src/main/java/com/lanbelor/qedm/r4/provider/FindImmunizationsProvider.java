/*
 * Serves HAPI FHIR R4 search and read requests for Immunization resources by handing them to
 * lookup methods inherited from QedmBase. Both entry points first load the per-request service
 * configuration into the inherited cfg field, then take the logger and the assertion from the
 * request, and only then query. The search packs every optional criterion into a name-keyed map
 * and passes it, with the patient reference or identifier, to getResources. It then sends an audit
 * record in a finally block. The read fetches one resource by id through getResoureById and sends
 * no audit.
 */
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
import ca.uhn.fhir.rest.param.StringParam;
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
import org.hl7.fhir.r4.model.Immunization;
import org.w3c.dom.Element;

/**
 * HAPI registers this class as the provider for the type that getResourceType returns. It declares
 * no fields, so per-request values stay in locals, apart from the inherited cfg.
 */
public class FindImmunizationsProvider extends QedmBase implements IResourceProvider  { 

	
	/**
	 * HAPI binds each annotated parameter from the query string and leaves absent ones null. The
	 * include allow-list limits which _include values are accepted, while the reverse include
	 * accepts any value.
	 */
	@Search()
	public Bundle getImmunizationRequest(
			
			@OptionalParam(name= Immunization.SP_PATIENT) ReferenceParam refPatient,		
			@OptionalParam(name= "patient.identifier") TokenParam identifierPatient,	
			
			//optional params
			
			@OptionalParam(name= Immunization.SP_DATE) DateParam occurance,
			@OptionalParam(name= Immunization.SP_IDENTIFIER) TokenParam identifier,
			@OptionalParam(name= Immunization.SP_LOCATION) ReferenceParam location,
			@OptionalParam(name= Immunization.SP_LOT_NUMBER) StringParam lotNumber,
			@OptionalParam(name= Immunization.SP_MANUFACTURER) ReferenceParam manufacturer,
			@OptionalParam(name= Immunization.SP_PERFORMER) ReferenceParam performer,
			@OptionalParam(name= Immunization.SP_REACTION) ReferenceParam reaction,
			@OptionalParam(name= Immunization.SP_REACTION_DATE) DateParam reactionDate,
			@OptionalParam(name= Immunization.SP_REASON_CODE) TokenParam reasonCode,
			@OptionalParam(name= Immunization.SP_REASON_REFERENCE) ReferenceParam reasonRef,
			@OptionalParam(name= Immunization.SP_SERIES) StringParam series,
			@OptionalParam(name= Immunization.SP_STATUS) TokenParam status,
			@OptionalParam(name= Immunization.SP_STATUS_REASON) TokenParam statusReason,
			@OptionalParam(name= Immunization.SP_TARGET_DISEASE) TokenParam targetDisease,
			@OptionalParam(name= Immunization.SP_VACCINE_CODE) TokenParam vaccineCode,
		  
		  @IncludeParam(allow={
	              "Immunization:location",
	              "Immunization:manufacturer",
	              "Immunization:patient",
	              "Immunization:performer",
	              "Immunization:reaction",
	              "Immunization:reason-reference"
	              
	          }) Set<Include> theIncludes,
	          @IncludeParam(reverse = true, allow = { "*" }) Set<Include> revInclude,

	          @Count
	          Integer theCount,
	          @Sort
	          SortSpec theSort,
			HttpServletRequest theRequest, HttpServletResponse theResponse
			) throws Exception {
		
		// Stays at nominal success unless the lookup throws; the finally block reads whatever
		// value this holds at that point.
		int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
		
		
		// Reassigned on every request from the servlet request, and it must be set before the cfg
		// getters on the next lines are called.
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");

		// Runs before the patient check; the resulting elements are passed unchanged to
		// getResources.
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

		// For example, a search sent with only status=completed, and neither patient nor
		// patient.identifier, is rejected here. Because this check sits outside the try, no audit
		// is sent for it.
		if (refPatient == null && identifierPatient == null) { 		
  			throw new InvalidRequestException("Cannot get Immunization, required paramter Patient/Id are empty!");
		}
 
		Bundle immunizationBundle;
        
		// Every criterion is put even when null, because HashMap accepts null values. The map
		// therefore holds a key for every criterion, and the code that reads it must treat a null
		// value as not supplied.
		HashMap<String, Serializable> hashParamTypes =  new HashMap<String, Serializable>();
		
		//optional params		
		hashParamTypes.put(Immunization.SP_DATE, occurance);
		hashParamTypes.put(Immunization.SP_IDENTIFIER, identifier);
		hashParamTypes.put(Immunization.SP_LOCATION, location);
		hashParamTypes.put(Immunization.SP_LOT_NUMBER, lotNumber);
		hashParamTypes.put(Immunization.SP_MANUFACTURER, manufacturer);
		hashParamTypes.put(Immunization.SP_PERFORMER, performer);
		hashParamTypes.put(Immunization.SP_REACTION, reaction);
		hashParamTypes.put(Immunization.SP_REACTION_DATE, reactionDate);
		hashParamTypes.put(Immunization.SP_REASON_CODE, reasonCode);
		hashParamTypes.put(Immunization.SP_REASON_REFERENCE, reasonRef);
		hashParamTypes.put(Immunization.SP_SERIES, series);
		hashParamTypes.put(Immunization.SP_STATUS, status);
		hashParamTypes.put(Immunization.SP_STATUS_REASON, statusReason);
		hashParamTypes.put(Immunization.SP_TARGET_DISEASE, targetDisease);
		hashParamTypes.put(Immunization.SP_VACCINE_CODE, vaccineCode);

		// The include sets, count and sort are stored under plain string keys beside the search
		// criteria; the casts let the Sets into the Serializable-valued map.
		hashParamTypes.put("include", (Serializable) theIncludes);		
		hashParamTypes.put("revInclude", (Serializable) revInclude);
		hashParamTypes.put("count", theCount);
		hashParamTypes.put("sort", theSort);
		 
		
		
		
		try {			
			// The patient reference and identifier go in as their own arguments, not in the map.
			// The result is cast to an R4 Bundle, matching FhirVersionEnum.R4.
			immunizationBundle = (Bundle) getResources(refPatient, identifierPatient, hashParamTypes,
					                      this.getResourceType(), assertionElement,  FhirVersionEnum.R4, stl);		
		}catch (Exception e) {
			// major failure
			eventOutcomeIndicatorCode = 12;
			// Rethrown so that HAPI builds the error response; the code is set before this, so the
			// finally block audits a failure.
			throw e;
		}finally {
			// Runs on success and on failure. patId may be null, in which case the audit receives
			// a null patient id.
			PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null, 
					theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);

		}
		
		return immunizationBundle;
	}
	
	/**
	 * Reads one Immunization by id, without the patient check or the audit that the search
	 * performs. theId.toString() passes the full id text to the base lookup.
	 */
	@Read()
	public Immunization readImmunization( @IdParam IdType theId,HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception {
		
		
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");

		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

		
		try {			
			 return (Immunization) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);			
		} catch (Exception e) {
			// Rethrows the exception as it is; the catch adds no handling of its own.
			throw e;
		}
	}
	

  /**
   * HAPI uses this type to send Immunization requests here, and the search passes it on to
   * getResources to select what to query.
   */
  @Override
  public Class<? extends IBaseResource> getResourceType() {
    return Immunization.class;
  }
}
