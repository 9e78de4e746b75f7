package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.ProcessContextFilter;
import ec.com.kruger.workflow.business.engine.plugin.processcode.IProcessCodePlugin;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode.ErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO.RelationCodeType;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.CatalogValueID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.security.dto.UserDto;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

public class WorklistBusiness implements IWorklistBusiness {

	private IWorklistPersistence worklistPersistence;

	private IWorkflowMessageBusiness workflowMessageBusiness;

	private ISequenceDataBaseGestor sequenceGestor;

	/**
	 * Crea en la base de datos y asocia un flowInstanceEntity para una instancia del workflow. Se asume la unicidad de este flowInstanceEntity
	 */
	private Set<FlowInstanceEntityDTO> createFlowInstanceEntities(final FlowInstanceID flowInstanceID, final String userId,
																  final Map<RelationCodeType, RelationCodeRelatedDTO> relationCodes) throws WorkflowException {
		Set<FlowInstanceEntityDTO> flowInstanceEntities = null;
		FlowInstanceEntityDTO newFlowInstanceEntity = null;

		// All three unique-entity relation codes must be present; if any is missing nothing is
		// persisted and null is returned instead of an empty set.
		if( relationCodes != null && !relationCodes.isEmpty()
				&& relationCodes.get(RelationCodeType.UNIQUE_ENTITY_CODE) != null
				&& relationCodes.get(RelationCodeType.UNIQUE_ENTITY_NAME) != null
				&& relationCodes.get(RelationCodeType.UNIQUE_ENTITY_DESCRIPTION) != null ) {
			newFlowInstanceEntity = new FlowInstanceEntityDTO();
			// Capacity one because at most one entity is created per call.
			flowInstanceEntities = new HashSet<>(1);
			newFlowInstanceEntity.getId().setCompanyId(flowInstanceID.getCompanyId());
			newFlowInstanceEntity.getId().setFlowId(flowInstanceID.getFlowId());
			newFlowInstanceEntity.getId().setProcessCode(flowInstanceID.getProcessCode());
			newFlowInstanceEntity.getId().setEntityCode( relationCodes.get(RelationCodeType.UNIQUE_ENTITY_CODE).getRelationCodeValue().getValue());
			newFlowInstanceEntity.setName(relationCodes.get(RelationCodeType.UNIQUE_ENTITY_NAME).getRelationCodeValue().getValue());
			newFlowInstanceEntity.setDescription(relationCodes.get(RelationCodeType.UNIQUE_ENTITY_DESCRIPTION).getRelationCodeValue().getValue());
			newFlowInstanceEntity.setStatus(FlowInstanceStatus.ACTIVE.getStatusDescription());
			newFlowInstanceEntity.setUserId(userId);
			// Persisted before it is added to the returned set, so the set only ever holds
			// entities that were stored.
			worklistPersistence.createFlowInstanceEntity(newFlowInstanceEntity);
			flowInstanceEntities.add(newFlowInstanceEntity);
		}else return null;

		return flowInstanceEntities;
	}

	/**
	 * Asigna al participant un id tomado de la secuencia
	 *
	 * @param participant: participant a crear
	 * @throws WorkflowException
	 */
	public void createParticipant(final ParticipantDTO participant) throws WorkflowException {
		if( participant == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "participant no puede ser nulo");

		if( participant.getId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el id de participant no puede ser nulo");

		// A participant that already has an id is rejected, so a sequence value is never drawn for
		// it twice.
		if( participant.getId().getParticipantId() != null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "participante ya tiene un id asignado: " + participant.getId().getParticipantId());

		// Construir id del participant
		participant.getId().setParticipantId(Long.parseLong(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, WorkflowSequenceUtil.WORKITEM_SEQUENCE)));
	}

	/**
	 * @see IWorklistBusiness#generateProcessCode(IProcessContext)
	 */
	@Override
	public String generateProcessCode(final IProcessContext processContext) throws WorkflowException {
		CatalogValueDTO processCodePluginClass = null;
		IProcessCodePlugin processCodePlugin = null;
		try {
			// Obtener el catalogo indicado
			processCodePluginClass = this.getWorkflowAdministratorBusiness().findCatalogValueByID(new CatalogValueID(processContext.getCurrentFlow().getId().getCompanyId(), processContext.getCurrentFlow().getProcessCodePluginTypeValueId()));

			if( processCodePluginClass == null )
				throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "No existe el catalogo: " + processContext.getCurrentFlow().getProcessCodePluginTypeValueId());

			// Instanciar el plugin
			processCodePlugin = (IProcessCodePlugin) this.getPluginManager().getOrSetPlugin(processCodePluginClass.getResponsibleClass());

			if( processCodePlugin == null )
				throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "El plugin para generar el processCode no puede ser nulo");

			// Each flow has its own process code sequence, named by appending the flowId to the
			// shared prefix.
			String secuenceName = WorkflowSequenceUtil.PROCESS_CODE_SEQUENCE + processContext.getCurrentFlow().getId().getFlowId();
			Long flowInstanceSequence = WorkflowSequenceUtil.getInstance().getSequenceWorkFLow(
					this.getSequenceBussines(),
					processContext.getCurrentFlow().getId().getCompanyId(),
					secuenceName,
					null);

			// The plugin named by the catalog's responsible class builds the final code from the
			// context and the sequence number.
			return processCodePlugin.buildProcessCode(processContext,flowInstanceSequence);
		} catch ( Exception e ) {
			throw new WorkflowException(e);
		}
		finally {
			processCodePluginClass = null;
			processCodePlugin = null;
		}
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructuresByUser(SwimLaneID,
	 *      ActivityID, String, boolean)
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantStructuresByUser(final SwimLaneID swimLaneID, final ActivityID activityID, final String userId, final boolean obtainTimeValue)
			throws WorkflowException {
		return worklistPersistence.findParticipantStructureByUser(swimLaneID, activityID, userId, obtainTimeValue);
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructureByUser(SwimLaneID,
	 *      ActivityID, String, boolean)
	 */
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(final SwimLaneID swimLaneID, final ActivityID activityID, final String userId, final boolean obtainTimeValue)
			throws WorkflowException {
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(findParticipantStructuresByUser(swimLaneID, activityID, userId, obtainTimeValue));
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructureByUser(ActivityDTO, UserDto, boolean)
	 */
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(
			final ActivityDTO activityDTO,
			final UserDto userDto,
			final boolean obtainTimeValue) throws WorkflowException {
		SwimLaneID swimLaneID = null;
		Collection<ParticipantHierarchyDTO> participantStructure = null;
		swimLaneID = new SwimLaneID();
		swimLaneID.setCompanyId(activityDTO.getId().getCompanyId());
		swimLaneID.setSwimLaneId(activityDTO.getSwimLaneId());
		participantStructure = findParticipantStructuresByUser(swimLaneID, activityDTO.getId(), userDto.getUserId(), obtainTimeValue);
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(participantStructure);
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructureByUser(ActivityDTO, String,
	 *      boolean)
	 */
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(final ActivityDTO activityDTO, final String userId, final boolean obtainTimeValue)
			throws WorkflowException {
		SwimLaneID swimLaneID = new SwimLaneID();
		ActivityDTO activity = null;
		swimLaneID.setCompanyId(activityDTO.getId().getCompanyId());
		swimLaneID.setSwimLaneId(activityDTO.getSwimLaneId());
		activity = worklistPersistence.findParticipantStructure(swimLaneID, activityDTO.getId(), null, userId, obtainTimeValue);

		// A null activity from persistence yields null rather than an empty structure.
		if( activity != null )
			return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(activity.getParticipantHierarchies());

		return null;
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructures(ParticipantHierarchyID,
	 *      int, String)
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantStructures(
			final ParticipantHierarchyID participantHierarchyID, final int level, final String userId) throws WorkflowException {
		return worklistPersistence.findParticipantStructure(participantHierarchyID, level, userId);
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructure(ParticipantHierarchyID,
	 *      int, String)
	 */
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructure(
			final ParticipantHierarchyID participantHierarchyID, final int level, final String userId) throws WorkflowException {
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(findParticipantStructures(participantHierarchyID, level, userId));
	}

	/**
	 * @see IWorklistBusiness#findParticipant(ParticipantDTO)
	 */
	@Override
	public Collection<ParticipantDTO> findParticipant(final ParticipantDTO searchTemplate) throws WorkflowException {
		return worklistPersistence.findParticipant(searchTemplate);
	}

	/**
	 * @see IWorklistBusiness#findParticipantHierarchyByDTO(ParticipantHierarchyDTO)
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByDTO(final ParticipantHierarchyDTO participantHierarchyDTO) throws WorkflowException {
		return worklistPersistence.findParticipantHierarchyByDTO(participantHierarchyDTO);
	}

	/**
	 * @see IWorklistBusiness#findParticipantHierarchyByParticipantHierarchyLevels(ParticipantHierarchyDTO)
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByParticipantHierarchyLevels(final ParticipantHierarchyDTO participantHierarchyDTO)
			throws WorkflowException {
		return worklistPersistence.findParticipantHierarchyByParticipantHierarchyLevels(participantHierarchyDTO);
	}

	/**
	 * @see IWorklistBusiness#findWorklistByUser(Integer, String)
	 */
	@Override
	public Collection<FlowInstanceDTO> findWorklistByUser(final Integer companyId, final String userId) throws WorkflowException {
		return worklistPersistence.findWorklistByUser(companyId, userId);
	}

	/**
	 * @see IWorklistBusiness#findWorklistStructureByUser(Integer, String)
	 */
	@Override
	public Collection<FlowDTO> findWorklistStructureByUser(final Integer companyId, final String userId) throws WorkflowException {
		return worklistPersistence.findWorklistStructureByUser(companyId, userId);
	}

	/**
	 * @see IWorklistBusiness#findFlowStructure(Integer, Long, String, Long, boolean)
	 */
	@Override
	public FlowDTO findFlowStructure(final Integer companyId, final Long flowId, final String processCode, final Long workItemId, final boolean obtainOnlyNotFinalizedWorkItem)
			throws WorkflowException {
		if( flowId == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el flowId no puede ser nulo");
		if( processCode == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el processCode no puede ser nulo");

		FlowDTO flowStructure = null;
		Collection<FlowDTO> flows = null;

		// Runs before the null check on flows and is used unguarded below, so a workItemId with no
		// stored work item fails with a NullPointerException rather than returning null.
		WorkItemDTO workItemDTO = this.worklistPersistence.findWorkItemByID(new WorkItemID(companyId, workItemId));

		// The filter carries the work item's wasLast flag, so the stored work item must be loaded
		// before the flow structure can be queried.
		ProcessContextFilter processContextFilter = new ProcessContextFilter(flowId, processCode, workItemId, workItemDTO.getWasLast());
		flows = worklistPersistence.findFlowStructure(companyId, processContextFilter, obtainOnlyNotFinalizedWorkItem);

		if( CollectionUtils.isNotEmpty(flows) ) {
			final WorkItemID currentWorkItemID;

			// With no workItemId, the message comes from the first work item of the first instance
			// of the first flow found; that chain throws if any of those collections is empty.
			if( workItemId == null )
				currentWorkItemID = flows.iterator().next().getFlowInstances().iterator().next().getWorklist().iterator().next().getId();
			else {
				currentWorkItemID = new WorkItemID();
				currentWorkItemID.setCompanyId(companyId);
				currentWorkItemID.setWorkItemId(workItemId);
			}
			// Only the first matching flow is returned; any further flows from the query are
			// ignored.
			flowStructure = flows.iterator().next();
			flowStructure.setMessage(workflowMessageBusiness.findMessage(currentWorkItemID));
			WorkflowLogger.LOG.info("flujos encontrados__mensaje: {}",flowStructure.getMessage());
			return flowStructure;
		}

		return null;
	}

	/**
	 * @see IWorklistBusiness#findFlowStructureForNotifications(Integer, Long, String, Long, boolean)
	 */
	@Override
	public FlowDTO findFlowStructureForNotifications(
			final Integer companyId, final Long flowId, final String processCode, final Long workItemId, final boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException {
		if( flowId == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el flowId no puede ser nulo");
		if( processCode == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el processCode no puede ser nulo");

		FlowDTO flowStructure = null;
		Collection<FlowDTO> flows = null;

		// Same unguarded lookup as in findFlowStructure: a missing work item leads to a
		// NullPointerException before the query runs.
		WorkItemDTO workItemDTO = this.worklistPersistence.findWorkItemByID(new WorkItemID(companyId, workItemId));

		ProcessContextFilter processContextFilter = new ProcessContextFilter(flowId, processCode, workItemId, workItemDTO.getWasLast());

		flows = worklistPersistence.findFlowStructureForNotifications(companyId, processContextFilter, obtainOnlyNotFinalizedWorkItem);
		if( CollectionUtils.isNotEmpty(flows) ) {
			// Only the first flow is returned, and unlike findFlowStructure no message is
			// attached.
			flowStructure = flows.iterator().next();
			return flowStructure;
		}

		return null;
	}

	/**
	 * @see IWorklistBusiness#findFlowStructures(Integer, Collection, boolean)
	 */
	@Override
	public Collection<FlowDTO> findFlowStructures(final Integer companyId, final Collection<ProcessContextFilter> processContextFilters, final boolean obtainOnlyNotFinalizedWorkItem)
			throws WorkflowException {
		// Rejects an empty or null filter list before any filter is examined, so the persistence
		// query always gets at least one filter.
		if( CollectionUtils.isEmpty(processContextFilters) )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "la lista de processContextFilters no debe estar vac\ufffda");
		// Se Valida que ningun processContextFilter tenga atributos sin valor
		for( final ProcessContextFilter currentProcessContextFilter : processContextFilters )
			if( currentProcessContextFilter.getFlowId() == null || StringUtils.isEmpty(currentProcessContextFilter.getProcessCode()) || currentProcessContextFilter.getWorkItemId() == null )
				throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "existe en el processContextFilters un atributo sin valor verifique...");

		Collection<FlowDTO> flows = null;
		Collection<FlowDTO> flowStructures = null;

		flows = worklistPersistence.findFlowStructure(companyId, processContextFilters, obtainOnlyNotFinalizedWorkItem);

		// Se Construye los diferentes Flujos Unicos por cada flowInstance
		if( CollectionUtils.isNotEmpty(flows) ) {
			WorkflowLogger.LOG.info(">> Flows encontrados__: {}" , flows.size());

			flowStructures = new ArrayList<>();
			WorkflowLogger.LOG.info(">> Construir Flows por cada Caso...");
			// Built once outside the loops because it only reads the "id.processCode" property
			// path and can be reused for every predicate.
			final Transformer processCodeTransformer = new GetInvokerTransformer("id.processCode");

			for( final FlowDTO currentFlow : flows ) {
				// Por cada flowInstance del listado construir una estructura de flujo diferente
				for( final FlowInstanceDTO currentFlowInstance : currentFlow.getFlowInstances() ) {
					WorkflowLogger.LOG.info(">> processCode: {}", currentFlowInstance.getId().getProcessCode());
					// duplicando de la estructura del flujo datos
					FlowDTO structureFlowCopy = SerializationUtils.clone(currentFlow);
					// Keeps only the instances whose id.processCode equals the current one, so
					// each copy describes a single case; instances sharing a process code end up
					// together in every copy built for that code.
					structureFlowCopy.setFlowInstances(new HashSet<FlowInstanceDTO>(CollectionUtils.select(currentFlow.getFlowInstances(), PredicateUtils.transformedPredicate(
									processCodeTransformer, PredicateUtils.equalPredicate(currentFlowInstance.getId().getProcessCode())))));
					// Takes the first work item of the instance's worklist to look up the message;
					// an empty worklist throws NoSuchElementException here.
					final WorkItemID currentWorkItemID = currentFlowInstance.getWorklist().iterator().next().getId();
					structureFlowCopy.setMessage(workflowMessageBusiness.findMessage(currentWorkItemID));
					flowStructures.add(structureFlowCopy);
				}
			}
			WorkflowLogger.LOG.info(">> Estructuras de Flujos por FlowInstance creadas: {}" , flowStructures.size());
		}
		// Stays null when the query finds no flows, so callers must handle null as well as a
		// non-empty list.
		return flowStructures;
	}

	/**
	 * @see IWorklistBusiness#findWorkItemById(WorkItemID)
	 */
	@Override
	public WorkItemDTO findWorkItemById(final WorkItemID workItemID) throws WorkflowException {
		if( workItemID == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el ID no puede ser nulo");
		if( workItemID.getCompanyId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "la compa\ufffdia no puede ser nula");
		if( workItemID.getWorkItemId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el id del workItem no puede ser nulo");

		WorkItemDTO searchTemplate = null;
		Collection<WorkItemDTO> workItems = null;

		searchTemplate = new WorkItemDTO();
		searchTemplate.getId().setCompanyId(workItemID.getCompanyId());
		searchTemplate.getId().setWorkItemId(workItemID.getWorkItemId());
		workItems = findWorkItem(searchTemplate);

		// Only the first match is returned when the template finds more than one work item; no
		// match returns null.
		if( !workItems.isEmpty() ) {
			searchTemplate = null;
			return workItems.iterator().next();
		}

		return null;
	}

	/**
	 * @see IWorklistBusiness#findWorkItemWithTransitionAndActivityByID(WorkItemID)
	 */
	@Override
	public WorkItemDTO findWorkItemWithTransitionAndActivityByID(final WorkItemID workItemID) throws WorkflowException {
		if( workItemID == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el ID no puede ser nulo");
		if( workItemID.getCompanyId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "la compa\ufffdia no puede ser nula");
		if( workItemID.getWorkItemId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el id del workItem no puede ser nulo");

		return worklistPersistence.findWorkItemWithTransitionAndActivityByID(workItemID);
	}

	/**
	 * @see IWorklistBusiness#findWorkItemByProcessCodeAndTransition(WorkItemDTO,
	 *      TransitionDTO)
	 */
	@Override
	public WorkItemDTO findWorkItemByProcessCodeAndTransition(final WorkItemDTO workItemDTO, final TransitionDTO currentTransition) throws WorkflowException {
		return worklistPersistence.findWorkItemByProcessCodeAndTransition(workItemDTO, currentTransition);
	}

	/**
	 * @see IWorklistBusiness#findWorkItem(WorkItemDTO)
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItem(final WorkItemDTO searchTemplate) throws WorkflowException {
		return worklistPersistence.findWorkItem(searchTemplate);
	}

	/**
	 * @see IWorklistBusiness#findWorkItemPropertyValue(String, WorkItemDTO)
	 */
	@Override
	public <T> Collection<T> findWorkItemPropertyValue(final String property, final WorkItemDTO searchTemplate) throws WorkflowException {
		return worklistPersistence.findWorkItemPropertyValue(property, searchTemplate);
	}

	/**
	 * @see IWorklistBusiness#findWorkItemById(Integer, Long)
	 */
	@Override
	public WorkItemDTO findWorkItemById(final Integer companyId, final Long workItemId) throws WorkflowException {
		WorkItemID workItemID = null;
		workItemID = new WorkItemID();
		workItemID.setCompanyId(companyId);
		workItemID.setWorkItemId(workItemId);
		// Delegates so the same null checks on company and work item id apply to this overload.
		return findWorkItemById(workItemID);
	}

}
