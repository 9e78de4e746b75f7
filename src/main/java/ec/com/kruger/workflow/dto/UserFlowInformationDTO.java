/*
 * Bundles the data gathered for one user's view of the workflow into one serializable object:
 * transition names, work item types, folders, activities, flow data, comments and per-flow counts
 * and id lookups. No field has a default, so each getter returns null until its setter has run.
 * Getters return the stored collections, maps and arrays directly, so changes a caller makes to
 * them also change this object.
 */
package ec.com.kruger.workflow.dto;

import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;
import ec.com.smx.framework.util.dto.FolderDto;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class UserFlowInformationDTO implements Serializable {

	private Collection<String> userTransitionsNames;
	/**
	 * Keyed by a Long id with a catalog value for each entry, and a repeated key keeps only the
	 * last value put into the map.
	 */
	private Map<Long, CatalogValueDTO> userWorkItemTypes;
	private Collection<UserFolderStructureCompanyDto> userFolders;
	private Collection<FolderDto> openFolders;
	private Collection<ActivityDTO> activitiesFlow;
	private List<FlowDataDTO> flowsData;
	private CommentsDTO comments;
	/**
	 * Alongside activityesByFlow, one of two per-flow collections, holding different element
	 * types.
	 */
	private Collection<ActivityFlowDataDTO> accessFlows;
	private Collection<ActivityWorkItemDataDTO> activityesByFlow;
	/**
	 * Three Long-to-Long maps follow, and workItemsCountByFlow is the only one whose values are
	 * counts.
	 */
	private Map<Long, Long> workItemTypeValuesDefaultIds;
	private Map<Long,Long> workItemTypeValuesHistorialIds;
	/**
	 * Plain arrays, unlike the other fields: their length is fixed by whoever builds them, and
	 * their elements may be null.
	 */
	private Long[] workItemTypeValuesForSplitIds;
	private Long[] workflowActivityTypeHistorialIds;
	private Map<Long,Long> workItemsCountByFlow;

	public Collection<String> getUserTransitionsNames() {
		return userTransitionsNames;
	}

	public void setUserTransitionsNames(Collection<String> userTransitionsNames) {
		this.userTransitionsNames = userTransitionsNames;
	}

	public Map<Long, CatalogValueDTO> getUserWorkItemTypes() {
		return userWorkItemTypes;
	}

	public void setUserWorkItemTypes(Map<Long, CatalogValueDTO> userWorkItemTypes) {
		this.userWorkItemTypes = userWorkItemTypes;
	}

	public Collection<UserFolderStructureCompanyDto> getUserFolders() {
		return userFolders;
	}

	public void setUserFolders(Collection<UserFolderStructureCompanyDto> userFolders) {
		this.userFolders = userFolders;
	}

	public Collection<FolderDto> getOpenFolders() {
		return openFolders;
	}

	public void setOpenFolders(Collection<FolderDto> openFolders) {
		this.openFolders = openFolders;
	}

	public Collection<ActivityDTO> getActivitiesFlow() {
		return activitiesFlow;
	}

	public void setActivitiesFlow(Collection<ActivityDTO> activitiesFlow) {
		this.activitiesFlow = activitiesFlow;
	}

	public CommentsDTO getComments() {
		return comments;
	}

	public void setComments(CommentsDTO comments) {
		this.comments = comments;
	}

	public Collection<ActivityFlowDataDTO> getAccessFlows() {
		return accessFlows;
	}

	public void setAccessFlows(Collection<ActivityFlowDataDTO> accessFlows) {
		this.accessFlows = accessFlows;
	}

	public Collection<ActivityWorkItemDataDTO> getActivityesByFlow() {
		return activityesByFlow;
	}

	public void setActivityesByFlow(
			Collection<ActivityWorkItemDataDTO> activityesByFlow) {
		this.activityesByFlow = activityesByFlow;
	}

	public List<FlowDataDTO> getFlowsData() {
		return flowsData;
	}

	public void setFlowsData(List<FlowDataDTO> flowsData) {
		this.flowsData = flowsData;
	}

	public Map<Long, Long> getWorkItemTypeValuesDefaultIds() {
		return workItemTypeValuesDefaultIds;
	}

	public void setWorkItemTypeValuesDefaultIds(
			Map<Long, Long> workItemTypeValuesDefaultIds) {
		this.workItemTypeValuesDefaultIds = workItemTypeValuesDefaultIds;
	}

	public Map<Long, Long> getWorkItemTypeValuesHistorialIds() {
		return workItemTypeValuesHistorialIds;
	}

	public void setWorkItemTypeValuesHistorialIds(
			Map<Long, Long> workItemTypeValuesHistorialIds) {
		this.workItemTypeValuesHistorialIds = workItemTypeValuesHistorialIds;
	}

	/**
	 * Hands out the stored array itself, so writing to an element here also changes what this
	 * object holds.
	 */
	public Long[] getWorkItemTypeValuesForSplitIds() {
		return workItemTypeValuesForSplitIds;
	}

	public void setWorkItemTypeValuesForSplitIds(
			Long[] workItemTypeValuesForSplitIds) {
		this.workItemTypeValuesForSplitIds = workItemTypeValuesForSplitIds;
	}

	public Long[] getWorkflowActivityTypeHistorialIds() {
		return workflowActivityTypeHistorialIds;
	}

	public void setWorkflowActivityTypeHistorialIds(
			Long[] workflowActivityTypeHistorialIds) {
		this.workflowActivityTypeHistorialIds = workflowActivityTypeHistorialIds;
	}

	/**
	 * Returns the map as stored, and a flow with no entry gives null from get rather than zero.
	 */
	public Map<Long, Long> getWorkItemsCountByFlow() {
		return workItemsCountByFlow;
	}

	public void setWorkItemsCountByFlow(Map<Long, Long> workItemsCountByFlow) {
		this.workItemsCountByFlow = workItemsCountByFlow;
	}
	
}
