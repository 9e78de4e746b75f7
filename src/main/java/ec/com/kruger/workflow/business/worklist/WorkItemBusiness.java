/*
 * Business layer for work items. Plain searches and updates go straight to the work-item
 * persistence. On top of that it holds an item and files its case in a folder, closes items and
 * then any open related alert items in turn, and follows transition chains to find items related
 * to a split. It also follows the chain of next items to reach the final one. That chain walk
 * keeps its result in the instance field workItemId, which is reset to null before each walk and
 * read right after it, so the reset, walk and read must stay in that order.
 */
package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionFileInformationDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.administrator.IWorkflowAdministratorPersistence;
import ec.com.kruger.workflow.persistence.worklist.IWorkItemPersistence;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.kruger.workflow.persistence.worklistv2.IWorklistV2Persistence;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Clase control que persiste la entidad WorkItem.
 */
public class WorkItemBusiness implements IWorkItemBusiness {

	/**
	 * Persistencia de workItem
	 */
	private IWorkItemPersistence workItemPersistence;

	/**
	 * Entidad workList
	 */
	private IWorklistPersistence workListPersistence;

	/**
	 * Entidad worklist
	 */
	private IWorklistBusiness worklistBusiness;

	/**
	 * Id del ultimo workItem encontrado al recorrer la cadena de workItems
	 */
	private Long workItemId;
	
	/**
	 * Used only by the four-argument findWorkItemByPreviousWorkItem, to load the final work item
	 * together with its data keys.
	 */
	private IWorkflowAdministratorPersistence workflowAdministratorPersistence;
	
	/**
	 * Used only for advanced flows, to fetch the files attached to the final work item's
	 * transition.
	 */
	private  IWorklistV2Persistence worklistV2Persistence;
	
	/**
	 * Entidad workflowAdministratorBusiness.
	 */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	/**
	 * @return the workItemId
	 */
	public Long getWorkItemId() {
		return workItemId;
	}

	/**
	 * @param workItemId the workItemId to set
	 */
	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}

	/**
	 * @return the worklistBusiness
	 */
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	/**
	 * @param worklistBusiness
	 *            the worklistBusiness to set
	 */
	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	/**
	 * @return the workListPersistence
	 */
	public IWorklistPersistence getWorkListPersistence() {
		return workListPersistence;
	}

	/**
	 * @param workListPersistence
	 *            the workListPersistence to set
	 */
	public void setWorkListPersistence(IWorklistPersistence workListPersistence) {
		this.workListPersistence = workListPersistence;
	}

	/**
	 * @return the workItemPersistence
	 */
	public IWorkItemPersistence getWorkItemPersistence() {
		return workItemPersistence;
	}

	/**
	 * @param workItemPersistence
	 *            the workItemPersistence to set
	 */
	public void setWorkItemPersistence(IWorkItemPersistence workItemPersistence) {
		this.workItemPersistence = workItemPersistence;
	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#findWorkItem(ec.com.kruger.workflow.dto.WorkItemDTO)
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItem(WorkItemDTO searchTemplate) throws WorkflowException {
		// Query-by-example search: the fields set on searchTemplate become the filters.
		// findRelatedWorkItemFromSplit builds its templates and searches through this method.
		return getWorkItemPersistence().findWorkItem(searchTemplate);
	}

	/**
	 * @return the workflowAdministratorPersistence
	 */
	public IWorkflowAdministratorPersistence getWorkflowAdministratorPersistence() {
		return workflowAdministratorPersistence;
	}

	/**
	 * @param workflowAdministratorPersistence the workflowAdministratorPersistence to set
	 */
	public void setWorkflowAdministratorPersistence(
			IWorkflowAdministratorPersistence workflowAdministratorPersistence) {
		this.workflowAdministratorPersistence = workflowAdministratorPersistence;
	}

	/**
	 * @return the worklistV2Persistence
	 */
	public IWorklistV2Persistence getWorklistV2Persistence() {
		return worklistV2Persistence;
	}

	/**
	 * @param worklistV2Persistence the worklistV2Persistence to set
	 */
	public void setWorklistV2Persistence(IWorklistV2Persistence worklistV2Persistence) {
		this.worklistV2Persistence = worklistV2Persistence;
	}

	/**
	 * @return workflowAdministratorBusiness
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * @param workflowAdministratorBusiness
	 *            the workflowAdministratorBusiness to set.
	 */
	public void setWorkflowAdministratorBusiness(
			IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#holdWorkitemOnWorkist(ec.com.kruger.workflow.dto.WorkItemDTO,
	 *      java.lang.String)
	 */
	@Override
	public void holdWorkitemOnWorkist(WorkItemDTO workItem, String userId) throws WorkflowException
	{
		// Zero stands for "no destination folder"; the check below skips the move when the lookup
		// returns 0.
		long folderId = 0;
		Collection<FlowInstanceID> flowInstanceIDCOL = null; 
		Collection<Long> foldersId = new ArrayList<Long>();
		Collection<String> properties = new ArrayList<String>();
		
		// Valida que el workItem no sea nulo
		if (workItem == null)
		{
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME, true, "workItem es nulo"));
		}
		// Valida que el id del workItem no sea nulo
		if (workItem.getId() == null)
		{
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME, true, "el id del workItem es nulo"));
		}
		// Valida que el userId no sea nulo
		if (userId == null)
		{
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME, true, "userId es nulo"));
		}
		// Setear la propiedad holdworkItem en true
		workItem.setHoldWorkitem(Boolean.TRUE);
		// The item is marked as held and typed READ. Only the names added to properties below are
		// handed to the persistence update, so the DTO changes must match that list.
		workItem.setWorkItemTypeValueId(WorkflowWorkItemType.READ);

		// propiedades a actualizar del workItem
		properties.add("holdWorkitem");
		properties.add("workItemTypeValueId");
		properties.add("activityEndDate");
		workItem.setUserId(userId);
		// seteo la fecha actual como la fecha de finalizacion del workItem
		workItem.setActivityEndDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());

		// Se actualizan las propiedades del workItem
		WorkflowLogger.LOG.info("actualizar el workItem: {}", workItem.getId().getWorkItemId());
		// The property names go in as an array, and the persistence layer uses the item's id to
		// locate the row.
		getWorkItemPersistence().updateWorkItemByID(workItem, properties.toArray(new String[properties.size()]));
		WorkflowLogger.LOG.info("finalizar actualizar el workItem");

		// Mover caso a carpeta "Gestion y mantenimiento"
		flowInstanceIDCOL = new ArrayList<FlowInstanceID>();
		// Key of the case the item belongs to: company from the item id, plus process code and
		// flow id taken from the item itself.
		FlowInstanceID flowInstanceId = new FlowInstanceID();
		flowInstanceId.setCompanyId(workItem.getId().getCompanyId());
		flowInstanceId.setProcessCode(workItem.getProcessCode());
		flowInstanceId.setFlowId(workItem.getFlowId());
		flowInstanceIDCOL.add(flowInstanceId);
		// The folder is looked up by this user and a name read from the message bundle, so the
		// result depends on that resource entry.
		folderId = getWorkListPersistence().findFolderIdByFolderName(userId, WorkflowMessages.getString("ec.com.kruger.workflow.carpeta.gestionarymantener"));
		// Si la carpeta de destino existe entonces
		if (folderId != 0)
		{
			// Se agrega el id de la carpeta de destino en una coleccion

			foldersId.add(folderId);

			// Se llama a mover casos seleccionados
			try
			{
				// Any failure while moving the case is only logged. The hold update already made
				// above stays in place and the caller gets no exception.
				worklistBusiness.assignFlowInstancesToFolders(flowInstanceIDCOL, foldersId, userId);
			}
			catch (Exception e)
			{
				WorkflowLogger.LOG.error("ERROR: {}", e);
			}
		}

	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#finalizeWorkItem(ec.com.kruger.workflow.dto.WorkItemDTO,
	 *      java.lang.String, java.lang.Long, boolean)
	 */
	@Override
	public void finalizeWorkItem(WorkItemDTO workItem, String userId, Long workItemTypeValueId, boolean finalizeRelatedWorkItems) throws WorkflowException {
		// Valida que el workItem no sea nulo
		if (workItem == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME, true,
					"workItem es nulo"));
		}
		// Valida que el id del workItem no sea nulo
		if (workItem.getId() == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME, true,
					"el id del workItem es nulo"));
		}
		// Valida que el userId no sea nulo
		if (userId == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME, true,
					"userId es nulo"));
		}

		// propiedades a actualizar del workItem
		Collection<String> properties = new ArrayList<String>();

		// seteo la fecha actual como la fecha de finalizacion del workItem
		workItem.setActivityEndDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		// activityEndDate is always written. workItemTypeValueId is written only when a value is
		// given; with null the stored type is left as it is.
		properties.add("activityEndDate");
		if (workItemTypeValueId != null) {
			workItem.setWorkItemTypeValueId(workItemTypeValueId);
			properties.add("workItemTypeValueId");
		}
		workItem.setUserId(userId);

		// Se actualiza la propiedad activityEndDate
		getWorkItemPersistence().updateWorkItemByID(workItem,properties.toArray(new String[properties.size()]));

		// The cascade goes one link at a time: finalizeRelatedWorkItem finalizes one open ALERT
		// item related to this one and asks again for that item's own related alert.
		if (finalizeRelatedWorkItems) {
			// Finalizar workItems relacionados
			finalizeRelatedWorkItem(workItem.getId(), userId, WorkflowWorkItemType.ALERT);
		}

	}

	/**
	 * Builds a template with this item's company, relatedWorkItemId set to the given item's id,
	 * and the given type. It asks for an empty activityEndDate so that items already finalized are
	 * not picked again. Only the first match is finalized, and it is passed true so the chain
	 * continues. Example: finalizing 10 closes alert 11 (related to 10), then alert 12 (related to
	 * 11), and stops once no open alert points at the last one. Because the type is passed along,
	 * every later link is also typed ALERT.
	 */
	private void finalizeRelatedWorkItem(WorkItemID relatedWorkItemID, String userId, Long relatedWorkItemTypeId) throws WorkflowException {
		WorkItemDTO relatedWorkItem = new WorkItemDTO();

		relatedWorkItem.getId().setCompanyId(relatedWorkItemID.getCompanyId());
		relatedWorkItem.setRelatedWorkItemId(relatedWorkItemID.getWorkItemId());
		relatedWorkItem.setWorkItemTypeValueId(relatedWorkItemTypeId);
		relatedWorkItem.isNull("activityEndDate");

		Collection<WorkItemDTO> relatedWorkItems = getWorkItemPersistence().findWorkItem(relatedWorkItem);

		if (CollectionUtils.isNotEmpty(relatedWorkItems)) {
			// Only the first item found is finalized; any further matches for the same parent are
			// left untouched.
			relatedWorkItem = relatedWorkItems.iterator().next();
			this.finalizeWorkItem(relatedWorkItem, userId, relatedWorkItemTypeId, true);
		}

	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#finalizeWorkItem(java.lang.Integer,
	 *      java.lang.Long, java.lang.String, java.lang.Long, boolean)
	 */
	@Override
	public void finalizeWorkItem(Integer companyId, Long workItemId, String userId, Long workItemTypeValueId, boolean finalizeRelatedWorkItems) throws WorkflowException {
		// The DTO carries only the company and the work item id, which is enough for the id-based
		// update. Any exception, including a WorkflowException from the inner call, is wrapped in
		// a new WorkflowException.
		WorkItemDTO workItem = null;
		try {
			workItem = new WorkItemDTO();
			workItem.getId().setCompanyId(companyId);
			workItem.getId().setWorkItemId(workItemId);

			finalizeWorkItem(workItem, userId, workItemTypeValueId, finalizeRelatedWorkItems);

		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			workItem = null;
		}
	}
	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#finalizeWorkItems(java.lang.Integer,
	 *      java.util.Collection, java.lang.Long, java.lang.String, boolean)
	 */
	@Override
	public void finalizeWorkItems(Integer companyId,
			Collection<Long> workItemsIds, Long workItemTypeValueId, String userId, boolean finalizeRelatedWorkItems)
			throws WorkflowException {
		// A null or empty collection does nothing. Each id is finalized in its own call, and the
		// first failure stops the loop, so later ids are not reached.
		if (CollectionUtils.isNotEmpty(workItemsIds)) {
			for (Long workItemId : workItemsIds) {
				finalizeWorkItem(companyId, workItemId, userId,
						workItemTypeValueId, finalizeRelatedWorkItems);
			}
		}
	}

	/**
	 * Copies company, work item id, flow id and process code from the data DTO into a WorkItemDTO,
	 * then runs the split search below.
	 */
	@Override
	public Collection<WorkItemDTO> findRelatedWorkItemFromSplit(
			WorkItemDataDTO workItemData, Long[] workItemTypeValuesForSplitIds)
					throws WorkflowException {
		WorkItemDTO workItem = new WorkItemDTO();
		workItem.getId().setCompanyId(workItemData.getId().getCompanyId());
		workItem.getId().setWorkItemId(workItemData.getId().getWorkItemId());
		workItem.setFlowId(workItemData.getFlowId());
		workItem.setProcessCode(workItemData.getProcessCode());
		return findRelatedWorkItemFromSplit(workItem, workItemTypeValuesForSplitIds);
	}
	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#findRelatedWorkItemFromSplit(ec.com.kruger.workflow.dto.WorkItemDTO,
	 *      java.lang.Long[])
	 */
	@Override
	public Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemDTO, Long[] workItemTypeValuesForSplitIds) throws WorkflowException {
		// Looks for the items that point back to workItemDTO through relatedWorkItemId, starting
		// at the activity its own transition leads to.
		WorkItemDTO relatedWorkItem = null;
		WorkItemDTO workItemTemplateDTO = null;
		WorkItemDTO workItemVerificacionDTO = null;
		Collection<WorkItemDTO> relatedWorkItems = null;
		boolean isActivity = false;
		relatedWorkItem = new WorkItemDTO();
		relatedWorkItem.getId().setCompanyId(workItemDTO.getId().getCompanyId());
		relatedWorkItem.setFlowId(workItemDTO.getFlowId());
		relatedWorkItem.setProcessCode(workItemDTO.getProcessCode());
		relatedWorkItem.setRelatedWorkItemId(workItemDTO.getId().getWorkItemId());

		// The type filter is added only when types are given. With a null or empty array, related
		// items of any type are searched.
		if (ArrayUtils.isNotEmpty(workItemTypeValuesForSplitIds)) {
			relatedWorkItem.setCriteriaSearch(new CriteriaSearch());
			relatedWorkItem.getCriteriaSearch().addCriteriaSearchParameter(
					new CriteriaSearchParameter("workItemTypeValueId",
							ComparatorTypeEnum.IN_COMPARATOR, workItemTypeValuesForSplitIds));
		}
		relatedWorkItem.addJoin("dataKeyValuesMap");
		relatedWorkItem.setTransition(new TransitionDTO());
		workItemTemplateDTO = new WorkItemDTO();
		workItemTemplateDTO.getId().setCompanyId(
				workItemDTO.getId().getCompanyId());
		workItemTemplateDTO.getId().setWorkItemId(
				workItemDTO.getId().getWorkItemId());
		workItemTemplateDTO.setTransition(new TransitionDTO());
		// The start activity is the activityIdTo of the given item's transition, loaded by id. If
		// that lookup returns nothing, iterator().next() throws NoSuchElementException.
		relatedWorkItem.getTransition().setActivityIdFrom(
				findWorkItem(workItemTemplateDTO)
						.iterator().next().getTransition().getActivityIdTo());
		relatedWorkItem.setTimeValue(new TimeValueDTO());
		relatedWorkItem.getTransition().setActivityTo(new ActivityDTO());
		relatedWorkItem.setOwnerParticipant(new ParticipantDTO());
		relatedWorkItem.getOwnerParticipant().setParticipantUser(new UserDto());
		// Each round searches related items whose transition starts at activityIdFrom and checks
		// the first result's target activity type. A normal, send-email or dynamic activity
		// returns that collection. A split returns null. Any other type moves activityIdFrom to
		// that item's activityIdTo and searches again. Example: the first target is a non-activity
		// node with activityIdTo 40; the next round searches from 40, finds a normal activity and
		// returns that collection.
		while (!isActivity) {
			relatedWorkItems = findWorkItem(relatedWorkItem);
			if (CollectionUtils.isEmpty(relatedWorkItems)) {
				WorkflowLogger.LOG.info("No se encontraron workitems relacionados");
				// No related items: the loop ends and the empty or null search result is what is
				// returned.
				break;
			} else {
				workItemVerificacionDTO = relatedWorkItems.iterator().next(); // tomamos solo el primero
				if (workItemVerificacionDTO.getTransition()
								.getActivityTo()
								.getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_ACTIVITY
								|| workItemVerificacionDTO.getTransition()
										.getActivityTo()
										.getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_SEND_EMAIL
								|| workItemVerificacionDTO.getTransition()
										.getActivityTo()
										.getActivityTypeValueId().longValue() == WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY) {
					isActivity = true;
				} else if (workItemVerificacionDTO.getTransition()
						.getActivityTo().getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_SPLIT) {
					// When the chain reaches another split, the found items are dropped and the
					// method returns null instead of them.
					relatedWorkItems = null;
					isActivity = true;
				} else {
					relatedWorkItem.getTransition().setActivityIdFrom(
							relatedWorkItems.iterator().next()
									.getTransition()
									.getActivityIdTo());
				}
			}
		}
		return relatedWorkItems;
	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#updateWorkItemIsOpen(ec.com.kruger.workflow.dto.WorkItemDTO)
	 */
	@Override
	public void updateWorkItemIsOpen(WorkItemDTO workItem) throws WorkflowException {

		// Se valida que los parametros necesarios esten inicializados
		if (workItem.getId().getWorkItemId() == null) {
			// Both checks read through workItem.getId(), so workItem and its id must be non-null
			// before these checks can run.
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME, true,
					"Id del WorkItem es nulo"));
		}

		if (workItem.getIsOpen() == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME, true,
					"Propiedad isOpen es nula"));
		}

		// Actualizar la propiedad isOpen del workItem
		getWorkItemPersistence().updateWorkItemIsOpen(
				workItem.getId().getWorkItemId(), workItem.getIsOpen());

	}

	@Override
	public void updateWorkItem(WorkItemDTO workItem) throws WorkflowException {
		// Passes the whole DTO to the persistence update, with no validation here.
		getWorkItemPersistence().updateWorkItem(workItem);
	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#findWorkItemsById(java.util.Collection)
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemsById(Collection<Long> workItemIds) throws WorkflowException {

		return getWorkItemPersistence().findWorkItemsById(workItemIds);
	}

	@Override
	public void closeUnfinishedWorkitems(String processCode) throws WorkflowException {
		Long[] workitemsIds;
		Long[] workitemTypes;
		WorkItemDTO workitemTemplate;

		if (processCode == null) {
			throw new WorkflowException(
					new WorkflowErrorCode(
							WorkflowErrorCode.ErrorCode.NULL,
							true,
							"Para finalizar los workitems el processCode ingresado no puede ser nulo"));
		}

		// Creo la plantilla para hacer la busqueda
		workitemTypes = new Long[] { WorkflowWorkItemType.READ, WorkflowWorkItemType.READ_HIDDEN, WorkflowWorkItemType.ALERT };
		workitemTemplate = new WorkItemDTO();
		workitemTemplate.setProcessCode(processCode);
		workitemTemplate.addCriteriaSearchParameter("workItemTypeValueId", ComparatorTypeEnum.IN_COMPARATOR, workitemTypes);
		// Together with the type list, this limits the search to items of the process that have no
		// end date yet.
		workitemTemplate.addCriteriaSearchParameter("activityEndDate", ComparatorTypeEnum.IS_NULL);

		// Busco todos los workitems abiertos
		Collection<WorkItemDTO> closedWorkitems = getWorkItemPersistence().findWorkItem(workitemTemplate);

		// Despite its name, closedWorkitems holds the still-open items found by the search above.
		WorkflowLogger.LOG.info("Casos a Finalizar : {}", closedWorkitems == null ? 0 : closedWorkitems.size());
		if (closedWorkitems != null && !closedWorkitems.isEmpty()) {
			// Obtengo los ids de todos los workitems a finalizar
			workitemsIds = (Long[]) CollectionUtils.collect(closedWorkitems, new GetInvokerTransformer("id.workItemId")).toArray(new Long[0]);
			getWorkItemPersistence().closeUnfinishedWorkitems(workitemsIds);
		}
	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#findWorkItemByPreviousWorkItem(java.lang.String,
	 *      java.lang.Long, java.lang.Long)
	 */
	@Override
	public WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long ownerParticipantId, Long activityId) throws WorkflowException {
		// Ids of the items tied to activityId are collected. The same list limits both the first
		// lookup and every step of the chain walk.
		Collection<WorkItemDTO> workItemDTOs = getWorkItemPersistence().findWorkItemsBytransition(activityId);
		List<Long> workItemIds = new ArrayList<Long>();
		WorkItemDTO workItemDTOFinal;

		if (workItemDTOs != null && !workItemDTOs.isEmpty()) {
			for (WorkItemDTO workItemDTO : workItemDTOs) {
				workItemIds.add(workItemDTO.getId().getWorkItemId());
			}
		}
		WorkItemDTO workItemDTO = getWorkItemPersistence().findWorkItemByPreviousWorkItem(processCode, ownerParticipantId, workItemIds);

		if (workItemDTO == null) {
			return null;
		}
		// The reset is required because obtenerWorkitemFinal assigns the field only while it is
		// null. Without it, a value left by an earlier call would be returned.
		workItemId = null;
		obtenerWorkitemFinal(
				workItemDTO.getId().getWorkItemId(),
				workItemIds);

		// This local shadows the field and keeps the chain's last id found by the walk above.
		Long workItemId = this.workItemId;
		workItemDTOFinal = new WorkItemDTO();
		workItemDTOFinal.setId(new WorkItemID());
		workItemDTOFinal.getId().setCompanyId(workItemDTO.getId().getCompanyId());
		workItemDTOFinal.getId().setWorkItemId(workItemId);
		// The final item is fetched as a NORMAL item with its data key map joined. findUnique
		// gives a single result for the company and id.
		workItemDTOFinal.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
		workItemDTOFinal.addJoin("dataKeyValuesMap");
		return (WorkItemDTO) WorkflowFactory.getWorkflowDAOService().findUnique(
				workItemDTOFinal);
	}

	/**
	 * Recorre recursivamente la cadena de workItems siguientes y guarda en workItemId el ultimo encontrado.
	 * 
	 * @param previousWorkItemId
	 * @param workItemIds
	 */
	private void obtenerWorkitemFinal(Long previousWorkItemId, List<Long> workItemIds) throws WorkflowException {
		// The recursion goes down the chain first; only the deepest call finds workItemId null and
		// stores its id. Example: chain 5→8→13. The call for 5 finds 8, the call for 8 finds 13,
		// and the call for 13 finds nothing and stores 13. The calls for 8 and 5 then see a value
		// and keep it. Recursion depth equals the chain length.
		WorkItemDTO workItemDTO = getWorkItemPersistence().findWorkItemByPreviousWorkItemActivity(previousWorkItemId, workItemIds);

		if (workItemDTO != null) {
			obtenerWorkitemFinal(workItemDTO.getId().getWorkItemId(), workItemIds);
		}
		if (workItemId == null) {
			workItemId = previousWorkItemId;
		}

	}
	
	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#updateWorkItemOwnerParticipant(java.
	 *       lang.Long, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void updateWorkItemOwnerParticipant(
			Long absentParticipantId,
			Long replaceParticipantId,
			Long flowId) throws WorkflowException {
		// Replaces the absent participant with the replacement as owner, scoped to the given flow;
		// all of the work is done in persistence.
		workItemPersistence.updateWorkItemOwnerParticipant(absentParticipantId, replaceParticipantId, flowId);
	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#findWorkItemByWorkItemId(java.lang.Integer,
	 *      java.lang.Long)
	 */
	@Override
	public WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workItemId) throws WorkflowException {
		return workItemPersistence.findWorkItemByWorkItemId(companyId, workItemId);
	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#findWorkItems(java.lang.String,
	 *      java.lang.Long, java.lang.Long, java.util.Collection)
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItems(String processCode, Long ownerParticipantId, Long transitionId, Collection<Long> workitemTypes) throws WorkflowException {
		return workItemPersistence.findWorkItems(processCode, ownerParticipantId, transitionId, workitemTypes);
	}

	/**
	 * @see ec.com.kruger.workflow.business.worklist.IWorkItemBusiness#findAssignedWorkItemsForParticipant(java.
	 *      util.Collection, java.lang.String, boolean)
	 */
	@Override
	public Collection<WorkItemDTO> findAssignedWorkItemsForParticipant(Collection<String> processCodes,
			String participantUserId, boolean isInsideSplitJoinSection) throws WorkflowException {
		return workItemPersistence.findAssignedWorkItemsForParticipant(processCodes, participantUserId, isInsideSplitJoinSection);
	}

	/**
	 * Same chain walk as the three-argument version. The final item is loaded with its data keys
	 * through workflowAdministratorPersistence, and for advanced flows its file contents are
	 * attached.
	 */
	@Override
	public WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long ownerParticipantId, Long activityId, Long flowId) throws WorkflowException {
		Collection<WorkItemDTO> workItemDTOs = getWorkItemPersistence().findWorkItemsBytransition(activityId);
		List<Long> workItemIds = new ArrayList<Long>();
		WorkItemDTO workItemDTOFinal;

		if (workItemDTOs != null && !workItemDTOs.isEmpty()) {
			for (WorkItemDTO workItemDTO : workItemDTOs) {
				workItemIds.add(workItemDTO.getId().getWorkItemId());
			}
		}
		WorkItemDTO workItemDTO = getWorkItemPersistence().findWorkItemByPreviousWorkItem(processCode, ownerParticipantId, workItemIds);

		if (workItemDTO == null) {
			return null;
		}
		workItemId = null;
		obtenerWorkitemFinal(
				workItemDTO.getId().getWorkItemId(),
				workItemIds);

		Long workItemId = this.workItemId;
		workItemDTOFinal = new WorkItemDTO();
		workItemDTOFinal.setId(new WorkItemID());
		workItemDTOFinal.getId().setCompanyId(workItemDTO.getId().getCompanyId());
		workItemDTOFinal.getId().setWorkItemId(workItemId);
		workItemDTOFinal.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
		// A null result here skips all enrichment, and the method returns null.
		workItemDTOFinal = workflowAdministratorPersistence.findWorkItemWithDataKeysById(workItemDTOFinal);
		//validar si es flujo avanzado
		if (workItemDTOFinal != null) {
			// The flow is looked up with the company of the first item found and the given flowId.
			// Its type decides whether the data keys get their files.
			FlowDTO flow= workflowAdministratorBusiness.findFlowById(workItemDTO.getId().getCompanyId(), flowId);
			if(flow.getFlowTypeValueId().equals(FlowTypes.FLUJO_AVANZADO)){
					for(DataKeyValueDTO d: workItemDTOFinal.getDataKeyValuesMap().values()){
						if(d.getDataKeyType().equals(WorkflowDataKeyType.ATTACHMENT)){
							// ATTACHMENT keys get the full file list, queried with false as the
							// last argument. When no files are found, the key is left unchanged.
							Collection<FileInformationDto> archivosEncontrados = workflowAdministratorBusiness.findDatakeyValueInformationIdById(workItemDTOFinal.getId().getCompanyId(), d.getId().getDataKeyValueId(), d.getId().getWorkItemId(), false);
							if (CollectionUtils.isNotEmpty(archivosEncontrados)) {
								d.setFileInformations(archivosEncontrados);
							}
						}else if (d.getDataKeyType().equals(WorkflowDataKeyType.LARGE_TEXT)){
							// LARGE_TEXT keys are queried with true and keep only the first file
							// returned, as a single file information.
							Collection<FileInformationDto> archivosEncontrados = workflowAdministratorBusiness.findDatakeyValueInformationIdById(workItemDTOFinal.getId().getCompanyId(), d.getId().getDataKeyValueId(), d.getId().getWorkItemId(), true);
							if (CollectionUtils.isNotEmpty(archivosEncontrados)) {
								d.setFileInformation(archivosEncontrados.iterator().next());
							}
						}
					}
					// Files attached to the final item's transition are fetched for that single
					// transition id.
					Collection<Long> transitionIds = new ArrayList<Long>();
					transitionIds.add(workItemDTOFinal.getTransitionId());
					Collection<TransitionFileInformationDTO> filInf = worklistV2Persistence.findTransitionFileInformation(workItemDTOFinal.getId().getCompanyId(), transitionIds);
					if(CollectionUtils.isNotEmpty(filInf)){
						// The transition's files are grouped into one synthetic ATTACHMENT data
						// key labelled ARCHIVOS.
						DataKeyValueDTO datakey = new DataKeyValueDTO();
						datakey.getId().setWorkItemId(workItemDTOFinal.getId().getWorkItemId());
						datakey.setLabel("ARCHIVOS");
						datakey.setValue("ARCHIVOS");
						datakey.setDataKeyType(WorkflowDataKeyType.ATTACHMENT);
						datakey.setFileInformations(new ArrayList<FileInformationDto>());
						for(TransitionFileInformationDTO current:filInf){
							datakey.getFileInformations().add(current.getFileInformation());
						}
						// Stored under the key ARCHIVOS, so any entry already in the map under
						// that key is replaced.
						workItemDTOFinal.getDataKeyValuesMap().put("ARCHIVOS", datakey);
					}
				
			}
		
		}
		// Returns null when the final item could not be loaded. Otherwise it returns the item,
		// enriched only when the flow is advanced.
		return workItemDTOFinal;
	}

}
