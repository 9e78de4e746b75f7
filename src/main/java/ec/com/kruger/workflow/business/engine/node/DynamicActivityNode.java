/*
 * Runs a dynamic activity by handing work item creation to an assignment strategy chosen by the
 * current transition. entryNode requires assignment data in the context. It looks up the
 * IAssignment keyed by the current transition and asks it to assign NORMAL work items.
 * buildDataKey and execute only log, replacing the behaviour inherited from ActivityNode.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignment;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;

import org.apache.commons.collections.CollectionUtils;

/**
 * Es el Nodo que permite ejecutar una actividad dinamica
 */
public class DynamicActivityNode extends ActivityNode {

    /**
     * {@inheritDoc}
     */
    @Override
    public void buildDataKey(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.debug("BuildDataKey Method");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void entryNode(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("INGRESA NODO ACTIVIDAD DINAMICA");
        // Assignment data is required; an empty or null collection raises a RUNTIME error before
        // any assignment is tried, and that error is not wrapped again.
        if (CollectionUtils.isEmpty(processContext.getAssignmentsDataId())) {
            throw  new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                    "Las asignaciones no pueden ser nulas o vacias");
        }
        // The assignment strategy is looked up by the current transition, so the context must
        // already hold the transition that led here; any failure during lookup or assignment is
        // wrapped in a WorkflowException.
        try {
            ((IAssignment) this.getAssignments().getValue(processContext.getCurrentTransition())).assign(
                    processContext, WorkflowWorkItemType.NORMAL, 0);
        } catch (Exception e) {
            throw new WorkflowException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.debug("Execute Method");
    }
}
