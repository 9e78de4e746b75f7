/*
 * Tests the worklist, worklist v2 and work item services against a small shared setup. That setup
 * is participants WLJA and WLJB grouped under a hierarchy, and a two-activity flow WLJF built on
 * it. Each test starts its own cases, moves them with execute, and checks what the services
 * return. Cases from other tests pile up in the same flow, so counts are compared with a snapshot
 * or with >= rather than exact totals. Folders and flow-folder rows are written straight to the
 * database through a Hibernate session, and the services then read them.
 */
package ec.com.kruger.workflow.service.worklist;

import static ec.com.kruger.workflow.WorkflowTestSupport.COMPANY;
import static ec.com.kruger.workflow.WorkflowTestSupport.SYSTEM;
import static ec.com.kruger.workflow.WorkflowTestSupport.admin;
import static ec.com.kruger.workflow.WorkflowTestSupport.engine;
import static ec.com.kruger.workflow.WorkflowTestSupport.execute;
import static ec.com.kruger.workflow.WorkflowTestSupport.start;
import static ec.com.kruger.workflow.WorkflowTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.WorkflowTestSupport;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ActivityWorkItemDataDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowFolderDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstancePercentDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.UserFlowInformationDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.FlowInstanceDataID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.service.worklistv2.IWorklistV2Service;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.util.dto.FolderDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Worklists, closed cases, folders, reading, looking up and changing work items, and visible
 * flows, through the worklist, worklist v2 and work item services. Names start with WLJ:
 * WLJA and WLJB are in the hierarchy of flow WLJF, WLJC is in none.
 */
public class WorklistJobsTest {

	/**
	 * Service handles are taken once from the factory and shared by every test in the class.
	 */
	private static final IWorklistService WORKLIST = WorkflowFactory.getWorklistService();
	private static final IWorklistV2Service WORKLIST_V2 = WorkflowFactory.getWorklistV2Service();
	private static final IWorkItemService WORK_ITEMS = WorkflowFactory.getWorkItemService();

	private static ParticipantDTO ana;
	private static ParticipantHierarchyDTO hierarchy;
	private static Long flowId;

	@BeforeClass
	public static void flow() throws WorkflowException {
		ana = WorkflowTestSupport.participant("WLJA");
		ParticipantDTO beto = WorkflowTestSupport.participant("WLJB");
		// WLJC is created but left out of the hierarchy, which is what the USER_WITHOUT_FLOWS
		// checks rely on.
		WorkflowTestSupport.participant("WLJC");
		hierarchy = WorkflowTestSupport.hierarchy("WLJH", WorkflowTestSupport.group("WLJG", ana, beto));
		flowId = WorkflowTestSupport.twoActivityFlow("WLJF", hierarchy).getId().getFlowId();
	}

	@Test
	public void listsTheWorklistOfAUserAndItsCounters() throws WorkflowException {
		// Snapshot taken before starting cases, because other tests in this class also leave WLJB
		// items in WLJF and the later check only compares against this baseline plus one.
		Map<Long, Integer> before = WORKLIST_V2.findCountWorkItemsByFlow("WLJB", COMPANY, new Long[] {flowId});
		IProcessContext sent = start("WLJF", "WLJA");
		IProcessContext kept = start("WLJF", "WLJA");
		// Only sent moves on to WLJB; kept stays with WLJA, so the two cases land in different
		// users' worklists.
		execute("WLJA", sent.getCurrentWorkItem(), "Enviar", "WLJB");

		WorkListSearchTemplateDTO open = search("WLJB");
		open.setStatusForObtainProcess(FlowInstanceStatus.OPEN);
		open.setObtainOnlyAuthorizedUserItems(Boolean.TRUE);
		// The row comes from WLJB's open worklist, so after Enviar it is the Aprobar item owned by
		// WLJB.
		WorkItemDataDTO row = find(WORKLIST.findWorklist(open), code(sent)).getWorklist().iterator().next();
		assertEquals("Aprobar", row.getActivityName());
		assertEquals("Usuario WLJB", row.getParticipantUserCompleteName());
		assertTrue(codes(WORKLIST_V2.findWorklistV2(search("WLJA"))).contains(code(kept)));
		WorkListSearchTemplateDTO page = search("WLJA");
		page.setFirstResult(0);
		// A page size of 1 with at least two cases for WLJA means the result is cut to one row,
		// while getCountResults still reports the full total.
		page.setMaxResults(1);
		SearchResultDTO<FlowInstanceDataDTO> firstPage = WORKLIST_V2.findPaginatedWorklistV2(page);
		assertEquals(1, firstPage.getResults().size());
		assertTrue(firstPage.getCountResults() >= 2);
		// Same page with a descending start-date order; the size and total must not change with
		// ordering.
		page.setOrderByField(OrderBy.orderDesc("flowInstance.flowStartDate"));
		firstPage = WORKLIST_V2.findPaginatedWorklistV2(page);
		assertEquals(1, firstPage.getResults().size());
		assertTrue(firstPage.getCountResults() >= 2);
		// Exactly one new WLJB item exists since the snapshot (the case sent above), so the
		// per-flow count grows by one.
		assertEquals(count(before) + 1, count(WORKLIST_V2.findCountWorkItemsByFlow("WLJB", COMPANY, new Long[] {flowId})));
		UserFlowInformationDTO information = WORKLIST.findUserFlowInformation(COMPANY, "WLJB", "INTERNO", FlowStatus.ACTIVE, null, null);
		for (FlowDataDTO flowData : information.getFlowsData()) {
			// Reads as "if this row is WLJF, its count equals the snapshot plus one"; rows for
			// other flows pass automatically.
			assertTrue(!flowId.equals(flowData.getId().getFlowId()) || flowData.getWorkItemsCount() == count(before) + 1);
		}
		assertTrue(ids(information.getFlowsData()).contains(flowId));
		assertTrue(ids(information.getAccessFlows()).contains(flowId));
	}

	@Test
	public void worklistRules() throws WorkflowException {
		IProcessContext sent = start("WLJF", "WLJA");
		IProcessContext kept = start("WLJF", "WLJA");
		execute("WLJA", sent.getCurrentWorkItem(), "Enviar", "WLJB");

		// open cases the user may see: validateOwner transitions show a case only to its current owner
		WorkListSearchTemplateDTO open = search("WLJA");
		open.setStatusForObtainProcess(FlowInstanceStatus.OPEN);
		// FALSE here, unlike the worklist test above, so the result is not restricted to
		// authorized-user items; sent is still missing because of ownership.
		open.setObtainOnlyAuthorizedUserItems(Boolean.FALSE);
		Set<Object> openCodes = codes(WORKLIST.findWorklist(open));
		assertTrue(openCodes.contains(code(kept)));
		assertFalse(openCodes.contains(code(sent)));
		// the initial flux lists only the user's open work items
		Set<Object> flux = codes(WORKLIST_V2.findInitialFluxWorklistV2(search("WLJA")));
		assertTrue(flux.contains(code(kept)));
		assertFalse(flux.contains(code(sent)));
		WorkListSearchTemplateDTO byCode = search("WLJA");
		byCode.setProcessCodes(Collections.singletonList(code(kept)));
		assertEquals(Collections.singleton(code(kept)), codes(WORKLIST_V2.findFlowInstanceBySearchTemplate(byCode)));
		assertTrue(codes(WORKLIST_V2.findFlowInstanceWorkListV2(search("WLJA"))).contains(code(kept)));

		WorkListSearchTemplateDTO byFlow = search("WLJA");
		byFlow.setFlowIds(Collections.singletonList(flowId));
		byFlow.setWorkItemTypeValuesIds(Collections.singletonMap(WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.NORMAL));
		byFlow.setActivityTypeValueIds(Collections.singletonList(WorkflowActivityType.WORKFLOW_ACTIVITY));
		assertTrue(codes(WORKLIST.findInstancesByFlow(byFlow)).containsAll(Arrays.asList(code(sent), code(kept))));
		// Narrows the same search to the activity holding kept's current work item.
		byFlow.setActivityIds(Collections.singletonList(WORKLIST.findActivityByWorkItem(kept.getCurrentWorkItem().getId()).getId().getActivityId()));
		// The range runs from the epoch to one minute ahead, so it covers every activity started
		// during the test run.
		byFlow.setActivityStartDateRangeValues(new RangeValue<Timestamp>(new Timestamp(0), new Timestamp(System.currentTimeMillis() + 60000)));
		assertTrue(WORKLIST.findFlowInstances(byFlow) >= 1);

		for (FlowInstancePercentDTO percent : WORKLIST.findPercentData()) {
			assertEquals(percent.getTotales(), percent.getNulos() + percent.getNoNulos());
			// For WLJF, at least sent and kept were started in this test, hence the lower bound of
			// 2 on getNulos.
			assertTrue(!flowId.equals(percent.getFlowId()) || percent.getNulos() >= 2);
		}
		Collection<FlowInstanceDataDTO> alerts = WORKLIST.findWorklist(search("WLJA"));
		long expected = 0;
		for (FlowInstanceDataDTO instance : alerts) {
			// Numbers the rows 1..n by overwriting their alert totals, so the expected sum is
			// known; for example, 3 rows give 1+2+3 = 6 = 3*4/2.
			instance.setAlertTaskTotal(++expected);
		}
		assertEquals(expected * (expected + 1) / 2, WORKLIST.sumAlertTask(alerts).longValue());

		// a user in no hierarchy of a visible flow has none
		assertError("USER_WITHOUT_FLOWS", () -> WORKLIST.findUserFlowInformation(COMPANY, "WLJC", "INTERNO", FlowStatus.ACTIVE, null, null));
		// A search with no authorized user id is rejected with a message naming the authorized
		// user.
		assertError("usuario autorizado", () -> WORKLIST.findWorklist(search(null)));
	}

	@Test
	public void findsClosedCasesAndTheirWorkItems() throws WorkflowException {
		// A separate flow WLJE is used so that sending its finished cases to history affects no
		// other test's cases.
		Long closedFlowId = WorkflowTestSupport.twoActivityFlow("WLJE", hierarchy).getId().getFlowId();
		IProcessContext started = start("WLJE", "WLJA");
		IProcessContext sent = execute("WLJA", started.getCurrentWorkItem(), "Enviar", "WLJB");
		Long approved = sent.getCurrentWorkItem().getId().getWorkItemId();
		// A null next user: Terminar ends the case rather than assigning it.
		execute("WLJB", sent.getCurrentWorkItem(), "Terminar", null);
		// Runs the scheduler step for WLJE before the historic searches below, which expect the
		// case there with an end date.
		WorkflowFactory.getWorkflowSchedulerService().transExecuteSendHistoryFlowsFinished(COMPANY, closedFlowId, 0);

		FlowInstanceDataDTO closed = find(WORKLIST_V2.findHistoricWorklistV2(search("WLJB")), code(started));
		assertNotNull(closed.getFlowEndDate());
		// The closed case's current work item is still reported as the Aprobar item that WLJB
		// finished.
		assertEquals(approved, closed.getCurrentWorkItem().getId().getWorkItemId());
		WorkListSearchTemplateDTO historic = search("WLJB");
		historic.setSearchInHistoricData(Boolean.TRUE);
		assertNotNull(find(WORKLIST_V2.findHistoricWorklistV2(historic), code(started)).getFlowEndDate());
		WorkListSearchTemplateDTO history = search("WLJA");
		history.setProcessCode(code(started));
		history.setIsHistory(Boolean.TRUE);
		history.setAuthorizedUserRolType("INTERNO");
		assertEquals(new HashSet<Object>(Arrays.asList("Revisar", "Fin")),
				values(find(WORKLIST_V2.findHistoricWorklist(history), code(started)).getWorklist(), "activityName"));
		history.setFirstResult(0);
		history.setMaxResults(10);
		// With TRUE the paginated historic search returns four work items for the case, within the
		// page of 10; with FALSE it returns none.
		assertEquals(4, WORKLIST_V2.findPaginatedHistoricWorkItems(history, Boolean.TRUE, null).getResults().size());
		assertTrue(WORKLIST_V2.findPaginatedHistoricWorkItems(history, Boolean.FALSE, null).getResults().isEmpty());
		// Builds a context for the finished case from the id of its historic work item, which the
		// context then exposes as its current historic work item.
		IProcessContext context = engine().transBuildProcessContext(COMPANY, SYSTEM, user("WLJB"), closedFlowId, code(started), approved, false, true, true);
		assertEquals(approved, context.getCurrentHistoricWorkItem().getId().getWorkItemId());
	}

	@Test
	public void filesCasesInFolders() throws WorkflowException {
		IProcessContext first = start("WLJF", "WLJA");
		IProcessContext second = start("WLJF", "WLJA");
		// Fixed folder ids are saved directly, because folders live in the folder framework's own
		// table.
		Long one = folder(4101L), two = folder(4102L), three = folder(4103L);
		// An empty result means none of the requested case/folder pairs already existed.
		assertTrue(WORKLIST.transAssignFlowInstancesToFolders(Arrays.asList(id(first), id(second)), Arrays.asList(one, two), "WLJA").isEmpty());
		// a case already in a folder is not filed again; the folder comes back
		assertEquals(one, WORKLIST.transAssignFlowInstancesToFolders(Collections.singletonList(id(first)), Arrays.asList(one, three), "WLJA")
				.iterator().next().getId().getFolderId());
		Set<Object> both = new HashSet<Object>(Arrays.asList(code(first), code(second)));
		// Both lookups by folder one must see exactly the two cases filed above.
		assertEquals(both, new HashSet<Object>(WORKLIST_V2.findProcessCodesInFolder(folders(one))));
		assertEquals(both, codes(WORKLIST_V2.findFlowInstancesInFolders(folders(one))));
		// filed with its work item, a case is also found by that work item
		Long four = folder(4105L);
		// The first call files the case in folder four with its work item; the identical second
		// call returns folder four as already holding it.
		assertTrue(WORKLIST_V2.transAssignCasesToFolders(Collections.singletonList(first.getCurrentWorkItem()), Arrays.asList(four), "WLJA").isEmpty());
		assertEquals(four, WORKLIST_V2.transAssignCasesToFolders(Collections.singletonList(first.getCurrentWorkItem()), Arrays.asList(four), "WLJA")
				.iterator().next().getId().getFolderId());
		assertEquals(code(first), WORKLIST_V2.findFlowInstancesByFolders(folders(four)).iterator().next().getFlowInstancesData().getId().getProcessCode());
		assertEquals(Collections.singleton(code(first)), codes(WORKLIST_V2.findCasesInFolder(folders(four))));
		// Folder two holds both cases, but only through transAssignFlowInstancesToFolders, so this
		// work-item-based lookup finds nothing there.
		assertTrue(WORKLIST_V2.findFlowInstancesByFolders(folders(two)).isEmpty());

		// Moves second out of folder one into three, leaving only first in one.
		WORKLIST.transMoveFlowInstancesToFolders(one, Collections.singletonList(three), Collections.singletonList(id(second)), "WLJA");
		assertEquals(Collections.singletonList(code(first)), WORKLIST_V2.findProcessCodesInFolder(folders(one)));
		// Only first is still in folder one, so removing both ids deletes a single row.
		assertEquals(1, WORKLIST.transRemoveFlowInstancesOfFolder(one, Arrays.asList(id(first), id(second))));
		assertTrue(WORKLIST_V2.findProcessCodesInFolder(folders(one)).isEmpty());
		// Folder two holds both cases and four holds first, so the total of 5 needs three to hold
		// two rows: second from the move and first from the earlier assignment that returned
		// folder one.
		assertEquals(5, WORKLIST.transRemoveFlowInstancesOfFolders(Arrays.asList(two, three, four)));
		// An empty list of cases is rejected rather than treated as nothing to do.
		assertError("no puede ser nula", () -> WORKLIST.transAssignFlowInstancesToFolders(new ArrayList<FlowInstanceID>(), Arrays.asList(one), "WLJA"));
	}

	@Test
	public void marksReadCopiesAsRead() throws WorkflowException {
		// copy is an unfinished work item turned into a read copy, and normal is a plain one; both
		// are read in one call.
		WorkItemDTO copy = readCopy();
		WorkItemDTO normal = start("WLJF", "WLJA").getCurrentWorkItem();
		WORKLIST.transReadWorkItems(Arrays.asList(copy, normal), "WLJA");
		assertNotNull(WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, copy.getId().getWorkItemId()).getActivityEndDate());
		// only read copies are finished by reading
		assertNull(WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, normal.getId().getWorkItemId()).getActivityEndDate());

		// the worklist rows are read through their stored work items
		copy = readCopy();
		WorkListSearchTemplateDTO own = search("WLJA");
		own.setProcessCodes(Collections.singletonList(copy.getProcessCode()));
		// Reads through the worklist rows of a search result instead of work item DTOs; the stored
		// read copy must end the same way.
		WORKLIST.transReadWorkItemsData(find(WORKLIST_V2.findFlowInstanceBySearchTemplate(own), copy.getProcessCode()).getWorklist(), "WLJA");
		assertNotNull(WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, copy.getId().getWorkItemId()).getActivityEndDate());
	}

	/** The first work item of a new case, turned into a read copy (transUpdateWorkItemValues). */
	private static WorkItemDTO readCopy() throws WorkflowException {
		WorkItemDTO copy = start("WLJF", "WLJA").getCurrentWorkItem();
		// Reloads the stored work item so the update writes its persisted values with only the
		// type changed.
		copy = WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, copy.getId().getWorkItemId());
		copy.setWorkItemTypeValueId(WorkflowWorkItemType.READ);
		WORK_ITEMS.transUpdateWorkItemValues(copy);
		return copy;
	}

	@Test
	public void looksUpWorkItemsDataKeysAndAttachments() throws WorkflowException {
		IProcessContext context = engine().transBuildProcessContext(COMPANY, SYSTEM, "WLJF", user("WLJA"), true, true);
		DataKeyStructureDTO data = WorkflowTestSupport.data();
		FileInformationDto file = new FileInformationDto();
		file.getId().setCompanyId(COMPANY);
		file.setName("nota.txt");
		file.setRegisterUserId("WLJA");
		DataFileDto content = new DataFileDto();
		content.getId().setCompanyId(COMPANY);
		content.setFileContent("nota".getBytes());
		file.setDataFileCol(new ArrayList<DataFileDto>(Collections.singletonList(content)));
		data.add("Adjunto", "nota.txt", Boolean.FALSE, Boolean.TRUE, Collections.singletonList(file));
		engine().transStart(context, null, data, null);
		WorkItemDTO item = context.getCurrentWorkItem();
		String code = item.getProcessCode();

		assertTrue(WORKLIST.findWorkItemWithDataKeyValueById(item.getId()).getDataKeyValuesMap().containsKey("Adjunto"));
		assertEquals("Prueba", WORKLIST.findDataKeyByProcessCodeAndLabel(flowId, code, "Asunto", null).iterator().next().getValue());
		assertEquals("Revisar", WORKLIST.findActivityByWorkItem(item.getId()).getName());
		assertEquals(2, WORKLIST.findWorkItemsByProcessCode(code, flowId).size());
		assertEquals(item.getId().getWorkItemId(), WORKLIST.findWorkItemDontEndByProcessCode(code, COMPANY).iterator().next().getId().getWorkItemId());
		assertEquals(1, WORK_ITEMS.findWorkItems(code, ana.getId().getParticipantId(), item.getTransitionId(),
				Collections.singletonList(WorkflowWorkItemType.NORMAL)).size());
		assertEquals(code, WORKLIST_V2.findWorkItemByWorkitemId(COMPANY, item.getId().getWorkItemId()).getProcessCode());
		FlowInstanceDataDTO instance = new FlowInstanceDataDTO();
		instance.setId(new FlowInstanceDataID());
		instance.getId().setCompanyId(COMPANY);
		instance.getId().setFlowId(flowId);
		instance.getId().setProcessCode(code);
		assertEquals("Usuario WLJA", WORKLIST_V2.findFlowInstanceDataDTO(instance).getUserCompleteName());
		assertTrue(WORKLIST_V2.countFlowInstancesByFlowIdAndInitiatorParticipantId(ana.getId().getParticipantId(), flowId) >= 1);
		Integer attachment = item.getDataKeyValuesMap().get("Adjunto").getId().getDataKeyValueId();
		assertEquals("nota.txt", WORKLIST_V2.findAttachmentsByDatakeyAndWorkItem(COMPANY, attachment, item.getId().getWorkItemId())
				.iterator().next().getFileInformation().getName());
		assertTrue(WORKLIST_V2.findAttachmentsByDatakeyAndWorkItem(COMPANY, attachment + 1, item.getId().getWorkItemId()).isEmpty());
		assertNull(WORKLIST.findWorkItemById(COMPANY, -1L));
	}

	@Test
	public void changesWorkItemsAndCases() throws WorkflowException {
		IProcessContext first = start("WLJF", "WLJA");
		WorkItemDTO second = start("WLJF", "WLJA").getCurrentWorkItem();
		WorkItemDTO item = first.getCurrentWorkItem();
		// The flag is changed on the DTO and then written back, and the re-read confirms it was
		// stored.
		item.setIsOpen(Boolean.TRUE);
		WORK_ITEMS.transUpdateWorkItem(item);
		assertTrue(WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, item.getId().getWorkItemId()).getIsOpen());
		// Finishing with EXPIRED both sets an end date and stores EXPIRED as the work item's type.
		WORK_ITEMS.transFinalizeWorkItem(COMPANY, item.getId().getWorkItemId(), "WLJA", WorkflowWorkItemType.EXPIRED, false);
		WorkItemDTO finalized = WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, item.getId().getWorkItemId());
		assertNotNull(finalized.getActivityEndDate());
		assertEquals(WorkflowWorkItemType.EXPIRED, finalized.getWorkItemTypeValueId().longValue());
		// The list variant is called with a null type for a single id; the check covers only the
		// end date.
		WORK_ITEMS.transFinalizeWorkItems(COMPANY, Collections.singletonList(second.getId().getWorkItemId()), null, "WLJA", true);
		assertNotNull(WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, second.getId().getWorkItemId()).getActivityEndDate());

		// closing a case's unfinished work items closes its read copies and alerts, not its normal ones
		WorkItemDTO reviewed = start("WLJF", "WLJA").getCurrentWorkItem();
		WorkItemDTO pending = execute("WLJA", reviewed, "Enviar", "WLJB").getCurrentWorkItem();
		// The reviewed item was finished by Enviar; clearing its end date and making it a READ
		// copy gives closeUnfinishedWorkitems an unfinished read copy to close.
		WorkItemDTO copy = WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, reviewed.getId().getWorkItemId());
		copy.setWorkItemTypeValueId(WorkflowWorkItemType.READ);
		copy.setActivityEndDate(null);
		WORK_ITEMS.transUpdateWorkItemValues(copy);
		WORK_ITEMS.closeUnfinishedWorkitems(pending.getProcessCode());
		assertNotNull(WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, copy.getId().getWorkItemId()).getActivityEndDate());
		assertNull(WORK_ITEMS.findWorkItemByWorkItemId(COMPANY, pending.getId().getWorkItemId()).getActivityEndDate());
		// closeUnfinishedWorkitems returns nothing, so the lambda returns null to fit Call.
		assertError("processCode ingresado no puede ser nulo", () -> {
			WORK_ITEMS.closeUnfinishedWorkitems(null);
			return null;
		});

		FlowInstanceDTO instance = new FlowInstanceDTO();
		instance.getId().setCompanyId(COMPANY);
		instance.getId().setFlowId(flowId);
		instance.getId().setProcessCode(first.getCurrentFlowInstance().getId().getProcessCode());
		// Looks the stored case up by company, flow and process code, then changes that copy.
		FlowInstanceDTO stored = WORKLIST_V2.findFlowInstanceDTO(instance);
		stored.setShowOnMonitorList(Boolean.FALSE);
		WORKLIST.transUpdateFlowInstanceDTO(stored);
		// A full update writes showOnMonitorList as FALSE.
		assertFalse(WORKLIST_V2.findFlowInstanceDTO(instance).getShowOnMonitorList());
		// only the named properties are written
		stored.setShowOnMonitorList(Boolean.TRUE);
		stored.setTaskConfirmed(Boolean.TRUE);
		WORKLIST.transUpdateFlowInstanceDTOProperties(stored, new String[] {"taskConfirmed"});
		assertTrue(WORKLIST_V2.findFlowInstanceDTO(instance).getTaskConfirmed());
		assertFalse(WORKLIST_V2.findFlowInstanceDTO(instance).getShowOnMonitorList());

		WorkflowTestSupport.participant("WLJD");
		// The participant is made inactive first, so the activation below has exactly one
		// participant to change.
		admin().transChangeStatusParticipantByUserId(COMPANY, WorkflowStatusValue.INACTIVE.getStatusValue(), "WLJD");
		assertEquals(1, WORKLIST.transActivateParticipants(COMPANY, "WLJD", null));
		ParticipantDTO template = new ParticipantDTO();
		template.setParticipantUserId("WLJD");
		assertEquals(WorkflowStatusValue.ACTIVE.getStatusValue(), admin().findParticipants(template).iterator().next().getStatus());
	}

	@Test
	public void showsTheFlowsAndActivitiesAUserMaySee() throws WorkflowException {
		start("WLJF", "WLJA");
		FlowDTO child = WorkflowTestSupport.twoActivityFlow("WLJK", hierarchy);
		// The child flow is updated to point at WLJF as its parent and to be public before any
		// case is started in it.
		child.setFlowParentId(flowId);
		child.setIsPublic(Boolean.TRUE);
		admin().transCreateUpdateFlow(child, Boolean.FALSE);
		Long childId = child.getId().getFlowId();
		IProcessContext sent = start("WLJK", "WLJA");

		// With true, WLJA is offered only the Inicio activity.
		assertEquals(Collections.singleton("Inicio"), values(WORKLIST.findActivityFlowByUser(COMPANY, "WLJA", true, null), "name"));
		assertTrue(WORKLIST.findActivityFlowByUser(COMPANY, "WLJC", false, null).isEmpty());
		// Both the parent and the child flow are reachable by WLJA through the shared hierarchy.
		assertTrue(ids(WORKLIST_V2.findAccessFlowsByUser(COMPANY, "WLJA", null, ana.getId().getParticipantId())).containsAll(Arrays.asList(flowId, childId)));
		assertError("USER_WITHOUT_FLOWS", () -> WORKLIST_V2.findAccessFlowsByUser(COMPANY, "WLJC", null, null));
		assertEquals(3, WORKLIST.findTransitionsByFlow(COMPANY, flowId, WorkflowStatusValue.ACTIVE).size());
		Collection<ActivityWorkItemDataDTO> busy = WORKLIST.findActivitiesWithWorkitemsData(COMPANY, flowId, "WLJA", 1L, Boolean.TRUE);
		assertEquals(Collections.singleton("Revisar"), values(busy, "activityName"));
		assertTrue(busy.iterator().next().getWorkItemsCount() >= 1);
		// With 1L only the activity holding WLJA's work items comes back; with 0L all four
		// activities of the flow are listed.
		assertEquals(4, WORKLIST.findActivitiesWithWorkitemsData(COMPANY, flowId, "WLJA", 0L, Boolean.TRUE).size());

		// the child flow: public, found from its parent, monitored by whoever registered it
		assertTrue(WORKLIST.findPublicFlows().contains(childId));
		assertEquals(Collections.singleton(childId), ids(WORKLIST_V2.findChildFlowsById(flowId)));
		assertTrue(ids(WORKLIST.findMonitorDataForUser("WFADMIN")).contains(childId));
		assertTrue(ids(WORKLIST.findFlowCreators("WFADMIN")).contains(childId));
		assertTrue(ids(WORKLIST.findFlowsforMonitor("WFADMIN")).contains(childId));
		// -1L matches no flow, so only the two real ids come back.
		assertEquals(new HashSet<Object>(Arrays.asList(flowId, childId)), ids(WORKLIST.findParentFlowsByIds(Arrays.asList(flowId, childId, -1L))));
		WorkListSearchTemplateDTO send = search("WLJA");
		send.setFlowIds(Collections.singletonList(flowId));
		send.setActivityStartDateRangeValues(new RangeValue<Timestamp>(new Timestamp(0), new Timestamp(System.currentTimeMillis() + 60000)));
		send.setWorkItemTypeValuesIds(Collections.singletonMap(WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.NORMAL));
		// Filtered on the parent flow id, the result holds only the case started in the child
		// flow, not the WLJF case started at the top of this test.
		assertEquals(Collections.singleton(code(sent)), codes(WORKLIST_V2.findSendFlowInstance(send)));

		// a draft is a flow kept in a folder; no service files flows in folders
		FlowFolderDTO draft = new FlowFolderDTO();
		draft.getId().setCompanyId(COMPANY);
		draft.getId().setFlowId(childId);
		draft.getId().setFolderId(folder(4104L));
		draft.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		// The flow-folder row is saved directly, as the comment above says no service writes it.
		save(draft);
		assertEquals(Collections.singleton(childId), ids(WORKLIST.findSavedDraftFlows(folders(4104L))));
	}

	/**
	 * Lets assertError take lambdas that throw the checked WorkflowException; calls that return
	 * nothing are wrapped to return null.
	 */
	private interface Call {
		Object call() throws WorkflowException;
	}

	/**
	 * fail throws an AssertionError, which the catch below does not trap, so a call that succeeds
	 * fails the test. A WorkflowException passes only if its message contains the expected text,
	 * and that message is shown when the check fails.
	 */
	private static void assertError(String expected, Call call) {
		try {
			call.call();
			fail("expected " + expected);
		} catch (WorkflowException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(expected));
		}
	}

	/**
	 * Only company and authorized user are set; callers add the other filters, and a null user is
	 * used to trigger the authorization error.
	 */
	private static WorkListSearchTemplateDTO search(String userId) {
		WorkListSearchTemplateDTO search = new WorkListSearchTemplateDTO();
		search.setCompanyId(COMPANY);
		search.setAuthorizedUserId(userId);
		return search;
	}

	/**
	 * Folder searches always run as WLJA, the user who filed the cases.
	 */
	private static WorkListSearchTemplateDTO folders(Long folderId) {
		WorkListSearchTemplateDTO search = search("WLJA");
		search.setFoldersIds(Collections.singletonList(folderId));
		return search;
	}

	private static String code(IProcessContext context) throws WorkflowException {
		return context.getCurrentFlowInstance().getId().getProcessCode();
	}

	/**
	 * Builds the id with flowId, so it is only valid for cases of WLJF.
	 */
	private static FlowInstanceID id(IProcessContext context) throws WorkflowException {
		FlowInstanceID id = new FlowInstanceID();
		id.setCompanyId(COMPANY);
		id.setFlowId(flowId);
		id.setProcessCode(code(context));
		return id;
	}

	private static Set<Object> codes(Collection<?> instances) {
		return values(instances, "id.processCode");
	}

	/** The values of the (nested) property of the rows. */
	private static Set<Object> values(Collection<?> rows, String property) {
		Set<Object> values = new HashSet<Object>();
		for (Object row : rows) {
			try {
				values.add(PropertyUtils.getProperty(row, property));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return values;
	}

	/**
	 * Returns the first row with the given process code. When no row matches, it throws with the
	 * codes that were present, rather than returning null.
	 */
	private static FlowInstanceDataDTO find(Collection<FlowInstanceDataDTO> instances, String code) {
		for (FlowInstanceDataDTO instance : instances) {
			if (code.equals(instance.getId().getProcessCode())) {
				return instance;
			}
		}
		throw new AssertionError(code + " not in " + codes(instances));
	}

	private static Set<Object> ids(Collection<?> flows) {
		return values(flows, "id.flowId");
	}

	private static int count(Map<Long, Integer> counts) {
		// A flow with no work items may be missing from the map, so that case counts as 0.
		return counts.containsKey(flowId) ? counts.get(flowId) : 0;
	}

	/** A folder of the folder framework (its own table: no workflow service creates folders). */
	private static Long folder(Long folderId) {
		FolderDto folder = new FolderDto();
		folder.getId().setCompanyId(COMPANY);
		folder.getId().setFolderId(folderId);
		folder.setName("WLJ" + folderId);
		folder.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		save(folder);
		return folderId;
	}

	private static void save(Object row) {
		// Each row is saved and committed in its own session, so the data is committed before the
		// next service call runs.
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			session.beginTransaction();
			session.save(row);
			session.getTransaction().commit();
		}
	}
}
