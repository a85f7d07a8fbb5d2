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
import ca.uhn.fhir.rest.param.QuantityAndListParam;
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
import org.hl7.fhir.r4.model.Encounter;
import org.hl7.fhir.r4.model.IdType;
import org.w3c.dom.Element;

/**
 * This class is used to retrieve {@link Encounter} information
 * 
 */
public class FindEncountersProvider extends QedmBase implements IResourceProvider
{
    /**
     * The getEncounterRequest method is used to get authorized and authenticated Encounter details based on given parameters
     * 
     * @param refPatient
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param identifierPatient
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param account
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param appointment
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param basedOn
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param theRange
     *            {@link ca.uhn.fhir.rest.param.DateRangeParam}
     * @param diagnosis
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param episodeOfCare
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param identifier
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param length
     *            {@link ca.uhn.fhir.rest.param.QuantityAndListParam}
     * @param location
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param locationPeriod
     *            {@link ca.uhn.fhir.rest.param.DateRangeParam}
     * @param partOf
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param participant
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param participantType
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param practitioner
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param reasonCode
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param reasonRef
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param serviceProvider
     *            {@link ca.uhn.fhir.rest.param.ReferenceParam}
     * @param specialArrangement
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param status
     *            {@link ca.uhn.fhir.rest.param.TokenParam}
     * @param type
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
    public Bundle getEncounterRequest(@OptionalParam(name = Encounter.SP_PATIENT) ReferenceParam refPatient, @OptionalParam(name = Encounter.SP_PATIENT + ".identifier") TokenParam identifierPatient,
            @OptionalParam(name = "account") ReferenceParam account, @OptionalParam(name = "appointment") ReferenceParam appointment, @OptionalParam(name = "based-on") ReferenceParam basedOn,
            @OptionalParam(name = "class") TokenParam _class, @OptionalParam(name = Encounter.SP_DATE) DateRangeParam theRange, @OptionalParam(name = "diagnosis") ReferenceParam diagnosis,
            @OptionalParam(name = "episode-of-care") ReferenceParam episodeOfCare, @OptionalParam(name = Encounter.SP_IDENTIFIER) TokenParam identifier, @OptionalParam(name = "length") QuantityAndListParam length,
            @OptionalParam(name = Encounter.SP_LOCATION) ReferenceParam location, @OptionalParam(name = "location-period") DateRangeParam locationPeriod, @OptionalParam(name = "part-of") ReferenceParam partOf,
            @OptionalParam(name = "participant") ReferenceParam participant, @OptionalParam(name = "participant-type") TokenParam participantType, @OptionalParam(name = "practitioner") ReferenceParam practitioner,
            @OptionalParam(name = "reason-code") TokenParam reasonCode, @OptionalParam(name = "reason-reference") ReferenceParam reasonRef, @OptionalParam(name = "service-provider") ReferenceParam serviceProvider,
            @OptionalParam(name = "special-arrangement") TokenParam specialArrangement, @OptionalParam(name = Encounter.SP_STATUS) TokenParam status, @OptionalParam(name = Encounter.SP_TYPE) TokenParam type,
            @IncludeParam(allow =
            {
                "Encounter:account", "Encounter:appointment", "Encounter:based-on", "Encounter:diagnosis", "Encounter:episode-of-care", "Encounter:location", "Encounter:part-of", "Encounter:participant",
                "Encounter:patient", "Encounter:practitioner", "Encounter:reason-reference", "Encounter:service-provider", "Encounter:subject" }) Set<Include> theIncludes, @IncludeParam(reverse = true, allow =
                {
                    "*" }) Set<Include> revInclude, @Count Integer theCount, @Sort SortSpec theSort, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception
    {
        int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
        // The inherited cfg field is overwritten with this request's service configuration on
        // every call, before the assertion lookup uses it.
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        // The assertion is fetched ahead of the patient check, so it is obtained even when the
        // request is then refused.
        Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
        // A patient reference or a patient identifier is mandatory. All other Encounter filters
        // only narrow a patient-scoped search.
        if (refPatient == null && identifierPatient == null)
        {
            // HAPI answers this exception with HTTP 400. Because it is thrown outside the try
            // block, the finally never runs and no audit is sent.
            throw new InvalidRequestException("Cannot get Encounters, required paramters Patient/Id are empty!");
        }
        // Map keys match the annotation names exactly, and all of them are stored even when the
        // client did not send that parameter, so null values are expected. The patient reference
        // and identifier are passed to getResources separately.
        HashMap<String, Serializable> hashParamTypes = new HashMap<String, Serializable>();
        hashParamTypes.put("account", account);
        hashParamTypes.put("appointment", appointment);
        hashParamTypes.put("based-on", basedOn);
        // The parameter is named _class because class is a reserved word in Java. Its key stays
        // the plain search name "class".
        hashParamTypes.put("class", _class);
        hashParamTypes.put(Encounter.SP_DATE, theRange);
        hashParamTypes.put("diagnosis", diagnosis);
        hashParamTypes.put("episode-of-care", episodeOfCare);
        hashParamTypes.put(Encounter.SP_IDENTIFIER, identifier);
        // length is the only QuantityAndListParam here, so it can carry several ANDed quantity
        // values, unlike the single-value parameters around it.
        hashParamTypes.put("length", length);
        hashParamTypes.put(Encounter.SP_LOCATION, location);
        // location-period is a second date range, independent of date. Both may be given in one
        // request.
        hashParamTypes.put("location-period", locationPeriod);
        hashParamTypes.put("part-of", partOf);
        hashParamTypes.put("participant", participant);
        hashParamTypes.put("participant-type", participantType);
        hashParamTypes.put("practitioner", practitioner);
        hashParamTypes.put("reason-code", reasonCode);
        hashParamTypes.put("reason-reference", reasonRef);
        hashParamTypes.put("service-provider", serviceProvider);
        hashParamTypes.put("special-arrangement", specialArrangement);
        hashParamTypes.put(Encounter.SP_STATUS, status);
        hashParamTypes.put(Encounter.SP_TYPE, type);
        // The cast succeeds only when the Set provided for the request is Serializable. A null set
        // passes.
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
            // A failed lookup is audited with outcome 12 instead of NOMINAL_SUCCESS. The original
            // exception then propagates unchanged.
            eventOutcomeIndicatorCode = 12;
            throw e;
        }
        finally
        {
            // The finally block audits both successful and failed searches, including the local
            // address, raw query string and Accept header. A null result from getPatientIdImpl
            // leaves the patient id in the audit null. Any exception thrown inside this block
            // supersedes the rethrown one.
            PatIdImpl patId = getPatientIdImpl(refPatient, identifierPatient);
            sendAudit(eventOutcomeIndicatorCode, theRequest.getLocalAddr(), patId != null ? patId.createHL7PatId() : null, theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
        }
    }

    /**
     * The readEncounter method is used to query and retrieve FHIR Encounter information given a specific identifier
     * 
     * @param theId
     *            {@link org.hl7.fhir.r4.model.IdType}
     * @param theRequest
     * @param theResponse
     * 
     * @return {@link org.hl7.fhir.r4.model.Encounter}
     * 
     * @throws Exception
     */
    @Read
    public Encounter readEncounter(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception
    {
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
        try
        {
            // Unlike the search, reads send no audit, since the catch simply rethrows and the
            // finally is empty. The IdType is passed as its whole string value.
            return (Encounter) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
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
     * @return {@link org.hl7.fhir.r4.model.Encounter} class
     * 
     */
    @Override
    public Class<? extends IBaseResource> getResourceType()
    {
        // This binds the provider to Encounter in HAPI. The same class is handed to getResources
        // and getResoureById to select the type.
        return Encounter.class;
    }
}
