package ec.com.kruger.workflow.commons.factory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.hibernate.SessionFactory;
import org.junit.Test;

/**
 * The start: the one Spring context WorkflowFactory builds, with every service it hands out and
 * the mappings the SessionFactory validated.
 */
public class WorkflowFactoryTest {

	@Test
	public void contextLoadsEveryServiceAndMapping() {
		assertNotNull("context failed to load, see the log", WorkflowFactory.FACTORY);
		assertNotNull(WorkflowFactory.getWorkflowEngineService());
		assertNotNull(WorkflowFactory.getWorklistService());
		assertNotNull(WorkflowFactory.getWorklistV2Service());
		assertNotNull(WorkflowFactory.getWorkItemService());
		assertNotNull(WorkflowFactory.getWorkflowAdministratorService());
		assertNotNull(WorkflowFactory.getWorkflowMessageService());
		assertNotNull(WorkflowFactory.getWorkflowCommentService());
		assertNotNull(WorkflowFactory.getWorkflowTracingService());
		assertNotNull(WorkflowFactory.getWorkflowParticipantService());
		assertNotNull(WorkflowFactory.getWorkflowSchedulerService());
		assertNotNull(WorkflowFactory.getWorkflowIntegrationService());
		assertNotNull(WorkflowFactory.getWorkflowExternalMethodService());
		assertNotNull(WorkflowFactory.getWorkflowDAOService());
		SessionFactory sessionFactory = WorkflowFactory.FACTORY.getBean(SessionFactory.class);
		assertTrue(sessionFactory.getMetamodel().getEntities().size() > 80);
	}
}
