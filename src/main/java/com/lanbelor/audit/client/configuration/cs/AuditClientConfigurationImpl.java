/*
 * Code system resource holding the audit client settings. After initialisation it reads its flag
 * and text attributes, then looks up its TCP and UDP endpoints, its disruptor resource and an
 * active signer child, and rejects incomplete setups. The getters return what afterInitCS stored,
 * and AuditRepositoryClientConfiguration reads them on each reload.
 */
package com.lanbelor.audit.client.configuration.cs;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.COBIteratorFilter;
import com.lanbelor.codesystem.model.COBIteratorFilterActive;
import com.lanbelor.codesystem.model.COBIteratorFilterClass;
import com.lanbelor.codesystem.model.COBIteratorFilterGroup;
import com.lanbelor.config.interfaces.TCPE;
import com.lanbelor.config.interfaces.UDPE;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class AuditClientConfigurationImpl extends SusiResourceImpl implements AuditClientConfiguration{


	private static final long serialVersionUID = 5273826747786283061L;

	private boolean	validateAuditBeforeSending;

	private boolean	throwException;

	private boolean	queueAudits;

	private String queueFile;

	private boolean	useDisruptor;

	private String defaultAppname;

	private TCPE tcp;

	private UDPE udp;

	private DisruptorConfiguration disruptorConfiguration;

	private AuditSignerConfiguration auditsignerConfiguration;

	/**
	 * Runs once the resource is built from the code system; a CodeSystemException here fails the
	 * whole configuration load.
	 */
	public void afterInitCS() throws CodeSystemException
	{
		super.afterInitCS();
		
		this.validateAuditBeforeSending=this.getAttrValBool("validateAuditBeforeSending");
		this.throwException=this.getAttrValBool("throwException");
		this.queueAudits=this.getAttrValBool("queueAudits");
		this.useDisruptor=this.getAttrValBool("useDisruptor");
		this.queueFile=this.getAttrVal("queueFile");
		this.defaultAppname=this.getAttrVal("defaultAppname");

		// Each lookup may return null when the element is absent; the checks below decide which
		// absences are fatal.
		tcp = filter().tcpEndpoint("TCP");
		udp = filter().udpEndpoint("UDP");
		disruptorConfiguration= (DisruptorConfiguration) filter().resource("DisruptorConfiguration");
		// Picks a child that is active and of class AuditSignerConfiguration; with no such child
		// the field stays null and no signer settings are copied downstream.
		auditsignerConfiguration= (AuditSignerConfiguration) filter().findObject(new COBIteratorFilterGroup(new COBIteratorFilter[]{new COBIteratorFilterActive(), new COBIteratorFilterClass(AuditSignerConfiguration.class)}), false, true);

		// At least one transport is required; having both is accepted here and resolved later in
		// favour of TCP.
		if ((tcp == null) && (udp == null)) {
			throw new CodeSystemException("No transport protocol given for the audit client. Either one of TCP or UDP must be selected");

		}

		// A disruptor resource without useDisruptor is allowed and ignored; useDisruptor without
		// the resource is fatal.
		if (this.useDisruptor && (disruptorConfiguration == null)) {
			throw new CodeSystemException("Disruptor was selected, but no configuration is given. Please add a DisruptorConfiguration");
		}

	}

	@Override
	public boolean isValidateAuditBeforeSending() {
		return validateAuditBeforeSending;
	}

	@Override
	public boolean isThrowException() {
		return throwException;
	}

	@Override
	public boolean isQueueAudits() {
		return queueAudits;
	}

	@Override
	public String getQueueFile() {
		return queueFile;
	}

	@Override
	public boolean isUseDisruptor() {
		return useDisruptor;
	}

	@Override
	public String getDefaultAppname() {
		return defaultAppname;
	}

	@Override
	public TCPE getTCPConfiguration() {
		return tcp;
	}

	@Override
	public UDPE getUDPConfiguration() {
		return udp;
	}
	@Override
	public DisruptorConfiguration getDisruptorConfiguration() {
		return disruptorConfiguration;
	}

	@Override
	public AuditSignerConfiguration getAuditSignerConfiguration() {
		return auditsignerConfiguration;
	}

}
