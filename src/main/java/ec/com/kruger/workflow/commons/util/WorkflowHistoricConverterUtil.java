/*
 * Builds live workflow DTOs from their historic counterparts. convertHisToFlowInstanceDataDTO is
 * the entry point: it creates a new FlowInstanceDataDTO, copies the id with
 * PropertyUtils.copyProperties and scalar fields with plain setters, then passes each nested
 * element to the matching convert method. Work item conversions in turn convert every data key
 * value, and each data key value converts its file entries, so the output is a new object tree.
 * Every method wraps any failure in a WorkflowException, so an error deep in the tree reaches the
 * caller wrapped once per level it passed through. The class holds no mutable state; callers share
 * one instance.
 */
package ec.com.kruger.workflow.commons.util;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDataDTO;
import ec.com.kruger.workflow.dto.id.DataKeyValueFileInformationID;
import ec.com.kruger.workflow.dto.id.DataKeyValueID;
import ec.com.kruger.workflow.dto.id.FlowInstanceDataID;
import ec.com.kruger.workflow.dto.id.FlowInstanceEntityID;
import ec.com.kruger.workflow.dto.id.WorkItemDataID;
import ec.com.kruger.workflow.dto.id.WorkItemID;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * The util class WorkflowHistoricConverterUtil.
 *
 */
public final class WorkflowHistoricConverterUtil {
    
    /** The Constant INSTANCE. */
    private static final WorkflowHistoricConverterUtil INSTANCE = new WorkflowHistoricConverterUtil();
    
    /**
     * Instantiates a new workflow historic converter util.
     */
    private WorkflowHistoricConverterUtil() {
    }
    
    /**
     * Gets the single instance of WorkflowHistoricConverterUtil.
     *
     * @return single instance of WorkflowHistoricConverterUtil
     */
    public static WorkflowHistoricConverterUtil getInstance() {
        // The singleton has no fields to mutate, so concurrent callers can share it without
        // coordination.
        return INSTANCE;
    }

    /**
     * Convert his to flow instance data dto.
     *
     * @param historic the historic
     * @return the flow instance data dto
     * @throws WorkflowException the workflow exception
     */
    public FlowInstanceDataDTO convertHisToFlowInstanceDataDTO(HistoricFlowInstanceDataDTO historic)
            throws WorkflowException {
        // The target object, its id and the three sets are created up front; each set is attached
        // only if the matching historic collection is non-null, so a null source collection leaves
        // that target field unset by this method.
        FlowInstanceDataDTO previous = new FlowInstanceDataDTO();
        FlowInstanceDataID id = new FlowInstanceDataID();
        Set<WorkItemDataDTO> workList = new HashSet<>();
        Set<WorkItemDTO> historicalWorklist = new HashSet<>();
        Set<FlowInstanceEntityDTO> entities = new HashSet<>();
        try {
            // copyProperties copies every property with a matching name that is readable on the
            // historic id and writable on the new id; a null historic id makes it throw, which the
            // catch below turns into a WorkflowException.
            PropertyUtils.copyProperties(id, historic.getId());
            previous.setId(id);
            previous.setFlowStartDate(historic.getFlowStartDate());
            previous.setFlowEndDate(historic.getFlowEndDate());
            previous.setInitiatorParticipantId(historic.getInitiatorParticipantId());
            previous.setFilterName(historic.getFilterName());
            previous.setFlowTypeValueId(historic.getFlowTypeValueId());
            previous.setUserCompleteName(historic.getUserCompleteName());
            previous.setUserEmail(historic.getUserEmail());
            if (historic.getWorklist() != null) {
                for (HistoricWorkItemDataDTO currentWorkItem : historic.getWorklist()) {
                    // A WorkflowException thrown by the nested conversion is caught by this
                    // method's catch-all and wrapped again, so the cause chain grows by one layer
                    // per nesting level.
                    WorkItemDataDTO workItem = convertHisToWorkItemDataDTO(currentWorkItem);
                    // Elements are collected in a HashSet, so converted items that are equal by
                    // the DTO's equals and hashCode collapse into one entry.
                    workList.add(workItem);
                }
                // The set is attached only after the loop ends, so a failure partway through never
                // leaves a half-filled worklist on the returned object, because the exception
                // replaces the return value.
                previous.setWorklist(workList);
            }
            if (historic.getHistoricalWorklist() != null) {
                for (HistoricWorkItemDTO currentWorkItem : historic.getHistoricalWorklist()) {
                    WorkItemDTO workItem = convertHisToWorkItemDTO(currentWorkItem);
                    historicalWorklist.add(workItem);
                }
                previous.setHistoricalWorklist(historicalWorklist);
            }
            // Entities follow the same null-guarded pattern as the two work lists above,
            // delegating each element to convertHisToFlowInstanceEntityDTO.
            if (historic.getEntities() != null) {
                for (HistoricFlowInstanceEntityDTO current : historic.getEntities()) {
                    FlowInstanceEntityDTO entity = convertHisToFlowInstanceEntityDTO(current);
                    entities.add(entity);
                }
                previous.setEntities(entities);
            }
            previous.setFlowParentId(historic.getFlowParentId());
            previous.setFlowParentId(historic.getFlowParentId());
            previous.setShowOnMonitorList(historic.getShowOnMonitorList());
            // The current work item goes through the same converter as the worklist elements but
            // in a separate call, so it is a distinct object, not one of the instances placed in
            // the worklist set.
            if (historic.getCurrentWorkItem() != null) {
                previous.setCurrentWorkItem(convertHisToWorkItemDataDTO(historic.getCurrentWorkItem()));
            }
            previous.setTracingFeedRate(historic.getTracingFeedRate());
            previous.setStatus(historic.getStatus());
            previous.setRelationCode(historic.getRelationCode());
            // The return sits inside the try, so the method either returns a fully built DTO or
            // throws; no partial object reaches the caller.
            return previous;
        } catch (Exception e) {
            throw new WorkflowException(e);
        }
    }

    /**
     * Convert his to work item data dto.
     *
     * @param historicWorkItem the historic work item
     * @return the work item data dto
     * @throws WorkflowException the workflow exception
     */
    public WorkItemDataDTO convertHisToWorkItemDataDTO(HistoricWorkItemDataDTO historicWorkItem)
            throws WorkflowException {
        // The work item and its id are created before the try; any exception from the copy below,
        // including a NullPointerException on a null argument, is wrapped in a WorkflowException.
        WorkItemDataDTO workItem = new WorkItemDataDTO();
        WorkItemDataID workItemId = new WorkItemDataID();
        try {
            // The id is copied by matching property names rather than field by field, so new id
            // properties are copied as long as both id classes expose them with the same name.
            PropertyUtils.copyProperties(workItemId, historicWorkItem.getId());
            workItem.setId(workItemId);

            workItem.setFlowId(historicWorkItem.getFlowId());
            workItem.setProcessCode(historicWorkItem.getProcessCode());
            workItem.setInitiatorParticipantId(historicWorkItem.getInitiatorParticipantId());
            workItem.setTransitionId(historicWorkItem.getTransitionId());
            workItem.setIsVisible(historicWorkItem.getIsVisible());
            workItem.setTimeValueId(historicWorkItem.getTimeValueId());
            workItem.setActivityStartDate(historicWorkItem.getActivityStartDate());
            workItem.setActivityEndDate(historicWorkItem.getActivityEndDate());
            workItem.setActivityEndAssignedTime(historicWorkItem.getActivityEndAssignedTime());
            workItem.setWorkItemTypeValueId(historicWorkItem.getWorkItemTypeValueId());
            workItem.setWasLast(historicWorkItem.getWasLast());
            workItem.setIsLastActivityInstance(historicWorkItem.getIsLastActivityInstance());
            workItem.setActivityInstanceNumber(historicWorkItem.getActivityInstanceNumber());
            workItem.setRelatedWorkItemId(historicWorkItem.getRelatedWorkItemId());
            workItem.setParticipantUserCompleteName(historicWorkItem.getParticipantUserCompleteName());
            workItem.setActivityIdTo(historicWorkItem.getActivityIdTo());
            workItem.setTransitionName(historicWorkItem.getTransitionName());
            workItem.setTransitionDescription(historicWorkItem.getTransitionDescription());
            workItem.setUrlViewController(historicWorkItem.getUrlViewController());
            workItem.setValidateOwner(historicWorkItem.getValidateOwner());
            workItem.setOwnerParticipantId(historicWorkItem.getOwnerParticipantId());
            workItem.setWorkItemTypeName(historicWorkItem.getWorkItemTypeName());
            workItem.setActivityInitialStartDate(historicWorkItem.getActivityInitialStartDate());
            workItem.setParticipantUserId(historicWorkItem.getParticipantUserId());
            workItem.setActivityName(historicWorkItem.getActivityName());
            workItem.setActivityDescription(historicWorkItem.getActivityDescription());
            workItem.setRelatedActivity(historicWorkItem.getRelatedActivity());
            workItem.setIsFilter(historicWorkItem.getIsFilter());
            workItem.setActivityTypeValueId(historicWorkItem.getActivityTypeValueId());
            // Unlike the collections in convertHisToFlowInstanceDataDTO, this map is read with no
            // null check; a null map leads to the WorkflowException from the catch, and an empty
            // map yields an empty result map.
            Map<String, HistoricDataKeyValueDTO> historicDataKeyValuesMap = historicWorkItem.getDataKeyValuesMap();
            Map<String, DataKeyValueDTO> dataKeyValuesMap = new HashMap<>();
            // Each key is kept unchanged and each value is converted; for example an entry with
            // key "a" and a historic value h becomes key "a" mapped to the DataKeyValueDTO built
            // from h.
            Iterator<Entry<String, HistoricDataKeyValueDTO>> it = historicDataKeyValuesMap.entrySet().iterator();
            Entry<String, HistoricDataKeyValueDTO> entry = null;
            while (it.hasNext()) {
                entry = it.next();
                DataKeyValueDTO dataKey = convertHisToDataKeyValueDTO(entry.getValue());
                dataKeyValuesMap.put(entry.getKey(), dataKey);
            }
            // The result is a new HashMap built here, not the historic map, so later changes to
            // the historic map do not show up in the converted work item's map.
            workItem.setDataKeyValuesMap(dataKeyValuesMap);
            workItem.setTimeValue(historicWorkItem.getTimeValue());
            workItem.setOptionGroup(historicWorkItem.getOptionGroup());

            workItem.setIsOpen(historicWorkItem.getIsOpen());
            workItem.setIsMarked(historicWorkItem.getIsMarked());
            workItem.setHoldWorkitem(historicWorkItem.getHoldWorkitem());
            workItem.setIsManageableWorklist(historicWorkItem.getIsManageableWorklist());
            return workItem;
        } catch (Exception e) {
            throw new WorkflowException(e);
        }
    }

    /**
     * Convert his to data key value dto.
     *
     * @param historic the historic
     * @return the data key value dto
     * @throws WorkflowException the workflow exception
     */
    public DataKeyValueDTO convertHisToDataKeyValueDTO(HistoricDataKeyValueDTO historic) throws WorkflowException {
        // The locals are declared outside the try and assigned inside it; because the catch always
        // throws, value is always assigned by the time the return after the block runs.
        DataKeyValueDTO value;
        DataKeyValueID id;
        Set<DataKeyValueFileInformationDTO> files;
        try {
            value = new DataKeyValueDTO();
            id = new DataKeyValueID();
            files = new HashSet<>();
            // Same name-based id copy as the other converters; a null historic id ends in a
            // WorkflowException.
            PropertyUtils.copyProperties(id, historic.getId());
            value.setId(id);
            value.setLabel(historic.getLabel());
            value.setValue(historic.getValue());
            value.setHasAction(historic.getHasAction());
            value.setIsVisibleInManageTaskDescription(historic.getIsVisibleInManageTaskDescription());
            value.setValueType(historic.getValueType());
            value.setDataKeyType(historic.getDataKeyType());
            // The single fileInformation value is passed straight through, while the file entries
            // in filesDataKeyValue are converted one by one in the loop below.
            value.setFileInformation(historic.getFileInformation());
            // The file set must be non-null, since it is iterated directly; an empty set gives an
            // empty converted set, and a failing file conversion aborts the whole data key value.
            for (HistoricDataKeyValueFileInformationDTO currentFile : historic.getFilesDataKeyValue()) {
                DataKeyValueFileInformationDTO dataKey = convertHisToDataKeyValueFileInformationDTO(currentFile);
                files.add(dataKey);
            }
            value.setFilesDataKeyValue(files);
            // fileInformations is passed through as returned by the historic getter, with no
            // conversion.
            value.setFileInformations(historic.getFileInformations());
        } catch (Exception e) {
            throw new WorkflowException(e);
        }
        return value;
    }

    /**
     * Convert his to data key value file information dto.
     *
     * @param historic the historic
     * @return the data key value file information dto
     * @throws WorkflowException the workflow exception
     */
    public DataKeyValueFileInformationDTO convertHisToDataKeyValueFileInformationDTO(
            HistoricDataKeyValueFileInformationDTO historic) throws WorkflowException {
        // Only the id and the file information are carried over; the id is copied by property name
        // like the other converters.
        DataKeyValueFileInformationDTO file;
        DataKeyValueFileInformationID fileId;
        try {
            file = new DataKeyValueFileInformationDTO();
            fileId = new DataKeyValueFileInformationID();
            PropertyUtils.copyProperties(fileId, historic.getId());
            file.setId(fileId);
            // The file information value is handed to the setter as returned by the historic
            // getter.
            file.setFileInformation(historic.getFileInformation());
        } catch (Exception e) {
            throw new WorkflowException(e);
        }
        return file;
    }

    /**
     * Convert his to work item dto.
     *
     * @param historicWorkItem the historic work item
     * @return the work item dto
     * @throws WorkflowException the workflow exception
     */
    public WorkItemDTO convertHisToWorkItemDTO(HistoricWorkItemDTO historicWorkItem) throws WorkflowException {
        // Of everything on the work item, only the id and the data key value map are converted;
        // the link ids and related objects such as the transition, owner and time value are passed
        // through from the historic getters.
        WorkItemDTO workItem = new WorkItemDTO();
        WorkItemID workItemId = new WorkItemID();
        try {
            PropertyUtils.copyProperties(workItemId, historicWorkItem.getId());
            workItem.setId(workItemId);

            workItem.setTransitionId(historicWorkItem.getTransitionId());
            workItem.setFlowId(historicWorkItem.getFlowId());
            workItem.setProcessCode(historicWorkItem.getProcessCode());
            workItem.setIsVisible(historicWorkItem.getIsVisible());
            workItem.setTimeValueId(historicWorkItem.getTimeValueId());
            workItem.setActivityStartDate(historicWorkItem.getActivityStartDate());
            workItem.setActivityEndDate(historicWorkItem.getActivityEndDate());
            workItem.setActivityEndAssignedTime(historicWorkItem.getActivityEndAssignedTime());
            workItem.setOwnerParticipantId(historicWorkItem.getOwnerParticipantId());
            workItem.setWasLast(historicWorkItem.getWasLast());
            workItem.setResponseWorkItemId(historicWorkItem.getResponseWorkItemId());
            workItem.setPreviousWorkItemId(historicWorkItem.getPreviousWorkItemId());
            workItem.setRelatedWorkItemId(historicWorkItem.getRelatedWorkItemId());
            workItem.setInitialInstanceWorkItemId(historicWorkItem.getInitialInstanceWorkItemId());
            workItem.setWorkItemTypeValueId(historicWorkItem.getWorkItemTypeValueId());
            workItem.setRelatedParticipantHierarchyLevelId(historicWorkItem.getRelatedParticipantHierarchyLevelId());
            workItem.setIsLastActivityInstance(historicWorkItem.getIsLastActivityInstance());
            workItem.setActivityInstanceNumber(historicWorkItem.getActivityInstanceNumber());
            workItem.setTransition(historicWorkItem.getTransition());
            workItem.setUserOwner(historicWorkItem.getUserOwner());
            workItem.setWorkItemTimeValue(historicWorkItem.getWorkItemTimeValue());
            workItem.setTimeValue(historicWorkItem.getTimeValue());
            workItem.setOwnerParticipant(historicWorkItem.getOwnerParticipant());
            workItem.setWorkItemType(historicWorkItem.getWorkItemType());
            workItem.setRelatedParticipantHierarchyLevel(historicWorkItem.getRelatedParticipantHierarchyLevel());

            // Same map conversion as in convertHisToWorkItemDataDTO, with the same rule: the map
            // must be non-null, keys are kept and each value is converted through
            // convertHisToDataKeyValueDTO.
            Map<String, HistoricDataKeyValueDTO> historicDataKeyValuesMap = historicWorkItem.getDataKeyValuesMap();
            Map<String, DataKeyValueDTO> dataKeyValuesMap = new HashMap<>();
            Iterator<Entry<String, HistoricDataKeyValueDTO>> it = historicDataKeyValuesMap.entrySet().iterator();
            Entry<String, HistoricDataKeyValueDTO> entry = null;
            while (it.hasNext()) {
                entry = it.next();
                DataKeyValueDTO dataKey = convertHisToDataKeyValueDTO(entry.getValue());
                dataKeyValuesMap.put(entry.getKey(), dataKey);
            }
            // The map is set last, so any failure while converting a value throws before the work
            // item is returned.
            workItem.setDataKeyValuesMap(dataKeyValuesMap);
        } catch (Exception e) {
            throw new WorkflowException(e);
        }
        return workItem;
    }

    /**
     * Convert his to flow instance entity dto.
     *
     * @param historic the historic
     * @return the flow instance entity dto
     * @throws WorkflowException the workflow exception
     */
    public FlowInstanceEntityDTO convertHisToFlowInstanceEntityDTO(HistoricFlowInstanceEntityDTO historic)
            throws WorkflowException {
        // The entity is the smallest conversion in the tree: only the id, name and description are
        // carried over.
        FlowInstanceEntityDTO entity = new FlowInstanceEntityDTO();
        FlowInstanceEntityID entityId = new FlowInstanceEntityID();
        try {
            PropertyUtils.copyProperties(entityId, historic.getId());
            entity.setId(entityId);
            entity.setName(historic.getName());
            entity.setDescription(historic.getDescription());
            return entity;
        } catch (Exception e) {
            // Any failure, including a null historic argument, is wrapped so callers iterating the
            // entity set see a single exception type.
            throw new WorkflowException(e);
        }
    }

}
