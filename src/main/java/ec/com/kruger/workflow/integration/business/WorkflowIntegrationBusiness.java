/*
 * Builds WorkflowConnection objects in three ways: toward a target system found by id, toward a
 * work item, or from a request parameter map. For a work item, the view-controller URL comes from
 * the work item's transition property "urlViewController" first. If that gives nothing, it falls
 * back to the URL on the work item's activity. The work-item overloads chain: the 13-argument form
 * fixes obtainNotFinalizedWorkItems to TRUE, and the 15-argument form picks the historic or
 * current work-item lookup. Both collaborators arrive through setters and must be set before use.
 */
package ec.com.kruger.workflow.integration.business;

import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode.ErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.TransitionID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.integration.dto.WorkflowConnection;
import ec.com.smx.framework.multicompany.dto.SystemDto;
import ec.com.smx.framework.persistence.IMultiCompanyPersistence;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class WorkflowIntegrationBusiness implements IWorkflowIntegrationBusiness {

	/**
	 * Queried for work items, transition property values and activities; if it is null,
	 * findURLViewController fails with a NullPointerException that is rethrown as
	 * WorkflowException.
	 */
	private IWorklistBusiness worklistBusiness;
	/**
	 * Read only by buildWorkflowConnection to resolve the target system by id.
	 */
	private IMultiCompanyPersistence multiCompanyPersistence;

	public IMultiCompanyPersistence getMultiCompanyPersistence() {
		return multiCompanyPersistence;
	}

	public void setMultiCompanyPersistence(IMultiCompanyPersistence multiCompanyPersistence) {
		this.multiCompanyPersistence = multiCompanyPersistence;
	}

	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	@Override
	public WorkflowConnection buildConnectionForManageWorkItem(Integer companyId, String systemIdFrom,
			String urlFrom, String token, Long flowId, String flowName, String processCode, Long workItemId,
			String uniqueEntityCode, String uniqueEntityName, String uniqueEntityDescription, String codeParameters,
			String workflowFlag) throws WorkflowException {
		// Same as the 14-argument form with obtainNotFinalizedWorkItems = TRUE; no historic flag
		// is passed.
		return buildConnectionForManageWorkItem(companyId, systemIdFrom, urlFrom, token, flowId,
				flowName, processCode, workItemId, uniqueEntityCode, uniqueEntityName, uniqueEntityDescription,
				codeParameters, workflowFlag, Boolean.TRUE);
	}

	/**
	 * Always resolves the URL from the current (non-historic) work item and builds the connection
	 * without an isHistoric value.
	 */
	@Override
	public WorkflowConnection buildConnectionForManageWorkItem(Integer companyId, String systemIdFrom,
			String urlFrom, String token, Long flowId, String flowName, String processCode, Long workItemId,
			String uniqueEntityCode, String uniqueEntityName, String uniqueEntityDescription, String codeParameters,
			String workflowFlag, Boolean obtainNotFinalizedWorkItems) throws WorkflowException {

		String urlViewController = null;

		try {
			urlViewController = findURLViewController(companyId, workItemId);
			// Null means neither the transition property nor the activity supplied a URL.
			if (urlViewController == null) {
				throw new WorkflowException(
						new WorkflowErrorCode(ErrorCode.NOT_CONFIGURED_URL_VIEW_CONTROLLER));
			}
			// The resolved URL goes where buildWorkflowConnection puts the system target, and
			// action is null here.
			return new WorkflowConnection(companyId, systemIdFrom, uniqueEntityCode, uniqueEntityName,
					uniqueEntityDescription, urlViewController, token, urlFrom, null, flowId, flowName,
					processCode, workItemId, codeParameters, workflowFlag, obtainNotFinalizedWorkItems);
		} catch (Exception e) {
			// This also catches the NOT_CONFIGURED_URL_VIEW_CONTROLLER exception thrown above, so
			// callers receive it wrapped inside another WorkflowException.
			throw new WorkflowException(e);
		}
	}

	/**
	 * Busca la URL del controlador de vista en la propiedad de la transicion del work item;
	 * si no existe, la toma de la actividad del work item.
	 */
	private String findURLViewController(Integer companyId, Long workItemId) throws WorkflowException {
		WorkItemDTO currentWorkItem = null;
		TransitionDTO transitionSearchTemplate = null;
		Collection<String> transitionProperties = null;
		ActivityDTO currentActivity;
		WorkItemID workItemID;
		WorkItemDTO workItemDTO;
		String urlViewController = null;

		try {

			// A null work item skips the transition step and goes straight to the activity
			// fallback.
			currentWorkItem = worklistBusiness.findWorkItemByWorkItemId(companyId, workItemId);
			if (currentWorkItem != null) {
				// The search template carries only company and transition id, which together key
				// the property lookup.
				transitionSearchTemplate = new TransitionDTO();
				transitionSearchTemplate.setId(new TransitionID());
				transitionSearchTemplate.getId().setCompanyId(companyId);
				transitionSearchTemplate.getId().setTransitionId(currentWorkItem.getTransitionId());
				transitionProperties = worklistBusiness.findTransitionPropertyValue(
						"urlViewController", transitionSearchTemplate);
				// With several values only the first from the iterator is used, so the pick
				// depends on the collection's order.
				if (CollectionUtils.isNotEmpty(transitionProperties)) {
					urlViewController = transitionProperties.iterator().next(); // se obtiene el primero
					WorkflowLogger.LOG.info("URLViewController 2: {}", urlViewController);
					WorkflowLogger.LOG.info("workItemId 2: {}", workItemId);
				}
				// A first value that is itself null also falls through to the activity lookup.
				if (urlViewController != null) {
					return urlViewController;
				}
			}

			// Fallback, reached when the work item is missing or its transition has no URL value;
			// the activity is looked up by company and work item id.
			workItemDTO = new WorkItemDTO();
			workItemID = new WorkItemID();
			workItemID.setCompanyId(companyId);
			workItemID.setWorkItemId(workItemId);
			workItemDTO.setId(workItemID);
			currentActivity = worklistBusiness.findActivityByWorkItem(workItemID);
			// A missing activity or a null URL on it leaves the result null, which the callers
			// turn into NOT_CONFIGURED_URL_VIEW_CONTROLLER.
			if (currentActivity != null) {
				urlViewController = currentActivity.getUrlViewController();
			}
		} catch (Exception e) {
			// Any failure, including a lookup exception, is rethrown as WorkflowException.
			throw new WorkflowException(e);
		} finally {
			// urlViewController is not cleared here, so the value returned, including the early
			// return above, is unaffected.
			currentActivity = null;
			workItemID = null;
			workItemDTO = null;
			currentWorkItem = null;
			transitionSearchTemplate = null;
			transitionProperties = null;
		}

		return urlViewController;
	}

	@Override
	public WorkflowConnection buildWorkflowConnection(Integer companyId, String systemIdFrom,
			String systemIdTo, String uniqueEntityCode, String uniqueEntityName,
			String uniqueEntityDescription, String flowName, String token, String urlFrom,
			String action, String codeParameters, String workflowFlag) throws WorkflowException {

		WorkflowConnection conexionBO = null;
		SystemDto sistema = null;

		WorkflowLogger.LOG.info("companyId: {}", companyId);
		WorkflowLogger.LOG.info("systemId: {}", systemIdFrom);
		WorkflowLogger.LOG.info("uniqueEntityCode: {}", uniqueEntityCode);
		WorkflowLogger.LOG.info("uniqueEntityName: {}", uniqueEntityName);
		WorkflowLogger.LOG.info("uniqueEntityDescription: {}", uniqueEntityDescription);
		// A non-null token is masked in the log and never written in plain text.
		WorkflowLogger.LOG.info("token: {}", token != null ? "****" : null);
		WorkflowLogger.LOG.info("urlFrom: {}", urlFrom);
		WorkflowLogger.LOG.info("action: {}", action);

		try {
			// systemIdTo picks the target system; its systemTarget becomes the connection's
			// target.
			sistema = getMultiCompanyPersistence().getSystemById(systemIdTo);
			// An unknown id raises a RUNTIME error naming the id; the catch below logs it and
			// wraps it again.
			if (sistema == null){
				throw new WorkflowException(
						new WorkflowErrorCode(ErrorCode.RUNTIME), "No existe el sistema " + systemIdTo);
			}
			
			WorkflowLogger.LOG.info("El sistema id es: {}", sistema.getSystemId());
			WorkflowLogger.LOG.info("El sistema descripcion es: {}", sistema.getSystemDescription());
			WorkflowLogger.LOG.info("El sistema name es: {}", sistema.getSystemName());
			WorkflowLogger.LOG.info("El sistema target es: {}", sistema.getSystemTarget());

			// flowId, processCode and workItemId are null, and this constructor form takes no
			// obtainNotFinalizedWorkItems.
			conexionBO = new WorkflowConnection(companyId, systemIdFrom,
					uniqueEntityCode, uniqueEntityName, uniqueEntityDescription,
					sistema.getSystemTarget(), token, urlFrom, action, null, flowName,
					null, null, codeParameters, workflowFlag);

		} catch (Exception e) {
			// Every failure, including the missing-system case, is logged with its stack trace
			// before being wrapped.
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}

		return conexionBO;
	}

	@Override
	public WorkflowConnection rebuildWorkflowConnection(UserDto userDto,
			Map<String, String[]> requestConnectionParameters) throws WorkflowException {

		// A null or empty map is rejected before it reaches the WorkflowConnection constructor.
		if (requestConnectionParameters == null) {
			throw new WorkflowException(
					new WorkflowErrorCode(ErrorCode.RUNTIME), "parametrosConexionRequest es nulo");
		}

		if (requestConnectionParameters.isEmpty()) {
			throw new WorkflowException(
					new WorkflowErrorCode(ErrorCode.RUNTIME), "parametrosConexionRequest es vacio");
		}

		WorkflowConnection workflowConnection = null;
		workflowConnection = new WorkflowConnection(requestConnectionParameters);
		// userDto may be null; the one-argument overload always passes null.
		workflowConnection.setUserDto(userDto);
		return workflowConnection;
	}

	@Override
	public WorkflowConnection rebuildWorkflowConnection(Map<String, String[]> requestConnectionParameters)
			throws WorkflowException {

		// Same checks and construction, with no user attached.
		return rebuildWorkflowConnection(null, requestConnectionParameters);
	}

	@Override
	public WorkflowConnection buildConnectionForManageWorkItem(Integer companyId, String systemIdFrom,
			String urlFrom, String token, Long flowId, String flowName, String processCode, Long workItemId,
			String uniqueEntityCode, String uniqueEntityName, String uniqueEntityDescription, String codeParameters,
			String workflowFlag, Boolean obtainNotFinalizedWorkItems, Boolean isHistoric) throws WorkflowException {

		String urlViewController = null;

		try {

			// The null check guards the unboxing: null or FALSE uses the current lookup, and only
			// TRUE uses the historic one.
			if (isHistoric != null && isHistoric) {
				urlViewController = findURLViewController(companyId, workItemId, isHistoric);
			} else {
				urlViewController = findURLViewController(companyId, workItemId);
			}

			if (urlViewController == null) {
				throw new WorkflowException(
						new WorkflowErrorCode(ErrorCode.NOT_CONFIGURED_URL_VIEW_CONTROLLER));
			}
			// isHistoric is passed to the constructor as received, null included.
			return new WorkflowConnection(companyId, systemIdFrom, uniqueEntityCode, uniqueEntityName,
					uniqueEntityDescription, urlViewController, token, urlFrom, null, flowId, flowName,
					processCode, workItemId, codeParameters, workflowFlag, obtainNotFinalizedWorkItems, isHistoric);
		} catch (Exception e) {
			// As in the 14-argument form, the configuration error thrown above arrives wrapped a
			// second time.
			throw new WorkflowException(e);
		}
	}

	/**
	 * Igual que la busqueda normal, pero el work item se obtiene del historico.
	 */
	private String findURLViewController(Integer companyId, Long workItemId, Boolean includeHistoric)
			throws WorkflowException {
		WorkItemDTO currentWorkItem = null;
		TransitionDTO transitionSearchTemplate = null;
		Collection<String> transitionProperties = null;
		ActivityDTO currentActivity;
		WorkItemID workItemID;
		WorkItemDTO workItemDTO;
		String urlViewController = null;

		try {
			// Only the historic store is queried for the work item below; the flag value appears
			// just in this log line.
			WorkflowLogger.LOG.info("Historic: " + includeHistoric);
			// A work item missing from the historic store goes straight to the activity fallback.
			currentWorkItem = worklistBusiness.findHistoricWorkItemById(companyId, workItemId);
			if (currentWorkItem != null) {
				transitionSearchTemplate = new TransitionDTO();
				transitionSearchTemplate.setId(new TransitionID());
				transitionSearchTemplate.getId().setCompanyId(companyId);
				transitionSearchTemplate.getId().setTransitionId(currentWorkItem.getTransitionId());
				// Logs the transition id actually queried, which helps trace historic items whose
				// URL is not found.
				WorkflowLogger.LOG.info("TransitionId 2: {}", transitionSearchTemplate.getId().getTransitionId());
				transitionProperties = worklistBusiness.findTransitionPropertyValue(
						"urlViewController", transitionSearchTemplate);
				if (CollectionUtils.isNotEmpty(transitionProperties)) {
					// As in the current lookup, only the iterator's first value is used.
					urlViewController = transitionProperties.iterator().next(); // se obtiene el primero
					WorkflowLogger.LOG.info("URLViewController 2: {}", urlViewController);
					WorkflowLogger.LOG.info("workItemId 2: {}", workItemId);
				}
				if (urlViewController != null) {
					return urlViewController;
				}
			}

			// The activity fallback is the same as in the current lookup and does not use the
			// historic store.
			workItemDTO = new WorkItemDTO();
			workItemID = new WorkItemID();
			workItemID.setCompanyId(companyId);
			workItemID.setWorkItemId(workItemId);
			workItemDTO.setId(workItemID);
			currentActivity = worklistBusiness.findActivityByWorkItem(workItemID);
			if (currentActivity != null) {
				urlViewController = currentActivity.getUrlViewController();
			}
		} catch (Exception e) {
			// Lookup failures are rethrown as WorkflowException, and the caller wraps them again.
			throw new WorkflowException(e);
		} finally {
			// Clears the locals without touching urlViewController, so the returned URL stays
			// intact.
			currentActivity = null;
			workItemID = null;
			workItemDTO = null;
			currentWorkItem = null;
			transitionSearchTemplate = null;
			transitionProperties = null;
		}

		return urlViewController;
	}

}
