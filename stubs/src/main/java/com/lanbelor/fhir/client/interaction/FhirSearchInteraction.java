/*
 * Stand-in for the maker's FHIR search helper (outside this product): one search through HAPI's
 * generic client.
 */
package com.lanbelor.fhir.client.interaction;

import ca.uhn.fhir.model.api.Include;
import ca.uhn.fhir.rest.client.api.IGenericClient;
import ca.uhn.fhir.rest.gclient.ICriterion;
import ca.uhn.fhir.rest.gclient.IQuery;

import java.util.List;

import org.hl7.fhir.instance.model.api.IBaseBundle;
import org.hl7.fhir.instance.model.api.IBaseResource;

public final class FhirSearchInteraction {

    private FhirSearchInteraction() {
    }

    /** Searches the type with every non-null criterion, the includes and the reverse includes. */
    @SuppressWarnings("rawtypes")
    public static <B extends IBaseBundle> B searchForResoures(IGenericClient client, Class<? extends IBaseResource> resourceType, List<? extends ICriterion> criteria,
            List<Include> includes, List<Include> revIncludes, Class<B> bundleType) {
        IQuery<IBaseBundle> query = client.search().forResource(resourceType);
        for (ICriterion<?> criterion : criteria) {
            if (criterion != null) {
                query = query.where(criterion);
            }
        }
        if (includes != null) {
            for (Include include : includes) {
                query = query.include(include);
            }
        }
        if (revIncludes != null) {
            for (Include revInclude : revIncludes) {
                query = query.revInclude(revInclude);
            }
        }
        return query.returnBundle(bundleType).execute();
    }
}
