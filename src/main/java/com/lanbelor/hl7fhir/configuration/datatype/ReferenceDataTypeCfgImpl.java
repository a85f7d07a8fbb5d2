/*
 * A configuration node for the Reference type with no fields or checks of its own; initialization
 * is left to SusiResourceImpl.
 */
package com.lanbelor.hl7fhir.configuration.datatype;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class ReferenceDataTypeCfgImpl 
extends SusiResourceImpl
{
    private static final long serialVersionUID = 1L;
    
    
    public ReferenceDataTypeCfgImpl()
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
