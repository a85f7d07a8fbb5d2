/*
 * Serves FHIR R4 ClinicalImpression search and read requests for HAPI FHIR's REST server, handing
 * retrieval to the inherited getResources and getResoureById. Both handlers first load the service
 * configuration into the inherited cfg field, fetch the logger stored under the request's LOGGER
 * attribute and resolve assertion elements. They then pass these along with getResourceType() and
 * FhirVersionEnum.R4. Search also requires a patient reference or a patient identifier and packs
 * every other criterion into one keyed map. It sends an audit record after the lookup, whether the
 * lookup returns or throws; read sends no audit.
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
import org.hl7.fhir.r4.model.ClinicalImpression;
import org.hl7.fhir.r4.model.IdType;
import org.w3c.dom.Element;

public class FindClinicalImpressionsProvider extends QedmBase implements IResourceProvider {	
	/**
	 * HAPI binds each annotated argument from the query and leaves it null when absent. The
	 * request is rejected only when both patient and patient.identifier are missing, and when both
	 * are given both are passed on.
	 */
	@Search
	public Bundle getClinicalImpressionsRequest	
		( @OptionalParam(name="patient") ReferenceParam refPatient
		, @OptionalParam(name="patient.identifier") TokenParam identifierPatient
		, @OptionalParam(name="date") DateParam recorded
		, @OptionalParam(name="encounter") ReferenceParam encounter
		, @OptionalParam(name="finding-code") TokenParam findingCode
		, @OptionalParam(name="finding-ref") ReferenceParam findingRef
		, @OptionalParam(name="identifier") TokenParam identifier
		, @OptionalParam(name="assessor") ReferenceParam assessor
		, @OptionalParam(name="previous") ReferenceParam previous
		, @OptionalParam(name="problem") ReferenceParam problem
		, @OptionalParam(name="status") TokenParam status
		, @OptionalParam(name="supporting-info") ReferenceParam supportingInfo
		, @IncludeParam(allow={ "ClinicalImpression:assessor"
				              , "ClinicalImpression:encounter"
				              , "ClinicalImpression:finding-ref"
				              , "ClinicalImpression:investigation"
				              , "ClinicalImpression:patient"
				              , "ClinicalImpression:previous"
				              , "ClinicalImpression:problem"
				              , "ClinicalImpression:subject"
				              , "ClinicalImpression:supporting-info"
				              }) Set<Include> theIncludes
	    , @IncludeParam(reverse=true,allow={"*"}) Set<Include> revInclude
	    , @Count Integer theCount
	    , @Sort SortSpec theSort
	    , HttpServletRequest theRequest
	    , HttpServletResponse theResponse 
		) throws Exception
	{	
		// audit outcome
		int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;	
		// get service configuration
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		// get logger
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		// make sure we have a valid token
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		// Check if ID lists are empty
		if ( refPatient == null && identifierPatient == null )
			throw new InvalidRequestException(
					"Cannot get ClinicalImpressions, required paramter Patient/Id are empty!");
		// Collect query parameters
		HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable>(); 
		// add parameters
		hashParamTypes.put("date",recorded);
		// Each put runs unconditionally, so an absent criterion is stored as a null value under
		// its key; HashMap accepts null values, so getResources receives the same key set on every
		// call.
		hashParamTypes.put("identifier", identifier);
		hashParamTypes.put("encounter",encounter);
		hashParamTypes.put("finding-code",findingCode);
		hashParamTypes.put("finding-ref",findingRef);
		hashParamTypes.put("assessor",assessor);
		hashParamTypes.put("previous",previous);
		hashParamTypes.put("problem",problem);
		hashParamTypes.put("status",status);
		hashParamTypes.put("supporting-info",supportingInfo);
		// add include param
		hashParamTypes.put("include", (Serializable) theIncludes);
		// The casts satisfy the map's Serializable value type and are checked at run time against
		// each set's actual class. Reverse includes accept any name because allow is "*".
		hashParamTypes.put("revInclude",(Serializable) revInclude);
		// add count
		hashParamTypes.put("count",theCount);
		// add sort
		hashParamTypes.put("sort",theSort);
		
		// hand out our result
		try {
			// Failures before this try, such as the assertion or patient check, throw without
			// reaching the finally block, so they are not audited. The two patient arguments
			// travel apart from the map, and the result is cast to Bundle.
			return (Bundle) getResources(refPatient, identifierPatient, hashParamTypes, getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			// Only the exceptional path changes the outcome code, so the audit in finally records
			// 12 instead of NOMINAL_SUCCESS. Rethrowing keeps the original exception for HAPI's
			// error response.
			eventOutcomeIndicatorCode = 12;
			throw e;
		} finally {
			// audit
			PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
			// Runs after both return and throw. When getPatientIdImpl yields null the audit gets a
			// null HL7 id, along with the local address, the raw query string and the Accept
			// header.
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null, theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
		}
	}
	
	
	/**
	 *  Reads the ClinicalImpression with the given id.
	 */
	@Read
	public ClinicalImpression readClinicalImpression(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception {
		// get service configuration
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		// get logger
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		// make sure we have a valid token
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		// Read has no patient requirement and no audit. It looks up the id's string form with the
		// freshly assigned cfg, and the catch rethrows any exception unchanged.
		try {
			return (ClinicalImpression) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public Class<? extends IBaseResource> getResourceType() {
		// This class binds the provider to ClinicalImpression in HAPI, and it is also the type
		// handed to both lookups.
		return ClinicalImpression.class;
	}
}
