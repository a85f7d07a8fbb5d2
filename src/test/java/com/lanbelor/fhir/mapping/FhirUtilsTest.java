/*
 * Checks the FhirUtils id parser and its R4/R5 resource helpers on literal inputs; each input is
 * built inline, and no state is shared between the two tests.
 */
package com.lanbelor.fhir.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanbelor.hl7v3.ws.common.II;

import java.util.List;
import java.util.stream.Collectors;

import org.hl7.fhir.instance.model.api.IBaseResource;
import org.junit.jupiter.api.Test;

class FhirUtilsTest {

    @Test
    void parseResourceIdReadsComposedAndPlainIdsAndRefusesOthers() {
        // The composed id is split at the '-' into the root 1.2.3.4.5 and the extension 1001, and
        // getValue reports the extension.
        II composed = FhirUtils.parseResourceId("1.2.3.4.5-1001");
        assertEquals("1.2.3.4.5", composed.getRoot());
        assertEquals("1001", composed.getExtension());
        assertEquals("1001", composed.getValue());

        // no OID before the '-': the whole id is the extension
        II plain = FhirUtils.parseResourceId("pat-2");
        assertNull(plain.getRoot());
        assertEquals("pat-2", plain.getExtension());
        // The part before the '-' is numeric here, yet the whole string is still expected as the
        // extension.
        assertEquals("123-4", FhirUtils.parseResourceId("123-4").getExtension());

        // Each refused input yields null rather than an exception: null, empty, a slash, a space,
        // and a string 65 characters long.
        assertNull(FhirUtils.parseResourceId(null));
        assertNull(FhirUtils.parseResourceId(""));
        assertNull(FhirUtils.parseResourceId("Patient/1"));
        assertNull(FhirUtils.parseResourceId("a b"));
        assertNull(FhirUtils.parseResourceId("x".repeat(65)));
    }

    @Test
    void extractsIdAndBundleResourcesOfR4AndR5() {
        org.hl7.fhir.r4.model.Bundle r4 = new org.hl7.fhir.r4.model.Bundle();
        // A full URL with a history suffix must come back as the bare id p1; the entry without a
        // resource is skipped, so only two ids remain.
        r4.addEntry().setResource(new org.hl7.fhir.r4.model.Patient().setId("http://h/fhir/Patient/p1/_history/2"));
        r4.addEntry();
        r4.addEntry().setResource(new org.hl7.fhir.r4.model.Encounter().setId("e1"));
        List<IBaseResource> found = FhirUtils.extractResourcesFromBundle(r4);
        assertEquals(List.of("p1", "e1"), found.stream().map(FhirUtils::extractIdFromResource).collect(Collectors.toList()));

        org.hl7.fhir.r5.model.Bundle r5 = new org.hl7.fhir.r5.model.Bundle();
        r5.addEntry().setResource(new org.hl7.fhir.r5.model.Patient().setId("p5"));
        assertEquals("p5", FhirUtils.extractIdFromResource(FhirUtils.extractResourcesFromBundle(r5).get(0)));
        assertEquals(0, FhirUtils.extractResourcesFromBundle(new org.hl7.fhir.r4.model.Bundle()).size());

        // A DSTU3 bundle is refused with IllegalArgumentException; only R4 and R5 bundles are
        // accepted here.
        assertThrows(IllegalArgumentException.class, () -> FhirUtils.extractResourcesFromBundle(new org.hl7.fhir.dstu3.model.Bundle()));
    }
}
