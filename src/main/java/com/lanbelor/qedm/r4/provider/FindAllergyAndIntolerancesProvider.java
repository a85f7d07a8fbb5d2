/*
 * Serves FHIR R4 AllergyIntolerance search and read requests for a QEDm responder. Both operations
 * load the service configuration into the inherited cfg field, take the request's logger from the
 * "LOGGER" attribute and fetch the SAML assertion before any query is made. Search requires a
 * patient, given as a reference or as patient.identifier. It packs every other criterion into a
 * map keyed by parameter name and passes it to getResources, and it always sends an audit record.
 * Read delegates to getResoureById and sends no audit.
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
import org.hl7.fhir.r4.model.AllergyIntolerance;
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.IdType;
import org.w3c.dom.Element;

public class FindAllergyAndIntolerancesProvider extends QedmBase implements IResourceProvider {

	@Search
	public Bundle getAllergyAndIntolerancesRequest(
			@OptionalParam(name = AllergyIntolerance.SP_PATIENT) ReferenceParam refPatient
			, @OptionalParam(name = AllergyIntolerance.SP_PATIENT + "." + AllergyIntolerance.SP_IDENTIFIER) TokenParam identifierPatient 
			, @OptionalParam(name = AllergyIntolerance.SP_ASSERTER) ReferenceParam asserter
			, @OptionalParam(name = AllergyIntolerance.SP_CATEGORY) TokenParam category
			, @OptionalParam(name = AllergyIntolerance.SP_CLINICAL_STATUS) TokenParam clinicalStatus 
			, @OptionalParam(name = AllergyIntolerance.SP_CODE) TokenParam code
			, @OptionalParam(name = AllergyIntolerance.SP_CRITICALITY) TokenParam criticality
			, @OptionalParam(name = AllergyIntolerance.SP_DATE) DateParam recorded
			, @OptionalParam(name = AllergyIntolerance.SP_IDENTIFIER) TokenParam identifier
			, @OptionalParam(name = "last-date") DateParam lastOccurance
			, @OptionalParam(name = AllergyIntolerance.SP_MANIFESTATION) TokenParam manifestation
			, @OptionalParam(name = AllergyIntolerance.SP_ONSET) DateRangeParam onset
			, @OptionalParam(name = AllergyIntolerance.SP_RECORDER) ReferenceParam recorder
			, @OptionalParam(name = AllergyIntolerance.SP_ROUTE) TokenParam route
			, @OptionalParam(name = AllergyIntolerance.SP_SEVERITY) TokenParam severity
			, @OptionalParam(name = AllergyIntolerance.SP_TYPE) TokenParam type
			, @OptionalParam(name = AllergyIntolerance.SP_VERIFICATION_STATUS) TokenParam verificationStatus
			, @IncludeParam(allow = { "AllergyIntolerance:asserter", "AllergyIntolerance:patient", "AllergyIntolerance:recorder", "AllergyIntolerance:encounter" }) Set<Include> theIncludes
            , @IncludeParam(reverse = true, allow = { "*" }) Set<Include> revInclude
            , @Count Integer theCount, @Sort SortSpec theSort,  HttpServletRequest theRequest, HttpServletResponse theResponse
			) throws Exception {

		// Starts as success; the catch block at 295 replaces it so that the audit in finally
		// reports the failure.
		int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;		
		// cfg is an inherited field and is set again on every request, so each call sees the
		// configuration of its own servlet request.
		cfg =(FHIRResponderServiceCfg) SusiUtil.getServiceCfg( theRequest );
		STL stl = (STL)theRequest.getAttribute("LOGGER");
		// The assertion is fetched before the patient check, so its lookup runs even for requests
		// rejected just below.
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

		// A patient reference or a patient identifier is enough on its own; only a request with
		// neither is rejected, and that rejection happens before the try block, so no audit is
		// sent for it.
		if(refPatient == null && identifierPatient == null) {
			throw new InvalidRequestException("Cannot get AllergyAndIntolerances, required paramter Patient/Id are empty!");
		}
		
		// Every optional parameter is stored even when it was not sent, which leaves a null value
		// under its key.
		HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable>();
		hashParamTypes.put(AllergyIntolerance.SP_ASSERTER, asserter);
		hashParamTypes.put(AllergyIntolerance.SP_CATEGORY, category);
		hashParamTypes.put(AllergyIntolerance.SP_CLINICAL_STATUS, clinicalStatus);
		hashParamTypes.put(AllergyIntolerance.SP_CODE, code);
		hashParamTypes.put(AllergyIntolerance.SP_CRITICALITY, criticality);
		hashParamTypes.put(AllergyIntolerance.SP_DATE, recorded);
		hashParamTypes.put(AllergyIntolerance.SP_IDENTIFIER, identifier);
		// "last-date" has no constant on AllergyIntolerance, so the literal must match the name in
		// the OptionalParam annotation.
		hashParamTypes.put("last-date", lastOccurance);
		hashParamTypes.put(AllergyIntolerance.SP_MANIFESTATION, manifestation);
		hashParamTypes.put(AllergyIntolerance.SP_ONSET, onset);
		hashParamTypes.put(AllergyIntolerance.SP_RECORDER, recorder);
		hashParamTypes.put(AllergyIntolerance.SP_ROUTE, route);
		hashParamTypes.put(AllergyIntolerance.SP_SEVERITY, severity);
		hashParamTypes.put(AllergyIntolerance.SP_TYPE, type);
		hashParamTypes.put(AllergyIntolerance.SP_VERIFICATION_STATUS, verificationStatus);
		// The include, reverse include, count and sort values use plain keys of their own, next to
		// the search parameter names.
		hashParamTypes.put("include", (Serializable)theIncludes);
		hashParamTypes.put("revInclude", (Serializable)revInclude);
		hashParamTypes.put("count", theCount);
		hashParamTypes.put("sort", theSort);

		try {
			// The patient criteria travel separately from the map, together with the resource type
			// and the R4 version.
			return (Bundle) getResources(refPatient, identifierPatient, hashParamTypes, getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			// The literal 12 replaces the success code before the exception is rethrown unchanged.
			eventOutcomeIndicatorCode = 12;
			throw e;
		} finally {
			// Runs after success or failure alike; when no patient id can be built from the
			// criteria, the audit gets null.
			PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null,
					theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);

		}
	}
	
    /**
     * The "@Read" annotation indicates that this method supports the
     * read operation.
     */
	@Read
	public AllergyIntolerance readAllergyIntolerance(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception {
		cfg =(FHIRResponderServiceCfg) SusiUtil.getServiceCfg( theRequest );
		STL stl = (STL)theRequest.getAttribute("LOGGER");
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		try {
			try {
				// The full id string of theId is forwarded, and any failure is rethrown unchanged
				// by both catch blocks.
				return (AllergyIntolerance) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
			} catch (Exception e) {
				throw e;
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	@Override
	public Class<? extends IBaseResource> getResourceType() {
		// The same class is passed to getResources and getResoureById, so it selects which
		// resource those lookups return.
		return AllergyIntolerance.class;
	}
}
