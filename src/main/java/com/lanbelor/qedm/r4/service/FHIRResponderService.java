/*
 * Configures a HAPI FHIR server for the QEDm R4 endpoint when the servlet initializes. After the
 * base setup it switches the server to an R4 FhirContext and registers eighteen search resource
 * providers. It then installs the custom capability statement provider, a Thymeleaf narrative
 * generator and a custom paging provider, and finally registers the interceptors. All of this
 * happens once in initialize, so these settings hold for every request the servlet later handles.
 */
package com.lanbelor.qedm.r4.service;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.FhirVersionEnum;
import ca.uhn.fhir.narrative.DefaultThymeleafNarrativeGenerator;
import ca.uhn.fhir.narrative.INarrativeGenerator;
import ca.uhn.fhir.rest.openapi.OpenApiInterceptor;
import ca.uhn.fhir.rest.server.IResourceProvider;
import ca.uhn.fhir.rest.server.interceptor.ResponseHighlighterInterceptor;

import com.lanbelor.qedm.fhir.common.CustomPagingProvider;
import com.lanbelor.qedm.fhir.common.ResponseInterceptorAdapter;
import com.lanbelor.qedm.fhir.common.XdsConsentInterceptor;
import com.lanbelor.qedm.r4.provider.FindAllergyAndIntolerancesProvider;
import com.lanbelor.qedm.r4.provider.FindCarePlansProvider;
import com.lanbelor.qedm.r4.provider.FindClinicalImpressionsProvider;
import com.lanbelor.qedm.r4.provider.FindCompositionProvider;
import com.lanbelor.qedm.r4.provider.FindConditionsProvider;
import com.lanbelor.qedm.r4.provider.FindDeviceProvider;
import com.lanbelor.qedm.r4.provider.FindDiagnosticReportProvider;
import com.lanbelor.qedm.r4.provider.FindEncountersProvider;
import com.lanbelor.qedm.r4.provider.FindImmunizationEvaluationsProvider;
import com.lanbelor.qedm.r4.provider.FindImmunizationsProvider;
import com.lanbelor.qedm.r4.provider.FindListsProvider;
import com.lanbelor.qedm.r4.provider.FindMedicationAdministrationProvider;
import com.lanbelor.qedm.r4.provider.FindMedicationProvider;
import com.lanbelor.qedm.r4.provider.FindMedicationsRequestProvider;
import com.lanbelor.qedm.r4.provider.FindMedicationsStatementProvider;
import com.lanbelor.qedm.r4.provider.FindProceduresProvider;
import com.lanbelor.qedm.r4.provider.FindProvenanceProvider;
import com.lanbelor.qedm.r4.provider.FindSimpleObservationsProvider;
import com.lanbelor.susi.http.hapi.SusiHapiHttpServer;
import com.lanbelor.susi.http.hapi.interceptor.LoggingInterceptor;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;

/**
 * SUSI service
 */
public class FHIRResponderService extends SusiHapiHttpServer {

	private static final long serialVersionUID = 4252967588585468453L;

	@Override
	public void initialize() throws ServletException {
		
		
		// The base class setup runs before any of the R4-specific settings below.
		super.initialize();
		// From here on getFhirContext returns this R4 context, which the narrative generator and
		// the providers' resource types are matched against.
		setFhirContext(new FhirContext(FhirVersionEnum.R4));
		setServerName("Example QEDm FHIR R4");
		
		// Add resource provider 
		List<IResourceProvider> resourceProviders = new ArrayList<IResourceProvider>();
		resourceProviders.add(new FindAllergyAndIntolerancesProvider());
		resourceProviders.add(new FindCarePlansProvider()); 
		resourceProviders.add(new FindClinicalImpressionsProvider());
		resourceProviders.add(new FindConditionsProvider());
		resourceProviders.add(new FindCompositionProvider());
		resourceProviders.add(new FindDeviceProvider()); 
		resourceProviders.add(new FindDiagnosticReportProvider());
		resourceProviders.add(new FindEncountersProvider());
		resourceProviders.add(new FindImmunizationsProvider());
		resourceProviders.add(new FindImmunizationEvaluationsProvider());
		resourceProviders.add(new FindListsProvider());
		resourceProviders.add(new FindMedicationAdministrationProvider());
		resourceProviders.add(new FindMedicationProvider());
		resourceProviders.add(new FindMedicationsRequestProvider());
		resourceProviders.add(new FindMedicationsStatementProvider());
		resourceProviders.add(new FindProceduresProvider());
		resourceProviders.add(new FindProvenanceProvider());
		resourceProviders.add(new FindSimpleObservationsProvider());
		// The providers are built first and then handed over as one list, so the order above is
		// only the order of registration.
		setResourceProviders(resourceProviders);
		
		// Create a CapabilityStatement (formerly Conformance) provider.
		// This is what tells the client 
		// what kind of resources are supported and other server-wide features
		setServerConformanceProvider(new CustomCapabilityStatementProvider(this));
					
		//Setting narrative generator
		INarrativeGenerator narrativeGen = new DefaultThymeleafNarrativeGenerator();
		// This must come after setFhirContext, because before it getFhirContext would return a
		// different context and the generator would not reach the R4 one.
		getFhirContext().setNarrativeGenerator(narrativeGen);
		
		// Define your Paging Provider
		CustomPagingProvider customPagingProvider = new CustomPagingProvider();
		// Search results that need more than one page are served through this custom provider.
		setPagingProvider(customPagingProvider);
		
		// Register interceptors
		registerInterceptor(new OpenApiInterceptor());
		// This interceptor formats the output using nice colourful HTML output when the request is detected to come from a browser.
		registerInterceptor(new ResponseHighlighterInterceptor());
		// The project's own response adapter, consent interceptor and logging interceptor are
		// registered after the two HAPI ones, and the logger is tagged "FHIR_QEDm".
		registerInterceptor(new ResponseInterceptorAdapter());
		registerInterceptor(new XdsConsentInterceptor());
		registerInterceptor(new LoggingInterceptor("FHIR_QEDm"));

	}
}
