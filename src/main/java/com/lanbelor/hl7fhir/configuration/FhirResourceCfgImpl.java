/*
 * Configuration for one FHIR R4 resource, whose own key must be a resource name known to the HAPI
 * FHIR context, for example "Patient". After its children are initialized, it groups its Code,
 * CodeableConcept and Coding children into three maps, each keyed by child key. It then checks
 * each Code child whose key names an enum-bound element of that resource: the child's value and
 * defaultValue must each name a constant of the bound enum, with case ignored. Any failure throws
 * CodeSystemException and stops initialization.
 */
package com.lanbelor.hl7fhir.configuration;

import ca.uhn.fhir.context.BaseRuntimeChildDefinition;
import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.RuntimeChildPrimitiveEnumerationDatatypeDefinition;
import ca.uhn.fhir.context.RuntimeResourceDefinition;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.hl7fhir.configuration.datatype.CodeDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.CodeableConceptDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.CodingDataTypeCfgImpl;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.EnumUtils;

public class FhirResourceCfgImpl
extends SusiResourceImpl 
{
    private static final long serialVersionUID = 1L;

    /**
     * A single R4 context, created when the class is initialized and shared by every instance,
     * used only to look up resource definitions.
     */
    private static FhirContext ctx = FhirContext.forR4();

    /**
     * The keys of these maps are child keys; codeCfgMap's keys are later matched against the
     * resource's element names.
     */
    private Map<String, CodeDataTypeCfgImpl>            codeCfgMap; 
    private Map<String, CodeableConceptDataTypeCfgImpl> codableConceptCfgMap;
    private Map<String, CodingDataTypeCfgImpl>          codingCfgMap;
    
    public FhirResourceCfgImpl()
    {
        super();
    }
    
    
    @Override
    public void afterInitCS()
    throws CodeSystemException
    {
        // Each map is filled by its own pass over the children, filtered by type. A duplicate key
        // within one type makes toMap throw IllegalStateException.
        this.codeCfgMap = this.getChilds().stream()
            .filter( CodeDataTypeCfgImpl.class::isInstance )
            .map( CodeDataTypeCfgImpl.class::cast )
            .collect( 
                Collectors.toMap( x -> x.getKey(), Function.identity() ) );
        
        this.codableConceptCfgMap = this.getChilds().stream()
            .filter( CodeableConceptDataTypeCfgImpl.class::isInstance )
            .map( CodeableConceptDataTypeCfgImpl.class::cast )
            .collect( 
                Collectors.toMap( x -> x.getKey(), Function.identity() ) );

        this.codingCfgMap = this.getChilds().stream()
            .filter( CodingDataTypeCfgImpl.class::isInstance )
            .map( CodingDataTypeCfgImpl.class::cast )
            .collect( 
                Collectors.toMap( x -> x.getKey(), Function.identity() ) );
        
        //do checks
        RuntimeResourceDefinition def = null;
        try
        {
            // Any exception from the lookup, such as an unknown resource name, is turned into a
            // CodeSystemException. The maps above are already built by then.
            def = ctx.getResourceDefinition( this.getKey() );
        }
        catch( Exception e )
        {
            throw new CodeSystemException( "Config key is not a proper resource name" );
        }
        
        //checks if values are valid for Enums
        for( Map.Entry<String, CodeDataTypeCfgImpl> entry : this.codeCfgMap.entrySet() )
        {
            // The Code child's key is used as the element name, for example "gender" on Patient.
            BaseRuntimeChildDefinition child = def.getChildByName( entry.getKey() );
            // When no element is found (null) or the element is not an enum-bound primitive, the
            // instanceof test fails and the entry is not checked at all.
            if( child instanceof RuntimeChildPrimitiveEnumerationDatatypeDefinition )
            {
                RuntimeChildPrimitiveEnumerationDatatypeDefinition objEnum = ( RuntimeChildPrimitiveEnumerationDatatypeDefinition )child;
                // A null value is skipped. The raw Class cast lets the bound enum type, typed
                // Class<?>, satisfy isValidEnumIgnoreCase. Example: for Patient "gender", "female"
                // passes through the constant FEMALE, while "woman" throws.
                if( entry.getValue().getValue() != null
                    && !EnumUtils.isValidEnumIgnoreCase( (Class) objEnum.getBoundEnumType(), entry.getValue().getValue() ) )
                {
                    throw new CodeSystemException( "Code attribute value [" + entry.getValue().getValue() + "] is not a valid Enum for FHIR Resource [" + this.getKey() + "]" );
                }
                // The same check is applied to defaultValue; this error message also lists the
                // allowed constants, using Arrays.toString.
                if( entry.getValue().getDefaultValue() != null
                    && !EnumUtils.isValidEnumIgnoreCase( (Class) objEnum.getBoundEnumType(), entry.getValue().getDefaultValue() ) )
                {
                    throw new CodeSystemException( "Code attribute defaultValue [" + entry.getValue().getDefaultValue() + "] is not a valid Enum for FHIR Resource [" + this.getKey() + "], use valueOf "  + Arrays.toString(objEnum.getBoundEnumType().getEnumConstants())  );
                }
            }
        }
    }
}
