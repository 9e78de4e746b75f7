/*
 * Gives the workflow administrator one persistence entry point: each method forwards its arguments
 * to one Hibernate-backed DAO field and returns that DAO's result, or part of it, so the query
 * logic lives in the DAOs. The DAO references are set only through the public setters and are
 * never reassigned elsewhere, so every call goes to the same collaborators. Most create, update
 * and template-search calls run inside a try block that logs the exception under the ERROR prefix
 * and throws a new WorkflowException built from it. A few rethrow without logging, and the rest
 * call the DAO directly, so its exceptions pass up unchanged. No call order is required beyond
 * having the needed DAO set first.
 */
package ec.com.kruger.workflow.persistence.administrator;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.BlogSubjectDTO;
import ec.com.kruger.workflow.dto.CatalogTypeDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.EventListEventDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowSystemDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParamEventDTO;
import ec.com.kruger.workflow.dto.ParamReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowTypeDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowValueDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.RelatedCatalogValueDTO;
import ec.com.kruger.workflow.dto.RelatedParticipantFlowDTO;
import ec.com.kruger.workflow.dto.RelationCodeDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.SwimLaneDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TimeValueDetailDTO;
import ec.com.kruger.workflow.dto.TransitionConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.CatalogValueID;
import ec.com.kruger.workflow.dto.id.DataKeyValueFileInformationID;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ActivityParticipantHierarchyH;
import ec.com.kruger.workflow.persistence.hibernate.dao.BlogSubjectH;
import ec.com.kruger.workflow.persistence.hibernate.dao.CatalogTypeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.CatalogValueH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ConfigurationTimeDetailH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ConfigurationTimeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.DataKeyValueFileInformationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.DetailRelationCodeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.EventListEventH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FileInformationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowInstanceH;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowSystemH;
import ec.com.kruger.workflow.persistence.hibernate.dao.GroupH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParamEventH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParamReassignmentConfigurationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParameterWorkflowTypeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParameterWorkflowValueH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantGroupH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantHierarchyH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantHierarchyLevelH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ReassignmentConfigurationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.RelatedCatalogValueH;
import ec.com.kruger.workflow.persistence.hibernate.dao.RelatedParticipantFlowH;
import ec.com.kruger.workflow.persistence.hibernate.dao.RelationCodeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SubjectConfigurationDetailH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SubjectConfigurationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SubjectH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SwimLaneH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TimeValueDetailH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TimeValueH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TransitionConfigurationTimeH;
import ec.com.kruger.workflow.persistence.hibernate.dao.TransitionH;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * Implements IWorkflowAdministratorPersistence by delegation. Its only state is the DAO references
 * below and the ERROR constant, and only the setters change the references.
 */
public class WorkflowAdministratorPersistence implements
		IWorkflowAdministratorPersistence {

	/**
	 * DAO for flow definitions. findFlow reaches it through getFlowH(), while createFlow,
	 * findFlowsByFlowType, findFlowById and findPaginatedFlow read the field directly, so an
	 * overridden getter would affect only findFlow.
	 */
	private FlowH flowH;
	/**
	 * Activity DAO; every activity method in this class reads the field directly and never goes
	 * through getActivityH().
	 */
	private ActivityH activityH;
	private CatalogTypeH catalogTypeH;
	/**
	 * Catalog value DAO, used by the template search, the create and both update overloads, the ID
	 * lookup, the bulk delete and the by-type queries.
	 */
	private CatalogValueH catalogValueH;
	private RelatedCatalogValueH relatedCatalogValueH;
	
	/**
	 * Used only by findParamReassignmentConfig; it is a separate DAO from
	 * reassignmentConfigurationH further down.
	 */
	private ParamReassignmentConfigurationH paramReassignmentConfigurationH;
	private ParamEventH paramEventH;
	
	/**
	 * Time value DAO, used both for the template searches (findUniqueTimeValueDTO) and for its own
	 * findTimeValue and findTimeValuesByTimeValueIds queries.
	 */
	private TimeValueH timeValueH;
	private TimeValueDetailH timeValueDetailH;
	private TransitionH transitionH;
	
	/**
	 * Holds the GroupH DAO under the name groupParticipantsH. findGroups(GroupDTO), countGroups,
	 * findPagedGroups, findGroupsByRelationCode, createGroup and updateGroup reach it through the
	 * getter; the other group methods use the field.
	 */
	private GroupH groupParticipantsH;
	/**
	 * Participant DAO, the most widely used collaborator. Some methods reach it through
	 * getParticipantH() and others through the field, so the two access paths must stay in sync.
	 */
	private ParticipantH participantH;
	
	private ConfigurationTimeH configurationTimeH;
	private ConfigurationTimeDetailH configurationTimeDetailH;
	private TransitionConfigurationTimeH transitionConfigurationTimeH;
	private FlowSystemH flowSystemH;
	
	/**
	 * Link DAO between participants and groups, kept apart from the group DAO.
	 * updateGroupParticipant uses the getter and every other method uses the field.
	 */
	private ParticipantGroupH participantGroupH;
	
	private RelatedParticipantFlowH relatedParticipantFlowH;
	/**
	 * Serves both attachment queries, which return different shapes: the DAO's nested
	 * FileInformationDataAssignment type, or DataKeyValueFileInformationDTO.
	 */
	private DataKeyValueFileInformationH dataKeyValueFileInformationH;
	
	private ParameterWorkflowTypeH parameterWorkflowTypeH;
	/**
	 * Parameter value DAO; its create method is crearObjecto, not the crearObjeto used by most of
	 * the other DAOs.
	 */
	private ParameterWorkflowValueH	parameterWorkflowValueH;
 
	private SwimLaneH swimLaneH;
	private ParticipantHierarchyH participantHierarchyH;
	private RelationCodeH relationCodeH;
	private DetailRelationCodeH detailRelationCodeH;
	private ParticipantHierarchyLevelH participantHierarchyLevelH;
	private ActivityParticipantHierarchyH activityParticipantHierarchyH;
	
	private EventListEventH eventListEventH;
	private ReassignmentConfigurationH reassignmentConfigurationH;
	/**
	 * Flow instance DAO, used for the paginated case search and for closing open instances.
	 */
	private FlowInstanceH flowInstanceH;
	/**
	 * Work item DAO, used for paginated work items, lookups by ID or Criterion, and finalizing
	 * open items.
	 */
	private WorkItemH workItemH;
	private FileInformationH fileInformationH;
	private SubjectH subjectH;
	private SubjectConfigurationDetailH subjectConfigurationDetailH;
	private SubjectConfigurationH subjectConfigurationH;
	
	private BlogSubjectH blogSubjectH;
	/**
	 * Fixed message passed as the first argument of every WorkflowLogger.LOG.error call in this
	 * class, with the caught exception as the second argument.
	 */
	private static final String ERROR = ":.Error ";
	
	
	
	
/**
 * Each field starts as null and is filled only through its setter. A method whose DAO was never
 * set fails with a NullPointerException, which becomes a WorkflowException only inside the
 * try-wrapped methods.
 */
public DataKeyValueFileInformationH getDataKeyValueFileInformationH() {
		return dataKeyValueFileInformationH;
	}

	public void setDataKeyValueFileInformationH(
			DataKeyValueFileInformationH dataKeyValueFileInformationH) {
		this.dataKeyValueFileInformationH = dataKeyValueFileInformationH;
	}

	public FlowSystemH getFlowSystemH() {
		return flowSystemH;
	}
	
	public void setFlowSystemH(FlowSystemH flowSystemH) {
		this.flowSystemH = flowSystemH;
	}
	
	/**
	 * Used by the participant methods that call getParticipantH() instead of the field. A subclass
	 * overriding this getter would redirect only those calls.
	 */
	public ParticipantH getParticipantH() {
		return participantH;
	}
	
	public void setParticipantH(ParticipantH participantH) {
		this.participantH = participantH;
	}
	
	/**
	 * The accessor name follows the field name groupParticipantsH, not the GroupH type it returns.
	 */
	public GroupH getGroupParticipantsH() {
		return groupParticipantsH;
	}
	
	public void setGroupParticipantsH(GroupH groupParticipantsH) {
		this.groupParticipantsH = groupParticipantsH;
	}
	
	
	/**
	 * @return the flowH
	 */
	public FlowH getFlowH() {
		return flowH;
	}
	/**
	 * @param flowH the flowH to set
	 */
	public void setFlowH(FlowH flowH) {
		this.flowH = flowH;
	}
	
	/**
	 * @return the activityH
	 */
	public ActivityH getActivityH() {
		return activityH;
	}
	/**
	 * @param activityH the activityH to set
	 */
	public void setActivityH(ActivityH activityH) {
		this.activityH = activityH;
	}
	/**
	 * @return the catalogTypeH
	 */
	public CatalogTypeH getCatalogTypeH() {
		return catalogTypeH;
	}
	/**
	 * @param catalogTypeH the catalogTypeH to set
	 */
	public void setCatalogTypeH(CatalogTypeH catalogTypeH) {
		this.catalogTypeH = catalogTypeH;
	}
	/**
	 * @return the catalogValueH
	 */
	public CatalogValueH getCatalogValueH() {
		return catalogValueH;
	}
	/**
	 * @param catalogValueH the catalogValueH to set
	 */
	public void setCatalogValueH(CatalogValueH catalogValueH) {
		this.catalogValueH = catalogValueH;
	}
	/**
	 * @return the timeValueDetailH
	 */
	public TimeValueDetailH getTimeValueDetailH() {
		return timeValueDetailH;
	}
	/**
	 * @param timeValueDetailH the timeValueDetailH to set
	 */
	public void setTimeValueDetailH(TimeValueDetailH timeValueDetailH) {
		this.timeValueDetailH = timeValueDetailH;
	}
	/**
	 * @return the timeValueH
	 */
	public TimeValueH getTimeValueH() {
		return timeValueH;
	}
	/**
	 * @param timeValueH the timeValueH to set
	 */
	public void setTimeValueH(TimeValueH timeValueH) {
		this.timeValueH = timeValueH;
	}
	/**
	 * @return the relatedParticipantFlowH
	 */
	public RelatedParticipantFlowH getRelatedParticipantFlowH() {
		return relatedParticipantFlowH;
	}
	/**
	 * @param relatedParticipantFlowH the relatedParticipantFlowH to set
	 */
	public void setRelatedParticipantFlowH(
			RelatedParticipantFlowH relatedParticipantFlowH) {
		this.relatedParticipantFlowH = relatedParticipantFlowH;
	}
	
	/**
	 * @return the parameterWorkflowTypeH
	 */
	public ParameterWorkflowTypeH getParameterWorkflowTypeH() {
		return parameterWorkflowTypeH;
	}

	/**
	 * @param parameterWorkflowTypeH the parameterWorkflowTypeH to set
	 */
	public void setParameterWorkflowTypeH(
			ParameterWorkflowTypeH parameterWorkflowTypeH) {
		this.parameterWorkflowTypeH = parameterWorkflowTypeH;
	}
		
	/**
	 * @return the parameterWorkflowValueH
	 */
	public ParameterWorkflowValueH getParameterWorkflowValueH() {
		return parameterWorkflowValueH;
	}
	
	/**
	 * @param parameterWorkflowValueH the parameterWorkflowValueH to set
	 */
	public void setParameterWorkflowValueH(
			ParameterWorkflowValueH parameterWorkflowValueH) {
		this.parameterWorkflowValueH = parameterWorkflowValueH;
	}

	
	
	/**
	 * The swim lane DAO is used only by findAllSwimLane.
	 */
	public SwimLaneH getSwimLaneH() {
		return swimLaneH;
	}
	public void setSwimLaneH(SwimLaneH swimLaneH) {
		this.swimLaneH = swimLaneH;
	}
	public ParticipantHierarchyH getParticipantHierarchyH() {
		return participantHierarchyH;
	}
	public void setParticipantHierarchyH(ParticipantHierarchyH participantHierarchyH) {
		this.participantHierarchyH = participantHierarchyH;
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
	
	public ParticipantHierarchyLevelH getParticipantHierarchyLevelH() {
		return participantHierarchyLevelH;
	}
	public void setParticipantHierarchyLevelH(
			ParticipantHierarchyLevelH participantHierarchyLevelH) {
		this.participantHierarchyLevelH = participantHierarchyLevelH;
	}
	
	public ActivityParticipantHierarchyH getActivityParticipantHierarchyH() {
		return activityParticipantHierarchyH;
	}
	public void setActivityParticipantHierarchyH(
			ActivityParticipantHierarchyH activityParticipantHierarchyH) {
		this.activityParticipantHierarchyH = activityParticipantHierarchyH;
	}
	
	public EventListEventH getEventListEventH() {
		return eventListEventH;
	}

	public void setEventListEventH(EventListEventH eventListEventH) {
		this.eventListEventH = eventListEventH;
	}
	
	public ReassignmentConfigurationH getReassignmentConfigurationH() {
		return reassignmentConfigurationH;
	}

	public void setReassignmentConfigurationH(
			ReassignmentConfigurationH reassignmentConfigurationH) {
		this.reassignmentConfigurationH = reassignmentConfigurationH;
	}

	public FlowInstanceH getFlowInstanceH() {
		return flowInstanceH;
	}

	public void setFlowInstanceH(FlowInstanceH flowInstanceH) {
		this.flowInstanceH = flowInstanceH;
	}
	/**
	 * The getter and setter for fileInformationH are not next to each other; the work item pair
	 * sits between them.
	 */
	public FileInformationH getFileInformationH() {
		return fileInformationH;
	}
	public WorkItemH getWorkItemH() {
		return workItemH;
	}
	public void setWorkItemH(WorkItemH workItemH) {
		this.workItemH = workItemH;
	}
	

	public void setFileInformationH(FileInformationH fileInformationH) {
		this.fileInformationH = fileInformationH;
	}
	
	public SubjectH getSubjectH() {
		return subjectH;
	}
	public void setSubjectH(SubjectH subjectH) {
		this.subjectH = subjectH;
	}
	
	public SubjectConfigurationDetailH getSubjectConfigurationDetailH() {
		return subjectConfigurationDetailH;
	}

	public void setSubjectConfigurationDetailH(
			SubjectConfigurationDetailH subjectConfigurationDetailH) {
		this.subjectConfigurationDetailH = subjectConfigurationDetailH;
	}
	
	public SubjectConfigurationH getSubjectConfigurationH() {
		return subjectConfigurationH;
	}

	public void setSubjectConfigurationH(SubjectConfigurationH subjectConfigurationH) {
		this.subjectConfigurationH = subjectConfigurationH;
	}
	
	public BlogSubjectH getBlogSubjectH() {
		return blogSubjectH;
	}
	public void setBlogSubjectH(BlogSubjectH blogSubjectH) {
		this.blogSubjectH = blogSubjectH;
	}
	
	/**
	 * Passes the template with the flag pair true, false, the same pair used by findActivity,
	 * findCatalogType, findCatalogValue, findParamReassignmentConfig and findParamEvent. Any
	 * exception, including a NullPointerException from an unset flowH, is logged and rethrown as a
	 * WorkflowException.
	 */
	@Override
	public Collection<FlowDTO> findFlow(FlowDTO searchTemplate) throws WorkflowException {
		try {
			return getFlowH().findBySimpleCriteriaQuery(searchTemplate, true, false);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Not wrapped in try/catch. The DAO's WorkflowException reaches the caller as thrown, and an
	 * unset activityH gives a bare NullPointerException.
	 */
	@Override
	public Collection<ActivityDTO> findActivityWithTransitions(ActivityDTO searchTemplate) throws WorkflowException{
		return activityH.findActivityWithTransitions(searchTemplate);		
	}
	
	
	/**
	 * The same template search pattern as findFlow, but it reads the activityH field directly
	 * instead of using a getter.
	 */
	@Override
	public Collection<ActivityDTO> findActivity(ActivityDTO searchTemplate) throws WorkflowException {
		try {
			return activityH.findBySimpleCriteriaQuery(searchTemplate, true, false);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	
	/**
	 * Hands the DTO to the catalog type DAO's crearObjeto. On failure the exception is logged once
	 * here and rethrown as a WorkflowException, so the caller sees no partial result.
	 */
	@Override
	public void createCatalogType(CatalogTypeDTO catalogTypeDTO) throws WorkflowException {
		try {
			catalogTypeH.crearObjeto(catalogTypeDTO);	
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
		
	}

	/**
	 * Template search over catalog types with the true, false flag pair. The result collection
	 * comes back from the DAO unchanged.
	 */
	@Override
	public Collection<CatalogTypeDTO> findCatalogType(CatalogTypeDTO searchTemplate) throws WorkflowException {
		try {
			return catalogTypeH.findBySimpleCriteriaQuery(searchTemplate, true, false);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * This single-argument update calls the DAO's generic actualizarObjeto. The overload that
	 * takes modifiedUserId calls the dedicated updateCatalogType method on the same DAO instead.
	 */
	@Override
	public void updateCatalogType(CatalogTypeDTO catalogTypeDTO) throws WorkflowException {
		try {
			catalogTypeH.actualizarObjeto(catalogTypeDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
		
	}
	
	/**
	 * Template search over catalog values with the true, false flag pair. findCatalogValueByID is
	 * the lookup by composite key.
	 */
	@Override 
	public Collection<CatalogValueDTO> findCatalogValue(CatalogValueDTO searchTemplate) throws WorkflowException {
		try {
			return catalogValueH.findBySimpleCriteriaQuery(searchTemplate, true, false);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Creates a catalog value through crearObjeto, logging and rethrowing any failure as a
	 * WorkflowException.
	 */
	@Override
	public void createCatalogValue(CatalogValueDTO catalogValueDTO) throws WorkflowException {
		try {
			catalogValueH.crearObjeto(catalogValueDTO);	
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}	
	}
	
	/**
	 * Generic update through actualizarObjeto. Callers that need the modifying user recorded use
	 * the two-argument overload further down.
	 */
	@Override
	public void updateCatalogValue(CatalogValueDTO catalogValueDTO) throws WorkflowException {
		try {
			catalogValueH.actualizarObjeto(catalogValueDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}	
	}
	
	/**
	 * Template search over reassignment parameters, using the paramReassignmentConfigurationH DAO
	 * rather than reassignmentConfigurationH.
	 */
	@Override
	public Collection<ParamReassignmentConfigurationDTO> findParamReassignmentConfig(ParamReassignmentConfigurationDTO searchTemplate)
			throws WorkflowException {
		try {
			return paramReassignmentConfigurationH.findBySimpleCriteriaQuery(searchTemplate,true,false);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	
	/**
	 * Unlike the other template searches here, this one passes false, false as the two flags.
	 * Changing it to true, false would make it behave like the rest, whatever those flags control
	 * in the DAO.
	 */
	@Override
	public Collection<TimeValueDetailDTO> findTimeValueDetail(TimeValueDetailDTO searchTemplate) throws WorkflowException {
		try {
			return timeValueDetailH.findBySimpleCriteriaQuery(searchTemplate, false, false);
		} catch (Exception e) { 
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Two-flag overload. It forwards obtainDetails only and leaves the unit-detail choice to the
	 * DAO's own two-argument method, without try/catch.
	 */
	@Override
	public Collection<TimeValueDTO> findTimeValue(TimeValueID searchTemplate,boolean obtainDetails) throws WorkflowException {
		return timeValueH.findTimeValue(searchTemplate, obtainDetails);
	}

	/**
	 * Three-flag overload. obtainUnitDetails is passed as the third argument, and exceptions pass
	 * through unwrapped.
	 */
	@Override
	public Collection<TimeValueDTO> findTimeValue(TimeValueID searchTemplate,boolean obtainDetails,boolean obtainUnitDetails) throws WorkflowException{
		return timeValueH.findTimeValue(searchTemplate, obtainDetails, obtainUnitDetails);
	}

	/**
	 * Uses the one-argument findBySimpleCriteriaQuery overload. A failure is rethrown as a
	 * WorkflowException but is not logged here.
	 */
	@Override
	public Collection<GroupDTO> findGroups(GroupDTO group) throws WorkflowException{
		try {
			return getGroupParticipantsH().findBySimpleCriteriaQuery(group);
		} catch (Exception e) { 
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Only WorkflowException is caught, logged and rewrapped. A runtime exception from the DAO, or
	 * a NullPointerException from an unset DAO, passes up unlogged and unwrapped.
	 */
	@Override
	public Long countGroups(GroupDTO group) throws WorkflowException{
		try {
			return getGroupParticipantsH().countResultsSearch(group);
		} catch (WorkflowException e) { 
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Returns only the results collection of the DAO's SearchResultDTO and drops the rest of it.
	 * If the DAO returns null, getResults() throws a NullPointerException, which is caught, logged
	 * and rethrown as a WorkflowException.
	 */
	@Override
	public Collection<GroupDTO> findPagedGroups(GroupDTO group) throws WorkflowException{
		try {
			SearchResultDTO<GroupDTO> searchDTO = null;
			searchDTO = getGroupParticipantsH().findPagedResults(group);
			return searchDTO.getResults();
		} catch (Exception e) { 
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Forwards to the DAO method named findGroupsByRelactionCode as it stands. There is no
	 * try/catch, so its exceptions reach the caller unchanged.
	 */
	@Override
	public Collection<GroupDTO> findGroupsByRelationCode(String relationCode) throws WorkflowException {
	return getGroupParticipantsH().findGroupsByRelactionCode(relationCode);
	}
	
	/**
	 * Creates a group through the generic crearObjeto of the group DAO, reached via
	 * getGroupParticipantsH().
	 */
	@Override
	public void createGroup(GroupDTO group) throws WorkflowException{
		try {
			getGroupParticipantsH().crearObjeto(group);
		} catch (Exception e) { 
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Generic update of a group, with exceptions logged and wrapped in the same way as
	 * createGroup.
	 */
	@Override
	public void updateGroup(GroupDTO group) throws WorkflowException{
		try {
			getGroupParticipantsH().actualizarObjeto(group);;
		} catch (Exception e) { 
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Direct pass-through of the group ID string to the participant DAO, with no exception
	 * handling.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantsByGroup(String groupId)
			throws WorkflowException {
		return getParticipantH().findParticipantsByGroup(groupId);
	}
	
	/**
	 * Uses the one-argument template search. A failure becomes a WorkflowException without being
	 * logged here.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipants(ParticipantDTO participant)
			throws WorkflowException {
		try {
			return getParticipantH().findBySimpleCriteriaQuery(participant);
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Creates a participant through crearObjeto. Like the other participant create, update and
	 * count methods here, it wraps failures without logging them.
	 */
	@Override
	public void createParticipant(ParticipantDTO participant)
			throws WorkflowException {
		try {
			getParticipantH().crearObjeto(participant);
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Generic participant update. updateParticipantByTemplate further down uses a dedicated DAO
	 * method instead.
	 */
	@Override
	public void updateParticipant(ParticipantDTO participant)
			throws WorkflowException {
		try {
			getParticipantH().actualizarObjeto(participant);
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Counts with findRowCountBySimpleCriteriaQuery using the flags false, true. The (String[])
	 * cast passes null as the array argument itself, and the cast also fixes which overload the
	 * compiler binds.
	 */
	@Override
	public Long countParticipants(ParticipantDTO participant)
			throws WorkflowException {
		try {
			return getParticipantH().findRowCountBySimpleCriteriaQuery(participant,false,true,(String[])null);
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Same unwrapping as findPagedGroups: only getResults() is returned, and a null search result
	 * ends as a WorkflowException. Here the failure is not logged first.
	 */
	@Override
	public Collection<ParticipantDTO> findPagedParticipants(ParticipantDTO participant)
			throws WorkflowException {
		try {
			SearchResultDTO<ParticipantDTO> searchDTO = null;
			searchDTO = getParticipantH().findPagedResults(participant);
			return searchDTO.getResults();
		} catch (Exception e) { 
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Looks up one catalog value by its composite CatalogValueID. Whatever the DAO returns, null
	 * included, is passed straight back.
	 */
	@Override
	public CatalogValueDTO findCatalogValueByID(CatalogValueID catalogValueID)throws WorkflowException{
		return catalogValueH.findCatalogValueByID(catalogValueID);
	}
	
	/**
	 * Batch lookup: the collection of user IDs goes to the DAO in one call rather than one query
	 * per user.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantByUserId(Collection<String> usersId)throws WorkflowException{
		return getParticipantH().findParticipantByUserId(usersId);
	}

	
	/**
	 * name, completename, inicio and rango are forwarded unchanged. countParticipantsByUserComName
	 * takes the same two name filters, without inicio and rango.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantsByUserComName(
			String name, String completename,int inicio,int rango) throws WorkflowException {
		return getParticipantH().findParticipantsByUserComName(name, completename, inicio, rango);
	}

	/**
	 * Returns the DAO's int count for the same name and completename filters used by
	 * findParticipantsByUserComName.
	 */
	@Override
	public int countParticipantsByUserComName(String name, String completename) throws WorkflowException {
		return getParticipantH().countParticipantsByUserComName(name, completename);
	}

	/**
	 * Reads the participantH field directly, not getParticipantH(), and returns the DAO's int
	 * unchanged.
	 */
	@Override
	public int updateStatusParticipantByUser(Integer companyId,
			String targetParticipantUserId, String status)throws WorkflowException {		
		return participantH.updateStatusParticipantByUser(companyId,targetParticipantUserId,status);
	}

	/**
	 * The five arguments go to the DAO in the same order they arrive.
	 * findHistoricParticipantsByCopyReadView has the same signature and uses the DAO's historic
	 * variant.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantsByCopyReadView(
			Long flowId, String processCode, Long relatedWorkItemId,
			String userId, Long workItemTypeValueId)throws WorkflowException {
		return getParticipantH().findParticipantsByCopyReadView(flowId,processCode,relatedWorkItemId,userId,workItemTypeValueId);
	}

	/**
	 * Differs from findParticipantsByCopyReadView only in having no relatedWorkItemId. The
	 * historic counterpart further down takes the same four arguments.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantsByCopyReadManage(
			Long flowId, String processCode, String userId,
			Long workItemTypeValueId) throws WorkflowException {
		return getParticipantH().findParticipantsByCopyReadManage(flowId, processCode, userId, workItemTypeValueId);
	}
	
	/**
	 * Selects participants by flow ID and process code through the participant field, with no
	 * exception handling.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantByProcess(Long flowId, String processCode)
			throws WorkflowException {
		return participantH.findParticipantByProcess(flowId, processCode);
	}
	
	

	/**
	 * Runs a template search and keeps only the first element in the collection's iteration order.
	 * Example: a result of [A, B] returns A and silently drops B, while an empty or null result
	 * returns null because CollectionUtils.isNotEmpty is false for both. Callers that expect
	 * exactly one match get no signal when there are more.
	 */
	@Override
	public TimeValueDTO findUniqueTimeValueDTO(TimeValueDTO timeValueDTO) throws WorkflowException {
		TimeValueDTO timeValue = null;
		try {
			Collection<TimeValueDTO> timesValue = this.timeValueH.findBySimpleCriteriaQuery(timeValueDTO);
			if(CollectionUtils.isNotEmpty(timesValue)){
				timeValue = timesValue.iterator().next();
			} else {
				timesValue = null;
			}
			return timeValue;
		} catch (Exception e) {
			timeValue = null;
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	
	/**
	 * Creates a time value header. Detail rows go through createTimeValueDetailDTO as a separate
	 * call.
	 */
	@Override
	public void createTimeValueDTO(TimeValueDTO timeValueDTO) throws WorkflowException {
		try {
			this.timeValueH.crearObjeto(timeValueDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}


	/**
	 * Creates one time value detail row through the detail DAO, logging and wrapping any failure.
	 */
	@Override
	public void createTimeValueDetailDTO(TimeValueDetailDTO timeValueDetailDTO) throws WorkflowException {
		try {
			this.timeValueDetailH.crearObjeto(timeValueDetailDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}

	
	

	/**
	 * One-argument template search over time configurations. Failures are logged and rethrown.
	 */
	@Override
	public Collection<ConfigurationTimeDTO> findConfigurationTimeDTO(ConfigurationTimeDTO configurationTimeDTO)
			throws WorkflowException {
		try {
			return this.configurationTimeH.findBySimpleCriteriaQuery(configurationTimeDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}

	
	/**
	 * Template search over time configuration details. It is kept separate from
	 * findConfigurationTimeDTO because each uses its own DAO.
	 */
	@Override
	public Collection<ConfigurationTimeDetailDTO> findConfigurationTimeDetailDTO(ConfigurationTimeDetailDTO configurationTimeDetailDTO)
			throws WorkflowException {
		try {
			return this.configurationTimeDetailH.findBySimpleCriteriaQuery(configurationTimeDetailDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}
	
	/**
	 * Template search over transition-to-time-configuration links, handled in the same way as the
	 * two time configuration searches above.
	 */
	@Override
	public Collection<TransitionConfigurationTimeDTO> findTransiConfTimeDTO(TransitionConfigurationTimeDTO transiConfTimeDTO)
			throws WorkflowException {
		try {
			return this.transitionConfigurationTimeH.findBySimpleCriteriaQuery(transiConfTimeDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}

	
	/**
	 * @return the configurationTimeDetailH
	 */
	public ConfigurationTimeDetailH getConfigurationTimeDetailH() {
		return configurationTimeDetailH;
	}
	/**
	 * @param configurationTimeDetailH the configurationTimeDetailH to set
	 */
	public void setConfigurationTimeDetailH(
			ConfigurationTimeDetailH configurationTimeDetailH) {
		this.configurationTimeDetailH = configurationTimeDetailH;
	}
	/**
	 * @return the configurationTimeH
	 */
	public ConfigurationTimeH getConfigurationTimeH() {
		return configurationTimeH;
	}
	/**
	 * @param configurationTimeH the configurationTimeH to set
	 */
	public void setConfigurationTimeH(ConfigurationTimeH configurationTimeH) {
		this.configurationTimeH = configurationTimeH;
	}
	/**
	 * @return the transitionConfigurationTimeH
	 */
	public TransitionConfigurationTimeH getTransitionConfigurationTimeH() {
		return transitionConfigurationTimeH;
	}
	/**
	 * @param transitionConfigurationTimeH the transitionConfigurationTimeH to set
	 */
	public void setTransitionConfigurationTimeH(
			TransitionConfigurationTimeH transitionConfigurationTimeH) {
		this.transitionConfigurationTimeH = transitionConfigurationTimeH;
	}

	/**
	 * @return the paramReassignmentConfigurationH
	 */
	public ParamReassignmentConfigurationH getParamReassignmentConfigurationH() {
		return paramReassignmentConfigurationH;
	}
	/**
	 * @param paramReassignmentConfigurationH the paramReassignmentConfigurationH to set
	 */
	public void setParamReassignmentConfigurationH(
			ParamReassignmentConfigurationH paramReassignmentConfigurationH) {
		this.paramReassignmentConfigurationH = paramReassignmentConfigurationH;
	}
	
	/**
	 * @return the relatedCatalogValueH
	 */
	public RelatedCatalogValueH getRelatedCatalogValueH() {
		return relatedCatalogValueH;
	}
	/**
	 * @param relatedCatalogValueH the relatedCatalogValueH to set
	 */
	public void setRelatedCatalogValueH(RelatedCatalogValueH relatedCatalogValueH) {
		this.relatedCatalogValueH = relatedCatalogValueH;
	}

	/**
	 * Unlike most template searches here, this one has no try/catch, so DAO exceptions reach the
	 * caller unwrapped.
	 */
	@Override
	public Collection<RelatedCatalogValueDTO> findRelatedCatalogValue(RelatedCatalogValueDTO relatedCatalogValueDTO) throws WorkflowException {
		return this.relatedCatalogValueH.findBySimpleCriteriaQuery(relatedCatalogValueDTO);
	}
	
	/**
	 * Template search over event parameters with the true, false flag pair, logging and wrapping
	 * any failure.
	 */
	@Override
	public Collection<ParamEventDTO> findParamEvent(	ParamEventDTO paramEventDTO) throws WorkflowException {
		try {
			return this.paramEventH.findBySimpleCriteriaQuery(paramEventDTO, true, false);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Forwards atributos as given, with a fixed true as the third argument, and returns the DAO's
	 * int. Failures are wrapped but not logged.
	 */
	@Override
	public int updateActivityByID(ActivityDTO activityDTO, String[] atributos)
			throws WorkflowException {
		try {
			return this.activityH.updateByID(activityDTO, atributos, true);
		} catch (Exception e) {
			throw new WorkflowException(e);
		}	
		 		
	}
	
	/**
	 * @return the paramEventH
	 */
	public ParamEventH getParamEventH() {
		return paramEventH;
	}
	/**
	 * @param paramEventH the paramEventH to set
	 */
	public void setParamEventH(ParamEventH paramEventH) {
		this.paramEventH = paramEventH;
	}

	
	
	public ParticipantGroupH getParticipantGroupH() {
		return participantGroupH;
	}
	public void setParticipantGroupH(ParticipantGroupH participantGroupH) {
		this.participantGroupH = participantGroupH;
	}
	
	public TransitionH getTransitionH() {
		return transitionH;
	}

	public void setTransitionH(TransitionH transitionH) {
		this.transitionH = transitionH;
	}

	/**
	 * Three-argument form that queries the participant DAO. The five-argument overload below
	 * queries the hierarchy DAO and returns a different element type.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantHierarchy(
			String participantUserId, String relationCode, Integer nivel)throws WorkflowException {
		return participantH.findParticipantHierarchy(participantUserId, relationCode,nivel);		
	}

	/**
	 * Template search over flow systems with no exception handling.
	 */
	@Override
	public Collection<FlowSystemDTO> findFlowSystem(FlowSystemDTO flowSystemDTO) throws WorkflowException {
		return this.flowSystemH.findBySimpleCriteriaQuery(flowSystemDTO);
	}

	/**
	 * Creates a flow through crearObjeto on the flowH field, logging and wrapping any failure.
	 */
	public void createFlow(FlowDTO flowDTO)  throws WorkflowException {
		try {
			this.flowH.crearObjeto(flowDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
		
	}
	
	
	/**
	 * Creates an activity with logging and wrapping. updateActivity further down calls the DAO
	 * bare.
	 */
	@Override
	public void createActivity(ActivityDTO activityDTO) throws WorkflowException {
		try {
			this.activityH.crearObjeto(activityDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}


	/**
	 * Despite the method name, this stores a ParticipantGroupDTO through the participant-group
	 * link DAO, not through the group DAO.
	 */
	@Override
	public void createGroupParticipant(ParticipantGroupDTO participantGroup)
			throws WorkflowException {
		try {
			this.participantGroupH.crearObjeto(participantGroup);
		} catch (Exception e) {			
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}


	/**
	 * Batch lookup of participants by their user IDs, forwarded directly.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantsByParticipantsUserId(
			Collection<String> participantUserIds) throws WorkflowException {
		return participantH.findParticipantsByParticipantsUserId(participantUserIds);
	}

	
	/**
	 * Reaches the link DAO through getParticipantGroupH(), the only participant-group method here
	 * that uses the getter.
	 */
	@Override
	public void updateGroupParticipant(ParticipantGroupDTO participantGroup)
			throws WorkflowException {
		try {	
			this.getParticipantGroupH().actualizarObjeto(participantGroup);
		} catch (Exception e) {			
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
		
	}


	/**
	 * Returns the participant-group links assigned to the given user IDs, forwarded directly.
	 */
	@Override
	public Collection<ParticipantGroupDTO> findGroupAssignedByParticipantsUserId(
			Collection<String> participantUserIds) throws WorkflowException {
		return participantGroupH.findGroupAssignedByParticipantsUserId(participantUserIds);
	}


	/**
	 * Four-argument form carrying both detail flags. The two-argument overload further down
	 * forwards only companyId and the ID collection.
	 */
	@Override
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(Integer companyId,
			boolean obtainDetails, boolean obtainUnitDetails,
			Collection<Long> timeValueIds) throws WorkflowException {
		return timeValueH.findTimeValuesByTimeValueIds(companyId, obtainDetails, obtainUnitDetails, timeValueIds);
	}


	/**
	 * Bulk delete by an array of IDs. The DAO's int return value is passed back unchanged.
	 */
	@Override
	public int deleteCatalogValueByIds(Long[] catalogValueIds)
			throws WorkflowException {
		return catalogValueH.deleteCatalogValueByIds(catalogValueIds);
	}


	/**
	 * Returns framework UserDto objects, not ParticipantDTO, although it goes through the
	 * participant DAO.
	 */
	@Override
	public Collection<UserDto> findUsersByUserCompleteName(String[] userParameters)
			throws WorkflowException {
		return participantH.findUsersByUserCompleteName(userParameters);
	}


	/**
	 * Transitions for one flow ID; findAllTransitionsByFlows handles several flows with a company
	 * and status filter.
	 */
	@Override
	public Collection<TransitionDTO> findTransitionsByFlowId(Long flowId)
			throws WorkflowException {
		return transitionH.findTransitionsByFlowId(flowId);
	}


	/**
	 * Historic counterpart of findParticipantsByCopyReadManage, with the same four arguments in
	 * the same order.
	 */
	@Override
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyReadManage(
			Long flowId, String processCode, String userId,
			Long workItemTypeValueId) throws WorkflowException {
		return getParticipantH().findHistoricParticipantsByCopyReadManage(flowId, processCode, userId, workItemTypeValueId);
	}


	/**
	 * Historic counterpart of findParticipantsByCopyReadView, keeping relatedWorkItemId in third
	 * position.
	 */
	@Override
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyReadView(
			Long flowId, String processCode, Long relatedWorkItemId,
			String userId, Long workItemTypeValueId) throws WorkflowException {
		return getParticipantH().findHistoricParticipantsByCopyReadView(flowId, processCode,relatedWorkItemId, userId, workItemTypeValueId);
	}


	/**
	 * Deletes the given link IDs together with participantId and returns the DAO's int unchanged.
	 */
	@Override
	public int deleteParticipantGroup(Collection<Long> deleteGroupParticipantIds, Long participantId)
			throws WorkflowException {
		return participantGroupH.deleteParticipantGroup(deleteGroupParticipantIds, participantId);
	}


	/**
	 * Returns only IDs, not link DTOs, for one participant.
	 */
	@Override
	public Collection<Long> findParticipantGroupByParticipantId(Long participantId) throws WorkflowException {
		return participantGroupH.findParticipantGroupByParticipantId(participantId);
	}


	/**
	 * Stores the absence record through the generic crearObjeto with no try/catch. Unlike the
	 * wrapped creates, a failure here is not logged by this class.
	 */
	@Override
	public void registerParticipantAbsent(
			RelatedParticipantFlowDTO relatedParticipantFlowDTO)
			throws WorkflowException {
		this.relatedParticipantFlowH.crearObjeto(relatedParticipantFlowDTO);		
	}


	/**
	 * Looks up the replacements recorded for an absent participant within one flow.
	 */
	@Override
	public Collection<RelatedParticipantFlowDTO> findParticipantReplacementByParticipantId(
			Long participantAbsentId, Long flowId) throws WorkflowException {
		return this.relatedParticipantFlowH.findParticipantReplacementByParticipantId(participantAbsentId, flowId);
	}
	
	/**
	 * Bulk delete of activities by ID, returning the DAO's int.
	 */
	@Override
	public int deleteActivityByIds(Collection<Long> activityIds)
			throws WorkflowException {
		return this.activityH.deleteActivityByIds(activityIds);
	}
	
	/**
	 * Unwrapped generic update, so its error handling differs from createActivity.
	 */
	@Override
	public void updateActivity(ActivityDTO activity) throws WorkflowException {
		this.activityH.actualizarObjeto(activity);			
	}
	
	/**
	 * Bulk delete of transitions by ID, returning the DAO's int.
	 */
	@Override
	public int deleteTransitionByIds(Collection<Long> transitionIds) throws WorkflowException {
		return this.transitionH.deleteTransitionByIds(transitionIds);
	}


	/**
	 * Creates a transition with logging and wrapping. updateTransition below calls the DAO bare.
	 */
	@Override
	public void createTransition(TransitionDTO transitionDTO)throws WorkflowException {
		try{
			this.transitionH.crearObjeto(transitionDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}


	/**
	 * Generic update through actualizarObjeto with no exception handling.
	 */
	@Override
	public void updateTransition(TransitionDTO transitionDTO)throws WorkflowException {
		this.transitionH.actualizarObjeto(transitionDTO);		
	}


	/**
	 * Filters participants by user type ID, forwarded directly.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantIdAndUserNameByUserType(
			String userTypeId) throws WorkflowException {
		return this.participantH.findParticipantIdAndUserNameByUserType(userTypeId);
	}


	/**
	 * One-argument form. The three-argument overload near the end also filters by company and
	 * status.
	 */
	@Override
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(
			Long groupId) throws WorkflowException {
		return this.participantGroupH.findParticipantGroupByGroupId(groupId);
	}


	/**
	 * The element type is a class nested in the DAO, so callers of this method depend on
	 * DataKeyValueFileInformationH directly. showDatafile is forwarded as given.
	 */
	@Override
	public Collection<DataKeyValueFileInformationH.FileInformationDataAssignment> findAttachmentsByDatakeyValueInformationId(DataKeyValueFileInformationID dataKeyValueFileInformationId,Boolean showDatafile)
			throws WorkflowException {
		return this.dataKeyValueFileInformationH.findAttachmentsByDatakeyValueInformationId(dataKeyValueFileInformationId,showDatafile);
	}

	/**
	 * includeStatus is a Boolean, not a status string. findCatalogsByCatalogTypeIdAndStatus is the
	 * variant that filters on a given status value.
	 */
	@Override
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeId(
			Integer companyId, Long catalogTypeId, Boolean includeStatus)
			throws WorkflowException {
		return catalogValueH.findCatalogsByCatalogTypeId(companyId, catalogTypeId, includeStatus);
	}


	/**
	 * Two-argument form that carries no detail flags.
	 */
	@Override
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(
			Integer companyId, Collection<Long> timeValueIds)
			throws WorkflowException {
	
		return timeValueH.findTimeValuesByTimeValueIds(companyId, timeValueIds);
	}
	
	/**
	 * Forwards to the DAO's findGroupDataAssignmentByRelactionCode and returns the DAO's nested
	 * GroupDataAssignment type.
	 */
	@Override
	public Collection<GroupH.GroupDataAssignment> findGroupDataAssignmentByRelactionCode(
			String relationCode, Integer companyId, Boolean isCustomGroup) throws WorkflowException {
		return groupParticipantsH.findGroupDataAssignmentByRelactionCode(relationCode, companyId,isCustomGroup);
	}

	/**
	 * All five filters are forwarded in order. isHistoric and dataKeyType are handled entirely by
	 * the DAO.
	 */
	@Override
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(
			Collection<Integer> datakeyIds, Collection<Long> workitemIds,
			Boolean isHistoric, Integer companyId, Long dataKeyType)
			throws WorkflowException {
		
		return this.dataKeyValueFileInformationH.findAttachmentsByDatakeyAndWorkItemIds(datakeyIds, workitemIds, isHistoric, companyId, dataKeyType);
	}


	/**
	 * Returns the participant DAO's nested ParticipantSignatureAssignment type for a batch of user
	 * IDs.
	 */
	@Override
	public Collection<ParticipantH.ParticipantSignatureAssignment> findParticipantSignatureByUserId(Collection<String> usersId) throws WorkflowException {
		return participantH.findParticipantSignatureByUserId(usersId);
	}


	/**
	 * Calls crearObjecto, the create method this DAO exposes, and logs and wraps any failure.
	 */
	@Override
	public void createParameterWorkflowType(
			ParameterWorkflowTypeDTO parameterTypeDTO) throws WorkflowException {
		try {
			this.parameterWorkflowTypeH.crearObjecto(parameterTypeDTO);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}


	/**
	 * Passes modifiedUserId along with the DTO to the DAO's dedicated update method.
	 */
	@Override
	public void updateParameterWorkflowType(
			ParameterWorkflowTypeDTO parameterTypeDTO, String modifiedUserId) throws WorkflowException {
		try {
			this.parameterWorkflowTypeH.updateParameterWorkflowType(parameterTypeDTO, modifiedUserId);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}


	/**
	 * Lists the parameter values of one parameter type within a company.
	 */
	@Override
	public Collection<ParameterWorkflowValueDTO> findParameterValueByParameterTypeId(
			Integer companyId, Long parameterTypeId) throws WorkflowException {
		return this.parameterWorkflowValueH.findParameterValueByParameterTypeId(companyId, parameterTypeId);
	}


	/**
	 * Bulk delete of parameter values by ID, returning the DAO's int.
	 */
	@Override
	public int deleteParameterWorkflowValues(
			Collection<Long> deleteParameterWorkflowValueIds)
			throws WorkflowException {
		return this.parameterWorkflowValueH.deleteParameterWorkflowValues(deleteParameterWorkflowValueIds);
	}


	/**
	 * Creates one parameter value through crearObjecto, logging and wrapping any failure.
	 */
	@Override
	public void createParameterWorkflowValue(ParameterWorkflowValueDTO parameter)
			throws WorkflowException {
		try {
			this.parameterWorkflowValueH.crearObjecto(parameter);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}	
	}


	/**
	 * Passes userId with the DTO so the DAO can apply the update.
	 */
	@Override
	public void updateParameterWorkflowValue(ParameterWorkflowValueDTO parameter, String userId)
			throws WorkflowException {
		try {
			this.parameterWorkflowValueH.updateParameterWorkflowValue(parameter, userId);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}


	/**
	 * Returns the full SearchResultDTO from the DAO. Unlike findPagedGroups, it does not unwrap
	 * the results.
	 */
	@Override
	public SearchResultDTO<ParameterWorkflowTypeDTO> findPaginatedParameterWorkflowTypes(
			ParameterWorkflowTypeDTO template, Integer firstResult, Integer maxResult,
			Long countResults, Order order, Map<String, String> filters) throws WorkflowException {
		return this.parameterWorkflowTypeH.findPaginatedParameterWorkflowTypes(template, firstResult, maxResult, countResults, order, filters);
	}


	/**
	 * Overload that forwards modifiedUserId to the DAO's updateCatalogType. The one-argument
	 * version uses the generic actualizarObjeto.
	 */
	@Override
	public void updateCatalogType(CatalogTypeDTO catalogTypeDTO, String modifiedUserId)
			throws WorkflowException {
		try {
			catalogTypeH.updateCatalogType(catalogTypeDTO, modifiedUserId);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}


	/**
	 * Overload that forwards modifiedUserId to the DAO's updateCatalogValue, with the same logging
	 * and wrapping as the one-argument version.
	 */
	@Override
	public void updateCatalogValue(CatalogValueDTO catalogValueDTO, String modifiedUserId)
			throws WorkflowException {
		try {
			catalogValueH.updateCatalogValue(catalogValueDTO, modifiedUserId);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}


	/**
	 * Same name as the three-argument method but a different DAO and element type, the nested
	 * ParticipantHierarchyDetail. Overload resolution depends only on the argument list.
	 */
	@Override
	public Collection<ParticipantHierarchyH.ParticipantHierarchyDetail> findParticipantHierarchy(
			Integer companyId, Long participantId, String userId,
			Boolean onlyHierarchy, String hierarchyStatus)
			throws WorkflowException {
	
		return this.participantHierarchyH.findParticipantHierarchy(companyId, participantId, userId, onlyHierarchy, hierarchyStatus);
	}


	/**
	 * Paginated hierarchy search. Its parameters run template, firstResult, maxResult,
	 * countResults, order, filters, the same order as findPaginatedParticipantHierarchy.
	 */
	@Override
	public SearchResultDTO<ParticipantHierarchyDTO> findParticipantHierarchys(
			ParticipantHierarchyDTO participantHierarchyDTO, Integer firstResult,
			Integer maxResult, Long countResults, Order order, Map<String, String> filters)
			throws WorkflowException {
	
		return this.participantHierarchyH.findParticipantHierarchys(participantHierarchyDTO, firstResult, maxResult, countResults, order, filters);
	}


	/**
	 * Returns the participant DAO's nested ParticipantsHierarchy type for one hierarchy ID.
	 */
	@Override
	public Collection<ParticipantH.ParticipantsHierarchy> findParticipantsByHierarchy(Integer companyId,
			Long hierarchyId) throws WorkflowException {
		return this.participantH.findParticipantsByHierarchy(companyId, hierarchyId);
	}
	
	/**
	 * Filters swim lanes by company and status string, forwarded directly.
	 */
	@Override
	public Collection<SwimLaneDTO> findAllSwimLane(Integer companyId,
			String status) throws WorkflowException {
		return swimLaneH.findAllSwimLane(companyId, status);
	}
	/**
	 * The only filter is the status string.
	 */
	@Override
	public Collection<RelationCodeDTO> findRelationCodeByStatus(String status)
			throws WorkflowException {
		return relationCodeH.findRelationCodeByStatus(status);
	}
	/**
	 * Lists the detail rows under one relation code, filtered by company and status.
	 */
	@Override
	public Collection<DetailRelationCodeDTO> findDetailRelationCodeByCab(
			Long relationCodeId, Integer companyId, String status)
			throws WorkflowException {
		return detailRelationCodeH.findDetailRelationCodeByCab(relationCodeId, companyId, status);
	}
	/**
	 * The trailing varargs flowTypes is passed to the DAO as an array. A call with no flow types
	 * passes an empty array, not null.
	 */
	@Override
	public Collection<ActivityDTO> findActivitiesWithFlows(Boolean addSwimlane,
			 Integer idCompany, String status,Long... flowTypes) throws WorkflowException {
	
		return activityH.findActivitiesWithFlows(addSwimlane, idCompany, status,flowTypes);
	}
	/**
	 * Returns group and link data together as GroupH.GroupDataAssignment elements.
	 */
	@Override
	public Collection<GroupH.GroupDataAssignment> findGroupAndParticipantGroup(
			Integer companyId, String status) throws WorkflowException {
	
		return groupParticipantsH.findGroupAndParticipantGroup(companyId, status);
	}
	/**
	 * onlyFlowParentIdNull is forwarded unchanged; the DAO decides how it limits the result.
	 */
	@Override
	public Collection<FlowDTO> findFlowsByFlowType(Integer companyId,
			Long flowTypeValueId, String status, Boolean onlyFlowParentIdNull)
			throws WorkflowException {
		return flowH.findFlowsByFlowType(companyId, flowTypeValueId, status, onlyFlowParentIdNull);
	}
	/**
	 * Activities linked to one hierarchy, filtered by company and status.
	 */
	@Override
	public Collection<ActivityDTO> findActivitiesByHierarchys(Long hierarchyId, Integer idCompany, String status)
			throws WorkflowException {
		return activityH.findActivitiesByHierarchys(hierarchyId, idCompany, status);
	}
	/**
	 * Hierarchy levels for one hierarchy, filtered by company and status.
	 */
	@Override
	public Collection<ParticipantHierarchyLevelDTO> findLevelsByHierarchys(
			Long hierarchyId, Integer idCompany, String status)
			throws WorkflowException {
		return participantHierarchyLevelH.findLevelsByHierarchys(hierarchyId, idCompany, status);
	}
	
	/**
	 * Note the plural name: this method takes company and status filters, while
	 * findParticipantGroupByParticipantId above returns only IDs.
	 */
	@Override
	public Collection<ParticipantGroupDTO> findParticipantsGroupByParticipantId(Integer companyId, Long participantId, String status) throws WorkflowException {
		return participantGroupH.findParticipantsGroupByParticipantId(companyId, participantId, status);
	}
	
	/**
	 * Overload without a template. It reads the groupParticipantsH field directly, with no
	 * try/catch.
	 */
	@Override
	public Collection<GroupDTO> findGroups(Integer companyId, String status) throws WorkflowException {
		return groupParticipantsH.findGroups(companyId, status);
	}
	
	/**
	 * Returns the whole SearchResultDTO. findPagedParticipants above returns only the results
	 * collection.
	 */
	@Override
	public SearchResultDTO<ParticipantDTO> findPaginatedParticipants(ParticipantDTO participant, Integer firstResult, Integer maxResult, Long countResults, Order order, Map<String, String> filters) throws WorkflowException {
		return participantH.findPaginatedParticipants(participant, firstResult,  maxResult, countResults, order, filters);
	}


	/**
	 * Status change done through a dedicated DAO method, with no exception handling.
	 */
	@Override
	public void updateStatusParticipantGroup(ParticipantGroupDTO participantGroup) throws WorkflowException {
		participantGroupH.updateStatusParticipantGroup(participantGroup);
	}


	/**
	 * Template-based update through a dedicated DAO method. updateParticipant uses the generic
	 * actualizarObjeto instead.
	 */
	@Override
	public void updateParticipantByTemplate(ParticipantDTO participant) throws WorkflowException {
		participantH.updateParticipantByTemplate(participant);
		
	}
	
	/**
	 * Creates a relation code header. Detail rows are created separately through
	 * createDetailRelationCode.
	 */
	@Override
	public void createRelationCode(RelationCodeDTO relationCodeDTO) throws WorkflowException {
		try {
			this.relationCodeH.crearObjeto(relationCodeDTO);
		} catch (Exception e) {			
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}


	/**
	 * Creates one detail row of a relation code, logging and wrapping any failure.
	 */
	@Override
	public void createDetailRelationCode(DetailRelationCodeDTO detailRelationCodeDTO) throws WorkflowException {
		try {
			this.detailRelationCodeH.crearObjeto(detailRelationCodeDTO);
		} catch (Exception e) {			
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}
	
	/**
	 * Creates a participant hierarchy through crearObjeto. Levels and activity links have their
	 * own create methods below.
	 */
	@Override
	public void createHierarchy(ParticipantHierarchyDTO participantHierarchyDTO) throws WorkflowException {
		try {
			this.participantHierarchyH.crearObjeto(participantHierarchyDTO);
		} catch (Exception e) {			
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}


	/**
	 * Creates the link between an activity and a participant hierarchy.
	 */
	@Override
	public void createActivityParticipantHierarchy(
			ActivityParticipantHierarchyDTO activityParticipantHierarchyDTO)
			throws WorkflowException {
		try {
			this.activityParticipantHierarchyH.crearObjeto(activityParticipantHierarchyDTO);
		} catch (Exception e) {			
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}


	/**
	 * Creates one level of a participant hierarchy.
	 */
	@Override
	public void createLevelParticipantHierarchy(
			ParticipantHierarchyLevelDTO participantHierarchyLevelDTO)
			throws WorkflowException {
		try {
			this.participantHierarchyLevelH.crearObjeto(participantHierarchyLevelDTO);
		} catch (Exception e) {			
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}		
	}


	/**
	 * Transitions across several flows, narrowed by company, flow type and status.
	 */
	@Override
	public Collection<TransitionDTO> findAllTransitionsByFlows(
			Integer companyId, Collection<Long> flowIds, Long flowType, String status)
			throws WorkflowException {
		return transitionH.findAllTransitionsByFlows(companyId, flowIds, flowType, status);
	}


	/**
	 * Template-based update through the hierarchy DAO, with no try/catch.
	 */
	@Override
	public void updateParticipantHierarchyByTemplate(ParticipantHierarchyDTO template) throws WorkflowException {
		participantHierarchyH.updateParticipantHierarchyByTemplate(template);
	}


	/**
	 * Template-based update of relation code details, forwarded directly.
	 */
	@Override
	public void updateDetailRelationCodeByTemplate(DetailRelationCodeDTO template) throws WorkflowException {
		detailRelationCodeH.updateDetailRelationCodeByTemplate(template);
	}


	/**
	 * Events with their details for a company and status.
	 */
	@Override
	public Collection<EventListEventDTO> findAllEventsWithDetails(
			Integer idCompany, String status) throws WorkflowException {
		return eventListEventH.findAllEventsWithDetails(idCompany, status);
	}


	/**
	 * Generic create with no try/catch, so a failure reaches the caller unlogged.
	 */
	@Override
	public void createReassignmentConfiguration(
			ReassignmentConfigurationDTO reassignmentConfiguration)
			throws WorkflowException {
		this.reassignmentConfigurationH.crearObjeto(reassignmentConfiguration);		
	}


	/**
	 * Paginated search whose parameters run template, firstResult, maxResult, countResults, order,
	 * filters. findReassigmentByTemplate below returns the unpaged collection.
	 */
	@Override
	public SearchResultDTO<ReassignmentConfigurationDTO> findPaginatedReassigmentByTemplate(
			ReassignmentConfigurationDTO template, Integer firstResult, Integer maxResult, 
			Long countResults, Order order, Map<String, String> filters) throws WorkflowException {
		return reassignmentConfigurationH.findPaginatedReassigmentByTemplate(template, firstResult, maxResult, countResults, order, filters);
	}


	/**
	 * This signature has no explicit firstResult or maxResult. Only the search template, filters
	 * and order are passed to the flow instance DAO.
	 */
	@Override
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedCases(
			WorkListSearchTemplateDTO workListSearchTemplateDTO,
			Map<String, String> filters, Order order)
			throws WorkflowException {
		return this.flowInstanceH.findPaginatedCases(workListSearchTemplateDTO, filters, order);
	}


	/**
	 * Unpaged template search through a dedicated DAO method, not the generic
	 * findBySimpleCriteriaQuery.
	 */
	@Override
	public Collection<ReassignmentConfigurationDTO> findReassigmentByTemplate(
			ReassignmentConfigurationDTO template) throws WorkflowException {
		
		return this.reassignmentConfigurationH.findReassigmentByTemplate(template);
	}


	/**
	 * Looks up one flow by company and ID. The DAO's result, null included, is returned as is.
	 */
	@Override
	public FlowDTO findFlowById(Integer companyId, Long flowId)
			throws WorkflowException {
		return this.flowH.findFlowById(companyId, flowId);
	}


	/**
	 * Inserts a fixed 0L between filters and order when calling the DAO, so callers cannot supply
	 * that argument through this method.
	 */
	@Override
	public SearchResultDTO<WorkItemDataDTO> findPaginatedWorkItemsByProcessCode(
			WorkListSearchTemplateDTO workListSearchTemplateDTO, Map<String, String> filters,
			Order order) throws WorkflowException {
		return workItemH.findPaginatedWorkItemsByProcessCode(workListSearchTemplateDTO, filters, 0L, order);
	}


	/**
	 * Returns framework FileInformationDto objects. showDatafile is forwarded unchanged.
	 */
	@Override
	public Collection<FileInformationDto> findAttachmentsByInformationId(
			Long fileInformationId, Integer companyId, Boolean showDatafile)
			throws WorkflowException {
		return fileInformationH.findAttachmentsByInformationId(fileInformationId,companyId,showDatafile);
	}


	/**
	 * The argument order here is filters, order, firstResult, maxResult, countResults, which
	 * differs from findPaginatedFlow. Each call must match its own DAO's signature.
	 */
	@Override
	public SearchResultDTO<SubjectDTO> findPaginatedSubjects(SubjectDTO subjectDTO,Map<String, String> filters, Order order, Integer firstResult, Integer maxResult, Long countResults) throws WorkflowException {
		return subjectH.findPaginatedSubjects(subjectDTO,filters,order,firstResult,maxResult,countResults);
	}

	/**
	 * Its arguments run firstResult, maxResult, countResults, order, filters, the same order as
	 * the hierarchy and reassignment paginated searches.
	 */
	@Override
	public SearchResultDTO<FlowDTO> findPaginatedFlow(FlowDTO flowDTO,Integer firstResult, Integer maxResult, Long countResults, Order order, Map<String, String> filters) throws WorkflowException {
		return flowH.findPaginatedFlow(flowDTO,firstResult,maxResult,countResults,order,filters);
	}


	/**
	 * Filters details by company, a collection of configuration IDs and a template, all forwarded
	 * directly.
	 */
	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetails(
			Integer companyId, Collection<Long> subjectConfigurationIds,
			SubjectConfigurationDetailDTO subjectConfigurationDetail) throws WorkflowException {
		return subjectConfigurationDetailH.findSubjectConfigurationDetails(companyId, subjectConfigurationIds, subjectConfigurationDetail);
	}


	/**
	 * onlyParentNull is forwarded unchanged together with the ID collection and template.
	 */
	@Override
	public Collection<SubjectConfigurationDTO> findParentSubjectConfiguration(
			Integer companyId, SubjectConfigurationDTO subjectConfiguration,
			Collection<Long> subjectConfigurationIds, Boolean onlyParentNull) throws WorkflowException {
		return subjectConfigurationH.findParentSubjectConfiguration(companyId, subjectConfiguration, subjectConfigurationIds, onlyParentNull);
	}


	/**
	 * Bulk status change for several groups, passing the acting userId.
	 */
	@Override
	public void updateStatusGroups(Integer companyId,
			Collection<Long> groupIds, String status, String userId)
			throws WorkflowException {
		groupParticipantsH.updateStatusGroups(companyId, groupIds, status, userId);
	}


	/**
	 * includeBlogs is forwarded unchanged, so whether blogs are attached is left to the subject
	 * DAO.
	 */
	@Override
	public Collection<SubjectDTO> findSubjectsByStatus(Integer companyId,
			String status, Collection<Long> subjectIds, Boolean includeBlogs) throws WorkflowException {
		return subjectH.findSubjectsByStatus(companyId,status,subjectIds,includeBlogs);
	}


	/**
	 * Status-only filter over participant hierarchies.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findHierarchysByStatus(
			String status) throws WorkflowException {
		return participantHierarchyH.findHierarchysByStatus(status);
	}


	/**
	 * A second paginated hierarchy search with the same argument order as
	 * findParticipantHierarchys, but it calls a different DAO method.
	 */
	@Override
	public SearchResultDTO<ParticipantHierarchyDTO> findPaginatedParticipantHierarchy(ParticipantHierarchyDTO template, Integer firstResult, Integer maxResult,
			Long countResults, Order order, Map<String, String> filters)
			throws WorkflowException {
		return participantHierarchyH.findPaginatedParticipantHierarchy(template, firstResult, maxResult, countResults, order, filters);
	}


	/**
	 * Creates a subject configuration detail, logging and wrapping any failure.
	 */
	@Override
	public void createSubjectConfigurationDetail(
			SubjectConfigurationDetailDTO subjectConfigurationDetailDTO)
			throws WorkflowException {
		try {
			this.subjectConfigurationDetailH.crearObjeto(subjectConfigurationDetailDTO);
		} catch (Exception e) {			
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}				
	}


	/**
	 * Unlike the other paginated searches, this one takes no filters map.
	 */
	@Override
	public SearchResultDTO<CatalogTypeDTO> findPaginatedCatalogType(
			CatalogTypeDTO template, Integer firstResult, Integer maxResult,
			Long countResults, Order order) throws WorkflowException {
		return this.catalogTypeH.findPaginatedCatalogType(template, firstResult, maxResult, countResults, order);
	}


	/**
	 * Paginated group search without filters, reading the group field directly.
	 */
	@Override
	public SearchResultDTO<GroupDTO> findPaginatedGroup(GroupDTO template, Integer firstResult,
			Integer maxResult, Long countResults, Order order) throws WorkflowException {
		return groupParticipantsH.findPaginatedGroup(template, firstResult, maxResult, countResults, order);
	}


	/**
	 * Template-based update, forwarded with no exception handling.
	 */
	@Override
	public void updateSubjectConfigurationDetail(SubjectConfigurationDetailDTO template) throws WorkflowException {
		subjectConfigurationDetailH.updateSubjectConfigurationDetail(template);		
	}


	/**
	 * Takes no arguments; what counts as the last order is decided entirely by the detail DAO.
	 */
	@Override
	public SubjectConfigurationDetailDTO findLastOrder() throws WorkflowException {
		return subjectConfigurationDetailH.findLastOrder();
	}


	/**
	 * Template-based update of a subject configuration, forwarded directly.
	 */
	@Override
	public void updateSubjectConfiguration(SubjectConfigurationDTO template)
			throws WorkflowException {
		subjectConfigurationH.updateSubjectConfiguration(template);
	}


	/**
	 * Wraps failures in a WorkflowException without logging them, unlike
	 * createSubjectConfigurationDetail.
	 */
	@Override
	public void createSubjectConfiguration(SubjectConfigurationDTO subjectConfigurationDTO) throws WorkflowException {
		try {
			this.subjectConfigurationH.crearObjeto(subjectConfigurationDTO);
		} catch (Exception e) {			
			throw new WorkflowException(e);
		}				
	}
	
	/**
	 * Overload of the one-argument findParticipantGroupByGroupId that adds company and status
	 * filters.
	 */
	@Override
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(Integer companyId, Long groupId, String status) throws WorkflowException {
		return this.participantGroupH.findParticipantGroupByGroupId(companyId, groupId, status);
	}
	/**
	 * Activities of one flow, filtered by company and status.
	 */
	@Override
	public Collection<ActivityDTO> findActivitiesByFlowId(Long flowId,
			Integer idCompany, String status) throws WorkflowException {
		return activityH.findActivitiesByFlowId(flowId, idCompany, status);
	}


	/**
	 * Filters on an explicit status string. findCatalogsByCatalogTypeId takes a Boolean
	 * includeStatus instead.
	 */
	@Override
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeIdAndStatus(Integer companyId, Long catalogTypeId,String status) throws WorkflowException {
		return catalogValueH.findCatalogsByCatalogTypeIdAndStatus(companyId, catalogTypeId,status);
	}
	
	/**
	 * Calls the subject DAO's crearObjecto with no try/catch.
	 */
	@Override
	public void createSubject(SubjectDTO subjectDTO) throws WorkflowException {
		subjectH.crearObjecto(subjectDTO);
	}


	/**
	 * Forwards modifiedUserId to the subject DAO's dedicated update.
	 */
	@Override
	public void updateSubject(SubjectDTO subject, String modifiedUserId)
			throws WorkflowException {
		subjectH.updateSubject(subject,modifiedUserId);
	}
	
	
	/**
	 * Calls the blog DAO's crearObjecto with no exception handling.
	 */
	@Override
	public void createBlog(BlogSubjectDTO blogSubject) throws WorkflowException {
		blogSubjectH.crearObjecto(blogSubject);
	}
	
	/**
	 * Forwards modifiedUserId to updateBlogSubject.
	 */
	@Override
	public void updateBlog(BlogSubjectDTO blogSubject, String modifiedUserId)
			throws WorkflowException {
		blogSubjectH.updateBlogSubject(blogSubject,modifiedUserId);
		
	}


	/**
	 * Takes a Hibernate Criterion built by the caller, so callers of this method depend on
	 * Hibernate's criterion API.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantsByCriterion(Criterion criterios) throws WorkflowException {
		return this.participantH.findParticipantsByCriterion(criterios);
	}


	/**
	 * The DTO is forwarded as the lookup key. The work item comes back with its data keys loaded
	 * by the DAO.
	 */
	@Override
	public WorkItemDTO findWorkItemWithDataKeysById(WorkItemDTO workItemDTO) throws WorkflowException {
		return this.workItemH.findWorkItemWithDataKeysById(workItemDTO);
	}


	/**
	 * Forwards company, process codes, the new status, the acting user and the work item IDs in
	 * one call. There is no try/catch.
	 */
	@Override
	public void finalizeWorkItemsOpen(Integer companyId,Collection<String> processCode , String status,
			String userId, Collection<Long> idsWorkitem) throws WorkflowException {
		this.workItemH.finalizeWorkItemsOpen(companyId,processCode,status,userId,idsWorkitem);
		
	}


	/**
	 * Instance-level counterpart of finalizeWorkItemsOpen. It takes no ID collection, only
	 * company, process codes, status and user.
	 */
	@Override
	public void finalizeFlowInstanceOpen(Integer companyId,Collection<String> processCode, String status,String userId) throws WorkflowException {
		this.flowInstanceH.finalizeFlowInstanceOpen(companyId,processCode,status,userId);
	}


	/**
	 * Caller-built Criterion plus an includeTransition flag, both forwarded to the work item DAO.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemsByCriterion(Criterion criterios, Boolean includeTransition) throws WorkflowException {
		 return this.workItemH.findWorkItemsByCriterion(criterios,includeTransition);
	}


	/**
	 * Hierarchies linked to one group, filtered by company and status.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findHierarchysByGroup(Long groupId,Integer idCompany, String status) throws WorkflowException {
		return participantHierarchyH.findHierarchysByGroup(groupId,idCompany,status);
	}


	/**
	 * Returns a single value looked up by company and parameter name. What the DAO returns when
	 * nothing matches is passed back unchanged.
	 */
	@Override
	public ParameterWorkflowValueDTO findParameterValueByName(Integer companyId, String parameterName) throws WorkflowException {
		return this.parameterWorkflowValueH.findParameterValueByName(companyId, parameterName);
	}


	
	

}
