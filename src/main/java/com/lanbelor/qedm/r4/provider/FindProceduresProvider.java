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
import ca.uhn.fhir.rest.param.DateRangeParam;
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
import org.hl7.fhir.r4.model.IdType;
import org.hl7.fhir.r4.model.Procedure;
import org.w3c.dom.Element;

/**
 * Procedure search and read for FHIR R4. HAPI routes Procedure requests here by the type from
 * getResourceType. Each request reassigns the inherited cfg field before using it.
 */
public class FindProceduresProvider extends QedmBase implements IResourceProvider {
    /**
     * Searches the procedures of a patient.
     *
     * required search parameters (at least one of):
     *      patient = ReferenceParam - The identity of a subject to list procedure requests for
     *      patient.identifier = TokenParam - The identity of a subject to list procedure requests for
     *
     * optional search parameters:
     *      based-on = ReferenceParam - What request fulfills
     *      category = TokenParam - Classification of procedure
     *      code = TokenParam - A code to identify a  procedure to be performed by the patient
     *      date = DateRangeParam - When procedure should occur
     *      encounter = ReferenceParam - Encounter or episode associated with procedure
     *      identifier = TokenParam - External identifiers for this procedure
     *      instantiates-canonical = ReferenceParam - Instantiates FHIR protocol or definition
     *      instantiates-uri = UriParam - Instantiates external protocol or definition
     *      location = ReferenceParam - Where procedure should happen
     *      part-of = ReferenceParam - Part of referenced event
     *      performer = ReferenceParam - The reference to the practitioner
     *
     * @return Bundle of Procedure resources
     */
    @Search
	public Bundle getProcedureRequest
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
            @OptionalParam(name="date")
                DateRangeParam theRange,
            @OptionalParam(name="encounter")
                ReferenceParam encounter,
            @OptionalParam(name="identifier")
                TokenParam identifier,
            @OptionalParam(name="instantiates-canonical")
                ReferenceParam instantiatesCanonical,
            @OptionalParam(name="instantiates-uri")
                UriParam instantiatesUri,
            @OptionalParam(name="location")
                ReferenceParam location,
            @OptionalParam(name="part-of")
                ReferenceParam partOf,
            @OptionalParam(name="performer")
                ReferenceParam performer,
            @OptionalParam(name="reason-code")
                TokenParam reasonCode,
            @OptionalParam(name="reason-reference")
                ReferenceParam reasonReference,
            @OptionalParam(name="status")
                TokenParam status,

            /* system level parameters */
            @IncludeParam (allow={
                    "Procedure:based-on",
                    "Procedure:encounter",
                    "Procedure:instantiates-canonical",
                    "Procedure:location",
                    "Procedure:part-of",
                    "Procedure:patient",
                    "Procedure:performer",
                    "Procedure:reason-reference",
                    "Procedure:subject"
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
        // This stays at nominal success unless getResources throws. The finally block audits
        // whatever value it holds at that point.
        int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
        // cfg has to be set first, because the assertion settings below come from it.
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        // This call and the patient check below both sit outside the try. A failed assertion, or a
        // request with neither patient nor patient.identifier, therefore throws without any audit
        // record.
        Element [] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

        // perform validations
        if ((refPatient == null) && (identifierPatient == null))
            throw new InvalidRequestException("Cannot get Procedures, required paramters Patient/Id are empty!");

        // create a hash of all other paramter types
        HashMap<String, Serializable> hashParamTypes = new HashMap<>();
        hashParamTypes.put("based-on", basedOn);
        hashParamTypes.put("category", category);
        hashParamTypes.put("code", code);
        hashParamTypes.put("date", theRange);
        hashParamTypes.put("encounter", encounter);
        hashParamTypes.put("identifier", identifier);
        hashParamTypes.put("instantiates-canonical", instantiatesCanonical);
        hashParamTypes.put("instantiates-uri", instantiatesUri);
        hashParamTypes.put("location", location);
        hashParamTypes.put("part-of", partOf);
        hashParamTypes.put("performer", performer);
        hashParamTypes.put("reason-code", reasonCode);
        hashParamTypes.put("reason-reference", reasonReference);
        hashParamTypes.put("status", status);

        // Every key is always present in the map, because an absent parameter arrives as null and
        // HashMap stores null values. The include sets need the explicit cast for the put, and a
        // null set passes through that cast unchanged.
        hashParamTypes.put("include", (Serializable)theIncludes);
        hashParamTypes.put("revInclude", (Serializable)revInclude);
        hashParamTypes.put("count", theCount);
        hashParamTypes.put("sort", theSort);

        Bundle bundle = null;
        try
        {
            // Both patient parameters are passed as given. Either one may be null, but the check
            // above ensures they are not both null.
            bundle = (Bundle) getResources(refPatient, identifierPatient, hashParamTypes,
                    getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
        }
        catch (Exception theException)
        {
            // Any exception changes the audit outcome from nominal success to 12 and is then
            // rethrown unchanged.
            eventOutcomeIndicatorCode = 12;
            throw theException;
        }
        finally
        {
            // audit the query, on success and on failure
            PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
            // getLocalAddr is the address of this server's interface that received the request. It
            // is recorded as the audit destination.
            String destIP = theRequest.getLocalAddr();
            // The query string and Accept header are null when the request has none. An exception
            // thrown inside this block would replace one already propagating from getResources.
            sendAudit(eventOutcomeIndicatorCode, destIP,
                    (patId != null) ? patId.createHL7PatId() : null,
                    theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
        }
        // This line is reached only after getResources has returned and the audit has been sent.
        return bundle;
    }

    /**
     * The read path sends no audit and checks no patient parameter. Its catch only rethrows.
     */
    @Read
    public Procedure readProcedure(
            @IdParam IdType theId,
            HttpServletRequest theRequest,
            HttpServletResponse theResponse
    ) throws Exception
    {
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        Element [] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

        try
        {
            // The whole IdType string is passed, not only the id part.
            return (Procedure) getResoureById(cfg, getResourceType(), theId
                    .toString(), assertionElement, FhirVersionEnum.R4, stl);
        }
        catch (Exception theException)
        {
            throw theException;
        }
    }

    /**
     * The casts to Bundle and Procedure in this class rely on this returning Procedure, since both
     * lookups receive it.
     */
    public Class<? extends IBaseResource> getResourceType() {
        return Procedure.class;
    }
}
