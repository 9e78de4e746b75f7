/*
 * Runs the message service and the engine's mail events against a GreenMail SMTP server that is
 * started before each test and stopped after it, so received-message counts start from zero in
 * every test. A one-time fixture, guarded by the static template, writes the mail event
 * configuration with native SQL and builds two flows. The same static template is also attached as
 * the mail template to each message built here. Tests wait for a given number of received
 * messages, read the newest, and compare recipients, subjects and bodies with their placeholders
 * replaced.
 */
package ec.com.kruger.workflow.service.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import ec.com.kruger.workflow.WorkflowTestSupport;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.id.WorkItemDataID;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

/**
 * Sending and registering e-mail and messages through the message service, and the e-mail
 * events the engine fires. The mails are received by GreenMail on the SMTP test port.
 */
public class MailServiceTest {

	private static final Integer COMPANY = WorkflowTestSupport.COMPANY;
	/**
	 * Each id serves as both the event list id and the id of its single event, since
	 * emailEventList uses the one id for both.
	 */
	private static final long ASSIGN_LIST = 6601L;
	private static final long SUMMARY_LIST = 6602L;
	/**
	 * Null until the fixture has run once; its non-null value is what keeps later tests from
	 * inserting the configuration again.
	 */
	private static EventoDTO template;

	private GreenMail greenMail;

	@Before
	public void startMailServer() throws Exception {
		greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.start();
		// Called before every test, but it does its work only the first time.
		fixture();
	}

	@After
	public void stopMailServer() {
		greenMail.stop();
	}

	/**
	 * Each call commits in its own session, so the rows are visible to the services that read them
	 * afterwards.
	 */
	static void sql(String statement, Object... values) {
		Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession();
		session.beginTransaction();
		NativeQuery<?> query = session.createNativeQuery(statement);
		// Parameters are bound by position from 1, matching ?1, ?2 and so on in the statements; a
		// placeholder that repeats, such as ?2, binds the same value.
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i + 1, values[i]);
		}
		query.executeUpdate();
		session.getTransaction().commit();
		session.close();
	}

	/**
	 * The mail template (mensajeria event) and an event list of one event of the type whose mail
	 * the plugin catalog value builds: administrator data that no service writes.
	 */
	private static void emailEventList(long id, long eventType, long plugin, String code, String subject, String body) {
		// The EVENTO row holds the subject and body templates under the code. The rows after it
		// create the event list, its one event with type and plugin, the list membership at order
		// 1, and the link from the event to that mail code and content plugin.
		sql("INSERT INTO EVENTO (COMPANYID, SYSTEMID, CODIGOEVENTO, ASUNTOEVENTO, DESCRIPCIONEVENTO, EMAILREMITENTE) VALUES (?1, ?2, ?3, ?4, ?5, ?6)",
				COMPANY, WorkflowTestSupport.SYSTEM, code, subject, body, "workflow@localhost");
		sql("INSERT INTO KWGENTEVELIS (COMPANYID, EVENTLISTID, NAME, STATUS) VALUES (?1, ?2, ?3, 'ACT')", COMPANY, id, code);
		sql("INSERT INTO KWGENTEVE (COMPANYID, EVENTID, EVENTTYPEVALUEID, DEFAULTEVENTPLUGINTYPEVALUEID, NAME, STATUS) VALUES (?1, ?2, ?3, ?4, ?5, 'ACT')",
				COMPANY, id, eventType, plugin, code);
		sql("INSERT INTO KWGENTEVELISEVE (COMPANYID, EVENTLISTID, EVENTID, STATUS, ORDEN) VALUES (?1, ?2, ?2, 'ACT', 1)", COMPANY, id);
		sql("INSERT INTO KWGENTEMAEVE (EVENTCOMPANYID, EVENTID, EMAILCOMPANYID, SYSTEMID, EVENTCODE, EMAILCONTENTPLUGINTYPEVALUEID) VALUES (?1, ?2, ?1, ?3, ?4, ?5)",
				COMPANY, id, WorkflowTestSupport.SYSTEM, code, plugin);
	}

	/**
	 * Once: users MSTA and MSTB in one hierarchy; flow MSTF mails each new assignee (list 6601 on
	 * every transition); flow MSTR, from Revisar, redirects (REDIRECCIONAR) or sends on (Enviar,
	 * list 6602: summary to those the case was redirected to).
	 */
	private static synchronized void fixture() throws Exception {
		// Together with synchronized, this check keeps the configuration rows from being written
		// twice.
		if (template != null) {
			return;
		}
		// {WORK_ITEM_TYPE} is replaced by nothing in the test below, so the body ends with the
		// flow name.
		emailEventList(ASSIGN_LIST, 401L, 2001L, "MSTASIGNA", "Tarea {PROCESS_CODE} de {FLOW_NAME}", "Hola {USER_NAME}: {ACTION_DESCRIPTION} en {FLOW_NAME}{WORK_ITEM_TYPE}");
		emailEventList(SUMMARY_LIST, 407L, 2003L, "MSTRESUMEN", "Resumen", "Hola {USER_NAME}, el caso {PROCESS_CODE} siguio ({NOVELTY})");
		ParticipantHierarchyDTO hierarchy = WorkflowTestSupport.hierarchy("MSTH",
				WorkflowTestSupport.group("MSTG", WorkflowTestSupport.participant("MSTA"), WorkflowTestSupport.participant("MSTB")));
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("MSTF", hierarchy);
		Collection<TransitionDTO> transitions = WorkflowTestSupport.admin().findTransitionsByFlowId(flow.getId().getFlowId());
		for (TransitionDTO transition : transitions) {
			// Every transition of MSTF carries the assignment list, so the start and each Enviar
			// mail the new holder.
			transition.setEventListId(ASSIGN_LIST);
		}
		WorkflowTestSupport.admin().transCreateUpdateDeleteTransitionsByFlow(null, transitions, null, COMPANY);

		flow = WorkflowTestSupport.flow("MSTR", 801L);
		List<ActivityDTO> a = WorkflowTestSupport.activities(flow, new long[] {101L, 104L, 104L, 102L}, "Inicio", "Revisar", "Aprobar", "Fin");
		WorkflowTestSupport.link(hierarchy, a.toArray(new ActivityDTO[0]));
		WorkflowTestSupport.transition(a.get(0), a.get(1), "Inicio", 301L);
		// REDIRECCIONAR loops from Revisar back to Revisar; of MSTR's transitions only Enviar is
		// given a list here.
		WorkflowTestSupport.transition(a.get(1), a.get(1), "REDIRECCIONAR", 304L);
		TransitionDTO send = WorkflowTestSupport.transition(a.get(1), a.get(2), "Enviar", 304L);
		WorkflowTestSupport.transition(a.get(2), a.get(3), "Terminar", 301L);
		send.setEventListId(SUMMARY_LIST);
		WorkflowTestSupport.admin().transCreateUpdateDeleteTransitionsByFlow(null, Collections.singletonList(send), null, COMPANY);

		template = new EventoDTO();
		template.getId().setCompanyId(COMPANY);
		template.getId().setSystemId(WorkflowTestSupport.SYSTEM);
		template.getId().setCodigoEvento("MSTASIGNA");
		// The placeholder is filled for each work item from the complete name set in item().
		template.setDescripcionEvento("Estimado {TO_USER_NAME_COMPLETE_NAME}, revise su tarea");
	}

	private static MailMensajeEST mail(String subject, String... to) {
		MailMensajeEST mail = new MailMensajeEST();
		mail.setDe("workflow@localhost");
		mail.setPara(to);
		mail.setAsunto(subject);
		// The body equals the subject.
		mail.setMensaje(subject);
		mail.setEventoDTO(template);
		return mail;
	}

	private MimeMessage last(int count) throws Exception {
		// Waits up to five seconds until the server has received count messages since this test
		// started it; the newest is last in the array.
		assertTrue("mail " + count + " arrives", greenMail.waitForIncomingEmail(5000, count));
		MimeMessage[] received = greenMail.getReceivedMessages();
		return received[received.length - 1];
	}

	private static WorkItemDataDTO item(WorkItemDTO workItem, String userCompleteName) {
		WorkItemDataDTO item = new WorkItemDataDTO();
		// A new id object is set before its fields are filled.
		item.setId(new WorkItemDataID());
		item.getId().setCompanyId(COMPANY);
		item.getId().setWorkItemId(workItem.getId().getWorkItemId());
		item.setParticipantUserCompleteName(userCompleteName);
		return item;
	}

	@Test
	public void messageServiceSendsRegistersAndRecordsMessagesPerWorkItem() throws Exception {
		IWorkflowMessageService service = WorkflowFactory.getWorkflowMessageService();
		MailMensajeEST mail = mail("Aviso", "msta@localhost", "mstb@localhost");
		// Two recipients arrive as two received messages.
		service.transSendEmail(mail, Boolean.FALSE, Boolean.TRUE);
		assertNotNull("saved in the log", mail.getNpBitacoraEvento());
		assertNull("the caller's save flag is restored", mail.isGuardarMensaje());
		assertEquals("Aviso", last(2).getSubject());
		assertEquals(2, last(2).getAllRecipients().length);

		MailMensajeEST registered = mail("Registro", "msta@localhost");
		// The log entry is written but nothing is sent, so the count stays at the two from the
		// first send.
		service.transRegisterEmail(registered, Boolean.TRUE);
		assertNotNull(registered.getNpBitacoraEvento());
		assertEquals("registered, not sent", 2, greenMail.getReceivedMessages().length);

		SubjectDTO subject = SubjectServiceTest.subject("MST_SUBJECT", "Revision");
		subject.setCharacterizeName("MST");
		service.transCreateSubject(subject);
		SubjectConfigurationDetailDTO detail = SubjectServiceTest.detail(SubjectServiceTest.configuration("MST_CONF"), subject, null);
		service.transCreateSubjectConfigurationDetail(detail);
		WorkItemDTO first = WorkflowTestSupport.start("MSTR", "MSTA").getCurrentWorkItem();
		WorkItemDTO second = WorkflowTestSupport.start("MSTR", "MSTB").getCurrentWorkItem();
		MessageDTO message = new MessageDTO();
		message.setEmailMessage(mail("Mensaje", "mstc@localhost"));
		message.setEmailMessageSubject(detail);
		// One mail per work item data entry, each addressed to mstc, with
		// {TO_USER_NAME_COMPLETE_NAME} taken from that entry: Ana arrives as the third message and
		// Beto as the fourth.
		service.transCreateMessage(message, Arrays.asList(item(first, "Ana"), item(second, "Beto")), "MSTA");
		assertTrue(greenMail.waitForIncomingEmail(5000, 4));
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals("mstc@localhost", received[2].getAllRecipients()[0].toString());
		assertEquals("Estimado Ana, revise su tarea", GreenMailUtil.getBody(received[2]));
		assertEquals("Estimado Beto, revise su tarea", GreenMailUtil.getBody(received[3]));
		// Each work item id maps to the subject of the configuration detail the message used.
		Map<Long, Long> subjects = service.findSubjectIdByWorkitemIds(Arrays.asList(first.getId().getWorkItemId(), second.getId().getWorkItemId()));
		assertEquals(2, subjects.size());
		assertEquals(subject.getId().getSubjectId(), subjects.get(first.getId().getWorkItemId()));
	}

	@Test
	public void emailEventMailsEachNewAssigneeWithThePlaceholdersReplaced() throws Exception {
		IProcessContext context = WorkflowTestSupport.start("MSTF", "MSTA");
		String processCode = context.getCurrentWorkItem().getProcessCode();
		// Starting the case mails the first holder, with {PROCESS_CODE}, {FLOW_NAME}, {USER_NAME}
		// and {ACTION_DESCRIPTION} replaced, the last by the transition name Inicio.
		MimeMessage mail = last(1);
		assertEquals("msta@localhost", mail.getAllRecipients()[0].toString());
		assertEquals("Tarea " + processCode + " de MSTF", mail.getSubject());
		assertEquals("Hola Usuario MSTA: Inicio en MSTF", GreenMailUtil.getBody(mail));

		WorkflowTestSupport.execute("MSTA", context.getCurrentWorkItem(), "Enviar", "MSTB");
		// The assignment to MSTB is the second message of this test.
		mail = last(2);
		assertEquals("mstb@localhost", mail.getAllRecipients()[0].toString());
		assertEquals("Hola Usuario MSTB: Enviar en MSTF", GreenMailUtil.getBody(mail));
	}

	@Test
	public void redirectSummaryMailsThoseTheCaseWasRedirectedToOnlyWhenAsked() throws Exception {
		// The same path runs twice, first with executeEvent null and then TRUE, so the flag is the
		// only difference.
		for (Boolean executeEvent : new Boolean[] {null, Boolean.TRUE}) {
			IProcessContext started = WorkflowTestSupport.start("MSTR", "MSTA");
			IProcessContext redirected = WorkflowTestSupport.execute("MSTA", started.getCurrentWorkItem(), "REDIRECCIONAR", "MSTB");
			IProcessContext context = WorkflowTestSupport.open("MSTB", redirected.getCurrentWorkItem());
			// MSTB, who received the redirected case, sends it on to MSTA.
			context.setChooseUserId("MSTA");
			context.setExecuteEvent(executeEvent);
			WorkflowTestSupport.engine().transExecute(context, null, "Enviar", WorkflowTestSupport.data(), null, null);
			if (executeEvent == null) {
				// Waits one second for any message and expects none.
				assertFalse("no summary unless the caller asks", greenMail.waitForIncomingEmail(1000, 1));
			} else {
				MimeMessage mail = last(1);
				assertEquals("mstb@localhost", mail.getAllRecipients()[0].toString());
				assertEquals("Resumen", mail.getSubject());
				// {NOVELTY} has no value here and is replaced by DATO NO DISPONIBLE; the summary
				// goes to MSTB, the user the case was redirected to.
				assertEquals("Hola Usuario MSTB, el caso " + started.getCurrentWorkItem().getProcessCode() + " siguio (DATO NO DISPONIBLE)",
						GreenMailUtil.getBody(mail));
			}
		}
	}
}
