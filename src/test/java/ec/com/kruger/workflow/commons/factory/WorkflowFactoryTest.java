/*
 * Tests the helpers WorkflowFactory offers beside the services: the DAO lookup, the plugin manager
 * and fresh process contexts that build process codes, and the assignment-data and
 * initiator-assignment factories that decide who gets a case's work items. The second test sets up
 * participants, groups, hierarchies and a small flow through WorkflowTestSupport, then drives the
 * engine with hand-made assignment data. All names carry the prefix E8F because every test shares
 * one database.
 */
package ec.com.kruger.workflow.commons.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static ec.com.kruger.workflow.WorkflowTestSupport.activities;
import static ec.com.kruger.workflow.WorkflowTestSupport.data;
import static ec.com.kruger.workflow.WorkflowTestSupport.engine;
import static ec.com.kruger.workflow.WorkflowTestSupport.flow;
import static ec.com.kruger.workflow.WorkflowTestSupport.group;
import static ec.com.kruger.workflow.WorkflowTestSupport.hierarchy;
import static ec.com.kruger.workflow.WorkflowTestSupport.link;
import static ec.com.kruger.workflow.WorkflowTestSupport.open;
import static ec.com.kruger.workflow.WorkflowTestSupport.openItems;
import static ec.com.kruger.workflow.WorkflowTestSupport.participant;
import static ec.com.kruger.workflow.WorkflowTestSupport.start;
import static ec.com.kruger.workflow.WorkflowTestSupport.transition;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.business.engine.plugin.processcode.IProcessCodePlugin;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO.RelationCodeType;
import ec.com.kruger.workflow.dto.id.CatalogValueID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The helpers WorkflowFactory hands out beside the services; the first call builds the one
 * Spring context.
 */
public class WorkflowFactoryTest {

	/**
	 * A caller builds a process code itself: the DAO service reads the catalog of the
	 * process-code plugin, the plugin manager loads (and keeps) that plugin, and a process context
	 * of its own, with its own data key, feeds it.
	 */
	@Test
	public void helpersBuildAProcessCodeFromTheCatalogPlugin() throws Exception {
		CatalogValueDTO template = new CatalogValueDTO();
		// The id pairs company 1 with catalog value 1901; the template is reused further down with
		// another id.
		template.setId(new CatalogValueID(1, 1901L));
		CatalogValueDTO catalog = WorkflowFactory.getWorkflowDAOService().findUnique(template);
		IPluginManager pluginManager = WorkflowFactory.getPluginManager();
		IProcessCodePlugin plugin = (IProcessCodePlugin) pluginManager.getOrSetPlugin(catalog.getResponsibleClass());
		// A second lookup, through a manager fetched again, returns the very same plugin instance,
		// so the plugin is kept by class name after its first load.
		assertSame(plugin, WorkflowFactory.getPluginManager().getOrSetPlugin(catalog.getResponsibleClass()));

		IProcessContext context = WorkflowFactory.getProcessContext();
		IProcessContext other = WorkflowFactory.getProcessContext();
		// Each call gives a new context, so state set on one is never seen by the other.
		assertNotSame(context, other);
		// The plugin reads the flow id from the context's current flow; with flow 77 and sequence
		// 5 it yields "WF77-5".
		context.setCurrentFlow(new FlowDTO());
		context.getCurrentFlow().getId().setFlowId(77L);
		assertEquals("WF77-5", plugin.buildProcessCode(context, 5L));
		context.setRelationCodes(Collections.singletonMap(RelationCodeType.FLOW_RELATION_CODE, "E8F"));
		other.setRelationCodes(Collections.singletonMap(RelationCodeType.FLOW_RELATION_CODE, "E8G"));
		// Each context holds its own data key, so the relation code "E8G" set on the other context
		// leaves "E8F" here.
		assertNotSame(context.getCurrentDataKey(), other.getCurrentDataKey());
		assertEquals("E8F", context.getCurrentDataKey().getRelationCode(RelationCodeType.FLOW_RELATION_CODE).getRelationCodeValue().getValue());

		template.getId().setCatalogValueId(1999L);
		// No catalog value has id 1999, so findUnique answers null instead of throwing.
		assertNull(WorkflowFactory.getWorkflowDAOService().findUnique(template));
		// An empty class name gives null, while an unknown class name below raises a
		// WorkflowException.
		assertNull(pluginManager.getOrSetPlugin(""));
		try {
			pluginManager.getOrSetPlugin("ec.com.kruger.workflow.NoPlugin");
			// fail throws an AssertionError, which the catch of WorkflowException does not
			// swallow.
			fail("unknown plugin class");
		} catch (WorkflowException e) {
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
	}

	/**
	 * The assignment data a caller hands to the engine in the process context decide who gets
	 * a case: one work item per user or per hierarchy relation code (dynamic decision), participants
	 * for a dynamic activity; and the initiator assignment gives the initiator a work item inside a
	 * transaction.
	 */
	@Test
	public void assignmentHelpersSteerTheEngine() throws Exception {
		ParticipantDTO chief = participant("E8FC");
		ParticipantDTO clerk = participant("E8FB");
		// The group lists E8FA first and clerk E8FB second, so the members' order in the group
		// follows that order.
		ParticipantHierarchyDTO staff = hierarchy("E8FJER", group("E8FGRP", participant("E8FA"), clerk));
		ParticipantHierarchyDTO chiefs = hierarchy("E8FJEF", group("E8FGJEF", chief));
		FlowDTO flow = flow("E8FDEC", 801L);
		// Activities are addressed below by their index in this list, 0 to 5, in the order of
		// these names.
		List<ActivityDTO> a = activities(flow, new long[] {101, 104, 104, 102, 110, 107},
				"Inicio", "Revisar", "Aprobar", "Fin", "Repartir", "Delegada");
		// Both hierarchies are linked to every activity, so members of either group may own the
		// work items.
		link(staff, a.toArray(new ActivityDTO[0]));
		link(chiefs, a.toArray(new ActivityDTO[0]));
		// The action names passed to transExecute later, "Repartir" and "Delegar", select these
		// transitions by name.
		transition(a.get(0), a.get(1), "Inicio", 301);
		transition(a.get(1), a.get(4), "Repartir", 301);
		transition(a.get(4), a.get(2), "1", 304);
		transition(a.get(2), a.get(3), "Terminar", 301);
		transition(a.get(1), a.get(5), "Delegar", 307);
		Long flowId = flow.getId().getFlowId();

		// The started case leaves one open item, "Revisar" owned by the initiator E8FA.
		WorkItemDTO review = start("E8FDEC", "E8FA").getCurrentWorkItem();
		IProcessContext context = open("E8FA", review);
		// An empty assignment list gives the engine no one to assign, so the execute must fail.
		context.setAssignmentsDataId(new ArrayList<IAssignmentDataId>());
		try {
			engine().transExecute(context, null, "Repartir", data(), null, null);
			fail("no assignments");
		} catch (WorkflowException e) {
			// The failed execute leaves the case unchanged: the only open item is still E8FA's on
			// "Revisar".
			assertEquals(Arrays.asList("Revisar:E8FA"), openItems(review.getProcessCode(), flowId));
		}
		// The context is opened again rather than reused after the failed execute.
		context = open("E8FA", review);
		// One entry names user E8FB directly; the other names the relation code of the chiefs
		// hierarchy, whose single group holds E8FC, so each gets a work item.
		context.setAssignmentsDataId(Arrays.asList(WorkflowFactory.getAssignmentUserId("E8FB", data(), 1, null, 1),
				WorkflowFactory.getAssignmentRelationCode(1, "E8FJEF", data(), 1, null, 1)));
		engine().transExecute(context, null, "Repartir", data(), null, null);
		assertEquals(Arrays.asList("Aprobar:E8FB", "Aprobar:E8FC"), openItems(review.getProcessCode(), flowId));

		review = start("E8FDEC", "E8FA").getCurrentWorkItem();
		context = open("E8FA", review);
		// Participants are given by id here, not by user id, for the "Delegar" transition.
		context.setAssignmentsDataId(Arrays.asList(WorkflowFactory.getAssignmentParticipantId(clerk.getId().getParticipantId(), data()),
				WorkflowFactory.getAssignmentParticipantId(chief.getId().getParticipantId(), data())));
		engine().transExecute(context, null, "Delegar", data(), null, null);
		assertEquals(Arrays.asList("Delegada:E8FB", "Delegada:E8FC"), openItems(review.getProcessCode(), flowId));

		review = start("E8FDEC", "E8FA").getCurrentWorkItem();
		// A separate final variable is needed because the lambda cannot capture context, which is
		// reassigned above.
		final IProcessContext opened = open("E8FA", review);
		// The assignment runs inside a transaction opened by the Spring transaction manager from
		// the factory's context.
		WorkItemDTO again = new TransactionTemplate(WorkflowFactory.FACTORY.getBean(PlatformTransactionManager.class)).execute(status -> {
			try {
				return WorkflowFactory.getWorkflowInitiatorAssignment().assign(opened, WorkflowWorkItemType.NORMAL, 1);
			} catch (WorkflowException e) {
				// The lambda cannot throw the checked WorkflowException, so it is rethrown
				// unchecked and fails the test.
				throw new IllegalStateException(e);
			}
		});
		assertEquals(review.getOwnerParticipantId(), again.getOwnerParticipantId());
		// Two items now: the one from start and the one the initiator assignment added, both owned
		// by E8FA.
		assertEquals(Arrays.asList("Revisar:E8FA", "Revisar:E8FA"), openItems(review.getProcessCode(), flowId));
	}
}
