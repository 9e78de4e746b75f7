/*
 * Represents one started or finished run of a workflow, keyed by a FlowInstanceID of company id,
 * flow id and process code. It carries start and end timestamps, initiator and finisher
 * participant ids, the owning flow, the current work item, entity links and worklists. Many
 * further fields hold comment collections, counts and paging results for new and read comments;
 * the class only stores and returns these. getProcessStatus derives an open or closed state from
 * the end date, and equals and hashCode identify an instance by its three key parts.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.INRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.structure.PaginacionEST;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

public class FlowInstanceDTO extends CatalogDTO<UserDto> {

	@IdField
	private FlowInstanceID id;

	private Integer systemId;

	private Timestamp flowStartDate;
	/**
	 * A null end date is what makes getProcessStatus report the instance as open.
	 */
	private Timestamp flowEndDate;
	/**
	 * The participant ids and the loaded initiatorParticipant are separate fields, and setting one
	 * does not fill the other.
	 */
	private Long initiatorParticipantId;
	private Long finisherParticipantId;

	private Long endTime;

	/**
	 * setFlow does not copy the flow's key into this instance's id; id.flowId and flow are set
	 * independently.
	 */
	private FlowDTO flow;

	private ParticipantDTO initiatorParticipant;

	@NotPersistentField
	private String processStatus;

	/**
	 * Defaults to FALSE, so getComment returns FALSE rather than null until it is set; commentNew
	 * and commentRead start the same way.
	 */
	@NotPersistentField
	private Boolean comment = Boolean.FALSE;

	@NotPersistentField
	private Collection<FlowInstanceDTO> comentariosN;

	@NotPersistentField
	private Collection<FlowInstanceDTO> comentariosL;

	@NotPersistentField
	private Long numNewComent;

	@NotPersistentField
	private Long numReadComent;

	@NotPersistentField
	private Collection<WorkItemDTO> comentariosWN;

	@NotPersistentField
	private Collection<WorkItemDTO> comentariosWL;

	@NotPersistentField
	private Boolean commentNew = Boolean.FALSE;

	@NotPersistentField
	private Boolean commentRead = Boolean.FALSE;

	private WorkItemDTO currentWorkItem;

	/**
	 * These paging holders are stored exactly as given and are never derived from comentariosWN or
	 * comentariosWL.
	 */
	@NotPersistentField
	private PaginacionEST<WorkItemDTO> paginacionNewEST;

	@NotPersistentField
	private PaginacionEST<WorkItemDTO> paginacionReadEST;

	@NotPersistentField
	private PaginacionEST<WorkItemDTO> currentComments;

	@NotPersistentField
	private Set<WorkItemDTO> tracings;

	private Set<WorkItemDTO> worklist;

	private Set<FlowInstanceEntityDTO> entities;

	private Set<RelatedFlowInstanceDTO> relEntities;

	/**
	 * The annotation ties this collection of flow ids to the id.flowId path of this DTO's key
	 * rather than to a field of its own.
	 */
	@INRestriction(field = "id.flowId")
	private Collection<Long> flowsIds;

	private Collection<FlowInstanceDTO> history;

	private Set<ActivityStartDateDTO> activityStartDates;

	private Set<WorkItemDTO> historicalWorklist;

	/**
	 * showOnMonitorList, fileRequired and taskConfirmed have no default, so their getters return
	 * null until set, unlike the comment flags above.
	 */
	private Boolean showOnMonitorList;

	private Boolean fileRequired;

	private Boolean taskConfirmed;

	/**
	 * Para marcar el Requerimiento del Archivo Adjunto con un encabezado
	 */
	private String fileRequiredText;

	/**
	 * Para almacenar la informacion de la tabla PF_WORKLIST_DATA
	 */
	private Set<WorkItemDataDTO> worklistData;

	public Boolean getTaskConfirmed() {
		return taskConfirmed;
	}

	public void setTaskConfirmed(Boolean taskConfirmed) {
		this.taskConfirmed = taskConfirmed;
	}

	@Override
	public FlowInstanceID getId() {
		return id;
	}

	public void setId(FlowInstanceID id) {
		this.id = id;
	}

	public Long getFinisherParticipantId() {
		return finisherParticipantId;
	}

	public void setFinisherParticipantId(Long finisherParticipantId) {
		this.finisherParticipantId = finisherParticipantId;
	}

	public Long getInitiatorParticipantId() {
		return initiatorParticipantId;
	}

	public void setInitiatorParticipantId(Long initiatorParticipantId) {
		this.initiatorParticipantId = initiatorParticipantId;
	}

	public Timestamp getFlowEndDate() {
		return flowEndDate;
	}

	public void setFlowEndDate(Timestamp flowEndDate) {
		this.flowEndDate = flowEndDate;
	}

	public Timestamp getFlowStartDate() {
		return flowStartDate;
	}

	public void setFlowStartDate(Timestamp flowStartDate) {
		this.flowStartDate = flowStartDate;
	}

	public Set<WorkItemDTO> getWorklist() {
		return worklist;
	}

	public void setWorklist(Set<WorkItemDTO> worklist) {
		this.worklist = worklist;
	}

	public FlowDTO getFlow() {
		return flow;
	}

	public void setFlow(FlowDTO flow) {
		this.flow = flow;
	}

	public ParticipantDTO getInitiatorParticipant() {
		return initiatorParticipant;
	}

	public void setInitiatorParticipant(ParticipantDTO initiatorParticipant) {
		this.initiatorParticipant = initiatorParticipant;
	}

	public Collection<Long> getFlowsIds() {
		return flowsIds;
	}

	public void setFlowsIds(Collection<Long> flowsIds) {
		this.flowsIds = flowsIds;
	}

	public Integer getSystemId() {
		return systemId;
	}

	public void setSystemId(Integer systemId) {
		this.systemId = systemId;
	}

	public Set<FlowInstanceEntityDTO> getEntities() {
		return entities;
	}

	public void setEntities(Set<FlowInstanceEntityDTO> entities) {
		this.entities = entities;
	}

	/**
	 * Recomputes the status on every call from flowEndDate. A null end date gives the OPEN
	 * abbreviation, and any timestamp gives CLOSE; the result is written into processStatus before
	 * it is returned.
	 */
	public String getProcessStatus() {

		if (this.getFlowEndDate() == null)
			this.processStatus = FlowInstanceStatus.OPEN.getStatusAbbreviation();
		else
			this.processStatus = FlowInstanceStatus.CLOSE.getStatusAbbreviation();

		return this.processStatus;
	}

	/**
	 * A value stored here lasts only until the next getProcessStatus call, which overwrites it
	 * from flowEndDate.
	 */
	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public Collection<FlowInstanceDTO> getHistory() {
		return history;
	}

	public void setHistory(Collection<FlowInstanceDTO> history) {
		this.history = history;
	}

	public WorkItemDTO getCurrentWorkItem() {
		return currentWorkItem;
	}

	public void setCurrentWorkItem(WorkItemDTO currentWorkItem) {
		this.currentWorkItem = currentWorkItem;
	}

	public Set<ActivityStartDateDTO> getActivityStartDates() {
		return activityStartDates;
	}

	public void setActivityStartDates(Set<ActivityStartDateDTO> activityStartDates) {
		this.activityStartDates = activityStartDates;
	}

	/**
	 * Assigns the key here, so every instance made with new starts with a non-null id; setId can
	 * still replace it, null included.
	 */
	public FlowInstanceDTO() {
		id = new FlowInstanceID();
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setComment(Boolean comment) {
		this.comment = comment;
	}

	public Boolean getComment() {

		return this.comment;
	}

	public void setComentariosN(Collection<FlowInstanceDTO> comentariosN) {
		this.comentariosN = comentariosN;
	}

	public Collection<FlowInstanceDTO> getComentariosN() {

		return this.comentariosN;
	}

	public void setComentariosL(Collection<FlowInstanceDTO> comentariosL) {
		this.comentariosL = comentariosL;
	}

	public Collection<FlowInstanceDTO> getComentariosL() {

		return this.comentariosL;
	}

	public Long getNumNewComent() {

		return numNewComent;
	}

	public void setNumNewComent(Long numNewComent) {
		this.numNewComent = numNewComent;
	}

	public Long getNumReadComent() {

		return numReadComent;
	}

	public void setNumReadComent(Long numReadComent) {
		this.numReadComent = numReadComent;
	}

	public Collection<WorkItemDTO> getComentariosWN() {
		return this.comentariosWN;
	}

	public void setComentariosWN(Collection<WorkItemDTO> comentariosWN) {
		this.comentariosWN = comentariosWN;
	}

	public Boolean getCommentNew() {

		return this.commentNew;
	}

	public void setCommentNew(Boolean commentNew) {
		this.commentNew = commentNew;
	}

	public Boolean getCommentRead() {

		return this.commentRead;
	}

	public void setCommentRead(Boolean commentRead) {
		this.commentRead = commentRead;
	}

	public Collection<WorkItemDTO> getComentariosWL() {
		return this.comentariosWL;
	}

	public void setComentariosWL(Collection<WorkItemDTO> comentariosWL) {
		this.comentariosWL = comentariosWL;
	}

	public PaginacionEST<WorkItemDTO> getPaginacionNewEST() {

		return this.paginacionNewEST;
	}

	public void setPaginacionNewEST(PaginacionEST<WorkItemDTO> paginacionNewEST) {

		this.paginacionNewEST = paginacionNewEST;
	}

	public PaginacionEST<WorkItemDTO> getPaginacionReadEST() {

		return this.paginacionReadEST;
	}

	public void setPaginacionReadEST(PaginacionEST<WorkItemDTO> paginacionReadEST) {

		this.paginacionReadEST = paginacionReadEST;
	}

	public Set<WorkItemDTO> getHistoricalWorklist() {
		return historicalWorklist;
	}

	public void setHistoricalWorklist(Set<WorkItemDTO> historicalWorklist) {
		this.historicalWorklist = historicalWorklist;
	}

	public PaginacionEST<WorkItemDTO> getCurrentComments() {
		return currentComments;
	}

	public void setCurrentComments(PaginacionEST<WorkItemDTO> currentComments) {
		this.currentComments = currentComments;
	}

	public Set<WorkItemDTO> getTracings() {
		return tracings;
	}

	public void setTracings(Set<WorkItemDTO> tracings) {
		this.tracings = tracings;
	}

	public Boolean getShowOnMonitorList() {
		return showOnMonitorList;
	}

	public void setShowOnMonitorList(Boolean showOnMonitorList) {
		this.showOnMonitorList = showOnMonitorList;
	}

	public Boolean getFileRequired() {
		return fileRequired;
	}

	public void setFileRequired(Boolean fileRequired) {
		this.fileRequired = fileRequired;
	}

	public Set<RelatedFlowInstanceDTO> getRelEntities() {
		return relEntities;
	}

	public void setRelEntities(Set<RelatedFlowInstanceDTO> relEntities) {
		this.relEntities = relEntities;
	}

	/**
	 * Equal only when both keys are non-null, both process codes are non-null and equal, and the
	 * company ids and flow ids match under Objects.equals. An instance with no id or no process
	 * code never equals anything, even another instance of the same flow.
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj instanceof FlowInstanceDTO) {
			FlowInstanceDTO flowInstanceDTO = (FlowInstanceDTO) obj;
			if (flowInstanceDTO.getId() != null && this.getId() != null && flowInstanceDTO.getId().getProcessCode() != null
					&& this.getId().getProcessCode() != null && Objects.equals(flowInstanceDTO.getId().getCompanyId(), this.getId().getCompanyId())
					&& Objects.equals(flowInstanceDTO.getId().getFlowId(), this.getId().getFlowId())
					&& flowInstanceDTO.getId().getProcessCode().equals(this.getId().getProcessCode())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Folds the superclass hash with the process code, company id and flow id in that order, using
	 * multiplier 17, with nulls counting as 0. For superclass hash h and part hashes p, c and f,
	 * the result is 4913*h + 289*p + 17*c + f, wrapping on int overflow.
	 */
	@Override
	public int hashCode() {
		int prime = 17;
		int result = super.hashCode();

		if (id == null) {
			// With no key, the result is 17 times the superclass hash.
			result = prime * result + 0;
		} else {
			result = prime * result + (id.getProcessCode() == null ? 0 : id.getProcessCode().hashCode());
			result = prime * result + (id.getCompanyId() == null ? 0 : id.getCompanyId().hashCode());
			result = prime * result + (id.getFlowId() == null ? 0 : id.getFlowId().hashCode());
		}
		return result;
	}

	public String getFileRequiredText() {
		return fileRequiredText;
	}

	public void setFileRequiredText(String fileRequiredText) {
		this.fileRequiredText = fileRequiredText;
	}

	public Set<WorkItemDataDTO> getWorklistData() {
		return worklistData;
	}

	public void setWorklistData(Set<WorkItemDataDTO> worklistData) {
		this.worklistData = worklistData;
	}

}
