package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.structure.PaginacionEST;
import ec.com.kruger.workflow.dto.OptionDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricFlowInstanceDataID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;

/**
 * Flattened historic view of a flow instance, with user name and email, filter data, paging state
 * and tracing state, for listing and monitoring. It has no equals or hashCode of its own, so
 * whatever CatalogDTO defines is used.
 */
public class HistoricFlowInstanceDataDTO extends CatalogDTO<UserDto>  {

    /**
     * Atributo que representa el ID del flujo
     */
    private HistoricFlowInstanceDataID id;    
    /**
     * Atributo que representa la fecha de inicio del flujo
     */
    private Timestamp flowStartDate;
    /**
     * Atributo que representa la fecha de finalizacion del flujo
     */
    private Timestamp flowEndDate;
    /**
     * Atributo que representa el participante que inicio el flujo
     */
    private Long initiatorParticipantId;

    /**
     * Kept with the stored fields, not marked NotPersistentField.
     */
    private String filterName;
    
    /**
     * Kept with the stored fields, not marked NotPersistentField.
     */
    private Long flowTypeValueId;
    /**
     * Atributo que representa el nombre completo del usuario
     */
    private String userCompleteName;
    /**
     * Atributo que representa la direccion de correo electronico del usuario
     */
    private String userEmail;
    
    /**
     * Holds HistoricWorkItemDataDTO items, while historicalWorklist below holds
     * HistoricWorkItemDTO items; the two sets are never synchronised here.
     */
    private Set<HistoricWorkItemDataDTO> worklist;
    
    private Set<HistoricWorkItemDTO> historicalWorklist;
       
    private Set<HistoricFlowInstanceEntityDTO> entities;
    
    /**
     * Parent flow id kept as a plain Long with no check against any other instance.
     */
    private Long flowParentId;
        
    private Boolean showOnMonitorList;
    
    /**
     * Stored as a Long with no range check in this class.
     */
    private Long tracingFeedRate;
    
    /**
     * View-only list of other instances of the same type, filled by whoever builds this view.
     */
    @NotPersistentField
    private Collection<HistoricFlowInstanceDataDTO> history;
    
    @NotPersistentField
    private String processStatus;
    
    /**
     * View-only, kept apart from history so related instances can be paged on their own through
     * currentPagedHistoriesRelated.
     */
    @NotPersistentField
    private Collection<HistoricFlowInstanceDataDTO> historyRelated;
    
    /**
     * Starts FALSE rather than null, like commentNew and commentRead, so reading it needs no null
     * check before a setter runs.
     */
    @NotPersistentField
    private Boolean comment = Boolean.FALSE;
    
    @NotPersistentField
    private Collection<HistoricFlowInstanceDataDTO> comentariosN;
    
    @NotPersistentField
    private Collection<HistoricFlowInstanceDataDTO> comentariosL;
    
    @NotPersistentField
    private Long numNewComent;
    
    @NotPersistentField
    private Long numReadComent;
    
    @NotPersistentField
    private Collection<HistoricWorkItemDataDTO> comentariosWN;
    
    @NotPersistentField
    private Collection<HistoricWorkItemDataDTO> comentariosWL;
    
    @NotPersistentField
    private Boolean commentNew = Boolean.FALSE;
    
    @NotPersistentField
    private Boolean commentRead = Boolean.FALSE;
    
    private HistoricWorkItemDataDTO currentWorkItem;
    
    /**
     * The three paging holders hold HistoricWorkItemDTO items, while comentariosWN and
     * comentariosWL hold HistoricWorkItemDataDTO items.
     */
    @NotPersistentField
    private PaginacionEST<HistoricWorkItemDTO> paginacionNewEST;
    
    @NotPersistentField
    private PaginacionEST<HistoricWorkItemDTO> paginacionReadEST;
    
    @NotPersistentField
    private PaginacionEST<HistoricWorkItemDTO> currentComments;
    
    @NotPersistentField
    private Collection<HistoricWorkItemDataDTO> currentPagedHistories;
    
    @NotPersistentField
    private Collection<HistoricWorkItemDataDTO> currentPagedHistoriesRelated;
    
    /**
     * View-only count that is only set from outside; this class never derives it from the
     * worklist.
     */
    @NotPersistentField
    private Long alertTaskTotal;
    
    @NotPersistentField
    private OptionDTO option;
    
    /**
     * Boxed Boolean with no default, so it is null until set, unlike the comment flags above.
     */
    @NotPersistentField
    private Boolean hasTracing;
    
    @NotPersistentField
    private Collection<HistoricWorkItemDTO> tracingList;
    
    /**
     * View-only; not checked against tracingList, so it may hold an item that is not in that list.
     */
    @NotPersistentField
    private HistoricWorkItemDTO currentTracing;
    
//------------------------------------------------------------------------------------------------
//Metodos de acceso
//------------------------------------------------------------------------------------------------
    /**
     * @return el atributo id
     */
    @Override
    public HistoricFlowInstanceDataID getId() {
        return id;
    }

    /**
     * @param id el valor de id a establecer
     */
    public void setId(HistoricFlowInstanceDataID id) {
        this.id = id;
    }

    /**
     * @return el atributo flowStartDate
     */
    public Timestamp getFlowStartDate() {
        return flowStartDate;
    }

    /**
     * @param flowStartDate el valor de flowStartDate a establecer
     */
    public void setFlowStartDate(Timestamp flowStartDate) {
        this.flowStartDate = flowStartDate;
    }

    /**
     * @return el atributo flowEndDate
     */
    public Timestamp getFlowEndDate() {
        return flowEndDate;
    }

    /**
     * @param flowEndDate el valor de flowEndDate a establecer
     */
    public void setFlowEndDate(Timestamp flowEndDate) {
        this.flowEndDate = flowEndDate;
    }

    /**
     * @return el atributo initiatorParticipantId
     */
    public Long getInitiatorParticipantId() {
        return initiatorParticipantId;
    }

    /**
     * @param initiatorParticipantId el valor de initiatorParticipantId a establecer
     */
    public void setInitiatorParticipantId(Long initiatorParticipantId) {
        this.initiatorParticipantId = initiatorParticipantId;
    }

    /**
     * @return el atributo filterName
     */
    public String getFilterName() {
        return filterName;
    }

    /**
     * @param filterName el valor de filterName a establecer
     */
    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }    
    
    /**
     * @return el atributo userCompleteName
     */
    public String getUserCompleteName() {
        return userCompleteName;
    }

    /**
     * @param userCompleteName el valor de userCompleteName a establecer
     */
    public void setUserCompleteName(String userCompleteName) {
        this.userCompleteName = userCompleteName;
    }

    /**
     * @return el atributo userEmail
     */
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * @param userEmail el valor de userEmail a establecer
     */
    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
    
    /**
     * @return el atributo worklist
     */
    public Set<HistoricWorkItemDataDTO> getWorklist() {
        return worklist;
    }

    public void setWorklist(Set<HistoricWorkItemDataDTO> worklist) {
        this.worklist = worklist;
    }
    
    /**
     * @return el estado del proceso segun la fecha de finalizacion del flujo
     */
    public String getProcessStatus() {
        if (getFlowEndDate() == null) {
            this.processStatus = FlowInstanceStatus.OPEN.getStatusAbbreviation();
        } else {
            this.processStatus = FlowInstanceStatus.CLOSE.getStatusAbbreviation();
        }
        return processStatus;
    }
    
    /**
     * Only changes the field; the next getProcessStatus call replaces it with the value derived
     * from flowEndDate.
     */
    public void setProcessStatus(String processStatus){
        this.processStatus = processStatus;
    }
    
    public Boolean getComment(){
        return comment;
    }
    
    public void setComment(Boolean comment){
        this.comment = comment;
    }
    
    public Collection<HistoricFlowInstanceDataDTO> getComentariosN(){
        return comentariosN;
    }
    
    public void setComentariosN(Collection<HistoricFlowInstanceDataDTO> comentariosN){
        this.comentariosN = comentariosN;
    }
    
    public Collection<HistoricFlowInstanceDataDTO> getComentariosL(){
        return comentariosL;
    }
    
    public void setComentariosL(Collection<HistoricFlowInstanceDataDTO> comentariosL){
        this.comentariosL = comentariosL;
    }
    
    public Long getNumNewComent(){
        return numNewComent;
    }
    
    public void setNumNewComent(Long numNewComent){
        this.numNewComent = numNewComent;
    }

    public Long getNumReadComent(){
        return numReadComent;
    }
    
    public void setNumReadComent(Long numReadComent){
        this.numReadComent = numReadComent;
    }
    
    public Collection<HistoricWorkItemDataDTO> getComentariosWN(){
        return comentariosWN;
    }
    
    public void setComentariosWN(Collection<HistoricWorkItemDataDTO> comentariosWN){
        this.comentariosWN = comentariosWN;
    }
    
    public Collection<HistoricWorkItemDataDTO> getComentariosWL(){
        return comentariosWL;
    }
    
    public void setComentariosWL(Collection<HistoricWorkItemDataDTO> comentariosWL){
        this.comentariosWL = comentariosWL;
    }
    
    public Boolean getCommentNew(){
        return commentNew;
    }
    
    public void setCommentNew(Boolean commentNew){
        this.commentNew = commentNew;
    }
    
    public Boolean getCommentRead(){
        return commentRead;
    }
    
    public void setCommentRead(Boolean commentRead){
        this.commentRead = commentRead;
    }
    
    public HistoricWorkItemDataDTO getCurrentWorkItem() {
        return currentWorkItem;
    }
    
    public void setCurrentWorkItem(HistoricWorkItemDataDTO currentWorkItem) {
        this.currentWorkItem = currentWorkItem;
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
    
    public PaginacionEST<HistoricWorkItemDTO> getCurrentComments() {
        return currentComments;
    }

    public void setCurrentComments(PaginacionEST<HistoricWorkItemDTO> currentComments) {
        this.currentComments = currentComments;
    }   
    
    /**
     * @return el atributo history
     */
    public Collection<HistoricFlowInstanceDataDTO> getHistory() {
        return history;
    }

    /**
     * @param history el valor de history a establecer
     */
    public void setHistory(Collection<HistoricFlowInstanceDataDTO> history) {
        this.history = history;
    }
    
    public Set<HistoricFlowInstanceEntityDTO> getEntities() {
        return entities;
    }

    public void setEntities(Set<HistoricFlowInstanceEntityDTO> entities) {
        this.entities = entities;
    }

    /**
     * @return el atributo flowTypeValueId
     */
    public Long getFlowTypeValueId() {
        return flowTypeValueId;
    }

    /**
     * @param flowTypeValueId el valor de flowTypeValueId a establecer
     */
    public void setFlowTypeValueId(Long flowTypeValueId) {
        this.flowTypeValueId = flowTypeValueId;
    }

    /**
     * @return el atributo historicalWorklist
     */
    public Set<HistoricWorkItemDTO> getHistoricalWorklist() {
        return historicalWorklist;
    }

    /**
     * @param historicalWorklist el valor de historicalWorklist a establecer
     */
    public void setHistoricalWorklist(Set<HistoricWorkItemDTO> historicalWorklist) {
        this.historicalWorklist = historicalWorklist;
    }

    /**
     * @return el atributo alertTaskTotal
     */
    public Long getAlertTaskTotal() {
        return alertTaskTotal;
    }

    /**
     * @param alertTaskTotal el valor de alertTaskTotal a establecer
     */
    public void setAlertTaskTotal(Long alertTaskTotal) {
        this.alertTaskTotal = alertTaskTotal;
    }

    /**
     * @return el atributo currentPagedHistories
     */
    public Collection<HistoricWorkItemDataDTO> getCurrentPagedHistories() {
        return currentPagedHistories;
    }

    /**
     * @param currentPagedHistories el valor de currentPagedHistories a establecer
     */
    public void setCurrentPagedHistories(Collection<HistoricWorkItemDataDTO> currentPagedHistories) {
        this.currentPagedHistories = currentPagedHistories;
    }

    /**
     * @return el atributo flowParentId
     */
    public Long getFlowParentId() {
        return flowParentId;
    }

    /**
     * @param flowParentId el valor de flowParentId a establecer
     */
    public void setFlowParentId(Long flowParentId) {
        this.flowParentId = flowParentId;
    }

    /**
     * @return el atributo option
     */
    public OptionDTO getOption() {
        return option;
    }

    /**
     * @param option el valor de option a establecer
     */
    public void setOption(OptionDTO option) {
        this.option = option;
    }

    /**
     * @return el atributo hasTracing
     */
    public Boolean getHasTracing() {
        return hasTracing;
    }

    /**
     * @param hasTracing el valor de hasTracing a establecer
     */
    public void setHasTracing(Boolean hasTracing) {
        this.hasTracing = hasTracing;
    }

    /**
     * @return el atributo currentTracing
     */
    public HistoricWorkItemDTO getCurrentTracing() {
        return currentTracing;
    }

    /**
     * @param currentTracing el valor de currentTracing a establecer
     */
    public void setCurrentTracing(HistoricWorkItemDTO currentTracing) {
        this.currentTracing = currentTracing;
    }

    /**
     * @return el atributo tracingList
     */
    public Collection<HistoricWorkItemDTO> getTracingList() {
        return tracingList;
    }

    /**
     * @param tracingList el valor de tracingList a establecer
     */
    public void setTracingList(Collection<HistoricWorkItemDTO> tracingList) {
        this.tracingList = tracingList;
    }

    public Long getTracingFeedRate() {
        return tracingFeedRate;
    }

    public void setTracingFeedRate(Long tracingFeedRate) {
        this.tracingFeedRate = tracingFeedRate;
    }

    public Boolean getShowOnMonitorList() {
        return showOnMonitorList;
    }

    public void setShowOnMonitorList(Boolean showOnMonitorList) {
        this.showOnMonitorList = showOnMonitorList;
    }

    public Collection<HistoricFlowInstanceDataDTO> getHistoryRelated() {
        return historyRelated;
    }

    public void setHistoryRelated(Collection<HistoricFlowInstanceDataDTO> historyRelated) {
        this.historyRelated = historyRelated;
    }

    public Collection<HistoricWorkItemDataDTO> getCurrentPagedHistoriesRelated() {
        return currentPagedHistoriesRelated;
    }

    public void setCurrentPagedHistoriesRelated(Collection<HistoricWorkItemDataDTO> currentPagedHistoriesRelated) {
        this.currentPagedHistoriesRelated = currentPagedHistoriesRelated;
    }
    
}
