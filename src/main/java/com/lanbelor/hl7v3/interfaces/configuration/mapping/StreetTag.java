package com.lanbelor.hl7v3.interfaces.configuration.mapping;

/**
 * Specifies how street was used (tag'StreetAddressLine' or forced as tag'StreetName')
 */
public enum StreetTag {
    /**
     * Only two choices. An unset holder returns null rather than either value.
     */
    STREETADDRESSLINE, STREETNAME
}
