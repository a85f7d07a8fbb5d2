/*
 * A configuration node for the Identifier type that has no fields or checks of its own;
 * afterInitCS only defers to the SusiResourceImpl behaviour.
 */
package com.lanbelor.hl7fhir.configuration.datatype;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

/**
 * Configuration of FHIR Identifier datatype
 */
public class IdentifierDataTypeCfgImpl 
extends SusiResourceImpl
{
    private static final long serialVersionUID = 1083143357451309232L;


    public IdentifierDataTypeCfgImpl()
    {
        super();
    }

    
    @Override
    public void afterInitCS() 
    throws CodeSystemException
    {
        super.afterInitCS();
    }
    
}
