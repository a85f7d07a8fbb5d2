/*
 * Unit tests of the configuration holder classes, built directly in code, with no files and no
 * shared state. They cover the HL7v2 mapper's list of other id domains, its copy constructor, and
 * how an AsOtherIdDomainHolder turns into HL7v3 values. They also check the version and defaults
 * each mapper configuration reports. Further cases cover the rule for when SSL is possible, the
 * similarity function fallback and the log level fallback.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.hl7v3.interfaces.configuration.holder.DemographicAttributeHolder;
import com.lanbelor.hl7v3.interfaces.configuration.holder.LoggingConfigurationHolder;
import com.lanbelor.hl7v3.interfaces.configuration.holder.SSLConfigurationHolder;
import com.lanbelor.hl7v3.interfaces.configuration.mapping.AsOtherIdDomain;
import com.lanbelor.hl7v3.interfaces.configuration.mapping.HL7FhirMapperConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.mapping.holder.AsOtherIdDomainHolder;
import com.lanbelor.hl7v3.interfaces.configuration.mapping.holder.HL7FhirMapperConfigurationHolder;
import com.lanbelor.hl7v3.interfaces.configuration.mapping.holder.HL7v2MapperConfigurationHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

class HL7v3ConfigurationTest {

    /**
     * Fills only the domain root and the organization root and leaves every other constructor
     * argument null.
     */
    private static AsOtherIdDomainHolder domain(String root, String organizationRoot) {
        return new AsOtherIdDomainHolder(root, organizationRoot, null, null, null, null, null, null, null, null);
    }

    @Test
    void hl7v2MapperKeepsAsOtherIdDomainsByOrganizationRoot() {
        HL7v2MapperConfigurationHolder config = new HL7v2MapperConfigurationHolder();
        // Before the first add, the list is null rather than empty.
        assertNull(config.getAsOtherIdDomains());
        AsOtherIdDomainHolder a = domain("1.2.1", "9.1");
        AsOtherIdDomainHolder b = domain("1.2.2", "9.2");
        config.addAsOtherIdDomain(a);
        config.addAsOtherIdDomain(b);
        // A domain without an organization root and a null domain are both dropped, so the list
        // keeps only a and b.
        config.addAsOtherIdDomain(domain("1.2.3", null));
        config.addAsOtherIdDomain(null);
        assertEquals(Set.of(a, b), new HashSet<>(config.getAsOtherIdDomains()));
        assertSame(a, config.getAsOtherIdDomain("9.1"));
        // Lookup goes by organization root, not by domain root: 1.2.1 is a's domain root and finds
        // nothing.
        assertNull(config.getAsOtherIdDomain("1.2.1"));

        // The copy is independent: removing 9.1 from it leaves the original with both domains.
        // remove returns true once, then false for the same root and for null.
        HL7v2MapperConfigurationHolder copy = new HL7v2MapperConfigurationHolder(config);
        assertTrue(copy.removeAsOtherIdDomain("9.1"));
        assertFalse(copy.removeAsOtherIdDomain("9.1"));
        assertFalse(copy.removeAsOtherIdDomain(null));
        assertEquals(List.of(b), copy.getAsOtherIdDomains());
        assertSame(a, config.getAsOtherIdDomain("9.1"));
        assertEquals(2, config.getAsOtherIdDomains().size());
    }

    @Test
    void asOtherIdDomainBuildsItsHl7v3DataTypes() {
        AsOtherIdDomain d = new AsOtherIdDomainHolder("1.2.1", "9.1", "Clinic", null, "Main St", "Graz", null, "8010", null, "AT");
        assertEquals("1.2.1", d.getDomain().getRoot());
        // No extension is given, so the value is null.
        assertNull(d.getDomain().getValue());
        assertEquals("9.1", d.getOrganizationId().getRoot());
        assertEquals(List.of("Clinic"), d.getOrganizationName().getParts());
        // Only the non-null address arguments become parts, and the parts keep the order of the
        // constructor arguments: four of them here.
        assertEquals(List.of("streetName", "city", "postalCode", "country"),
                List.copyOf(d.getOrganizationAddress().getParts().keySet()));
        assertEquals("Graz", d.getOrganizationAddress().getParts().get("city"));
    }

    @Test
    void mapperConfigurationsReportTheirVersionAndDefaults() {
        // Both mappers are built with a null argument and still report their version and true
        // defaults.
        HL7FhirMapperConfiguration fhir = new HL7FhirMapperConfigurationHolder(null);
        assertEquals(HL7Version.FHIR, fhir.getHL7Version());
        assertTrue(fhir.isResourceIdRequired() && fhir.useV3Merge() && fhir.normalizeTelecom());

        HL7MapperConfiguration v2mapper = new HL7v2MapperConfigurationHolder(null);
        assertEquals(HL7Version.HL7V2, v2mapper.getHL7Version());
        HL7v2MapperConfigurationHolder v2 = (HL7v2MapperConfigurationHolder) v2mapper;
        assertTrue(v2.isAcademicDegreeAsSuffixQualifierMappingEnabled());
        assertFalse(v2.isUseMultipleTelecomFields() || v2.isPatientAliasMappingEnabled());
        assertTrue(v2.getDefaultIdValues().isEmpty());
        // The getter returns the same list object on every call.
        assertSame(v2.getAcDegreePrefixValues(), v2.getAcDegreePrefixValues());
    }

    @Test
    void holderRulesSslFallbackAndLogLevel() {
        // SSL counts as possible only when both certificates are set and both passwords are
        // non-empty; empty byte arrays count as set. Trace: with no trusted password it is false,
        // with "" false, with "t" true, and after the private certificate is cleared false again.
        SSLConfigurationHolder ssl = new SSLConfigurationHolder();
        ssl.setPrivateCertificate(new byte[0]);
        ssl.setTrustedCertificate(new byte[0]);
        ssl.setPrivateCertificatePassword("p");
        assertFalse(ssl.isSSLPossible());
        ssl.setTrustedCertificatePassword("");
        assertFalse(ssl.isSSLPossible());
        ssl.setTrustedCertificatePassword("t");
        assertTrue(ssl.isSSLPossible());
        ssl.setPrivateCertificate(null);
        assertFalse(ssl.isSSLPossible());

        // With the flag false, an unknown name and a null name both fall back to EXACTMATCH; with
        // the SimilarityFunction overload, a null function and the flag true, it stays null.
        assertEquals(SimilarityFunction.EXACTMATCH, new DemographicAttributeHolder("name", 1.0, "soundex", false).getSimilarityFunction());
        // The cast picks the String overload; an uncast null would be ambiguous between the two
        // constructors.
        assertEquals(SimilarityFunction.EXACTMATCH, new DemographicAttributeHolder("name", 1.0, (String) null, false).getSimilarityFunction());
        assertNull(new DemographicAttributeHolder("name", 1.0, (SimilarityFunction) null, true).getSimilarityFunction());

        LoggingConfigurationHolder logging = new LoggingConfigurationHolder();
        // The level starts at INFO, and setting null returns it to INFO instead of storing null.
        assertEquals(Level.INFO, logging.getLogLevel());
        logging.setLogLevel(Level.FINE);
        assertEquals(Level.FINE, logging.getLogLevel());
        logging.setLogLevel(null);
        assertEquals(Level.INFO, logging.getLogLevel());
    }
}
