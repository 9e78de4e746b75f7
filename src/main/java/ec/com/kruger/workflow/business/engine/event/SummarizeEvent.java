/*
 * Collects the active group work items in the current flow's company whose activity has started by
 * now and has no end date. execute runs findPending, then groups the result into a tree by
 * company, owner user and group, and logs the user and group of each tree node. It returns the
 * pending collection as found, not the tree. Every error on that path is wrapped in
 * WorkflowException. The other two execute overloads return null without acting.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.GroupWorkItemDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.dto.Tree;
import ec.com.smx.framework.common.util.dto.TreeNode;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

/**
 * The Class SummarizeEvent.
 */
public class SummarizeEvent extends AbstractEvent {

	/** The worklist business. */
	private IWorklistBusiness worklistBusiness;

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
	
	/**
	 * Find pending.
	 *
	 * @param companyId the company id
	 * @param date the latest activity start date
	 * @param statusValue the status value
	 * @return the pending group work items
	 * @throws WorkflowException the workflow exception
	 */
	private Collection<GroupWorkItemDTO> findPending(Integer companyId, Timestamp date, WorkflowStatusValue statusValue) throws WorkflowException {
		GroupWorkItemDTO searchTemplate;
		CriteriaSearch endDateCriteria;
		try {
			// This is a search by example: the group work item sets company and status, and a
			// nested work item template carries the date and null conditions.
			searchTemplate = new GroupWorkItemDTO();
			searchTemplate.getId().setCompanyId(companyId);
			searchTemplate.setStatus(statusValue.getStatusValue());
			searchTemplate.setWorkItem(new WorkItemDTO());
			endDateCriteria = new CriteriaSearch();
			// Matches activityStartDate <= date. With date at 10:05, an item started at 10:00
			// matches and one starting at 10:10 does not.
			endDateCriteria.addCriteriaSearchParameter(new CriteriaSearchParameter("activityStartDate", ComparatorTypeEnum.LESS_THAN_OR_EQUAL_COMPARATOR, new Timestamp[]{date}));
			searchTemplate.getWorkItem().setCriteriaSearch(endDateCriteria);
			// Only work items whose activity end date is null are returned.
			searchTemplate.getWorkItem().isNull("activityEndDate");
			// execute later reads workItem.ownerParticipant.participantUser from each result, so
			// these nested participant and user templates are set on the search.
			searchTemplate.getWorkItem().setOwnerParticipant(new ParticipantDTO());
			searchTemplate.getWorkItem().getOwnerParticipant().setParticipantUser(new UserDto());
			WorkflowLogger.LOG.info("inicio consulta----");
			Collection<GroupWorkItemDTO> pending = getWorklistBusiness().findGroupWorkItem(searchTemplate);
			// pending.size() needs a non-null result; a null collection throws here, and the catch
			// below wraps that failure as WorkflowException.
			WorkflowLogger.LOG.info("fin consulta----{}",pending.size());
			return pending;
		}catch (Exception e) {
			// Every failure, checked or unchecked, is rethrown as WorkflowException with the
			// original exception as its cause.
			throw new WorkflowException(e);
		} finally{
			searchTemplate = null;
			endDateCriteria = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEvent#execute(ec.com.kruger.workflow.business.engine.IProcessContext, ec.com.kruger.workflow.dto.EventDTO, ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.dto.ParticipantDTO)
	 */
	@Override
	public Object execute(IProcessContext processContext, EventDTO event, WorkItemDTO currentCreatedWorkItem, WorkItemDTO previousWorkItem, ParticipantDTO currentParticipant) throws WorkflowException {
		Collection<GroupWorkItemDTO> pending = null;
		Tree pendingTree = null;
		Transformer processCodeTransformer = null;
		try {
			// The cut-off is the current instant, and the company comes from the current flow, so
			// processContext and its flow must be set.
			pending = findPending(processContext.getCurrentFlow().getId().getCompanyId(), new Timestamp(System.currentTimeMillis()), WorkflowStatusValue.ACTIVE);
			if(CollectionUtils.isNotEmpty(pending)){
				// The three paths fix the order of values inside each tree node: company first,
				// then the owner's user, then the group.
				pendingTree = ColeccionesUtil.getInstance().transformCollectionToTree(pending, new String[][]{{"id.companyId", "workItem.ownerParticipant.participantUser", "group"}});
				processCodeTransformer = new GetInvokerTransformer("workItem.processCode");
				for (TreeNode currentPending :pendingTree.getTreeNodes()) {
					// Each node value is read as an array in that path order. Index 1 must be a
					// UserDto and index 2 a GroupDTO, or the casts throw and the failure is
					// wrapped below.
					Object[] values = (Object[])currentPending.getNode();
					WorkflowLogger.LOG.info("usuario: {}", ((UserDto)values[1]).getUserId());
					WorkflowLogger.LOG.info("grupo: {}", ((GroupDTO)values[2]).getId().getGroupId());
				}
			}
			// The untouched pending collection is returned, whether empty or not; the tree is used
			// only for logging.
			return pending;
		}catch (Exception e) {
			throw new WorkflowException(e);
		} finally{
			pending = null;
			pendingTree = null;
			processCodeTransformer = null;
		}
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
