/*
 * Checked exception that FhirQueryAudit.getXML throws for a missing participant or a document it
 * cannot create.
 */
package com.lanbelor.audit;

/**
 * Thrown when an audit message cannot be built.
 */
public class AuditException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuditException(String message) {
		super(message);
	}

	public AuditException(String message, Throwable cause) {
		super(message, cause);
	}
}
