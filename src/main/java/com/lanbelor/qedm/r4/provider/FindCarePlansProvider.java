/*
 * Serves FHIR R4 CarePlan search and read requests. It follows the same flow as the other
 * providers built on QedmBase: per-request configuration, logger and assertion lookup, then
 * delegation to getResources or getResoureById. Search needs a patient reference or
 * patient.identifier. It forwards the remaining CarePlan criteria, the allowed includes, count and
 * sort through a map, and sends an audit whose outcome reflects whether the lookup threw. Read
 * returns a single CarePlan by id without auditing.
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
import ca.uhn.fhir.rest.param.UriParam;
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
import org.hl7.fhir.r4.model.CarePlan;
import org.hl7.fhir.r4.model.IdType;
import org.w3c.dom.Element;

public class FindCarePlansProvider extends QedmBase implements IResourceProvider {

	@Search
	public Bundle getCarePlansRequest(			
			@OptionalParam(name = CarePlan.SP_PATIENT) ReferenceParam refPatient
			, @OptionalParam(name = CarePlan.SP_PATIENT + "." + CarePlan.SP_IDENTIFIER) TokenParam identifierPatient 
			, @OptionalParam(name = CarePlan.SP_ACTIVITY_CODE) TokenParam activityCode
			, @OptionalParam(name = CarePlan.SP_ACTIVITY_DATE) DateParam activityDate
			, @OptionalParam(name = CarePlan.SP_ACTIVITY_REFERENCE) ReferenceParam activityRef
			, @OptionalParam(name = CarePlan.SP_BASED_ON) ReferenceParam basedOn
			, @OptionalParam(name = CarePlan.SP_CARE_TEAM) ReferenceParam careTeam
			, @OptionalParam(name = CarePlan.SP_CATEGORY) TokenParam category
			, @OptionalParam(name = CarePlan.SP_CONDITION) ReferenceParam condition
			, @OptionalParam(name = CarePlan.SP_DATE) DateParam recorded
			, @OptionalParam(name = CarePlan.SP_ENCOUNTER) ReferenceParam encounter
			, @OptionalParam(name = CarePlan.SP_GOAL) ReferenceParam goal
			, @OptionalParam(name = CarePlan.SP_IDENTIFIER) TokenParam identifier
			, @OptionalParam(name = CarePlan.SP_INSTANTIATES_CANONICAL) ReferenceParam instantiatesCanonical
			, @OptionalParam(name = CarePlan.SP_INSTANTIATES_URI) UriParam instantiatesUri
			, @OptionalParam(name = CarePlan.SP_INTENT) TokenParam intent
			, @OptionalParam(name = CarePlan.SP_PART_OF) ReferenceParam partOf
			, @OptionalParam(name = CarePlan.SP_PERFORMER) ReferenceParam performer
			, @OptionalParam(name = CarePlan.SP_REPLACES) ReferenceParam replaces
			, @OptionalParam(name = CarePlan.SP_STATUS) TokenParam status
			, @IncludeParam(allow = { "CarePlan:addresses", "CarePlan:activity-reference", "CarePlan:based-on", "CarePlan:care-team", "CarePlan:condition"
					, "CarePlan:contributor", "CarePlan:encounter", "CarePlan:goal", "CarePlan:instantiates-canonical", "CarePlan:part-of", "CarePlan:patient"
					, "CarePlan:performer", "CarePlan:replaces", "CarePlan:subject", "CarePlan:supporting-info" }) Set<Include> theIncludes
            , @IncludeParam(reverse = true, allow = { "*" }) Set<Include> revInclude
            , @Count Integer theCount, @Sort SortSpec theSort,  HttpServletRequest theRequest, HttpServletResponse theResponse
			) throws Exception {

		// Holds the audit outcome; it stays at nominal success unless the search throws.
		int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;		
		// The configuration is read again on every request into the inherited cfg field, and it
		// decides whether an assertion is needed and which issuer it must come from.
		cfg =(FHIRResponderServiceCfg) SusiUtil.getServiceCfg( theRequest );
		// The logger is expected to be stored on the request under "LOGGER" before this provider
		// runs.
		STL stl = (STL)theRequest.getAttribute("LOGGER");
		// This runs before the patient check, so a request without a patient still goes through
		// the assertion lookup.
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

		// With neither patient criterion present, the request fails as invalid before any search
		// or audit.
		if(refPatient == null && identifierPatient == null) {
			throw new InvalidRequestException("Cannot get CarePlans, required paramter Patient/Id are empty!");
		}
		// The map holds each criterion under its search parameter name, with null for those not
		// given; the patient criteria are not included because they are passed as separate
		// arguments.
		HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable>();
		hashParamTypes.put(CarePlan.SP_ACTIVITY_CODE, activityCode);
		hashParamTypes.put(CarePlan.SP_ACTIVITY_DATE, activityDate);
		hashParamTypes.put(CarePlan.SP_ACTIVITY_REFERENCE, activityRef);
		hashParamTypes.put(CarePlan.SP_BASED_ON, basedOn);
		hashParamTypes.put(CarePlan.SP_CARE_TEAM, careTeam);
		hashParamTypes.put(CarePlan.SP_CATEGORY, category);
		hashParamTypes.put(CarePlan.SP_CONDITION, condition);
		hashParamTypes.put(CarePlan.SP_DATE, recorded);
		hashParamTypes.put(CarePlan.SP_IDENTIFIER, identifier);
		hashParamTypes.put(CarePlan.SP_ENCOUNTER, encounter);
		hashParamTypes.put(CarePlan.SP_GOAL, goal);
		hashParamTypes.put(CarePlan.SP_IDENTIFIER, identifier);
		hashParamTypes.put(CarePlan.SP_INSTANTIATES_CANONICAL, instantiatesCanonical);
		// instantiates-uri arrives as a UriParam, while instantiates-canonical is taken as a
		// reference.
		hashParamTypes.put(CarePlan.SP_INSTANTIATES_URI, instantiatesUri);
		hashParamTypes.put(CarePlan.SP_INTENT, intent);
		hashParamTypes.put(CarePlan.SP_PART_OF, partOf);
		hashParamTypes.put(CarePlan.SP_PERFORMER, performer);
		hashParamTypes.put(CarePlan.SP_REPLACES, replaces);
		hashParamTypes.put(CarePlan.SP_STATUS, status);
		// Includes are limited to the CarePlan paths listed in the annotation, while reverse
		// includes accept any path.
		hashParamTypes.put("include", (Serializable)theIncludes);
		hashParamTypes.put("revInclude", (Serializable)revInclude);
		hashParamTypes.put("count", theCount);
		hashParamTypes.put("sort", theSort);

		try {
			// The result is cast to an R4 Bundle because FhirVersionEnum.R4 is requested here.
			return (Bundle) getResources(refPatient, identifierPatient, hashParamTypes, getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			// Switching to 12 before the rethrow makes the audit in finally record this search as
			// failed.
			eventOutcomeIndicatorCode = 12;
			throw e;
		} finally {
			// The audit is sent after success and after failure, with the local address, the raw
			// query string and the Accept header; the patient id is null when none can be built.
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
	public CarePlan readCarePlan(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception {
		cfg =(FHIRResponderServiceCfg) SusiUtil.getServiceCfg( theRequest );
		STL stl = (STL)theRequest.getAttribute("LOGGER");
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		try {
			try {
				// The id is passed as the full string of theId, and any exception reaches the
				// caller unchanged.
				return (CarePlan) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
			} catch (Exception e) {
				throw e;
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	@Override
	public Class<? extends IBaseResource> getResourceType() {
		// This class is passed to getResources and getResoureById to choose the resource those
		// lookups return.
		return CarePlan.class;
	}
}
