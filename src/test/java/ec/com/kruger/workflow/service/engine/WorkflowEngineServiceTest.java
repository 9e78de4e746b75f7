package ec.com.kruger.workflow.service.engine;

import static ec.com.kruger.workflow.WorkflowTestSupport.*;
import static org.junit.Assert.*;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.ProcessContextFilter;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowAssignmentType;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.service.message.IWorkflowMessageService;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowAdvancedFlowConstants;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine service as WorkflowFactory hands it out: process contexts, start, execute through
 * every assignment type and node type, multi-process and inner tasks, on small flows made here.
 */
public class WorkflowEngineServiceTest {

	private static ParticipantDTO ana, beto, carla;
	private static ParticipantHierarchyDTO hierarchy;
	private static TimeValueDTO day;
	private static EventoDTO event;
	private static SubjectConfigurationDetailDTO subjectDetail;

	@BeforeClass
	public static void people() throws Exception {
		ana = participant("WESANA");
		beto = participant("WESBETO");
		carla = participant("WESCARLA");
		GroupDTO group = group("WESG", ana, beto, carla);
		hierarchy = hierarchy("WESH", 0, group);
		day = new TimeValueDTO();
		day.getId().setCompanyId(COMPANY);
		day.setTimeInMillis(24L * 3600 * 1000);
		day = admin().transBuildTimeValueDTO(day);
		event = new EventoDTO();
		event.getId().setCompanyId(COMPANY);
		event.getId().setSystemId(SYSTEM);
		event.getId().setCodigoEvento("WESMAIL");
		event.setAsuntoEvento("Caso {PROCESS_CODE}");
		event.setDescripcionEvento("{USER_NAME}: {ACTION_DESCRIPTION}");
		event.setEmailRemitente("workflow@localhost");
		save(event);
		IWorkflowMessageService messages = WorkflowFactory.getWorkflowMessageService();
		SubjectDTO subject = new SubjectDTO();
		subject.getId().setCompanyId(COMPANY);
		subject.setRelationCode("WES_S");
		subject.setName("WES");
		subject.setCharacterizeName("WES");
		subject.setStatus("ACT");
		messages.transCreateSubject(subject);
		SubjectConfigurationDTO configuration = new SubjectConfigurationDTO();
		configuration.getId().setCompanyId(COMPANY);
		configuration.setRelationCode("WES_C");
		configuration.setName("WES");
		configuration.setStatus("ACT");
		messages.transCreateSubjectConfiguration(configuration);
		subjectDetail = new SubjectConfigurationDetailDTO();
		subjectDetail.getId().setCompanyId(COMPANY);
		subjectDetail.setSubjectId(subject.getId().getSubjectId());
		subjectDetail.setSubjectConfigurationId(configuration.getId().getSubjectConfigurationId());
		subjectDetail.setParticipantHierarchyId(hierarchy.getId().getParticipantHierarchyId());
		subjectDetail.setProcessTimeValueId(day.getId().getTimeValueId());
		subjectDetail.setStatus("ACT");
		subjectDetail.setOrder(1L);
		messages.transCreateSubjectConfigurationDetail(subjectDetail);
	}

	/** A flow of the given activity types, all open to the hierarchy. */
	private static List<ActivityDTO> flowOf(String code, long... types) throws Exception {
		FlowDTO flow = flow(code, 801L);
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = code + i;
		}
		List<ActivityDTO> activities = activities(flow, types, names);
		link(hierarchy, activities.toArray(new ActivityDTO[0]));
		return activities;
	}

	private static long owner(IProcessContext context) throws Exception {
		return context.getCurrentWorkItem().getOwnerParticipantId();
	}

	/** The join waits for the activities of the split it names. */
	private static void relate(ActivityDTO join, ActivityDTO split) throws Exception {
		join.setRelatedActivityId(split.getId().getActivityId());
		admin().transCreateUpdateDeleteActivitiesByFlow(null, java.util.Collections.singletonList(join), null, COMPANY);
	}

	private static java.util.Collection<WorkItemDTO> openItems(IProcessContext context) throws Exception {
		return WorkflowFactory.getWorklistService().findWorkItemDontEndByProcessCode(context.getCurrentFlowInstance().getId().getProcessCode(), COMPANY);
	}

	private static void dump(String label, IProcessContext context) throws Exception {
		System.out.println("DUMP " + label);
		for (WorkItemDTO w : openItems(context)) {
			System.out.println("   wi " + w.getId().getWorkItemId() + " owner " + w.getOwnerParticipantId() + " transition " + w.getTransitionId() + " related " + w.getRelatedWorkItemId() + " type " + w.getWorkItemTypeValueId());
		}
	}

	/** Tasks the scheduler holds for the method, named after the process code. */
	private static long scheduled(String method, String processCode) {
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			return session.createQuery("select count(*) from " + TareaProgramadaDTO.class.getName()
					+ " where nombreMetodo = :m and nombreTarea like :p", Long.class)
					.setParameter("m", method).setParameter("p", "%" + processCode + "%").uniqueResult();
		}
	}

	@Test
	public void buildsProcessContexts() throws Exception {
		twoActivityFlow("WESCTX", hierarchy);
		IProcessContext first = engine().transBuildProcessContext(COMPANY, SYSTEM, "WESCTX", ana.getParticipantUser(), true, true);
		assertEquals("Revisar", first.getCurrentActivity().getName());
		assertNotNull(first.getCurrentActivity().getTransitionsMap().get("Enviar"));
		IProcessContext flowOnly = engine().transBuildProcessContext(COMPANY, SYSTEM, "WESCTX", ana.getParticipantUser(), false, true);
		assertEquals("WESCTX", flowOnly.getCurrentFlow().getRelationCode());
		assertNull(flowOnly.getCurrentActivity());
		try {
			engine().transBuildProcessContext(COMPANY, SYSTEM, "WESNOFLOW", ana.getParticipantUser(), true, true);
			fail("unknown flow");
		} catch (WorkflowException expected) {
		}

		IProcessContext one = start("WESCTX", "WESANA"), two = start("WESCTX", "WESANA");
		WorkItemDTO item = one.getCurrentWorkItem();
		IProcessContext opened = open("WESANA", item);
		assertEquals(item.getId().getWorkItemId(), opened.getCurrentWorkItem().getId().getWorkItemId());
		assertEquals("Revisar", opened.getCurrentActivity().getName());
		assertEquals(ana.getId().getParticipantId(), opened.getCurrentParticipant().getId().getParticipantId());
		assertEquals(one.getCurrentFlowInstance().getId().getProcessCode(), opened.getCurrentFlowInstance().getId().getProcessCode());

		java.util.Collection<IProcessContext> contexts = engine().transBuildProcessContexts(COMPANY, SYSTEM, ana.getParticipantUser(),
				java.util.Arrays.asList(new ProcessContextFilter(item.getFlowId(), item.getProcessCode(), item.getId().getWorkItemId()),
						new ProcessContextFilter(item.getFlowId(), two.getCurrentWorkItem().getProcessCode(), two.getCurrentWorkItem().getId().getWorkItemId())),
				true, true);
		assertEquals(2, contexts.size());
		try {
			engine().transBuildProcessContexts(COMPANY, SYSTEM, ana.getParticipantUser(), java.util.Collections.<ProcessContextFilter>emptyList(), true, true);
			fail("no filters");
		} catch (WorkflowException expected) {
		}
	}

	@Test
	public void startsInstances() throws Exception {
		long act = WorkflowActivityType.WORKFLOW_ACTIVITY;
		List<ActivityDTO> a = flowOf("WESSTA", WorkflowActivityType.WORKFLOW_START_EVENT, act, WorkflowActivityType.WORKFLOW_START_EVENT,
				act, WorkflowActivityType.WORKFLOW_END_EVENT);
		TransitionDTO first = transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(2), a.get(3), "otro", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(4), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(3), a.get(4), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		eventList(9101, 401, event);
		eventList(9102, 402, null);
		first.setEventListId(9101L);
		admin().transCreateUpdateDeleteTransitionsByFlow(null, java.util.Collections.singletonList(first), null, COMPANY);
		alert(first, 9102, 50f);

		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.start();
		IProcessContext context;
		try {
			IProcessContext built = engine().transBuildProcessContext(COMPANY, SYSTEM, "WESSTA", ana.getParticipantUser(), true, true);
			engine().transStart(built, null, data(), null);
			context = built;
			assertTrue(greenMail.waitForIncomingEmail(5000, 1));
			javax.mail.internet.MimeMessage mail = greenMail.getReceivedMessages()[0];
			assertEquals("wesana@localhost", mail.getAllRecipients()[0].toString());
			assertEquals("Caso " + built.getCurrentFlowInstance().getId().getProcessCode(), mail.getSubject());
			assertTrue(com.icegreen.greenmail.util.GreenMailUtil.getBody(mail).contains("Usuario WESANA: ini"));
		} finally {
			greenMail.stop();
		}
		String processCode = context.getCurrentFlowInstance().getId().getProcessCode();
		WorkItemDTO item = context.getCurrentWorkItem();
		assertEquals(first.getId().getTransitionId(), item.getTransitionId());
		assertEquals(ana.getId().getParticipantId(), item.getOwnerParticipantId());
		assertEquals(24L * 3600 * 1000, item.getActivityEndAssignedTime().getTime() - item.getActivityStartDate().getTime());
		assertEquals(1, scheduled("transExecuteSendAlertActivity", processCode));

		// from the start activity named by its relation code
		IProcessContext other = engine().transBuildProcessContext(COMPANY, SYSTEM, "WESSTA", ana.getParticipantUser(), true, true);
		engine().transStart(other, "WESSTA.WESSTA2", null, data(), null);
		assertEquals(a.get(3).getId().getActivityId(), other.getCurrentActivity().getId().getActivityId());
		assertFalse(processCode.equals(other.getCurrentFlowInstance().getId().getProcessCode()));
		assertEquals(0, scheduled("transExecuteSendAlertActivity", other.getCurrentFlowInstance().getId().getProcessCode()));
		try {
			engine().transStart(engine().transBuildProcessContext(COMPANY, SYSTEM, "WESSTA", ana.getParticipantUser(), true, true),
					"WESSTA.NINGUNO", null, data(), null);
			fail("no start activity with that relation code");
		} catch (WorkflowException expected) {
		}
		try {
			engine().transStart(null, null, data(), null);
			fail("no context");
		} catch (WorkflowException expected) {
		}
	}

	@Test
	public void executesSplitsAndJoins() throws Exception {
		long act = WorkflowActivityType.WORKFLOW_ACTIVITY;
		List<ActivityDTO> a = flowOf("WESAND", WorkflowActivityType.WORKFLOW_START_EVENT, act, WorkflowActivityType.WORKFLOW_SPLIT, act, act,
				WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT, act, WorkflowActivityType.WORKFLOW_END_EVENT);
		relate(a.get(5), a.get(2));
		long choice = WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT;
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(2), "split", choice);
		transition(a.get(2), a.get(3), "b1", choice);
		transition(a.get(2), a.get(4), "b2", choice);
		transition(a.get(3), a.get(5), "join", choice);
		transition(a.get(4), a.get(5), "join", choice);
		transition(a.get(5), a.get(6), "next", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(6), a.get(7), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		IProcessContext context = start("WESAND", "WESANA");
		context = execute("WESANA", context.getCurrentWorkItem(), "split", "WESBETO");
		dump("after split", context);
		List<WorkItemDTO> branches = new java.util.ArrayList<WorkItemDTO>(openItems(context));
		IProcessContext c1 = execute("WESBETO", branches.get(1), "join", null);
		dump("after b1", c1);
		IProcessContext c2 = execute("WESBETO", branches.get(2), "join", null);
		dump("after b2", c2);
		System.out.println("now at " + c2.getCurrentActivity().getName() + " wi " + c2.getCurrentWorkItem().getId().getWorkItemId());

		// OR join: the first branch to arrive closes the other
		a = flowOf("WESOR", WorkflowActivityType.WORKFLOW_START_EVENT, act, WorkflowActivityType.WORKFLOW_SPLIT, act, act,
				WorkflowActivityType.WORKFLOW_OR_JOIN_EVENT, act, WorkflowActivityType.WORKFLOW_END_EVENT);
		relate(a.get(5), a.get(2));
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(2), "split", choice);
		transition(a.get(2), a.get(3), "b1", choice);
		transition(a.get(2), a.get(4), "b2", choice);
		transition(a.get(3), a.get(5), "join", choice);
		transition(a.get(4), a.get(5), "join", choice);
		transition(a.get(5), a.get(6), "next", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(6), a.get(7), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		context = start("WESOR", "WESANA");
		context = execute("WESANA", context.getCurrentWorkItem(), "split", "WESBETO");
		dump("OR after split", context);
		branches = new java.util.ArrayList<WorkItemDTO>(openItems(context));
		c1 = execute("WESBETO", branches.get(1), "join", null);
		dump("OR after b1", c1);

		// nested: S1 -> [B1, S2 -> [C1, C2] -> J2] -> J1
		a = flowOf("WESNEST", WorkflowActivityType.WORKFLOW_START_EVENT, act, WorkflowActivityType.WORKFLOW_SPLIT, act,
				WorkflowActivityType.WORKFLOW_SPLIT, act, act, WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2,
				WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2, act, WorkflowActivityType.WORKFLOW_END_EVENT);
		relate(a.get(7), a.get(4));
		relate(a.get(8), a.get(2));
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(2), "split", choice);
		transition(a.get(2), a.get(3), "b1", choice);
		transition(a.get(2), a.get(4), "b2", choice);
		transition(a.get(4), a.get(5), "c1", choice);
		transition(a.get(4), a.get(6), "c2", choice);
		transition(a.get(5), a.get(7), "join", choice);
		transition(a.get(6), a.get(7), "join", choice);
		transition(a.get(7), a.get(8), "join", choice);
		transition(a.get(3), a.get(8), "join", choice);
		transition(a.get(8), a.get(9), "next", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(9), a.get(10), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		context = start("WESNEST", "WESANA");
		context = execute("WESANA", context.getCurrentWorkItem(), "split", "WESBETO");
		dump("NEST after split", context);
		branches = new java.util.ArrayList<WorkItemDTO>(openItems(context));
		for (int i : new int[] {1, 3, 4}) {
			IProcessContext c = execute("WESBETO", branches.get(i), "join", null);
			dump("NEST after " + branches.get(i).getId().getWorkItemId(), c);
		}
	}

	@Test
	public void executesDecisionsAndDynamicActivities() throws Exception {
		long act = WorkflowActivityType.WORKFLOW_ACTIVITY;
		long choice = WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT;
		// automatic decision then OR split, each taking the path named by the decision value
		List<ActivityDTO> a = flowOf("WESDEC", WorkflowActivityType.WORKFLOW_START_EVENT, act, WorkflowActivityType.WORKFLOW_AUTOMATIC_DECISION,
				act, WorkflowActivityType.WORKFLOW_OR_SPLIT_EVENT, act, act, WorkflowActivityType.WORKFLOW_END_EVENT);
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(2), "decide", choice);
		transition(a.get(2), a.get(3), "1", choice);
		transition(a.get(2), a.get(4), "2", choice);
		transition(a.get(4), a.get(5), "1", choice);
		transition(a.get(4), a.get(6), "2", choice);
		transition(a.get(3), a.get(7), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(5), a.get(7), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(6), a.get(7), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		IProcessContext context = start("WESDEC", "WESANA");
		context = open("WESANA", context.getCurrentWorkItem());
		context.setChooseUserId("WESBETO");
		context.setiAssignmentDataId(WorkflowFactory.getAssignmentUserId("WESCARLA", data(), 0, null, 2));
		engine().transExecute(context, null, "decide", data(), null, null);
		dump("DEC after decide", context);
		System.out.println("DEC now at " + context.getCurrentActivity().getName());

		// dynamic activity, then dynamic decision: one pass per assignment
		a = flowOf("WESDYN", WorkflowActivityType.WORKFLOW_START_EVENT, act, WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY,
				WorkflowActivityType.WORKLFOW_DYNAMIC_DECISION, act, act, WorkflowActivityType.WORKFLOW_END_EVENT);
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(2), "fan", choice);
		transition(a.get(2), a.get(3), "done", choice);
		transition(a.get(3), a.get(4), "1", choice);
		transition(a.get(3), a.get(5), "2", choice);
		transition(a.get(4), a.get(6), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(5), a.get(6), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		context = start("WESDYN", "WESANA");
		context = open("WESANA", context.getCurrentWorkItem());
		context.setAssignmentsDataId(java.util.Arrays.asList(WorkflowFactory.getAssignmentUserId("WESBETO", data(), 0, null, null),
				WorkflowFactory.getAssignmentUserId("WESCARLA", data(), 0, null, null)));
		engine().transExecute(context, null, "fan", data(), null, null);
		dump("DYN after fan", context);
		WorkItemDTO betoItem = null;
		for (WorkItemDTO item : openItems(context)) {
			if (item.getOwnerParticipantId().equals(beto.getId().getParticipantId())) {
				betoItem = item;
			}
		}
		context = open("WESBETO", betoItem);
		context.setAssignmentsDataId(java.util.Arrays.asList(WorkflowFactory.getAssignmentUserId("WESBETO", data(), 0, null, 1),
				WorkflowFactory.getAssignmentUserId("WESCARLA", data(), 0, null, 2)));
		engine().transExecute(context, null, "done", data(), null, null);
		dump("DYN after done", context);
	}

	@Test
	public void executesOtherNodes() throws Exception {
		long act = WorkflowActivityType.WORKFLOW_ACTIVITY;
		long choice = WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT;
		List<ActivityDTO> a = flowOf("WESOTH", WorkflowActivityType.WORKFLOW_START_EVENT, act, WorkflowActivityType.WORKFLOW_SEND_EMAIL,
				WorkflowActivityType.WORKFLOW_WAITING_CLOSING, WorkflowActivityType.WORKFLOW_END_EVENT);
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(2), "mail", choice);
		transition(a.get(2), a.get(3), "next", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(3), a.get(4), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		IProcessContext context = start("WESOTH", "WESANA");
		context = open("WESANA", context.getCurrentWorkItem());
		context.setChooseUserId("WESBETO");
		engine().transExecute(context, message(), "mail", data(), null, null);
		dump("OTH after mail", context);
		context = open("WESBETO", context.getCurrentWorkItem());
		engine().transExecute(context, message(), "next", data(), null, null);
		dump("OTH after next", context);
		context = execute("WESANA", context.getCurrentWorkItem(), "end", null);
		dump("OTH after end", context);

		participant("WESDORA");
		a = flowOf("WESWH", WorkflowActivityType.WORKFLOW_START_WH_EVENT, act, WorkflowActivityType.WORKFLOW_END_EVENT);
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_WITHOUT_HIERARCHY);
		transition(a.get(1), a.get(2), "end", WorkflowAssignmentType.WORKFLOW_WITHOUT_HIERARCHY);
		context = start("WESWH", "WESDORA");
		dump("WH after start", context);
		context = execute("WESDORA", context.getCurrentWorkItem(), "end", null);
		dump("WH after end", context);

		a = flowOf("WESPRE", WorkflowActivityType.WORKFLOW_START_EVENT, act, WorkflowActivityType.WORKFLOW_SPLIT, act, act,
				WorkflowActivityType.WORKFLOW_OR_JOIN_PRECONFIGURED_USERS, act, WorkflowActivityType.WORKFLOW_END_EVENT);
		relate(a.get(5), a.get(2));
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(2), "split", choice);
		transition(a.get(2), a.get(3), "b1", choice);
		transition(a.get(2), a.get(4), "b2", choice);
		transition(a.get(3), a.get(5), "join", choice);
		transition(a.get(4), a.get(5), "join", choice);
		transition(a.get(5), a.get(6), "next", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(6), a.get(7), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		context = start("WESPRE", "WESANA");
		context = execute("WESANA", context.getCurrentWorkItem(), "split", "WESBETO");
		List<WorkItemDTO> branches = new java.util.ArrayList<WorkItemDTO>(openItems(context));
		IProcessContext c1 = execute("WESBETO", branches.get(1), "join", null);
		dump("PRE after b1", c1);
		IProcessContext c2 = execute("WESBETO", branches.get(2), "join", null);
		dump("PRE after b2", c2);

		// the participants preconfigured on the split's transition each get the dynamic activity; the join waits for them
		a = flowOf("WESVAL", WorkflowActivityType.WORKFLOW_START_EVENT, act, WorkflowActivityType.WORKFLOW_SPLIT,
				WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY, WorkflowActivityType.WORKFLOW_AND_JOIN_PARTICIPANT_VALIDATOR, act,
				WorkflowActivityType.WORKFLOW_END_EVENT);
		relate(a.get(4), a.get(2));
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(2), "split", choice);
		TransitionDTO toTask = transition(a.get(2), a.get(3), "task", choice);
		transition(a.get(3), a.get(4), "join", choice);
		transition(a.get(4), a.get(5), WorkflowAdvancedFlowConstants.SEND_TRANSITION, WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(5), a.get(6), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		for (ParticipantDTO each : new ParticipantDTO[] {beto, carla}) {
			TransitionParticipantHierarchyLevelDTO preset = new TransitionParticipantHierarchyLevelDTO();
			preset.getId().setCompanyId(COMPANY);
			preset.getId().setTransitionId(toTask.getId().getTransitionId());
			preset.getId().setParticipantId(each.getId().getParticipantId());
			preset.getId().setParticipantHierarchyLevelId(0L);
			preset.getId().setAssignmentType(WorkflowTransitionAssignmentType.TASK);
			preset.setStatus("ACT");
			save(preset);
		}
		context = start("WESVAL", "WESANA");
		context = open("WESANA", context.getCurrentWorkItem());
		context.setAssignmentDataAllParticipants(Boolean.TRUE);
		engine().transExecute(context, null, "split", data(), null, null);
		dump("VAL after split", context);
		branches = new java.util.ArrayList<WorkItemDTO>(openItems(context));
		c1 = execute("WESBETO", branches.get(1), "join", null);
		dump("VAL after b1", c1);
		c2 = execute("WESCARLA", branches.get(2), "join", null);
		dump("VAL after b2", c2);
	}

	private static MessageDTO message() {
		MessageDTO message = new MessageDTO();
		message.setEmailMessage(new MailMensajeEST());
		message.getEmailMessage().setAsunto("Asunto WES");
		message.getEmailMessage().setEventoDTO(event);
		message.setEmailMessageSubject(subjectDetail);
		return message;
	}

	@Test
	public void executesEveryAssignmentType() throws Exception {
		long act = WorkflowActivityType.WORKFLOW_ACTIVITY;
		List<ActivityDTO> a = flowOf("WESASG", WorkflowActivityType.WORKFLOW_START_EVENT, act, act, act, act, act, act, act, act,
				WorkflowActivityType.WORKFLOW_END_EVENT);
		transition(a.get(0), a.get(1), "ini", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		transition(a.get(1), a.get(2), "choice", WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT);
		transition(a.get(2), a.get(3), "hierarchy", WorkflowAssignmentType.WORKFLOW_HIERARCHY_ASSIGNMENT);
		transition(a.get(3), a.get(4), "workload", WorkflowAssignmentType.WORKFLOW_WORKLOAD_ASSIGNMENT);
		transition(a.get(4), a.get(5), "response", WorkflowAssignmentType.WORKFLOW_RESPONSE_ASSIGNMENT);
		transition(a.get(5), a.get(6), "withoutHierarchy", WorkflowAssignmentType.WORKFLOW_WITHOUT_HIERARCHY);
		transition(a.get(6), a.get(7), "submit", WorkflowAssignmentType.WORKFLOW_SUBMIT_ASSIGNMENT);
		transition(a.get(7), a.get(8), "subject", WorkflowAssignmentType.WORKFLOW_SUBJECT_ASSIGNMENT);
		transition(a.get(8), a.get(9), "end", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);

		IProcessContext context = start("WESASG", "WESANA");
		assertEquals(ana.getId().getParticipantId().longValue(), owner(context));
		context = execute("WESANA", context.getCurrentWorkItem(), "choice", "WESBETO");
		assertEquals(beto.getId().getParticipantId().longValue(), owner(context));
		System.out.println("CHOICE OK");
		context = execute("WESBETO", context.getCurrentWorkItem(), "hierarchy", null);
		System.out.println("HIERARCHY OK " + owner(context));
		context = execute("WESBETO", context.getCurrentWorkItem(), "workload", null);
		System.out.println("WORKLOAD OK " + owner(context));
		context = execute("WESBETO", context.getCurrentWorkItem(), "response", null);
		System.out.println("RESPONSE OK " + owner(context));
		context = execute("WESBETO", context.getCurrentWorkItem(), "withoutHierarchy", "WESCARLA");
		System.out.println("WITHOUTH OK " + owner(context));
		MessageDTO message = new MessageDTO();
		message.setEmailMessage(new MailMensajeEST());
		message.getEmailMessage().setAsunto("Asunto WES");
		message.getEmailMessage().setEventoDTO(event);
		message.setEmailMessageSubject(subjectDetail);
		context = open("WESCARLA", context.getCurrentWorkItem());
		engine().transExecute(context, message, "submit", data(), null, null);
		System.out.println("SUBMIT OK " + owner(context));
		context = open("WESCARLA", context.getCurrentWorkItem());
		context.setChooseUserId("WESANA");
		engine().transExecute(context, message, "subject", data(), null, null);
		System.out.println("SUBJECT OK " + owner(context));
		context = execute("WESANA", context.getCurrentWorkItem(), "end", null);
		System.out.println("END OK " + context.getCurrentFlowInstance().getId().getProcessCode());
	}
}
