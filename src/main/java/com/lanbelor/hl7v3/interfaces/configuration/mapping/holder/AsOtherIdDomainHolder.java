/*
 * Holds one asOtherIds domain as plain strings: a domain root, an organization root and name, and
 * seven address parts. They become HL7 data types only when the AsOtherIdDomain getters are
 * called. Values come in through the ten-argument constructor or the setters, and neither checks
 * them, so any field may be null or empty. The getters for II, ON and AD call a creator class with
 * the stored strings on every call, so a setter change shows up in the next result. equals and
 * hashCode both cover all ten fields, so two holders with the same strings count as the same
 * domain.
 */
package com.lanbelor.hl7v3.interfaces.configuration.mapping.holder;

import com.lanbelor.hl7v3.datatype.creators.AddressCreator;
import com.lanbelor.hl7v3.datatype.creators.IdentifierCreator;
import com.lanbelor.hl7v3.datatype.creators.NameCreator;
import com.lanbelor.hl7v3.interfaces.configuration.mapping.AsOtherIdDomain;
import com.lanbelor.hl7v3.ws.common.AD;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.ON;

/**
 * Default implementation of AsOtherIdDomain.
 */
public class AsOtherIdDomainHolder implements AsOtherIdDomain 
{
    /**
     * Root of the identifier system this entry describes; getDomain passes it as the first
     * argument to IdentifierCreator.
     */
    private String domainRootID;   
    /**
     * Identity of the scoping organization: the root feeds getOrganizationId and the name feeds
     * getOrganizationName.
     */
    private String scopingOrganizationRootID, scopingOrganizationName;
    /**
     * Address parts of the scoping organization, handed to AddressCreator in a fixed positional
     * order by getOrganizationAddress.
     */
    private String scopingOrganizationStreetAddressLine, scopingOrganizationStreetName, scopingOrganizationCity, scopingOrganizationState,scopingOrganizationPostalCode, scopingOrganizationCounty,scopingOrganizationCountry;

    /**
     * Constructs simple holder instance of AsOtherIdDomain.
     */
    public AsOtherIdDomainHolder() {
    }
    
    /**
     * Constructs simple holder instance of AsOtherIdDomain with values from params.
     * @param domainRootID
     * @param scopingOrganizationRootID for II
     * @param scopingOrganizationName for ON
     * @param scopingOrganizationStreetAddressLine for AD
     * @param scopingOrganizationStreetName for AD
     * @param scopingOrganizationCity for AD
     * @param scopingOrganizationState for AD
     * @param scopingOrganizationPostalCode for AD
     * @param scopingOrganizationCounty for AD
     * @param scopingOrganizationCountry for AD
     */
    public AsOtherIdDomainHolder(String domainRootID, String scopingOrganizationRootID, String scopingOrganizationName, String scopingOrganizationStreetAddressLine, String scopingOrganizationStreetName
        , String scopingOrganizationCity, String scopingOrganizationState, String scopingOrganizationPostalCode, String scopingOrganizationCounty, String scopingOrganizationCountry) 
    {
        // Each argument is stored as given, with no null or format check; the no-argument
        // constructor leaves all ten fields null instead.
        this.domainRootID = domainRootID;
        this.scopingOrganizationRootID = scopingOrganizationRootID;
        this.scopingOrganizationName = scopingOrganizationName;
        this.scopingOrganizationStreetAddressLine = scopingOrganizationStreetAddressLine;
        this.scopingOrganizationStreetName = scopingOrganizationStreetName;
        this.scopingOrganizationCity = scopingOrganizationCity;
        this.scopingOrganizationState = scopingOrganizationState;
        this.scopingOrganizationPostalCode = scopingOrganizationPostalCode;
        this.scopingOrganizationCounty = scopingOrganizationCounty;
        this.scopingOrganizationCountry = scopingOrganizationCountry;
    }
    
    /**
     * @return the domainRootID
     */
    public String getDomainRootID() {
        return domainRootID;
    }

    /**
     * @param domainRootID the domainRootID to set
     */
    public void setDomainRootID(String domainRootID) {
        // Changing this after the holder has been put in a HashSet or used as a HashMap key
        // changes hashCode, so the holder can no longer be found there; the same holds for every
        // setter in the class.
        this.domainRootID = domainRootID;
    }

    /**
     * @return the scopingOrganizationRootID
     */
    public String getScopingOrganizationRootID() {
        return scopingOrganizationRootID;
    }

    /**
     * @param scopingOrganizationRootID the scopingOrganizationRootID to set
     */
    public void setScopingOrganizationRootID(String scopingOrganizationRootID) {
        this.scopingOrganizationRootID = scopingOrganizationRootID;
    }

    /**
     * @return the scopingOrganizationName
     */
    public String getScopingOrganizationName() {
        return scopingOrganizationName;
    }

    /**
     * @param scopingOrganizationName the scopingOrganizationName to set
     */
    public void setScopingOrganizationName(String scopingOrganizationName) {
        this.scopingOrganizationName = scopingOrganizationName;
    }

    /**
     * @return the scopingOrganizationStreetAddressLine
     */
    public String getScopingOrganizationStreetAddressLine() {
        return scopingOrganizationStreetAddressLine;
    }

    /**
     * @param scopingOrganizationStreetAddressLine the scopingOrganizationStreetAddressLine to set
     */
    public void setScopingOrganizationStreetAddressLine(String scopingOrganizationStreetAddressLine) {
        this.scopingOrganizationStreetAddressLine = scopingOrganizationStreetAddressLine;
    }

    /**
     * @return the scopingOrganizationStreetName
     */
    public String getScopingOrganizationStreetName() {
        return scopingOrganizationStreetName;
    }

    /**
     * @param scopingOrganizationStreetName the scopingOrganizationStreetName to set
     */
    public void setScopingOrganizationStreetName(String scopingOrganizationStreetName) {
        this.scopingOrganizationStreetName = scopingOrganizationStreetName;
    }

    /**
     * @return the scopingOrganizationCity
     */
    public String getScopingOrganizationCity() {
        return scopingOrganizationCity;
    }

    /**
     * @return the scopingOrganizationState
     */
    public String getScopingOrganizationState() {
        return scopingOrganizationState;
    }

    /**
     * @param scopingOrganizationState the scopingOrganizationState to set
     */
    public void setScopingOrganizationState(String scopingOrganizationState) {
        this.scopingOrganizationState = scopingOrganizationState;
    }

    /**
     * @param scopingOrganizationCity the scopingOrganizationCity to set
     */
    public void setScopingOrganizationCity(String scopingOrganizationCity) {
        this.scopingOrganizationCity = scopingOrganizationCity;
    }

    /**
     * @return the scopingOrganizationPostalCode
     */
    public String getScopingOrganizationPostalCode() {
        return scopingOrganizationPostalCode;
    }

    /**
     * @param scopingOrganizationPostalCode the scopingOrganizationPostalCode to set
     */
    public void setScopingOrganizationPostalCode(String scopingOrganizationPostalCode) {
        this.scopingOrganizationPostalCode = scopingOrganizationPostalCode;
    }

    /**
     * @return the scopingOrganizationCounty
     */
    public String getScopingOrganizationCounty() {
        return scopingOrganizationCounty;
    }

    /**
     * @param scopingOrganizationCounty the scopingOrganizationCounty to set
     */
    public void setScopingOrganizationCounty(String scopingOrganizationCounty) {
        this.scopingOrganizationCounty = scopingOrganizationCounty;
    }

    /**
     * @return the scopingOrganizationCountry
     */
    public String getScopingOrganizationCountry() {
        return scopingOrganizationCountry;
    }

    /**
     * @param scopingOrganizationCountry the scopingOrganizationCountry to set
     */
    public void setScopingOrganizationCountry(String scopingOrganizationCountry) {
        this.scopingOrganizationCountry = scopingOrganizationCountry;
    }

    /**
     * Any field added to the class must go into both hashCode and equals, so that equal holders
     * keep giving equal hashes in hashed collections.
     */
    @Override
    public int hashCode() {
        // Folds all ten fields, the same set equals compares, into one hash with the usual 31
        // multiplier, a null field adding 0. With every field null, result goes 1, 31, 961 and
        // onward, multiplied by 31 at each of the ten steps, with int overflow wrapping silently.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((domainRootID == null) ? 0 : domainRootID.hashCode());
        result = prime * result + ((scopingOrganizationCity == null) ? 0 : scopingOrganizationCity.hashCode());
        result = prime * result + ((scopingOrganizationCountry == null) ? 0 : scopingOrganizationCountry.hashCode());
        result = prime * result + ((scopingOrganizationCounty == null) ? 0 : scopingOrganizationCounty.hashCode());
        result = prime * result + ((scopingOrganizationName == null) ? 0 : scopingOrganizationName.hashCode());
        result = prime * result + ((scopingOrganizationPostalCode == null) ? 0 : scopingOrganizationPostalCode.hashCode());
        result = prime * result + ((scopingOrganizationRootID == null) ? 0 : scopingOrganizationRootID.hashCode());
        result = prime * result + ((scopingOrganizationState == null) ? 0 : scopingOrganizationState.hashCode());
        result = prime * result + ((scopingOrganizationStreetAddressLine == null) ? 0 : scopingOrganizationStreetAddressLine.hashCode());
        result = prime * result + ((scopingOrganizationStreetName == null) ? 0 : scopingOrganizationStreetName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity, null and exact-class checks come first; because getClass is used rather than
        // instanceof, a subclass instance never equals a plain AsOtherIdDomainHolder.
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        AsOtherIdDomainHolder other = (AsOtherIdDomainHolder) obj;
        // A field pair matches when both are null or both hold equal strings; the first mismatch
        // returns false, and the order of the checks does not change the result.
        if (domainRootID == null) {
            if (other.domainRootID != null) return false;
        } else if (!domainRootID.equals(other.domainRootID)) return false;
        if (scopingOrganizationCity == null) {
            if (other.scopingOrganizationCity != null) return false;
        } else if (!scopingOrganizationCity.equals(other.scopingOrganizationCity)) return false;
        if (scopingOrganizationCountry == null) {
            if (other.scopingOrganizationCountry != null) return false;
        } else if (!scopingOrganizationCountry.equals(other.scopingOrganizationCountry)) return false;
        if (scopingOrganizationCounty == null) {
            if (other.scopingOrganizationCounty != null) return false;
        } else if (!scopingOrganizationCounty.equals(other.scopingOrganizationCounty)) return false;
        if (scopingOrganizationName == null) {
            if (other.scopingOrganizationName != null) return false;
        } else if (!scopingOrganizationName.equals(other.scopingOrganizationName)) return false;
        if (scopingOrganizationPostalCode == null) {
            if (other.scopingOrganizationPostalCode != null) return false;
        } else if (!scopingOrganizationPostalCode.equals(other.scopingOrganizationPostalCode)) return false;
        if (scopingOrganizationRootID == null) {
            if (other.scopingOrganizationRootID != null) return false;
        } else if (!scopingOrganizationRootID.equals(other.scopingOrganizationRootID)) return false;
        if (scopingOrganizationState == null) {
            if (other.scopingOrganizationState != null) return false;
        } else if (!scopingOrganizationState.equals(other.scopingOrganizationState)) return false;
        if (scopingOrganizationStreetAddressLine == null) {
            if (other.scopingOrganizationStreetAddressLine != null) return false;
        } else if (!scopingOrganizationStreetAddressLine.equals(other.scopingOrganizationStreetAddressLine)) return false;
        if (scopingOrganizationStreetName == null) {
            if (other.scopingOrganizationStreetName != null) return false;
        } else if (!scopingOrganizationStreetName.equals(other.scopingOrganizationStreetName)) return false;
        return true;
    }

    @Override
    public II getDomain() {
        // Only the stored root is given to IdentifierCreator, with the second argument always
        // null. The default getAsOtherIdDomain in HL7v2MapperConfiguration compares the requested
        // domain with getDomain().getRoot(), so this runs for each listed entry during that
        // lookup.
        return IdentifierCreator.createIdentifier(this.domainRootID, null);
    }

    @Override
    public II getOrganizationId() {
        // HL7v2MapperConfigurationHolder.addAsOtherIdDomain keys its table on
        // getOrganizationId().getRoot() and calls this up to three times per add, so the root
        // built from scopingOrganizationRootID decides where an entry is stored.
        return IdentifierCreator.createIdentifier(this.scopingOrganizationRootID, null);
    }

    @Override
    public ON getOrganizationName() {
        // Passes the stored name with a null second argument and ON.class, which fixes the result
        // type as ON.
        return NameCreator.createName(this.scopingOrganizationName, null, ON.class);
    }

    @Override
    public AD getOrganizationAddress() {
        // Argument order matters: street address line, street name, city, state, postal code,
        // county, country, then three nulls. Swapping two strings here would put values into the
        // wrong address parts without any error.
        return AddressCreator.createAddress(this.scopingOrganizationStreetAddressLine, this.scopingOrganizationStreetName,
            this.scopingOrganizationCity, this.scopingOrganizationState, this.scopingOrganizationPostalCode, this.scopingOrganizationCounty,
            this.scopingOrganizationCountry, null, null, null);
    }


    
}
