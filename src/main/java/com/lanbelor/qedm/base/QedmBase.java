/*
 * Answers QEDm queries. It first turns a patient reference or identifier into patient ids, either
 * through the PDQm client or directly. It then fetches resources of the requested type for those
 * ids from the CDR through FhirStoreRequester. It also builds and sends the query audit record and
 * converts the patient parameters into a PatIdImpl. Every method except getPatientIdImpl reads the
 * cfg field, which is never assigned here. It must be set before those methods are called, or they
 * fail with a NullPointerException.
 */
package com.lanbelor.qedm.base;

import ca.uhn.fhir.context.FhirVersionEnum;
import ca.uhn.fhir.rest.param.ReferenceParam;
import ca.uhn.fhir.rest.param.TokenParam;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.AuditException;
import com.lanbelor.audit.ParticipantObject;
import com.lanbelor.audit.client.AuditTrail;
import com.lanbelor.audit.client.AuditTrailException;
import com.lanbelor.audit.client.configuration.cs.AuditRepositoryClientConfiguration;
import com.lanbelor.audit.dicomsupp95.qedm.QueryExistingDataSourceFhirAudit;
import com.lanbelor.fhir.mapping.FhirUtils;
import com.lanbelor.generalpurpose.utils.hl7.PatIdImpl;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.qedm.FHIRResponderServiceCfg;
import com.lanbelor.qedm.r4.reader.FhirStoreRequester;
import com.lanbelor.qedm.r4.reader.PatientRequestor;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.translog.log.obj.STLContentString;
import com.lanbelor.translog.log.obj.STLException;
import com.lanbelor.translog.log.obj.STLLevel;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.hl7.fhir.instance.model.api.IBaseBundle;
import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.instance.model.api.IIdType;
import org.w3c.dom.Element;

public class QedmBase {
    protected FHIRResponderServiceCfg cfg;

    /**
     * When both are given, identifier takes precedence over theId. If neither is given, a
     * RuntimeException is thrown.
     */
    public IBaseBundle getResources(ReferenceParam theId, TokenParam identifier, HashMap<String, Serializable> hashParamTypes, Class<? extends IBaseResource> resourceType, Element[] assertionElement, FhirVersionEnum version, STL stl) throws Exception {
        List<String> resourceIds = null;
        if (identifier != null) {
            stl.debug("Performing PIXFhir query for identifier: " + identifier);
            List<? extends IBaseResource> iBaseResourceList = getPatientResourceIds(identifier.getSystem(), identifier.getValue(), assertionElement, version, stl);
            // The id part drops the base, type and version, so "Patient/123/_history/2" yields
            // "123". If PDQm finds no match, the empty list is still passed on to the CDR query.
            resourceIds = iBaseResourceList.stream().map(IBaseResource::getIdElement).map(IIdType::getIdPart).collect(Collectors.toList());
        } else if (theId != null) {
            // With checkPatientReferenceExists, the id is confirmed through PDQm and read back
            // from the returned resource. Otherwise the reference's id part is passed on, with no
            // PDQm call.
            if (cfg.isCheckPatientRefExists()) {
                stl.debug("Performing PIXFhir query for id: " + theId);

                IBaseResource iBaseResource = getPatientResourceIds(theId.getIdPart(), assertionElement, version, stl);
                // Produces a fixed-size one-element list holding the id of the resource that PDQm
                // returned.
                resourceIds = Arrays.asList(FhirUtils.extractIdFromResource(iBaseResource));
            } else {
                stl.debug("checkPatientReferenceExists: " + cfg.isCheckPatientRefExists() + ", skipping PDQm query");
                resourceIds = Arrays.asList(theId.getIdPart());
            }
        } else {
            throw new RuntimeException("No Patient ID to query!");
        }

        stl.debug("Patients returned: " + resourceIds.size());

        return getResourcesFromCdr(resourceIds, hashParamTypes, resourceType, version, stl);
    }

    /**
     * Unlike the patient-scoped overload, no patient set is given, and the requester gets null
     * assertions with assertion checking off. The assertionElement argument is not forwarded.
     */
    public IBaseBundle getResources(HashMap<String, Serializable> hashParamTypes, Class<? extends IBaseResource> resourceType, Element[] assertionElement, FhirVersionEnum version, STL stl) throws Exception {
        return new FhirStoreRequester(null, false, cfg.getFhirCdrClient(), stl).queryStore(null, hashParamTypes, resourceType, cfg.getPatientUrlResourceBase(), version);
    }

    /**
     * Uses the cfg parameter rather than the field, so it works with whatever configuration the
     * caller supplies. Assertions are not forwarded here either.
     */
    public IBaseResource getResoureById(FHIRResponderServiceCfg cfg, Class<? extends IBaseResource> resourceType, String theId, Element[] assertionElement, FhirVersionEnum version, STL stl) throws Exception{
        return new FhirStoreRequester(null, false, cfg.getFhirCdrClient(), stl).queryStore(resourceType, theId);
    }

    /**
     * Searches PDQm by system and value, so it can return several patients.
     */
    private List<IBaseResource> getPatientResourceIds(String patientDomain, String patientIdentifier, Element[] assertionElement, FhirVersionEnum version, STL stl) throws Exception {
        return new PatientRequestor(assertionElement, cfg.isAssertionRequired(), cfg.getFhirPDQmClient(), stl).queryPatientSystemAndIdentifier(patientDomain, patientIdentifier, version);
    }

    /**
     * Reads one patient by id from PDQm, with the same assertion settings as the search overload.
     */
    private IBaseResource getPatientResourceIds(String theId, Element[] assertionElement, FhirVersionEnum version, STL stl) throws Exception {
        return new PatientRequestor(assertionElement, cfg.isAssertionRequired(), cfg.getFhirPDQmClient(), stl).queryPatientById(theId, version);
    }

    private IBaseBundle getResourcesFromCdr(List<String> resourceIds, HashMap<String, Serializable> hashParamTypes, Class<? extends IBaseResource> resourceType, FhirVersionEnum version, STL stl) throws Exception {
        // Patient references are prefixed with the configured patient resource base
        String resourceBase =  cfg.getPatientUrlResourceBase() != null ? cfg.getPatientUrlResourceBase() : "";
        // Collecting into a set removes duplicates, and the order is unspecified. With base
        // "Patient/" and ids ["123","123"], the result is {"Patient/123"}.
        Set<String> patientIds = resourceIds.stream().map(patientId -> resourceBase + patientId).collect(Collectors.toSet());

        // Logged at TRACE as one id per line, labelled "PatientIds".
        stl.addContent(STLLevel.TRACE, new STLContentString(String.join("\n", patientIds), "PatientIds"));

        // The CDR query passes cfg.isAssertionRequired(), while the assertion elements argument is
        // null.
        return new FhirStoreRequester(null, cfg.isAssertionRequired(), cfg.getFhirCdrClient(), stl).queryStore(patientIds, hashParamTypes, resourceType, cfg.getPatientUrlResourceBase(), version);
    }

    public void sendAudit(int eventOutcomeIndicatorCode, String source, String patientId, String queryString, String headers, STL stl){
        QueryExistingDataSourceFhirAudit audit = new QueryExistingDataSourceFhirAudit(
                eventOutcomeIndicatorCode,
                "SpiritQEDMFhir",
                "SpiritQEDMFhir",
                "4",
                new ActiveParticipant("127.0.0.1",
                        null,
                        "127.0.0.1",
                        "127.0.0.1",
                        Integer.toString(2)
                ),
                new ActiveParticipant(cfg.getFhirCdrClient().getEndpoint().url(),
                        null,
                        cfg.getFhirCdrClient().getEndpoint().url(),
                        cfg.getFhirCdrClient().getEndpoint().url(),
                        Integer.toString(2)
                ),
                stl.contextID() != null ? stl.contextID().getBytes() : UUID.randomUUID().toString().getBytes(),
                patientId != null ? new LinkedList<>(Arrays.asList(patientId)): new LinkedList<>(),
                new ParticipantObject(
                        null,
                        null,
                        null,
                        "URL",
                        queryString != null ? queryString.getBytes() : "".getBytes()
                ),
                new ParticipantObject(
                        null,
                        null,
                        null,
                        "Headers",
                        headers != null ? headers.getBytes() : "".getBytes()
                )
        );

        // Send failures are logged at ERROR and not rethrown, so a failed audit never fails the
        // query.
        try {
            AuditTrail.getInstance().send(audit.getXML().getOwnerDocument(), AuditRepositoryClientConfiguration.getInstance());
        } catch (IOException | AuditException | AuditTrailException e) {
            stl.addException(STLLevel.ERROR, new STLException(e));
        }
    }

    /**
     * The reference wins over the identifier. The reference's id part is parsed into root and
     * extension, and null is returned if it cannot be parsed or if neither argument is given. The
     * extension is passed first: system "urn:oid:1.2.3" with value "42" gives PatIdImpl("42",
     * "urn:oid:1.2.3", null).
     */
    public PatIdImpl getPatientIdImpl(ReferenceParam patientRef, TokenParam identifier){
        String root = null;
        String ext = null;
        if(patientRef != null){
            II ii = FhirUtils.parseResourceId(patientRef.getIdPart());
            if (ii == null) return null;

            root = ii.getRoot();
            ext = ii.getExtension();

        } else if (identifier != null){
            root = identifier.getSystem();
            ext = identifier.getValue();
        } else {
            return null;
        }


        return new PatIdImpl(ext, root, null);
    }

}
