/*
 * Constant holder that cannot be instantiated; its value suits FhirQueryAudit's
 * eventOutcomeIndicator parameter.
 */
package com.lanbelor.audit.transition;

/**
 * EventOutcomeIndicator values of a DICOM audit message (0 success, 4 minor, 8 serious and 12
 * major failure).
 */
public final class EventOutcomeIndicatorCodes {

	public static final int NOMINAL_SUCCESS = 0;

	private EventOutcomeIndicatorCodes() {
	}
}
