/*
 * Sends and tracks comments as workflow work items. sendProcessComment packs the cases, title,
 * text, author and participants type into a data-key structure, makes one assignment per recipient
 * and runs the engine's current action with work item type COMMENT. When no recipients are given,
 * it uses every distinct participant of the current process codes instead. sendProcessReadComment
 * first finalizes the open COMMENT work items of the same transition and process code that belong
 * to the recipients and are not the current item, then sends the comment. buildProcessComment
 * produces the context that both send methods use. The finders and countComments build query
 * templates for the participant and comments persistence collaborators, all of which are injected
 * through setters.
 */
package ec.com.kruger.workflow.business.comments;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.workflow.business.IParticipantBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.IWorkflowEngineBusiness;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.business.worklist.IWorkItemBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantsCommentsDataDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.persistence.ICommentsPersistence;
import ec.com.smx.framework.common.util.dto.Duplex;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Título: CommentsBusiness. </p>
 * <p>
 * Descripción: Permite crear y gestionar los comentarios. </p>
 */
public class CommentsBusiness implements ICommentsBusiness{
    /**
     * These collaborators are only assigned through the setters below and are never created here,
     * so each must be set before any method that uses it runs.
     */
    private IWorkflowEngineBusiness workflowEngineBusiness;
    private IWorkItemBusiness workItemBusiness;
    private IParticipantBusiness participantBusiness;
    private ICommentsPersistence commentsPersistence;

    /**
     * @return the commentsPersistence
     */
    public ICommentsPersistence getCommentsPersistence() {
        return commentsPersistence;
    }

    /**
     * @param commentsPersistence the commentsPersistence to set
     */
    public void setCommentsPersistence(ICommentsPersistence commentsPersistence) {
        this.commentsPersistence = commentsPersistence;
    }

    /**
     * @return the participantBusiness
     */
    public IParticipantBusiness getParticipantBusiness() {
        return participantBusiness;
    }

    /**
     * @param participantBusiness the participantBusiness to set
     */
    public void setParticipantBusiness(IParticipantBusiness participantBusiness) {
        this.participantBusiness = participantBusiness;
    }

    /**
     * @return the workItemBusiness
     */
    public IWorkItemBusiness getWorkItemBusiness() {
        return workItemBusiness;
    }

    /**
     * @param workItemBusiness the workItemBusiness to set
     */
    public void setWorkItemBusiness(IWorkItemBusiness workItemBusiness) {
        this.workItemBusiness = workItemBusiness;
    }        
           
    /**
     * @return {@link #workflowEngineBusiness}
     */
    public IWorkflowEngineBusiness getWorkflowEngineBusiness() {
        return workflowEngineBusiness;
    }

    /**
     * @param workflowEngineBusiness workflowEngineBusiness.
     */
    public void setWorkflowEngineBusiness(IWorkflowEngineBusiness workflowEngineBusiness) {
        this.workflowEngineBusiness = workflowEngineBusiness;
    }
    
    @Override
    public void sendProcessComment(IProcessContext processContext, String title, String comment, String author, Set<ParticipantDTO> to, WorkflowComments.WorkflowParticipantsCommentsType participantsType) throws WorkflowException {
        Collection<ParticipantDTO> participants;
        try {
            WorkflowLogger.LOG.info("processContext.getCurrentAction(), {}", processContext.getCurrentAction());
            
            // Explicit recipients take priority. A null or empty `to` falls back to every distinct
            // participant of the context's current process codes within the flow's company.
            if (CollectionUtils.isNotEmpty(to)) {
                participants = to;
            } else {
                participants = getParticipantBusiness().findAllDistinctParticipantsByProcessCodes(processContext.getCurrentFlow().getId().getCompanyId(), processContext.getCurrentProcessCodes(), null);
            }
            
            // If no participants remain, nothing is sent: the engine is not called and the
            // context's assigned users are left untouched.
            if (CollectionUtils.isNotEmpty(participants)) {
                Collection<DataKeyValueDTO> valoresDataKey = new ArrayList<DataKeyValueDTO>(1);
                // The current process codes are joined into one value with the default separator,
                // so codes A and B become A, then the separator, then B.
                String casos = StringUtils.join(processContext.getCurrentProcessCodes(), WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR_LIST);
                valoresDataKey.add(new DataKeyValueDTO(WorkflowComments.CASES_LABEL, casos, Boolean.TRUE, Boolean.TRUE));
                valoresDataKey.add(new DataKeyValueDTO(WorkflowComments.TITLE_LABEL, title, Boolean.TRUE, Boolean.TRUE));
                valoresDataKey.add(new DataKeyValueDTO(WorkflowComments.COMMENT_LABEL, comment, Boolean.TRUE, Boolean.TRUE));
                valoresDataKey.add(new DataKeyValueDTO(WorkflowComments.AUTHOR_LABEL, author, Boolean.TRUE,Boolean.TRUE));
                valoresDataKey.add(new DataKeyValueDTO(WorkflowComments.PARTICIPANTS_TYPE, participantsType.getValue(), Boolean.FALSE, Boolean.TRUE));
                // One structure, carrying the comment text as its second argument, is shared by
                // every recipient's assignment and is also passed to the engine.
                DataKeyStructureDTO estructuraDataKey = new DataKeyStructureDTO(valoresDataKey, comment);
                Collection<IAssignmentDataId> assignmentsDataId = new ArrayList<IAssignmentDataId>(participants.size());

                for(ParticipantDTO participant: participants){
                    // Each participant gets its own assignment keyed by its participant id, so the
                    // engine receives exactly one assignment per recipient.
                    assignmentsDataId.add(WorkflowFactory.getAssignmentParticipantId(participant.getId().getParticipantId(), estructuraDataKey));                   
                }
                WorkflowLogger.LOG.info("participantes en el flujo : {}", assignmentsDataId.size());
                // The assignments and the COMMENT work item type are stored on the context before
                // execute, which receives that same context.
                processContext.setAssignmentsDataId(assignmentsDataId);
                processContext.setTypeWorkItemId(WorkflowWorkItemType.COMMENT);
                // The engine runs the context's current action with the shared data-key structure
                // and the context's assigned time.
                workflowEngineBusiness.execute(processContext, null, processContext.getCurrentAction(), estructuraDataKey, null, null, null, processContext.getAssignedTime());
                //Guarda los participantes al contexto
                processContext.setUsersAssigned(CollectionUtils.collect(participants, new GetInvokerTransformer("participantUser")));
            }            
        } catch (WorkflowException e) {
            // A WorkflowException is rethrown as it is, while any other exception is wrapped in
            // one.
            throw e;
        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally{
            // The finally block only clears local variables and has no effect on the outcome.
            participants = null;
            Collection<DataKeyValueDTO> valoresDataKey = null;
        }
    }

    @Override
    public IProcessContext buildProcessComment(Integer codigoCompania, UserDto usuarioActual, WorkItemDTO workItemDTO)   throws WorkflowException {
        try {
            // Without a work item, a fresh context is built for the comment flow. With one, the
            // context is rebuilt from the work item's flow id, process code and work item id.
            if (workItemDTO == null) {
                return workflowEngineBusiness.buildProcessContext(codigoCompania, WorkflowConstants.WORKFLOW_SYSTEM_ID, 
                        WorkflowConstants.WORKFLOW_COMENTARIO, usuarioActual, true);
            }
            
            return workflowEngineBusiness.buildProcessContext(codigoCompania, WorkflowConstants.WORKFLOW_SYSTEM_ID, 
                    usuarioActual, workItemDTO.getFlowId(), workItemDTO.getProcessCode(), 
                    workItemDTO.getId().getWorkItemId(), true, true);
            
        } catch (WorkflowException e) {
            WorkflowLogger.LOG.error("Error", e);
            // The failure is logged and then wrapped in a new WorkflowException instead of being
            // rethrown as it is.
            throw new WorkflowException(e);
        }
    }
            
    @Override
    public void sendProcessReadComment(IProcessContext processContext, String titulo, String comentario, 
            String autor, Set<ParticipantDTO> to, WorkflowComments.WorkflowParticipantsCommentsType participantsType,  String currentUserId) 
            throws WorkflowException {
        try{

            // The current work item is left out: EQUAL_COMPARATOR on its id, with the third
            // argument (deny) true.
            CriteriaSearch in = new CriteriaSearch();
            in.addCriteriaSearchParameter(new CriteriaSearchParameter("id.workItemId", 
                    ComparatorTypeEnum.EQUAL_COMPARATOR, true, new Long[]{processContext.getCurrentWorkItem().getId().getWorkItemId()})); 
            // A null `to` leaves the IN list empty here. sendProcessComment, however, then falls
            // back to every participant of the process codes.
            in.addCriteriaSearchParameter(new CriteriaSearchParameter("ownerParticipantId", 
                    ComparatorTypeEnum.IN_COMPARATOR, to == null ? new Long[]{} : CollectionUtils.collect(to, new GetInvokerTransformer("id.participantId")).toArray(new Long[]{})));
            
            
            //Desasignar el comentario para el userFlow
            WorkItemDTO workItemSearchTemplate = new WorkItemDTO();
            // The search is limited to the current flow instance's company and the current work
            // item's transition.
            workItemSearchTemplate.getId().setCompanyId(processContext.getCurrentFlowInstance().getId().getCompanyId());
            workItemSearchTemplate.setTransitionId(processContext.getCurrentWorkItem().getTransitionId());
            // One criteria search holds both conditions: the recipients, not the current work item.
            workItemSearchTemplate.setCriteriaSearch(in);
            // Only open items, those without an activity end date, are selected for finalizing.
            workItemSearchTemplate.isNull("activityEndDate");
            workItemSearchTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.COMMENT);
            workItemSearchTemplate.setFlowInstance(new FlowInstanceDTO());
            // The process code is matched through the nested flow instance, which ties the search
            // to the case being commented.
            workItemSearchTemplate.getFlowInstance().getId().setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
            WorkflowLogger.LOG.info("1-------->>>>inicio");
            // The search runs before anything is sent, so the work items that sendProcessComment
            // creates below are never among those finalized.
            Collection<WorkItemDTO> workItems = getWorkItemBusiness().findWorkItem(workItemSearchTemplate);
            WorkflowLogger.LOG.info("2-------->>>>workItems_encontrados: {}", workItems);
            for (WorkItemDTO currentWorkItem : workItems) {
                WorkflowLogger.LOG.info("workitem: {}, participant: {}", currentWorkItem.getId().getWorkItemId(), currentWorkItem.getOwnerParticipantId());
                // Each matching item is finalized in the name of currentUserId.
                getWorkItemBusiness().finalizeWorkItem(currentWorkItem, currentUserId, null, false);   
            }
            // The same `to` set is passed on, so recipients whose open comments were just
            // finalized receive the new one.
            sendProcessComment(processContext, titulo, comentario, autor, to, participantsType);
                                               
        } catch (Exception e) {
            WorkflowLogger.LOG.info("------error--------");
            WorkflowLogger.LOG.error("Error: ", e);
            // Every exception is wrapped again, including a WorkflowException already raised by
            // sendProcessComment or the work item calls.
            throw new WorkflowException(e);
        }    
    }
    
    @Override
    public Collection<String> findProcessCodesReadComents(WorkItemDTO workItemDTO)  throws WorkflowException {
        return getCommentsPersistence().findProcessCodesReadComents(workItemDTO);
    }

    @Override
    public Collection<String> findProcessCodesNewComents(WorkItemDTO workItemDTO)  throws WorkflowException {
        return getCommentsPersistence().findProcessCodesNewComents(workItemDTO);    
    }
    
    @Override
    public ParticipantsCommentsDataDTO findParticipantsComments(Integer companyId, String commentProcessCode, Collection<String> processCodesCommented, String currentUserId, WorkflowComments.WorkflowParticipantsCommentsType participantsCommentsType) 
            throws WorkflowException {
        ParticipantsCommentsDataDTO participantsCommentsData = new ParticipantsCommentsDataDTO();
        //Buscar el participante actual del comentario
        Duplex<ParticipantDTO, Collection<ParticipantDTO>> participantsData = getParticipantBusiness().findDistinctParticipantsByProcessCodes(companyId, processCodesCommented, currentUserId);
        if (participantsCommentsData != null) {
            // The two halves of the Duplex are copied into the result as the current participant
            // and the full participant list.
            participantsCommentsData.setCurrentParticipant((ParticipantDTO) participantsData.getFirstObject());
            participantsCommentsData.setParticipants((Collection) participantsData.getSecondObject());
            
            //Buscar los usuarios con los que se realizo el comentario para colocarlos como selccionados
            if (WorkflowComments.WorkflowParticipantsCommentsType.GROUP.equals(participantsCommentsType) && 
                    StringUtils.isNotEmpty(commentProcessCode)) {
                // Only GROUP comments with a non-empty commentProcessCode preselect anyone. Those
                // are the participants of that comment process on the comment transition relation
                // code.
                Collection<ParticipantDTO> participantsProcess = getParticipantBusiness().findParticipantsByWorkItemData(companyId, Arrays.asList(commentProcessCode), Arrays.asList(WorkflowComments.COMMENT_TRANSITION_RELATION_CODE), null);
                if (CollectionUtils.isNotEmpty(participantsProcess)) {
                    // The LinkedHashSet drops repeated participant ids and keeps the order in
                    // which they were found.
                    participantsCommentsData.setSelectedParticipants(new LinkedHashSet<Long>(CollectionUtils.collect(participantsProcess, new GetInvokerTransformer("id.participantId"))));
                }
            }     
        }
        
        // When no selection applies, the result carries only the current participant and the
        // participant list.
        return participantsCommentsData;
    }

    @Override
    public Long countComments(Integer companyId, String currentProcessCode, String userId, RangeValue<Timestamp> starDateRange, String title, String content, WorkflowComments.WorkflowCommentsType commentsType) 
        throws WorkflowException{
        
        // The count template targets work items of type COMMENT in the comment flow, whose id is
        // read from the messages resource, and owned by the participant with userId.
        WorkItemDTO workItemDTO = new WorkItemDTO();
        workItemDTO.getId().setCompanyId(companyId);
        workItemDTO.setFlowId(WorkflowMessages.getLong("ec.com.smx.workflow.id.flujo.comentario"));
        
        workItemDTO.setOwnerParticipant(new ParticipantDTO());
        workItemDTO.getOwnerParticipant().setParticipantUserId(userId);
        workItemDTO.setWorkItemTypeValueId(WorkflowWorkItemType.COMMENT);
        
        // A null or empty process code adds no process filter.
        if (currentProcessCode != null && StringUtils.isNotEmpty(currentProcessCode)) {
            workItemDTO.setDataKeyMessage(currentProcessCode);
        }
        
        // The date range filter is applied only when a range is given.
        if (starDateRange != null) {
            workItemDTO.setCommentDays(starDateRange);
        }
        
        // title and content are matched against the comment's values of the same labels.
        workItemDTO.setDataKeyValuesMap(new HashMap<String, DataKeyValueDTO>());
        // An empty title or content adds no entry, so with neither one the data-key map stays
        // empty.
        if (StringUtils.isNotEmpty(title)) {
            workItemDTO.getDataKeyValuesMap().put(WorkflowComments.TITLE_LABEL, new DataKeyValueDTO(WorkflowComments.TITLE_LABEL, title, Boolean.TRUE, Boolean.TRUE));
        }
        if (StringUtils.isNotEmpty(content)) {
            workItemDTO.getDataKeyValuesMap().put(WorkflowComments.COMMENT_LABEL, new DataKeyValueDTO(WorkflowComments.COMMENT_LABEL, content, Boolean.TRUE, Boolean.TRUE));
        }
        // The persistence layer applies commentsType, so the same template counts either read or
        // new comments.
        return getCommentsPersistence().countComments(workItemDTO, commentsType);
    }
}
