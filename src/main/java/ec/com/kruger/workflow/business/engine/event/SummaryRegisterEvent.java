/*
 * Records a group transition email entry for a newly created work item. execute builds a
 * GroupTransitionEmailDTO in the current flow's company, with an id drawn from the group
 * transition email sequence. It fills in active status, the new work item's id, the workflow
 * system id, the email group event code and the registering user. It then asks the worklist
 * business to create the entry. The sequence gestor and the worklist business must both be set
 * before execute runs, and the other two execute overloads return null.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.GroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;

import java.util.Collection;

/**
 * The Class SummaryRegisterEvent.
 *
 * @package ec.com.kruger.workflow.business.engine.event
 */
public class SummaryRegisterEvent extends AbstractEvent {

	/** The sequence gestor. */
	private ISequenceDataBaseGestor sequenceGestor;
	
	/** The worklist business. */
	private IWorklistBusiness worklistBusiness;
	
	/**
	 * Gets the sequence gestor.
	 *
	 * @return the sequence gestor
	 */
	public ISequenceDataBaseGestor getSequenceGestor() {
		return sequenceGestor;
	}

	/**
	 * Sets the sequence gestor.
	 *
	 * @param sequenceGestor the new sequence gestor
	 */
	public void setSequenceGestor(ISequenceDataBaseGestor sequenceGestor) {
		this.sequenceGestor = sequenceGestor;
	}
	
	/**
	 * Gets the worklist business.
	 *
	 * @return the worklist business
	 */
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	/**
	 * Sets the worklist business.
	 *
	 * @param worklistBusiness the new worklist business
	 */
	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEvent#execute(ec.com.kruger.workflow.business.engine.IProcessContext, ec.com.kruger.workflow.dto.EventDTO, ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.dto.ParticipantDTO)
	 */
	@Override
	public Object execute(IProcessContext processContext, EventDTO currentEvent, WorkItemDTO currentCreatedWorkItem, WorkItemDTO previousWorkItem, ParticipantDTO currentParticipant) throws WorkflowException {
		// Nothing is checked for null here: the current flow and currentCreatedWorkItem must both
		// be present, or a NullPointerException leaves the method.
		GroupTransitionEmailDTO groupTransitionEventDTO = new GroupTransitionEmailDTO();
		groupTransitionEventDTO.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
		// Each call draws a fresh id from the group transition email sequence, so every call
		// creates a separate entry even for the same work item.
		groupTransitionEventDTO.getId().setGroupTransitionEmailId(WorkflowSequenceUtil.getInstance().getSequenceLong(sequenceGestor, WorkflowSequenceUtil.GROUPTRANSITIONEMAIL_SEQUENCE));
		groupTransitionEventDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		groupTransitionEventDTO.setWorkItemId(currentCreatedWorkItem.getId().getWorkItemId());
		groupTransitionEventDTO.setSystemId(WorkflowConstants.WORKFLOW_SYSTEM_ID);
		// The system id and event code are fixed constants, so entries differ only by company, id,
		// work item and user.
		groupTransitionEventDTO.setEventCode(WorkflowConstants.WORKFLOW_EMAIL_GROUPID);
		// The user stored is the one who registered the created work item, not currentParticipant,
		// which this method does not use.
		groupTransitionEventDTO.setUserId(currentCreatedWorkItem.getRegisterUserId());
		// Any WorkflowException from creation passes straight to the caller; on success the method
		// returns null.
		worklistBusiness.createGroupTransitionEvent(groupTransitionEventDTO);
		
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEvent#execute(ec.com.kruger.workflow.dto.FlowInstanceDTO, java.util.Collection, ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO, java.lang.Float)
	 */
	@Override
	public Object execute(FlowInstanceDTO currentFlowInstance, Collection<ParticipantDTO> currentParticipants, ConfigurationTimeDetailDTO configurationTimeDetail, Float percetageTrans)
			throws WorkflowException {
		// This overload takes no action and returns null.
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEvent#execute(ec.com.kruger.workflow.business.engine.IProcessContext, java.lang.Long, java.lang.Float)
	 */
	@Override
	public Object execute(IProcessContext processContext, Long eventListId, Float percetageTrans) throws WorkflowException {
		// This overload takes no action and returns null.
		return null;
	}
}
