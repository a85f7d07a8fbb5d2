/*
 * Reads a FHIR uri configuration node, storing its value and defaultValue attributes once each is
 * free of whitespace.
 */
package com.lanbelor.hl7fhir.configuration.datatype;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.util.regex.Pattern;

/**
 *
 *  Uri : build-in
 *  
 *  regex: \S*
 * 
 */
public class UriDataTypeCfgImpl 
extends SusiResourceImpl
{
    private static final long serialVersionUID = 1L;

    /**
     * Null when the attribute is absent; otherwise a string that holds no whitespace.
     */
    private String  value;
    private String  defaultValue;

    //regex: \S*
    private static final String regex = "\\S*";
    
    
    public UriDataTypeCfgImpl()
    {
        super();
    }

    
    @Override
    public void afterInitCS() 
    throws CodeSystemException 
    {
        String value = this.getAttrVal( "value" );
        if( value != null ){
            if( !Pattern.matches( regex, value ) )
                throw new CodeSystemException( "'value' attribute does not match FHIR Uri dataType regex" );
            this.value = value;
        }
        
        String defaultValue = this.getAttrVal( "defaultValue" );
        if( defaultValue != null ){
            if( !Pattern.matches( regex, defaultValue ) )
                throw new CodeSystemException( "'defaultValue' attribute does not match FHIR Uri dataType regex" );
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Overrides the inherited getValue so that it returns the validated uri value, or null when
     * the attribute was absent.
     */
    @Override
    public String   getValue() { return this.value; }

    public String   getDefaultValue() { return this.defaultValue; }
}
