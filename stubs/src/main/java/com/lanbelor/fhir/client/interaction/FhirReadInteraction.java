/*
 * Stand-in for the maker's FHIR read helper (outside this product): one read by id through
 * HAPI's generic client.
 */
package com.lanbelor.fhir.client.interaction;

import ca.uhn.fhir.rest.client.api.IGenericClient;

import org.hl7.fhir.instance.model.api.IBaseResource;

public final class FhirReadInteraction {

    private FhirReadInteraction() {
    }

    /** @param id the id part, or "Type/id" */
    public static <T extends IBaseResource> T readById(IGenericClient client, Class<T> resourceType, String id) {
        return client.read().resource(resourceType).withId(id).execute();
    }
}
