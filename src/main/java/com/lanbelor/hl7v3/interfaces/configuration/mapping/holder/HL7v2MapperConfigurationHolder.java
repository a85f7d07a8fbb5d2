/*
 * Holds HL7v2 mapper settings as mutable fields with setters, plus a table of asOtherIds domains
 * keyed by organization root. Everything starts false or null except academic-degree suffix
 * mapping, which starts true. The copy constructor builds a holder from another, giving it its own
 * id-value list and domain table while sharing the prefix list. getDefaultIdValues and
 * getAcDegreePrefixValues create an empty list on first call and keep it, so callers can add to
 * the returned list. The domain table is filled only through addAsOtherIdDomain.
 */
package com.lanbelor.hl7v3.interfaces.configuration.mapping.holder;

import com.lanbelor.hl7v3.interfaces.configuration.mapping.AsOtherIdDomain;
import com.lanbelor.hl7v3.interfaces.configuration.mapping.HL7v2MapperConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.mapping.StreetTag;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HL7v2MapperConfigurationHolder implements HL7v2MapperConfiguration {
    private boolean useMultipleTelecomFieldsEnabled = false;
    private boolean useUnformattedTelephoneNumber = false;
    private boolean patientAliasMappingEnabled = false;
    private boolean personalRelationshipNameMappingEnabled = false;
    private String accountNumberRoot = null; 
    private String socialSecurityNumberRoot = null; 
    private StreetTag streetTag = null;
    private String pdqQueryRoot = null;
    private List<String> defaultIdValues = null;
    private boolean academicDegreeAsSuffixQualifierMappingEnabled = true;
    private List<String> academicDegreePrefixValues = null;
    
    /**
     * Null until the first accepted addAsOtherIdDomain call; keys are organization id roots.
     * Hashtable rejects null keys and values, and the guard in addAsOtherIdDomain keeps them out.
     */
    private Hashtable<String,AsOtherIdDomain> asOtherIdDomains;
    
    public HL7v2MapperConfigurationHolder() { }
    public HL7v2MapperConfigurationHolder(HL7v2MapperConfigurationHolder other) {
        // A null source leaves every field at its declared default, the same as the no-argument
        // constructor.
        if(other != null) {
            this.useMultipleTelecomFieldsEnabled = other.useMultipleTelecomFieldsEnabled;
            this.useUnformattedTelephoneNumber = other.useUnformattedTelephoneNumber;
            this.patientAliasMappingEnabled = other.patientAliasMappingEnabled;
            this.personalRelationshipNameMappingEnabled = other.personalRelationshipNameMappingEnabled;
            this.accountNumberRoot = other.accountNumberRoot;
            this.socialSecurityNumberRoot = other.socialSecurityNumberRoot;
            this.streetTag = other.streetTag;
            this.pdqQueryRoot = other.pdqQueryRoot;
            // The id-value list and the domain table are copied into new containers, so adding or
            // removing in one holder does not touch the other; the AsOtherIdDomain objects inside
            // the table are still shared.
            if(other.defaultIdValues != null) {
                this.defaultIdValues = new ArrayList<String>(other.defaultIdValues);
            }
            this.academicDegreeAsSuffixQualifierMappingEnabled = other.academicDegreeAsSuffixQualifierMappingEnabled;
            // Assigned by reference, so both holders share one prefix list, and an add made
            // through either holder's getAcDegreePrefixValues is seen by both.
            this.academicDegreePrefixValues = other.academicDegreePrefixValues;
            if(other.asOtherIdDomains != null) {
                this.asOtherIdDomains = new Hashtable<>(other.asOtherIdDomains);
            }            
        }        
    }
    
    public boolean isUseMultipleTelecomFields() {
        return useMultipleTelecomFieldsEnabled;
    }
    
    public void setUseMultipleTelecomFields(boolean useMultipleTelecomFieldsEnabled) {
        this.useMultipleTelecomFieldsEnabled = useMultipleTelecomFieldsEnabled;
    }
    
    public boolean isUseUnformattedTelephoneNumber() {
        return useUnformattedTelephoneNumber;
    }
    
    public void setUseUnformattedTelephoneNumber(boolean useUnformattedTelephoneNumber) {
        this.useUnformattedTelephoneNumber = useUnformattedTelephoneNumber;
    }
    
    public String getAccountNumberRoot() {
        return accountNumberRoot;
    }
    public void setAccountNumberRoot(String accountNumberRoot) {
        this.accountNumberRoot = accountNumberRoot;
    }
    
    public String getSocialSecurityNumberRoot() {
        return socialSecurityNumberRoot;
    }
    public void setSocialSecurityNumberRoot(String socialSecurityNumberRoot) {
        this.socialSecurityNumberRoot = socialSecurityNumberRoot;
    }
    
    @Override
    public StreetTag getStreetTag() {
        return streetTag;
    }
    public void setStreetTag(StreetTag streetTag) {
        this.streetTag = streetTag;
    }
    
    public boolean isPatientAliasMappingEnabled() {
        return patientAliasMappingEnabled;
    }
    public void setPatientAliasMappingEnabled(boolean patientAliasMappingEnabled) {
        this.patientAliasMappingEnabled = patientAliasMappingEnabled;
    }
    
    public boolean isPersonalRelationshipNameMappingEnabled() {
        return personalRelationshipNameMappingEnabled;
    }
    public void setPersonalRelationshipNameMappingEnabled(boolean personalRelationshipNameMappingEnabled) {
        this.personalRelationshipNameMappingEnabled = personalRelationshipNameMappingEnabled;
    }
        
    public List<String> getDefaultIdValues() {
        // The new list is stored in the field, so the returned list is the live setting; after
        // setDefaultIdValues(null), the next call creates a fresh empty list.
        if(defaultIdValues == null){
            defaultIdValues = new ArrayList<>();
        }
        return defaultIdValues;
    }
    public void setDefaultIdValues(List<String> defaultIdValues) {
        this.defaultIdValues = defaultIdValues;
    }
    
    public String getPdqQueryRoot() {
        return pdqQueryRoot;
    }
    public void setPdqQueryRoot(String pdqQueryRoot) {
        this.pdqQueryRoot = pdqQueryRoot;
    }
    
    public boolean isAcademicDegreeAsSuffixQualifierMappingEnabled() {
        return academicDegreeAsSuffixQualifierMappingEnabled;
    }
    public void setAcademicDegreeAsSuffixQualifierMappingEnabled(boolean academicDegreeAsSuffixQualifierMappingEnabled) {
        this.academicDegreeAsSuffixQualifierMappingEnabled = academicDegreeAsSuffixQualifierMappingEnabled;
    }
    
    public List<String> getAcDegreePrefixValues() {
        if(academicDegreePrefixValues == null){
            academicDegreePrefixValues = new ArrayList<>();
        }
        return academicDegreePrefixValues;
    }
    public void setAcDegreePrefixValues(List<String> academicDegreePrefixValues) {
        this.academicDegreePrefixValues = academicDegreePrefixValues;
    }
    
    public void addAsOtherIdDomain(AsOtherIdDomain asOtherIdDomain) {
        // Entries with no organization id root are skipped silently. The key is
        // getOrganizationId().getRoot(), and a second domain with the same root replaces the
        // first.
        if(asOtherIdDomain != null && asOtherIdDomain.getOrganizationId() != null && asOtherIdDomain.getOrganizationId().getRoot() != null) {
            if(this.asOtherIdDomains == null) {
                this.asOtherIdDomains = new Hashtable<>();
            }
            this.asOtherIdDomains.put(asOtherIdDomain.getOrganizationId().getRoot(), asOtherIdDomain);
        }
    }
    
    /**
     * Replaces the interface's stream search on getDomain().getRoot() with a direct table lookup
     * by key, the organization id root used in addAsOtherIdDomain; a null argument or an empty
     * configuration gives null.
     */
    @Override
    public AsOtherIdDomain getAsOtherIdDomain(String asOtherIdDomainRootId) {
        AsOtherIdDomain res = null;
        if(asOtherIdDomainRootId != null && this.asOtherIdDomains != null) {
            res = this.asOtherIdDomains.get(asOtherIdDomainRootId);            
        }
        return res;
    }
    
    public boolean removeAsOtherIdDomain(String asOtherIdDomainRootId) {
        boolean ret = false;
        // Returns true only when the key was present and has been removed; a null key or a missing
        // table gives false and changes nothing.
        if(asOtherIdDomainRootId != null && this.asOtherIdDomains != null && this.asOtherIdDomains.containsKey(asOtherIdDomainRootId)) {
            this.asOtherIdDomains.remove(asOtherIdDomainRootId);
            ret = true;
        }
        return ret;
    }
    
    @Override
	public List<AsOtherIdDomain> getAsOtherIdDomains() {
		// Gives null if nothing was ever added, but an empty list once every entry has been
		// removed. The result is a new list, so changing it leaves the table as is, and its order
		// follows Hashtable iteration, not the order of addition.
		return asOtherIdDomains == null ? null : new ArrayList<>(asOtherIdDomains.values());
	}
}
