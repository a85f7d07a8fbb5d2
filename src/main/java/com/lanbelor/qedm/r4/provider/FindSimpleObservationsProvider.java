/*
 * Serves FHIR R4 search and read requests for Observation resources and hands the data lookup to
 * the inherited QedmBase methods. Each handler first loads the service configuration from the
 * request into the inherited cfg field, takes the logger from the request attribute "LOGGER", and
 * fetches assertion elements from SusiUtil. The search gathers its parameters into a map keyed by
 * search parameter name, then calls getResources and sends an audit record in a finally block. The
 * read passes the id string to getResoureById. Both pass the type from getResourceType to the base
 * methods.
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
import ca.uhn.fhir.rest.param.CompositeParam;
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
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.IdType;
import org.hl7.fhir.r4.model.Observation;
import org.w3c.dom.Element;

public class FindSimpleObservationsProvider extends QedmBase implements IResourceProvider {
    /**
     * Searches the simple observations of a patient.
     *
     * required search parameters (at least one of):
     *      patient = ReferenceParam - The identity of a subject to list simple observations for
     *      patient.identifier = TokenParam - The identity of a subject to list simple observations for
     *
     * optional search parameters:
     *      based-on = ReferenceParam - Reference to the service request
     *      category = TokenParam - Classification of the type of observation
     *      code = TokenParam - The code of the observation type
     *      code-value-concept = CompositeParam - Code and coded value parameter pair
     *      date = DateRangeParam - Obtained date/time. If the obtained element is a period, a date that falls in the period
     *
     * @return Bundle of Observation resources
     */
    @Search
	public Bundle getSimpleObservationRequest
    (
            /* required parameters*/
            @OptionalParam(name="patient")
                ReferenceParam refPatient,
            @OptionalParam(name="patient.identifier")
                TokenParam identifierPatient,

            /* optional parameters */
            @OptionalParam(name="based-on")
                ReferenceParam basedOn,
            @OptionalParam(name="category")
                TokenParam category,
            @OptionalParam(name="code")
                TokenParam code,
            @OptionalParam(name="code-value-concept", compositeTypes={TokenParam.class, TokenParam.class})
                CompositeParam<TokenParam, TokenParam> codeValueConcept,
            @OptionalParam(name="date")
                DateRangeParam theRange,

            /* system level parameters */
            @IncludeParam (allow={
                    "Observation:based-on",
                    "Observation:derived-from",
                    "Observation:device",
                    "Observation:encounter",
                    "Observation:focus",
                    "Observation:has-member",
                    "Observation:part-of",
                    "Observation:patient",
                    "Observation:performer",
                    "Observation:specimen",
                    "Observation:subject"
            })
            Set<Include> theIncludes,
            @IncludeParam (reverse=true, allow= {"*"})
            Set<Include> revInclude,
            @Count
            Integer theCount,
            @Sort
            SortSpec theSort,

            HttpServletRequest theRequest,
            HttpServletResponse theResponse
    ) throws Exception
	{
        // The outcome starts as nominal success and changes only in the catch block, so the audit
        // in finally reports success unless getResources throws.
        int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        // The assertion is fetched before the patient check, so this lookup also runs for requests
        // that are rejected just below.
        Element [] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

        // perform validations
        if ((refPatient == null) && (identifierPatient == null))
            throw new InvalidRequestException("Cannot get SimpleObservations, required paramters Patient/Id and category are empty!");

        // create a hash of all other paramter types
        HashMap<String, Serializable> hashParamTypes = new HashMap<>();
        // Keys are the FHIR search parameter names. Absent parameters arrive as null and are still
        // stored, because HashMap accepts null values, so every key is always present.
        hashParamTypes.put("based-on", basedOn);
        hashParamTypes.put("category", category);
        hashParamTypes.put("code", code);
        // The composite pairs two tokens, code and value, as in a query of the form
        // code-value-concept=codeToken$valueToken.
        hashParamTypes.put("code-value-concept", codeValueConcept);
        hashParamTypes.put("date", theRange);

        // The explicit cast lets the Set be stored under the Serializable value type; a null set
        // passes through the cast unchanged.
        hashParamTypes.put("include", (Serializable)theIncludes);
        hashParamTypes.put("revInclude", (Serializable)revInclude);
        hashParamTypes.put("count", theCount);
        hashParamTypes.put("sort", theSort);

        Bundle bundle = null;
        try
        {
            // The patient reference and the patient identifier go to getResources as separate
            // arguments, not in the map. The check above ensures at least one of them is non-null.
            bundle = (Bundle) getResources(refPatient, identifierPatient, hashParamTypes,
                    getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
        }
        catch (Exception theException)
        {
            // 12 replaces the success code for the audit, and the original exception is rethrown
            // so the server builds the error response from it.
            eventOutcomeIndicatorCode = 12;
            throw theException;
        }
        finally
        {
            // audit the query, on success and on failure
            PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
            // The server's local address is recorded as the destination in the audit message.
            String destIP = theRequest.getLocalAddr();
            // When no patient id can be built, null is audited in its place. The raw query string
            // and the Accept header are also recorded.
            sendAudit(eventOutcomeIndicatorCode, destIP,
                    (patId != null) ? patId.createHL7PatId() : null,
                    theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
        }
        // Reached only when getResources returned normally; the bundle is null only if
        // getResources itself returned null.
        return bundle;
    }

    @Read
    public Observation readSimpleObservation(
            @IdParam IdType theId,
            HttpServletRequest theRequest,
            HttpServletResponse theResponse
    ) throws Exception
    {
        // Unlike the search, the read does no parameter check and sends no audit, though it still
        // fetches the assertion.
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        Element [] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
        try
        {
            // The id is passed as its string form, and the result is cast to Observation.
            return (Observation) getResoureById(cfg, getResourceType(), theId
                    .toString(), assertionElement, FhirVersionEnum.R4, stl);
        }
        catch (Exception theException)
        {
            throw theException;
        }
    }

    /**
     * The class returned here binds this provider to the Observation type on the server, and both
     * handlers also pass it to the base lookups.
     */
    public Class<? extends IBaseResource> getResourceType() {
        return Observation.class;
    }
}
