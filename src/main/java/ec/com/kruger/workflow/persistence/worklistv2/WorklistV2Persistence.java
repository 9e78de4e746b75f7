/*
 * Gives the worklist layer one persistence entry point: each IWorklistV2Persistence operation is
 * passed straight to one of the H-suffixed data-access helpers held in fields. The helper's
 * result, or its exception, comes back unchanged, except in createRelFlowInstance, which wraps
 * failures. The helpers are not built here; whatever assembles this object must supply them
 * through the setters, so each query depends on the matching setter having run first. Beyond those
 * helper references no state is kept between calls and nothing is cached, so once wiring is done
 * the calls can come in any order.
 */
package ec.com.kruger.workflow.persistence.worklistv2;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.ErrorLogDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.FluxDataDTO;
import ec.com.kruger.workflow.dto.RelatedFlowInstanceDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionFileInformationDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDataDTO;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityFlowDataH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityParticipantHierarchyH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityParticipantHierarchyLevelH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityStartDateH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityWorkItemDataH;
import ec.com.kruger.workflow.persistence.hibernate.dao.AuthorizedTransitionDateAssignmentH;
import ec.com.kruger.workflow.persistence.hibernate.dao.DataKeyValueH;
import ec.com.kruger.workflow.persistence.hibernate.dao.DetailRelationCodeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ErrorLogH;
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
import ec.com.kruger.workflow.persistence.hibernate.dao.HistoricFlowInstanceH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantGroupH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantHierarchyH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantHierarchyLevelH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ReassignmentConfigurationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.RelatedFlowInstanceH;
import ec.com.kruger.workflow.persistence.hibernate.dao.RelationCodeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SwimLaneH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TracingH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TransitionFileInformationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TransitionH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TransitionParticipantHierarchyLevelH;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemFolderH;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import ec.com.smx.framework.common.util.dto.RangeValue;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

/**
 * Holds no logic beyond delegation. Methods that reach a helper through its getter, such as
 * findWorklistV2 or findDataKeysByWorkItemIds, will pick up a subclass override of that getter.
 * Methods that read the field directly, such as findActivityByProcessCode or
 * findFlowByParticipantId, bypass any such override.
 */
public class WorklistV2Persistence implements IWorklistV2Persistence {

	/**
	 * Each helper reference starts as null and changes only through its setter. A delegating
	 * method that reaches a helper still null fails with a NullPointerException, not a
	 * WorkflowException, so wiring must be complete before any query runs.
	 */
	private FlowH flowH;
	private FlowAccessH flowAccessH;
	/**
	 * Backs the single and grouped work-item counts and both daily-tracing lookups below. It is
	 * read both directly and through getWorkItemH, so replacing it via the setter affects both
	 * paths.
	 */
	private WorkItemH workItemH;
	/**
	 * Serves most of the worklist searches, including the paginated, folder and flux variants, as
	 * well as the open-instance and initiator-count lookups. It is the most widely shared helper
	 * in this class.
	 */
	private FlowInstanceH flowInstanceH;
	private FlowInstanceEntityH flowInstanceEntityH;
	private ParticipantHierarchyH participantHierarchyH;
	private ParticipantHierarchyLevelH participantHierarchyLevelH;
	private ParticipantH participantH;
	private ActivityParticipantHierarchyH activityParticipantHierarchyH;
	private ActivityParticipantHierarchyLevelH activityParticipantHierarchyLevelH;
	private ReassignmentConfigurationH reassignmentConfigurationH;
	/**
	 * Used for the current and historic data-key lookups by work-item id and for the label/value
	 * search.
	 */
	private DataKeyValueH dataKeyValueH;
	private ExcludedTransitionH excludedTransitionH;
	private ActivityH activityH;
	private EventListH eventListH;
	private TransitionH transitionH;
	private WorkItemFolderH workItemFolderH;
	private FlowInstanceFolderH flowInstanceFolderH;
	private ActivityStartDateH activityStartDateH;
	private AuthorizedTransitionDateAssignmentH authorizedTransitionDateAssignmentH;
	private GroupTransitionEventH groupTransitionEventH;
	private GroupWorkItemH groupWorkItemH;
	private FlowDataH flowDataH;
	private ActivityFlowDataH activityFlowDataH;
	private ActivityWorkItemDataH activityWorkItemDataH;
	private RelationCodeH relationCodeH;
	private DetailRelationCodeH detailRelationCodeH;
	private ParticipantGroupH participantGroupH;
	private TracingH tracingH;
	private FlowFolderH flowFolderH;
	/**
	 * The only helper here used for both reading and writing: it creates related-instance records,
	 * finds them by company, process code and flow, and bulk-updates their status.
	 */
	private RelatedFlowInstanceH relatedFlowInstanceH;
	private HistoricFlowInstanceH historicFlowInstanceH;
	/**
	 * The accessors for this field sit further down, next to createErrorMessage, its only user
	 * here.
	 */
	private ErrorLogH errorLogH;
	private SwimLaneH swimLaneH;
	private TransitionParticipantHierarchyLevelH transitionParticipantHierarchyLevelH;
	private TransitionFileInformationH transitionFileInformationH;

	/**
	 * Every accessor pair follows the same pattern. The getter returns the stored reference as is,
	 * and the setter replaces it with no null check. Passing null to a setter therefore disables
	 * every method that uses that helper until a non-null value is set again.
	 */
	public FlowH getFlowH() {
		return flowH;
	}

	public void setFlowH(FlowH flowH) {
		this.flowH = flowH;
	}

	public FlowAccessH getFlowAccessH() {
		return flowAccessH;
	}

	public void setFlowAccessH(FlowAccessH flowAccessH) {
		this.flowAccessH = flowAccessH;
	}

	public WorkItemH getWorkItemH() {
		return workItemH;
	}

	public void setWorkItemH(WorkItemH workItemH) {
		this.workItemH = workItemH;
	}

	public FlowInstanceH getFlowInstanceH() {
		return flowInstanceH;
	}

	public void setFlowInstanceH(FlowInstanceH flowInstanceH) {
		this.flowInstanceH = flowInstanceH;
	}

	public FlowInstanceEntityH getFlowInstanceEntityH() {
		return flowInstanceEntityH;
	}

	public void setFlowInstanceEntityH(FlowInstanceEntityH flowInstanceEntityH) {
		this.flowInstanceEntityH = flowInstanceEntityH;
	}

	public ParticipantHierarchyH getParticipantHierarchyH() {
		return participantHierarchyH;
	}

	public void setParticipantHierarchyH(ParticipantHierarchyH participantHierarchyH) {
		this.participantHierarchyH = participantHierarchyH;
	}

	public ParticipantHierarchyLevelH getParticipantHierarchyLevelH() {
		return participantHierarchyLevelH;
	}

	public void setParticipantHierarchyLevelH(ParticipantHierarchyLevelH participantHierarchyLevelH) {
		this.participantHierarchyLevelH = participantHierarchyLevelH;
	}

	public ParticipantH getParticipantH() {
		return participantH;
	}

	public void setParticipantH(ParticipantH participantH) {
		this.participantH = participantH;
	}

	public ActivityParticipantHierarchyH getActivityParticipantHierarchyH() {
		return activityParticipantHierarchyH;
	}

	public void setActivityParticipantHierarchyH(ActivityParticipantHierarchyH activityParticipantHierarchyH) {
		this.activityParticipantHierarchyH = activityParticipantHierarchyH;
	}

	public ActivityParticipantHierarchyLevelH getActivityParticipantHierarchyLevelH() {
		return activityParticipantHierarchyLevelH;
	}

	public void setActivityParticipantHierarchyLevelH(
			ActivityParticipantHierarchyLevelH activityParticipantHierarchyLevelH) {
		this.activityParticipantHierarchyLevelH = activityParticipantHierarchyLevelH;
	}

	public ReassignmentConfigurationH getReassignmentConfigurationH() {
		return reassignmentConfigurationH;
	}

	public void setReassignmentConfigurationH(ReassignmentConfigurationH reassignmentConfigurationH) {
		this.reassignmentConfigurationH = reassignmentConfigurationH;
	}

	public DataKeyValueH getDataKeyValueH() {
		return dataKeyValueH;
	}

	public void setDataKeyValueH(DataKeyValueH dataKeyValueH) {
		this.dataKeyValueH = dataKeyValueH;
	}

	public ExcludedTransitionH getExcludedTransitionH() {
		return excludedTransitionH;
	}

	public void setExcludedTransitionH(ExcludedTransitionH excludedTransitionH) {
		this.excludedTransitionH = excludedTransitionH;
	}

	public ActivityH getActivityH() {
		return activityH;
	}

	public void setActivityH(ActivityH activityH) {
		this.activityH = activityH;
	}

	public EventListH getEventListH() {
		return eventListH;
	}

	public void setEventListH(EventListH eventListH) {
		this.eventListH = eventListH;
	}

	public TransitionH getTransitionH() {
		return transitionH;
	}

	public void setTransitionH(TransitionH transitionH) {
		this.transitionH = transitionH;
	}

	public WorkItemFolderH getWorkItemFolderH() {
		return workItemFolderH;
	}

	public void setWorkItemFolderH(WorkItemFolderH workItemFolderH) {
		this.workItemFolderH = workItemFolderH;
	}

	public FlowInstanceFolderH getFlowInstanceFolderH() {
		return flowInstanceFolderH;
	}

	public void setFlowInstanceFolderH(FlowInstanceFolderH flowInstanceFolderH) {
		this.flowInstanceFolderH = flowInstanceFolderH;
	}

	public ActivityStartDateH getActivityStartDateH() {
		return activityStartDateH;
	}

	public void setActivityStartDateH(ActivityStartDateH activityStartDateH) {
		this.activityStartDateH = activityStartDateH;
	}

	public AuthorizedTransitionDateAssignmentH getAuthorizedTransitionDateAssignmentH() {
		return authorizedTransitionDateAssignmentH;
	}

	public void setAuthorizedTransitionDateAssignmentH(
			AuthorizedTransitionDateAssignmentH authorizedTransitionDateAssignmentH) {
		this.authorizedTransitionDateAssignmentH = authorizedTransitionDateAssignmentH;
	}

	public GroupTransitionEventH getGroupTransitionEventH() {
		return groupTransitionEventH;
	}

	public void setGroupTransitionEventH(GroupTransitionEventH groupTransitionEventH) {
		this.groupTransitionEventH = groupTransitionEventH;
	}

	public GroupWorkItemH getGroupWorkItemH() {
		return groupWorkItemH;
	}

	public void setGroupWorkItemH(GroupWorkItemH groupWorkItemH) {
		this.groupWorkItemH = groupWorkItemH;
	}

	public FlowDataH getFlowDataH() {
		return flowDataH;
	}

	public void setFlowDataH(FlowDataH flowDataH) {
		this.flowDataH = flowDataH;
	}

	public ActivityFlowDataH getActivityFlowDataH() {
		return activityFlowDataH;
	}

	public void setActivityFlowDataH(ActivityFlowDataH activityFlowDataH) {
		this.activityFlowDataH = activityFlowDataH;
	}

	public ActivityWorkItemDataH getActivityWorkItemDataH() {
		return activityWorkItemDataH;
	}

	public void setActivityWorkItemDataH(ActivityWorkItemDataH activityWorkItemDataH) {
		this.activityWorkItemDataH = activityWorkItemDataH;
	}

	public RelationCodeH getRelationCodeH() {
		return relationCodeH;
	}

	public void setRelationCodeH(RelationCodeH relationCodeH) {
		this.relationCodeH = relationCodeH;
	}

	public DetailRelationCodeH getDetailRelationCodeH() {
		return detailRelationCodeH;
	}

	public void setDetailRelationCodeH(DetailRelationCodeH detailRelationCodeH) {
		this.detailRelationCodeH = detailRelationCodeH;
	}

	public ParticipantGroupH getParticipantGroupH() {
		return participantGroupH;
	}

	public void setParticipantGroupH(ParticipantGroupH participantGroupH) {
		this.participantGroupH = participantGroupH;
	}

	public TracingH getTracingH() {
		return tracingH;
	}

	public void setTracingH(TracingH tracingH) {
		this.tracingH = tracingH;
	}

	public FlowFolderH getFlowFolderH() {
		return flowFolderH;
	}

	public void setFlowFolderH(FlowFolderH flowFolderH) {
		this.flowFolderH = flowFolderH;
	}

	public RelatedFlowInstanceH getRelatedFlowInstanceH() {
		return relatedFlowInstanceH;
	}

	public void setRelatedFlowInstanceH(RelatedFlowInstanceH relatedFlowInstanceH) {
		this.relatedFlowInstanceH = relatedFlowInstanceH;
	}

	public HistoricFlowInstanceH getHistoricFlowInstanceH() {
		return historicFlowInstanceH;
	}

	public void setHistoricFlowInstanceH(HistoricFlowInstanceH historicFlowInstanceH) {
		this.historicFlowInstanceH = historicFlowInstanceH;
	}

	public SwimLaneH getSwimLaneH() {
		return swimLaneH;
	}

	public void setSwimLaneH(SwimLaneH swimLaneH) {
		this.swimLaneH = swimLaneH;
	}

	public TransitionParticipantHierarchyLevelH getTransitionParticipantHierarchyLevelH() {
		return transitionParticipantHierarchyLevelH;
	}

	public void setTransitionParticipantHierarchyLevelH(
			TransitionParticipantHierarchyLevelH transitionParticipantHierarchyLevelH) {
		this.transitionParticipantHierarchyLevelH = transitionParticipantHierarchyLevelH;
	}

	public TransitionFileInformationH getTransitionFileInformationH() {
		return transitionFileInformationH;
	}

	public void setTransitionFileInformationH(TransitionFileInformationH transitionFileInformationH) {
		this.transitionFileInformationH = transitionFileInformationH;
	}

	/**
	 * The search criteria all travel inside the template and are applied by the flow-instance
	 * helper. This layer neither checks nor copies the template, so an empty or null template
	 * behaves however that helper treats it.
	 */
	@Override
	public Collection<FlowInstanceDataDTO> findWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		return getFlowInstanceH().findWorklistV2(workListSearchTemplateDTO);
	}

	/**
	 * Flow access per user is read through the activity-flow-data helper, not through flowH. All
	 * four identifiers go through unchanged and in the same order for that helper to apply.
	 */
	@Override
	public Collection<ActivityFlowDataDTO> findFlowsByUser(Integer companyId, String participantUserId,
			Long participantId, Long accessTypeValueId) throws WorkflowException {
		return getActivityFlowDataH().findFlowsByUser(companyId, participantUserId, participantId, accessTypeValueId);
	}

	/**
	 * The interface name and the helper method differ: this routes to findFlowDataV2. A change to
	 * this query belongs in that helper method, not in one named findFlowsData.
	 */
	@Override
	public Collection<FlowDataDTO> findFlowsData(FlowDataDTO searchTemplate, Long participantId, String alias)
			throws WorkflowException {
		return getFlowDataH().findFlowDataV2(searchTemplate, participantId, alias);
	}

	/**
	 * Unlike the grouped counts below, this returns a single total for one flow.
	 * showOnlyOpenedWorkitems and timeInterval are handed over unchanged, so what a null flag or
	 * an open-ended range means is decided by the work-item helper.
	 */
	@Override
	public Integer countWorkItemsByUserAndFlow(String userId, Integer companyId, Long flowId,
			Boolean showOnlyOpenedWorkitems, RangeValue<Timestamp> timeInterval) throws WorkflowException {
		return workItemH.countWorkItemsByUserAndFlow(userId, companyId, flowId, showOnlyOpenedWorkitems, timeInterval);
	}

	/**
	 * Each Object[] row is built by the work-item helper for the given flow ids. The column layout
	 * is defined there, so callers and that helper must agree on it. The two grouped counts that
	 * follow take the same arguments and return the same row shape.
	 */
	@Override
	public Collection<Object[]> countWorkItemsByFlow(String userId, Integer companyId, Long[] flowId)
			throws WorkflowException {
		return workItemH.countWorkItemsByFlow(userId, companyId, flowId);
	}

	/**
	 * Same arguments and Object[] row contract as countWorkItemsByFlow; only the helper method
	 * called differs.
	 */
	@Override
	public Collection<Object[]> countMarkedWorkItemsByFlow(String userId, Integer companyId, Long[] flowId)
			throws WorkflowException {
		return workItemH.countMarkedWorkItemsByFlow(userId, companyId, flowId);
	}

	/**
	 * Third grouped count with the same argument list and row shape; a caller can merge the three
	 * results by flow id, provided the helper puts that id in each row.
	 */
	@Override
	public Collection<Object[]> countNotReadWorkItemsByFlow(String userId, Integer companyId, Long[] flowId)
			throws WorkflowException {
		return workItemH.countNotReadWorkItemsByFlow(userId, companyId, flowId);
	}

	/**
	 * Reads the activity helper field directly. searchPublic is a boxed Boolean, so null can reach
	 * the helper and its meaning is left to that helper.
	 */
	@Override
	public Collection<ActivityDTO> findActivityByProcessCode(String processCode, Boolean searchPublic)
			throws WorkflowException {
		return activityH.findActivityByProcessCode(processCode, searchPublic);
	}

	/**
	 * The primitive int return means no null can reach the caller, unlike the Integer returned by
	 * countWorkItemsByUserAndFlow.
	 */
	@Override
	public int findCountDailyTracingsForUser(String userId) throws WorkflowException {
		return workItemH.findCountDailyTracingsForUser(userId);
	}

	/**
	 * Paginated counterpart of findWorklistV2: the same template type goes to a different helper
	 * method, which returns the page wrapped in SearchResultDTO.
	 */
	@Override
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedWorklistV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		return getFlowInstanceH().findPaginatedWorklistV2(workListSearchTemplateDTO);
	}

	/**
	 * The only method here that converts failures. Any Exception thrown by crearObjeto, checked or
	 * unchecked, is caught and rethrown as a WorkflowException built from it, so callers see a
	 * single exception type.
	 */
	@Override
	public void createRelFlowInstance(RelatedFlowInstanceDTO relInstance) throws WorkflowException {
		try {
			this.getRelatedFlowInstanceH().crearObjeto(relInstance);
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

	/**
	 * Reads through the same related-instance helper that createRelFlowInstance and
	 * updateRelFloInsStatus write through; all three keys are forwarded unchanged.
	 */
	@Override
	public Collection<RelatedFlowInstanceDTO> findRelFlowInsByID(Integer companyId, String processCode, Long flowId)
			throws WorkflowException {
		return this.getRelatedFlowInstanceH().findRelFlowInsByID(companyId, processCode, flowId);
	}

	/**
	 * Historic variant: the same template type is answered by the historic helper and yields
	 * HistoricFlowInstanceDataDTO rows instead of FlowInstanceDataDTO.
	 */
	@Override
	public Collection<HistoricFlowInstanceDataDTO> findHistoricWorklistV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		return getHistoricFlowInstanceH().findHistoricWorklistV2(workListSearchTemplateDTO);
	}

	/**
	 * Each map is one row keyed as the flow-data helper builds it. No typed DTO is involved, so
	 * the key names are a contract between callers and that helper.
	 */
	@Override
	public Collection<Map<Object, Object>> findFlowsAccesByParticipantUserId(String participantUserId,
			Integer companyId) throws WorkflowException {
		return this.flowDataH.findFlowsAccesByParticipantUserId(participantUserId, companyId);
	}

	/**
	 * Yet another flow-instance search on the same template type; the helper method alone decides
	 * which instances qualify.
	 */
	@Override
	public Collection<FlowInstanceDataDTO> findFlowInstanceWorkListV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		return getFlowInstanceH().findFlowInstanceWorkListV2(workListSearchTemplateDTO);
	}

	/**
	 * Pairs with findDataKeysHistoricByWorkItemIds further down: same argument type, different
	 * helper method. An empty or null id collection is passed on as is.
	 */
	@Override
	public Collection<DataKeyValueDTO> findDataKeysByWorkItemIds(Collection<Long> workItemIds)
			throws WorkflowException {
		return getDataKeyValueH().findDataKeysByWorkItemIds(workItemIds);
	}

	/**
	 * Same template-in, FlowInstanceDataDTO-out contract as the other flow-instance searches,
	 * answered by a separate helper query.
	 */
	@Override
	public Collection<FlowInstanceDataDTO> findSendFlowInstance(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		return getFlowInstanceH().findSendFlowInstance(workListSearchTemplateDTO);
	}

	/**
	 * Takes work-item ids and returns strings. The next method goes the other way: it takes a user
	 * id and returns work-item ids as strings. Both run through the work-item helper.
	 */
	@Override
	public Collection<String> findDailyTracingsForUser(Collection<Long> workitemIds) throws WorkflowException {
		return getWorkItemH().findDailyTracingsForUser(workitemIds);
	}

	@Override
	public Collection<String> findTracingWorkItemId(String userId) throws WorkflowException {
		return getWorkItemH().findTracingWorkItemId(userId);
	}

	/**
	 * The parameters are in the order (initiator, flow), and the helper is called in that same
	 * order. Because both are Long, reordering either signature would compile and silently swap
	 * the two values.
	 */
	@Override
	public Long countFlowInstancesByFlowIdAndInitiatorParticipantId(Long initiatorParticipantId, Long flowId)
			throws WorkflowException {
		return getFlowInstanceH().countFlowInstancesByFlowIdAndInitiatorParticipantId(initiatorParticipantId, flowId);
	}

	/**
	 * Reads the data-key helper field directly; label and value are forwarded unchanged.
	 */
	@Override
	public Collection<DataKeyValueDTO> findDataKeyByLabelAndValue(String label, String value) throws WorkflowException {
		return this.dataKeyValueH.findDataKeyByLabelAndValue(label, value);
	}

	/**
	 * The flag name activeSearcFilter is used as it stands. Both arguments go through unchanged,
	 * so null handling for the boxed flag and the id collection is up to the flow helper.
	 */
	@Override
	public Collection<FlowDTO> findFlowByActiveSearchFilter(Boolean activeSearcFilter, Collection<Long> flowIds)
			throws WorkflowException {
		return this.flowH.findFlowByActiveSearchFilter(activeSearcFilter, flowIds);
	}

	/**
	 * The searches from here to findCasesInFolder read flowInstanceH directly rather than through
	 * getFlowInstanceH.
	 */
	@Override
	public Collection<FlowInstanceDataDTO> findFlowInstanceBySearchTemplate(
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		return this.flowInstanceH.findFlowInstanceBySearchTemplate(workListSearchTemplateDTO);
	}

	@Override
	public Collection<FlowInstanceDataDTO> findFlowInstancesInFolders(
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		// Returns full instance rows; the next method returns only process codes for the same kind
		// of template.
		return this.flowInstanceH.findFlowInstancesInFolders(workListSearchTemplateDTO);
	}

	@Override
	public Collection<String> findProcessCodesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		return this.flowInstanceH.findProcessCodesInFolder(workListSearchTemplateDTO);
	}

	@Override
	public Collection<FlowInstanceDataDTO> findCasesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		// Third folder-oriented query on flowInstanceH; the template fields it honours are defined
		// by that helper.
		return this.flowInstanceH.findCasesInFolder(workListSearchTemplateDTO);
	}

	/**
	 * Same plain accessor pattern as the other helpers.
	 */
	public ErrorLogH getErrorLogH() {
		return errorLogH;
	}

	public void setErrorLogH(ErrorLogH errorLogH) {
		this.errorLogH = errorLogH;
	}

	/**
	 * Unlike the other interface methods here, this declares no WorkflowException and catches
	 * nothing. Any unchecked failure from the error-log helper reaches the caller as is.
	 */
	@Override
	public void createErrorMessage(ErrorLogDTO errorMessage) {
		this.errorLogH.crearObjeto(errorMessage);
	}

	/**
	 * Returns FluxDataDTO rather than FlowInstanceDataDTO, like findFluxSimpleSearchWorklistV2
	 * below; both use the same template type.
	 */
	@Override
	public Collection<FluxDataDTO> findInitialFluxWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		return this.flowInstanceH.findInitialFluxWorklistV2(workListSearchTemplateDTO);

	}

	@Override
	public Collection<FlowInstanceEntityDTO> findEntitiesByProcessCodes(Collection<String> processCodes)
			throws WorkflowException {
		// Entities are looked up by process code, the same key findFlowInstancesOpenByProcesscode
		// uses.
		return this.flowInstanceEntityH.findEntitiesByProcessCodes(processCodes);
	}

	@Override
	public Collection<FlowDTO> findFlowByParticipantId(Integer companyId, Long participantId) throws WorkflowException {
		// Looks flows up by numeric participant id; findFlowByParticipantUserId below does the
		// same by user id string.
		return this.flowH.findFlowByParticipantId(companyId, participantId);
	}

	@Override
	public Collection<FluxDataDTO> findFluxSimpleSearchWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		// Same template and return type as findInitialFluxWorklistV2, sent to a different helper
		// query.
		return this.flowInstanceH.findFluxSimpleSearchWorklistV2(workListSearchTemplateDTO);
	}

	@Override
	public Collection<DataKeyValueDTO> findDataKeysHistoricByWorkItemIds(Collection<Long> workItemIds)
			throws WorkflowException {
		// Historic counterpart of findDataKeysByWorkItemIds, reached through the field rather than
		// the getter.
		return this.dataKeyValueH.findDataKeysHistoricByWorkItemIds(workItemIds);
	}

	@Override
	public Collection<FlowDTO> findFlowByParticipantUserId(Integer companyId, String participantUserId,
			Boolean includeAdvanceFlows) throws WorkflowException {
		// includeAdvanceFlows is forwarded unchanged, so its effect on which flows are returned
		// lives entirely in the flow helper.
		return this.flowH.findFlowByParticipantUserId(companyId, participantUserId, includeAdvanceFlows);
	}

	@Override
	public Collection<FlowInstanceFolderDTO> findFlowInstancesByFolders(
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		// Served by the folder helper and returning FlowInstanceFolderDTO, unlike the
		// flowInstanceH folder searches above.
		return this.flowInstanceFolderH.findFlowInstancesByFolders(workListSearchTemplateDTO);
	}

	@Override
	public Collection<FlowInstanceDTO> findFlowInstancesOpenByProcesscode(Collection<String> processCode)
			throws WorkflowException {
		// The parameter named processCode is a collection; each element is one process code.
		return this.flowInstanceH.findFlowInstancesOpenByProcesscode(processCode);
	}

	@Override
	public Collection<TransitionParticipantHierarchyLevelDTO> findTransitionParticipantHierarchyLevel(
			Integer companyId, Collection<Long> transitionId) throws WorkflowException {
		// The transition-id collection and company id go through unchanged, as in
		// findTransitionFileInformation.
		return this.transitionParticipantHierarchyLevelH.findTransitionParticipantHierarchyLevel(companyId,
				transitionId);
	}

	@Override
	public Collection<TransitionFileInformationDTO> findTransitionFileInformation(Integer companyId,
			Collection<Long> transitionId) throws WorkflowException {
		// Same company and transition-id keys as the hierarchy-level lookup above, answered by the
		// file-information helper.
		return this.transitionFileInformationH.findTransitionFileInformation(companyId, transitionId);
	}

	@Override
	public Collection<TransitionDTO> findTransitionsByActivity(Integer companyId, Collection<Long> activityIds)
			throws WorkflowException {
		// Takes activity ids, whereas the two methods above take transition ids.
		return this.transitionH.findTransitionsByActivity(companyId, activityIds);
	}

	@Override
	public void updateRelFloInsStatus(Integer companyId, String userId, Collection<Long> workItemIds,
			Collection<String> processCode, String status) throws WorkflowException {
		// The only bulk write here. The status change is done by the related-instance helper for
		// the given work items and process codes. The method returns nothing, so how many rows
		// changed is not visible to the caller.
		this.relatedFlowInstanceH.updateRelFloInsStatus(companyId, userId, workItemIds, processCode,
				status);
	}

}
