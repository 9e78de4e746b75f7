/*
 * Holds the activity type ids used by the workflow engine, each read as a long from
 * WorkflowMessages by its own key. The values are set once, when the class is first initialized.
 * Because each is set by a method call rather than by a literal, they are not compile-time
 * constants. So they cannot serve as switch case labels; compare them with == or if chains
 * instead. The private-less final class is never meant to carry state beyond these fields.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

/**
 * Representa los tipos de actividades soportados por el motor de workflow.</br>
 *
 */
public final class WorkflowActivityType {

	public static final long WORKFLOW_START_EVENT = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.start.event");

	public static final long WORKFLOW_END_EVENT = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.end.event");

	public static final long WORKFLOW_SEND_EMAIL = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.send.email");

	public static final long WORKFLOW_ACTIVITY = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.activity");

	/**
	 * OR split has its own key here; the OR join type is read from a separate key further down.
	 */
	public static final long WORKFLOW_OR_SPLIT_EVENT = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.orsplit.activity");

	public static final long WORKFLOW_SPLIT = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.split.activity");

	public static final long WORKLFOW_DYNAMIC_ACTIVITY = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.dynamic.activity");

	/**
	 * First of two AND join types; WORKFLOW_AND_JOIN_EVENT2 reads a different key ending in
	 * "activity2".
	 */
	public static final long WORKFLOW_AND_JOIN_EVENT = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.andjoin.activity");

	/**
	 * Read from a key distinct from WORKFLOW_START_EVENT's, so the two start types can hold
	 * different ids.
	 */
	public static final long WORKFLOW_START_WH_EVENT  = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.start.activity1");

	public static final long WORKLFOW_DYNAMIC_DECISION  = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.dynamic.decision");

	public static final long WORKFLOW_AUTOMATIC_DECISION  = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.automatic.decision");

	public static final long WORKFLOW_OR_JOIN_EVENT  = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.orjoin.activity");

	public static final long WORKFLOW_AND_JOIN_EVENT2  = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.andjoin.activity2");
	
	public static final long WORKFLOW_WAITING_CLOSING  = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.waiting.closing");
	
	/**
	 * Join types for preconfigured users and participant validation come from their own keys,
	 * apart from the plain join types above.
	 */
	public static final long WORKFLOW_OR_JOIN_PRECONFIGURED_USERS  = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.orjoin.preconfiguredusers");
	
	public static final long WORKFLOW_AND_JOIN_PARTICIPANT_VALIDATOR  = WorkflowMessages.getLong("ec.com.smx.workflow.activity.type.andjoin.participant.validator");
	
}
