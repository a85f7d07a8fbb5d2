/*
 * Holds FHIR mapper settings: the source domain list given to the constructor, plus the merge and
 * telecom flags. The flags start true like the interface defaults and can be switched off by
 * setter. isResourceIdRequired and getHL7Version are not overridden, so they keep the interface
 * results true and FHIR.
 */
package com.lanbelor.hl7v3.interfaces.configuration.mapping.holder;

import com.lanbelor.hl7v3.interfaces.configuration.IdentityDomain;
import com.lanbelor.hl7v3.interfaces.configuration.mapping.HL7FhirMapperConfiguration;

import java.util.List;

public class HL7FhirMapperConfigurationHolder implements HL7FhirMapperConfiguration {
    /**
     * Stored as passed, with no copy, and null is accepted.
     */
    private List<IdentityDomain> sourceDomains = null;
    private boolean useV3Merge = true;
    private boolean normalizeTelecom = true;

    public HL7FhirMapperConfigurationHolder(List<IdentityDomain> sourceDomains) {
        this.sourceDomains = sourceDomains;
    }

    @Override
    public List<IdentityDomain> getSourceDomains() {
        return sourceDomains;
    }

    public void setSourceDomains(List<IdentityDomain> sourceDomains) {
        this.sourceDomains = sourceDomains;
    }

    @Override
    public boolean useV3Merge() {
        return useV3Merge;
    }

    public void setUseV3Merge(boolean useV3Merge) {
        this.useV3Merge = useV3Merge;
    }

    @Override
    public boolean normalizeTelecom() {
        return normalizeTelecom;
    }

    public void setNormalizeTelecom(boolean normalizeTelecom) {
        this.normalizeTelecom = normalizeTelecom;
    }

}
