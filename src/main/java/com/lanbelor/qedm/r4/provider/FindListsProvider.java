/*
 * Serves HAPI FHIR R4 search and read requests for List resources (ListResource) through lookup
 * methods inherited from QedmBase. Each entry point first loads the request's service
 * configuration into the inherited cfg field, and then takes the logger and the assertion. The
 * search requires a patient reference or identifier and gathers the other criteria into a map for
 * getResources. It audits the outcome in a finally block, while the read returns one resource by
 * id and sends no audit.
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
import org.hl7.fhir.r4.model.ListResource;
import org.w3c.dom.Element;

/**
 * Declares no fields of its own; apart from the inherited cfg, all per-request state stays in
 * locals.
 */
public class FindListsProvider extends QedmBase implements IResourceProvider {
	/**
	 * Absent query parameters arrive as null. The _include values are limited to the five List
	 * references listed, while _revinclude accepts any value.
	 */
	@Search
	public Bundle getListResourcesRequest(
			@OptionalParam(name= ListResource.SP_PATIENT) ReferenceParam refPatient,
			@OptionalParam(name= "patient.identifier") TokenParam identifierPatient,

			@OptionalParam(name= ListResource.SP_CODE) TokenParam code,
			@OptionalParam(name= ListResource.SP_DATE) DateParam recorded,
			@OptionalParam(name= ListResource.SP_EMPTY_REASON) TokenParam emptyReason,
			@OptionalParam(name= ListResource.SP_ENCOUNTER) ReferenceParam encounter,
			@OptionalParam(name= ListResource.SP_IDENTIFIER) TokenParam identifier,
			@OptionalParam(name= ListResource.SP_ITEM) ReferenceParam item,
			@OptionalParam(name= ListResource.SP_NOTES) StringParam notes,
			@OptionalParam(name= ListResource.SP_SOURCE) ReferenceParam source,
			@OptionalParam(name= ListResource.SP_STATUS) TokenParam status,
			@OptionalParam(name= ListResource.SP_SUBJECT) ReferenceParam subject,
			@OptionalParam(name= ListResource.SP_TITLE) StringParam title,

			@IncludeParam(allow = { "List:encounter", "List:item", "List:patient", "List:source", "List:subject" }) Set<Include> theIncludes,
			@IncludeParam(reverse = true, allow = { "*" }) Set<Include> revInclude,
			@Count Integer theCount,
			@Sort SortSpec theSort,
			HttpServletRequest theRequest, HttpServletResponse theResponse
			) throws Exception {

		// Changed only in the catch block, so the audit shows nominal success unless getResources
		// throws.
		int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;


		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");

		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

		// Rejects a search that has neither patient nor patient.identifier. This happens before
		// the try, so such a rejection is never audited.
		if (refPatient == null && identifierPatient == null) {	
			throw new InvalidRequestException("Cannot get ListResources, required paramter Patient/Id are empty!");
		}

		Bundle listResourceBundle;

		// Each criterion is put even when null, which HashMap allows, and the search parameter
		// names serve as the keys. The search date parameter is filled from the recorded argument.
		HashMap<String, Serializable> hashParamTypes =  new HashMap<String, Serializable>();

		// Optional params
		hashParamTypes.put(ListResource.SP_CODE, code);
		hashParamTypes.put(ListResource.SP_DATE, recorded);
		hashParamTypes.put(ListResource.SP_EMPTY_REASON, emptyReason);
		hashParamTypes.put(ListResource.SP_ENCOUNTER, encounter);
		hashParamTypes.put(ListResource.SP_IDENTIFIER, identifier);
		hashParamTypes.put(ListResource.SP_ITEM, item); // reference
		hashParamTypes.put(ListResource.SP_NOTES, notes);
		hashParamTypes.put(ListResource.SP_SOURCE, source);
		hashParamTypes.put(ListResource.SP_STATUS, status);
		hashParamTypes.put(ListResource.SP_STATUS, status);
		hashParamTypes.put(ListResource.SP_SUBJECT, subject); // reference
		hashParamTypes.put(ListResource.SP_TITLE, title);
		
		// Control values share the map under the keys include, revInclude, count and sort, which
		// getResources reads beside the criteria.
		hashParamTypes.put("include", (Serializable) theIncludes);		
		hashParamTypes.put("revInclude", (Serializable) revInclude);
		hashParamTypes.put("count", theCount);
		hashParamTypes.put("sort", theSort);
		
		try {
			// The patient reference and identifier stay separate arguments; the result is cast to
			// an R4 Bundle to match FhirVersionEnum.R4.
			listResourceBundle = (Bundle) getResources(refPatient, identifierPatient,  hashParamTypes, this.getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			// major failure
			eventOutcomeIndicatorCode = 12;
			// The failure code is assigned before the rethrow, so the finally block audits a
			// failed search.
			throw e;
		} finally {
			// Runs after both success and failure; a null patId sends a null patient id to
			// sendAudit.
			PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null, 
					theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
		}

		return listResourceBundle;
	}

	/**
	 * Reads one List by id, with no patient requirement and no audit.
	 */
	@Read()
	public ListResource readListResource( @IdParam IdType theId,HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception {


		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");

		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);


		try {			
			// The cast relies on getResoureById returning a ListResource for the type that
			// getResourceType supplies.
			return (ListResource) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);			
		} catch (Exception e) {
			throw e;
		}
	}


	/**
	 * Ties this provider to ListResource for HAPI routing and for the type argument given to the
	 * base lookups.
	 */
	@Override
	public Class<? extends IBaseResource> getResourceType() {
		return ListResource.class;
	}
}
