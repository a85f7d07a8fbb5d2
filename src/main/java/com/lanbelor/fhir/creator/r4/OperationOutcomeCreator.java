/*
 * Wraps one OperationOutcome that setId and addIssue change in place and that getResource hands
 * out.
 */
package com.lanbelor.fhir.creator.r4;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.model.OperationOutcome;
import org.hl7.fhir.r4.model.OperationOutcome.IssueSeverity;
import org.hl7.fhir.r4.model.OperationOutcome.IssueType;

/**
 * Builds an R4 OperationOutcome issue by issue.
 */
public class OperationOutcomeCreator {

    private final OperationOutcome operationOutcome = new OperationOutcome();

    public void setId(String id) {
        operationOutcome.setId(id);
    }

    /**
     * Adds an issue whose details carry one coding (system, code) and the text.
     */
    public void addIssue(IssueSeverity severity, IssueType type, String code, String system, String text) {
        // Each call appends a new issue; the Coding gets only system and code, with no display,
        // and the text goes on the CodeableConcept.
        operationOutcome.addIssue()
                .setSeverity(severity)
                .setCode(type)
                .setDetails(new CodeableConcept().addCoding(new Coding(system, code, null)).setText(text));
    }

    public OperationOutcome getResource() {
        // Returns the same instance each time, so issues added later also appear in a resource
        // already handed out.
        return operationOutcome;
    }
}
