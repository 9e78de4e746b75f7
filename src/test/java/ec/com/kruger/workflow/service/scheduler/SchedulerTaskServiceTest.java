/*
 * Calls each periodic job of the scheduler service directly, with the arguments the scheduler
 * would pass, on cases started through the engine. It checks each job's effect in the database
 * and, for mail, on a local SMTP server. The static helpers here (start, items, endDate, count,
 * absence, await) are also imported by ScheduledEventsTest. One participant pair and one hierarchy
 * are built before all tests and shared, while each test makes its own flow, so its queries by
 * flow or case reach only its own cases. Most tests first call a job with an argument that leaves
 * everything alone, then with one that acts, and assert both outcomes.
 */
package ec.com.kruger.workflow.service.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.mail.internet.MimeMessage;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import ec.com.kruger.workflow.WorkflowTestSupport;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.RelatedParticipantFlowDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.gestor.TareaProgramadaGestor;

/**
 * The periodic jobs of the scheduler service, called as the scheduler calls them, on cases
 * made through the engine.
 */
public class SchedulerTaskServiceTest {

	private static final Integer COMPANY = WorkflowTestSupport.COMPANY;
	/**
	 * Distinct from the 7102 and 7105 event lists used by ScheduledEventsTest.
	 */
	private static final long SUMMARY_LIST = 7101L;
	private static final ISchedulerTaskService SCHEDULER = WorkflowFactory.getWorkflowSchedulerService();
	/**
	 * Set once in participants() and read by every test; they are static because JUnit makes a new
	 * instance for each test.
	 */
	private static ParticipantDTO ana;
	private static ParticipantHierarchyDTO hierarchy;

	@BeforeClass
	public static void participants() throws Exception {
		ana = WorkflowTestSupport.participant("STSANA");
		hierarchy = WorkflowTestSupport.hierarchy("STSH", WorkflowTestSupport.group("STSG", ana, WorkflowTestSupport.participant("STSBETO")));
	}

	static String start(String flowCode, String userId) throws Exception {
		// Keeps only the process code of the case the engine started.
		return WorkflowTestSupport.start(flowCode, userId).getCurrentFlowInstance().getId().getProcessCode();
	}

	/**
	 * Queries by example with just the process code set; with open true, only items without an
	 * activity end date are kept.
	 */
	static List<WorkItemDTO> items(String processCode, boolean open) throws Exception {
		WorkItemDTO template = new WorkItemDTO();
		template.setProcessCode(processCode);
		List<WorkItemDTO> items = new ArrayList<WorkItemDTO>();
		for (WorkItemDTO item : WorkflowFactory.getWorklistService().findWorkItem(template)) {
			if (!open || item.getActivityEndDate() == null) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Finds the case's instance by company, flow and process code; a null end date means the case
	 * is still running.
	 */
	static Timestamp endDate(Long flowId, String processCode) throws Exception {
		FlowInstanceDTO instance = new FlowInstanceDTO();
		instance.getId().setCompanyId(COMPANY);
		instance.getId().setFlowId(flowId);
		instance.getId().setProcessCode(processCode);
		return WorkflowFactory.getWorklistV2Service().findFlowInstanceDTO(instance).getFlowEndDate();
	}

	/** Rows of the entity (HQL alias x) matching the condition, e.g. to look into the historic tables. */
	static long count(Class<?> entity, String condition, Object value) {
		// Opens a fresh session on each call, so the count reads only committed rows. The entity
		// is named by its full class name, and the condition must use the positional parameter ?1,
		// which is bound to value.
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			return (Long) session.createQuery("select count(*) from " + entity.getName() + " x where " + condition).setParameter(1, value).uniqueResult();
		}
	}

	/** Registers (administrator service) the absence of the participant in the flow, from and to the given days from today. */
	static RelatedParticipantFlowDTO absence(Long flowId, ParticipantDTO absent, ParticipantDTO replacement, int fromDay, int toDay) throws Exception {
		RelatedParticipantFlowDTO absence = new RelatedParticipantFlowDTO();
		absence.getId().setCompanyId(COMPANY);
		absence.setFlowId(flowId);
		absence.setParticipantAbsentId(absent.getId().getParticipantId());
		absence.setParticipantReplacementId(replacement.getId().getParticipantId());
		// A long factor (24L) keeps the day-to-millisecond product out of int overflow; for
		// example fromDay -3 gives now minus 259,200,000 ms.
		absence.setAbsentStartDate(new Timestamp(System.currentTimeMillis() + fromDay * 24L * 3600 * 1000));
		absence.setAbsentEndDate(new Timestamp(System.currentTimeMillis() + toDay * 24L * 3600 * 1000));
		absence.setRegisterUserId(absent.getParticipantUserId());
		WorkflowTestSupport.admin().transRegisterParticipantAbsent(Collections.singletonList(absence));
		return absence;
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Polls every 200 ms for up to 15 seconds and fails with an assertion when time runs out;
		// an exception thrown by done ends the wait and propagates.
		long deadline = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("the scheduled task did not run in time", System.currentTimeMillis() < deadline);
			Thread.sleep(200);
		}
	}

	@Test
	public void executeSchedulerTasksArmsTheStoredTasksOfTheCompany() throws Exception {
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("STSF1", hierarchy);
		// From now until tomorrow, so the replacement is in force while the test runs.
		RelatedParticipantFlowDTO absence = absence(flow.getId().getFlowId(), ana, WorkflowTestSupport.participant("STSBETO"), 0, 1);
		// its revocation, stored (due in a second) but not armed on this server, as after a restart
		TareaProgramadaGestor gestor = (TareaProgramadaGestor) WorkflowFactory.getBean("tareaProgramadaGestor");
		TareaProgramadaDTO task = new TareaProgramadaDTO();
		task.setId(new TareaProgramadaID());
		task.getId().setCodigoCompania(COMPANY);
		task.getId().setCodigoSistema(WorkflowConstants.WORKFLOW_SYSTEM_ID);
		task.setNombreTarea("STS revocar ausencia");
		task.setNombreBeanMetodo(WorkflowConstants.WORKFLOW_EXECUTOR_EVENT_BEAN_ID);
		task.setNombreMetodo(WorkflowConstants.WORKFLOW_REVOKE_PARTICIPANT_ABSENT_METHOD);
		// The scheduling runs inside a programmatic transaction, and the checked STPException is
		// wrapped because the callback cannot throw it.
		new TransactionTemplate((PlatformTransactionManager) WorkflowFactory.getBean("transactionManager")).execute(status -> {
			try {
				// The trailing arguments are the same four that transRevokeParticipantAbsent takes
				// in ScheduledEventsTest: company, absent participant id, and start and end dates
				// as strings.
				gestor.calendarizarTareaEjecucionUnicaConPersistencia(task, new Date(System.currentTimeMillis() + 1000), Boolean.FALSE, "STSANA",
						COMPANY, absence.getParticipantAbsentId(), String.valueOf(absence.getAbsentStartDate()), String.valueOf(absence.getAbsentEndDate()));
			} catch (STPException e) {
				throw new IllegalStateException(e);
			}
			return null;
		});
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Before the job runs, the replacement is still found.
		assertNotNull(WorkflowTestSupport.admin().findParticipantReplacementByParticipantId(ana.getId().getParticipantId(), now, now, flow.getId().getFlowId()));

		SCHEDULER.transExecuteSchedulerTasks(99, 0); // a company without tasks: nothing to arm
		// Arms the company's stored tasks, this one included, which is due a second after it was
		// stored; await then waits for the replacement to disappear.
		SCHEDULER.transExecuteSchedulerTasks(COMPANY, 0);
		await(() -> WorkflowTestSupport.admin().findParticipantReplacementByParticipantId(ana.getId().getParticipantId(), now, now, flow.getId().getFlowId()) == null);
	}

	@Test
	public void executeWorkItemExpiredExpiresTheOpenCasesOfTheEmailFlows() throws Exception {
		String flowName = WorkflowConstants.WORKFLOW_FLUJO_EMAIL_PROVEEDORES;
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow(flowName, hierarchy);
		// Two cases by different initiators on the flow whose name the job looks for.
		String first = start(flowName, "STSANA");
		String second = start(flowName, "STSBETO");

		SCHEDULER.executeWorkItemExpired("STS otro flujo", COMPANY, 0); // not an e-mail flow: left alone
		SCHEDULER.executeWorkItemExpired(flowName, COMPANY, 1); // started today, not a day ago
		// After both calls above, the first case still has its single open item.
		assertEquals(1, items(first, true).size());

		// With zero days, every open case of the flow is expired.
		SCHEDULER.executeWorkItemExpired(flowName, COMPANY, 0);
		for (String processCode : new String[] {first, second}) {
			assertTrue(items(processCode, true).isEmpty());
			List<WorkItemDTO> items = items(processCode, false);
			// The last item, in the order the service returns, carries the CAD status, and the
			// case has an end date.
			assertEquals("CAD", items.get(items.size() - 1).getStatus());
			assertNotNull(endDate(flow.getId().getFlowId(), processCode));
		}
	}

	@Test
	public void sendSummaryEventMailsEachOwnerTheirPendingCasesOnce() throws Exception {
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			EventoDTO summary = new EventoDTO();
			summary.getId().setCompanyId(COMPANY);
			summary.getId().setSystemId(WorkflowConstants.WORKFLOW_SYSTEM_ID);
			summary.getId().setCodigoEvento(WorkflowConstants.WORKFLOW_EMAIL_GROUPID);
			// The summary event is keyed by company, system and code, and may already exist from
			// an earlier run, so it is created only when missing.
			if (session.get(EventoDTO.class, summary.getId()) == null) {
				summary.setAsuntoEvento("Pendientes");
				summary.setDescripcionEvento("Hola {USER_NAME}: {MESSAGE}");
				summary.setEmailRemitente("workflow@localhost");
				WorkflowTestSupport.save(summary);
			}
		}
		// Every transition of the flow is given the summary list before the cases start.
		WorkflowTestSupport.eventList(SUMMARY_LIST, 403L, null);
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("STSF3", hierarchy);
		Collection<TransitionDTO> transitions = WorkflowTestSupport.admin().findTransitionsByFlowId(flow.getId().getFlowId());
		for (TransitionDTO transition : transitions) {
			transition.setEventListId(SUMMARY_LIST);
		}
		WorkflowTestSupport.admin().transCreateUpdateDeleteTransitionsByFlow(null, transitions, null, COMPANY);
		String first = start("STSF3", "STSANA");
		String second = start("STSF3", "STSBETO");

		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.start();
		try {
			SCHEDULER.transExecuteSendSummaryEvent(COMPANY);
			SCHEDULER.transExecuteSendSummaryEvent(COMPANY); // already sent: nothing pending
			List<String> mails = new ArrayList<String>();
			for (MimeMessage mail : greenMail.getReceivedMessages()) {
				// Only mails to addresses starting with sts belong to this test's participants;
				// others on the server are skipped.
				if (mail.getAllRecipients()[0].toString().startsWith("sts")) {
					mails.add(mail.getAllRecipients()[0] + " " + GreenMailUtil.getBody(mail));
				}
			}
			// Two mails, one per owner, even though the job ran twice.
			assertEquals(2, mails.size());
			// Sorting by address puts stsana first; that mail holds the greeting with the user
			// name, the flow code in bold, a line break and then the first case code.
			Collections.sort(mails);
			assertTrue(mails.get(0), mails.get(0).startsWith("stsana@localhost Hola Usuario STSANA: <b>STSF3</b><br>" + first));
			// The second owner's mail lists only their own case.
			assertTrue(mails.get(1), mails.get(1).contains(second) && !mails.get(1).contains(first));
		} finally {
			greenMail.stop();
		}
	}

	@Test
	public void settingRemainingCasesToExpiredClosesOnlyCasesOlderThanTheDays() throws Exception {
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("STSF4", hierarchy);
		String old = start("STSF4", "STSANA");
		String recent = start("STSF4", "STSANA");
		// Moves the old case's activity start dates back ten days with a native update committed
		// in its own session, so the job then sees the old case as ten days old.
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			session.beginTransaction();
			session.createNativeQuery("update KWGENTWORITE set ACTIVITYSTARTDATE = DATEADD('DAY', -10, ACTIVITYSTARTDATE) where PROCESSCODE = ?1")
					.setParameter(1, old).executeUpdate();
			session.getTransaction().commit();
		}

		SCHEDULER.executeSettingRemainingCasesToExpired(COMPANY, flow.getId().getFlowId(), 0); // no days: nothing
		assertNull(endDate(flow.getId().getFlowId(), old));
		// With 5 days only the backdated case qualifies, since 10 days is past the limit and the
		// recent case's 0 days is not.
		SCHEDULER.executeSettingRemainingCasesToExpired(COMPANY, flow.getId().getFlowId(), 5);
		assertTrue(items(old, true).isEmpty());
		assertNotNull(endDate(flow.getId().getFlowId(), old));
		assertEquals(1, items(recent, true).size());
		assertNull(endDate(flow.getId().getFlowId(), recent));
	}

	@Test
	public void sendHistoryFlowsFinishedMovesFinishedCasesToTheHistoricTables() throws Exception {
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("STSF5", hierarchy);
		String finished = start("STSF5", "STSANA");
		// The finished case goes through both transitions, while the running case is left open.
		WorkflowTestSupport.execute("STSANA", items(finished, true).get(0), "Enviar", "STSBETO");
		WorkflowTestSupport.execute("STSBETO", items(finished, true).get(0), "Terminar", null);
		String running = start("STSF5", "STSANA");
		// The finished case's item count is taken before the move, since the live rows are gone
		// afterwards.
		int workItems = items(finished, false).size();

		SCHEDULER.transExecuteSendHistoryFlowsFinished(COMPANY, flow.getId().getFlowId(), -1); // negative months: nothing
		SCHEDULER.transExecuteSendHistoryFlowsFinished(COMPANY, flow.getId().getFlowId(), 1); // finished today, not a month ago
		assertEquals(0, count(HistoricFlowInstanceDTO.class, "x.id.processCode = ?1", finished));

		// With zero months the finished case moves, giving one historic instance, as many historic
		// work items as before, at least that many historic data key values, and no live rows
		// left.
		SCHEDULER.transExecuteSendHistoryFlowsFinished(COMPANY, flow.getId().getFlowId(), 0);
		assertEquals(1, count(HistoricFlowInstanceDTO.class, "x.id.processCode = ?1", finished));
		assertEquals(workItems, count(HistoricWorkItemDTO.class, "x.processCode = ?1", finished));
		assertTrue(count(HistoricDataKeyValueDTO.class, "x.id.workItemId in (select w.id.workItemId from " + HistoricWorkItemDTO.class.getName()
				+ " w where w.processCode = ?1)", finished) >= workItems);
		assertEquals(0, count(FlowInstanceDTO.class, "x.id.processCode = ?1", finished));
		assertEquals(0, count(WorkItemDTO.class, "x.processCode = ?1", finished));
		// The running case is left untouched, still open and with no historic instance.
		assertFalse(items(running, true).isEmpty());
		assertEquals(0, count(HistoricFlowInstanceDTO.class, "x.id.processCode = ?1", running));
	}
}
