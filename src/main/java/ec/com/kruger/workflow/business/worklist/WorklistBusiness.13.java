package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;

/**
 * Worklist operations that read work items through IWorklistPersistence and assemble flow-instance
 * DTOs from the rows; both collaborators are held as fields and are not set anywhere in this
 * class.
 */
public class WorklistBusiness implements IWorklistBusiness {

    private IWorklistPersistence worklistPersistence;
    private IWorkflowAdministratorBusiness workflowAdministratorBusiness;


	@Override
	public FlowInstanceDTO findWorkItemDataVO(WorkItemID workItemID) throws WorkflowException {
		WorkItemDTO workItemDTO = null;
		FlowInstanceDTO flowInstanceDTO = null;
		DataKeyValueDTO dataKeyValueDTO = null;
		ParticipantDTO participantDTO = null;
		UserDto userdto = null;
		// Each returned row is one data key of the same work item; the work item and flow-level
		// fields are copied from the first row only, on the rule that they repeat on every row.
		Collection<WorkItemH.WorkItemDataH> workItemDataHs = worklistPersistence.findWorkItemDataVO(workItemID);
		if(workItemDataHs != null && !workItemDataHs.isEmpty()) {
			workItemDTO = new WorkItemDTO();
			workItemDTO.setId(new WorkItemID());
			workItemDTO.getId().setCompanyId(workItemDataHs.iterator().next().getCompanyId());
			workItemDTO.getId().setWorkItemId(workItemDataHs.iterator().next().getWorkItemId());
			workItemDTO.setTimeValueId(workItemDataHs.iterator().next().getTimeValueId());
			workItemDTO.setIsMarked(workItemDataHs.iterator().next().getIsMarked());
			workItemDTO.setIsOpen(workItemDataHs.iterator().next().getIsOpen());
			workItemDTO.setActivityStartDate(workItemDataHs.iterator().next().getActivityStartDate());
			workItemDTO.setActivityEndDate(workItemDataHs.iterator().next().getActivityEndDate());
			workItemDTO.setActivityEndAssignedTime(workItemDataHs.iterator().next().getActivityEndAssignedTime());
			workItemDTO.setActivityInstanceNumber(workItemDataHs.iterator().next().getActivityInstanceNumber());
			workItemDTO.setProcessCode(workItemDataHs.iterator().next().getProcessCode());
			workItemDTO.setWorkItemTypeValueId(workItemDataHs.iterator().next().getWorkItemTypeValueId());
			Map<String, DataKeyValueDTO> dataKeys = new HashMap<>();
			for(WorkItemH.WorkItemDataH workItemDataH : workItemDataHs) {
				dataKeyValueDTO = new DataKeyValueDTO();
				dataKeyValueDTO.setLabel(workItemDataH.getLabel());
				dataKeyValueDTO.setValue(workItemDataH.getValue());
				// A data key labelled "ARCHIVOS" (trimmed, any case) gets all its attached files;
				// the final false argument selects this case against "Texto Largo".
				if (workItemDataH.getLabel().trim().equalsIgnoreCase("ARCHIVOS"))
				{
					Collection<FileInformationDto> archivosEncontrados = workflowAdministratorBusiness.findDatakeyValueInformationIdById(workItemID.getCompanyId(), workItemDataH.getDataKeyValueId(), workItemID.getWorkItemId(), false);
					if (CollectionUtils.isNotEmpty(archivosEncontrados))
					{
						dataKeyValueDTO.setFileInformations(archivosEncontrados);
					}
				}
				// A "Texto Largo" key keeps only the first entry the lookup returns, taken with
				// the true flag.
				if (workItemDataH.getLabel().trim().equalsIgnoreCase("Texto Largo"))
				{
					Collection<FileInformationDto> archivosEncontrados = workflowAdministratorBusiness.findDatakeyValueInformationIdById(workItemID.getCompanyId(), workItemDataH.getDataKeyValueId(), workItemID.getWorkItemId(), true);
					if (CollectionUtils.isNotEmpty(archivosEncontrados))
					{
						dataKeyValueDTO.setFileInformation(archivosEncontrados.iterator().next());
					}
				}
				// Keyed by the label without trimming, so two rows whose labels differ only by
				// spaces or case stay separate, while an identical label overwrites the earlier
				// entry.
				dataKeys.put(workItemDataH.getLabel(), dataKeyValueDTO);
			}
			workItemDTO.setDataKeyValuesMap(dataKeys);
			flowInstanceDTO = new FlowInstanceDTO();
			// The initiator comes from the first row; if no participant is found the flow instance
			// is returned without an initiator rather than failing.
			Collection<ParticipantH.ParticipantData> participants = worklistPersistence.findParticipantByParticipantId(workItemDataHs.iterator().next().getInitiatorParticipantId());
			if(CollectionUtils.isNotEmpty(participants)) {
				participantDTO = new ParticipantDTO();
				userdto = new UserDto();
				userdto.setUserId(participants.iterator().next().getUserId());
				userdto.setUserName(participants.iterator().next().getUserName());
				userdto.setUserCompleteName(participants.iterator().next().getUserCompleteName());
				participantDTO.setParticipantUser(userdto);
				flowInstanceDTO.setInitiatorParticipant(participantDTO);
			}
			flowInstanceDTO.setFileRequired(workItemDataHs.iterator().next().getFileRequired());
			flowInstanceDTO.setFileRequiredText(workItemDataHs.iterator().next().getFileRequiredText());
			flowInstanceDTO.setTaskConfirmed(workItemDataHs.iterator().next().getTaskConfirmed());
			// The flow instance holds this single work item both as its worklist and as its
			// current item.
			Set<WorkItemDTO> workItemDTOs = new HashSet<WorkItemDTO>();
			workItemDTOs.add(workItemDTO);
			flowInstanceDTO.setWorklist(workItemDTOs);
			flowInstanceDTO.setCurrentWorkItem(workItemDTO);
		}
		// Null when the work item has no data rows, not an empty DTO.
		return flowInstanceDTO;
	}

	@Override
	public ParticipantDTO findInitiatorParticipantByProcessCode(
			String processCode) throws WorkflowException{
		Collection<FlowInstanceDTO> flowInstanceDTOs = worklistPersistence.findInitiatorParticipantByProcessCode(processCode);
		ParticipantDTO initiatorParticipant = null;
		if(CollectionUtils.isNotEmpty(flowInstanceDTOs)) {
			// Several matches are possible; only the first one's initiator is used, and null is
			// returned when none match.
			initiatorParticipant = flowInstanceDTOs.iterator().next().getInitiatorParticipant();
		}
		return initiatorParticipant;
	}

	@Override
	public Collection<FlowInstanceDTO> findWorkItemsComment(Integer companyId,
			Long ownerParticipantId, Collection<String> processCodes , Collection<Long> notInWorkItemIds)
			throws WorkflowException {

		Collection<FlowInstanceDTO> flowInstances = null;

		Collection<WorkItemDTO> result = worklistPersistence.findWorkItemsComment(companyId, ownerParticipantId, processCodes, notInWorkItemIds);

		flowInstances = buildFlowInstanceStrucrure(result);

		return flowInstances;
	}

	/**
	 * Contruye la estructura jerarquica de los workitems agrupados por instancia de flujo
	 */
	private Collection<FlowInstanceDTO> buildFlowInstanceStrucrure(Collection<WorkItemDTO> workitems) throws WorkflowException {
		Collection<FlowInstanceDTO> flowInstances = null;
		FlowInstanceDTO currentFlowInstance = null;
		Collection<WorkItemDTO> auxWorkitems = null;

		if(CollectionUtils.isNotEmpty(workitems)){
			flowInstances = new ArrayList<FlowInstanceDTO>();

			for(WorkItemDTO currentWorkItem : workitems){
				// Groups by process code: only the first work item seen for each process code
				// creates a flow instance, so later items with the same code are skipped here and
				// picked up by the select below.
				if(!CollectionUtils.exists(flowInstances, PredicateUtils.transformedPredicate(
						  new GetInvokerTransformer("id.processCode"),
						  PredicateUtils.equalPredicate(currentWorkItem.getProcessCode())))){
					currentFlowInstance = new FlowInstanceDTO();
					currentFlowInstance.getId().setCompanyId(currentWorkItem.getId().getCompanyId());
					currentFlowInstance.getId().setFlowId(currentWorkItem.getFlowId());
					currentFlowInstance.getId().setProcessCode(currentWorkItem.getProcessCode());

					// Collects every work item sharing this process code, including the current
					// one, so the list keeps the input order and each group is built once.
					auxWorkitems = CollectionUtils.select(workitems, PredicateUtils.transformedPredicate(
																	new GetInvokerTransformer("processCode"),
																	PredicateUtils.equalPredicate(currentWorkItem.getProcessCode())));

					if(CollectionUtils.isNotEmpty(auxWorkitems)){
						currentFlowInstance.setComentariosWL(new ArrayList<WorkItemDTO>());
						for(WorkItemDTO workItem : auxWorkitems){
							currentFlowInstance.getComentariosWL().add(workItem);
						}
					}
					flowInstances.add(currentFlowInstance);
				}
			}

		}

		return flowInstances;
	}

	@Override
	public int removeWorkItemsOfFolders(Collection<Long> folderIds, Collection<Long> workItemIds) throws WorkflowException {
		// Returns the count reported by the persistence layer unchanged.
		return worklistPersistence.removeWorkItemsOfFolders(folderIds, workItemIds);
	}
}
