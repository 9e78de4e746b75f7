/*
 * Parameter handler whose value is a class name; it instantiates that class to find participants
 * and stores them on the process context as assignment ids. After that it runs every rule
 * configured as a child catalog value of the given catalog value. The rule registry and the
 * administrator business are set through setters and are both used by loadParam. Any failure
 * inside loadParam is logged and rethrown wrapped in a WorkflowException.
 */
package ec.com.kruger.workflow.business.engine.param;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.business.engine.event.ISearchParticipants;
import ec.com.kruger.workflow.business.engine.rule.IRule;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.id.CatalogValueID;

import java.util.ArrayList;
import java.util.Collection;

public class ClassImplParam implements IParam {

    /**
     * Registry that maps a catalog value id to the IRule that validates it.
     */
    private IConfigurationValue rules;
    private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

    @Override
    public IProcessContext loadParam(IProcessContext processContext, Object value, Long catalogValueId)
            throws WorkflowException {
        try {
            String classImpl = value.toString();
            // The class must load by name, have an accessible no-argument constructor and
            // implement ISearchParticipants; otherwise the exception is wrapped below.
            Class part = Class.forName(classImpl);
            ISearchParticipants par = (ISearchParticipants) part.newInstance();
            Collection<ParticipantDTO> participantes = par.findParticipants(processContext);
            WorkflowLogger.LOG.info("tamanio {}",participantes.size());
            // Each participant's numeric id becomes one assignment id built against the context's
            // data key structure, and the list is then set on the context.
            Collection<IAssignmentDataId> assignmentsDataId = new ArrayList<IAssignmentDataId>(participantes.size());
            for (ParticipantDTO participant : participantes) {
                IAssignmentDataId id = WorkflowFactory.getAssignmentParticipantId(participant.getId().getParticipantId().longValue(), processContext.getDataKeyStructure());
                assignmentsDataId.add(id);
            }
            processContext.setAssignmentsDataId(assignmentsDataId);
            //cargar todos las reglas a ejecutarse
            CatalogValueDTO catalogValueDTO = new CatalogValueDTO();
            catalogValueDTO.setId(new CatalogValueID());
            catalogValueDTO.setCatalogValueParentId(catalogValueId);
            // Catalog values are searched by parent catalog value and by the company of the
            // current activity; no status filter is set here.
            catalogValueDTO.getId().setCompanyId(processContext.getCurrentActivity().getId().getCompanyId());
            Collection<CatalogValueDTO> catalogValueDTOCol = workflowAdministratorBusiness.findCatalogValue(catalogValueDTO);
            for (CatalogValueDTO catalogValue : catalogValueDTOCol) {
                // The catalog value id keys into rules. Rules run in the order the finder returns
                // them, and the first one that throws stops the rest.
                IRule rule = (IRule) rules.getValue(catalogValue.getId().getCatalogValueId());
                // Each rule is passed the catalog value being iterated.
                rule.validateRule(processContext, catalogValue);
            }

            return processContext;
        } catch (Exception e) {
            WorkflowLogger.LOG.error("{}", e);
            throw new WorkflowException(e);
        }

    }//fin loadParam

    @Override
    public IConfigurationValue getRules() {
        return rules;
    }

    public void setRules(IConfigurationValue rules) {
        this.rules = rules;
    }

    public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
        return workflowAdministratorBusiness;
    }

    public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
        this.workflowAdministratorBusiness = workflowAdministratorBusiness;
    }   
}
