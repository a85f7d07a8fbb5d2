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
import org.hl7.fhir.r4.model.Provenance;
import org.w3c.dom.Element;

/**
 * Provenance search and read for FHIR R4. Unlike the patient-scoped providers, search here
 * requires no parameter at all, so a request with no criteria still reaches getResources.
 */
public class FindProvenanceProvider extends QedmBase implements IResourceProvider {
    /**
     * Searches provenance resources.
     *
     * required search parameters:
     *      none specified
     *
     * optional search parameters:
     *       _id = TokenParam - A resource id to identify a provenance
     *       agent = ReferenceParam - Individual, device or organization which is the source of the information used
     *       agent-role = TokenParam - What the agents role was
     *       agent-type = TokenParam - How the agent participated
     *       entity = ReferenceParam - Identity of entity used. These are not necessarily source of data.
     *       location = ReferenceParam - Where the activity occurred, if relevant
     *       recorded = DateParam - When the activity was recorded / updated
     *       signature-type = TokenParam - Indication of the reason the entity signed the object(s)
     *       target = ReferenceParam - Target Reference(s) ( usually version specific)
     *       when = DateRangeParam - When the activity occurred
     *
     * @return Bundle of Provenance resources
     */
    @Search
	public Bundle getProvenance
    (
            /* optional parameters */
            @OptionalParam(name="_id")
                TokenParam id,
            @OptionalParam(name="agent")
                ReferenceParam agentWho,
            @OptionalParam(name="agent-role")
                TokenParam agentRole,
            @OptionalParam(name="agent-type")
                TokenParam agentType,
            @OptionalParam(name="entity")
                ReferenceParam entity,
            @OptionalParam(name="location")
                ReferenceParam location,
            @OptionalParam(name="recorded")
                DateParam recorded,
            @OptionalParam(name="signature-type")
                TokenParam signatureType,
            @OptionalParam(name="target")
                ReferenceParam target,
            @OptionalParam(name="when")
                DateRangeParam when,

            /* system level parameters */
            @IncludeParam (allow={
                    "Provenance:agent",
                    "Provenance:entity",
                    "Provenance:location",
                    "Provenance:patient",
                    "Provenance:target"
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
        // This stays at nominal success unless getResources throws. The finally block audits that
        // value.
        int eventOutcomeIndicatorCode = EventOutcomeIndicatorCodes.NOMINAL_SUCCESS;
        // cfg has to be set before getAssertion, which reads its assertion settings.
        cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
        STL stl = (STL) theRequest.getAttribute("LOGGER");
        // This call sits outside the try, so an assertion failure throws before any audit record
        // is written.
        Element [] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);

        // create a hash of all other paramter types
        HashMap<String, Serializable> hashParamTypes = new HashMap<>();
        hashParamTypes.put("_id", id);
        hashParamTypes.put("agent", agentWho);
        hashParamTypes.put("agent-role", agentRole);
        hashParamTypes.put("agent-type", agentType);
        hashParamTypes.put("entity", entity);
        hashParamTypes.put("location", location);
        hashParamTypes.put("recorded", recorded);
        hashParamTypes.put("signature-type", signatureType);
        hashParamTypes.put("target", target);
        hashParamTypes.put("when", when);

        // An absent parameter is stored as a null value, so all keys are always present. The
        // include sets need the explicit cast for the typed put, and null passes through it.
        hashParamTypes.put("include", (Serializable)theIncludes);
        hashParamTypes.put("revInclude", (Serializable)revInclude);
        hashParamTypes.put("count", theCount);
        hashParamTypes.put("sort", theSort);

        Bundle bundle = null;
        try
        {
            // This overload takes no patient arguments. Any patient restriction has to come from
            // the criteria in the map.
            bundle = (Bundle) getResources(hashParamTypes, getResourceType(),
                    assertionElement, FhirVersionEnum.R4, stl);
        }
        catch (Exception theException)
        {
            // Any exception changes the audit outcome to 12 and is then rethrown unchanged.
            eventOutcomeIndicatorCode = 12;
            throw theException;
        }
        finally
        {
            // audit the query, on success and on failure
            PatIdImpl patId = getPatientIdImpl(agentWho, null);
            // The agent reference stands in as the patient identity for the audit. When no agent
            // parameter was given, only null is passed for the patient side.
            String destIP = theRequest.getLocalAddr();
            // An exception from this block would replace one propagating from getResources. The
            // query string and Accept header may be null.
            sendAudit(eventOutcomeIndicatorCode, destIP,
                    (patId != null) ? patId.createHL7PatId() : null,
                    theRequest.getQueryString(), theRequest.getHeader("Accept"), stl);
        }
        return bundle;
    }

    @Read
    public Provenance readProvenance(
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
            // The whole IdType string is passed. This read path writes no audit.
            return (Provenance) getResoureById(cfg, getResourceType(), theId
                    .toString(), assertionElement, FhirVersionEnum.R4, stl);
        }
        catch (Exception theException)
        {
            throw theException;
        }
    }

    /**
     * The Bundle and Provenance casts in this class rely on this type, since both lookups receive
     * it.
     */
    public Class<? extends IBaseResource> getResourceType() {
        return Provenance.class;
    }
}
