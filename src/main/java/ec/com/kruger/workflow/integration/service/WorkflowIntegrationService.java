/*
 * Service layer that holds no logic of its own: every method hands its arguments unchanged to an
 * injected IWorkflowIntegrationBusiness and returns the WorkflowConnection that object builds or
 * rebuilds. The business object must be set through setWorkflowIntegrationBusiness before any
 * call. Some methods reach it through the getter and others through the field directly, so
 * overriding getWorkflowIntegrationBusiness in a subclass changes only the methods that use the
 * getter.
 */
package ec.com.kruger.workflow.integration.service;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.integration.business.IWorkflowIntegrationBusiness;
import ec.com.kruger.workflow.integration.dto.WorkflowConnection;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Map;

public class WorkflowIntegrationService implements IWorkflowIntegrationService {

	/**
	 * Until set, any delegating method fails with NullPointerException.
	 */
	private IWorkflowIntegrationBusiness workflowIntegrationBusiness;
	
	public IWorkflowIntegrationBusiness getWorkflowIntegrationBusiness() {
		return workflowIntegrationBusiness;
	}

	public void setWorkflowIntegrationBusiness(
			IWorkflowIntegrationBusiness workflowIntegrationBusiness) {
		this.workflowIntegrationBusiness = workflowIntegrationBusiness;
	}


	@Override
	public WorkflowConnection transBuildWorkflowConnection(
			Integer companyId, String systemIdFrom, String systemIdTo,
			String uniqueEntityCode, String uniqueEntityName, String uniqueEntityDescription,
			String flowName, String token, String urlFrom, String action,String codeParameters,
			String workflowFlag) throws WorkflowException {
		// systemIdTo is forwarded even though WorkflowConnection has no field for it; what happens
		// to it is decided by the business layer.
		return getWorkflowIntegrationBusiness().buildWorkflowConnection(companyId, systemIdFrom, systemIdTo, uniqueEntityCode, uniqueEntityName, uniqueEntityDescription,
				flowName, token, urlFrom, action, codeParameters, workflowFlag);
	}
	
	@Override
	public WorkflowConnection rebuildWorkflowConnection(UserDto userDto, Map<String, String[]> requestConnectionParameters)
			throws WorkflowException {
		// Same rebuild as the map-only overload, but it also hands the caller's UserDto to the
		// business layer.
		return getWorkflowIntegrationBusiness().rebuildWorkflowConnection(userDto, requestConnectionParameters);
	}

	@Override
	public WorkflowConnection rebuildWorkflowConnection(Map<String, String[]> requestConnectionParameters) throws WorkflowException {
		// Reads the field directly, bypassing the getter.
		return workflowIntegrationBusiness.rebuildWorkflowConnection(requestConnectionParameters);
	}

	@Override
	public WorkflowConnection transBuildConnectionForManageWorkItem(
			Integer companyId, String systemIdFrom, 
			String urlFrom, String token, Long flowId,
			String flowName, String processCode, Long workItemId,
			String uniqueEntityCode, String uniqueEntityName,String uniqueEntityDescription, String codeParameters,
			String workflowFlag) throws WorkflowException {
		// Passes neither obtainNotFinalizedWorkItems nor isHistoric, so the values used for them
		// are chosen by the business layer.
		return workflowIntegrationBusiness.buildConnectionForManageWorkItem(companyId, systemIdFrom,
				urlFrom, token, flowId, flowName, processCode, workItemId,
				uniqueEntityCode, uniqueEntityName, uniqueEntityDescription, codeParameters,workflowFlag);
	}
	
	@Override
	public WorkflowConnection transBuildConnectionForManageWorkItem(
			Integer companyId, String systemIdFrom,
			String urlFrom, String token, Long flowId,
			String flowName, String processCode, Long workItemId,
			String uniqueEntityCode, String uniqueEntityName,String uniqueEntityDescription, String codeParameters,
			String workflowFlag,Boolean obtainNotFinalizedWorkItems) throws WorkflowException {
		// Declared deprecated in the interface; the flag is forwarded as given, null included,
		// with no default applied here.
		return getWorkflowIntegrationBusiness().buildConnectionForManageWorkItem(companyId, systemIdFrom,
				urlFrom, token, flowId, flowName, processCode, workItemId,
				uniqueEntityCode, uniqueEntityName, uniqueEntityDescription, codeParameters,workflowFlag,obtainNotFinalizedWorkItems);
	}
	
	@Override
	public WorkflowConnection transBuildConnectionForManageWorkItem(Integer companyId, String systemIdFrom,
			String urlFrom, String token, Long flowId,String flowName, String processCode, Long workItemId,
			String uniqueEntityCode,String uniqueEntityName,String uniqueEntityDescription, 
			String codeParameters, String workflowFlag, Boolean obtainNotFinalizedWorkItems, Boolean isHistoric) throws WorkflowException{
		// Widest variant: both flags are forwarded unchanged, so a null isHistoric reaches the
		// business layer as null.
		return getWorkflowIntegrationBusiness().buildConnectionForManageWorkItem(companyId, systemIdFrom,
				urlFrom, token, flowId, flowName, processCode, workItemId,
				uniqueEntityCode, uniqueEntityName, uniqueEntityDescription, codeParameters,workflowFlag, obtainNotFinalizedWorkItems, isHistoric);
	}
}
