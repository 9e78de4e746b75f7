package ec.com.kruger.workflow.commons.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.business.engine.plugin.processcode.IProcessCodePlugin;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO.RelationCodeType;
import ec.com.kruger.workflow.dto.id.CatalogValueID;

import java.util.Collections;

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

	/**
	 * J29: a caller builds a process code itself: the DAO service reads the catalog of the
	 * process-code plugin, the plugin manager loads (and keeps) that plugin, and a process context
	 * of its own, with its own data key, feeds it.
	 */
	@Test
	public void helpersBuildAProcessCodeFromTheCatalogPlugin() throws Exception {
		CatalogValueDTO template = new CatalogValueDTO();
		template.setId(new CatalogValueID(1, 1901L));
		CatalogValueDTO catalog = WorkflowFactory.getWorkflowDAOService().findUnique(template);
		IPluginManager pluginManager = WorkflowFactory.getPluginManager();
		IProcessCodePlugin plugin = (IProcessCodePlugin) pluginManager.getOrSetPlugin(catalog.getResponsibleClass());
		assertSame(plugin, WorkflowFactory.getPluginManager().getOrSetPlugin(catalog.getResponsibleClass()));

		IProcessContext context = WorkflowFactory.getProcessContext();
		IProcessContext other = WorkflowFactory.getProcessContext();
		assertNotSame(context, other);
		context.setCurrentFlow(new FlowDTO());
		context.getCurrentFlow().getId().setFlowId(77L);
		assertEquals("WF77-5", plugin.buildProcessCode(context, 5L));
		context.setRelationCodes(Collections.singletonMap(RelationCodeType.FLOW_RELATION_CODE, "E8F"));
		other.setRelationCodes(Collections.singletonMap(RelationCodeType.FLOW_RELATION_CODE, "E8G"));
		assertNotSame(context.getCurrentDataKey(), other.getCurrentDataKey());
		assertEquals("E8F", context.getCurrentDataKey().getRelationCode(RelationCodeType.FLOW_RELATION_CODE).getRelationCodeValue().getValue());

		template.getId().setCatalogValueId(1999L);
		assertNull(WorkflowFactory.getWorkflowDAOService().findUnique(template));
		assertNull(pluginManager.getOrSetPlugin(""));
		try {
			pluginManager.getOrSetPlugin("ec.com.kruger.workflow.NoPlugin");
			fail("unknown plugin class");
		} catch (WorkflowException e) {
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
	}
}
