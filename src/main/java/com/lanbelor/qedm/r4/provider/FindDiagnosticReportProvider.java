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
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.DiagnosticReport;
import org.hl7.fhir.r4.model.IdType;
import org.w3c.dom.Element;

/**
 * This class is used to retrieve {@link DiagnosticReport} information
 * 
 */
public class FindDiagnosticReportProvider extends QedmBase implements IResourceProvider
{
    /**
     * The getDiagnosticReportRequest method is used to get authorized and authenticated DiagnosticReport details based on given parameters
     * 
     * @param refPatient
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param identifierPatient
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param basedOn
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param category
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param code
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param conclusion
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param theRange
     *            {@link ca.uhn.fhir.rest.param.DateRangeParam}
     * @param encounter
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param identifier
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param issued
     *            {@link ca.uhn.fhir.rest.param.DateParam}
     * @param media
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param performer
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param result
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param resultInterpreter
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param specimen
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param status
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param theIncludes
     *            the resources to include
     * @param revInclude
     *            the resources to reverse include
     * @param theCount
     *            the requested number of results
     * @param theSort
     *            the sort specification
     * @param theRequest
     *            {@link javax.servlet.http.HttpServletRequest}
     * @param theResponse
     *            {@link javax.servlet.http.HttpServletResponse}
     * 
     * @return {@link org.hl7.fhir.r4.model.Bundle}
     * 
     * @throws Exception
     */
    @Search
    public Bundle getDiagnosticReportRequest(@OptionalParam(name = DiagnosticReport.SP_PATIENT) ReferenceParam refPatient, @OptionalParam(name = DiagnosticReport.SP_PATIENT + ".identifier") TokenParam identifierPatient,
            @OptionalParam(name = "based-on") ReferenceParam basedOn, @OptionalParam(name = DiagnosticReport.SP_CATEGORY) TokenParam category, @OptionalParam(name = DiagnosticReport.SP_CODE) TokenParam code,
            @OptionalParam(name = DiagnosticReport.SP_CONCLUSION) TokenParam conclusion, @OptionalParam(name = DiagnosticReport.SP_DATE) DateRangeParam theRange, @OptionalParam(name = DiagnosticReport.SP_ENCOUNTER) ReferenceParam encounter,
            @OptionalParam(name = DiagnosticReport.SP_IDENTIFIER) TokenParam identifier, @OptionalParam(name = "issued") DateParam issued, @OptionalParam(name = "media") ReferenceParam media,
            @OptionalParam(name = DiagnosticReport.SP_PERFORMER) ReferenceParam performer, @OptionalParam(name = DiagnosticReport.SP_RESULT) ReferenceParam result,
            @OptionalParam(name = "results-interpreter") ReferenceParam resultInterpreter, @OptionalParam(name = DiagnosticReport.SP_SPECIMEN) ReferenceParam specimen,
            @OptionalParam(name = DiagnosticReport.SP_STATUS) TokenParam status, @IncludeParam(allow =
            {
                "DiagnosticReport:based-on", "DiagnosticReport:encounter", "DiagnosticReport:media", "DiagnosticReport:patient", "DiagnosticReport:performer", "DiagnosticReport:result", "DiagnosticReport:results-interpreter",
                "DiagnosticReport:specimen",
                "DiagnosticReport:subject" }) Set<Include> theIncludes, @IncludeParam(reverse = true, allow =
                {
                    "*" }) Set<Include> revInclude, @Count Integer theCount, @Sort SortSpec theSort, HttpServletRequest theRequest, HttpServletResponse theResponse)
            throws Exception
    {
        int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
        // The inherited cfg field is reassigned from this request's service configuration before
        // anything below reads it.
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        // The assertion is obtained before the patient check, so it is fetched even for requests
        // that are then rejected for lacking a patient.
        Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
        // At least one of patient or patient.identifier must be given. Every other parameter is
        // optional, and a search naming neither is refused.
        if (refPatient == null && identifierPatient == null)
        {
            // HAPI turns InvalidRequestException into an HTTP 400 response. It is thrown before
            // the try block, so a request rejected here sends no audit record.
            throw new InvalidRequestException("Cannot get DiagnosticReport, required paramters Patient/Id are empty!");
        }
        // Keys are the search parameter names from the annotations. Every key is added even when
        // its parameter is absent, so values may be null. The two patient parameters are passed as
        // separate arguments, not in this map.
        HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable>();
        hashParamTypes.put("based-on", basedOn);
        hashParamTypes.put(DiagnosticReport.SP_CATEGORY, category);
        hashParamTypes.put(DiagnosticReport.SP_CODE, code);
        hashParamTypes.put(DiagnosticReport.SP_CONCLUSION, conclusion);
        // date takes a DateRangeParam, so a lower and an upper bound can both be given. issued
        // below takes only a single DateParam.
        hashParamTypes.put(DiagnosticReport.SP_DATE, theRange);
        hashParamTypes.put(DiagnosticReport.SP_ENCOUNTER, encounter);
        hashParamTypes.put(DiagnosticReport.SP_IDENTIFIER, identifier);
        hashParamTypes.put("issued", issued);
        hashParamTypes.put("media", media);
        hashParamTypes.put(DiagnosticReport.SP_PERFORMER, performer);
        hashParamTypes.put(DiagnosticReport.SP_RESULT, result);
        hashParamTypes.put("results-interpreter", resultInterpreter);
        hashParamTypes.put(DiagnosticReport.SP_SPECIMEN, specimen);
        hashParamTypes.put(DiagnosticReport.SP_STATUS, status);
        // This cast succeeds only if the Set supplied for the request implements Serializable. A
        // null set passes the cast.
        hashParamTypes.put("include", (Serializable) theIncludes);
        hashParamTypes.put("revInclude", (Serializable) revInclude);
        hashParamTypes.put("count", theCount);
        hashParamTypes.put("sort", theSort);
        try
        {
            return (Bundle) getResources(refPatient, identifierPatient, hashParamTypes, getResourceType(), assertionElement, FhirVersionEnum.R4, stl);
        }
        catch (Exception e)
        {
            // Any failure of the lookup changes the audited outcome from NOMINAL_SUCCESS to 12.
            // The exception is then rethrown unchanged.
            eventOutcomeIndicatorCode = 12;
            throw e;
        }
        finally
        {
            // This runs after both a returned Bundle and a failed lookup, so every search that
            // passes the patient check is audited with the raw query string and Accept header.
            // When getPatientIdImpl returns null, the audit gets a null patient id. An exception
            // thrown here replaces the one being rethrown.
            PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
            sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null, theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
        }
    }

    /**
     * The readDiagnosticReport method is used to query and retrieve FHIR DiagnosticReport information given a specific identifier
     * 
     * @param theId
     *            {@link org.hl7.fhir.r4.model.IdType}
     * @param theRequest
     * @param theResponse
     * 
     * @return {@link org.hl7.fhir.r4.model.DiagnosticReport}
     * 
     * @throws Exception
     */
    @Read
    public DiagnosticReport readDiagnosticReport(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception
    {
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
        try
        {
            // Reads are never audited, because the catch only rethrows and the finally is empty.
            // The id goes on in its full string form, as the request supplied it.
            return (DiagnosticReport) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {

        }
    }

    /**
     * The getResourceType method is used return the resource type
     * 
     * @return {@link org.hl7.fhir.r4.model.DiagnosticReport} class
     * 
     */
    @Override
    public Class<? extends IBaseResource> getResourceType()
    {
        // HAPI uses this to bind the provider to DiagnosticReport. The same class selects the type
        // passed to getResources and getResoureById.
        return DiagnosticReport.class;
    }
}
