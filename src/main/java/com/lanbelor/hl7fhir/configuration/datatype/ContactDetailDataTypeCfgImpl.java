/*
 * From a ContactDetail node's children, takes the first String child as the name and all
 * ContactPoint children as the contact points.
 */
package com.lanbelor.hl7fhir.configuration.datatype;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Configuration of FHIR ContactDetail datatype
 */
public class ContactDetailDataTypeCfgImpl 
extends SusiResourceImpl
{
    private static final long serialVersionUID = 1L;

    /**
     * The first StringDataTypeCfgImpl child in child order; any later String children are ignored,
     * and the field is null when there is none.
     */
    private StringDataTypeCfgImpl                   name;
    /**
     * May be empty when there are no ContactPoint children.
     */
    private List<ContactPointDataTypeCfgImpl>   contactPoints;



    @Override
    public void afterInitCS() 
    throws CodeSystemException 
    {
        ArrayList<CodeObject> dataTypeList = this.getChilds();
        
        // When getChilds returns null, both fields stay null rather than becoming an empty name
        // and list.
        if( dataTypeList != null) {
            this.name = dataTypeList.stream()
                .filter( StringDataTypeCfgImpl.class::isInstance )
                .map( StringDataTypeCfgImpl.class::cast )
                .findFirst().orElse( null );
            
            this.contactPoints = dataTypeList.stream()
                .filter( ContactPointDataTypeCfgImpl.class::isInstance )
                .map( ContactPointDataTypeCfgImpl.class::cast )
                .collect( Collectors.toList() );
        }
    }


    public StringDataTypeCfgImpl    getName() { return this.name; }
    public List<ContactPointDataTypeCfgImpl>    getContactPoints() { return this.contactPoints; }
    
}
