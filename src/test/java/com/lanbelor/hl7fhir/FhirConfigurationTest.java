/*
 * Loads FHIR resource mapping files through SUSI and checks either the typed values read back or
 * the reason the load fails. The load helper writes a Cfg file into the shared temporary
 * directory. The file holds one FhirResource element with the given key and raw children, plus a
 * fixed FhirPath section. It is parsed while susi.config.dir points there. The class model is
 * initialised once before any load. Every failure is expected as a CodeSystemException thrown by
 * the load itself, with a known message fragment.
 */
package com.lanbelor.hl7fhir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.hl7fhir.configuration.FhirPathCfgImpl;
import com.lanbelor.hl7fhir.configuration.FhirResourceCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.CodeableConceptDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.ContactDetailDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.StringDataTypeCfgImpl;
import com.lanbelor.susi.core.SUSICfgAccess;
import com.lanbelor.susi.core.SusiCfgImpl;

class FhirConfigurationTest {

    /**
     * Shared by both tests, so every load uses a distinct file name and no file overwrites
     * another.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void register() {
        COBClassModelHL7FhirConfiguration.init();
    }

    /**
     * The children are inserted verbatim inside FhirResource. The FhirPath section is the same in
     * every file, so each loaded configuration has a path keyed patient.
     */
    static SusiCfgImpl load(String name, String resourceKey, String children) throws Exception {
        Files.writeString(dir.resolve(name + ".xml"), "<Cfg><FhirResource key=\"" + resourceKey + "\">" + children + "</FhirResource>"
                + "<FhirPath><Path key=\"patient\" ruleExpression=\"Observation.subject\"/></FhirPath></Cfg>");
        // The previous value is put back afterwards, with "config" when there was none, because
        // System.setProperty rejects null.
        String old = System.setProperty("susi.config.dir", dir.toString());
        try {
            return (SusiCfgImpl) new SUSICfgAccess(name).cs();
        } finally {
            System.setProperty("susi.config.dir", old == null ? "config" : old);
        }
    }

    @Test
    void capabilityStatementMappingLoads() throws Exception {
        // Covers every data type in one resource; codings are nested inside the CodeableConcept
        // and the contact point inside the ContactDetail.
        SusiCfgImpl cs = load("Mapping", "CapabilityStatement", "<StringDataType key=\"name\" value=\"QEDm\"/>"
                + "<UriDataType key=\"url\" value=\"http://example.org/fhir\"/><IdDataType key=\"id\" structure=\"ROOT\"/>"
                + "<CodeDataType key=\"status\" value=\"active\"/><CodingDataType key=\"c\" code=\"x\" display=\"X\" system=\"urn:x\"/>"
                + "<CodeableConceptDataType key=\"jurisdiction\"><CodingDataType code=\"CH\" display=\"Switzerland\" system=\"urn:iso:std:iso:3166\"/></CodeableConceptDataType>"
                + "<ContactDetailDataType key=\"contact\"><StringDataType value=\"Support\"/><ContactPointDataType>"
                + "<CodeDataType key=\"system\" value=\"email\"/><StringDataType value=\"a@example.org\"/></ContactPointDataType></ContactDetailDataType>"
                + "<IdentifierDataType key=\"identifier\"/><ReferenceDataType key=\"subject\"/>");
        // Resolved by the FhirResource key given to load.
        FhirResourceCfgImpl resource = (FhirResourceCfgImpl) cs.resolveHierarchical("CapabilityStatement");
        // The explicit type argument fixes the class that the filtered resource is returned as.
        assertEquals("QEDm", resource.filter().<StringDataTypeCfgImpl>resource("name", true).getValue());
        assertEquals("CH", resource.filter().<CodeableConceptDataTypeCfgImpl>resource("jurisdiction", true).getCodings().get(0).getCode());
        ContactDetailDataTypeCfgImpl contact = resource.filter().resource("contact", true);
        // The value read is the StringDataType inside ContactPointDataType, not the "Support"
        // string directly under ContactDetail.
        assertEquals("a@example.org", contact.getContactPoints().get(0).getContactPointValue().getValue());
        // FhirPath is filtered from the top-level configuration, and each path is looked up by its
        // key attribute.
        FhirPathCfgImpl paths = cs.filter().resource("FhirPath", true);
        assertEquals("Observation.subject", paths.getPathMap().get("patient").getRuleExpression());
    }

    @Test
    void badValuesFailTheLoad() {
        // Each entry pairs one faulty child element with the message fragment expected. The faults
        // are an empty string, a space inside a URI, a leading space in a code, a status outside
        // the enum, a coding without display, and a lower-case structure.
        Map<String, String> bad = Map.of(
                "<StringDataType key=\"name\" value=\"\"/>", "String dataType regex",
                "<UriDataType key=\"url\" value=\"http://a b\"/>", "Uri dataType regex",
                "<CodeDataType key=\"kind\" value=\" instance\"/>", "Code dataType regex",
                "<CodeDataType key=\"status\" value=\"published\"/>", "not a valid Enum",
                "<CodingDataType key=\"c\" code=\"x\" system=\"urn:x\"/>", "cannot be null",
                "<IdDataType key=\"id\" structure=\"root\"/>", "Invalid structure");
        int i = 0;
        for (Map.Entry<String, String> e : bad.entrySet()) {
            // Map.of has no defined iteration order, so file names come from the counter, giving
            // Bad0 to Bad5; name is a fresh effectively final variable, so the lambda can use it.
            String name = "Bad" + i++;
            CodeSystemException x = assertThrows(CodeSystemException.class, () -> load(name, "CapabilityStatement", e.getKey()));
            // The actual message is passed as the failure text, so a mismatch shows it.
            assertTrue(x.getMessage().contains(e.getValue()), x.getMessage());
        }
        // A key that is not a resource name is refused even with no children.
        CodeSystemException x = assertThrows(CodeSystemException.class, () -> load("NoResource", "NotAResource", ""));
        assertTrue(x.getMessage().contains("not a proper resource name"), x.getMessage());
    }
}
