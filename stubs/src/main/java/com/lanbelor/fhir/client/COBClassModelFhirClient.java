/*
 * Stand-in for the maker's registration of the FHIR client element (outside this product):
 * init() registers the element name "FhirClient" as FhirClient.
 */
package com.lanbelor.fhir.client;

import com.lanbelor.codesystem.define.COBClassModel;

public final class COBClassModelFhirClient {

    static {
        COBClassModel.instance().addClassDef("FhirClient", FhirClient.class, "FHIR server client");
    }

    private COBClassModelFhirClient() {
    }

    /** Runs the registration above (once). */
    public static void init() {
    }
}
