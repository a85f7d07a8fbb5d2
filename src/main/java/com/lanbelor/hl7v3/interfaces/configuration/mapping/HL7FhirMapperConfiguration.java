package com.lanbelor.hl7v3.interfaces.configuration.mapping;

import com.lanbelor.hl7v3.interfaces.configuration.HL7MapperConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.HL7Version;
import com.lanbelor.hl7v3.interfaces.configuration.IdentityDomain;

import java.util.List;

/***
 * Holds configuration of HL7V3-FHIR mapper
 */
public interface HL7FhirMapperConfiguration extends HL7MapperConfiguration {
    /**
     * List of domains (reffered as subjectId in PRPA_IN201303UV+recordTarget.patient.id+id+name) 
     * which is used to generate value for resource_id in FHIR resource
     * @return
     */
    List<IdentityDomain> getSourceDomains();

    /**
     * Defines if FHIR resource_id is required.
     * User can turn off generating resource id from identityDomains and
     * with turning it off, id custom formula can be used in mapping.xml
     * @return
     */
    default boolean isResourceIdRequired() {
        // Default on. HL7FhirMapperConfigurationHolder does not override this, so it always
        // requires a resource id.
        return true;
    }

    /**
     * Defines if V3 merge pipe approach should be used (V3 bot will remove successor and mark replacement),
     * or if replacement should be put as successor (this is default for HL7v2)
     * @return
     */
    default boolean useV3Merge() {
        return true;
    }

    /**
     * Defines if phone numbers should be formatted so that telecom tags have URL value.
     * @return
     */
    default boolean normalizeTelecom() {
        return true;
    }
    
    /**
     * Returns as FHIR HL7 version
     */    
    @Override
    default HL7Version getHL7Version() { 
        // Fixed for every FHIR mapper configuration. The HL7v2 configuration returns HL7V2
        // instead.
        return HL7Version.FHIR;
    }

}
