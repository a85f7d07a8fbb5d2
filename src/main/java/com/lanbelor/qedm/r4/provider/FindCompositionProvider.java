/*
 * Handles FHIR R4 Composition search and read for HAPI FHIR's REST server. Each handler refreshes
 * the inherited cfg field from the request, takes the logger from the LOGGER attribute and
 * resolves assertion elements as the configuration demands. It then delegates to the inherited
 * getResources or getResoureById with Composition and FhirVersionEnum.R4. Search demands a patient
 * reference or identifier and gathers sixteen criteria plus includes, count and sort into one map.
 * It audits its outcome in a finally block; read performs no audit.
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
import org.hl7.fhir.r4.model.Composition;
import org.hl7.fhir.r4.model.IdType;
import org.w3c.dom.Element;

public class FindCompositionProvider extends QedmBase implements IResourceProvider {
	
	
	/**
	 * Absent query parameters arrive as null. Only date and period carry time criteria: date as a
	 * single DateParam, and period as a DateRangeParam that can hold lower and upper bounds.
	 */
	@Search
	public Bundle getCompositionRequest	
		(@OptionalParam(name="patient") ReferenceParam refPatient
	    ,@OptionalParam(name="patient.identifier") TokenParam identifierPatient
	    ,@OptionalParam(name="attester") ReferenceParam attester
	    ,@OptionalParam(name="author") ReferenceParam author
	    ,@OptionalParam(name="category") TokenParam category
	    ,@OptionalParam(name="confidentiality") TokenParam confidentiality
	    ,@OptionalParam(name="context") TokenParam context
	    ,@OptionalParam(name="date") DateParam date
	    ,@OptionalParam(name="encounter") ReferenceParam encounter
	    ,@OptionalParam(name="entry") ReferenceParam entry
	    ,@OptionalParam(name="identifier") TokenParam identifier
	    ,@OptionalParam(name="period") DateRangeParam period
	    ,@OptionalParam(name="related-id") TokenParam relatedId
	    ,@OptionalParam(name="related-ref") ReferenceParam relatedRef
	    ,@OptionalParam(name="section") TokenParam section
	    ,@OptionalParam(name="status") TokenParam status
	    ,@OptionalParam(name="title") StringParam title
	    ,@OptionalParam(name="type") TokenParam type
		, @IncludeParam(allow={ "Composition:attester"
				             ,"Composition:author"
						     ,"Composition:encounter"
						     ,"Composition:entry"
						     ,"Composition:patient"
						     ,"Composition:related-ref"
						     ,"Composition:subject" }) Set<Include> theIncludes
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
					"Cannot get Composition, required paramters Patient/Id are empty!");
		// Collect query parameters
		HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable>(); 
		// add parameters
		hashParamTypes.put("attester",attester);
		// Puts run whether or not a criterion was supplied, so a missing criterion shows up as a
		// key with a null value rather than as no key at all.
		hashParamTypes.put("author",author);
		hashParamTypes.put("category",category);
		hashParamTypes.put("confidentiality",confidentiality);
		hashParamTypes.put("context",context);
		hashParamTypes.put("date",date);
		hashParamTypes.put("encounter",encounter);
		hashParamTypes.put("entry",entry);
		hashParamTypes.put("identifier",identifier);
		hashParamTypes.put("period",period);
		hashParamTypes.put("related-id",relatedId);
		hashParamTypes.put("related-ref",relatedRef);
		hashParamTypes.put("section",section);
		hashParamTypes.put("status",status);
		hashParamTypes.put("title",title);
		hashParamTypes.put("type",type);
		// add include param
		hashParamTypes.put("include", (Serializable) theIncludes);
		// Include sets are cast only to fit the Serializable value type, and the cast is checked
		// against their runtime class. Reverse includes are unrestricted since allow lists "*".
		hashParamTypes.put("revInclude",(Serializable) revInclude);
		// add count
		hashParamTypes.put("count",theCount);
		// add sort
		hashParamTypes.put("sort",theSort);

		// hand out our result
		try {
			// This line is reached only after the assertion and patient checks pass; an exception
			// thrown before this try escapes without an audit. The patient reference and
			// identifier go to getResources as separate arguments, not through the map.
			return (Bundle) getResources(refPatient, identifierPatient, hashParamTypes, getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			// The code 12 replaces NOMINAL_SUCCESS so the finally block audits the failed lookup.
			// The same exception is then rethrown for HAPI's error handling.
			eventOutcomeIndicatorCode = 12;
			throw e;
		} finally {
			// audit
			PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
			// Executes on success and on failure alike. A null patient id from getPatientIdImpl
			// becomes a null HL7 id in the audit, which also records the local address, the query
			// string and the Accept header.
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null, theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
		}
	}
	
	
	/**
	 *  Reads the Composition with the given id.
	 */
	@Read
	public Composition readComposition(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception {
		// get service configuration
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		// get logger
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		// make sure we have a valid token
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		// Reading by id skips the patient requirement and auditing. The id's string form and the
		// just-loaded cfg go to getResoureById, and any exception passes through the catch
		// unchanged.
		try {
			return (Composition) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public Class<? extends IBaseResource> getResourceType() {
		// HAPI routes Composition requests here by this class, and both lookups receive it as the
		// resource type.
		return Composition.class;
	}
}
