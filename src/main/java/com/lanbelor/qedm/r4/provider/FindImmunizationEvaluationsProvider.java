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
import org.hl7.fhir.r4.model.ImmunizationEvaluation;
import org.w3c.dom.Element;

/**
 * This class is used to retrieve {@link ImmunizationEvaluation} information
 * 
 */
public class FindImmunizationEvaluationsProvider extends QedmBase implements IResourceProvider
{
    /**
     * The getImmunizationEvaluationsRequest method is used to get authorized and authenticated ImmunizationEvaluation details based on given parameters
     * 
     * @param refPatient
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param identifierPatient
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param occurance
     *            {@link ca.uhn.fhir.rest.param.DateParam}
     * @param doseStatus
     *            token
     * @param identifier
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param immunizationEvent
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param status
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param targetDisease
     *            token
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
    public Bundle getImmunizationEvaluationsRequest(@OptionalParam(name = ImmunizationEvaluation.SP_PATIENT) ReferenceParam refPatient,
            @OptionalParam(name = ImmunizationEvaluation.SP_PATIENT + ".identifier") TokenParam identifierPatient, @OptionalParam(name = ImmunizationEvaluation.SP_DATE) DateParam occurance,
            @OptionalParam(name = "dose-status") TokenParam doseStatus, @OptionalParam(name = ImmunizationEvaluation.SP_IDENTIFIER) TokenParam identifier,
            @OptionalParam(name = "immunization-event") ReferenceParam immunizationEvent, @OptionalParam(name = ImmunizationEvaluation.SP_STATUS) TokenParam status,
            @OptionalParam(name = "target-disease") TokenParam targetDisease, @IncludeParam(allow =
            {
                "ImmunizationEvaluation:authority", "ImmunizationEvaluation:immunization", "ImmunizationEvaluation:immunization-event" }) Set<Include> theIncludes, @IncludeParam(reverse = true, allow =
                {
                    "*" }) Set<Include> revInclude, @Count Integer theCount, @Sort SortSpec theSort, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception
    {
        int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
        // cfg is an inherited field that is set again from the current request's service
        // configuration before it is read below.
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        // This runs before the patient check, so the assertion is fetched even for searches that
        // are then rejected.
        Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
        // One of patient or patient.identifier is required, and each other filter is optional.
        if (refPatient == null && identifierPatient == null)
        {
            // The exception becomes an HTTP 400 in HAPI. It is thrown before the try, so no audit
            // is recorded for it.
            throw new InvalidRequestException("Cannot get ImmunizationEvaluation, required paramter Patient/Id are empty!");
        }
        // Each key is the search parameter name and is stored even when its value is null. The
        // patient parameters are passed separately to getResources.
        HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable>();

        // date is bound as a single DateParam here, not a range, so only one comparison is
        // accepted.
        hashParamTypes.put(ImmunizationEvaluation.SP_DATE, occurance);
        hashParamTypes.put("dose-status", doseStatus);
        hashParamTypes.put(ImmunizationEvaluation.SP_IDENTIFIER, identifier);
        hashParamTypes.put("immunization-event", immunizationEvent);
        hashParamTypes.put(ImmunizationEvaluation.SP_STATUS, status);
        hashParamTypes.put("target-disease", targetDisease);

        // The cast needs the supplied Set to implement Serializable. A null set passes.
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
            // Failures are audited with outcome 12 rather than NOMINAL_SUCCESS, and the exception
            // is rethrown as is.
            eventOutcomeIndicatorCode = 12;
            throw e;
        }
        finally
        {
            // The audit is sent whether the lookup returned or threw, with a null patient id if
            // getPatientIdImpl returns null. An exception raised here replaces the one in flight.
            PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
            sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null, theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
        }

    }

    /**
     * The readImmunizationEvaluation method is used to query and retrieve FHIR ImmunizationEvaluation information given a specific identifier
     * 
     * @param theId
     *            {@link org.hl7.fhir.r4.model.IdType}
     * @param theRequest
     * @param theResponse
     * 
     * @return {@link org.hl7.fhir.r4.model.ImmunizationEvaluation}
     * 
     * @throws Exception
     */
    @Read
    public ImmunizationEvaluation readImmunizationEvaluation(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception
    {
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
        try
        {
            // Reads are never audited, since the catch only rethrows and the finally is empty. The
            // id is passed as the full string from the IdType.
            return (ImmunizationEvaluation) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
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
     * @return {@link org.hl7.fhir.r4.model.ImmunizationEvaluation} class
     * 
     */
    @Override
    public Class<? extends IBaseResource> getResourceType()
    {
        // HAPI binds this provider to ImmunizationEvaluation through this class. The same class
        // selects the type for getResources and getResoureById.
        return ImmunizationEvaluation.class;
    }
}
