/*
 * Registers the FHIR configuration classes with the shared COBClassModel instance. Each
 * registration links a name to the class that implements it and a short description. The Susi core
 * model is initialized first, so it is set up before any FHIR class is added. All of this runs in
 * a static initializer, so it happens once per class loader, when the class is first initialized.
 * The empty init() exists so that callers can trigger that initialization explicitly.
 */
package com.lanbelor.hl7fhir;

import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.hl7fhir.configuration.FhirPathCfgImpl;
import com.lanbelor.hl7fhir.configuration.FhirResourceCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.CodeDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.CodeableConceptDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.CodingDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.ContactDetailDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.ContactPointDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.IdDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.IdentifierDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.ReferenceDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.StringDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.datatype.UriDataTypeCfgImpl;
import com.lanbelor.hl7fhir.configuration.framework.BackboneElementFrameworkCfgImpl;
import com.lanbelor.hl7fhir.configuration.path.PathCfgImpl;
import com.lanbelor.susi.core.COBClassModelSusi;

/**
 * The class has no instance state; its only effect is the registration done in the static block
 * below.
 */
public class COBClassModelHL7FhirConfiguration {
    
    static{
        // Runs before the addClassDef calls, so the Susi core model is initialized before the FHIR
        // definitions are added to the shared model, and callers of init() need not initialize
        // Susi themselves.
        COBClassModelSusi.init();
        
        // Each call passes the registered name, then the implementing class, then a description.
        // The resource and framework classes come first, then the data type classes that appear as
        // their children.
        COBClassModel.instance().addClassDef("FhirResource",                FhirResourceCfgImpl.class,                  "configuration for a FHIR resource object");
        COBClassModel.instance().addClassDef("BackboneElementFramework",    BackboneElementFrameworkCfgImpl.class,      "configuration for a FHIR Framework BackboneElement object");
        COBClassModel.instance().addClassDef("StringDataType",              StringDataTypeCfgImpl.class,                "configuration for a FHIR String dataType object");
        COBClassModel.instance().addClassDef("UriDataType",                 UriDataTypeCfgImpl.class,                   "configuration for a FHIR Uri dataType object");
        COBClassModel.instance().addClassDef("IdDataType",                  IdDataTypeCfgImpl.class,                    "configuration for a FHIR Id dataType object");
        COBClassModel.instance().addClassDef("IdentifierDataType",          IdentifierDataTypeCfgImpl.class,            "configuration for a FHIR Identifier dataType object");
        COBClassModel.instance().addClassDef("CodeDataType",                CodeDataTypeCfgImpl.class,                  "configuration for a FHIR code dataType object");
        COBClassModel.instance().addClassDef("CodingDataType",              CodingDataTypeCfgImpl.class,                "configuration for a FHIR coding dataType object");
        COBClassModel.instance().addClassDef("CodeableConceptDataType",     CodeableConceptDataTypeCfgImpl.class,       "configuration for a FHIR codeableConcept dataType object");
        COBClassModel.instance().addClassDef("ContactDetailDataType",       ContactDetailDataTypeCfgImpl.class,         "configuration for a FHIR ContactDetail dataType object");
        COBClassModel.instance().addClassDef("ContactPointDataType",        ContactPointDataTypeCfgImpl.class,          "configuration for a FHIR ContactPoint dataType object");
        COBClassModel.instance().addClassDef("ReferenceDataType",           ReferenceDataTypeCfgImpl.class,             "configuration for a FHIR Reference dataType object");
        
        // FhirPath and Path go together: a FhirPathCfgImpl collects its PathCfgImpl children into
        // a map keyed by their keys.
        COBClassModel.instance().addClassDef("FhirPath",            FhirPathCfgImpl.class,                      "configuration for a FHIR Paths");
        COBClassModel.instance().addClassDef("Path",                PathCfgImpl.class,                          "configuration for a FHIR Path");
    }
    
    /**
     * Deliberately empty: calling it forces JVM class initialization, which runs the static block
     * above exactly once, and later calls do nothing.
     */
    public static void init(){
        
    }
}
