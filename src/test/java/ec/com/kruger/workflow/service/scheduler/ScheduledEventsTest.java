/*
 * Calls the event executor bean directly, with the arguments the scheduler would pass, and checks
 * three timed behaviours on cases started through the engine. The first is alert activities that
 * create alert work items for a searched participant. The second is reassignment policies that
 * expire a work item, copy it and alert or mail the next level. The third is the revocation of a
 * participant absence. Each test builds its flow, hierarchy, groups and event lists through
 * WorkflowTestSupport and starts a case. It then either calls the executor itself or polls,
 * through the await helper imported from SchedulerTaskServiceTest, until a stored task has fired.
 * The local helpers hold the flow setup, the typed work item lookup, the recipient parameter and
 * the reassignment call that the tests share.
 */
package ec.com.kruger.workflow.service.scheduler;

import static ec.com.kruger.workflow.service.scheduler.SchedulerTaskServiceTest.absence;
import static ec.com.kruger.workflow.service.scheduler.SchedulerTaskServiceTest.await;
import static ec.com.kruger.workflow.service.scheduler.SchedulerTaskServiceTest.endDate;
import static ec.com.kruger.workflow.service.scheduler.SchedulerTaskServiceTest.items;
import static ec.com.kruger.workflow.service.scheduler.SchedulerTaskServiceTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import ec.com.kruger.workflow.WorkflowTestSupport;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.event.ISearchParticipants;
import ec.com.kruger.workflow.commons.constant.WorkflowAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParamEventDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.RelatedParticipantFlowDTO;
import ec.com.kruger.workflow.dto.RelationCodeDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ConfigurationTimeDetailID;
import ec.com.kruger.workflow.dto.id.ConfigurationTimeID;
import ec.com.kruger.workflow.service.engine.event.IWorkflowEventExecutorService;
import ec.com.smx.mensajeria.dto.EventoDTO;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Deadline alerts, automatic reassignment and the revocation of an absence: the tasks the library
 * stores fire and call the event executor bean by name, as the scheduler does.
 */
public class ScheduledEventsTest {

	private static final Integer COMPANY = WorkflowTestSupport.COMPANY;
	/**
	 * Two separate ids keep the activity alert list apart from the flow time configuration, which
	 * also reuses FLOW_ALERT_LIST as its own id and as the base of its detail ids.
	 */
	private static final long ALERT_LIST = 7102L, FLOW_ALERT_LIST = 7105L;
	/**
	 * Looked up once by the same bean id that stored tasks carry as their bean name, so direct
	 * calls here reach the bean the scheduler invokes.
	 */
	private static final IWorkflowEventExecutorService EXECUTOR = (IWorkflowEventExecutorService) WorkflowFactory
			.getBean(WorkflowConstants.WORKFLOW_EXECUTOR_EVENT_BEAN_ID);

	/**
	 * The participant search an alert event's parameter names (class names of at most 64
	 * characters): the participant of user SETBETO.
	 */
	public static class To implements ISearchParticipants {
		private static final long serialVersionUID = 1L;

		/**
		 * Builds a query-by-example template with only the user id set and returns whatever the
		 * administrator service finds for it; the process context is not read.
		 */
		@Override
		public Collection<ParticipantDTO> findParticipants(IProcessContext processContext) throws WorkflowException {
			ParticipantDTO template = new ParticipantDTO();
			template.setParticipantUserId("SETBETO");
			return WorkflowTestSupport.admin().findParticipants(template);
		}

		/**
		 * Returns null for any data keys and company.
		 */
		@Override
		public ParticipantHierarchyStructureDTO findParticipantByDataKey(Map<String, DataKeyValueDTO> dataKeyValues, Integer companyId) {
			return null;
		}
	}

	/** Start, Revisar (to the initiator, by "Inicio") and the end (by "Terminar", of the given type). */
	private static List<TransitionDTO> flow(String code, ParticipantHierarchyDTO hierarchy, long endType) throws Exception {
		// Activity ids are given in the order Inicio, Revisar, Fin, so a.get(0), a.get(1) and
		// a.get(2) below follow that order.
		FlowDTO flow = WorkflowTestSupport.flow(code, 801L);
		List<ActivityDTO> a = WorkflowTestSupport.activities(flow, new long[] {101L, 104L, 102L}, "Inicio", "Revisar", "Fin");
		WorkflowTestSupport.link(hierarchy, a.toArray(new ActivityDTO[0]));
		List<TransitionDTO> transitions = new ArrayList<TransitionDTO>();
		transitions.add(WorkflowTestSupport.transition(a.get(0), a.get(1), "Inicio", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT));
		transitions.add(WorkflowTestSupport.transition(a.get(1), a.get(2), "Terminar", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT));
		// Only the end transition's type varies, which is how each caller picks a manual or
		// automatic end.
		transitions.get(1).setTransitionTypeValueId(endType);
		// Passes only the end transition, as a one-element sublist, so its changed type is
		// written; the first transition is returned as WorkflowTestSupport.transition built it,
		// and callers use its id for alerts and reassignment configurations.
		WorkflowTestSupport.admin().transCreateUpdateDeleteTransitionsByFlow(null, transitions.subList(1, 2), null, COMPANY);
		return transitions;
	}

	/**
	 * Filters every work item of the case, closed ones included (open is false), by type value;
	 * longValue unboxes the Long the getter returns before comparing.
	 */
	private static List<WorkItemDTO> ofType(String processCode, long type) throws Exception {
		List<WorkItemDTO> items = new ArrayList<WorkItemDTO>();
		for (WorkItemDTO item : items(processCode, false)) {
			if (item.getWorkItemTypeValueId().longValue() == type) {
				items.add(item);
			}
		}
		return items;
	}

	/** The event list's events get their recipients from To (SETBETO). */
	private static void toBeto(long eventListId) {
		// Parameter id and event id both take the event list id, so each list gets one such row,
		// whose value is the fully qualified name of To.
		ParamEventDTO recipients = new ParamEventDTO();
		recipients.getId().setCompanyId(COMPANY);
		recipients.getId().setParamEventId(eventListId);
		recipients.setEventId(eventListId);
		recipients.setParamTypeValueId(1202L);
		recipients.setParamValue(To.class.getName());
		recipients.setStatus("ACT");
		WorkflowTestSupport.save(recipients);
	}

	/**
	 * Passes the item's flow, case and work item ids and the hierarchy id; the 1, 2, 1 arguments
	 * are the same in every executor reassignment call of this class, and only the policy changes.
	 */
	private static void reassign(ParticipantHierarchyDTO hierarchy, WorkItemDTO item, long policy) throws WorkflowException {
		EXECUTOR.transReassign(COMPANY, WorkflowConstants.WORKFLOW_SYSTEM_ID, WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER_ID, item.getFlowId(),
				item.getProcessCode(), item.getId().getWorkItemId(), 1, 2, 1, hierarchy.getId().getParticipantHierarchyId(), policy);
	}

	@Test
	public void sendAlertActivityRunsTheAlertEventsWhenItsTaskFires() throws Exception {
		ParticipantDTO beto = WorkflowTestSupport.participant("SETBETO");
		GroupDTO group = WorkflowTestSupport.group("SETG1", WorkflowTestSupport.participant("SETANA"), beto);
		// The group holds both the initiator and the participant To finds, so the owner assertion
		// below tells them apart.
		List<TransitionDTO> transitions = flow("SETF1", WorkflowTestSupport.hierarchyWithTime("SETH1", 4000L, group), WorkflowTransitionType.MANUAL);
		WorkflowTestSupport.eventList(ALERT_LIST, 402L, null);
		toBeto(ALERT_LIST);
		// Attaches the alert list to the Inicio transition at 50, the same percentage passed in
		// the direct call below.
		WorkflowTestSupport.alert(transitions.get(0), ALERT_LIST, 50f);
		String processCode = start("SETF1", "SETANA");

		// The call must also return without throwing, or the test fails here.
		EXECUTOR.transExecuteSendAlertActivity(-1L, 50f, ALERT_LIST, ALERT_LIST); // no such work item: nothing
		// The alert comes from the task stored when the case started, not from the call above, so
		// the test polls, up to the await timeout, until it exists.
		await(() -> !ofType(processCode, WorkflowWorkItemType.ALERT).isEmpty());
		List<WorkItemDTO> alerts = ofType(processCode, WorkflowWorkItemType.ALERT);
		// Exactly one alert, and it belongs to the searched participant, not to the initiator who
		// shares the group.
		assertEquals(1, alerts.size());
		assertEquals(beto.getId().getParticipantId(), alerts.get(0).getOwnerParticipantId());
	}

	/** A flow's own time configuration: one alert per detail, stored with the case's first work item, that mails when it fires. */
	@Test
	public void flowAlertsAreStoredWithTheFirstWorkItemAndMailWhenTheyFire() throws Exception {
		GroupDTO group = WorkflowTestSupport.group("SETG8", WorkflowTestSupport.participant("SETANA"), WorkflowTestSupport.participant("SETBETO"));
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("SETF5", WorkflowTestSupport.hierarchy("SETH5", group));
		// The subject carries the {PROCESS_CODE} placeholder, which the mail assertions later
		// expect to be replaced by the started case's code.
		EventoDTO mail = new EventoDTO();
		mail.getId().setCompanyId(COMPANY);
		mail.getId().setSystemId(WorkflowTestSupport.SYSTEM);
		mail.getId().setCodigoEvento("SETMAIL");
		mail.setAsuntoEvento("Alerta {PROCESS_CODE}");
		mail.setDescripcionEvento("Plazo del flujo");
		mail.setEmailRemitente("workflow@localhost");
		WorkflowTestSupport.save(mail);
		WorkflowTestSupport.eventList(FLOW_ALERT_LIST, 401L, mail);
		toBeto(FLOW_ALERT_LIST);
		// The flow's own time configuration reuses FLOW_ALERT_LIST as its id, and each detail
		// below points both to it and to the event list of the same number.
		ConfigurationTimeDTO time = new ConfigurationTimeDTO();
		time.setId(new ConfigurationTimeID());
		time.getId().setCompanyId(COMPANY);
		time.getId().setConfigurationTimeId(FLOW_ALERT_LIST);
		WorkflowTestSupport.save(time);
		// Detail ids are the list id plus the whole percentage, 7105 + 50 = 7155 and 7105 + 75 =
		// 7180, so the two details never share an id.
		for (float percentage : new float[] {50f, 75f}) {
			ConfigurationTimeDetailDTO detail = new ConfigurationTimeDetailDTO();
			detail.setId(new ConfigurationTimeDetailID());
			detail.getId().setCompanyId(COMPANY);
			detail.getId().setConfigurationTimeDetailId(FLOW_ALERT_LIST + (long) percentage);
			detail.setConfigurationTimeId(FLOW_ALERT_LIST);
			detail.setEventListId(FLOW_ALERT_LIST);
			detail.setPercentage(percentage);
			WorkflowTestSupport.save(detail);
		}
		// The flow is updated only after the configuration and both details are saved, so the ids
		// it now refers to exist.
		flow.setConfigurationTimeId(FLOW_ALERT_LIST);
		flow.setAverageEndTime(4000L);
		WorkflowTestSupport.admin().transCreateUpdateFlow(flow, Boolean.FALSE);

		// The SMTP server runs before the case starts, so no mail from a firing task is missed,
		// and it is stopped in finally even when an assertion fails.
		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.start();
		try {
			String processCode = start("SETF5", "SETANA");
			// One stored send-alert task per detail, two in all.
			assertEquals(2, WorkflowTestSupport.scheduled("transExecuteSendAlertActivity", processCode));
			// Waits up to 10 seconds for both mails.
			assertTrue(greenMail.waitForIncomingEmail(10000, 2));
			for (MimeMessage received : greenMail.getReceivedMessages()) {
				// Every received mail goes to the searched participant's address and has the
				// placeholder replaced by the case code.
				assertEquals("setbeto@localhost", received.getAllRecipients()[0].toString());
				assertEquals("Alerta " + processCode, received.getSubject());
			}
		} finally {
			greenMail.stop();
		}
	}

	@Test
	public void reassignRunsThePolicyOfTheReassignmentConfigurationWhenItsTaskFires() throws Exception {
		GroupDTO first = WorkflowTestSupport.group("SETG2", WorkflowTestSupport.participant("SETANA"));
		GroupDTO second = WorkflowTestSupport.group("SETG3", WorkflowTestSupport.participant("SETBETO"));
		// Two groups, each with one member, on the time hierarchy; the automatic end type is set
		// on the flow below.
		ParticipantHierarchyDTO hierarchy = WorkflowTestSupport.hierarchyWithTime("SETH2", 2000L, first, second);
		List<TransitionDTO> transitions = flow("SETF2", hierarchy, WorkflowTransitionType.AUTOMATIC);
		ReassignmentConfigurationDTO automatic = new ReassignmentConfigurationDTO();
		automatic.getId().setTransitionId(transitions.get(0).getId().getTransitionId());
		// The configuration targets the Inicio transition and the hierarchy level numbered 1; if
		// no active level 1 is found, the level id stays unset.
		for (ParticipantHierarchyLevelDTO level : WorkflowTestSupport.admin().findLevelsByHierarchys(hierarchy.getId().getParticipantHierarchyId(), COMPANY, "ACT")) {
			if (level.getLevel() == 1) {
				automatic.getId().setParticipantHierarchyLevelId(level.getId().getParticipantHierarchyLevelId());
			}
		}
		automatic.setReassignmentTypeValueId(1405L);
		RelationCodeDTO relationCode = new RelationCodeDTO();
		relationCode.getId().setRelationCodeId(hierarchy.getRelationCodeId());
		// An empty detail set is given to the relation code, so the hierarchy is saved with no
		// relation code details.
		relationCode.setDetailRelationCode(Collections.<DetailRelationCodeDTO>emptySet());
		WorkflowTestSupport.admin().transCreateDataWorkflowHierarchy(COMPANY, hierarchy, "WFADMIN", relationCode, null, null, null,
				Collections.singletonList(automatic), Boolean.TRUE);
		String processCode = start("SETF2", "SETANA");
		// Any work item supplies the flow id, so the list is not narrowed to open items.
		Long flowId = items(processCode, false).get(0).getFlowId();

		EXECUTOR.transReassign(COMPANY, WorkflowConstants.WORKFLOW_SYSTEM_ID, WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER_ID, flowId,
				processCode, -1L, 1, 2, 1, hierarchy.getId().getParticipantHierarchyId(), 1406L); // no such work item: nothing
		// Right after start, and after the call on a missing work item, the case has no end date.
		assertNull(endDate(flowId, processCode));
		// Ending the case is left to the stored reassignment task, which must set the end date
		// within the await timeout.
		await(() -> endDate(flowId, processCode) != null);
	}

	@Test
	public void reassignmentPoliciesExpireTheItemCopyItAndAlertTheNextLevel() throws Exception {
		ParticipantDTO ana = WorkflowTestSupport.participant("SETANA");
		GroupDTO second = WorkflowTestSupport.group("SETG5", WorkflowTestSupport.participant("SETBETO"), WorkflowTestSupport.participant("SETCARLA"));
		ParticipantHierarchyDTO hierarchy = WorkflowTestSupport.hierarchy("SETH3", WorkflowTestSupport.group("SETG4", ana), second);
		flow("SETF3", hierarchy, WorkflowTransitionType.MANUAL);
		// Each row holds the policy code, the work item type expected after it and how many items
		// of that type; for example 1402 expects 2 alerts and 1404 expects 1 mail.
		long[][] policies = {{1401L, WorkflowWorkItemType.ALERT, 1}, {1402L, WorkflowWorkItemType.ALERT, 2}, {1404L, WorkflowWorkItemType.MAIL, 1}};
		for (long[] policy : policies) {
			// A new case for each policy, so items of earlier rows never enter the counts.
			String processCode = start("SETF3", "SETANA");
			WorkItemDTO item = items(processCode, true).get(0);
			reassign(hierarchy, item, policy[0]);
			// Every policy expires exactly one item, the one that was reassigned.
			assertEquals(1, ofType(processCode, WorkflowWorkItemType.EXPIRED).size());
			// The copy is now the first open item, a normal item owned again by the initiator.
			WorkItemDTO copy = items(processCode, true).get(0);
			assertEquals(Long.valueOf(WorkflowWorkItemType.NORMAL), copy.getWorkItemTypeValueId());
			assertEquals(ana.getId().getParticipantId(), copy.getOwnerParticipantId());
			List<WorkItemDTO> alerts = ofType(processCode, policy[1]);
			assertEquals("policy " + policy[0], policy[2], alerts.size());
			// The first alert or mail points at the copy through its related work item id.
			assertEquals(copy.getId().getWorkItemId(), alerts.get(0).getRelatedWorkItemId());
			// Only the 1402 row yields two alerts, so only there can one be closed while another
			// stays open.
			if (policy[0] == 1402L) {
				reassign(hierarchy, alerts.get(0), 1406L); // simple finalization closes an alert
				assertEquals("the copy and the other alert stay open", 2, items(processCode, true).size());
			}
		}
		String processCode = start("SETF3", "SETANA");
		try {
			// An unknown policy code must throw a WorkflowException; fail raises an
			// AssertionError, which the catch does not take, so a normal return fails the test.
			reassign(hierarchy, items(processCode, true).get(0), 999L);
			fail("unknown reassignment type");
		} catch (WorkflowException e) {
			// After the failed call the case still has its single open item.
			assertEquals(1, items(processCode, true).size());
		}
	}

	@Test
	public void revokeParticipantAbsentRunsWhenTheAbsenceEnds() throws Exception {
		ParticipantDTO ana = WorkflowTestSupport.participant("SETANA");
		ParticipantDTO beto = WorkflowTestSupport.participant("SETBETO");
		GroupDTO shared = WorkflowTestSupport.group("SETG6", ana, beto);
		// The absent participant is in a shared group and in a group of their own; only the latter
		// is expected among the groups lent to the replacement.
		GroupDTO anasOwn = WorkflowTestSupport.group("SETG7", ana);
		Long flowId = WorkflowTestSupport.twoActivityFlow("SETF4", WorkflowTestSupport.hierarchy("SETH4", shared, anasOwn)).getId().getFlowId();
		RelatedParticipantFlowDTO absence = absence(flowId, ana, beto, -3, -1); // ended: its revocation runs at once
		// The returned absence lists, as comma-separated group ids, the groups given to the
		// replacement.
		assertTrue("the replacement is lent the group", Arrays.asList(absence.getDeleteGroupParticipantReplacement().split(","))
				.contains(anasOwn.getId().getGroupId().toString()));

		// Two days ago lies inside the absence, which ran from three days to one day ago, and is
		// used as both bounds of the replacement lookup.
		Timestamp during = new Timestamp(System.currentTimeMillis() - 2 * 24L * 3600 * 1000);
		// Polls until no replacement covers that moment, which shows the revocation ran.
		await(() -> WorkflowTestSupport.admin().findParticipantReplacementByParticipantId(ana.getId().getParticipantId(), during, during, flowId) == null);
		// Each remaining link of the lent group must belong to the absent participant again.
		for (ParticipantGroupDTO link : WorkflowTestSupport.admin().findParticipantGroupByGroupId(anasOwn.getId().getGroupId())) {
			assertEquals("the group lent to the replacement is taken back", ana.getId().getParticipantId(), link.getParticipantId());
		}
		try {
			// No absence lies on these past dates, so the executor throws; the catch ends the
			// test, and fail is reached only on a normal return.
			EXECUTOR.transRevokeParticipantAbsent(COMPANY, ana.getId().getParticipantId(), "2000-01-01 00:00:00", "2000-01-02 23:59:59");
			fail("no absence on those dates");
		} catch (WorkflowException e) {
			// nothing to revoke
		}
	}
}
