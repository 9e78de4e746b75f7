package ec.com.kruger.workflow.business.worklist;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.commons.constant.WorkItemStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.TimeValueCalendar;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.DataKeyValueID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.ReassignmentConfigurationID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.gestor.ISecurityGestor;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDtoId;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDtoId;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class WorklistBusiness implements IWorklistBusiness{

	/** Objeto utilizado para realizar la persistencia de la bandeja de trabajo */
	private IWorklistPersistence worklistPersistence;
	
	/** Objeto utilizado para realizar operaciones sobre el workflow administrador */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
	
	/** Gestor de secuencias de base de datos */
	private ISequenceDataBaseGestor sequenceGestor;
	
	/** Objeto utilizado para realizar operaciones de seguridad  */
	private ISecurityGestor securityGestor;
	
	
	/** Objeto utilizado para realizar operaciones de manejo de archivos */
	private DataGestor dataGestor;
	
	@Override
	public UserDto findUserById(String userId)
			throws WorkflowException {
		
		// Any failure from the security gestor is logged and rethrown as a WorkflowException.
		try{
			return securityGestor.getUserById(userId);
		}catch(Exception e)
		{
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}
	}
	
	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(
			ParticipantHierarchyLevelDTO searchTemplate,
			boolean obtainCompleteStructure) throws WorkflowException {
		
		return worklistPersistence.findParticipantHierarchyLevel(searchTemplate,obtainCompleteStructure);
	}
	
	@Override
	public ParticipantHierarchyLevelDTO findParticipantHierarchyLevelByID(
			ParticipantHierarchyLevelID participantHierarchyLevelID,
			boolean obtainCompleteStructure) throws WorkflowException {

		// Builds a template with only company and level id and returns the first match, or null
		// when there is none.
		ParticipantHierarchyLevelDTO searchTemplate;
		Collection<ParticipantHierarchyLevelDTO> participantsHierarchyLevels;
		
		searchTemplate = null;
		participantsHierarchyLevels = null;
		
		searchTemplate = new ParticipantHierarchyLevelDTO();
		searchTemplate.getId().setCompanyId(participantHierarchyLevelID.getCompanyId());
		searchTemplate.getId().setParticipantHierarchyLevelId(participantHierarchyLevelID.getParticipantHierarchyLevelId());
		
		participantsHierarchyLevels = findParticipantHierarchyLevel(searchTemplate,obtainCompleteStructure);
		
		if(!participantsHierarchyLevels.isEmpty())
			return participantsHierarchyLevels.iterator().next();
		
		return null;
	}
	
	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(
			ParticipantHierarchyLevelDTO searchTemplate) throws WorkflowException {
		
		return getWorklistPersistence().findParticipantHierarchyLevel(searchTemplate);
	}
	/**
	 * Creates a new visible, closed, unmarked, not-held work item as a copy of workItemBase. Its
	 * start date is derived from the transition and its deadline from the time value and owner
	 * participant.
	 */
	@Override
	public WorkItemDTO createWorkItemFromCopy(WorkItemDTO workItemBase,
			Long workItemTypeId, String executorUserId,
			DataKeyStructureDTO dataKeyStructure, Long responseWorkItemId,
			Long previousWorkItemId, Long relatedWorkItemId,
			TransitionDTO currentTransition, TimeValueDTO currentTimeValueParam,
			Integer instanceNumber) throws WorkflowException {

		WorkItemDTO newWorkItem;
		ParticipantDTO ownerParticipant;
		
		TimeValueDTO currentTimeValue;
		
		newWorkItem = null;
		ownerParticipant = null;
		
		currentTimeValue = currentTimeValueParam;
		
		try{
			
			newWorkItem = workItemBase.clone();
			// The clone keeps every field of the base item; only the fields set below differ. A
			// fresh sequence id is assigned so the copy is a new row.
			newWorkItem.getId().setWorkItemId(WorkflowSequenceUtil.getInstance().getSequenceLong(sequenceGestor, WorkflowSequenceUtil.WORKITEM_SEQUENCE));
			if(workItemTypeId!= null)
				newWorkItem.setWorkItemTypeValueId(workItemTypeId);
			newWorkItem.setActivityInstanceNumber(workItemBase.getActivityInstanceNumber().intValue()+1);
			
			assignActivityStartDate(newWorkItem, workItemBase.getId().getCompanyId(), workItemBase.getProcessCode(), workItemBase.getFlowId(), currentTransition.getId().getTransitionId());
			newWorkItem.setActivityEndDate(null);
			
			// A null executor falls back to the base item's register user.
			if(executorUserId == null)
				newWorkItem.setUserId(workItemBase.getRegisterUserId());
			else
				newWorkItem.setUserId(executorUserId);
			
			newWorkItem.setDataKeyMessage(dataKeyStructure.getDataKeyMessage());
			newWorkItem.setResponseWorkItemId(responseWorkItemId);
			newWorkItem.setPreviousWorkItemId(previousWorkItemId);
			newWorkItem.setRelatedWorkItemId(relatedWorkItemId);
			newWorkItem.setTransitionId(currentTransition.getId().getTransitionId());
			newWorkItem.setTransition(currentTransition);
			
			
			// With no time value given, the one referenced by the cloned item is loaded. A given
			// time value also replaces the item's timeValueId so the two stay consistent.
			if(currentTimeValue == null){
				TimeValueID timeValueID = new TimeValueID();
				timeValueID.setCompanyId(newWorkItem.getId().getCompanyId());
				timeValueID.setTimeValueId(newWorkItem.getTimeValueId());
				
				currentTimeValue = workflowAdministratorBusiness.findTimeValueByID(timeValueID, true);
			}
			else{
				newWorkItem.setTimeValueId(currentTimeValue.getId().getTimeValueId());
			}
			
			
			ownerParticipant = new ParticipantDTO();
			ownerParticipant.getId().setCompanyId(newWorkItem.getId().getCompanyId());
			ownerParticipant.getId().setParticipantId(newWorkItem.getOwnerParticipantId());
			ownerParticipant =worklistPersistence.findParticipantByID(ownerParticipant.getId());

			Timestamp assignedTime =null;
			assignedTime = new Timestamp(TimeValueCalendar.getInstance().getCalendarFromTimeValue(newWorkItem.getActivityStartDate(), currentTimeValue).getTimeInMillis());
			// The deadline is computed in two steps: the time value turns the start date into a
			// nominal end, then getRealAssignedTime adjusts it for the owner participant. The
			// owner must be loaded first because it feeds that adjustment.
			newWorkItem.setActivityEndAssignedTime(new Timestamp(getRealAssignedTime(newWorkItem.getActivityStartDate(),assignedTime,ownerParticipant)));
			
			newWorkItem.setIsVisible(Boolean.TRUE);
			// This overwrites the base+1 value set earlier, so the stored instance number is
			// always the caller's instanceNumber. The initial-instance rule below reads this final
			// value.
			newWorkItem.setActivityInstanceNumber(instanceNumber);
			// Only a blank status is defaulted to ACTIVE, so a status cloned from the base item
			// carries over to the copy.
			if(StringUtils.isBlank(newWorkItem.getStatus()) ){
				newWorkItem.setStatus(WorkItemStatus.ACTIVE.getStatusDescription());
			}

			// Instance 2 points back to the base item; later instances inherit the base's pointer.
			// For example, base item 500 at instance 1 gives a copy at instance 2 with initial id
			// 500, and a copy of that at instance 3 also gets 500. For instance numbers of 1 or
			// less, the value cloned from the base is kept.
			if(newWorkItem.getActivityInstanceNumber() == 2){
				newWorkItem.setInitialInstanceWorkItemId(workItemBase.getId().getWorkItemId());
			}else if(newWorkItem.getActivityInstanceNumber() > 2){
				newWorkItem.setInitialInstanceWorkItemId(workItemBase.getInitialInstanceWorkItemId());
			}
			
			newWorkItem.setIsOpen(Boolean.FALSE);
			newWorkItem.setIsMarked(Boolean.FALSE);
			newWorkItem.setHoldWorkitem(Boolean.FALSE);
			
			// The work item row is created before its data key values because each value's id
			// embeds the new work item id.
			worklistPersistence.createWorkItem(newWorkItem);
			newWorkItem.setDataKeyValuesMap(createDataKeyValues(newWorkItem.getId(), dataKeyStructure.getDataKeyValues(),newWorkItem.getUserId()));
			
			newWorkItem.setOwnerParticipant(ownerParticipant);
			
		}catch(CloneNotSupportedException e)
		{
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}

		return newWorkItem;
	
	}
	
	@Override
	@Deprecated
	public void updateWorkItem(WorkItemDTO workItem) throws WorkflowException {
		worklistPersistence.updateWorkItem(workItem);
	}
	
	/**
	 * The lookup uses company, transition and hierarchy level. The first match is returned, or
	 * null when the result is null or empty.
	 */
	@Override
	public ReassignmentConfigurationDTO findReassignmentConfigurationByID(
			ReassignmentConfigurationID reassignmentConfigurationID)
			throws WorkflowException {

		ReassignmentConfigurationDTO searchTemplate;
		Collection<ReassignmentConfigurationDTO> reassignmentConfigurations;
		
		searchTemplate = null;
		reassignmentConfigurations = null;
		
		searchTemplate = new ReassignmentConfigurationDTO();
		searchTemplate.getId().setCompanyId(reassignmentConfigurationID.getCompanyId());
		searchTemplate.getId().setTransitionId(reassignmentConfigurationID.getTransitionId());
		searchTemplate.getId().setParticipantHierarchyLevelId(reassignmentConfigurationID.getParticipantHierarchyLevelId());
		
		reassignmentConfigurations =worklistPersistence.findReassignmentConfiguration(searchTemplate);
		searchTemplate = null;
		
		if(CollectionUtils.isNotEmpty(reassignmentConfigurations))
			return reassignmentConfigurations.iterator().next();
		
		return null;
	}
	
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByParticipant(
			SwimLaneID swimLaneID,ActivityID activityID, ParticipantID participantID,
			boolean obtainTimeValue) throws WorkflowException {
		
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(worklistPersistence.findParticipantStructureByParticipant(swimLaneID,activityID,participantID,obtainTimeValue)); 
	}
	
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByParticipant(
			ActivityDTO activityDTO,
			ParticipantID participantID,
			boolean obtainTimeValue) throws WorkflowException {
		
		SwimLaneID swimLaneID;
		
		swimLaneID = null;
		
		// The swim lane id takes the activity's company and swimLaneId, so the search stays within
		// the activity's company.
		swimLaneID = new SwimLaneID();
		swimLaneID.setCompanyId(activityDTO.getId().getCompanyId());
		swimLaneID.setSwimLaneId(activityDTO.getSwimLaneId());

		return findParticipantStructureByParticipant(swimLaneID, activityDTO.getId(), participantID, obtainTimeValue);
	}
	
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByHierarchyLevel(
			ParticipantHierarchyLevelID participantHierarchyLevelID,
			boolean obtainTimeValue) throws WorkflowException {
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(worklistPersistence.findParticipantHierarchyByHierarchyLevel(participantHierarchyLevelID, obtainTimeValue));
	}
	
	@Override
	public Collection<WorkItemDTO> findWorkItemWithTimeValueDetails(
			WorkItemDTO searchTemplate) throws WorkflowException {
		return worklistPersistence.findWorkItemWithTimeValueDetails(searchTemplate);
	}
	
	/**
	 * Returns the first work item from persistence, or null when the list is empty.
	 */
	@Override
	public WorkItemDTO findWorkItemByLastActivityInstance(
			FlowInstanceID flowInstanceID, Long activityId,boolean lastActivityInstance,Long workItemTypeValueId)
			throws WorkflowException {
		
		Collection<WorkItemDTO> workItems;
		
		workItems = null;
		
		workItems = worklistPersistence.findWorkItemByLastActivityInstance(flowInstanceID, activityId, lastActivityInstance, workItemTypeValueId);
		
		
		if(!workItems.isEmpty())
			return workItems.iterator().next();
		
		return null;
	}
	/**
	 * Numbering starts at 0 through the private overload.
	 */
	@Override
	public Map<String, DataKeyValueDTO> createDataKeyValues(
			WorkItemID workItemID, Collection<DataKeyValueDTO> dataKeyValues,String userId)
			throws WorkflowException {
		return createDataKeyValues(workItemID, dataKeyValues, null,userId);
	}
	
	/** Registra los archivos del dato y los vincula con el item de trabajo */
	private void getTextAndFiles(DataKeyValueDTO currentDataKeyValue, WorkItemID workItemID){
		
		
		if(currentDataKeyValue.getFileInformation()!= null){
			
			FileInformationDto fileFound = null;
			FileInformationDto fileInformationDto = currentDataKeyValue.getFileInformation();
			// When an id is supplied, the stored record is looked up by company and file id only.
			if(fileInformationDto!=null && ((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId()!=null){
				FileInformationDto fileInformationDtoAux = new FileInformationDto();
				((FileInformationDtoId)fileInformationDtoAux.getId()).setFileInformationId(((FileInformationDtoId)currentDataKeyValue.getFileInformation().getId()).getFileInformationId());
				((FileInformationDtoId)fileInformationDtoAux.getId()).setCompanyId(((FileInformationDtoId)currentDataKeyValue.getFileInformation().getId()).getCompanyId());
				
				fileFound = (FileInformationDto)dataGestor.findUnique(fileInformationDtoAux);
			}
			// An existing file is copied rather than shared. Its id is cleared before create, and
			// the id read after create is the one used for the data files and the link.
			if(fileFound!=null && ((FileInformationDtoId)fileFound.getId()).getFileInformationId()!=null){
				fileInformationDto = fileFound;
				Collection<DataFileDto> currentFile = fileInformationDto.getDataFileCol();
				WorkflowLogger.LOG.info("cargar file: "+(currentFile != null ? currentFile.size() : 0));
				((FileInformationDtoId)fileInformationDto.getId()).setFileInformationId(null);
				dataGestor.create(fileInformationDto);
				
				if(currentFile != null && !currentFile.isEmpty()){
					for (DataFileDto dataFile : fileInformationDto.getDataFileCol()) {
						dataFile.setUserId(fileInformationDto.getUserId());
						
						((DataFileDtoId)(Object)dataFile.getId()).setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
						dataGestor.create(dataFile);
					}
				}
				
			}else{
				dataGestor.create(fileInformationDto);
				if(fileInformationDto.getDataFileCol()!=null && !fileInformationDto.getDataFileCol().isEmpty()){
					for (DataFileDto dataFile : fileInformationDto.getDataFileCol()) {
						dataFile.setUserId(fileInformationDto.getUserId());
						
						((DataFileDtoId)(Object)dataFile.getId()).setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
						dataGestor.create(dataFile);
					}
				}
			}
			
			DataKeyValueFileInformationDTO dataKeyValueFileInformationDTO = new DataKeyValueFileInformationDTO(); 
			dataKeyValueFileInformationDTO.getId().setCompanyId(((FileInformationDtoId)fileInformationDto.getId()).getCompanyId());
			dataKeyValueFileInformationDTO.getId().setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
			dataKeyValueFileInformationDTO.getId().setDataKeyValueId(currentDataKeyValue.getId().getDataKeyValueId());
			dataKeyValueFileInformationDTO.getId().setWorkItemId(workItemID.getWorkItemId());
			dataKeyValueFileInformationDTO.setUserId(fileInformationDto.getRegisterUserId());
			dataGestor.create(dataKeyValueFileInformationDTO);
			
		}
		if(CollectionUtils.isNotEmpty(currentDataKeyValue.getFileInformations())){
			for (FileInformationDto fileInformationDto : currentDataKeyValue.getFileInformations()) {
				
				Boolean createFileInformation = Boolean.TRUE;
				// Before the lookup, the caller's data file list is replaced by one empty
				// DataFileDto, and an empty catalog and user are set. If nothing is found, that
				// replaced list is what gets created below.
				if(fileInformationDto!=null && ((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId()!=null){
					Collection<DataFileDto> dataFileDtoCol = new ArrayList<DataFileDto>();
					dataFileDtoCol.add(new DataFileDto());
					fileInformationDto.setDataFileCol(dataFileDtoCol);
					fileInformationDto.setClassFileCatalogDTO(new CatalogValueDto());
					fileInformationDto.setRegisterUserDto(new ec.com.smx.frameworkv2.security.dto.UserDto());
					FileInformationDto fileFound = (FileInformationDto)dataGestor.findUnique(fileInformationDto);
					// In the collection case, a found file is reused as is, not copied. Only the
					// link row is added for it.
					if(fileFound!=null && ((FileInformationDtoId)fileFound.getId()).getFileInformationId()!=null){
						fileInformationDto = fileFound;
						createFileInformation = Boolean.FALSE;
					}
					
				}
				
				
				// The data files get the owner's user and the parent file id, so they are created
				// only after the parent.
				if(createFileInformation){
					
					dataGestor.create(fileInformationDto);
					if(CollectionUtils.isNotEmpty(fileInformationDto.getDataFileCol())){
						for (DataFileDto dataFile : fileInformationDto.getDataFileCol()) {
							dataFile.setUserId(fileInformationDto.getUserId());
							
							((DataFileDtoId)(Object)dataFile.getId()).setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
							dataGestor.create(dataFile);
						}
					}
				}
				
				
				
				DataKeyValueFileInformationDTO dataKeyValueFileInformationDTO = new DataKeyValueFileInformationDTO(); 
				dataKeyValueFileInformationDTO.getId().setCompanyId(((FileInformationDtoId)fileInformationDto.getId()).getCompanyId());
				dataKeyValueFileInformationDTO.getId().setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
				dataKeyValueFileInformationDTO.getId().setDataKeyValueId(currentDataKeyValue.getId().getDataKeyValueId());
				dataKeyValueFileInformationDTO.getId().setWorkItemId(workItemID.getWorkItemId());
				dataKeyValueFileInformationDTO.setUserId(fileInformationDto.getRegisterUserId());
				dataGestor.create(dataKeyValueFileInformationDTO);
				
			}
		}

	}

	private Map<String, DataKeyValueDTO> createDataKeyValues(
			WorkItemID workItemID, Collection<DataKeyValueDTO> dataKeyValues, Integer dataKeyStart,String userId)
			throws WorkflowException {
		Map<String, DataKeyValueDTO> dataKeyValuesMap;
		int dataKeyValueId;

		dataKeyValuesMap = null;
		// Data key value ids are sequential per work item, starting at dataKeyStart or 0. For
		// example, three values with no start get ids 0, 1 and 2.
		dataKeyValueId = dataKeyStart == null ? 0 : dataKeyStart;
		WorkflowLogger.LOG.info("dataKeyValues:::::");
		dataKeyValuesMap = new HashMap<String, DataKeyValueDTO>(
				dataKeyValues.size());

		for (DataKeyValueDTO currentDataKeyValue : dataKeyValues) {
			// A null value aborts with a RUNTIME error. Values earlier in the collection have
			// already been persisted by then.
			if (currentDataKeyValue.getValue() == null)
				throw new WorkflowException(
						new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
						"el valor del dataKey "
								+ currentDataKeyValue.getLabel() + " es nulo");

			// The caller's DTOs are modified in place. Their id, user and default type are set
			// here and remain visible to the caller.
			if (currentDataKeyValue.getId() == null)
				currentDataKeyValue.setId(new DataKeyValueID());
			currentDataKeyValue.getId()
					.setCompanyId(workItemID.getCompanyId());
			currentDataKeyValue.getId().setWorkItemId(
					workItemID.getWorkItemId());
			currentDataKeyValue.getId().setDataKeyValueId(dataKeyValueId++);
			currentDataKeyValue.setUserId(userId);
			
			if (currentDataKeyValue.getDataKeyType() == null)
				currentDataKeyValue
						.setDataKeyType(WorkflowDataKeyType.INFORMATION);

			// The map is keyed by label. With duplicate labels, every value is still persisted,
			// but only the last one stays in the returned map.
			dataKeyValuesMap.put(currentDataKeyValue.getLabel(),
					currentDataKeyValue);
			// The value is persisted before its files because the file link rows use its
			// dataKeyValueId.
			worklistPersistence.createDataKeyValue(currentDataKeyValue);

			validateFiles(currentDataKeyValue);
			getTextAndFiles(currentDataKeyValue, workItemID);
			
		}

		return dataKeyValuesMap;
	}
	
}
