/*
 * Implements the worklist persistence contract by forwarding each request to one of many Hibernate
 * helper objects. Each helper sits in a private field that only its setter assigns, so any helper
 * a caller reaches must be set first, or the call fails on a null field. Calls come in three
 * styles: some log the cause under the ERROR prefix and rethrow it as WorkflowException, some
 * rethrow without logging, and the rest let the helper's own exceptions pass unchanged. Live
 * records and their historic counterparts go through separate helpers, and no state beyond those
 * references is kept between calls.
 */
package ec.com.kruger.workflow.persistence.worklist;

import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.workflow.business.engine.ProcessContextFilter;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.ActivityWorkItemDataDTO;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.EventListDTO;
import ec.com.kruger.workflow.dto.ExcludedTransitionDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.FlowInstancePercentDTO;
import ec.com.kruger.workflow.dto.GroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.GroupWorkItemDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.TracingFeedRateDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemFolderDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricActivityStartDateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.historic.HistoricGroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricWorkItemID;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.ActivityParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityFlowDataH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityParticipantHierarchyH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityParticipantHierarchyLevelH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityStartDateH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityWorkItemDataH;
import ec.com.kruger.workflow.persistence.hibernate.dao.AuthorizedTransitionDateAssignmentH;
import ec.com.kruger.workflow.persistence.hibernate.dao.DataKeyValueH;
import ec.com.kruger.workflow.persistence.hibernate.dao.DetailRelationCodeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.EventListH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ExcludedTransitionH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowAccessH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowDataH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowFolderH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowInstanceEntityH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowInstanceFolderH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowInstanceH;
import ec.com.kruger.workflow.persistence.hibernate.dao.GroupTransitionEventH;
import ec.com.kruger.workflow.persistence.hibernate.dao.GroupWorkItemH;
import ec.com.kruger.workflow.persistence.hibernate.dao.HistoricActivityStartDateH;
import ec.com.kruger.workflow.persistence.hibernate.dao.HistoricDataKeyValueH;
import ec.com.kruger.workflow.persistence.hibernate.dao.HistoricFlowInstanceEntityH;
import ec.com.kruger.workflow.persistence.hibernate.dao.HistoricFlowInstanceH;
import ec.com.kruger.workflow.persistence.hibernate.dao.HistoricGroupTransitionEventH;
import ec.com.kruger.workflow.persistence.hibernate.dao.HistoricWorkItemH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantGroupH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantHierarchyH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantHierarchyLevelH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ReassignmentConfigurationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.RelationCodeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SwimLaneH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TracingH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TransitionH;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemFolderH;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

public class WorklistPersistence implements IWorklistPersistence
{
	/**
	 * Objeto flowH
	 **/
	private FlowH flowH;

	/**
	 * Objeto flowAccessH
	 **/
	private FlowAccessH flowAccessH;

	/**
	 * Objeto workItemH
	 **/
	private WorkItemH workItemH;

	/**
	 * Objeto flowInstanceH
	 **/
	private FlowInstanceH flowInstanceH;

	/**
	 * Objeto flowInstanceEntityH
	 **/
	private FlowInstanceEntityH flowInstanceEntityH;

	/**
	 * Objeto participantHierarchyH
	 **/
	private ParticipantHierarchyH participantHierarchyH;

	/**
	 * Objeto participantHierarchyLevelH
	 **/
	private ParticipantHierarchyLevelH participantHierarchyLevelH;

	/**
	 * Objeto participantH
	 **/
	private ParticipantH participantH;

	/**
	 * Objeto activityParticipantHierarchyH
	 **/
	private ActivityParticipantHierarchyH activityParticipantHierarchyH;

	/**
	 * Objeto activityParticipantHierarchyLevelH
	 **/
	private ActivityParticipantHierarchyLevelH activityParticipantHierarchyLevelH;

	/**
	 * Objeto reassignmentConfigurationH
	 **/
	private ReassignmentConfigurationH reassignmentConfigurationH;

	/**
	 * Objeto dataKeyValueH
	 **/
	private DataKeyValueH dataKeyValueH;

	/**
	 * Objeto excludedTransitionH
	 **/
	private ExcludedTransitionH excludedTransitionH;

	/**
	 * Objeto activityH
	 **/
	private ActivityH activityH;

	/**
	 * Objeto eventListH
	 **/
	private EventListH eventListH;

	/**
	 * Objeto transitionH
	 **/
	private TransitionH transitionH;

	/**
	 * Objeto workItemFolderH
	 **/
	private WorkItemFolderH workItemFolderH;

	/**
	 * Objeto flowInstanceFolderH
	 **/
	private FlowInstanceFolderH flowInstanceFolderH;

	/**
	 * Objeto activityStartDateH
	 **/
	private ActivityStartDateH activityStartDateH;

	/**
	 * Objeto authorizedTransitionDateAssignmentH
	 **/
	private AuthorizedTransitionDateAssignmentH authorizedTransitionDateAssignmentH;

	/**
	 * Objeto groupTransitionEventH
	 **/
	private GroupTransitionEventH groupTransitionEventH;

	/**
	 * Objeto groupWorkItemH
	 **/
	private GroupWorkItemH groupWorkItemH;

	/**
	 * Objeto flowDataH
	 **/
	private FlowDataH flowDataH;

	/**
	 * Objeto activityFlowDataH
	 **/
	private ActivityFlowDataH activityFlowDataH;

	/**
	 * Objeto activityWorkItemDataH
	 **/
	private ActivityWorkItemDataH activityWorkItemDataH;

	/**
	 * Objeto relationCodeH
	 **/
	private RelationCodeH relationCodeH;

	/**
	 * Objeto detailRelationCodeH
	 **/
	private DetailRelationCodeH detailRelationCodeH;

	/**
	 * Objeto participantGroupH
	 **/
	private ParticipantGroupH participantGroupH;

	/**
	 * Objeto tracingH
	 **/
	private TracingH tracingH;

	/**
	 * Objeto flowFolderH
	 **/
	private FlowFolderH flowFolderH;

	/**
	 * Objeto historicFlowInstanceH
	 **/
	private HistoricFlowInstanceH historicFlowInstanceH;

	/**
	 * Objeto historicWorkItemH
	 **/
	private HistoricWorkItemH historicWorkItemH;

	/**
	 * Objeto historicDataKeyValueH
	 **/
	private HistoricDataKeyValueH historicDataKeyValueH;

	/**
	 * Objeto historicGroupTransitionEventH
	 **/
	private HistoricGroupTransitionEventH historicGroupTransitionEventH;

	/**
	 * Objeto historicFlowInstanceEntityH
	 **/
	private HistoricFlowInstanceEntityH historicFlowInstanceEntityH;

	/**
	 * Objeto historicActivityStartDateH
	 **/
	private HistoricActivityStartDateH historicActivityStartDateH;

	/**
	 * Objeto swimLaneH
	 **/
	private SwimLaneH swimLaneH;

	/**
	 * Fixed message passed to the logger, together with the caught exception, by the methods that
	 * log before rethrowing. Because it never varies, the log line alone does not say which
	 * persistence method failed; that has to come from the exception that travels with it.
	 */
	private static final String ERROR = ":.Error ";

	/**
	 * Obtiene el valor de relationCodeH
	 * 
	 * @return el relationCodeH
	 */
	public RelationCodeH getRelationCodeH()
	{
		// These getters and setters are the only members that read or write the helper fields from
		// outside the class, and the class declares no constructor that assigns them. A helper
		// left unset stays null. A method that uses it inside a try block then turns the resulting
		// NullPointerException into a WorkflowException, while a pass-through method lets the
		// NullPointerException escape as is.
		return relationCodeH;
	}

	/**
	 * Hace un set a relationCodeH
	 * 
	 * @param relationCodeH
	 *            el relationCodeH a establecer
	 */
	public void setRelationCodeH(RelationCodeH relationCodeH)
	{
		// Stores the reference without any null check, so passing null here leaves later calls
		// through getRelationCodeH with nothing to work on.
		this.relationCodeH = relationCodeH;
	}

	/**
	 * Obtiene el valor de detailRelationCodeH
	 * 
	 * @return el detailRelationCodeH
	 */
	public DetailRelationCodeH getDetailRelationCodeH()
	{
		return detailRelationCodeH;
	}

	/**
	 * Hace un set a detailRelationCodeH
	 * 
	 * @param detailRelationCodeH
	 *            el detailRelationCodeH a establecer
	 */
	public void setDetailRelationCodeH(DetailRelationCodeH detailRelationCodeH)
	{
		// Plain assignment with no validation; the object handed in is used as given by any caller
		// of getDetailRelationCodeH.
		this.detailRelationCodeH = detailRelationCodeH;
	}

	/**
	 * Obtiene el valor de participantGroupH
	 * 
	 * @return el participantGroupH
	 */
	public ParticipantGroupH getParticipantGroupH()
	{
		return participantGroupH;
	}

	/**
	 * Hace un set a participantGroupH
	 * 
	 * @param participantGroupH
	 *            el participantGroupH a establecer
	 */
	public void setParticipantGroupH(ParticipantGroupH participantGroupH)
	{
		// Replaces the helper used by findLeftParticipantsByTemplateParticipantNew and
		// findGroupAssignedByParticipantsUserId, so both follow whatever object is set here.
		this.participantGroupH = participantGroupH;
	}

	/**
	 * Obtiene el valor de activityWorkItemDataH
	 * 
	 * @return el activityWorkItemDataH
	 */
	public ActivityWorkItemDataH getActivityWorkItemDataH()
	{
		return activityWorkItemDataH;
	}

	/**
	 * Hace un set a activityWorkItemDataH
	 * 
	 * @param activityWorkItemDataH
	 *            el activityWorkItemDataH a establecer
	 */
	public void setActivityWorkItemDataH(ActivityWorkItemDataH activityWorkItemDataH)
	{
		// The object set here is reached only through getActivityWorkItemDataH in
		// findActivitiesWorkItemsData, so replacing it by a subclass changes that search.
		this.activityWorkItemDataH = activityWorkItemDataH;
	}

	/**
	 * Obtiene el valor de activityFlowDataH
	 * 
	 * @return el activityFlowDataH
	 */
	public ActivityFlowDataH getActivityFlowDataH()
	{
		return activityFlowDataH;
	}

	/**
	 * Hace un set a activityFlowDataH
	 * 
	 * @param activityFlowDataH
	 *            el activityFlowDataH a establecer
	 */
	public void setActivityFlowDataH(ActivityFlowDataH activityFlowDataH)
	{
		// Replaces the helper behind findActivitiesFlowsData, findStartActivitiesByFlowAccess,
		// findFlowsByUser, findActivitiesByUser and findFlowParentActivitiesByUser, all of which
		// read it through the getter.
		this.activityFlowDataH = activityFlowDataH;
	}

	/**
	 * Obtiene el valor de flowDataH
	 * 
	 * @return el flowDataH
	 */
	public FlowDataH getFlowDataH()
	{
		return flowDataH;
	}

	/**
	 * Hace un set a flowDataH
	 * 
	 * @param flowDataH
	 *            el flowDataH a establecer
	 */
	public void setFlowDataH(FlowDataH flowDataH)
	{
		// flowDataH is read both through getFlowDataH (findFlowsData) and directly
		// (findPublicFlows, findFlowsforMonitor), so an overridden getter would affect only the
		// first of these.
		this.flowDataH = flowDataH;
	}

	/**
	 * Obtiene el valor de groupWorkItemH
	 * 
	 * @return el groupWorkItemH
	 */
	public GroupWorkItemH getGroupWorkItemH()
	{
		return groupWorkItemH;
	}

	/**
	 * Hace un set a groupWorkItemH
	 * 
	 * @param groupWorkItemH
	 *            el groupWorkItemH a establecer
	 */
	public void setGroupWorkItemH(GroupWorkItemH groupWorkItemH)
	{
		// The group work-item methods read this field only through getGroupWorkItemH, so an
		// overriding getter in a subclass would redirect all three of them.
		this.groupWorkItemH = groupWorkItemH;
	}

	/**
	 * Obtiene el valor de authorizedTransitionDateAssignmentH
	 * 
	 * @return el authorizedTransitionDateAssignmentH
	 */
	public AuthorizedTransitionDateAssignmentH getAuthorizedTransitionDateAssignmentH()
	{
		return authorizedTransitionDateAssignmentH;
	}

	/**
	 * Hace un set a authorizedTransitionDateAssignmentH
	 * 
	 * @param authorizedTransitionDateAssignmentH
	 *            el authorizedTransitionDateAssignmentH a establecer
	 */
	public void setAuthorizedTransitionDateAssignmentH(AuthorizedTransitionDateAssignmentH authorizedTransitionDateAssignmentH)
	{
		this.authorizedTransitionDateAssignmentH = authorizedTransitionDateAssignmentH;
	}

	/**
	 * Obtiene el valor de activityStartDateH
	 * 
	 * @return el activityStartDateH
	 */
	public ActivityStartDateH getActivityStartDateH()
	{
		return activityStartDateH;
	}

	/**
	 * Hace un set a activityStartDateH
	 * 
	 * @param activityStartDateH
	 *            el activityStartDateH a establecer
	 */
	public void setActivityStartDateH(ActivityStartDateH activityStartDateH)
	{
		this.activityStartDateH = activityStartDateH;
	}

	/**
	 * Obtiene el valor de activityParticipantHierarchyLevelH
	 * 
	 * @return el activityParticipantHierarchyLevelH
	 */
	public ActivityParticipantHierarchyLevelH getActivityParticipantHierarchyLevelH()
	{
		return activityParticipantHierarchyLevelH;
	}

	/**
	 * Hace un set a activityParticipantHierarchyLevelH
	 * 
	 * @param activityParticipantHierarchyLevelH
	 *            el activityParticipantHierarchyLevelH a establecer
	 */
	public void setActivityParticipantHierarchyLevelH(ActivityParticipantHierarchyLevelH activityParticipantHierarchyLevelH)
	{
		this.activityParticipantHierarchyLevelH = activityParticipantHierarchyLevelH;
	}

	/**
	 * Obtiene el valor de participantHierarchyH
	 * 
	 * @return el participantHierarchyH
	 */
	public ParticipantHierarchyH getParticipantHierarchyH()
	{
		return participantHierarchyH;
	}

	/**
	 * Hace un set a participantHierarchyH
	 * 
	 * @param participantHierarchyH
	 *            el participantHierarchyH a establecer
	 */
	public void setParticipantHierarchyH(ParticipantHierarchyH participantHierarchyH)
	{
		this.participantHierarchyH = participantHierarchyH;
	}

	/**
	 * Obtiene el valor de flowAccessH
	 * 
	 * @return el flowAccessH
	 */
	public FlowAccessH getFlowAccessH()
	{
		return flowAccessH;
	}

	/**
	 * Hace un set a flowAccessH
	 * 
	 * @param flowAccessH
	 *            el flowAccessH a establecer
	 */
	public void setFlowAccessH(FlowAccessH flowAccessH)
	{
		this.flowAccessH = flowAccessH;
	}

	/**
	 * Obtiene el valor de workItemH
	 * 
	 * @return el workItemH
	 */
	public WorkItemH getWorkItemH()
	{
		return workItemH;
	}

	/**
	 * Hace un set a workItemH
	 * 
	 * @param workItemH
	 *            el workItemH a establecer
	 */
	public void setWorkItemH(WorkItemH workItemH)
	{
		// workItemH backs more methods than any other helper here; leaving it unset breaks most
		// work-item reads, updates and deletes, and also the expiry updates and historic work-item
		// lookup that use it.
		this.workItemH = workItemH;
	}

	/**
	 * Obtiene el valor de flowInstanceH
	 * 
	 * @return el flowInstanceH
	 */
	public FlowInstanceH getFlowInstanceH()
	{
		return flowInstanceH;
	}

	/**
	 * Hace un set a flowInstanceH
	 * 
	 * @param flowInstanceH
	 *            el flowInstanceH a establecer
	 */
	public void setFlowInstanceH(FlowInstanceH flowInstanceH)
	{
		// The same flowInstanceH serves creates, updates, searches, counts and deleteFlowInstance,
		// so replacing it swaps the store for all live flow-instance operations at once.
		this.flowInstanceH = flowInstanceH;
	}

	/**
	 * Obtiene el valor de flowH
	 * 
	 * @return el flowH
	 */
	public FlowH getFlowH()
	{
		return flowH;
	}

	/**
	 * Hace un set a flowH
	 * 
	 * @param flowH
	 *            el flowH a establecer
	 */
	public void setFlowH(FlowH flowH)
	{
		this.flowH = flowH;
	}

	/**
	 * Obtiene el valor de participantH
	 * 
	 * @return el participantH
	 */
	public ParticipantH getParticipantH()
	{
		return participantH;
	}

	/**
	 * Hace un set a participantH
	 * 
	 * @param participantH
	 *            el participantH a establecer
	 */
	public void setParticipantH(ParticipantH participantH)
	{
		this.participantH = participantH;
	}

	/**
	 * Obtiene el valor de flowInstanceEntityH
	 * 
	 * @return el flowInstanceEntityH
	 */
	public FlowInstanceEntityH getFlowInstanceEntityH()
	{
		return flowInstanceEntityH;
	}

	/**
	 * Hace un set a flowInstanceEntityH
	 * 
	 * @param flowInstanceEntityH
	 *            el flowInstanceEntityH a establecer
	 */
	public void setFlowInstanceEntityH(FlowInstanceEntityH flowInstanceEntityH)
	{
		this.flowInstanceEntityH = flowInstanceEntityH;
	}

	/**
	 * Obtiene el valor de participantHierarchyLevelH
	 * 
	 * @return el participantHierarchyLevelH
	 */
	public ParticipantHierarchyLevelH getParticipantHierarchyLevelH()
	{
		return participantHierarchyLevelH;
	}

	/**
	 * Hace un set a participantHierarchyLevelH
	 * 
	 * @param participantHierarchyLevelH
	 *            el participantHierarchyLevelH a establecer
	 */
	public void setParticipantHierarchyLevelH(ParticipantHierarchyLevelH participantHierarchyLevelH)
	{
		this.participantHierarchyLevelH = participantHierarchyLevelH;
	}

	/**
	 * Obtiene el valor de reassignmentConfigurationH
	 * 
	 * @return el reassignmentConfigurationH
	 */
	public ReassignmentConfigurationH getReassignmentConfigurationH()
	{
		return reassignmentConfigurationH;
	}

	/**
	 * Hace un set a reassignmentConfigurationH
	 * 
	 * @param reassignmentConfigurationH
	 *            el reassignmentConfigurationH a establecer
	 */
	public void setReassignmentConfigurationH(ReassignmentConfigurationH reassignmentConfigurationH)
	{
		this.reassignmentConfigurationH = reassignmentConfigurationH;
	}

	/**
	 * Obtiene el valor de dataKeyValueH
	 * 
	 * @return el dataKeyValueH
	 */
	public DataKeyValueH getDataKeyValueH()
	{
		return dataKeyValueH;
	}

	/**
	 * Hace un set a dataKeyValueH
	 * 
	 * @param dataKeyValueH
	 *            el dataKeyValueH a establecer
	 */
	public void setDataKeyValueH(DataKeyValueH dataKeyValueH)
	{
		this.dataKeyValueH = dataKeyValueH;
	}

	/**
	 * Obtiene el valor de excludedTransitionH
	 * 
	 * @return el excludedTransitionH
	 */
	public ExcludedTransitionH getExcludedTransitionH()
	{
		return excludedTransitionH;
	}

	/**
	 * Hace un set a excludedTransitionH
	 * 
	 * @param excludedTransitionH
	 *            el excludedTransitionH a establecer
	 */
	public void setExcludedTransitionH(ExcludedTransitionH excludedTransitionH)
	{
		this.excludedTransitionH = excludedTransitionH;
	}

	/**
	 * Obtiene el valor de activityH
	 * 
	 * @return el activityH
	 */
	public ActivityH getActivityH()
	{
		return activityH;
	}

	/**
	 * Hace un set a activityH
	 * 
	 * @param activityH
	 *            el activityH a establecer
	 */
	public void setActivityH(ActivityH activityH)
	{
		this.activityH = activityH;
	}

	/**
	 * Obtiene el valor de eventListH
	 * 
	 * @return el eventListH
	 */
	public EventListH getEventListH()
	{
		return eventListH;
	}

	/**
	 * Hace un set a eventListH
	 * 
	 * @param eventListH
	 *            el eventListH a establecer
	 */
	public void setEventListH(EventListH eventListH)
	{
		this.eventListH = eventListH;
	}

	/**
	 * Obtiene el valor de transitionH
	 * 
	 * @return el transitionH
	 */
	public TransitionH getTransitionH()
	{
		return transitionH;
	}

	/**
	 * Hace un set a transitionH
	 * 
	 * @param transitionH
	 *            el transitionH a establecer
	 */
	public void setTransitionH(TransitionH transitionH)
	{
		this.transitionH = transitionH;
	}

	/**
	 * Obtiene el valor de workItemFolderH
	 * 
	 * @return el workItemFolderH
	 */
	public WorkItemFolderH getWorkItemFolderH()
	{
		return workItemFolderH;
	}

	/**
	 * Hace un set a workItemFolderH
	 * 
	 * @param workItemFolderH
	 *            el workItemFolderH a establecer
	 */
	public void setWorkItemFolderH(WorkItemFolderH workItemFolderH)
	{
		this.workItemFolderH = workItemFolderH;
	}

	/**
	 * Obtiene el valor de activityParticipantHierarchyH
	 * 
	 * @return el activityParticipantHierarchyH
	 */
	public ActivityParticipantHierarchyH getActivityParticipantHierarchyH()
	{
		return activityParticipantHierarchyH;
	}

	/**
	 * Hace un set a activityParticipantHierarchyH
	 * 
	 * @param activityParticipantHierarchyH
	 *            el activityParticipantHierarchyH a establecer
	 */
	public void setActivityParticipantHierarchyH(ActivityParticipantHierarchyH activityParticipantHierarchyH)
	{
		this.activityParticipantHierarchyH = activityParticipantHierarchyH;
	}

	/**
	 * Obtiene el valor de flowInstanceFolderH
	 * 
	 * @return el flowInstanceFolderH
	 */
	public FlowInstanceFolderH getFlowInstanceFolderH()
	{
		return flowInstanceFolderH;
	}

	/**
	 * Hace un set a flowInstanceFolderH
	 * 
	 * @param flowInstanceFolderH
	 *            el flowInstanceFolderH a establecer
	 */
	public void setFlowInstanceFolderH(FlowInstanceFolderH flowInstanceFolderH)
	{
		this.flowInstanceFolderH = flowInstanceFolderH;
	}

	/**
	 * Obtiene el valor de groupTransitionEventH
	 * 
	 * @return el groupTransitionEventH
	 */
	public GroupTransitionEventH getGroupTransitionEventH()
	{
		return groupTransitionEventH;
	}

	/**
	 * Hace un set a groupTransitionEventH
	 * 
	 * @param groupTransitionEventH
	 *            el groupTransitionEventH a establecer
	 */
	public void setGroupTransitionEventH(GroupTransitionEventH groupTransitionEventH)
	{
		this.groupTransitionEventH = groupTransitionEventH;
	}

	/**
	 * Obtiene el valor de tracingH
	 * 
	 * @return el tracingH
	 */
	public TracingH getTracingH()
	{
		return tracingH;
	}

	/**
	 * Hace un set a tracingH
	 * 
	 * @param tracingH
	 *            el tracingH a establecer
	 */
	public void setTracingH(TracingH tracingH)
	{
		this.tracingH = tracingH;
	}

	/**
	 * Obtiene el valor de flowFolderH
	 * 
	 * @return el flowFolderH
	 */
	public FlowFolderH getFlowFolderH()
	{
		return flowFolderH;
	}

	/**
	 * Hace un set a flowFolderH
	 * 
	 * @param flowFolderH
	 *            el flowFolderH a establecer
	 */
	public void setFlowFolderH(FlowFolderH flowFolderH)
	{
		this.flowFolderH = flowFolderH;
	}

	/**
	 * Obtiene el valor de historicFlowInstanceH
	 * 
	 * @return el historicFlowInstanceH
	 */
	public HistoricFlowInstanceH getHistoricFlowInstanceH()
	{
		return historicFlowInstanceH;
	}

	/**
	 * Hace un set a historicFlowInstanceH
	 * 
	 * @param historicFlowInstanceH
	 *            el historicFlowInstanceH a establecer
	 */
	public void setHistoricFlowInstanceH(HistoricFlowInstanceH historicFlowInstanceH)
	{
		this.historicFlowInstanceH = historicFlowInstanceH;
	}

	/**
	 * Obtiene el valor de historicWorkItemH
	 * 
	 * @return el historicWorkItemH
	 */
	public HistoricWorkItemH getHistoricWorkItemH()
	{
		return historicWorkItemH;
	}

	/**
	 * Hace un set a historicWorkItemH
	 * 
	 * @param historicWorkItemH
	 *            el historicWorkItemH a establecer
	 */
	public void setHistoricWorkItemH(HistoricWorkItemH historicWorkItemH)
	{
		this.historicWorkItemH = historicWorkItemH;
	}

	/**
	 * Obtiene el valor de historicDataKeyValueH
	 * 
	 * @return el historicDataKeyValueH
	 */
	public HistoricDataKeyValueH getHistoricDataKeyValueH()
	{
		return historicDataKeyValueH;
	}

	/**
	 * Hace un set a historicDataKeyValueH
	 * 
	 * @param historicDataKeyValueH
	 *            el historicDataKeyValueH a establecer
	 */
	public void setHistoricDataKeyValueH(HistoricDataKeyValueH historicDataKeyValueH)
	{
		this.historicDataKeyValueH = historicDataKeyValueH;
	}

	/**
	 * Obtiene el valor de historicGroupTransitionEventH
	 * 
	 * @return el historicGroupTransitionEventH
	 */
	public HistoricGroupTransitionEventH getHistoricGroupTransitionEventH()
	{
		return historicGroupTransitionEventH;
	}

	/**
	 * Hace un set a historicGroupTransitionEventH
	 * 
	 * @param historicGroupTransitionEventH
	 *            el historicGroupTransitionEventH a establecer
	 */
	public void setHistoricGroupTransitionEventH(HistoricGroupTransitionEventH historicGroupTransitionEventH)
	{
		this.historicGroupTransitionEventH = historicGroupTransitionEventH;
	}

	/**
	 * Obtiene el valor de historicFlowInstanceEntityH
	 * 
	 * @return el historicFlowInstanceEntityH
	 */
	public HistoricFlowInstanceEntityH getHistoricFlowInstanceEntityH()
	{
		return historicFlowInstanceEntityH;
	}

	/**
	 * Hace un set a historicFlowInstanceEntityH
	 * 
	 * @param historicFlowInstanceEntityH
	 *            el historicFlowInstanceEntityH a establecer
	 */
	public void setHistoricFlowInstanceEntityH(HistoricFlowInstanceEntityH historicFlowInstanceEntityH)
	{
		this.historicFlowInstanceEntityH = historicFlowInstanceEntityH;
	}

	/**
	 * Obtiene el valor de historicActivityStartDateH
	 * 
	 * @return el historicActivityStartDateH
	 */
	public HistoricActivityStartDateH getHistoricActivityStartDateH()
	{
		return historicActivityStartDateH;
	}

	/**
	 * Hace un set a historicActivityStartDateH
	 * 
	 * @param historicActivityStartDateH
	 *            el historicActivityStartDateH a establecer
	 */
	public void setHistoricActivityStartDateH(HistoricActivityStartDateH historicActivityStartDateH)
	{
		this.historicActivityStartDateH = historicActivityStartDateH;
	}

	/**
	 * Obtiene el valor de swimLaneH
	 * 
	 * @return el swimLaneH
	 */
	public SwimLaneH getSwimLaneH()
	{
		return swimLaneH;
	}

	/**
	 * Hace un set a swimLaneH
	 * 
	 * @param swimLaneH
	 *            el swimLaneH a establecer
	 */
	public void setSwimLaneH(SwimLaneH swimLaneH)
	{
		this.swimLaneH = swimLaneH;
	}

	/**
	 * Hands the DTO to the work-item helper's crearObjeto. A failure of any Exception type is
	 * logged with the ERROR prefix and rethrown inside a new WorkflowException, so callers handle
	 * a single exception type whatever the helper raised, including a NullPointerException from an
	 * unset helper.
	 */
	@Override
	public void createWorkItem(WorkItemDTO workItem) throws WorkflowException
	{
		try
		{
			workItemH.crearObjeto(workItem);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Same log-and-wrap sequence as createWorkItem, applied to the flow-instance helper's
	 * crearObjeto. Nothing here links this call to the work items of the instance; each create is
	 * a separate request.
	 */
	@Override
	public void createFlowInstance(FlowInstanceDTO flowInstanceDTO) throws WorkflowException
	{
		try
		{
			flowInstanceH.crearObjeto(flowInstanceDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Passes the DTO to actualizarObjeto on the flow-instance helper. updateFlowInstanceDTO does
	 * the same through the getter, while the six-argument updateFlowInstance overload goes to the
	 * work-item helper instead.
	 */
	@Override
	public void updateFlowInstance(FlowInstanceDTO flowInstanceDTO) throws WorkflowException
	{
		try
		{
			flowInstanceH.actualizarObjeto(flowInstanceDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Log-and-wrap create for flow-instance entity rows. The historic copy is written by
	 * createHistoricFlowInstanceEntity through a different helper, and nothing here calls one from
	 * the other.
	 */
	@Override
	public void createFlowInstanceEntity(FlowInstanceEntityDTO flowInstanceEntityDTO) throws WorkflowException
	{
		try
		{
			flowInstanceEntityH.crearObjeto(flowInstanceEntityDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Pass-through with no try block: the helper's result is returned as is, and any runtime
	 * exception from it reaches the caller unwrapped and unlogged. obtainTimeValue is forwarded
	 * untouched, as in the other participant-hierarchy lookups below.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantStructureByUser(SwimLaneID swimLaneID, ActivityID activityID, String userId,
				boolean obtainTimeValue) throws WorkflowException
	{
		return participantHierarchyH.findParticipantStructureByUser(swimLaneID, activityID, userId, obtainTimeValue);
	}

	/**
	 * Same helper and flag as the user-based lookup above, but the participant is identified by
	 * ParticipantID rather than by a user id string.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantStructureByParticipant(SwimLaneID swimLaneID, ActivityID activityID, ParticipantID participantID,
				boolean obtainTimeValue) throws WorkflowException
	{
		return participantHierarchyH.findParticipantStructureByParticipant(swimLaneID, activityID, participantID, obtainTimeValue);
	}

	/**
	 * One of three findParticipantStructure overloads, each on a different helper: this one
	 * (hierarchy id, int level, user id) uses participantHierarchyH, the five-argument one returns
	 * an ActivityDTO from activityH, and the one taking an Integer level and a status uses
	 * activityParticipantHierarchyH.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantStructure(ParticipantHierarchyID participantHierarchyID, int level, String userId)
				throws WorkflowException
	{
		return participantHierarchyH.findParticipantStructure(participantHierarchyID, level, userId);
	}

	/**
	 * Direct delegation keyed by a hierarchy-level id; the boolean is passed on unchanged, and
	 * exceptions are not wrapped here.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByHierarchyLevel(ParticipantHierarchyLevelID participantHierarchyLevelID,
				boolean obtainTimeValue) throws WorkflowException
	{
		return participantHierarchyH.findParticipantHierarchyByHierarchyLevel(participantHierarchyLevelID, obtainTimeValue);
	}

	/**
	 * companyId is a boxed Integer and is forwarded without a null check, so how a null company is
	 * treated is decided entirely by the flow-instance helper.
	 */
	@Override
	public Collection<FlowInstanceDTO> findWorklistByUser(Integer companyId, String userId) throws WorkflowException
	{
		return flowInstanceH.findWorklistByUser(companyId, userId);
	}

	/**
	 * Returns flow definitions rather than instances, read from flowH with the same company and
	 * user arguments as findWorklistByUser.
	 */
	@Override
	public Collection<FlowDTO> findWorklistStructureByUser(Integer companyId, String userId) throws WorkflowException
	{
		return flowH.findWorklistStructureByUser(companyId, userId);
	}

	/**
	 * Single-filter form. Java picks between this and the next overload by the static type of the
	 * second argument, so a caller holding one ProcessContextFilter reaches this method, and one
	 * holding a Collection reaches the other.
	 */
	@Override
	public Collection<FlowDTO> findFlowStructure(Integer companyId, ProcessContextFilter processContextFilter, boolean obtainOnlyNotFinalizedWorkItem)
				throws WorkflowException
	{
		return flowH.findFlowStructure(companyId, processContextFilter, obtainOnlyNotFinalizedWorkItem);
	}

	/**
	 * Collection form of findFlowStructure, resolved to the helper's matching overload; the
	 * collection is handed over as given.
	 */
	@Override
	public Collection<FlowDTO> findFlowStructure(Integer companyId, Collection<ProcessContextFilter> processContextFilters,
				boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException
	{
		return flowH.findFlowStructure(companyId, processContextFilters, obtainOnlyNotFinalizedWorkItem);
	}

	/**
	 * Runs exactly the same flowH.findFlowStructure call as the single-filter findFlowStructure,
	 * with the same three arguments. The two methods therefore return the same result, and any
	 * difference for notifications has to come from the filter the caller passes in.
	 */
	@Override
	public Collection<FlowDTO> findFlowStructureForNotifications(Integer companyId, ProcessContextFilter processContextFilter,
				boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException
	{
		return flowH.findFlowStructure(companyId, processContextFilter, obtainOnlyNotFinalizedWorkItem);
	}

	/**
	 * Log-and-wrap update of one work item through actualizarObjeto. The six-argument
	 * updateWorkItem overload, by contrast, updates by flow name, company and date through a
	 * dedicated helper method.
	 */
	@Override
	public void updateWorkItem(WorkItemDTO workItem) throws WorkflowException
	{
		try
		{
			workItemH.actualizarObjeto(workItem);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Goes through getFlowInstanceH rather than the field. An overriding getter in a subclass
	 * would therefore change this method, but not those that read flowInstanceH directly.
	 */
	@Override
	public Collection<FlowInstanceDataDTO> findWorklist(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException
	{
		return getFlowInstanceH().findWorklist(workListSearchTemplateDTO);
	}

	/**
	 * Calls the generic findBySimpleCriteriaQuery with the template, the flag pair true, false and
	 * an empty String array. Those are the same arguments used by the other template searches
	 * here; findParticipantHierarchyLevel(searchTemplate) passes true, true instead. Failures are
	 * logged and wrapped.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItem(WorkItemDTO searchTemplate) throws WorkflowException
	{
		try
		{
			return workItemH.findBySimpleCriteriaQuery(searchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * T is chosen by the caller and is not checked: the helper's values are returned as
	 * Collection<T>, so asking for the wrong element type only fails with a ClassCastException
	 * when an element is read. The second argument here is false, as in the flow-instance and
	 * transition variants.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> Collection<T> findWorkItemPropertyValue(String property, WorkItemDTO searchTemplate) throws WorkflowException
	{
		try
		{
			return workItemH.findFieldValueBySimpleCriteriaQuery(property, false, searchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Same shape as findWorkItemPropertyValue, but passes true as the second argument to
	 * findFieldValueBySimpleCriteriaQuery, where the work-item, flow-instance and transition
	 * variants pass false. The helper decides what that flag changes in the result.
	 */
	@Override
	public <T> Collection<T> findFlowAccessPropertyValue(String property, FlowAccessDTO searchTemplate) throws WorkflowException
	{
		try
		{
			return flowAccessH.findFieldValueBySimpleCriteriaQuery(property, true, searchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * The property is named by a plain string. Whatever the helper raises for a name that does not
	 * resolve arrives here as an Exception, and is logged and rethrown as WorkflowException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> Collection<T> findFlowInstancePropertyValue(String nameProperty, FlowInstanceDTO searchTemplate) throws WorkflowException
	{
		try
		{
			return flowInstanceH.findFieldValueBySimpleCriteriaQuery(nameProperty, false, searchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Pass-through; the swim lane id goes straight to the participant helper, and its exceptions
	 * are not wrapped.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantBySwimLane(SwimLaneID swimLaneID) throws WorkflowException
	{
		return participantH.findParticipantBySwimLane(swimLaneID);
	}

	/**
	 * First of three findParticipantHierarchyLevel overloads: this one calls a dedicated helper
	 * method with a completeness flag. The swim-lane form takes excluded users and a relation
	 * code, and the template-only form runs the generic criteria query with true, true.
	 */
	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(ParticipantHierarchyLevelDTO searchTemplate, boolean obtainCompleteStructure)
				throws WorkflowException
	{
		return participantHierarchyLevelH.findParticipantHierarchyLevel(searchTemplate, obtainCompleteStructure);
	}

	/**
	 * Template search over reassignment settings with the standard true, false flags and an empty
	 * String array, logging and wrapping any failure.
	 */
	@Override
	public Collection<ReassignmentConfigurationDTO> findReassignmentConfiguration(ReassignmentConfigurationDTO searchTemplate) throws WorkflowException
	{
		try
		{
			return reassignmentConfigurationH.findBySimpleCriteriaQuery(searchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Uses a dedicated helper query instead of the generic template search of findWorkItem, and
	 * without a try block, so helper exceptions pass unchanged.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemWithTimeValueDetails(WorkItemDTO searchTemplate) throws WorkflowException
	{
		return workItemH.findWorkItemWithTimeValueDetails(searchTemplate);
	}

	/**
	 * Returns one DTO rather than a collection. What comes back when the id matches nothing is
	 * left to the helper.
	 */
	@Override
	public ParticipantHierarchyDTO findParticipantHierarchyByID(ParticipantHierarchyID participantHierarchyID, boolean obtainTimeValue) throws WorkflowException
	{
		return participantHierarchyH.findParticipantHierarchyByID(participantHierarchyID, obtainTimeValue);
	}

	/**
	 * The excluded ids are passed as a collection of Long values without copying or null checks;
	 * the swim-lane lookup without exclusions is the next method.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyBySwimLaneWithExcludedIds(SwimLaneID swimLaneID, Collection<Long> excludedParticipantHierarchiesIds,
				boolean obtainTimeValue) throws WorkflowException
	{
		return participantHierarchyH.findParticipantHierarchyBySwimLaneWithExcludedIds(swimLaneID, excludedParticipantHierarchiesIds, obtainTimeValue);
	}

	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyBySwimLane(SwimLaneID swimLaneID, boolean obtainTimeValue) throws WorkflowException
	{
		return participantHierarchyH.findParticipantHierarchyBySwimLane(swimLaneID, obtainTimeValue);
	}

	/**
	 * Both Long arguments are boxed and forwarded as is, so null values reach the helper's query
	 * unchanged; lastActivityInstance is a primitive and cannot be null.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemByLastActivityInstance(FlowInstanceID flowInstanceID, Long activityId, boolean lastActivityInstance,
				Long workItemTypeValueId) throws WorkflowException
	{
		return workItemH.findWorkItemByLastActivityInstance(flowInstanceID, activityId, lastActivityInstance, workItemTypeValueId);
	}

	/**
	 * Log-and-wrap create of one key/value record. The bulk removal counterpart is
	 * deleteDataKeyValues, which works from work-item ids.
	 */
	@Override
	public void createDataKeyValue(DataKeyValueDTO dataKeyValueDTO) throws WorkflowException
	{
		try
		{
			dataKeyValueH.crearObjeto(dataKeyValueDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Log-and-wrap update through actualizarObjeto, mirroring createDataKeyValue on the same
	 * helper.
	 */
	@Override
	public void updateDataKeyValue(DataKeyValueDTO dataKeyValueDTO) throws WorkflowException
	{
		try
		{
			dataKeyValueH.actualizarObjeto(dataKeyValueDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Returns a single DTO built by the excluded-transition helper from the template; unlike the
	 * template searches, it yields one object rather than a collection.
	 */
	@Override
	public ExcludedTransitionDTO findExcludedTransition(ExcludedTransitionDTO searchTemplate) throws WorkflowException
	{
		return excludedTransitionH.findExcludedTransition(searchTemplate);
	}

	/**
	 * This overload returns an ActivityDTO from activityH and combines swim lane, activity,
	 * participant and user in one call.
	 */
	@Override
	public ActivityDTO findParticipantStructure(SwimLaneID swimLaneID, ActivityID activityID, ParticipantID participantID, String userId, boolean obtainTimeValue)
				throws WorkflowException
	{
		return activityH.findParticipantStructure(swimLaneID, activityID, participantID, userId, obtainTimeValue);
	}

	/**
	 * Returns a boxed Boolean. A caller that unboxes it in a condition would throw
	 * NullPointerException should the helper ever return null.
	 */
	@Override
	public Boolean existsParticipantHierarchyLevel(ParticipantHierarchyID participantHierarchyID, int level) throws WorkflowException
	{
		return participantHierarchyLevelH.existsParticipantHierarchyLevel(participantHierarchyID, level);
	}

	/**
	 * Pass-through to the event-list helper's own search, not to the generic template query.
	 */
	@Override
	public Collection<EventListDTO> findEventList(EventListDTO searchTemplate) throws WorkflowException
	{
		return eventListH.findEventList(searchTemplate);
	}

	/**
	 * Forwards the company, flow ids, a distinct-names flag and a status value; only the helper
	 * decides how these combine into the returned list of names.
	 */
	@Override
	public Collection<String> findTransitionsNamesByFlows(Integer companyId, Collection<Long> flowIds, boolean obtainDistinctTransitionNames,
				WorkflowStatusValue workflowStatusValue) throws WorkflowException
	{
		return transitionH.findTransitionsNamesByFlows(companyId, flowIds, obtainDistinctTransitionNames, workflowStatusValue);
	}

	/**
	 * Single-participant lookup by id, with no wrapping of helper exceptions.
	 */
	@Override
	public ParticipantDTO findParticipantByID(ParticipantID participantID) throws WorkflowException
	{
		return participantH.findParticipantByID(participantID);
	}

	/**
	 * One of four single-work-item lookups on workItemH: this one,
	 * findWorkItemWithTransitionAndActivityByID, findWorkItemWithDataKeyValueById and
	 * findWorkItemByWorkitemId. Each calls a different helper query, so which related data comes
	 * back depends on the one chosen.
	 */
	@Override
	public WorkItemDTO findWorkItemByID(WorkItemID workItemID) throws WorkflowException
	{
		return workItemH.findWorkItemByID(workItemID);
	}

	/**
	 * Same id as findWorkItemByID, but a different helper query whose name points to the
	 * transition and activity being included.
	 */
	@Override
	public WorkItemDTO findWorkItemWithTransitionAndActivityByID(WorkItemID workItemID) throws WorkflowException
	{
		return workItemH.findWorkItemWithTransitionAndActivityByID(workItemID);
	}

	/**
	 * Looks up a work item from a template DTO plus the current transition, both handed to the
	 * helper unchanged.
	 */
	@Override
	public WorkItemDTO findWorkItemByProcessCodeAndTransition(WorkItemDTO workItemDTO, TransitionDTO currentTransition) throws WorkflowException
	{
		return workItemH.findWorkItemByProcessCodeAndTransition(workItemDTO, currentTransition);
	}

	/**
	 * Swim-lane overload: excluded user ids and a relation code narrow the levels, and the helper
	 * applies both.
	 */
	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(SwimLaneID swimLaneID, Collection<String> excludedUsersIds, String relationCode)
				throws WorkflowException
	{
		return participantHierarchyLevelH.findParticipantHierarchyLevel(swimLaneID, excludedUsersIds, relationCode);
	}

	/**
	 * Log-and-wrap create for a work-item folder row; the matching search is findWorkItemFolder.
	 */
	@Override
	public void createWorkItemFolder(WorkItemFolderDTO workItemFolderDTO) throws WorkflowException
	{
		try
		{
			workItemFolderH.crearObjeto(workItemFolderDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Template search with the standard true, false flags and an empty array, logging and wrapping
	 * failures.
	 */
	@Override
	public Collection<WorkItemFolderDTO> findWorkItemFolder(WorkItemFolderDTO workItemFolderSearchTemplate) throws WorkflowException
	{
		try
		{
			return workItemFolderH.findBySimpleCriteriaQuery(workItemFolderSearchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Log-and-wrap create on the flow-instance folder helper, which also serves the folder deletes
	 * and removeWorkItemsOfFolders below.
	 */
	@Override
	public void createFlowInstanceFolder(FlowInstanceFolderDTO flowInstanceFolderDTO) throws WorkflowException
	{
		try
		{
			flowInstanceFolderH.crearObjeto(flowInstanceFolderDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Returns the helper's int result directly. Unlike deleteFlowInstancesOfFolders, this call has
	 * no try block, so its failures are neither logged nor wrapped.
	 */
	@Override
	public int deleteFlowInstancesOfFolder(Integer companyId, Long folderId, Long flowId, Collection<String> processCodes) throws WorkflowException
	{
		return flowInstanceFolderH.deleteFlowInstancesOfFolder(companyId, folderId, flowId, processCodes);
	}

	/**
	 * Template search on the flow-instance folder helper, standard flags, log-and-wrap.
	 */
	@Override
	public Collection<FlowInstanceFolderDTO> findFlowInstanceFolder(FlowInstanceFolderDTO flowInstanceFolderSearchTemplate) throws WorkflowException
	{
		try
		{
			return flowInstanceFolderH.findBySimpleCriteriaQuery(flowInstanceFolderSearchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Resolves the activity that a work item belongs to via the activity helper; exceptions pass
	 * unchanged.
	 */
	@Override
	public ActivityDTO findActivityByWorkItem(WorkItemID workItemID) throws WorkflowException
	{
		return activityH.findActivityByWorkItem(workItemID);
	}

	/**
	 * This overload takes a boxed Integer level, unlike the int level of the hierarchy-id form,
	 * and adds a status string; null is therefore a possible level here.
	 */
	@Override
	public Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(ActivityID activityID, Integer level, String status, boolean obtainTimeValue)
				throws WorkflowException
	{
		return activityParticipantHierarchyH.findParticipantStructure(activityID, level, status, obtainTimeValue);
	}

	/**
	 * Activity-based form; the excluded hierarchy id and relation code go to the helper as given.
	 */
	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevelByActivity(ActivityID activityID, ParticipantHierarchyID excludedParticipantHierarchyID,
				String relationCode) throws WorkflowException
	{
		return participantHierarchyLevelH.findParticipantHierarchyLevelByActivity(activityID, excludedParticipantHierarchyID, relationCode);
	}

	/**
	 * Calls exactly the same helper method as
	 * findParticipantHierarchyByParticipantHierarchyLevels, so the two interface methods return
	 * the same result for the same DTO; changing that behaviour means changing the helper.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByDTO(ParticipantHierarchyDTO participantHierarchyDTO) throws WorkflowException
	{
		return participantHierarchyH.findParticipantHierarchyByParticipantHierarchyLevels(participantHierarchyDTO);
	}

	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByParticipantHierarchyLevels(ParticipantHierarchyDTO participantHierarchyDTO)
				throws WorkflowException
	{
		return participantHierarchyH.findParticipantHierarchyByParticipantHierarchyLevels(participantHierarchyDTO);
	}

	/**
	 * Template search over participants with the standard flags and empty array, log-and-wrap.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipant(ParticipantDTO searchTemplate) throws WorkflowException
	{
		try
		{
			return participantH.findBySimpleCriteriaQuery(searchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Forwards company, user, flow status and type ids; all filtering happens in flowH.
	 */
	@Override
	public Collection<FlowDTO> findFlowByUser(Integer companyId, String userId, FlowStatus flowStatus, Collection<Long> flowTypeValueIds) throws WorkflowException
	{
		return flowH.findFlowByUser(companyId, userId, flowStatus, flowTypeValueIds);
	}

	/**
	 * Returns ParticipantDTO objects from the participant helper. The New variant below calls a
	 * same-named method on the participant-group helper and returns ParticipantGroupDTO objects
	 * instead.
	 */
	@Override
	public Collection<ParticipantDTO> findLeftParticipantsByTemplateParticipant(String targetUserId, ParticipantDTO templateParticipant) throws WorkflowException
	{
		return participantH.findLeftParticipantsByTemplateParticipant(targetUserId, templateParticipant);
	}

	/**
	 * Delegates to participantGroupH with the same two arguments as the previous method, so only
	 * the helper and the result type differ.
	 */
	@Override
	public Collection<ParticipantGroupDTO> findLeftParticipantsByTemplateParticipantNew(String targetUserId, ParticipantDTO templateParticipant)
				throws WorkflowException
	{
		return participantGroupH.findLeftParticipantsByTemplateParticipant(targetUserId, templateParticipant);
	}

	/**
	 * Returns the int that the participant helper reports for the activation, without wrapping its
	 * exceptions.
	 */
	@Override
	public int activateParticipants(Integer companyId, String targetParticipantUserId, String referencedParticipantUserId) throws WorkflowException
	{
		return participantH.activateParticipants(companyId, targetParticipantUserId, referencedParticipantUserId);
	}

	/**
	 * Uses a dedicated helper query keyed by the template's process and flow, not the generic
	 * template search.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemByProcessAndFlow(WorkItemDTO workItemDTO) throws WorkflowException
	{
		return workItemH.findWorkItemByProcessAndFlow(workItemDTO);
	}

	/**
	 * Uses the one-argument findBySimpleCriteriaQuery overload rather than the flagged form, and
	 * rethrows as WorkflowException without logging first.
	 */
	@Override
	public Collection<TransitionDTO> findTransitions(TransitionDTO transitionDTO) throws WorkflowException
	{
		try
		{
			return transitionH.findBySimpleCriteriaQuery(transitionDTO);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Pass-through; note that the argument order here (user, then company) differs from most
	 * company-first methods in this class, and the helper receives them in that same order.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByUser(String userId, Integer companyId, Collection<Long> workitemTypevalues) throws WorkflowException
	{
		return workItemH.findWorkItemDontEndByUser(userId, companyId, workitemTypevalues);
	}

	/**
	 * Same kind of query as findWorkItemDontEndByUser but keyed by process code, with no type
	 * filter.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCode(String processCode, Integer companyId) throws WorkflowException
	{
		return workItemH.findWorkItemDontEndByProcessCode(processCode, companyId);
	}

	/**
	 * Encuentra los work items de una instancia de proceso.
	 * 
	 * @param processCode
	 *            el código de proceso.
	 * @param companyId
	 *            el identificador de la empresa.
	 * @param activityNames
	 *            los nombres de las actividades.
	 * @param activityRelationCodes
	 *            los códigos relacionados con las actividades.
	 * @return Collection<WorkItemDTO> la colección con los WorkItems encontrados.
	 * @exception WorkflowException
	 *                cualquier error que se presente en el acceso a datos.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndActivityNames(String processCode, Integer companyId, Collection<String> activityNames,
				Collection<String> activityRelationCodes, Long workItemType) throws WorkflowException
	{
		// The two collections and workItemType go to the helper as given; this layer neither
		// copies them nor checks them for null or emptiness, and it does not wrap exceptions.
		return workItemH.findWorkItemDontEndByProcessCodeAndActivityNames(processCode, companyId, activityNames, activityRelationCodes, workItemType);
	}

	/**
	 * The two flujo arguments are forwarded unchanged after company and user; their meaning is
	 * decided by the activity helper.
	 */
	@Override
	public Collection<ActivityDTO> findActivityFlowByUser(Integer companyId, String userId, boolean flujoInicial, String flujoInicioAcceso)
				throws WorkflowException
	{
		return activityH.findActivityFlowByUser(companyId, userId, flujoInicial, flujoInicioAcceso);
	}

	/**
	 * Single-flow form of the transition queries, with a status value passed through to the
	 * helper.
	 */
	@Override
	public Collection<TransitionDTO> findTransitionsByFlow(Integer companyId, Long flowId, WorkflowStatusValue workflowStatusValue) throws WorkflowException
	{
		return transitionH.findTransitionsByFlow(companyId, flowId, workflowStatusValue);
	}

	/**
	 * Encuentra la información del acceso al flujo.
	 * 
	 * @param flowAccessDTO
	 *            el acceso al flujo que se usara como filtro.
	 * @return Collection<FlowAccessDTO> la colección con los accesos encontrados.
	 * @exception WorkflowException
	 *                cualquier error que se presente en el acceso a datos.
	 */
	@Override
	public Collection<FlowAccessDTO> findFlowAccess(FlowAccessDTO flowAccessDTO) throws WorkflowException
	{
		// Uses the one-argument findBySimpleCriteriaQuery and, unlike findTransitions, logs the
		// failure before wrapping it.
		try
		{
			return flowAccessH.findBySimpleCriteriaQuery(flowAccessDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * One-argument template search that wraps failures without logging them.
	 */
	@Override
	public Collection<DataKeyValueDTO> findDataKeyValueDTO(DataKeyValueDTO dataKeyValueDTO) throws WorkflowException
	{
		try
		{
			return dataKeyValueH.findBySimpleCriteriaQuery(dataKeyValueDTO);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * obtainTimeValue is a boxed Boolean here, so null can reach the helper, unlike the primitive
	 * flags of the hierarchy lookups.
	 */
	@Override
	public ActivityParticipantHierarchyLevelDTO findActivityParticipantHierarchyLevelById(ActivityParticipantHierarchyLevelID actParHieLevId, String status,
				Boolean obtainTimeValue) throws WorkflowException
	{
		return activityParticipantHierarchyLevelH.findActivityParticipantHierarchyLevelById(actParHieLevId, status, obtainTimeValue);
	}

	/**
	 * One of three participant lookups by hierarchy relation code: this one filters by level and
	 * activity. The overload at the end takes a participant id instead of a level, and the
	 * Id-suffixed variant takes both.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode,
				WorkflowStatusValue workflowStatusValue, Integer level, Long activityId) throws WorkflowException
	{
		return participantH.findParticipantByHierarchyRelationCode(companyId, hierarchyRelationCode, workflowStatusValue, level, activityId);
	}

	/**
	 * Adds a participant id string as the last argument to the level-based lookup and delegates to
	 * a separate helper method.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCodeId(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue workflowStatusValue,
				Integer level, Long activityId, String participantID) throws WorkflowException
	{
		return participantH.findParticipantByHierarchyRelationCodeId(companyId, hierarchyRelationCode, workflowStatusValue, level, activityId, participantID);
	}

	/**
	 * isFilter is a boxed Boolean passed through as is, together with the list of activity type
	 * ids.
	 */
	@Override
	public Collection<ActivityDTO> findActivityByUserAndFlow(Integer companyId, String userId, Long flowId, Collection<Long> activityTypeValueIds, Boolean isFilter)
				throws WorkflowException
	{
		return activityH.findActivityByUserAndFlow(companyId, userId, flowId, activityTypeValueIds, isFilter);
	}

	/**
	 * Wraps any failure from the activity lookup as WorkflowException without logging, including a
	 * NullPointerException from an unset helper.
	 */
	@Override
	public ActivityDTO findActivityById(ActivityID id) throws WorkflowException
	{
		try
		{
			return activityH.findActivityById(id);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Returns one Long from the helper rather than a collection; it takes the same search template
	 * as findWorklist.
	 */
	@Override
	public Long findFlowInstances(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException
	{
		return flowInstanceH.findFlowInstances(workListSearchTemplateDTO);
	}

	/**
	 * Single-instance lookup by id; exceptions are not wrapped.
	 */
	@Override
	public FlowInstanceDTO findFlowInstanceById(FlowInstanceID flowInstanceID) throws WorkflowException
	{
		return flowInstanceH.findFlowInstanceById(flowInstanceID);
	}

	/**
	 * Narrower than findUnfinishedWorkItems: it takes only the instance id, with no activity or
	 * type arguments.
	 */
	@Override
	public Collection<WorkItemDTO> findUnfinishedReadWorkItems(FlowInstanceID flowInstanceID) throws WorkflowException
	{
		return workItemH.findUnfinishedReadWorkItems(flowInstanceID);
	}

	/**
	 * The three boxed arguments after the instance id are forwarded as is, so nulls go to the
	 * helper.
	 */
	@Override
	public Collection<WorkItemDTO> findUnfinishedWorkItems(FlowInstanceID flowInstanceID, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems)
				throws WorkflowException
	{
		return workItemH.findUnfinishedWorkItems(flowInstanceID, activityId, activityType, obtainUnfinishedWorkItems);
	}

	/**
	 * Takes the same four arguments as findUnfinishedWorkItems but returns only Long ids from a
	 * separate helper query.
	 */
	@Override
	public Collection<Long> findUnfinishedWorkItemsIds(FlowInstanceID flowInstanceID, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems)
				throws WorkflowException
	{
		return workItemH.findUnfinishedWorkItemsIds(flowInstanceID, activityId, activityType, obtainUnfinishedWorkItems);
	}

	public Collection<ActivityDTO> findActivity(ActivityDTO activitySearchTemplate) throws WorkflowException
	{
		try
		{
			return activityH.findBySimpleCriteriaQuery(activitySearchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Third property-value search; it reaches the helper through getTransitionH, passes false as
	 * the second argument, and wraps without logging. As with the other two, T is not checked
	 * until elements are read.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> Collection<T> findTransitionPropertyValue(String property, TransitionDTO searchTemplate) throws WorkflowException
	{
		try
		{
			return getTransitionH().findFieldValueBySimpleCriteriaQuery(property, false, searchTemplate, true, false, new String[0]);

		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Single-template form; findWorkItemsComment takes company, owner, process codes and excluded
	 * ids instead.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemComment(WorkItemDTO workItemDTO) throws WorkflowException
	{
		return getWorkItemH().findWorkItemComment(workItemDTO);
	}

	/**
	 * Maps participant ids to UserDto objects; findUsersByParticipantsUserId does the same from
	 * user id strings.
	 */
	@Override
	public Collection<UserDto> findUsersByParticipants(Collection<Long> participantIds) throws WorkflowException
	{
		return getParticipantH().findUsersByParticipants(participantIds);
	}

	@Override
	public Collection<ActivityStartDateDTO> findActivityStartDate(ActivityStartDateDTO activityStartDateDTO) throws WorkflowException
	{

		// Calls a dedicated helper query without a try block, while findActivityStartDates runs
		// the generic template search and wraps failures.
		return activityStartDateH.findActivityStartDate(activityStartDateDTO);
	}

	/**
	 * Uses crearOactualizarObjetoHibernate rather than the crearObjeto used by the other create
	 * methods here; the historic start-date create does the same. Failures are wrapped without
	 * logging.
	 */
	@Override
	public void createActivityStartDate(ActivityStartDateDTO activityStartDate) throws WorkflowException
	{
		try
		{
			activityStartDateH.crearOactualizarObjetoHibernate(activityStartDate);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Overload selected by its flow name, company, date and type arguments; it runs a helper
	 * query, not the template search of findWorkItem(WorkItemDTO).
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItem(String flowName, Integer companyId, Date date, Collection<Long> workItemType) throws WorkflowException
	{
		return getWorkItemH().findWorkItem(flowName, companyId, date, workItemType);
	}

	/**
	 * Casts the helper's unique result to FlowInstanceDTO. A null result passes the cast and is
	 * returned as null, while a result of another type raises ClassCastException, which the catch
	 * turns into WorkflowException.
	 */
	@Override
	public FlowInstanceDTO findFlowInstance(FlowInstanceDTO flowInstanceDTO) throws WorkflowException
	{
		try
		{
			return (FlowInstanceDTO) getFlowInstanceH().findUniqueBySimpleCriteriaQuery(flowInstanceDTO);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Despite its name, this overload delegates to the work-item helper, not flowInstanceH,
	 * passing the same six values as the updateWorkItem overload below.
	 */
	@Override
	public void updateFlowInstance(String flowName, Integer companyId, Date date, String userId, Timestamp activityEndDate,
				Collection<Long> workItemType) throws WorkflowException
	{
		getWorkItemH().updateFlowInstance(flowName, companyId, date, userId, activityEndDate, workItemType);
	}

	/**
	 * Same argument list as the six-argument updateFlowInstance, sent to a different workItemH
	 * method; neither call is wrapped.
	 */
	@Override
	public void updateWorkItem(String flowName, Integer companyId, Date date, String userId, Timestamp activityEndDate, Collection<Long> workItemType)
				throws WorkflowException
	{
		getWorkItemH().updateWorkItem(flowName, companyId, date, userId, activityEndDate, workItemType);
	}

	/**
	 * Returns a Set rather than a Collection, as the helper produces it.
	 */
	@Override
	public Set<AuthorizedTransitionDateAssignmentDTO> findAuthorizedTransitionDateAssignment(AuthorizedTransitionDateAssignmentDTO autTraDatAssDTO)
				throws WorkflowException
	{
		return this.authorizedTransitionDateAssignmentH.findAuthorizedTransitionDateAssignment(autTraDatAssDTO);
	}

	/**
	 * Encuentra los participant hierarchy por códigos de relación y nivel.
	 * 
	 * @param relationCode
	 *            los códigos de relación.
	 * @param level
	 *            el número del level al que pertenece el participant hierarchy.
	 * @return Collection<ParticipantHierarchyDTO> la colección con los participant hierarchy
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyDTOByRelationCode(String[] relationCode, int level, Integer companyId,
				String relationCodeType)
	{
		// Declares no checked exception, so only unchecked ones can leave it; the relation-code
		// array and the level go to the helper as given.
		return this.getParticipantHierarchyH().findParticipantHierarchyDTOByRelationCode(relationCode, level, companyId, relationCodeType);
	}

	@Override
	public Collection<WorkItemH.WorkItemDataAssignment> findWorkItemDataAssignmentByFlow(FlowID flowID, Collection<String> participantUsersIds,
				Collection<Long> workItemTypesValuesIds) throws WorkflowException
	{
		// The result element type is a nested type of WorkItemH, so callers depend on that
		// helper's class directly.
		return this.getWorkItemH().findWorkItemDataAssignmentByFlow(flowID, participantUsersIds, workItemTypesValuesIds);
	}

	@Override
	public Collection<DataKeyValueDTO> findDataKeyByProcessCodeAndLabel(Long flowId, String processCode, String label, String value) throws WorkflowException
	{
		// Pass-through; the four filters, including value, reach the helper unchanged.
		return this.getDataKeyValueH().findDataKeyByProcessCodeAndLabel(flowId, processCode, label, value);
	}

	@Override
	public Collection<FlowInstanceDTO> findFlowInstancesObject(FlowInstanceDTO flowInstanceDTO, CriteriaSearch criteriaSearch) throws WorkflowException
	{
		try
		{
			// Chooses the overload by whether criteriaSearch is present: with null, the
			// one-argument template search runs; otherwise the template and criteria go together.
			// For example, findFlowInstancesObject(dto, null) behaves like a plain template search
			// on dto.
			if (criteriaSearch == null)
			{
				return flowInstanceH.findBySimpleCriteriaQuery(flowInstanceDTO);
			}
			else
			{
				return flowInstanceH.findBySimpleCriteriaQuery(flowInstanceDTO, criteriaSearch);
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Returns a single user id string; the transition relation codes are passed as an array and
	 * not copied.
	 */
	@Override
	public String findParticipantUserIdByTransition(Integer companyId, String processCode, Long flowId, String[] transitionRelationsCodes, Long workItemType)
				throws WorkflowException
	{
		return this.getParticipantH().findParticipantUserIdByTransition(companyId, processCode, flowId, transitionRelationsCodes, workItemType);
	}

	/**
	 * Log-and-wrap create of a group transition record through crearObjeto.
	 */
	@Override
	public void createGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEventDTO) throws WorkflowException
	{
		try
		{
			this.groupTransitionEventH.crearObjeto(groupTransitionEventDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Log-and-wrap update counterpart of createGroupTransitionEvent on the same helper.
	 */
	@Override
	public void updateGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEventDTO) throws WorkflowException
	{
		try
		{
			this.groupTransitionEventH.actualizarObjeto(groupTransitionEventDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * One-argument template search with logging before wrapping.
	 */
	@Override
	public Collection<GroupTransitionEmailDTO> findGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEventDTO) throws WorkflowException
	{
		try
		{
			return this.groupTransitionEventH.findBySimpleCriteriaQuery(groupTransitionEventDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Returns untyped Object[] rows, so the position and type of each column are fixed by the
	 * helper's query, and callers must read them in that order.
	 */
	@Override
	public Collection<Object[]> findOwnerParticipantEvents() throws WorkflowException
	{
		return this.groupTransitionEventH.findOwnerParticipantEvents();
	}

	/**
	 * Six filters, including a collection of work-item ids, forwarded in order to the helper
	 * without wrapping.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndWorkItemType(String processCode, Integer companyId, Long workItemTypeValueId,
				Collection<Long> workItemId, Long activityTypeValueId, Long swimLaneId) throws WorkflowException
	{
		return this.workItemH.findWorkItemDontEndByProcessCodeAndWorkItemType(processCode, companyId, workItemTypeValueId, workItemId,
					activityTypeValueId, swimLaneId);
	}

	/**
	 * One-argument template search read through the getter; failures are wrapped without logging.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<GroupWorkItemDTO> findGroupWorkItem(GroupWorkItemDTO searchTemplate) throws WorkflowException
	{
		try
		{
			return this.getGroupWorkItemH().findBySimpleCriteriaQuery(searchTemplate);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Create through crearObjeto with wrap-only handling, the same as updateGroupWorkItem below.
	 */
	@Override
	public void createGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException
	{
		try
		{
			this.getGroupWorkItemH().crearObjeto(groupWorkItemDTO);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public void updateGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException
	{
		try
		{
			this.getGroupWorkItemH().actualizarObjeto(groupWorkItemDTO);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Unlike the other date-based work-item queries, this one is wrapped in a try block, so every
	 * failure arrives as WorkflowException.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemExpired(String flowName, Integer companyId, Date date) throws WorkflowException
	{
		try
		{
			return this.getWorkItemH().findWorkItemExpired(flowName, companyId, date);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Takes a single work-item id; the Normal variant below has the same signature and goes to a
	 * different helper method.
	 */
	@Override
	public void updateWorkItemExpiredAlert(String flowName, Integer companyId, String userId, Timestamp activityEndDate, Long workItemId) throws WorkflowException
	{
		try
		{
			this.getWorkItemH().updateWorkItemExpiredAlert(flowName, companyId, userId, activityEndDate, workItemId);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Counterpart of updateWorkItemExpiredAlert with identical arguments; which one to call
	 * depends on the state the caller wants recorded.
	 */
	@Override
	public void updateWorkItemExpiredNormal(String flowName, Integer companyId, String userId, Timestamp activityEndDate, Long workItemId) throws WorkflowException
	{
		try
		{
			this.getWorkItemH().updateWorkItemExpiredNormal(flowName, companyId, userId, activityEndDate, workItemId);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * Adds a date to the arguments of the work-item expiry updates and, like them, runs on the
	 * work-item helper and wraps failures.
	 */
	@Override
	public void updateFlowInstanceExpired(String flowName, Integer companyId, Date date, String userId, Timestamp activityEndDate, Long workItemId)
				throws WorkflowException
	{
		try
		{
			this.getWorkItemH().updateFlowInstanceExpired(flowName, companyId, date, userId, activityEndDate, workItemId);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<FlowDataDTO> findFlowsData(FlowDataDTO searchTemplate) throws WorkflowException
	{
		// Unlike the other template searches, this call is not inside a try block, so exceptions
		// from the helper reach the caller without logging or wrapping.
		return this.getFlowDataH().findBySimpleCriteriaQuery(searchTemplate, true, false, new String[0]);
	}

	@Override
	public Collection<ActivityFlowDataDTO> findActivitiesFlowsData(ActivityFlowDataDTO searchTemplate) throws WorkflowException
	{
		// Same unwrapped template search, on the activity/flow data helper reached through its
		// getter.
		return this.getActivityFlowDataH().findBySimpleCriteriaQuery(searchTemplate, true, false, new String[0]);
	}

	@Override
	public Collection<ActivityWorkItemDataDTO> findActivitiesWorkItemsData(ActivityWorkItemDataDTO searchTemplate) throws WorkflowException
	{
		// Unwrapped template search on the activity/work-item data helper, with the standard
		// flags.
		return this.getActivityWorkItemDataH().findBySimpleCriteriaQuery(searchTemplate, true, false, new String[0]);
	}

	@Override
	public Collection<ActivityFlowDataDTO> findStartActivitiesByFlowAccess(Integer companyId, Long flowId, String participantUserId) throws WorkflowException
	{
		// Delegates to the activity/flow data helper, which also serves the user-based flow and
		// activity listings below.
		return this.getActivityFlowDataH().findStartActivitiesByFlowAccess(companyId, flowId, participantUserId);
	}

	@Override
	public Collection<ActivityFlowDataDTO> findFlowsByUser(Integer companyId, String participantUserId, Long accessTypeValueId, Collection<String> userRoleIds)
				throws WorkflowException
	{
		// The role ids and access type are passed as given; the helper decides how they combine
		// with the participant user id.
		return this.getActivityFlowDataH().findFlowsByUser(companyId, participantUserId, accessTypeValueId, userRoleIds);
	}

	@Override
	public Collection<ActivityFlowDataDTO> findActivitiesByUser(Integer companyId, String participantUserId, Long flowId, Boolean filterActivity) throws WorkflowException
	{
		// filterActivity is a boxed Boolean forwarded unchanged.
		return this.getActivityFlowDataH().findActivitiesByUser(companyId, participantUserId, flowId, filterActivity);
	}

	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(ParticipantHierarchyLevelDTO searchTemplate) throws WorkflowException
	{

		// Passes true, true where the other template searches pass true, false, and it has no try
		// block, so failures are not wrapped.
		return this.getParticipantHierarchyLevelH().findBySimpleCriteriaQuery(searchTemplate, true, true, new String[0]);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode,
				WorkflowStatusValue workflowStatusValue, Long activityId, String participantID) throws WorkflowException
	{
		// Level-less overload keyed by activity and participant id.
		return participantH.findParticipantByHierarchyRelationCode(companyId, hierarchyRelationCode, workflowStatusValue, activityId, participantID);
	}

	@Override
	public Collection<String> findParticipantsByRelationCode(Integer companyId, String relationCode) throws WorkflowException
	{
		// Returns user id strings rather than participant DTOs.
		return participantH.findParticipantsByRelationCode(companyId, relationCode);
	}

	@Override
	public Collection<UserDto> findUsersByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException
	{
		// String-id form of findUsersByParticipants.
		return participantH.findUsersByParticipantsUserId(participantUserIds);
	}

	@Override
	public Collection<WorkItemDTO> findCasesExpired(Integer companyId, Collection<Long> flowId, Collection<String> processCode, Date startdate) throws WorkflowException
	{
		// Takes collections of flow ids and process codes plus a start date; none are checked
		// here.
		return workItemH.findCasesExpired(companyId, flowId, processCode, startdate);
	}

	@Override
	public void closeCasesExpired(Collection<Long> workItemIds, Timestamp activityEndDate, String userId) throws WorkflowException
	{
		// Applies the close to the given work-item ids with one end date and user for all of them.
		workItemH.closeCasesExpired(workItemIds, activityEndDate, userId);

	}

	@Override
	public void closeFlowInstanceExpired(Collection<String> processCode, Timestamp flowEndDate, String userId) throws WorkflowException
	{
		// Runs on the work-item helper even though it closes flow instances; each process code
		// receives the same end date and user.
		workItemH.closeFlowInstanceExpired(processCode, flowEndDate, userId);

	}

	@Override
	public Collection<FlowInstancePercentDTO> findPercentData() throws WorkflowException
	{
		// No arguments: the helper alone decides which instances are included.
		return this.flowInstanceH.findPercentData();
	}

	@Override
	public Collection<Long> findPublicFlows() throws WorkflowException
	{
		// Returns flow ids only, with no DTOs.
		return flowDataH.findPublicFlows();
	}

	@Override
	public Collection<FlowInstanceDataDTO> findInstancesByFlow(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException
	{
		// Uses the same search template type as findWorklist and findFlowInstances.
		return flowInstanceH.findInstancesByFlow(workListSearchTemplateDTO);
	}

	@Override
	public Collection<FlowDTO> findFlowCreators(String userId) throws WorkflowException
	{
		return flowH.findFlowCreators(userId);
	}

	@Override
	public Collection<ActivityDTO> findActivitiesByFlow(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException
	{
		// Activity listing driven by the worklist search template.
		return activityH.findActivitiesByFlow(workListSearchTemplateDTO);
	}

	@Override
	public Boolean transitionHasTracing(Long transitionId) throws WorkflowException
	{
		// Single-transition check; transitionsHasTracing below takes a collection and also returns
		// one Boolean.
		return tracingH.transitionHasTracing(transitionId);
	}

	@Override
	public WorkItemDTO findWorkItemWithDataKeyValueById(WorkItemID workItemID) throws WorkflowException
	{
		// Single work-item lookup through a query distinct from findWorkItemByID.
		return workItemH.findWorkItemWithDataKeyValueById(workItemID);
	}

	@Override
	public Collection<ParticipantGroupDTO> findGroupAssignedByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException
	{
		return participantGroupH.findGroupAssignedByParticipantsUserId(participantUserIds);
	}

	@Override
	public Collection<FlowDataDTO> findFlowsforMonitor(String userId) throws WorkflowException
	{
		// Monitoring list per user, drawn from the flow data helper rather than flowH.
		return this.flowDataH.findFlowsforMonitor(userId);
	}

	@Override
	public Collection<TracingFeedRateDTO> findTracingsToCalculate(String processCode, Long flowId) throws WorkflowException
	{
		// One of two findTracingsToCalculate overloads on the tracing helper: this one takes a
		// process code and flow id, and the other takes work-item ids.
		return tracingH.findTracingsToCalculate(processCode, flowId);
	}

	@Override
	public Boolean transitionsHasTracing(Collection<Long> transitionIds) throws WorkflowException
	{
		return tracingH.transitionsHasTracing(transitionIds);
	}

	@Override
	public Collection<FlowDTO> findParentFlowsByIds(Collection<Long> flowIds) throws WorkflowException
	{
		// Looks up parent flows for the given ids in one call.
		return this.flowH.findParentFlowsByIds(flowIds);
	}

	@Override
	public Collection<ActivityFlowDataDTO> findFlowParentActivitiesByUser(Integer companyId, String participantUserId, Collection<Long> flowIds, Boolean filterActivity)
				throws WorkflowException
	{
		// Collection form of the flow-based activity listing, with several flow ids at once.
		return this.getActivityFlowDataH().findFlowParentActivitiesByUser(companyId, participantUserId, flowIds, filterActivity);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode, Collection<Long> activityTypevalues) throws WorkflowException
	{
		// Two-argument overload; the three-argument version below adds work-item type values.
		return this.getWorkItemH().findWorkItemsByProcessCode(processCode, activityTypevalues);
	}

	@Override
	public ParticipantDTO findParticipantByDetailRelationCodeAndUserId(Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean comparatorAll, Integer companyId,
				String userId) throws WorkflowException
	{
		// comparatorAll is a boxed Boolean passed to the helper, which decides how the relation
		// code details are matched.
		return participantH.findParticipantByDetailRelationCodeAndUserId(relationCodesDetails, comparatorAll, companyId, userId);
	}

	@Override
	public ParticipantHierarchyDTO findParticipantHierarchyByDetailRelationCode(Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean comparatorAll,
				Integer companyId) throws WorkflowException
	{
		// Hierarchy counterpart of the participant lookup above, without a user id.
		return participantHierarchyH.findParticipantHierarchyByDetailRelationCode(relationCodesDetails, comparatorAll, companyId);
	}

	@Override
	public ParticipantHierarchyDTO existParticipantInDefaultHierarchy(Integer companyId, String userId) throws WorkflowException
	{
		// Returns a DTO rather than a Boolean, despite the exist prefix.
		return this.participantHierarchyH.existParticipantInDefaultHierarchy(companyId, userId);
	}

	@Override
	public Collection<FlowDTO> findSavedDraftFlows(WorkListSearchTemplateDTO worklistSearchTemplate) throws WorkflowException
	{
		// Served by the flow folder helper rather than flowH.
		return flowFolderH.findSavedDraftFlows(worklistSearchTemplate);
	}

	@Override
	public Collection<FlowDTO> findMonitorDataForUser(String userId) throws WorkflowException
	{
		return this.flowH.findMonitorDataForUser(userId);
	}

	@Override
	public void updateFlowInstanceDTO(FlowInstanceDTO flowInstanceDTO) throws WorkflowException
	{
		try
		{
			// Performs the same actualizarObjeto call as updateFlowInstance(FlowInstanceDTO),
			// reaching the helper through its getter, with the same log-and-wrap handling.
			getFlowInstanceH().actualizarObjeto(flowInstanceDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public int updateFlowInstanceByID(FlowInstanceDTO flowInstanceDTO, String[] properties) throws WorkflowException
	{
		// Passes the listed property names and a true flag to updateByID and returns its int
		// result without wrapping.
		return getFlowInstanceH().updateByID(flowInstanceDTO, properties, true);
	}

	@Override
	public long findFolderIdByFolderName(String userId, String folderName) throws WorkflowException
	{
		// Returns a primitive long, so callers always receive a number rather than null.
		return flowFolderH.findFolderIdByFolderName(userId, folderName);
	}

	@Override
	public void createHistoricFlowInstance(HistoricFlowInstanceDTO historicFlowInstance) throws WorkflowException
	{
		try
		{
			// Log-and-wrap create on the historic flow-instance helper, separate from the live
			// flowInstanceH.
			historicFlowInstanceH.crearObjeto(historicFlowInstance);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createHistoricWorkItem(HistoricWorkItemDTO historicWorkItem) throws WorkflowException
	{
		try
		{
			// Historic work-item create with log-and-wrap, using historicWorkItemH rather than
			// workItemH.
			historicWorkItemH.crearObjeto(historicWorkItem);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createHistoricDataKeyValue(HistoricDataKeyValueDTO historicDataKeyValue) throws WorkflowException
	{
		try
		{
			// Log-and-wrap create for historic key/value rows.
			historicDataKeyValueH.crearObjeto(historicDataKeyValue);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createHistoricGroupTransitionEvent(HistoricGroupTransitionEmailDTO historicGroupTransitionEventDTO) throws WorkflowException
	{
		try
		{
			// Historic counterpart of createGroupTransitionEvent with the same error handling.
			this.historicGroupTransitionEventH.crearObjeto(historicGroupTransitionEventDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<FlowInstanceEntityDTO> findFlowInstanceEntity(FlowInstanceEntityDTO flowInstanceEntityDTO) throws WorkflowException
	{
		try
		{
			// One-argument template search on live entity rows, wrapped without logging.
			return flowInstanceEntityH.findBySimpleCriteriaQuery(flowInstanceEntityDTO);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createHistoricFlowInstanceEntity(HistoricFlowInstanceEntityDTO historicFlowInstanceEntityDTO) throws WorkflowException
	{
		try
		{
			// Log-and-wrap create for historic entity rows.
			this.historicFlowInstanceEntityH.crearObjeto(historicFlowInstanceEntityDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createHistoricActivityStartDate(HistoricActivityStartDateDTO historicActivityStartDate) throws WorkflowException
	{
		try
		{
			// Uses crearOactualizarObjetoHibernate like createActivityStartDate, and wraps
			// failures without logging.
			historicActivityStartDateH.crearOactualizarObjetoHibernate(historicActivityStartDate);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<ActivityStartDateDTO> findActivityStartDates(ActivityStartDateDTO activityStartDateDTO) throws WorkflowException
	{
		try
		{
			// Generic template search, wrapped, in contrast with the unwrapped dedicated query of
			// findActivityStartDate.
			return activityStartDateH.findBySimpleCriteriaQuery(activityStartDateDTO);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public int deleteDataKeyValues(Collection<Long> workItems) throws WorkflowException
	{
		try
		{
			// Removal keyed by work-item ids; the count comes from the helper. This method and the
			// process-code deletes that follow are separate calls, and this class imposes no order
			// among them.
			return dataKeyValueH.deleteDataKeyValues(workItems);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public int deleteGroupTransitionEvent(Collection<Long> workItems) throws WorkflowException
	{
		try
		{
			// Returns the helper's int count and wraps failures without logging.
			return groupTransitionEventH.deleteGroupTransitionEvent(workItems);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public void updateNullWorkItem(String processCode) throws WorkflowException
	{
		try
		{
			// Returns nothing; it is wrapped like the deletes around it.
			workItemH.updateNullWorkItem(processCode);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public int deleteWorkItem(String processCode) throws WorkflowException
	{
		try
		{
			// Deletes by process code and returns the helper's int count.
			return workItemH.deleteWorkItem(processCode);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public int deleteFlowInstanceEntity(String processCode) throws WorkflowException
	{
		try
		{
			// Process-code delete on the live entity helper, wrap-only.
			return flowInstanceEntityH.deleteFlowInstanceEntity(processCode);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public int deleteActivityStartDate(String processCode) throws WorkflowException
	{
		try
		{
			// Process-code delete of start dates, wrap-only.
			return activityStartDateH.deleteActivityStartDate(processCode);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	@Override
	public int deleteFlowInstance(String processCode) throws WorkflowException
	{
		try
		{
			// Process-code delete on the live flow-instance helper, wrap-only.
			return flowInstanceH.deleteFlowInstance(processCode);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * <li>Encontrar historic work items.
	 * 
	 * @throws WorkflowException
	 */
	public Collection<HistoricWorkItemDTO> findHistoricWorkItem(HistoricWorkItemDTO searchTemplate) throws WorkflowException
	{
		try
		{
			// Template search on historicWorkItemH with standard flags and log-and-wrap; it has no
			// @Override, so the compiler does not check it against the interface.
			return historicWorkItemH.findBySimpleCriteriaQuery(searchTemplate, true, false, new String[0]);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * <li>Elimina las instancias de las carpetas.
	 * 
	 * @throws WorkflowException
	 */
	@Override
	public int deleteFlowInstancesOfFolders(Collection<Long> folderIds) throws WorkflowException
	{
		try
		{
			// Collection form of the folder delete, wrapped, unlike the single-folder
			// deleteFlowInstancesOfFolder.
			return flowInstanceFolderH.deleteFlowInstancesOfFolders(folderIds);
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}

	/**
	 * <li>Obtiene la carpeta por codigo.
	 * 
	 * @throws WorkflowException
	 */
	@Override
	public long findFolderIdByFolderCodeValue(String userId, String folderCodeValue) throws WorkflowException
	{
		// Code-based counterpart of findFolderIdByFolderName, also returning a primitive long.
		return flowFolderH.findFolderIdByFolderCodeValue(userId, folderCodeValue);
	}

	/**
	 * <li>Encuentra los seguimientos a calcular de los work items.
	 * 
	 * @throws WorkflowException
	 */
	@Override
	public Collection<TracingFeedRateDTO> findTracingsToCalculate(Collection<Long> workItemIds) throws WorkflowException
	{
		// Work-item id form of the tracing query.
		return tracingH.findTracingsToCalculate(workItemIds);
	}

	@Override
	public Collection<Long> findWorkItemsTracingsToCalculate(String processCode, Long flowId) throws WorkflowException
	{
		// Returns ids from the tracing helper's findWorkItemTracingsToCalculate for the same
		// process code and flow id as the other tracing overload.
		return tracingH.findWorkItemTracingsToCalculate(processCode, flowId);
	}

	@Override
	public HistoricWorkItemDTO findHistoricWorkItemByID(HistoricWorkItemID workItemID) throws WorkflowException
	{
		// Delegates to workItemH, not historicWorkItemH, for the historic lookup by
		// HistoricWorkItemID.
		return workItemH.findHistoricWorkItemByID(workItemID);
	}

	@Override
	public Collection<FlowDTO> findHistoricFlowStructure(Integer companyId, ProcessContextFilter processContextFilter, boolean obtainOnlyNotFinalizedWorkItem)
				throws WorkflowException
	{
		// Historic form of findFlowStructure with the same three arguments.
		return this.flowH.findHistoricFlowStructure(companyId, processContextFilter, obtainOnlyNotFinalizedWorkItem);
	}

	@Override
	public ParticipantDTO findParticipantByUserId(Integer companyId, String userId) throws WorkflowException
	{
		// Single participant for a company and user id.
		return participantH.findParticipantByUserId(companyId, userId);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode, Collection<Long> activityTypevalues, Collection<Long> workitemTypeValues)
				throws WorkflowException
	{
		// Three-argument overload that adds work-item type values to the activity type filter.
		return this.getWorkItemH().findWorkItemsByProcessCode(processCode, activityTypevalues, workitemTypeValues);
	}

	@Override
	public WorkItemDTO findWorkItemByWorkitemId(WorkItemID workItemID) throws WorkflowException
	{
		// Single work-item lookup through yet another helper query, distinct from
		// findWorkItemByID.
		return workItemH.findWorkItemByWorkitemId(workItemID);
	}

	@Override
	public Collection<FlowDTO> findFlowsByUserId(String userId) throws WorkflowException
	{
		// User-based flow list with no company argument, unlike findFlowByUser.
		return flowH.findFlowsByUserId(userId);
	}

	@Override
	public Collection<WorkItemH.WorkItemDataH> findWorkItemDataByWorkitemId(WorkItemID workItemID) throws WorkflowException
	{
		// Returns WorkItemH.WorkItemDataH rows; findWorkItemDataVO below takes the same id and
		// runs a different helper method.
		return workItemH.findWorkItemDataByWorkitemId(workItemID);
	}

	@Override
	public Collection<WorkItemH.WorkItemDataH> findWorkItemDataVO(WorkItemID workItemID) throws WorkflowException
	{
		return workItemH.findWorkItemDataVO(workItemID);
	}

	/**
	 * Result type is nested in ParticipantH, so callers depend on that helper class.
	 */
	@Override
	public Collection<ParticipantH.ParticipantData> findParticipantByParticipantId(Long participantId) throws WorkflowException
	{
		return participantH.findParticipantByParticipantId(participantId);
	}

	@Override
	public Collection<FlowInstanceDTO> findInitiatorParticipantByProcessCode(String processCode) throws WorkflowException
	{
		// Returns FlowInstanceDTO objects from the participant helper.
		return participantH.findInitiatorParticipantByProcessCode(processCode);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemsComment(Integer companyId, Long ownerParticipantId, Collection<String> processCodes, Collection<Long> notInWorkItemIds)
				throws WorkflowException
	{
		// notInWorkItemIds is passed unchanged to the helper as the last argument.
		return workItemH.findWorkItemsComment(companyId, ownerParticipantId, processCodes, notInWorkItemIds);
	}

	@Override
	public int removeWorkItemsOfFolders(Collection<Long> folderIds, Collection<Long> workItemIds) throws WorkflowException
	{
		// Returns the helper's int result without wrapping, on the same helper as the folder
		// deletes.
		return flowInstanceFolderH.removeWorkItemsOfFolders(folderIds, workItemIds);
	}
}
