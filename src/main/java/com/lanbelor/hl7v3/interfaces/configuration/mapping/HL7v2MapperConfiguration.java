package com.lanbelor.hl7v3.interfaces.configuration.mapping;

import com.lanbelor.hl7v3.interfaces.configuration.HL7MapperConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.HL7Version;

import java.util.List;

/***
 * Holds configuration of HL7V3-HL7v2 mapper
 */
public interface HL7v2MapperConfiguration extends HL7MapperConfiguration {
    /**
     * Configuration key names. Changing one of these strings changes which configuration entry is
     * read, so keep each constant's value as it stands.
     */
    @SuppressWarnings("javadoc")
    String STREET_USED_TAG_CONF_KEY = "STREET_PATH"; 
    @SuppressWarnings("javadoc")
    String USE_MUTILPLE_TELECOM_FIELDS_TAG_CONF_KEY = "USE_MUTILPLE_TELECOM_FIELDS"; 
    @SuppressWarnings("javadoc")
    String USE_UNFORMATTED_TELECOM_NUMBER_KEY = "USE_UNFORMATTED_TELECOM_NUMBER";
    @SuppressWarnings("javadoc") 
    String ACCOUNT_NUMBER_ROOT_CONF_KEY = "ACCOUNT_NUMBER_ROOT"; 
    @SuppressWarnings("javadoc")
    String SOCIAL_SECURITY_NUMBER_ROOT_CONF_KEY = "SOCIAL_SECURITY_NUMBER_ROOT";
    @SuppressWarnings("javadoc") 
    String ENABLE_PATIENT_ALIAS_MAPPING_CONF_KEY = "ENABLE_PATIENT_ALIAS_MAPPING";
    @SuppressWarnings("javadoc")
    String ENABLE_PERSONAL_RELATIONSHIP_NAME_MAPPING_CONF_KEY = "ENABLE_PERSONAL_RELATIONSHIP_NAME_MAPPING";   
    @SuppressWarnings("javadoc")
    String DEFAULT_ID_VALUES_CONF_KEY = "DEFAULT_ID_VALUES";
    @SuppressWarnings("javadoc")
    String PDQ_QUERY_ROOT_KEY = "PDQ_QUERY_ROOT";
    @SuppressWarnings("javadoc")
    String ENABLE_AC_DEGREE_AS_SUFFIX_QUALIFIER_MAPPING_KEY = "ENABLE_AC_DEGREE_AS_SUFFIX_QUALIFIER_MAPPING";
    @SuppressWarnings("javadoc")
    String AC_DEGREE_PREFIX_VALUES_KEY = "AC_DEGREE_PREFIX_VALUES";
    
    /**
     * Use multiple fields in TELECOM (extended cda_telecom:PID-13 used)
     * @return
     */
    boolean isUseMultipleTelecomFields();
    
    /**
     * CDA telephone number will not be forcibly formatted as per CDA requirements when this property is true.
     * @return
     */
    boolean isUseUnformattedTelephoneNumber();
    
    /** 
     * Filters patient's accounts by OID as defined in configuration file (PID to patient/asOtherId)
     * @return
     */
    String getAccountNumberRoot(); 
    
    /** 
     * Filters patient's social security numbers by OID as defined in configuration file 
     * @return
     */
    String getSocialSecurityNumberRoot();
    
    /** 
     * Specifies how street was used (tag'StreetAddressLine' or forced as tag'StreetName')
     * @return
     */
    StreetTag getStreetTag(); 
    
    /** 
     * Specifies if ALIAS can be used to map to alias names in organizer
     * @return
     */
    boolean isPatientAliasMappingEnabled(); 
    
    /** 
     * Specifies if PID ME is used as personalRelationship names
     * @return
     */
    boolean isPersonalRelationshipNameMappingEnabled(); 
    
    /** 
     * List of strings which will be treated as if got through PID is/are 'not-coming' through real HL7v2 flow
     * @return
     */
    List<String> getDefaultIdValues(); 
    
    /** 
     * Value actually used for root="X" in II field
     * @return
     */
    public String getPdqQueryRoot();
    
    /**
     * Specifies if academic degree information can be used as suffix qualifier
     * @return
     */
    boolean isAcademicDegreeAsSuffixQualifierMappingEnabled(); 

    /**
     * List of academic degree prefix values
     * @return
     */
    public List<String> getAcDegreePrefixValues();

    /**
     * List of other HL7 ASOtherId domains.  
     * @return
     */
    List<AsOtherIdDomain> getAsOtherIdDomains(); 
        
    /**
     * Looks up a domain by the root of its getDomain() identifier. Returns null when domain is
     * null, the list is null or nothing matches. Every listed element must return a non-null
     * getDomain(), or the filter throws NullPointerException. If several elements match, findAny
     * may return any one of them.
     */
    default AsOtherIdDomain getAsOtherIdDomain(String domain) {
        AsOtherIdDomain ret = null;
        if(domain != null && getAsOtherIdDomains() != null) {
            ret = getAsOtherIdDomains().stream()
                .filter(x -> domain.equals(x.getDomain().getRoot()))
                .findAny()
                .orElse(null);
        }
        return ret;        
    }

    /**
     * Returns as HL7v2 HL7 version
     */             
    @Override
    default HL7Version getHL7Version() { 
        // Fixed for every HL7v2 mapper configuration.
        return HL7Version.HL7V2;
    }
}
