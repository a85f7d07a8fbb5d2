/*
 * Reads a FHIR code configuration node. It validates the optional value and defaultValue
 * attributes against the code pattern, storing each that is valid, and reads the isMandatory flag.
 */
package com.lanbelor.hl7fhir.configuration.datatype;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.util.regex.Pattern;

/**
 * Configuration of FHIR Code datatype
 */
public class CodeDataTypeCfgImpl 
extends SusiResourceImpl
{
    private static final long serialVersionUID = 1L;

    private String      value;
    private String      defaultValue;
    private boolean     isMandatory;
    /**
     * Pattern.matches must cover the whole string: runs of non-whitespace separated by single
     * whitespace characters. "home phone" matches; "", " home" and "home  phone" do not.
     */
    private static final String regex = "[^\\s]+(\\s[^\\s]+)*";


    @Override
    public void afterInitCS() 
    throws CodeSystemException
    {
        // An absent attribute (null) leaves the field null. A present but invalid one throws
        // before assignment, so the field never holds an invalid string.
        String value = this.getAttrVal( "value" );
        if( value != null ){
            if( !Pattern.matches( regex, value ) )
                throw new CodeSystemException( "'value' attribute does not match FHIR Code dataType regex" );
            this.value = value;
        }
        
        String defaultValue = this.getAttrVal( "defaultValue" );
        if( defaultValue != null ){
            if( !Pattern.matches( regex, defaultValue ) )
                throw new CodeSystemException( "'defaultValue' attribute does not match FHIR Code dataType regex" );
            this.defaultValue = defaultValue;
        }

        this.isMandatory = this.getAttrValBool( "isMandatory" );
    }


    /**
     * Returns the field set from the 'value' attribute, or null when that attribute was absent.
     */
    public String       getCodeValue() { return this.value; }
    public String       getDefaultValue() { return this.defaultValue; }
    public boolean      isMandatory() { return this.isMandatory; }
    
}
