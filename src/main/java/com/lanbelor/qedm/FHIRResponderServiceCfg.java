/*
 * Holds the QEDm HTTP service's settings. Loading the class registers it with the class model as
 * "FHIRResponderService". The static COBCfg descriptors name the base resources and the thread
 * pool to look up. serviceStart copies those lookups and several attribute values into instance
 * fields, and getters hand them to callers such as QedmBase. Until serviceStart runs, every getter
 * returns its field initializer: null, false or 10.
 */
package com.lanbelor.qedm;

import static com.lanbelor.codesystem.access.COBCfgValueBase.COBCfgValueResolver.COB_AND_PARENTS;
import static com.lanbelor.codesystem.access.COBCfgValueBase.COBCfgValueResolver.COB_ONLY;

import com.lanbelor.codesystem.access.AttrCfgBool;
import com.lanbelor.codesystem.access.AttrCfgInt;
import com.lanbelor.codesystem.access.AttrCfgStr;
import com.lanbelor.codesystem.access.COBCfg;
import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.codesystem.model.COBIteratorFilterIndexed;
import com.lanbelor.fhir.client.FhirClient;
import com.lanbelor.generalpurpose.utils.thread.pool.DynamicThreadPool;
import com.lanbelor.susi.core.resource.SusiResource;
import com.lanbelor.susi.core.service.threadpool.SusiDynamicThreadPool;
import com.lanbelor.susi.http.SusiHttpService;
import com.lanbelor.translog.log.msg.STL;

/**
 * Needed because each COBCfg is built as a raw type and assigned to a parameterized field.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FHIRResponderServiceCfg extends SusiHttpService {
	private static final long serialVersionUID = -7370132367814892262L;
	private FhirClient fhirCdr = null;
	private FhirClient fhirPDQm = null;
	private boolean checkPatientRefExists;
	private SusiResource capabilityStatementMapping = null;
	private String qedmUrlResourceBase = null;
	private String patientUrlResourceBase = null;
	private boolean isAssertionRequired = false;
	private String tokenIssuer = null;
	private int preferredPageSize = 10;
	private SusiDynamicThreadPool threadPool = null;
	private int maxThreads = 10;

	static {
        // Runs once, when the class is first initialized. Calling the empty init() below is enough
        // to trigger it.
        COBClassModel.instance().addClassDef(
				"FHIRResponderService",
				FHIRResponderServiceCfg.class,
				"The QEDm FHIRResponderService"
		);
    }

	// Looked up under the key "fhirQedmBaseUrl". COB_AND_PARENTS is passed here, whereas the
	// scalar attributes in serviceStart use COB_ONLY.
	private final static COBCfg<SusiResource> qedm = new COBCfg(
			new COBIteratorFilterIndexed("fhirQedmBaseUrl"),
			FHIRResponderServiceCfg.class,
			COB_AND_PARENTS,
			SusiResource.class,
			null,
			false,
			"QEDm base resource"
	);
	private final static COBCfg<SusiResource> patient = new COBCfg(
			new COBIteratorFilterIndexed("fhirPatientBaseUrl"),
			FHIRResponderServiceCfg.class,
			COB_AND_PARENTS,
			SusiResource.class,
			null,
			false,
			"Patients base resource"
	);

	// Resolved under "QedmThreadPool", and the result is stored unchanged into threadPool during
	// serviceStart.
	private final static COBCfg<SusiDynamicThreadPool> threadPoolCfg = new COBCfg(
			new COBIteratorFilterIndexed("QedmThreadPool"),
			FHIRResponderServiceCfg.class,
			COB_AND_PARENTS,
			DynamicThreadPool.class,
			null,
			true,
			"QEDm thead pool config"
	);

	// Left empty on purpose. A call to a static method forces class initialization, so QedmCfgImpl
	// calls it to run the registration block above.
	public static void init(){}

	@Override
	protected void serviceStart(STL stl) throws Throwable {
		// Runs before any configuration is read, so if the superclass start throws, every field
		// keeps its default.
		super.serviceStart(stl);

		capabilityStatementMapping = (SusiResource) this.filter().findObject("capabilityStatement_mapping", false);
		// value(this) is evaluated twice. With no patient resource configured,
		// patientUrlResourceBase stays null, and QedmBase then prefixes patient ids with ""
		// instead.
		if(patient.value(this) != null)
			patientUrlResourceBase = patient.value(this).getAttrVal("resourceBase");
		if(qedm.value(this) != null)
			qedmUrlResourceBase = qedm.value(this).getAttrVal("resourceBase");
		// Each attribute descriptor is built locally, read once and discarded. The default
		// argument applies when the attribute is absent: false here, 10 for page size and
		// maxThreads, null for tokenIssuer.
		AttrCfgBool checkPatientRefExists = new AttrCfgBool("checkPatientReferenceExists", FHIRResponderServiceCfg.class,COB_ONLY, false, false,"checkPatientReferenceExists");
		// The local descriptor shadows the field of the same name, so the "this." qualifier is
		// required. Without it the assignment would target the local variable.
		this.checkPatientRefExists = checkPatientRefExists.value(this);
		AttrCfgInt preferredPageSize = new AttrCfgInt("preferredPageSize", FHIRResponderServiceCfg.class,COB_ONLY, 10, false,"preferredPageSize");
		this.preferredPageSize = preferredPageSize.value(this);
		AttrCfgBool isAssertionRequired = new AttrCfgBool("isAssertionRequired", FHIRResponderServiceCfg.class,COB_ONLY, false, false,"isAssertionRequired");
		this.isAssertionRequired = isAssertionRequired.value(this);
		AttrCfgStr tokenIssuer = new AttrCfgStr("tokenIssuer", FHIRResponderServiceCfg.class,COB_ONLY, null, false,"tokenIssuer");
		this.tokenIssuer = tokenIssuer.value(this);
		this.threadPool = threadPoolCfg.value(this);
		AttrCfgInt maxThreads = new AttrCfgInt("maxThreads", FHIRResponderServiceCfg.class,COB_ONLY, 10, false,"maxThreads");
		this.maxThreads = maxThreads.value(this);

		// The casts throw ClassCastException if the named resource is not a FhirClient. QedmBase
		// reads fhirCdr for store queries and audit, and fhirPDQm for patient lookups.
		fhirCdr = (FhirClient)filter().resource("fhirCdr");
		fhirPDQm = (FhirClient)filter().resource("fhirPDQm");
	}

	public FhirClient getFhirCdrClient() {
		return fhirCdr;
	}

	public FhirClient getFhirPDQmClient() {
		return fhirPDQm;
	}

	public boolean isCheckPatientRefExists() {
		return checkPatientRefExists;
	}

	public SusiResource getCapabilityStatementMapping() {
		return capabilityStatementMapping;
	}

	public String getQedmUrlResourceBase() {
		return this.qedmUrlResourceBase;
	}

	public String getPatientUrlResourceBase() {
		return patientUrlResourceBase;
	}

	public int getPreferredPageSize() { return preferredPageSize; }

	public boolean isAssertionRequired() {
		return isAssertionRequired;
	}

	public String getTokenIssuer() {
		return tokenIssuer;
	}

	public SusiDynamicThreadPool getThreadPool() {
		return threadPool;
	}

	public int getMaxThreads() {
		return maxThreads;
	}

}
