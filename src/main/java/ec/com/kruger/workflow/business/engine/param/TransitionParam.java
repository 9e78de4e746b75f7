/*
 * Parameter handler whose value is a transition id. It finds that transition, records the
 * transition's name as the context's current action, and then runs every active rule configured
 * under the given catalog value. The worklist business, administrator business and rule registry
 * are injected by setters, and loadParam uses all three. Exceptions are not wrapped and reach the
 * caller as thrown.
 */
package ec.com.kruger.workflow.business.engine.param;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.rule.IRule;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.id.CatalogValueID;
import ec.com.kruger.workflow.dto.id.TransitionID;

import java.util.Collection;

public class TransitionParam implements IParam {

    private IWorklistBusiness worklistBusiness;
    private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
    private IConfigurationValue rules;

    @Override
    public IProcessContext loadParam(IProcessContext processContext, Object value, Long catalogValueId) throws WorkflowException {
        TransitionDTO transitionDTO = new TransitionDTO();
        transitionDTO.setId(new TransitionID());
        // The company comes from the context's current transition, so one must be set before this
        // call. The value's string form must parse as a long: for example "42" gives transition id
        // 42, and a non-numeric value makes Long.valueOf throw NumberFormatException.
        transitionDTO.getId().setCompanyId(processContext.getCurrentTransition().getId().getCompanyId());
        transitionDTO.getId().setTransitionId(Long.valueOf(value.toString()));
        WorkflowLogger.LOG.info("transicion : {}",transitionDTO.getId().getTransitionId());
        Collection<TransitionDTO> transitionDTOCol = worklistBusiness.findTransitions(transitionDTO);
        // Only the first transition found is used, and its name is what the context records as the
        // current action.
        transitionDTO = transitionDTOCol.iterator().next();
        processContext.setCurrentAction(transitionDTO.getName());

        CatalogValueDTO catalogValueDTO = new CatalogValueDTO();
        catalogValueDTO.setId(new CatalogValueID());
        catalogValueDTO.setCatalogValueParentId(catalogValueId);
        // Only catalog values with active status are searched, within the company of the
        // transition found above.
        catalogValueDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
        catalogValueDTO.getId().setCompanyId(transitionDTO.getId().getCompanyId());
        Collection<CatalogValueDTO> catalogValueDTOCol = workflowAdministratorBusiness.findCatalogValue(catalogValueDTO);
        for (CatalogValueDTO catalogValue : catalogValueDTOCol) {
            // Each catalog value id keys into rules. Validation runs in the finder's order and
            // stops at the first exception.
            IRule rule = (IRule) rules.getValue(catalogValue.getId().getCatalogValueId());
            rule.validateRule(processContext, catalogValue);
        }
        return processContext;
    }

    public IWorklistBusiness getWorklistBusiness() {
        return worklistBusiness;
    }

    public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
        this.worklistBusiness = worklistBusiness;
    }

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
