/*
 * From a ContactPoint node's children, finds the Code child keyed "use", the Code child keyed
 * "system" and the first String child. These give the contact point's use, system and value.
 */
package com.lanbelor.hl7fhir.configuration.datatype;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.util.ArrayList;

/**
 * Configuration of FHIR ContactPoint datatype
 */
public class ContactPointDataTypeCfgImpl 
extends SusiResourceImpl
{
    private static final long serialVersionUID = 1L;

    /**
     * Both Code fields are chosen by key, not by position, so the order of the Code children does
     * not matter.
     */
    private CodeDataTypeCfgImpl     use;
    private CodeDataTypeCfgImpl     system;
    private StringDataTypeCfgImpl      contactPointValue;

    

    @Override
    public void afterInitCS() 
    throws CodeSystemException 
    {
        ArrayList<CodeObject> dataTypeList = this.getChilds();
        
        // With no children at all, all three fields stay null.
        if( dataTypeList != null) {
            
            // The key must equal "use" exactly, case included. When several children match, the
            // first in child order wins; when none does, the field is null.
            this.use = dataTypeList.stream()
                .filter( CodeDataTypeCfgImpl.class::isInstance )
                .map( CodeDataTypeCfgImpl.class::cast )
                .filter( x -> x.getKey().equals( "use" ) )
                .findFirst().orElse( null );
            
            this.system = dataTypeList.stream()
                .filter( CodeDataTypeCfgImpl.class::isInstance )
                .map( CodeDataTypeCfgImpl.class::cast )
                .filter( x -> x.getKey().equals( "system" ) )
                .findFirst().orElse( null );
            
            // The String child is picked by type alone, whatever its key, so only the first String
            // child counts.
            this.contactPointValue = dataTypeList.stream()
                .filter( StringDataTypeCfgImpl.class::isInstance )
                .map( StringDataTypeCfgImpl.class::cast )
                .findFirst().orElse( null );
        }
    }


    public CodeDataTypeCfgImpl      getUse() { return this.use; }
    public CodeDataTypeCfgImpl      getSystem() { return this.system; }
    public StringDataTypeCfgImpl    getContactPointValue() { return this.contactPointValue; }

}
