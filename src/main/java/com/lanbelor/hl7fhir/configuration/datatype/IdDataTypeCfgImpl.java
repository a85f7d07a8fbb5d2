/*
 * Reads an id configuration node: an optional structure attribute, which must be one of the
 * structures constants, and the generateIdIfNull and isBase64Encoded flags. It also offers a
 * static check of id strings against the FHIR id pattern.
 */
package com.lanbelor.hl7fhir.configuration.datatype;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Configuration of FHIR id datatype
 * 
 * ID Regex:"[A-Za-z0-9\-\.]{1,64}"
 * 
 * The optional 'structure' attribute must be one of {@link structures}.
 */
public class IdDataTypeCfgImpl 
extends SusiResourceImpl
{
    private static final long serialVersionUID = 1L;

    /**
     * Whole-string match of 1 to 64 letters, digits, '-' or '.'. "abc-1.2" matches, while "abc_1",
     * "" and any 65-character string do not.
     */
    private static final String regex   = "[A-Za-z0-9\\-\\.]{1,64}";
    
    public enum structures 
    {
        CODE_SYSTEM,
        EXT_ROOT,
        EXT,
        ROOT
    }
    
    /**
     * Either null or the exact name of one of the structures constants.
     */
    private String  structure;
    private boolean generateIdIfNull;
    private boolean isBase64Encoded;


    @Override
    public void afterInitCS() 
    throws CodeSystemException 
    {
        this.structure = this.getAttrVal( "structure" );
        
        if( structure != null ){
            try{
                // valueOf is case-sensitive: "ROOT" is accepted, while "root" throws
                // IllegalArgumentException, which is turned into a CodeSystemException listing the
                // allowed values.
                structures.valueOf( structure );
                
            }
            catch( IllegalArgumentException e ){
                throw new CodeSystemException( "Invalid structure for id data type, use one of "+Arrays.asList( structures.values() ) );
            }
        } 
        
        // The flags are read whether or not structure is present; true is passed as the second
        // argument to getAttrValBool.
        this.generateIdIfNull = this.getAttrValBool( "generateIdIfNull" , true );
        this.isBase64Encoded  = this.getAttrValBool( "isBase64Encoded" , true ); 
    }

    public String           getStructure() { return this.structure; }
    public boolean          isGenerateIdIfNull() { return this.generateIdIfNull; }
    public boolean          isBase64Encoded() { return this.isBase64Encoded; }

    public static boolean validateId( String id )
    {
        // Checks only the format and does no lookup. A null id makes Pattern.matches throw
        // NullPointerException.
        return Pattern.matches( regex, id );
    }
}
