package ec.com.kruger.workflow.business.administrator;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.vo.FlowVO;

import java.io.Serializable;

/**
 * Business interface for flow administration.
 * 
 */
public interface IWorkflowAdministratorFlowBusiness extends Serializable {

	/**
	 * Creates the basic flow.
	 * 
	 * @param flow
	 *            the flow vo
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public void createBasicFlow(final FlowVO flow) throws WorkflowException;

	/**
	 * Creates the notification.
	 * 
	 * @param flow
	 *            the flow vo
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public void createNotification(final FlowVO flow) throws WorkflowException;

	/**
	 * Creates the update flow.
	 * 
	 * @param flowDTO
	 *            the flow dto
	 * @param isNew
	 *            the is new
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public void createUpdateFlow(FlowDTO flowDTO, Boolean isNew) throws WorkflowException;

}
