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
import org.hl7.fhir.r4.model.Medication;
import org.w3c.dom.Element;

/**
 * Data is a list of medications used for a patient and supports various cases, other resources such as
 * MedicationStatement, MedicationOrder, MedicationAdministration, MedicationDispense, and MedicationRequests may reference
 * this item.
 * 
 * <pre>
 * 
 * &#64;param                                          code The single code representing the type of medication given
 *                                                 as a drug or a vaccination
 * &#64;param                          expiration-date The date of expiration for this product or one of the products
 *                                                 within the package
 * &#64;param                                               form The form of the medication (powder, jelly, solution) as
 *                                                 a code
 * &#64;param                                           identifier The identifier associated with the Medciation
 * &#64;param                                         ingredient The product contained in the medication
 * &#64;param                              ingredient-code The ingredient code representing the ingredient (substance)
 *                                                 in the medication
 * &#64;param                                         lot-number An identifier that is specific to a production batch
 * &#64;param                                       manufacturer The entity producing the production batch
 * &#64;param                                             status The available status of the medication (active |
 *                                                 inactive | entered-in-error)
 * &#64;param                                 theIncludes(Optional) The medications in this returned bundle will
 *                                                 have their
 *                                                 referenced resources (ingredient, and manufacturer)
 *                                                 embedded in the response.
 * &#64;param                                     revInclude(Optional) Indicates reverse chained paramter.
 * &#64;param                                         theCount(Optional) The number of resources returned on each page
 * &#64;param                                         theSort(Optional) The theSort parameter that can be provided on
 *                                                 the request.
 * &#64;return                                          A Bundle of Medications
 * </pre>
 */
public class FindMedicationProvider extends QedmBase implements IResourceProvider
{
		
	/**
	 * Search handler for Medication. Unlike the request and statement providers, it needs no
	 * patient parameter, so a query with no parameters still reaches getResources. HAPI rejects
	 * includes outside the two listed paths, but accepts any reverse include.
	 */
	@Search
	public Bundle getMedications(
			@OptionalParam(name = "code") TokenParam code,
			@OptionalParam(name = "expiration-date") DateParam experation,
			@OptionalParam(name = "form") TokenParam form,
			@OptionalParam(name = "identifier") TokenParam identifier,
			@OptionalParam(name = "ingredient") ReferenceParam refIngrediant,
			@OptionalParam(name = "ingredient-code") TokenParam ingredientCode,
			@OptionalParam(name = "lot-number") TokenParam lotNumber,
			@OptionalParam(name = "manufacturer") ReferenceParam refManufacturer, 
			@OptionalParam(name = "status") TokenParam status,
			@IncludeParam(allow={"Medication:ingredient", "Medication:manufacturer"}) Set<Include> theIncludes,
			@IncludeParam(reverse = true, allow="*") Set<Include> revInclude,
			@Count Integer theCount,			
			HttpServletRequest theRequest,
			@Sort SortSpec theSort,
			HttpServletResponse theResponse) throws Exception
	{

		// Stays at success unless getResources throws. The finally block reads it to report the
		// outcome in the audit.
		int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
				
		// cfg is an inherited field, not a local. Each request overwrites it before getAssertion
		// and getResources read it.
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		// This runs before the try, so an exception here propagates without an audit being sent.
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		
		// Keys are the FHIR search parameter names. Parameters absent from the query are stored as
		// null values, which HashMap allows.
		HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable> ();		
		hashParamTypes.put("code", code);
		hashParamTypes.put("expiration-date", experation);
		hashParamTypes.put("form", form);
		hashParamTypes.put("identifier", identifier);
		hashParamTypes.put("ingredient", refIngrediant);
		hashParamTypes.put("ingredient-code", ingredientCode);
		hashParamTypes.put("lot-number", lotNumber);
		hashParamTypes.put("manufacturer", refManufacturer);
		hashParamTypes.put("status", status);	
		// A null Set passes this cast. A non-null Set that is not Serializable throws
		// ClassCastException here, before the try, so no audit is sent.
		hashParamTypes.put("include", (Serializable) theIncludes);
		hashParamTypes.put("revInclude", (Serializable) revInclude);
		hashParamTypes.put("count", theCount);
		hashParamTypes.put("sort", theSort);
		

		try {
			return (Bundle) getResources(hashParamTypes, getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
			
		}catch (Exception e) {
			// major failure
			eventOutcomeIndicatorCode = 12;   
			// Rethrows the original exception so HAPI still builds the error response. Only the
			// code reported to the audit changes.
			throw e;
			
		}finally {
			// Medication searches carry no patient parameter, so both arguments are null and the
			// audit may receive a null HL7 patient id.
			PatIdImpl patId = getPatientIdImpl(null, null);
			// Runs on success and on failure. getQueryString returns null when the URL has no
			// query.
			sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null?patId.createHL7PatId(): null
				, theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);

		}
	
	}
	
	
	/**
	 * Read by id. Unlike the search, it sends no audit, and the finally block does nothing.
	 */
	@Read
	public Medication readMedications(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) 
			throws Exception {

		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		
		try {
			// Passes the full string form of the IdType, not only its id part.
			return (Medication) this.getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
			
		}finally {
			
		}
		
	}


	/**
	 * Obtains the resource type
	 */
	@Override
	public Class<? extends IBaseResource> getResourceType() {
		// HAPI's RestfulServer uses this to bind the provider to Medication. The same type is
		// passed to getResources and getResoureById.
		return Medication.class;
	}

	
	
}
