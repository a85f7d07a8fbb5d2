package com.lanbelor.hl7v3.interfaces.configuration.mapping;

import com.lanbelor.hl7v3.ws.common.AD;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.common.ON;

/**
 * Represents information about domain to be placed in register to fill asOtherIds tag.
 */
@SuppressWarnings("squid:S1214")
public interface AsOtherIdDomain {
    /**
     *  The assigning authority for the identifier.
     *  The value of this attribute represents the identifier system for the identifier (not the identifier vale). 
     */
    public II getDomain();
    
    /**
     *  Details about organization which is in charge of assigning authority for the identifier.
     */
    public II getOrganizationId();
    
    /**
     *  name of organization which is in charge of assigning authority for the identifier.
     */
    public ON getOrganizationName();

    /**
     *  address of organization which is in charge of assigning authority for the identifier.
     */
    public AD getOrganizationAddress();
    
}
