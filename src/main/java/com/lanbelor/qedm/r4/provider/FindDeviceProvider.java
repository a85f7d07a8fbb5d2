/*
 * Serves FHIR R4 Device reads by id for HAPI FHIR's REST server and declares no search handler.
 * The read loads the service configuration into the inherited cfg field, takes the request's
 * logger and resolves assertion elements. It then fetches through the inherited getResoureById and
 * sends no audit.
 */
package com.lanbelor.qedm.r4.provider;

import ca.uhn.fhir.context.FhirVersionEnum;
import ca.uhn.fhir.rest.annotation.IdParam;
import ca.uhn.fhir.rest.annotation.Read;
import ca.uhn.fhir.rest.server.IResourceProvider;

import com.lanbelor.qedm.FHIRResponderServiceCfg;
import com.lanbelor.qedm.base.QedmBase;
import com.lanbelor.susi.http.hapi.SusiUtil;
import com.lanbelor.translog.log.msg.STL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.Device;
import org.hl7.fhir.r4.model.IdType;
import org.w3c.dom.Element;

public class FindDeviceProvider extends QedmBase implements IResourceProvider {
	
	
	/**
	 * Reads the Device with the given id.
	 */
	@Read
	public Device readDevice(@IdParam IdType theId, HttpServletRequest theRequest, HttpServletResponse theResponse) throws Exception {
		// get service configuration
		cfg = (FHIRResponderServiceCfg) SusiUtil.getServiceCfg(theRequest);
		// get logger
		STL stl = (STL) theRequest.getAttribute("LOGGER");
		// make sure we have a valid token
		Element[] assertionElement = SusiUtil.getAssertion(cfg.isAssertionRequired(), cfg.getTokenIssuer(), theRequest, stl);
		// Any exception from the lookup is rethrown unchanged, and the result is cast to Device,
		// the class getResourceType returns.
		try {
			return (Device) getResoureById(cfg, getResourceType(), theId.toString(), assertionElement, FhirVersionEnum.R4, stl);
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public Class<? extends IBaseResource> getResourceType() {
		// HAPI routes Device reads to this provider by this class.
		return Device.class;
	}
}
