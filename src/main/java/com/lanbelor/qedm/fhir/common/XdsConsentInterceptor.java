/*
 * Filters outgoing R4 search Bundles by consent. It collects the id of every Provenance entry and,
 * for each one, reads a DocumentReference from the client configured under MHD_CONSENT, using the
 * Provenance id encoded as URL-safe Base64. When no document comes back, it removes the
 * Provenance's targets and the Provenance itself from the Bundle, and adds one INFORMATION
 * OperationOutcome of type forbidden. Lookups go through a MultiRunnableContainer, but it waits
 * after each task is added, so the Bundle is edited by one task at a time. When no active consent
 * client is configured, responses pass through unchanged.
 */
package com.lanbelor.qedm.fhir.common;

import ca.uhn.fhir.context.FhirVersionEnum;
import ca.uhn.fhir.rest.api.server.RequestDetails;
import ca.uhn.fhir.rest.client.api.IGenericClient;
import ca.uhn.fhir.rest.server.exceptions.ResourceNotFoundException;
import ca.uhn.fhir.rest.server.interceptor.InterceptorAdapter;
import ca.uhn.fhir.rest.server.servlet.ServletRequestDetails;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoWSSE;
import com.lanbelor.fhir.client.FhirClient;
import com.lanbelor.fhir.client.interaction.FhirReadInteraction;
import com.lanbelor.generalpurpose.utils.thread.BaseMultiRunnable;
import com.lanbelor.generalpurpose.utils.thread.MultiRunnableContainer;
import com.lanbelor.qedm.FHIRResponderServiceCfg;
import com.lanbelor.susi.http.hapi.SusiUtil;
import com.lanbelor.susi.security.saml.WrappedSAMLAssertion;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.translog.log.obj.STLException;
import com.lanbelor.translog.log.obj.STLLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.hl7.fhir.instance.model.api.IBaseBundle;
import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.Bundle.BundleEntryComponent;
import org.hl7.fhir.r4.model.DocumentReference;
import org.hl7.fhir.r4.model.OperationOutcome;
import org.hl7.fhir.r4.model.OperationOutcome.IssueSeverity;
import org.hl7.fhir.r4.model.Provenance;
import org.hl7.fhir.r4.model.Reference;
import org.w3c.dom.Element;

public class XdsConsentInterceptor extends InterceptorAdapter {

	private static final String MHD_CONSENT = "MHD_CONSENT";
	
	@Override
    public boolean outgoingResponse(RequestDetails theRequestDetails, IBaseResource theResponseObject) {
        ServletRequestDetails details = (ServletRequestDetails) theRequestDetails;
        // One interceptor serves all requests at once, so the log, configuration and client are
        // this request's own.
        STL stl = SusiUtil.getSTL("FHIR_QEDm", details.getServletRequest());
        // Both start as null so that any failure in the lookup below reaches the null check at 58
        // instead of ending the method.
        FHIRResponderServiceCfg cfg = null;
        FhirClient fhirMhdClient = null;
    	try {
        	// A missing entry or one of another type throws here, which is only logged as a
        	// warning and leaves the client null.
        	cfg =(FHIRResponderServiceCfg) SusiUtil.getServiceCfg(details.getServletRequest());
    		fhirMhdClient = (FhirClient) cfg.filter().resource(MHD_CONSENT);
    	} catch (Exception e) {
    		stl.warn("MHD Consent is not active - please add a FhirClient MHD_CONSENT");
    	}
    	// Returning true without touching the response means consent filtering is off.
    	if(fhirMhdClient==null || !fhirMhdClient.isActive()) {
    		stl.info("No consent workflow configured, please configure a FhirClient with key MHD_CONSENT");
    		return true;
    	}
    	
        // cfg and fhirMhdClient are each assigned twice, so they are not effectively final; these
        // copies let the anonymous task below capture them.
        FHIRResponderServiceCfg serviceCfg = cfg;
        FhirClient mhdClient = fhirMhdClient;
        MultiRunnableContainer<Object, Object> threadContainer = new MultiRunnableContainer<Object, Object>(MHD_CONSENT
        		, cfg.getMaxThreads(), stl, cfg.getThreadPool().getPool());
        
    	try {
    		// Paired with stopActPart in the finally block, so the log part is closed even after a
    		// failure.
    		stl.startPart(getClass(), MHD_CONSENT);
    		if(theResponseObject instanceof IBaseBundle) {
	    		IBaseBundle iBaseBundle = (IBaseBundle)theResponseObject;
	    		// Only R4 bundles are filtered; any other resource or version is returned as is.
	    		if(iBaseBundle.getStructureFhirVersionEnum().equals(FhirVersionEnum.R4)) {
	    			Bundle bundle = (Bundle)iBaseBundle;
	    			// Ids are collected first because later removals from the entry list would
	    			// break an iteration over that same list.
	    			List<String> provResourceIdList = new ArrayList<String>();
	    			for(BundleEntryComponent bundleEntryComponenet : bundle.getEntry()) {
	    				if(bundleEntryComponenet.getResource() instanceof Provenance) {
	    					Provenance provenance = (Provenance)bundleEntryComponenet.getResource();
	    					stl.debug("Found Provenance with id = "+provenance.getIdElement().getIdPart());
	    					provResourceIdList.add(provenance.getIdElement().getIdPart());
	    				}
	    			}
	    			if(!provResourceIdList.isEmpty()) {
	    				int threadId = 1;
	    				stl.debug("Checking ProvenanceList of size = "+provResourceIdList.size());
	    				for(String id : provResourceIdList) {
	    					stl.debug("Creating thread for id = "+id);
		    				String threadName = Integer.toString(threadId);
		    				// Each task logs to its own child logger, named "1", "2" and so on,
		    				// which the task commits in its finally block.
		    				STL stlThread = stl.stlForThread(MHD_CONSENT, threadName);
		    				threadContainer.add(new BaseMultiRunnable<Object, Object>(threadName, null, stlThread) {
		    					@Override
		    					public Object exec(Object notUsed) throws Throwable {
		    						try {
		    							DocumentReference ret = null;
		    							try {
			    							// For example, the id "abc" is sent as "YWJj", which
			    							// is URL-safe Base64 with no padding.
			    							ret = FhirReadInteraction.readById(getMhdFhirClient(details, serviceCfg, mhdClient, stl), DocumentReference.class, new String(Base64.encodeBase64URLSafe(id.getBytes())));
		    							} catch(ResourceNotFoundException e) {
		    								stl.addException(STLLevel.ERROR, new STLException(e, threadName + "_error"));
		    							} catch(Exception e) {
		    								stl.addException(STLLevel.ERROR, new STLException(e, threadName + "_error"));
		    								ret = null;
		    							}
		    							if(ret == null ) {
		    								Provenance provenance = findProvFromList(bundle, id);
			    							for(Reference reference : provenance.getTarget()) {					
			    								// A reference such as "DocumentReference/42" splits
			    								// into its type and "42"; entries are then matched
			    								// by that id part alone, whatever their resource
			    								// type.
			    								String[] refSplit = reference.getReference().split("/");
			    								String idToRemove = refSplit[1];
				    							boolean hasRemoved = bundle.getEntry().removeIf(entry -> entry.getResource().getIdElement().getIdPart().equals(idToRemove));
				    							if(hasRemoved) {
				    								// The Provenance is dropped only when at least one
				    								// of its targets was actually removed.
				    								bundle.getEntry().removeIf(entry -> entry.getResource().getIdElement().getIdPart().equals(id));
				    								// This check keeps the Bundle to a single
				    								// OperationOutcome, however many targets are hidden.
				    								if(!bundle.getEntry().stream().filter(entry -> entry.getResource() instanceof OperationOutcome).findAny().isPresent()) {
				    									addOperationOutcome(bundle, stl);
				    								}
				    							}
			    							}
		    							}	    							
		    						} catch(Exception e) {
		    							stl.addException(STLLevel.ERROR, new STLException(e, threadName + "_error"));
		    							// A failure inside the task is logged and ends only that
		    							// task, not the response.
		    							return false;
		    						}finally {
		    							stlThread.commit();
		    						}
			    					return true;
		    					}
		    				});
		    				try {
								// Waiting right after each add runs the tasks one after another. A
								// failure is wrapped and caught at 136, which makes the method
								// return false.
								threadContainer.waitForAll();
								threadId++;
							} catch (Throwable e) {
								throw new RuntimeException(e);
							}
	    				}
	    			}
	    			// The total is always reset to the remaining entry count, even when nothing
	    			// was removed.
	    			bundle.setTotal(bundle.getEntry().size());
	    		}
    		}
    	} catch(Exception e) {
    		stl.addException(STLLevel.ERROR, new STLException(e));
    		return false;
    	} finally {
    	    stl.stopActPart();
    	}
        return true;
    }
    
	/**
	 * Returns the first Provenance entry whose id part equals id, or null when there is none.
	 */
	private Provenance findProvFromList(Bundle bundle, String id) {
		BundleEntryComponent ret = bundle.getEntry().stream()
				.filter(entry -> entry.getResource() instanceof Provenance)
				.filter(entry -> entry.getResource().getIdElement().getIdPart().equals(id))
				.findFirst()
				.orElse(null);
		if(ret !=null) {
			return (Provenance)ret.getResource();
		}
		return null;
	}
	
	/**
	 * Builds a new client on every call. When an assertion is required, it takes the first element
	 * of the "TOKEN" request attribute, converts it to Base64 and attaches it as an "IHE-SAML"
	 * bearer token. The custom MHD_CONSENT interceptor is always registered last.
	 */
	private IGenericClient getMhdFhirClient(ServletRequestDetails details, FHIRResponderServiceCfg cfg, FhirClient fhirMhdClient, STL stl) throws Exception {
		IGenericClient iClient = fhirMhdClient.createClient();
		if(cfg.isAssertionRequired()){
			Element[] assertionElement = (Element[]) details.getAttribute("TOKEN");
			// An empty token array fails here with an SException, before any conversion is tried.
			if(assertionElement.length < 1){
				throw new SException(SExceptionInfoWSSE.AssertionElementIsNull, "Assertion is required, but element is null!", MHD_CONSENT);
			}
			String token = null;
			WrappedSAMLAssertion wrappedSAMLAssertion = null;
			try {
				wrappedSAMLAssertion = new WrappedSAMLAssertion(assertionElement[0], stl);
				token = wrappedSAMLAssertion.assertionB64();
			} catch (SException e) {
				stl.error("Unable to convert assertion Element to base64 assertion!", e);
				throw e;
			}
			iClient = fhirMhdClient.registerBearerTokenAuthInterceptop(iClient, token, "IHE-SAML");
		}

		iClient = fhirMhdClient.registerCustomClientInterceptor(iClient, MHD_CONSENT, stl);

		return iClient;
	}
	
	private void addOperationOutcome(Bundle bundle, STL stl) {
		stl.info("adding operation outcome");
		BundleEntryComponent bundleEntryComponent = new BundleEntryComponent();	
		com.lanbelor.fhir.creator.r4.OperationOutcomeCreator oo = new com.lanbelor.fhir.creator.r4.OperationOutcomeCreator();
		// The log context id is reused as the outcome id when present, so the outcome can be
		// matched to this request's log; otherwise a random UUID is used.
		oo.setId( stl.contextID() != null ? stl.contextID() : UUID.randomUUID().toString());
		// Code, system and definition all come from the FORBIDDEN issue type, at INFORMATION
		// severity.
		oo.addIssue(IssueSeverity.INFORMATION
				, OperationOutcome.IssueType.FORBIDDEN
				, OperationOutcome.IssueType.FORBIDDEN.toCode()
				, OperationOutcome.IssueType.FORBIDDEN.getSystem()
				, OperationOutcome.IssueType.FORBIDDEN.getDefinition());	
		bundleEntryComponent.setResource(oo.getResource());
		bundle.addEntry(bundleEntryComponent);
	}

}
