package ec.com.kruger.workflow.commons.util;

import ec.com.kruger.workflow.business.administrator.IWorkflowSequenceBussines;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;

/**
 * The util class WorkflowSequenceUtil.
 *
 */
public final class WorkflowSequenceUtil {

	/** The Constant PROCESS_CODE_INITIAL. */
	public static final String PROCESS_CODE_INITIAL = WorkflowMessages.getString("ec.com.smx.workflow.code.process.initial");

	/** The Constant PROCESS_CODE_SEQUENCE. */
	public static final String PROCESS_CODE_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.code.process.sequence");

	/** The Constant SUBJECT_CONFIGURATION_SEQUENCE. */
	public static final String SUBJECT_CONFIGURATION_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.subject.configuration.sequence");

	/** The Constant SUBJECT_CONFIGURATION_DETAIL_SEQUENCE. */
	public static final String SUBJECT_CONFIGURATION_DETAIL_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.subject.configuration.detail.sequence");

	/** The Constant SUBJECT_SEQUENCE. */
	public static final String SUBJECT_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.subject.sequence");

	/** The Constant WORKITEM_SEQUENCE. */
	public static final String WORKITEM_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.workitem.sequence");

	/** The Constant MESSAGE_INSTANCE_SEQUENCE. */
	public static final String MESSAGE_INSTANCE_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.message.instance.sequence");

	/** The Constant GROUP_SEQUENCE. */
	public static final String GROUP_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.group.sequence");

	/** The Constant PARTICIPANT_SEQUENCE. */
	public static final String PARTICIPANT_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.participant.sequence");

	/** The Constant TIMEVALUE_SEQUENCE. */
	public static final String TIMEVALUE_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.timeValue.sequence");

	/** The Constant GROUPTRANSITIONEMAIL_SEQUENCE. */
	public static final String GROUPTRANSITIONEMAIL_SEQUENCE = WorkflowMessages
			.getString("ec.com.smx.workflow.grouptranemail.sequence");

	/** The Constant FLOW_SEQUENCE. */
	public static final String FLOW_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.flow.sequence");

	/** The Constant ACTIVITY_SEQUENCE. */
	public static final String ACTIVITY_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.activity.sequence");

	/** The Constant TRANSITION_SEQUENCE. */
	public static final String TRANSITION_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.transition.sequence");

	/** The Constant GROUP_PARTICIPANT_SEQUENCE. */
	public static final String GROUP_PARTICIPANT_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.group.participant.sequence");

	/** The Constant TRACING_SEQUENCE. */
	public static final String TRACING_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.tracing.sequence");

	/** The Constant TRANSITION_PARTICIPANT_GROUP_FOR_VIEW. */
	public static final String TRANSITION_PARTICIPANT_GROUP_FOR_VIEW = WorkflowMessages
			.getString("ec.com.smx.workflow.transition.participant.group.for.view.sequence");

	/** The Constant RELATED_PARTICIPANT_FLOW_SEQUENCE. */
	public static final String RELATED_PARTICIPANT_FLOW_SEQUENCE = WorkflowMessages
			.getString("ec.com.smx.workflow.related.participant.flow.sequence");

	/** The Constant ERRORLOG_SEQUENCE. */
	public static final String ERRORLOG_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.errorlog.sequence");

	/** The Constant PARAMETER_WORKFLOW_TYPE_SEQUENCE. */
	public static final String PARAMETER_WORKFLOW_TYPE_SEQUENCE = WorkflowMessages
			.getString("ec.com.smx.workflow.parameterType.sequence");

	/** The Constant PARAMETER_WORKFLOW_VALUE_SEQUENCE. */
	public static final String PARAMETER_WORKFLOW_VALUE_SEQUENCE = WorkflowMessages
			.getString("ec.com.smx.workflow.parameterValue.sequence");

	/** The Constant CATALOG_TYPE_SEQUENCE. */
	public static final String CATALOG_TYPE_SEQUENCE = WorkflowMessages
			.getString("ec.com.smx.workflow.catalogType.sequence");

	/** The Constant CATALOG_VALUE_SEQUENCE. */
	public static final String CATALOG_VALUE_SEQUENCE = WorkflowMessages
			.getString("ec.com.smx.workflow.catalogValue.sequence");

	/** The Constant RELATION_CODE_SEQUENCE. */
	public static final String RELATION_CODE_SEQUENCE = WorkflowMessages
			.getString("ec.com.smx.workflow.relationCode.sequence");

	/** The Constant DETAIL_RELATION_CODE_SEQUENCE. */
	public static final String DETAIL_RELATION_CODE_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.detailRelationCode.sequence");

	/** The Constant HIERARCHY_SEQUENCE. */
	public static final String HIERARCHY_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.hierarchy.sequence");

	/** The Constant PAR_HIERARCHY_LEVEL_SEQUENCE. */
	public static final String PAR_HIERARCHY_LEVEL_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.hierarchyNivel.sequence");

	/** The Constant BLOG_SUBJECT_SEQUENCE. */
	public static final String BLOG_SUBJECT_SEQUENCE = WorkflowMessages.getString("ec.com.smx.workflow.blogSubject.sequence");

	/** The Constant INSTANCE. */
	private static final WorkflowSequenceUtil INSTANCE = new WorkflowSequenceUtil();

	/**
	 * Instantiates a new workflow sequence util.
	 */
	private WorkflowSequenceUtil() {
	}

	/**
	 * Gets the single instance of WorkflowSequenceUtil.
	 *
	 * @return single instance of WorkflowSequenceUtil
	 */
	public static WorkflowSequenceUtil getInstance() {
		// The sequence-name constants above are read from the message bundle once, when this class
		// is first loaded, and stay fixed afterwards.
		return INSTANCE;
	}

	/**
	 * Gets the sequence.
	 *
	 * @param sequenceGestor
	 *            the sequence gestor
	 * @param sequenceName
	 *            the sequence name
	 * @return the sequence
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public String getSequence(ISequenceDataBaseGestor sequenceGestor, String sequenceName) throws WorkflowException {
		try {
			// The database sequence value is turned into text. String.valueOf on a null Long gives
			// the text "null", not an exception.
			return String.valueOf(sequenceGestor.getSequenceValue(sequenceName));
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Gets the sequence long.
	 *
	 * @param sequenceGestor
	 *            the sequence gestor
	 * @param sequenceName
	 *            the sequence name
	 * @return the sequence long
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public Long getSequenceLong(ISequenceDataBaseGestor sequenceGestor, String sequenceName) throws WorkflowException {
		try {
			// Unlike the string variant, only FrameworkException is caught here. Runtime
			// exceptions pass through unwrapped and are not logged.
			return sequenceGestor.getSequenceValue(sequenceName);
		} catch (FrameworkException e) {
			throw new WorkflowException(e);
		}
	}

	/**
	 * Gets the sequence work FL ow.
	 *
	 * @param sequenceBussiness
	 *            the sequence bussiness
	 * @param companyId
	 *            the company id
	 * @param sequenceName
	 *            the sequence name
	 * @param initialValue
	 *            the initial value
	 * @return the sequence work FL ow
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public Long getSequenceWorkFLow(IWorkflowSequenceBussines sequenceBussiness, Integer companyId, String sequenceName,
			Long initialValue) throws WorkflowException {
		// No try block here, so whatever the business call throws reaches the caller unchanged.
		// The initial value and company id are passed on as given, in the business method's own
		// argument order: name, initial value, company.
		return sequenceBussiness.getSequenceValue(sequenceName, initialValue, companyId);
	}

	/**
	 * Gets the secuencia por workFlow.
	 *
	 * @param sequenceBussiness
	 *            the sequence bussiness
	 * @param companyId
	 *            the company id
	 * @param sequenceName
	 *            the sequence name
	 * @param initialValue
	 *            the initial value
	 * @return the secuencia por work flow
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public String getSequenceWorkFLowS(IWorkflowSequenceBussines sequenceBussiness, Integer companyId,
			String sequenceName, Long initialValue) throws WorkflowException {
		try {

			// The text form of the company-scoped sequence. A null result becomes the text "null",
			// as in getSequence.
			return String.valueOf(getSequenceWorkFLow(sequenceBussiness, companyId, sequenceName, initialValue));
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}

}
