/*
 * Builds one shared Spring application context when the class is first loaded, and hands out beans
 * from it by name. The context is read from ten XML locations, some taken from constants and some
 * from message bundles. Each typed getter passes a fixed bean name to getBean, which turns lookup
 * failures into a logged null, and then casts the result. The assignment getters instead call the
 * context directly with constructor arguments, so their failures reach the caller. If the context
 * cannot be built, the field stays null, and every later lookup either returns null or throws.
 */
package ec.com.kruger.workflow.commons.factory;

import ec.com.kruger.utilitario.dao.commons.constants.DaoFactoryConstants;
import ec.com.kruger.utilitario.dao.commons.service.DataService;
import ec.com.kruger.utilitario.dao.resources.DaoMessagesUtil;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignment;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.business.engine.plugin.DefaultPluginManager;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;
import ec.com.kruger.workflow.integration.service.IWorkflowExternalMethodService;
import ec.com.kruger.workflow.integration.service.IWorkflowIntegrationService;
import ec.com.kruger.workflow.service.IParticipantService;
import ec.com.kruger.workflow.service.administrator.IWorkflowAdministratorService;
import ec.com.kruger.workflow.service.comments.ICommentService;
import ec.com.kruger.workflow.service.engine.IWorkflowEngineService;
import ec.com.kruger.workflow.service.message.IWorkflowMessageService;
import ec.com.kruger.workflow.service.scheduler.ISchedulerTaskService;
import ec.com.kruger.workflow.service.worklist.IWorkItemService;
import ec.com.kruger.workflow.service.worklist.IWorklistService;
import ec.com.kruger.workflow.service.worklistv2.IWorklistV2Service;
import ec.com.kruger.workflow.tracing.service.ITracingService;
import ec.com.smx.framework.resources.FrameworkMessages;

import java.util.Collection;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Clase encargada de cargar las configuraciones XML de proyecto.
 *
 */
public final class WorkflowFactory {

	/**
	 * contexto de carga de archivos XML.
	 */
	public static final ApplicationContext FACTORY = activateFactory();

	/**
	 * bean para la conexion a la base de datos.
	 */
	public static final String WORKFLOW_DAO_SERVICE = "WorkflowDAOService";

	/**
	 * Constructor privado.
	 *
	 */
	private WorkflowFactory() {
	}

	/**
	 * Activa la fabrica del contexto de XML Thread Safe.
	 *
	 * @return ApplicationContext
	 */
	private static ApplicationContext activateFactory() {
		// The catch also returns null, so a failed build leaves the context field null instead of
		// stopping class loading.
		ClassPathXmlApplicationContext context = null;
		try {

			// Runs once, during class initialization. The class monitor is held for the whole
			// build, including the logging.
			synchronized (WorkflowFactory.class) {
				WorkflowLogger.LOG.info("Path_SpringXML: {}", WorkflowContextUtil.PATH_XML_WORKFLOW_CONTEXT);
				WorkflowLogger.LOG.info("Path_SpringDataSourceXML: {}", WorkflowContextUtil.PATH_DATASOURCE);

				// All ten slots are filled below. Spring reads the locations in array order, so
				// the workflow context and the data source come first.
				String[] classpathList = new String[10];
				classpathList[0] = WorkflowContextUtil.PATH_XML_WORKFLOW_CONTEXT;
				classpathList[1] = WorkflowContextUtil.PATH_DATASOURCE;
				classpathList[2] = WorkflowContextUtil.PATH_XML_FRAMEWORK_SECURITY;
				classpathList[3] = WorkflowContextUtil.PATH_XML_MENSAJERIA;
				// This location comes from the DAO utility's message bundle under this key, not
				// from a constant.
				classpathList[4] = DaoMessagesUtil
						.getString("ec.com.kruger.utilitario.dao.commons.spring.config");
				classpathList[5] = WorkflowContextUtil.PATH_XML_TAREASPROGRAMADAS;
				classpathList[6] = DaoFactoryConstants.SEQUENCE_CONTEXTPATH;
				classpathList[7] = DaoMessagesUtil
						.getString("ec.com.kruger.utilitario.dao.commons.spring.sequence.config");
				// This location comes from the framework's message bundle.
				classpathList[8] = FrameworkMessages
						.getString("ec.com.smx.framework.spring.contextpath.sequences");
				classpathList[9] = WorkflowContextUtil.PATH_XML_FRAMEWORK_MENU;

				// Constructing the context loads and refreshes every bean definition at once. Any
				// parse or bean-creation error surfaces here and goes to the catch.
				context = new ClassPathXmlApplicationContext(classpathList);
			}

		} catch (Exception e) {
			WorkflowLogger.LOG.error("Error: ", e);
			// Returning null instead of rethrowing keeps the static initializer from failing with
			// ExceptionInInitializerError. As a result, later lookups see a null context.
			return null;
		}
		return context;
	}

	/**
	 * obtener el bean de spring solicitado.
	 *
	 * @param beanName
	 *            nombre del bean solicitado
	 * @return Object
	 */
	public static Object getBean(final String beanName) {
		Object bean = null;
		try {
			// Any failure is logged and becomes a null return, so callers must check for null.
			// This includes an unknown name, or a null context after a failed build.
			bean = FACTORY.getBean(beanName);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
		}

		return bean;
	}

	public static IWorkflowMessageService getWorkflowMessageService() {
		try {
			// getBean already absorbs lookup errors, so this catch only receives a cast failure,
			// such as a bean of another type, and also answers with null. The getters below follow
			// the same pattern.
			return (IWorkflowMessageService) getBean("workflowMessageServiceTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IWorkflowIntegrationService getWorkflowIntegrationService() {

		try {
			return (IWorkflowIntegrationService) getBean("workflowIntegrationServiceTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IWorkflowEngineService getWorkflowEngineService() {

		try {
			return (IWorkflowEngineService) getBean("workflowEngineTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static ICommentService getWorkflowCommentService() {

		try {
			return (ICommentService) getBean("workflowCommentServiceTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static ITracingService getWorkflowTracingService() {

		try {
			return (ITracingService) getBean("workflowTracingServiceTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IParticipantService getWorkflowParticipantService() {
		try {
			return (IParticipantService) getBean("workflowParticipantServiceTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IProcessContext getProcessContext() {
		try {
			return (IProcessContext) getBean("workflowProcessContext");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static DataKeyDTO getDataKey() {
		try {
			return (DataKeyDTO) getBean("workflowDataKey");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IWorkflowAdministratorService getWorkflowAdministratorService() {

		try {
			return (IWorkflowAdministratorService) getBean("workflowAdministratorTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IWorklistService getWorklistService() {

		try {
			return (IWorklistService) getBean("worklistTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IWorklistV2Service getWorklistV2Service() {

		try {
			return (IWorklistV2Service) getBean("worklistV2Trans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IWorkItemService getWorkItemService() {

		try {
			return (IWorkItemService) getBean("workItemTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static ISchedulerTaskService getWorkflowSchedulerService() {

		try {
			return (ISchedulerTaskService) getBean("workflowSchedulerServiceTrans");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IWorkflowExternalMethodService getWorkflowExternalMethodService() {

		try {
			return (IWorkflowExternalMethodService) getBean("workflowExternalMethodService");
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}

	public static IAssignmentDataId getAssignmentRelationCode(final Integer companyId, final String relationCode,
			final DataKeyStructureDTO dataKeyStructure, final Integer level, final Long activityId, final Integer currentDecisionValue) {
		// Uses Spring's getBean with explicit arguments, which are only applied when a new
		// instance is created, as for a prototype bean. The six values go to its constructor or
		// factory method in this order. There is no catch here, so a missing bean, unmatched
		// arguments or a null context throw to the caller.
		return (IAssignmentDataId) FACTORY.getBean("assignmentRelationCode", companyId, relationCode,
				dataKeyStructure, level, activityId, currentDecisionValue);
	}

	public static IAssignmentDataId getAssignmentUserId(final String userId,
			final DataKeyStructureDTO dataKeyStructure, final Integer level, final Collection<TaskAssignmentDTO> tasks, final Integer currentDecisionValue) {
		// Passes five arguments in this order, with the same uncaught direct lookup as above.
		return (IAssignmentDataId) FACTORY.getBean("assignmentUserId", userId, dataKeyStructure, level, tasks, currentDecisionValue);
	}

	public static IAssignmentDataId getAssignmentParticipantId(final Long participantId,
			final DataKeyStructureDTO dataKeyStructure) {
		// Passes two arguments: the participant id, then the key structure.
		return (IAssignmentDataId) FACTORY.getBean("assignmentParticipantId", participantId, dataKeyStructure);
	}

	public static IAssignmentDataId getDecisionAssignmentData(final DataKeyStructureDTO dataKeyStructure,
			final String participantUserId, final Integer currentDecisionValue, final String transitionRelationCode) {
		// Passes four arguments, in the order shown, with no catch.
		return (IAssignmentDataId) FACTORY.getBean("decisionAssignmentData", dataKeyStructure, participantUserId,
				currentDecisionValue, transitionRelationCode);
	}

	public static IAssignment getWorkflowInitiatorAssignment() {

		// Goes through getBean, so a failed lookup gives null. However, a bean that is not an
		// IAssignment throws ClassCastException, which is not caught.
		return (IAssignment) getBean("workflowInitiatorAssignment");
	}

	public static IPluginManager getPluginManager() {
		// The cast is to the concrete DefaultPluginManager, so this lookup only succeeds when the
		// bean is that class or a subclass. Errors here are not caught and reach the caller.
		return (DefaultPluginManager) FACTORY
				.getBean("workflowPluginManager");
	}

	public static DataService getWorkflowDAOService() {
		try {
			// Looks up the bean named by WORKFLOW_DAO_SERVICE and returns null on failure, like
			// the other typed getters.
			return (DataService) getBean(WORKFLOW_DAO_SERVICE);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(WorkflowErrorCode.ErrorCode.FACTORY_PROBLEM.getDescription(), e);
			return null;
		}
	}
}
