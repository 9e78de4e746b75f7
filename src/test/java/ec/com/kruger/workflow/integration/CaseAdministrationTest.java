/*
 * Tests case administration against one two-activity flow shared by both tests, built once from
 * two participants through the support helpers. One test links two cases to a main case's waiting
 * work item, checks that the relations are stored only on the main case, then removes them through
 * the administrator service. The other searches cases with paging, lists one case's work items,
 * closes cases in bulk and checks that a close with no process codes is rejected.
 */
package ec.com.kruger.workflow.integration;

import static ec.com.kruger.workflow.WorkflowTestSupport.COMPANY;
import static ec.com.kruger.workflow.WorkflowTestSupport.admin;
import static ec.com.kruger.workflow.WorkflowTestSupport.execute;
import static ec.com.kruger.workflow.WorkflowTestSupport.group;
import static ec.com.kruger.workflow.WorkflowTestSupport.hierarchy;
import static ec.com.kruger.workflow.WorkflowTestSupport.openItems;
import static ec.com.kruger.workflow.WorkflowTestSupport.participant;
import static ec.com.kruger.workflow.WorkflowTestSupport.start;
import static ec.com.kruger.workflow.WorkflowTestSupport.twoActivityFlow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.RelatedFlowInstanceDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.FlowInstanceDataID;
import ec.com.kruger.workflow.service.worklistv2.IWorklistV2Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.hibernate.criterion.Order;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Related cases (worklist v2 and administrator) and the administrator's view of every case.
 */
public class CaseAdministrationTest {

	private static Long flowId;
	private final IWorklistV2Service worklistV2 = WorkflowFactory.getWorklistV2Service();

	@BeforeClass
	public static void defineFlow() throws Exception {
		// Participants first, then group, hierarchy and the flow coded E8CASOS; only the flow id
		// is kept.
		flowId = twoActivityFlow("E8CASOS", hierarchy("E8CJER", group("E8CGRP", participant("E8CA"), participant("E8CB")))).getId().getFlowId();
	}

	@Test
	public void relatedCasesAreLinkedAndUnlinked() throws Exception {
		WorkItemDTO reviewed = start("E8CASOS", "E8CA", "C-1").getCurrentWorkItem();
		String main = reviewed.getProcessCode();
		// "Enviar" with E8CB chosen moves the main case to its waiting work item, and both
		// relations are tied to that item.
		WorkItemDTO waiting = execute("E8CA", reviewed, "Enviar", "E8CB").getCurrentWorkItem();
		Collection<String> related = new HashSet<String>();
		for (String entity : new String[] {"C-2", "C-3"}) {
			RelatedFlowInstanceDTO relation = new RelatedFlowInstanceDTO();
			relation.getId().setCompanyId(COMPANY);
			relation.getId().setFlowId(flowId);
			relation.getId().setProcessCode(main);
			relation.getId().setRelatedFlowId(flowId);
			// Each related case is a new instance of the same flow.
			relation.getId().setRelatedProcessCode(start("E8CASOS", "E8CA", entity).getCurrentFlowInstance().getId().getProcessCode());
			relation.setWorkItemId(waiting.getId().getWorkItemId());
			relation.setExitTransitionName("Enviar");
			worklistV2.transRegisterRelFlowInstance(relation);
			related.add(relation.getId().getRelatedProcessCode());
		}
		Collection<RelatedFlowInstanceDTO> relations = worklistV2.findRelFlowInsByID(COMPANY, main, flowId);
		Collection<String> found = new HashSet<String>();
		for (RelatedFlowInstanceDTO relation : relations) {
			// Combines related code, work item id and exit transition so the relations can be
			// compared regardless of order.
			found.add(relation.getId().getRelatedProcessCode() + ":" + relation.getWorkItemId() + ":" + relation.getExitTransitionName());
		}
		assertEquals(2, found.size());
		for (String code : related) {
			assertTrue(found.contains(code + ":" + waiting.getId().getWorkItemId() + ":Enviar"));
			// Relations are stored in one direction only: the related cases have none of their
			// own.
			assertTrue(worklistV2.findRelFlowInsByID(COMPANY, code, flowId).isEmpty());
		}

		FlowInstanceDataDTO mainCase = new FlowInstanceDataDTO();
		mainCase.setId(new FlowInstanceDataID());
		mainCase.getId().setProcessCode(main);
		// A null relation removes nothing; the main case still has both relations.
		admin().transRemoveRelatedFlowInstance(COMPANY, "E8CA", mainCase, null);
		assertEquals(2, worklistV2.findRelFlowInsByID(COMPANY, main, flowId).size());
		// Removes one relation taken from the earlier lookup. The test then expects no relations
		// left on the main case, no open items on the removed case, and the main case back at
		// Revisar with E8CA.
		RelatedFlowInstanceDTO removed = relations.iterator().next();
		admin().transRemoveRelatedFlowInstance(COMPANY, "E8CA", mainCase, removed);
		// the related case is closed, the main case's relations are managed and it is back at the
		// step before it waited
		assertTrue(worklistV2.findRelFlowInsByID(COMPANY, main, flowId).isEmpty());
		assertTrue(openItems(removed.getId().getRelatedProcessCode(), flowId).isEmpty());
		assertEquals(Collections.singletonList("Revisar:E8CA"), openItems(main, flowId));
	}

	@Test
	public void everyCaseIsFoundAndCanBeClosed() throws Exception {
		// D-1 stays at its first step while D-2 is advanced to approval, so the search covers
		// cases at different steps.
		String first = start("E8CASOS", "E8CA", "D-1").getCurrentFlowInstance().getId().getProcessCode();
		WorkItemDTO reviewed = start("E8CASOS", "E8CA", "D-2").getCurrentWorkItem();
		String second = reviewed.getProcessCode();
		execute("E8CA", reviewed, "Enviar", "E8CB");
		WorkListSearchTemplateDTO search = new WorkListSearchTemplateDTO();
		search.setCompanyId(COMPANY);
		search.setFlowIds(Collections.singleton(flowId));
		// The setter is used as the DTO spells it. The expected count of 2 means cases from the
		// other test are not matched.
		search.setEntitiy("Solicitud D-");
		search.setShowFinishedFlows(Boolean.FALSE);
		search.setCountAgain(Boolean.TRUE);
		search.setFirstResult(0);
		search.setMaxResults(10);
		// Sorted ascending by process code; the expected list puts first before second.
		SearchResultDTO<FlowInstanceDataDTO> cases = admin().findPaginatedCases(search, null, Order.asc("id.processCode"));
		assertEquals(Long.valueOf(2), cases.getCountResults());
		List<String> codes = new ArrayList<String>();
		for (FlowInstanceDataDTO found : cases.getResults()) {
			codes.add(found.getId().getProcessCode() + ":" + found.getUserId() + ":" + found.getEntities().iterator().next().getId().getEntityCode());
		}
		assertEquals(Arrays.asList(first + ":E8CA:D-1", second + ":E8CA:D-2"), codes);
		// page 2 of size 1: one case, and the count of them all
		String third = start("E8CASOS", "E8CA", "D-3").getCurrentFlowInstance().getId().getProcessCode();
		// The count flag is set again before every search so the total is recomputed.
		search.setCountAgain(Boolean.TRUE);
		// With three cases sorted by code, page size 1 starting at 1 holds the second case, while
		// the count still reports all 3.
		search.setFirstResult(1);
		search.setMaxResults(1);
		cases = admin().findPaginatedCases(search, null, Order.asc("id.processCode"));
		assertEquals(Long.valueOf(3), cases.getCountResults());
		assertEquals(1, cases.getResults().size());
		assertEquals(second, cases.getResults().iterator().next().getId().getProcessCode());

		WorkListSearchTemplateDTO items = new WorkListSearchTemplateDTO();
		items.setCompanyId(COMPANY);
		items.setProcessCode(second);
		items.setCountAgain(Boolean.TRUE);
		items.setFirstResult(0);
		items.setMaxResults(20);
		SearchResultDTO<WorkItemDataDTO> workItems = admin().findPaginatedWorkItemsByProcessCode(items, null, Order.asc("id.workItemId"));
		assertEquals(Long.valueOf(3), workItems.getCountResults());
		// With items sorted by id, index 2 is the third item: the approval step, owned by E8CB and
		// manageable.
		WorkItemDataDTO approval = new ArrayList<WorkItemDataDTO>(workItems.getResults()).get(2);
		assertEquals("Aprobar:E8CB:true", approval.getActivityName() + ":" + approval.getParticipantUserId() + ":" + approval.getCanManage());
		assertNotNull(approval.getDataKeyValuesMap().get("Asunto"));

		WorkListSearchTemplateDTO close = new WorkListSearchTemplateDTO();
		close.setProcessCodes(Arrays.asList(first, second, third));
		// Closes all three cases by process codes alone; the company and user are passed
		// separately.
		admin().transFinalizeFlowInstanceAndWorkItems(COMPANY, close, "E8CA");
		assertTrue(openItems(second, flowId).isEmpty());
		search.setCountAgain(Boolean.TRUE);
		// Nothing matches the filter once every case is finished, because finished flows are
		// excluded.
		assertTrue(admin().findPaginatedCases(search, null, Order.asc("id.processCode")).getResults().isEmpty());
		try {
			// An empty template must raise a WorkflowException whose message names processCode;
			// reaching fail means no check was made.
			admin().transFinalizeFlowInstanceAndWorkItems(COMPANY, new WorkListSearchTemplateDTO(), "E8CA");
			fail("no process codes");
		} catch (WorkflowException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("processCode"));
		}
	}
}
