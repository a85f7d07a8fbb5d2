/*
 * Answers FHIR R4 Condition search and read requests for HAPI FHIR's REST server by delegating to
 * the inherited getResources and getResoureById. Each request first stores the service
 * configuration in the inherited cfg field, reads the logger from the LOGGER request attribute and
 * resolves assertion elements. Those values then accompany Condition and FhirVersionEnum.R4 into
 * the lookup. Search rejects requests naming neither patient nor patient.identifier and collects
 * nineteen criteria plus includes, count and sort into one map keyed by parameter name. It writes
 * an audit record in a finally block; read writes none.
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
import ca.uhn.fhir.rest.param.QuantityAndListParam;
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
import org.hl7.fhir.r4.model.Condition;
import org.hl7.fhir.r4.model.IdType;
import org.w3c.dom.Element;

public class FindConditionsProvider extends QedmBase implements IResourceProvider {
	
	
	
	/**
	 * Each argument is null when its parameter is absent. abatement-age and onset-age bind as
	 * QuantityAndListParam, so one argument can carry several quantity values, while the other
	 * criteria bind a single value each.
	 */
	@Search
	public Bundle getSimpleConditionRequest	
			( @OptionalParam(name="patient") ReferenceParam refPatient
			, @OptionalParam(name="patient.identifier") TokenParam identifierPatient
			, @OptionalParam(name="abatement-age") QuantityAndListParam abatementAge
			, @OptionalParam(name="abatement-date") DateParam abatementDate
			, @OptionalParam(name="abatement-string") StringParam abatementStr
			, @OptionalParam(name="asserter") ReferenceParam asserter
			, @OptionalParam(name="body-site") TokenParam bodySite
			, @OptionalParam(name="category") TokenParam category
			, @OptionalParam(name="clinical-status") TokenParam clinicalStatus
			, @OptionalParam(name="code") TokenParam code
			, @OptionalParam(name="encounter") ReferenceParam encounter
			, @OptionalParam(name="evidence") TokenParam evidence
			, @OptionalParam(name="evidence-detail") ReferenceParam evidenceDetail
			, @OptionalParam(name="identifier") TokenParam identifier
			, @OptionalParam(name="onset-age") QuantityAndListParam onsetAge
			, @OptionalParam(name="onset-date") DateParam onsetDate
			, @OptionalParam(name="onset-info") StringParam onsetStr
			, @OptionalParam(name="recorded-date") DateParam recorded
			, @OptionalParam(name="severity") TokenParam severity 
			, @OptionalParam(name="stage") TokenParam stage
			, @OptionalParam(name="verification-status") TokenParam verificationStatus
			, @IncludeParam(allow={ "Condition:asserter"
					              , "Condition:encounter"
					              , "Condition:evidence-detail"
					              , "Condition:patient"
					              , "Condition:subject"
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
					"Cannot get Conditions, required paramters Patient/Id are empty!");
		// Collect query parameters
		HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable>(); 
		// add parameters
		hashParamTypes.put("abatement-age",abatementAge);
		// Every criterion is put unconditionally, so absent ones are stored as null values and the
		// key set never varies. The key "onset-info" carries the onsetStr argument; changing a key
		// changes what getResources sees, not what the client sends.
		hashParamTypes.put("abatement-date",abatementDate);
		hashParamTypes.put("abatement-string",abatementStr);
		hashParamTypes.put("asserter",asserter);
		hashParamTypes.put("body-site",bodySite);
		hashParamTypes.put("category",category);
		hashParamTypes.put("clinical-status",clinicalStatus);
		hashParamTypes.put("code",code);
		hashParamTypes.put("encounter",encounter);
		hashParamTypes.put("evidence",evidence);
		hashParamTypes.put("evidence-detail",evidenceDetail);
		hashParamTypes.put("identifier", identifier);
		hashParamTypes.put("onset-age",onsetAge);
		hashParamTypes.put("onset-date",onsetDate);
		hashParamTypes.put("onset-info",onsetStr);
		hashParamTypes.put("recorded-date",recorded);
		hashParamTypes.put("severity",severity);
		hashParamTypes.put("stage",stage);
		hashParamTypes.put("verification-status",verificationStatus);
		// add include param
		hashParamTypes.put("include", (Serializable) theIncludes);
		// The include sets are cast because map values must be Serializable, and that cast is
		// checked at run time. Any reverse include name is accepted, since allow is "*".
		hashParamTypes.put("revInclude",(Serializable) revInclude);
		// add count
		hashParamTypes.put("count",theCount);
		// add sort
		hashParamTypes.put("sort",theSort);

		// hand out our result
		try {
			// Nothing thrown before this try is audited, because the finally block belongs to this
			// try alone. Patient reference and identifier are passed outside the map, and the
			// returned resource is cast to Bundle.
			return (Bundle) getResources(refPatient, identifierPatient, hashParamTypes, getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			// Setting the code to 12 on the exceptional path makes the audit differ from the
			// NOMINAL_SUCCESS case. The original exception is rethrown so HAPI builds the error
			// response from it.
			eventOutcomeIndicatorCode = 12;
			throw e;
		} finally {
			// audit
			PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
			// Called after both normal return and exception. If getPatientIdImpl returns null,
			// null is audited in place of an HL7 patient id, together with the local address, the
			// query string and the Accept header.
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null, theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
		}
	}
	
	
	/**
	 *  Reads the Condition with the given id.
	 */
	@Read
	public Condition readCondition(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception {
		// get service configuration
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		// get logger
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		// make sure we have a valid token
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		// Unlike search, read needs no patient parameter and sends no audit. The lookup uses the
		// id's string form and the cfg just assigned, and exceptions are rethrown as caught.
		try {
			return (Condition) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public Class<? extends IBaseResource> getResourceType() {
		// HAPI uses this class to send Condition requests to this provider, and the same class
		// tells both lookups which resource type to fetch.
		return Condition.class;
	}
}
