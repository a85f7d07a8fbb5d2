/*
 * A configuration node that, once initialized, indexes its PathCfgImpl children by key, so that a
 * path can be looked up by name through getPathMap().
 */
package com.lanbelor.hl7fhir.configuration;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.hl7fhir.configuration.path.PathCfgImpl;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FhirPathCfgImpl
extends SusiResourceImpl
{
    private static final long serialVersionUID = 991281352718792251L;
    
    /**
     * Null until afterInitCS has run; afterwards it holds only the PathCfgImpl children.
     */
    private Map<String, PathCfgImpl>    pathMap;
    
    
    public FhirPathCfgImpl()
    {
        super();
    }

    
    @Override
    public void afterInitCS()
    throws CodeSystemException
    {
        // Children of other types are skipped. Two Path children with the same key make
        // Collectors.toMap throw IllegalStateException, which aborts initialization.
        this.pathMap = this.getChilds().stream()
            .filter( PathCfgImpl.class::isInstance )
            .map( PathCfgImpl.class::cast )
            .collect( 
                Collectors.toMap( x -> x.getKey(), Function.identity() ) );
    }


    public Map<String, PathCfgImpl> getPathMap() { return pathMap; }
}
