/*
 * Carries one historic flow instance as a CatalogDTO keyed by a composite HistoricFlowInstanceID.
 * Persisted fields hold the dates, participants, flow, work lists and related entities. Many
 * fields marked @NotPersistentField hold comment collections, counters and paging holders that
 * callers fill for display. The constructor creates an empty id, so its parts can be set on
 * getId() at once. getProcessStatus derives the status from flowEndDate on every call, and equals
 * and hashCode rest on the id's processCode, companyId and flowId.
 */
package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.annotations.INRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.structure.PaginacionEST;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricFlowInstanceID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

public class HistoricFlowInstanceDTO extends CatalogDTO<UserDto> {

    @IdField
    private HistoricFlowInstanceID id;
    /**
     * Boxed Integer, so it may be null; nothing in this class sets it apart from its setter.
     */
    private Integer systemId;
    private Timestamp flowStartDate;
    /**
     * Only this date decides getProcessStatus: null means OPEN, any value means CLOSE.
     */
    private Timestamp flowEndDate;

    /**
     * Kept apart from initiatorParticipant: setting the id does not change the object, nor the
     * reverse, so callers keep the two in step.
     */
    private Long initiatorParticipantId;
    private Long finisherParticipantId;
    
    /**
     * A Long apart from flowEndDate; no code here links the two, and getProcessStatus never reads
     * it.
     */
    private Long endTime;

    private FlowDTO flow;
    private ParticipantDTO initiatorParticipant;

    /**
     * Not persisted; whatever is stored here is overwritten by getProcessStatus, so
     * setProcessStatus has no lasting effect on what the getter returns.
     */
    @NotPersistentField
    private String processStatus;
    /**
     * Starts as Boolean.FALSE rather than null, so getComment only returns null after
     * setComment(null); commentNew and commentRead follow the same rule.
     */
    @NotPersistentField
    private Boolean comment = Boolean.FALSE;
    /**
     * comentariosN and comentariosL hold whole HistoricFlowInstanceDTO objects, while
     * comentariosWN and comentariosWL hold HistoricWorkItemDTO; none of the four is filled inside
     * this class.
     */
    @NotPersistentField
    private Collection<HistoricFlowInstanceDTO> comentariosN;
    @NotPersistentField
    private Collection<HistoricFlowInstanceDTO> comentariosL;    
    /**
     * numNewComent and numReadComent are plain counts set by callers, not computed from the
     * comment collections, so they can disagree with those collections' sizes.
     */
    @NotPersistentField
    private Long numNewComent;
    @NotPersistentField
    private Long numReadComent;
    @NotPersistentField
    private Collection<HistoricWorkItemDTO> comentariosWN;
    @NotPersistentField
    private Collection<HistoricWorkItemDTO> comentariosWL;    
    @NotPersistentField
    private Boolean commentNew = Boolean.FALSE;
    @NotPersistentField
    private Boolean commentRead = Boolean.FALSE;
    private HistoricWorkItemDTO currentWorkItem;
    /**
     * paginacionNewEST, paginacionReadEST and currentComments all page HistoricWorkItemDTO and are
     * not persisted; each is only a holder filled by callers.
     */
    @NotPersistentField
    private PaginacionEST<HistoricWorkItemDTO> paginacionNewEST;
    @NotPersistentField
    private PaginacionEST<HistoricWorkItemDTO> paginacionReadEST;
    @NotPersistentField
    private PaginacionEST<HistoricWorkItemDTO> currentComments;
    @NotPersistentField
    private Set<HistoricWorkItemDTO> tracings;

    // lista de tareas (actividades ejecutadas) del proceso.
    private Set<HistoricWorkItemDTO> worklist;

    /**
     * Holds HistoricFlowInstanceEntityDTO rows, each of which carries only its own composite id.
     */
    private Set<HistoricFlowInstanceEntityDTO> entities;

    @INRestriction(field = "id.flowId")
    private Collection<Long> flowsIds;

    // flujos en instancia relacionados con este proceso
    private Collection<HistoricFlowInstanceDTO> history;

    // La lista de fechas de inicio de las actividades
    // del flujo actual.
    private Set<HistoricActivityStartDateDTO> activityStartDates;

    // lista historica de actividades del flujo
    private Set<HistoricWorkItemDTO> historicalWorklist;

    /**
     * showOnMonitorList, fileRequired and taskConfirmed are boxed Booleans with no default, so
     * they stay null until set and callers must check before unboxing.
     */
    private Boolean showOnMonitorList;

    private Boolean fileRequired;

    private Boolean taskConfirmed;

    public Boolean getTaskConfirmed() {
        return taskConfirmed;
    }

    public void setTaskConfirmed(Boolean taskConfirmed) {
        this.taskConfirmed = taskConfirmed;
    }

    /**
     * Returns worklistData, whose items are HistoricWorkItemDataDTO rather than the
     * HistoricWorkItemDTO held in worklist; the two sets are separate.
     */
    public Set<HistoricWorkItemDataDTO> getWorklistData() {
        return worklistData;
    }

    public void setWorklistData(Set<HistoricWorkItemDataDTO> worklistData) {
        this.worklistData = worklistData;
    }

    /**
     * Declared below its accessors, which Java allows; it is persisted like worklist.
     */
    private Set<HistoricWorkItemDataDTO> worklistData;

    /**
     * Overrides the CatalogDTO accessor with the narrower HistoricFlowInstanceID type.
     */
    @Override
    public HistoricFlowInstanceID getId() {
        return id;
    }

    /**
     * Replaces the id the constructor made; passing null makes equals return false and hashCode
     * take its null branch.
     */
    public void setId(HistoricFlowInstanceID id) {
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

    public Set<HistoricWorkItemDTO> getWorklist() {
        return worklist;
    }

    public void setWorklist(Set<HistoricWorkItemDTO> worklist) {
        this.worklist = worklist;
    }

    public FlowDTO getFlow() {
        return flow;
    }

    public void setFlow(FlowDTO flow) {
        this.flow = flow;
    }

    /**
     * Obtiene el participante que inicio el flujo
     */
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

    public Set<HistoricFlowInstanceEntityDTO> getEntities() {
        return entities;
    }

    public void setEntities(Set<HistoricFlowInstanceEntityDTO> entities) {
        this.entities = entities;
    }

    /**
     * Recomputes the status on each call and writes it into processStatus before returning it. For
     * example, with flowEndDate null it returns FlowInstanceStatus.OPEN's abbreviation, and once
     * any end date is set it returns CLOSE's.
     */
    public String getProcessStatus() {
        if (getFlowEndDate() == null) {
            processStatus = FlowInstanceStatus.OPEN.getStatusAbbreviation();
        } else {
            processStatus = FlowInstanceStatus.CLOSE.getStatusAbbreviation();
        }
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public Collection<HistoricFlowInstanceDTO> getHistory() {
        return history;
    }

    public void setHistory(Collection<HistoricFlowInstanceDTO> history) {
        this.history = history;
    }

    public HistoricWorkItemDTO getCurrentWorkItem() {
        return currentWorkItem;
    }

    public void setCurrentWorkItem(HistoricWorkItemDTO currentWorkItem) {
        this.currentWorkItem = currentWorkItem;
    }

    public Set<HistoricActivityStartDateDTO> getActivityStartDates() {
        return activityStartDates;
    }

    public void setActivityStartDates(Set<HistoricActivityStartDateDTO> activityStartDates) {
        this.activityStartDates = activityStartDates;
    }

    /**
     * Creates the empty composite id here, so getId() is not null on a new instance and its parts
     * can be set without calling setId first.
     */
    public HistoricFlowInstanceDTO() {
        this.id = new HistoricFlowInstanceID();
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
    
    public void setComment(Boolean comment){
        this.comment = comment;
    }
    
    public Boolean getComment(){
        return comment;
    }
    
    public void setComentariosN(Collection<HistoricFlowInstanceDTO> comentariosN){
        this.comentariosN = comentariosN;
    }
    
    public Collection<HistoricFlowInstanceDTO> getComentariosN(){
        return comentariosN;
    }    

    public void setComentariosL(Collection<HistoricFlowInstanceDTO> comentariosL){
        this.comentariosL = comentariosL;
    }
    
    public Collection<HistoricFlowInstanceDTO> getComentariosL(){
        return comentariosL;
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
    
    public Collection<HistoricWorkItemDTO> getComentariosWN() {
        return comentariosWN;
    }
    
    public void setComentariosWN(Collection<HistoricWorkItemDTO> comentariosWN) {
        this.comentariosWN = comentariosWN;
    }
    
    public Boolean getCommentNew() {
        return commentNew;
    }
    
    public void setCommentNew(Boolean commentNew) {
        this.commentNew = commentNew;
    }
    
    public Boolean getCommentRead() {
        return commentRead;
    }
    
    public void setCommentRead(Boolean commentRead) {
        this.commentRead = commentRead;
    }

    public Collection<HistoricWorkItemDTO> getComentariosWL() {
        return comentariosWL;
    }

    public void setComentariosWL(Collection<HistoricWorkItemDTO> comentariosWL) {
        this.comentariosWL = comentariosWL;
    }
    
    public PaginacionEST<HistoricWorkItemDTO> getPaginacionNewEST() {
        return paginacionNewEST;
    }
    
    public void setPaginacionNewEST(PaginacionEST<HistoricWorkItemDTO> paginacionNewEST) {
        this.paginacionNewEST = paginacionNewEST;
    }
    
    public PaginacionEST<HistoricWorkItemDTO> getPaginacionReadEST() {
        return paginacionReadEST;
    }
    
    public void setPaginacionReadEST(PaginacionEST<HistoricWorkItemDTO> paginacionReadEST) {
        this.paginacionReadEST = paginacionReadEST;
    }

    public Set<HistoricWorkItemDTO> getHistoricalWorklist() {
        return historicalWorklist;
    }

    public void setHistoricalWorklist(Set<HistoricWorkItemDTO> historicalWorklist) {
        this.historicalWorklist = historicalWorklist;
    }

    public PaginacionEST<HistoricWorkItemDTO> getCurrentComments() {
        return currentComments;
    }

    public void setCurrentComments(PaginacionEST<HistoricWorkItemDTO> currentComments) {
        this.currentComments = currentComments;
    }

    public Set<HistoricWorkItemDTO> getTracings() {
        return tracings;
    }

    public void setTracings(Set<HistoricWorkItemDTO> tracings) {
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

    /**
     * Only another HistoricFlowInstanceDTO can be equal; any other type, or null, gives false.
     */
    @Override
    public boolean equals(Object anObject) {
        if (anObject instanceof HistoricFlowInstanceDTO) {
            HistoricFlowInstanceDTO toCompare = (HistoricFlowInstanceDTO) anObject;
            // Both ids and both processCodes must be non-null, or the result is false. companyId
            // and flowId go through Objects.equals, so two nulls count as a match, while
            // processCode uses equals directly after the null checks.
            if (toCompare.getId() != null
                    && this.getId() != null
                    && toCompare.getId().getProcessCode() != null
                    && this.getId().getProcessCode() != null
                    && Objects.equals(toCompare.getId().getCompanyId(), this.getId().getCompanyId())
                    && Objects.equals(toCompare.getId().getFlowId(), this.getId().getFlowId())
                    && toCompare.getId().getProcessCode().equals(this.getId().getProcessCode())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Folds in super.hashCode() and then the three id parts with prime 31, using 0 for any null
     * part. With super hash h and part hashes p, c and f, the result is ((31h + p) * 31 + c) * 31
     * + f.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // With no id, the result is just 31 * super.hashCode(), since 0 is added.
        if (this.id == null) {
            result = prime * result + 0;
        } else {
            result = prime * result + ((this.id.getProcessCode() == null) ? 0 : this.id.getProcessCode().hashCode());
            result = prime * result + ((this.id.getCompanyId() == null) ? 0 : this.id.getCompanyId().hashCode());
            result = prime * result + ((this.id.getFlowId() == null) ? 0 : this.id.getFlowId().hashCode());
        }
        return result;
    }

}
