/*
 * Holds the criteria for a work list search as a bean that extends SearchDTO: a caller fills
 * fields through setters or the add methods, and a search layer reads them back through the
 * getters. Only flowIds, flowTypeValueIds and the two activity date ranges carry restriction
 * annotations naming an entity field path; every other criterion is a plain field. The add methods
 * create their collection on first use and, like the clear methods, run inside a lock on the
 * instance, while plain getters and setters take no lock. Paging comes from this class's own
 * firstResult and maxResults.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.BetweenIncludeRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.INRestriction;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.smx.framework.common.util.dto.RangeValue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WorkListSearchTemplateDTO extends SearchDTO {

    private Integer companyId;
    private String processCode;
    private String systemId;
    private Boolean isHistory;
    private Boolean obtainOnlyAuthorizedUserItems;
    private String authorizedUserId;
    private String authorizedUserRolType;
    private FlowInstanceStatus statusForObtainProcess;
    private String entitiy;
    private String activity;
    /** Participante (iniciador) de la instancia de flujo padre */
    private String initiatorParticipant;

    /**
     * The annotation names the field path id.flowId. The collection is whatever setFlowIds was
     * given, and clearFlowIds empties that same instance in place, so any other holder of it sees
     * it emptied too.
     */
    @INRestriction(field = "id.flowId")
    private Collection<Long> flowIds;
    private Collection<Long> activityIds;
    private Collection<Long> activityTypeValueIds;
    private String itemContentKeyWord;
    private String dataKeyMessage;
    private String inDataKey;
    private String eventCode;
    private String actionName;
    /** Mapa de los ids de work item type values */
    private Map<Long, Long> workItemTypeValuesIds;
    /**
     * Filled by addFolderId, which creates an ArrayList on its first call, or replaced wholesale
     * by setFoldersIds; duplicates are kept.
     */
    private Collection<Long> foldersIds;

    /**
     * The annotation names activityStartDate as the field this range applies to; the end date
     * range below follows the same pattern for activityEndDate.
     */
    @BetweenIncludeRestriction(field = "activityStartDate")
    private RangeValue<Timestamp> activityStartDateRangeValues;

    @BetweenIncludeRestriction(field = "activityEndDate")
    private RangeValue<Timestamp> activityEndDateRangeValues;

    /** Ids de los processTypeValue que se deben consultar */
    @INRestriction(field = "flowTypeValueId")
    private Collection<Long> flowTypeValueIds;

    private Collection<String> dataKeyLabels;
    private Collection<String> processCodes;
    private Boolean typesWorkItem;
    private Boolean isPublicFlow;
    private Boolean hasFlowParent;
    private Boolean isMonitorInstance;
    private String userToSearch;
    /**
     * Flag para olcultar o no os wis y activities que tengan x mii
     */
    private Boolean showHoldWorkitems;

    /**
     * Read by the overriding getFirstResult, so the paging start is held here and is null until
     * setFirstResult is called; maxResults below works the same way.
     */
    private Integer firstResult;

    private Integer maxResults;

    /** Id de participante (campo activity.subjectId) */
    private Long initiatorParticipantId;

    private Boolean searchInHistoricData;

    private Boolean includeAllUsers;
    private Boolean showFinishedFlows;

    private Collection<Long> workItemIds;

    /**
     * Overrides the SearchDTO getter and returns only this class's own field, which may be null.
     */
    @Override
    public Integer getFirstResult() {
        return firstResult;
    }

    public void setFirstResult(Integer firstResult) {
        this.firstResult = firstResult;
    }

    /**
     * Same pattern as getFirstResult: returns the local field, null when unset.
     */
    @Override
    public Integer getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * Treats a null isHistory as false: null gives false, Boolean.FALSE gives false, and only
     * Boolean.TRUE gives true, so callers avoid the NullPointerException that unboxing a null from
     * getIsHistory would throw.
     */
    public boolean isHistorySearch() {
        return isHistory != null && isHistory;
    }

    /**
     * Empties foldersIds in place and keeps the same collection object; a null field stays null
     * and an empty one is left untouched.
     */
    public void clearFolderIds(){
        // Locks on this instance, the same monitor the add methods use, so an add on the same
        // object cannot interleave with the clear.
        synchronized (this) {
            if(foldersIds != null && !foldersIds.isEmpty()){
                foldersIds.clear();
            }
        }
    }
    
    /**
     * Same in-place clearing as clearFolderIds, applied to flowIds.
     */
    public void clearFlowIds(){
        synchronized (this) {
            if(flowIds != null && !flowIds.isEmpty()){
                flowIds.clear();
            }
        }
    }
    
    /**
     * Same in-place clearing as clearFolderIds, applied to the id map; the map object itself is
     * kept.
     */
    public void clearWorkItemTypeValuesIds(){
        synchronized (this) {
            if(workItemTypeValuesIds != null && !workItemTypeValuesIds.isEmpty()){
                workItemTypeValuesIds.clear();
            }
        }
    }
    
    /**
     * Stores each id as both key and value, so repeats collapse: calling with 5L, 5L, 7L leaves
     * two entries, 5=5 and 7=7, and getWorkItemTypeValuesIdsCollection then yields two ids. The
     * map is a HashMap created on the first call, so its iteration order is not guaranteed to
     * follow insertion order.
     */
    public void addWorkItemTypeValueId(Long... workItemTypeValuesIds){
        synchronized (this) {
            if(this.workItemTypeValuesIds == null){
                this.workItemTypeValuesIds = new HashMap<Long, Long>();
            }
            // A null array, as from passing (Long[]) null, only ensures the map exists. A null
            // element inside a non-null array is stored under a null key, which HashMap allows.
            if(workItemTypeValuesIds != null){
                for (Long currentWorkItemTypeValueId : workItemTypeValuesIds) {
                    this.workItemTypeValuesIds.put(currentWorkItemTypeValueId, currentWorkItemTypeValueId);      
                }
            }
        }
    }
    
    /**
     * Unlike addWorkItemTypeValueId, this appends to a list and keeps duplicates: calling with 4L
     * and then with 3L, 3L gives [4, 3, 3]. The list is an ArrayList created on the first call,
     * and a null array adds nothing but still leaves an empty list where null was. The parameter
     * name differs from the field name by one letter; the unqualified flowTypeValueIds here is the
     * field.
     */
    public void addFlowTypeValueId(Long... flowTypeValuesIds){
        synchronized (this) {
            if(flowTypeValueIds == null){
                flowTypeValueIds = new ArrayList<Long>();
            }
            if(flowTypeValuesIds != null){
                flowTypeValueIds.addAll(Arrays.asList(flowTypeValuesIds));      
            }
        }
    }
    
    /**
     * Same create-then-append pattern as addFlowTypeValueId, for foldersIds. The parameter
     * folderIds and the field foldersIds differ only by an s, and the unqualified foldersIds is
     * the field being filled.
     */
    public void addFolderId(Long... folderIds){
        synchronized (this) {
            if(foldersIds == null){
                foldersIds = new ArrayList<Long>();
            }
            if(folderIds != null){
                foldersIds.addAll(Arrays.asList(folderIds));      
            }
        }
    }
    
    public RangeValue<Timestamp> getActivityStartDateRangeValues() {
        return activityStartDateRangeValues;
    }

    public void setActivityStartDateRangeValues(RangeValue<Timestamp> activityStartDateRangeValues) {
        this.activityStartDateRangeValues = activityStartDateRangeValues;
    }

    public RangeValue<Timestamp> getActivityEndDateRangeValues() {
        return activityEndDateRangeValues;
    }

    public void setActivityEndDateRangeValues(RangeValue<Timestamp> activityEndDateRangeValues) {
        this.activityEndDateRangeValues = activityEndDateRangeValues;
    }

    public String getAuthorizedUserId() {
        return authorizedUserId;
    }

    public void setAuthorizedUserId(String authorizedUserId) {
        this.authorizedUserId = authorizedUserId;
    }

    public String getAuthorizedUserRolType() {
        return authorizedUserRolType;
    }

    public void setAuthorizedUserRolType(String authorizedUserRolType) {
        this.authorizedUserRolType = authorizedUserRolType;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public String getDataKeyMessage() {
        return dataKeyMessage;
    }

    public void setDataKeyMessage(String dataKeyMessage) {
        this.dataKeyMessage = dataKeyMessage;
    }

    public Collection<Long> getFlowIds() {
        return flowIds;
    }

    public void setFlowIds(Collection<Long> flowIds) {
        this.flowIds = flowIds;
    }

    public Boolean getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(Boolean isHistory) {
        this.isHistory = isHistory;
    }

    public Boolean getObtainOnlyAuthorizedUserItems() {
        return obtainOnlyAuthorizedUserItems;
    }

    public void setObtainOnlyAuthorizedUserItems(Boolean obtainOnlyAuthorizedUserItems) {
        this.obtainOnlyAuthorizedUserItems = obtainOnlyAuthorizedUserItems;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public FlowInstanceStatus getStatusForObtainProcess() {
        return statusForObtainProcess;
    }

    public void setStatusForObtainProcess(FlowInstanceStatus statusForObtainProcess) {
        this.statusForObtainProcess = statusForObtainProcess;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getEntitiy() {
        return entitiy;
    }

    public void setEntitiy(String entitiy) {
        this.entitiy = entitiy;
    }

    public String getItemContentKeyWord() {
        return itemContentKeyWord;
    }

    public void setItemContentKeyWord(String itemContentKeyWord) {
        this.itemContentKeyWord = itemContentKeyWord;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getInitiatorParticipant() {
        return initiatorParticipant;
    }

    public void setInitiatorParticipant(String initiatorParticipant) {
        this.initiatorParticipant = initiatorParticipant;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Returns the live values view of the map, not a copy, so ids added later through
     * addWorkItemTypeValueId appear in it, and removing from the view removes the map entry.
     * Returns null when the map was never created. If setWorkItemTypeValuesIds supplied a map
     * whose keys and values differ, the view holds the values.
     */
    public Collection<Long> getWorkItemTypeValuesIdsCollection() {
        if(workItemTypeValuesIds != null){
            return workItemTypeValuesIds.values();
        }
        return null;
    }
    
    public Map<Long, Long> getWorkItemTypeValuesIds() {
        return workItemTypeValuesIds;
    }

    public void setWorkItemTypeValuesIds(Map<Long, Long> workItemTypeValuesIds) {
        this.workItemTypeValuesIds = workItemTypeValuesIds;
    }

    public Collection<Long> getFoldersIds() {
        return foldersIds;
    }

    public void setFoldersIds(Collection<Long> foldersIds) {
        this.foldersIds = foldersIds;
    }

    public Collection<Long> getActivityIds() {
        return activityIds;
    }

    public void setActivityIds(Collection<Long> activityIds) {
        this.activityIds = activityIds;
    }

    public Collection<Long> getFlowTypeValueIds() {
        return flowTypeValueIds;
    }

    public void setFlowTypeValueIds(Collection<Long> flowTypeValueIds) {
        this.flowTypeValueIds = flowTypeValueIds;
    }

    public Collection<String> getDataKeyLabels() {
        return dataKeyLabels;
    }

    public void setDataKeyLabels(Collection<String> dataKeyLabels) {
        this.dataKeyLabels = dataKeyLabels;
    }

    public Collection<String> getProcessCodes() {
        return processCodes;
    }

    public void setProcessCodes(Collection<String> processCodes) {
        this.processCodes = processCodes;
    }

    public Boolean getTypesWorkItem() {
        return typesWorkItem;
    }

    public void setTypesWorkItem(Boolean typesWorkItem) {
        this.typesWorkItem = typesWorkItem;
    }

    public String getInDataKey() {
        return inDataKey;
    }

    public void setInDataKey(String inDataKey) {
        this.inDataKey = inDataKey;
    }

    public Collection<Long> getActivityTypeValueIds() {
        return activityTypeValueIds;
    }

    public void setActivityTypeValueIds(Collection<Long> activityTypeValueIds) {
        this.activityTypeValueIds = activityTypeValueIds;
    }

    public Boolean getIsPublicFlow() {
        return isPublicFlow;
    }

    public void setIsPublicFlow(Boolean isPublicFlow) {
        this.isPublicFlow = isPublicFlow;
    }

    public Boolean getHasFlowParent() {
        return hasFlowParent;
    }

    public void setHasFlowParent(Boolean hasFlowParent) {
        this.hasFlowParent = hasFlowParent;
    }

    public Boolean getIsMonitorInstance() {
        return isMonitorInstance;
    }

    public void setIsMonitorInstance(Boolean isMonitorInstance) {
        this.isMonitorInstance = isMonitorInstance;
    }

    public String getUserToSearch() {
        return userToSearch;
    }

    public void setUserToSearch(String userToSearch) {
        this.userToSearch = userToSearch;
    }

    public Boolean getShowHoldWorkitems() {
        return showHoldWorkitems;
    }

    public void setShowHoldWorkitems(Boolean showHoldWorkitems) {
        this.showHoldWorkitems = showHoldWorkitems;
    }

    public Long getInitiatorParticipantId() {
        return initiatorParticipantId;
    }

    public void setInitiatorParticipantId(Long initiatorParticipantId) {
        this.initiatorParticipantId = initiatorParticipantId;
    }

    public Boolean getSearchInHistoricData() {
        return searchInHistoricData;
    }

    public void setSearchInHistoricData(Boolean searchInHistoricData) {
        this.searchInHistoricData = searchInHistoricData;
    }

    public Boolean getIncludeAllUsers() {
        return includeAllUsers;
    }

    public void setIncludeAllUsers(Boolean includeAllUsers) {
        this.includeAllUsers = includeAllUsers;
    }

    public Boolean getShowFinishedFlows() {
        return showFinishedFlows;
    }

    public void setShowFinishedFlows(Boolean showFinishedFlows) {
        this.showFinishedFlows = showFinishedFlows;
    }

    public Collection<Long> getWorkItemIds() {
        return workItemIds;
    }

    public void setWorkItemIds(Collection<Long> workItemIds) {
        this.workItemIds = workItemIds;
    }

}
