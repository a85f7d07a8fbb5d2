/*
 * Collects the Coding configuration children of a CodeableConcept node into a list, keeping child
 * order, and reads its isMandatory flag.
 */
package com.lanbelor.hl7fhir.configuration.datatype;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Configuration of FHIR CodeableConcept datatype, holding its Coding children
 */
public class CodeableConceptDataTypeCfgImpl 
extends SusiResourceImpl
{
    private static final long serialVersionUID = 1L;

    /**
     * Null when getChilds returned null. Otherwise a list, possibly empty, that holds only the
     * CodingDataTypeCfgImpl children.
     */
    private List<CodingDataTypeCfgImpl> codings;
    private boolean                     isMandatory;


    public CodeableConceptDataTypeCfgImpl()
    {
        super();
    }


    @Override
    public void afterInitCS() 
    throws CodeSystemException
    {
        ArrayList< CodeObject > codingList = this.getChilds();
        
        // Children of any other type are dropped without error; no check is made on how many
        // codings there are.
        if( codingList != null )
            this.codings = codingList.stream()
                .filter( CodingDataTypeCfgImpl.class::isInstance )
                .map( CodingDataTypeCfgImpl.class::cast )
                .collect( Collectors.toList() );
        
        this.isMandatory = this.getAttrValBool( "isMandatory" );
    }


    public List<CodingDataTypeCfgImpl> getCodings(){ return this.codings; }
    public boolean                  isMandatory() { return this.isMandatory; }
}
