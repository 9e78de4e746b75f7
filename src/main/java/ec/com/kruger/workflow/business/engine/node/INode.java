package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IConfiguration;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.WorkItemDTO;

/**
 * This interface defines the basic behavior of any node of a workflow process.
 * 
 */
public interface INode extends IConfiguration {

    /**
     * This method configures and enters the node for the initialization
     * activities.
     * 
     * @param processContext
     *            private information about the workflow process handled by the
     *            workflow engine
     * @throws WorkflowException
     * 
     */
    void entryNode(IProcessContext processContext) throws WorkflowException;

    /**
     * This method execute all logic that define the node.
     * 
     * @param processContext
     *            private information about the workflow process handled by the
     *            engine
     * @throws WorkflowException
     */
    void execute(IProcessContext processContext) throws WorkflowException;

    /**
     * Execute the leave or completing activity of the node.
     * 
     * @throws WorkflowException
     */
    void leaveNode(IProcessContext processContext) throws WorkflowException;

    /**
     * Set the dataKey of the node
     * 
     * @param processContext
     * @throws WorkflowException
     */
    void buildDataKey(IProcessContext processContext) throws WorkflowException;
    
    /**
     * Creates a WorkItemDTO with a type and default hierarchy level.
     * 
     * @param processContext 
     *           the current process context.
     * @param typeId
     *           the type identifier.
     * @param defaultHierarchyLevel
     *           the default hierarchy level.
     * @return WorkItemDTO 
     *           the WorkItemDTO 
     * @throws WorkflowException 
     *           the workflow generic exception.
     */
    WorkItemDTO buildWorkItem(IProcessContext processContext, Long typeId, 
    		Integer defaultHierarchyLevel) throws WorkflowException;

}
