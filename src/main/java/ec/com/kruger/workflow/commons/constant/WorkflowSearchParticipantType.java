/*
 * Holds one numeric code for the import kind of participant search, read by key through
 * WorkflowMessages.getLong.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowSearchParticipantType {

    public static final long WORKFLOW_SEACH_PARTICIPANT_IMPORT = WorkflowMessages
            .getLong("ec.com.kruger.workflow.search.participant.type.import");

}
