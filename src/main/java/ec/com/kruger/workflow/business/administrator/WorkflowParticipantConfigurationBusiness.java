/*
 * Finds the participant hierarchy levels configured for the transition that the process context is
 * currently on, optionally narrowed to one assignment type, and extracts a single user id when
 * exactly one level matches. findConfiguratedParticipantUserId builds on
 * findConfiguratedParticipantsForTransition, which fills a query-by-example template and hands it
 * to the injected DataGestor. That gestor must be set through setDataGestor before either lookup
 * runs.
 */
package ec.com.kruger.workflow.business.administrator;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

public class WorkflowParticipantConfigurationBusiness implements IWorkflowParticipantConfigurationBusiness {

    private DataGestor dataGestor;
    
    public WorkflowParticipantConfigurationBusiness() {
    }

    /**
     * @return the dataGestor
     */
    public DataGestor getDataGestor() {
        return dataGestor;
    }

    /**
     * @param dataGestor the dataGestor to set
     */
    public void setDataGestor(DataGestor dataGestor) {
        this.dataGestor = dataGestor;
    }
  
    @Override
    public Collection<TransitionParticipantHierarchyLevelDTO> findConfiguratedParticipantsForTransition(IProcessContext processContext, Long workItemTypeValueId) throws WorkflowException {
        //Creamos la plantilla de búsqueda.
        TransitionParticipantHierarchyLevelDTO transitionParticipantHierarchyLevelTemplate = 
                new TransitionParticipantHierarchyLevelDTO();
       
        // The template key takes both the transition id and the company id from the current
        // transition, so processContext must already have a current transition.
        transitionParticipantHierarchyLevelTemplate.getId().setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
        transitionParticipantHierarchyLevelTemplate.getId().setCompanyId(processContext.getCurrentTransition().getId().getCompanyId());        
        transitionParticipantHierarchyLevelTemplate.setParticipant(new ParticipantDTO());
                
        // With a null workItemTypeValueId the template's assignment type is left unset, and the
        // search runs on transition and company alone.
        if (workItemTypeValueId != null) {        
            //NORMAL(Tarea) se asigna como TASK, READ(Copia) como COPY; cualquier otro tipo como HIDDEN_COPY(Copia oculta).
            if (workItemTypeValueId.equals(WorkflowWorkItemType.NORMAL)) {
                transitionParticipantHierarchyLevelTemplate.getId().setAssignmentType(WorkflowTransitionAssignmentType.TASK);
            } else if (workItemTypeValueId.equals(WorkflowWorkItemType.READ)) {
                transitionParticipantHierarchyLevelTemplate.getId().setAssignmentType(WorkflowTransitionAssignmentType.COPY);
            } else {
                // Any value equal to neither NORMAL nor READ ends up here, for example a COMMENT
                // work item type id.
                transitionParticipantHierarchyLevelTemplate.getId().setAssignmentType(WorkflowTransitionAssignmentType.HIDDEN_COPY);
            }  
        }
        
        // The collection from findObjects is returned to the caller unchanged.
        return dataGestor.findObjects(transitionParticipantHierarchyLevelTemplate);
    }

    @Override
    public String findConfiguratedParticipantUserId(IProcessContext processContext, Long workItemTypeValueId) throws  WorkflowException {
        // Stays null when no level matches and also when several do, so a null result does not by
        // itself mean that nothing is configured.
        String currentUserId = null;
        Collection<TransitionParticipantHierarchyLevelDTO> transitionParticipantHierarchyLevelResult = 
            findConfiguratedParticipantsForTransition(processContext, workItemTypeValueId);
        //Recuperamos el usuario solo si existe un único participante configurado
        if (CollectionUtils.isNotEmpty(transitionParticipantHierarchyLevelResult) && transitionParticipantHierarchyLevelResult.size() == 1) {
            // Only reached with exactly one level; for example, two configured levels for a TASK
            // assignment give null rather than either user.
            currentUserId = transitionParticipantHierarchyLevelResult.iterator().next().getParticipant().getParticipantUserId();
        }
        
        return currentUserId;
    } 
}
