package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.structure.PaginacionEST;
import ec.com.kruger.workflow.dto.id.FlowInstanceDataID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;

public class FlowInstanceDataDTO extends CatalogDTO<UserDto> {

	private FlowInstanceDataID id;
	private Timestamp flowStartDate;
	private Timestamp flowEndDate;
	private Long initiatorParticipantId;
	private String filterName;
	private Long flowTypeValueId;
	private String userCompleteName;
	private String userEmail;
	/**
	 * Set semantics mean duplicate work items collapse according to WorkItemDataDTO equality.
	 */
	private Set<WorkItemDataDTO> worklist;
	private Set<WorkItemDTO> historicalWorklist;
	private Set<FlowInstanceEntityDTO> entities;
	private Long flowParentId;
	private Boolean showOnMonitorList;

	@NotPersistentField
	private Boolean fileRequired;
	@NotPersistentField
	private Boolean taskConfirmed;
	@NotPersistentField
	private String fileRequiredText;
	@NotPersistentField
	private ParticipantDTO initiatorParticipantDTO;
	/**
	 * History entries are themselves FlowInstanceDataDTO objects, so a graph can nest; code that
	 * walks it should allow for cycles.
	 */
	@NotPersistentField
	private Collection<FlowInstanceDataDTO> history;
	@NotPersistentField
	private Collection<FlowInstanceDataDTO> historyRelated;
	@NotPersistentField
	private String processStatus;
	/**
	 * Starts as FALSE rather than null, so callers unboxing getComment get false by default
	 * instead of a NullPointerException.
	 */
	@NotPersistentField
	private Boolean comment = Boolean.FALSE;
	@NotPersistentField
	private Collection<FlowInstanceDataDTO> comentariosN;
	@NotPersistentField
	private Collection<FlowInstanceDataDTO> comentariosL;
	@NotPersistentField
	private Long numNewComent;
	@NotPersistentField
	private Long numReadComent;
	@NotPersistentField
	private Collection<WorkItemDataDTO> comentariosWN;
	@NotPersistentField
	private Collection<WorkItemDataDTO> comentariosWL;
	/**
	 * Defaults to FALSE like comment, so an unset flag reads as false.
	 */
	@NotPersistentField
	private Boolean commentNew = Boolean.FALSE;
	/**
	 * Defaults to FALSE like comment, so an unset flag reads as false.
	 */
	@NotPersistentField
	private Boolean commentRead = Boolean.FALSE;
	private WorkItemDataDTO currentWorkItem;
	@NotPersistentField
	private PaginacionEST<WorkItemDTO> paginacionNewEST;
	@NotPersistentField
	private PaginacionEST<WorkItemDTO> paginacionReadEST;
	@NotPersistentField
	private PaginacionEST<WorkItemDTO> currentComments;
	@NotPersistentField
	private Collection<WorkItemDataDTO> currentPagedHistories;
	@NotPersistentField
	private Collection<WorkItemDataDTO> currentPagedHistoriesRelated;
	@NotPersistentField
	private Long alertTaskTotal;
	@NotPersistentField
	private OptionDTO option;
	@NotPersistentField
	private Boolean hasTracing;
	@NotPersistentField
	private Collection<WorkItemDTO> tracingList;
	@NotPersistentField
	private WorkItemDTO currentTracing;
	private Long tracingFeedRate;
	@NotPersistentField
	private Boolean historicFlow;
	
	@NotPersistentField
	private Boolean sendFlow;
	/**
	 * Backs the overridden getUserId and setUserId; the inherited user id accessors read and write
	 * this field.
	 */
	private String userId;
	
	/**
	 * @return the id
	 */
	@Override
	public FlowInstanceDataID getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(FlowInstanceDataID id) {
		this.id = id;
	}
	/**
	 * @return the flowStartDate
	 */
	public Timestamp getFlowStartDate() {
		return flowStartDate;
	}
	/**
	 * @param flowStartDate the flowStartDate to set
	 */
	public void setFlowStartDate(Timestamp flowStartDate) {
		this.flowStartDate = flowStartDate;
	}
	/**
	 * @return the flowEndDate
	 */
	public Timestamp getFlowEndDate() {
		return flowEndDate;
	}
	/**
	 * @param flowEndDate the flowEndDate to set
	 */
	public void setFlowEndDate(Timestamp flowEndDate) {
		this.flowEndDate = flowEndDate;
	}
	/**
	 * @return the initiatorParticipantId
	 */
	public Long getInitiatorParticipantId() {
		return initiatorParticipantId;
	}
	/**
	 * @param initiatorParticipantId the initiatorParticipantId to set
	 */
	public void setInitiatorParticipantId(Long initiatorParticipantId) {
		this.initiatorParticipantId = initiatorParticipantId;
	}
	/**
	 * @return the filterName
	 */
	public String getFilterName() {
		return filterName;
	}
	/**
	 * @param filterName the filterName to set
	 */
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	/**
	 * @return the userCompleteName
	 */
	public String getUserCompleteName() {
		return userCompleteName;
	}
	/**
	 * @param userCompleteName the userCompleteName to set
	 */
	public void setUserCompleteName(String userCompleteName) {
		this.userCompleteName = userCompleteName;
	}
	/**
	 * @return the userEmail
	 */
	public String getUserEmail() {
		return userEmail;
	}
	/**
	 * @param userEmail the userEmail to set
	 */
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	/**
	 * @return the worklist
	 */
	public Set<WorkItemDataDTO> getWorklist() {
		// Returns the live set rather than a copy, so changes by the caller show up in this
		// object.
		return worklist;
	}
	/**
	 * @param worklist the worklist to set
	 */
	public void setWorklist(Set<WorkItemDataDTO> worklist) {
		this.worklist = worklist;
	}
	/**
	 * @return the processStatus
	 */
	public String getProcessStatus() {
		// The status is recomputed on every call from flowEndDate alone, so a null end date means
		// OPEN and any end date means CLOSE.
		if (getFlowEndDate() == null) {
			processStatus = FlowInstanceStatus.OPEN.getStatusAbbreviation();
		} else {
			processStatus = FlowInstanceStatus.CLOSE.getStatusAbbreviation();
		}
		// Any value stored through setProcessStatus is overwritten here before it is returned, so
		// the setter has no lasting effect on what callers read.
		return processStatus;
	}
	/**
	 * @param processStatus the processStatus to set
	 */
	public void setProcessStatus(String processStatus) {
		// Only holds until the next getProcessStatus call, which replaces this value from
		// flowEndDate.
		this.processStatus = processStatus;
	}

	/**
	 * @return the comment
	 */
	public Boolean getComment() {
		return this.comment;
	}
	/**
	 * @param beanLocalComment the comment to set
	 */
	public void setComment(Boolean beanLocalComment) {
		this.comment = beanLocalComment;
	}
	/**
	 * @return the comentariosN
	 */
	public Collection<FlowInstanceDataDTO> getComentariosN() {
		return comentariosN;
	}
	/**
	 * @param comentariosN the comentariosN to set
	 */
	public void setComentariosN(Collection<FlowInstanceDataDTO> comentariosN) {
		this.comentariosN = comentariosN;
	}
	/**
	 * @return the comentariosL
	 */
	public Collection<FlowInstanceDataDTO> getComentariosL() {
		return comentariosL;
	}
	/**
	 * @param comentariosL the comentariosL to set
	 */
	public void setComentariosL(Collection<FlowInstanceDataDTO> comentariosL) {
		this.comentariosL = comentariosL;
	}
	/**
	 * @return the numNewComent
	 */
	public Long getNumNewComent() {
		return numNewComent;
	}
	/**
	 * @param numNewComent the numNewComent to set
	 */
	public void setNumNewComent(Long numNewComent) {
		this.numNewComent = numNewComent;
	}
	/**
	 * @return the numReadComent
	 */
	public Long getNumReadComent() {
		return numReadComent;
	}
	/**
	 * @param numReadComent the numReadComent to set
	 */
	public void setNumReadComent(Long numReadComent) {
		this.numReadComent = numReadComent;
	}
	/**
	 * @return the comentariosWN
	 */
	public Collection<WorkItemDataDTO> getComentariosWN() {
		return comentariosWN;
	}
	/**
	 * @param comentariosWN the comentariosWN to set
	 */
	public void setComentariosWN(Collection<WorkItemDataDTO> comentariosWN) {
		this.comentariosWN = comentariosWN;
	}
	/**
	 * @return the comentariosWL
	 */
	public Collection<WorkItemDataDTO> getComentariosWL() {
		return comentariosWL;
	}
	/**
	 * @param comentariosWL
	 *            the comentariosWL to set
	 */
	public void setComentariosWL(Collection<WorkItemDataDTO> comentariosWL) {
		this.comentariosWL = comentariosWL;
	}
	/**
	 * @return the commentNew
	 */
	public Boolean getCommentNew() {
		return commentNew;
	}
	/**
	 * @param commentNew the commentNew to set
	 */
	public void setCommentNew(Boolean commentNew) {
		this.commentNew = commentNew;
	}
	/**
	 * @return the commentRead
	 */
	public Boolean getCommentRead() {
		return commentRead;
	}
	/**
	 * @param commentRead the commentRead to set
	 */
	public void setCommentRead(Boolean commentRead) {
		this.commentRead = commentRead;
	}
	/**
	 * @return the currentWorkItem
	 */
	public WorkItemDataDTO getCurrentWorkItem() {
		return currentWorkItem;
	}
	/**
	 * @param currentWorkItem the currentWorkItem to set
	 */
	public void setCurrentWorkItem(WorkItemDataDTO currentWorkItem) {
		this.currentWorkItem = currentWorkItem;
	}
	/**
	 * @return the paginacionNewEST
	 */
	public PaginacionEST<WorkItemDTO> getPaginacionNewEST() {
		return paginacionNewEST;
	}
	/**
	 * @param paginacionNewEST the paginacionNewEST to set
	 */
	public void setPaginacionNewEST(PaginacionEST<WorkItemDTO> paginacionNewEST) {
		this.paginacionNewEST = paginacionNewEST;
	}
	/**
	 * @return the paginacionReadEST
	 */
	public PaginacionEST<WorkItemDTO> getPaginacionReadEST() {
		return paginacionReadEST;
	}
	/**
	 * @param paginacionReadEST the paginacionReadEST to set
	 */
	public void setPaginacionReadEST(PaginacionEST<WorkItemDTO> paginacionReadEST) {
		this.paginacionReadEST = paginacionReadEST;
	}
	/**
	 * @return the currentComments
	 */
	public PaginacionEST<WorkItemDTO> getCurrentComments() {
		return currentComments;
	}
	/**
	 * @param currentComments the currentComments to set
	 */
	public void setCurrentComments(PaginacionEST<WorkItemDTO> currentComments) {
		this.currentComments = currentComments;
	}
	/**
	 * @return the history
	 */
	public Collection<FlowInstanceDataDTO> getHistory() {
		return history;
	}
	/**
	 * @param history the history to set
	 */
	public void setHistory(Collection<FlowInstanceDataDTO> history) {
		this.history = history;
	}
	/**
	 * @return the entities
	 */
	public Set<FlowInstanceEntityDTO> getEntities() {
		return entities;
	}
	/**
	 * @param entities the entities to set
	 */
	public void setEntities(Set<FlowInstanceEntityDTO> entities) {
		this.entities = entities;
	}
	/**
	 * @return the flowTypeValueId
	 */
	public Long getFlowTypeValueId() {
		return flowTypeValueId;
	}
	/**
	 * @param flowTypeValueId the flowTypeValueId to set
	 */
	public void setFlowTypeValueId(Long flowTypeValueId) {
		this.flowTypeValueId = flowTypeValueId;
	}
	/**
	 * @return the historicalWorklist
	 */
	public Set<WorkItemDTO> getHistoricalWorklist() {
		return historicalWorklist;
	}
	/**
	 * @param historicalWorklist the historicalWorklist to set
	 */
	public void setHistoricalWorklist(Set<WorkItemDTO> historicalWorklist) {
		this.historicalWorklist = historicalWorklist;
	}
	/**
	 * @return the alertTaskTotal
	 */
	public Long getAlertTaskTotal() {
		return alertTaskTotal;
	}
	/**
	 * @param alertTaskTotal the alertTaskTotal to set
	 */
	public void setAlertTaskTotal(Long alertTaskTotal) {
		this.alertTaskTotal = alertTaskTotal;
	}
	/**
	 * @return the currentPagedHistories
	 */
	public Collection<WorkItemDataDTO> getCurrentPagedHistories() {
		return currentPagedHistories;
	}
	/**
	 * @param collection the currentPagedHistories to set
	 */
	public void setCurrentPagedHistories(
			Collection<WorkItemDataDTO> collection) {
		this.currentPagedHistories = collection;
	}
	/**
	 * @return the flowParentId
	 */
	public Long getFlowParentId() {
		return flowParentId;
	}
	/**
	 * @param flowParentId the flowParentId to set
	 */
	public void setFlowParentId(Long flowParentId) {
		this.flowParentId = flowParentId;
	}
	/**
	 * @return the option
	 */
	public OptionDTO getOption() {
		return option;
	}
	/**
	 * @param option the option to set
	 */
	public void setOption(OptionDTO option) {
		this.option = option;
	}
	/**
	 * @return the hasTracing
	 */
	public Boolean getHasTracing() {
		return hasTracing;
	}
	/**
	 * @param hasTracing the hasTracing to set
	 */
	public void setHasTracing(Boolean hasTracing) {
		this.hasTracing = hasTracing;
	}
	/**
	 * @return the currentTracing
	 */
	public WorkItemDTO getCurrentTracing() {
		return currentTracing;
	}
	/**
	 * @param currentTracing the currentTracing to set
	 */
	public void setCurrentTracing(WorkItemDTO currentTracing) {
		this.currentTracing = currentTracing;
	}
	/**
	 * @return the tracingList
	 */
	public Collection<WorkItemDTO> getTracingList() {
		return tracingList;
	}
	/**
	 * @param tracingList the tracingList to set
	 */
	public void setTracingList(Collection<WorkItemDTO> tracingList) {
		this.tracingList = tracingList;
	}
	/**
	 * @return the tracingFeedRate
	 */
	public Long getTracingFeedRate() {
		return tracingFeedRate;
	}
	/**
	 * @param tracingFeedRate the tracingFeedRate to set
	 */
	public void setTracingFeedRate(Long tracingFeedRate) {
		this.tracingFeedRate = tracingFeedRate;
	}
	/**
	 * @return the showOnMonitorList
	 */
	public Boolean getShowOnMonitorList() {
		return showOnMonitorList;
	}
	/**
	 * @param showOnMonitorList the showOnMonitorList to set
	 */
	public void setShowOnMonitorList(Boolean showOnMonitorList) {
		this.showOnMonitorList = showOnMonitorList;
	}
	/**
	 * @return the historyRelated
	 */
	public Collection<FlowInstanceDataDTO> getHistoryRelated() {
		return historyRelated;
	}
	/**
	 * @param historyRelated the historyRelated to set
	 */
	public void setHistoryRelated(Collection<FlowInstanceDataDTO> historyRelated) {
		this.historyRelated = historyRelated;
	}
	/**
	 * @return the currentPagedHistoriesRelated
	 */
	public Collection<WorkItemDataDTO> getCurrentPagedHistoriesRelated() {
		return currentPagedHistoriesRelated;
	}
	/**
	 * @param currentPagedHistoriesRelated the currentPagedHistoriesRelated to set
	 */
	public void setCurrentPagedHistoriesRelated(
			Collection<WorkItemDataDTO> currentPagedHistoriesRelated) {
		this.currentPagedHistoriesRelated = currentPagedHistoriesRelated;
	}
	/**
	 * @return the historicFlow
	 */
	public Boolean getHistoricFlow() {
		return historicFlow;
	}
	/**
	 * @param historicFlow the historicFlow to set
	 */
	public void setHistoricFlow(Boolean historicFlow) {
		this.historicFlow = historicFlow;
	}
	
	public Boolean getSendFlow() {
		return sendFlow;
	}
	/**
	 * @param sendFlow the sendFlow to set
	 */
	public void setSendFlow(Boolean sendFlow) {
		this.sendFlow = sendFlow;
	}
	/**
	 * @return the fileRequired
	 */
	public Boolean getFileRequired() {
		return fileRequired;
	}
	/**
	 * @param fileRequired the fileRequired to set
	 */
	public void setFileRequired(Boolean fileRequired) {
		this.fileRequired = fileRequired;
	}
	
	public Boolean getTaskConfirmed() {
		return taskConfirmed;
	}
	public void setTaskConfirmed(Boolean taskConfirmed) {
		this.taskConfirmed = taskConfirmed;
	}
	/**
	 * @return the fileRequiredText
	 */
	public String getFileRequiredText() {
		return fileRequiredText;
	}
	/**
	 * @param fileRequiredText the fileRequiredText to set
	 */
	public void setFileRequiredText(String fileRequiredText) {
		this.fileRequiredText = fileRequiredText;
	}
	/**
	 * @return the initiatorParticipantDTO
	 */
	public ParticipantDTO getInitiatorParticipantDTO() {
		return initiatorParticipantDTO;
	}
	/**
	 * @param initiatorParticipantDTO the initiatorParticipantDTO to set
	 */
	public void setInitiatorParticipantDTO(
			ParticipantDTO initiatorParticipantDTO) {
		this.initiatorParticipantDTO = initiatorParticipantDTO;
	}
	/**
	 * Overrides the inherited accessor so the id is kept in this class's own field.
	 */
	@Override
	public String getUserId() {
		return this.userId;
	}
	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
