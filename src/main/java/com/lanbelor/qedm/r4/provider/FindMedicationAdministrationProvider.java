/*
 * Serves HAPI FHIR R4 search and read requests for MedicationAdministration resources through
 * lookup methods inherited from QedmBase. Both entry points first load the per-request service
 * configuration into the inherited cfg field, and then fetch the logger and the assertion. The
 * search builds a map of optional criteria and then checks the patient requirement. Only after
 * that does it call getResources, auditing the result in a finally block. The read fetches one
 * resource by id and sends no audit.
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
import org.hl7.fhir.r4.model.IdType;
import org.hl7.fhir.r4.model.MedicationAdministration;
import org.w3c.dom.Element;

/**
 * Keeps no fields of its own; per-request values are locals, except for the inherited cfg that
 * each handler reassigns.
 */
public class FindMedicationAdministrationProvider extends QedmBase implements IResourceProvider {
	/**
	 * HAPI passes null for any parameter that was not sent. The include allow-list names seven
	 * references; context and subject may be included even though this method takes no search
	 * parameter for them.
	 */
	@Search
	public Bundle getMedicationAdministrations(
		
			@OptionalParam(name= MedicationAdministration.SP_PATIENT) ReferenceParam refPatient,		
			@OptionalParam(name= "patient.identifier") TokenParam identifierPatient,

			@OptionalParam(name= MedicationAdministration.SP_CODE) TokenParam code,
			@OptionalParam(name= MedicationAdministration.SP_EFFECTIVE_TIME) DateParam effective,
			@OptionalParam(name= MedicationAdministration.SP_DEVICE) ReferenceParam refDevive,
			@OptionalParam(name= MedicationAdministration.SP_IDENTIFIER) TokenParam identifier,
			@OptionalParam(name= MedicationAdministration.SP_MEDICATION) ReferenceParam refMedication,
			@OptionalParam(name= MedicationAdministration.SP_PERFORMER) ReferenceParam refPerformer,
			@OptionalParam(name= MedicationAdministration.SP_REASON_GIVEN) TokenParam reasonGiven,
			@OptionalParam(name= MedicationAdministration.SP_REASON_NOT_GIVEN) TokenParam reasonNotGiven,
			@OptionalParam(name= MedicationAdministration.SP_REQUEST) ReferenceParam refRequest,
			@OptionalParam(name= MedicationAdministration.SP_STATUS) TokenParam status,

			@IncludeParam(allow={
					"MedicationAdministration:context",
					"MedicationAdministration:device",
					"MedicationAdministration:medication",
					"MedicationAdministration:patient",
					"MedicationAdministration:performer",
					"MedicationAdministration:request",
					"MedicationAdministration:subject",
			}) Set<Include> theIncludes,
			@IncludeParam(reverse = true, allow = { "*" }) Set<Include> revInclude,

			@Count Integer theCount,
			@Sort SortSpec theSort,
			HttpServletRequest theRequest,
			HttpServletResponse theResponse
			) throws Exception {

		// Keeps the nominal-success value unless the lookup fails; the finally block reads it
		// afterwards.
		int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;

		// Must run before the cfg getters used for the assertion on the next lines.
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");

		// Runs before the patient check, so assertion handling happens even for a request that is
		// then rejected.
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);


		Bundle medAdminBundle;

		// Null criteria are stored as well, since HashMap permits null values, so getResources has
		// to treat a null entry as absent.
		HashMap<String, Serializable> hashParamTypes =  new HashMap<String, Serializable>();

		// Optional parameters
		hashParamTypes.put(MedicationAdministration.SP_CODE, code);
		hashParamTypes.put(MedicationAdministration.SP_EFFECTIVE_TIME, effective);
		hashParamTypes.put(MedicationAdministration.SP_DEVICE, refDevive);
		hashParamTypes.put(MedicationAdministration.SP_IDENTIFIER, identifier);
		hashParamTypes.put(MedicationAdministration.SP_MEDICATION, refMedication);
		hashParamTypes.put(MedicationAdministration.SP_PERFORMER, refPerformer);
		hashParamTypes.put(MedicationAdministration.SP_REASON_GIVEN, reasonGiven);
		hashParamTypes.put(MedicationAdministration.SP_REASON_NOT_GIVEN, reasonNotGiven);
		hashParamTypes.put(MedicationAdministration.SP_REQUEST, refRequest);
		hashParamTypes.put(MedicationAdministration.SP_STATUS, status);

		// The include sets, count and sort sit in the same map under fixed string keys.
		hashParamTypes.put("include", (Serializable) theIncludes);		
		hashParamTypes.put("revInclude", (Serializable) revInclude);
		hashParamTypes.put("count", theCount);
		hashParamTypes.put("sort", theSort);
		 
		// This check comes after the map is built but still before the try, so a search with
		// neither patient nor patient.identifier is rejected without any lookup or audit.
		if (refPatient == null && identifierPatient == null) {
			throw new InvalidRequestException("Cannot get MedicationAdministration, required paramters Patient/Id are empty!");
		}

		try {    
			// The patient reference and identifier go in as separate arguments; the result is cast
			// to an R4 Bundle, in line with FhirVersionEnum.R4.
			medAdminBundle = (Bundle) getResources(refPatient, identifierPatient, hashParamTypes, this.getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			// major failure
			eventOutcomeIndicatorCode = 12;
			// Setting the failure code before the rethrow lets the finally block report the
			// failure; HAPI turns the exception into the response.
			throw e;
		} finally {
			// Runs for both outcomes. When no patient id can be built, patId is null and a null is
			// passed to sendAudit.
			PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null, 
					theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
		}

		return medAdminBundle;
	}
	
	/**
	 * Reads one MedicationAdministration by id, skipping the patient check and the audit that the
	 * search applies.
	 */
	@Read()
	public MedicationAdministration readMedicationAdministration( @IdParam IdType theId,HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception {


		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");

		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

		try {			
			// The full id text from theId is passed to getResoureById, and the result is cast to
			// the type that getResourceType names.
			return  (MedicationAdministration) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);			
		} catch (Exception e) {
			throw e;
		}
	}


	/**
	 * HAPI uses this type to route MedicationAdministration requests to this provider; both
	 * handlers also pass it on to the base lookups.
	 */
	@Override
	public Class<? extends IBaseResource> getResourceType() {
		return MedicationAdministration.class;
	}
}
