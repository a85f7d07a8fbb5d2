/*
 * Validates a Coding configuration node. The code and defaultCode attributes are checked against
 * the code pattern, while display, system, their defaults and systemCheck are checked against the
 * looser string pattern. Each present, valid attribute is stored; an absent one leaves its field
 * null, and any invalid one throws CodeSystemException. A present code also requires display and
 * system, but the defaults carry no such pairing rule. hasDefaultValues records whether any of the
 * three defaults was given.
 */
package com.lanbelor.hl7fhir.configuration.datatype;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.util.regex.Pattern;

/**
 * Configuration of FHIR Coding datatype (system, code, display)
 */
public class CodingDataTypeCfgImpl 
extends SusiResourceImpl
{
    private static final long serialVersionUID = 1L;

    private String code;
    private String display;
    private String system;
    
    private String defaultCode;
    private String defaultDisplay;
    private String defaultSystem;
    /**
     * Set to true only in afterInitCS, when at least one default attribute is present.
     */
    private boolean hasDefaultValues = false;
    
    /**
     * Only checked as a string and stored here; it is not compared with system in this class.
     */
    private String systemCheck;
    
    /**
     * The same pattern as for the code type: "a b" matches, but "a  b" and a leading or trailing
     * space do not.
     */
    private static final String code_regex      = "[^\\s]+(\\s[^\\s]+)*";
    /**
     * Accepts one or more characters that are each a space, CR, LF, tab or non-whitespace. The
     * empty string, a form feed or a vertical tab fails, while "Home\nphone" passes.
     */
    private static final String string_regex    = "[ \\r\\n\\t\\S]+";


    @Override
    public void afterInitCS() 
    throws CodeSystemException
    {
        
        // The locals keep the raw attributes, so the code/display/system rule below depends on
        // which attributes were present.
        String code = this.getAttrVal( "code" );
        if( code != null ){
            if( !Pattern.matches( code_regex, code ) )
                throw new CodeSystemException( "'code' attribute does not match FHIR Coding dataType regex" );
            this.code = code;
        }
        
        String display = this.getAttrVal( "display" );
        if( display != null ){
            if( !Pattern.matches( string_regex, display ) )
                throw new CodeSystemException( "'display' attribute does not match FHIR Coding dataType regex" );
            this.display = display;
        }
        
        String system = this.getAttrVal( "system" );
        if( system != null ){
            if( !Pattern.matches( string_regex, system ) )
                throw new CodeSystemException( "'system' attribute does not match FHIR Coding dataType regex" );
            this.system = system;
        }
        
        // Runs after all three are validated. Example: code="M" with display set but no system
        // throws, even though each attribute on its own passed.
        if( code != null )
            if( display == null || system == null )
                throw new CodeSystemException( "'display' and 'system' cannot be null if 'code'["+code+"] has value." );
                
        String defaultCode = this.getAttrVal( "defaultCode" );
        if( defaultCode != null ){
            if( !Pattern.matches( code_regex, defaultCode ) )
                throw new CodeSystemException( "'defaultCode' attribute does not match FHIR Coding dataType regex" );
            this.defaultCode = defaultCode;
            // Any one default is enough: with only defaultSystem present, hasDefaultValues is true
            // while defaultCode and defaultDisplay stay null.
            this.hasDefaultValues = true;
        }
                    
        String defaultDisplay = this.getAttrVal( "defaultDisplay" );
        if( defaultDisplay != null ){
            if( !Pattern.matches( string_regex, defaultDisplay ) )
                throw new CodeSystemException( "'defaultDisplay' attribute does not match FHIR Coding dataType regex" );
            this.defaultDisplay = defaultDisplay;
            this.hasDefaultValues = true;
        }
        
        String defaultSystem = this.getAttrVal( "defaultSystem" );
        if( defaultSystem != null ){
            if( !Pattern.matches( string_regex, defaultSystem ) )
                throw new CodeSystemException( "'defaultSystem' attribute does not match FHIR Coding dataType regex" );
            this.defaultSystem = defaultSystem;
            this.hasDefaultValues = true;
        }
        
        String systemCheck = this.getAttrVal( "systemCheck" );
        if( systemCheck != null ){
            if( !Pattern.matches( string_regex, systemCheck ) )
                throw new CodeSystemException( "'systemCheck' attribute does not match FHIR Coding dataType regex" );
            this.systemCheck = systemCheck;
        }
    }


    public String  getCode() { return this.code; }
    public String  getDisplay() { return this.display; }
    public String  getSystem() { return this.system; }

    public String  getDefaultCode() { return this.defaultCode; }
    public String  getDefaultDisplay() { return this.defaultDisplay; }
    public String  getDefaultSystem() { return this.defaultSystem; }
    /**
     * False unless afterInitCS found at least one of defaultCode, defaultDisplay or defaultSystem.
     */
    public boolean hasDefaultValues() { return this.hasDefaultValues; }

    public String  getSystemCheck() { return this.systemCheck; }
    
}
