/*
 * Exercises the workflow engine service on small flows that each test builds with flowOf. flowOf
 * names the activities code plus index, links them to one shared hierarchy, and adds transitions
 * from compact "from to name type" strings. The class setup creates three participants in one
 * group at hierarchy level 0, a one-day time value, a mail event and a subject configuration
 * detail tied to that hierarchy and time value. message() attaches these to messages for subject,
 * submit and send-mail routing. Tests move instances along with start, open, execute and
 * engine().transExecute, then compare items(): the open work items as "activity user" strings, in
 * the order the worklist returns them. Flow codes differ per test, but the people are shared, so
 * work items left open by earlier steps stay in everyone's workload.
 */
package ec.com.kruger.workflow.service.engine;

import static ec.com.kruger.workflow.WorkflowTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.ProcessContextFilter;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowAdvancedFlowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowTaskType;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.DataAssignmentDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO.RelationCodeType;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;
import ec.com.kruger.workflow.dto.TaskDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.service.message.IWorkflowMessageService;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * The engine service as WorkflowFactory hands it out: process contexts, start, execute through
 * every assignment type and node type, multi-process and inner tasks, on small flows made here.
 */
public class WorkflowEngineServiceTest {

	/**
	 * Short aliases for the activity type constants, used in the type arrays given to flowOf.
	 */
	private static final long START = WorkflowActivityType.WORKFLOW_START_EVENT, ACT = WorkflowActivityType.WORKFLOW_ACTIVITY,
			SPLIT = WorkflowActivityType.WORKFLOW_SPLIT, END = WorkflowActivityType.WORKFLOW_END_EVENT;

	/**
	 * These are created once in people and shared by every test and every flow flowOf builds.
	 */
	private static ParticipantDTO ana, beto, carla;
	private static GroupDTO group;
	private static ParticipantHierarchyDTO hierarchy;
	/**
	 * This is replaced by the DTO that transBuildTimeValueDTO returns, so its time value id is
	 * available to the subject detail and to the submit-assignment assertion.
	 */
	private static TimeValueDTO day;
	/**
	 * The mail event that startsInstances expects to be delivered; its subject and description
	 * hold placeholders filled in per work item.
	 */
	private static EventoDTO event;
	private static SubjectConfigurationDetailDTO subjectDetail;

	@BeforeClass
	public static void people() throws Exception {
		ana = participant("WESANA");
		beto = participant("WESBETO");
		carla = participant("WESCARLA");
		group = group("WESG", ana, beto, carla);
		// The group sits at level 0 of the hierarchy, so hierarchy assignment picks one of ana,
		// beto or carla.
		hierarchy = hierarchy("WESH", 0, group);
		day = new TimeValueDTO();
		day.getId().setCompanyId(COMPANY);
		day.setTimeInMillis(24L * 3600 * 1000);
		day = admin().transBuildTimeValueDTO(day);
		event = new EventoDTO();
		event.getId().setCompanyId(COMPANY);
		event.getId().setSystemId(SYSTEM);
		event.getId().setCodigoEvento("WESMAIL");
		// startsInstances expects {PROCESS_CODE} to become the instance's process code. It expects
		// the description to read "Usuario WESANA: ini", with the user name and the transition
		// name filled in.
		event.setAsuntoEvento("Caso {PROCESS_CODE}");
		event.setDescripcionEvento("{USER_NAME}: {ACTION_DESCRIPTION}");
		event.setEmailRemitente("workflow@localhost");
		save(event);
		// the subject of the messages that route by subject (submit, subject, send mail)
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
		// The detail ties the subject and configuration to the shared hierarchy and to the one-day
		// process time. Order 1 and status "ACT" are set with it.
		subjectDetail = new SubjectConfigurationDetailDTO();
		subjectDetail.getId().setCompanyId(COMPANY);
		subjectDetail.setSubjectId(subject.getId().getSubjectId());
		subjectDetail.setSubjectConfigurationId(configuration.getId().getSubjectConfigurationId());
		subjectDetail.setParticipantHierarchyId(hierarchy.getId().getParticipantHierarchyId());
		// Work items routed by subject take this time value; executesEveryAssignmentType checks
		// this on the submit step.
		subjectDetail.setProcessTimeValueId(day.getId().getTimeValueId());
		subjectDetail.setStatus("ACT");
		subjectDetail.setOrder(1L);
		messages.transCreateSubjectConfigurationDetail(subjectDetail);
	}

	/**
	 * A flow named code of the activity types (named code + index, open to the hierarchy) and the
	 * transitions "from to name type", type I(nitiator), C(hoice participant), H(ierarchy),
	 * W(orkload), R(esponse), N (without hierarchy), U (submit) or S(ubject).
	 */
	private static List<ActivityDTO> flowOf(String code, long[] types, String... transitions) throws Exception {
		// Activity i is named code + i, for example "WESASG3" for index 3, which is the name
		// items() prints.
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = code + i;
		}
		List<ActivityDTO> activities = activities(flow(code, 801L), types, names);
		link(hierarchy, activities.toArray(new ActivityDTO[0]));
		for (String each : transitions) {
			// Fields are split on single spaces. "3 4 t3 W" means from activity 3, to activity 4,
			// named "t3", of type W, so a transition name cannot contain a space.
			String[] t = each.split(" ");
			// The type letter's position in "ICHWRNUS" picks the constant: "W" is at 3, giving
			// workload assignment. A letter outside that string gives -1, and reading the array
			// throws ArrayIndexOutOfBoundsException.
			long type = new long[] {WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT, WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT,
					WorkflowAssignmentType.WORKFLOW_HIERARCHY_ASSIGNMENT, WorkflowAssignmentType.WORKFLOW_WORKLOAD_ASSIGNMENT,
					WorkflowAssignmentType.WORKFLOW_RESPONSE_ASSIGNMENT, WorkflowAssignmentType.WORKFLOW_WITHOUT_HIERARCHY,
					WorkflowAssignmentType.WORKFLOW_SUBMIT_ASSIGNMENT, WorkflowAssignmentType.WORKFLOW_SUBJECT_ASSIGNMENT}["ICHWRNUS".indexOf(t[3])];
			// The from and to fields index the activities list, so each must be below
			// types.length.
			transition(activities.get(Integer.parseInt(t[0])), activities.get(Integer.parseInt(t[1])), t[2], type);
		}
		return activities;
	}

	/** The join waits for the work of the split it names. */
	private static void relate(ActivityDTO join, ActivityDTO split) throws Exception {
		// The join stores the split's activity id, then the activity is saved again as the only
		// entry of the middle list.
		join.setRelatedActivityId(split.getId().getActivityId());
		admin().transCreateUpdateDeleteActivitiesByFlow(null, Collections.singletonList(join), null, COMPANY);
	}

	private static List<WorkItemDTO> openItems(IProcessContext context) throws Exception {
		// Reads the not-ended work items of the context's current process code, copied into a list
		// so tests can take them by index.
		return new ArrayList<WorkItemDTO>(WorkflowFactory.getWorklistService().findWorkItemDontEndByProcessCode(
				context.getCurrentFlowInstance().getId().getProcessCode(), COMPANY));
	}

	/** The instance's open work items in creation order, as "activity user" (" read"/" hidden" for copies). */
	private static List<String> items(IProcessContext context) throws Exception {
		List<String> items = new ArrayList<String>();
		for (WorkItemDTO item : openItems(context)) {
			// A READ type adds " read" and a READ_HIDDEN type adds " hidden"; any other type adds
			// nothing. For example, a read copy of Revisar for beto prints "Revisar WESBETO read".
			long type = item.getWorkItemTypeValueId();
			items.add(item.getTransition().getActivityTo().getName() + " " + item.getOwnerParticipant().getParticipantUserId()
					+ (type == WorkflowWorkItemType.READ ? " read" : type == WorkflowWorkItemType.READ_HIDDEN ? " hidden" : ""));
		}
		return items;
	}

	/** When the instance ended (null while open), read through the worklist v2 service. */
	private static Timestamp finished(IProcessContext context) throws Exception {
		// Only the id is set on the template, and the worklist v2 lookup returns the stored
		// instance, whose end date stays null until the flow ends.
		FlowInstanceDTO instance = new FlowInstanceDTO();
		instance.setId(context.getCurrentFlowInstance().getId());
		return WorkflowFactory.getWorklistV2Service().findFlowInstanceDTO(instance).getFlowEndDate();
	}

	/** A message routed by the subject (its e-mail is registered for each work item). */
	private static MessageDTO message() {
		// The e-mail carries the WES event, and the subject detail sends work routed by subject to
		// the shared hierarchy with the one-day time.
		MessageDTO message = new MessageDTO();
		message.setEmailMessage(new MailMensajeEST());
		message.getEmailMessage().setAsunto("Asunto WES");
		message.getEmailMessage().setEventoDTO(event);
		message.setEmailMessageSubject(subjectDetail);
		return message;
	}

	@Test
	public void buildsProcessContexts() throws Exception {
		twoActivityFlow("WESCTX", hierarchy);
		// The two trailing flags are both true here, and the context opens on the start's first
		// activity, Revisar, with its "Enviar" transition. With the first flag false, the flow is
		// loaded but no current activity is set.
		IProcessContext first = engine().transBuildProcessContext(COMPANY, SYSTEM, "WESCTX", ana.getParticipantUser(), true, true);
		assertEquals("Revisar", first.getCurrentActivity().getName());
		assertNotNull(first.getCurrentActivity().getTransitionsMap().get("Enviar"));
		IProcessContext flowOnly = engine().transBuildProcessContext(COMPANY, SYSTEM, "WESCTX", ana.getParticipantUser(), false, true);
		assertEquals("WESCTX", flowOnly.getCurrentFlow().getRelationCode());
		assertNull(flowOnly.getCurrentActivity());
		try {
			// An unknown flow code makes the build throw.
			engine().transBuildProcessContext(COMPANY, SYSTEM, "WESNOFLOW", ana.getParticipantUser(), true, true);
			fail("unknown flow");
		} catch (WorkflowException expected) {
		}

		IProcessContext one = start("WESCTX", "WESANA"), two = start("WESCTX", "WESANA");
		WorkItemDTO item = one.getCurrentWorkItem(), other = two.getCurrentWorkItem();
		// Opening an existing work item yields a context on that item, its activity, ana as
		// participant and its instance's process code.
		IProcessContext opened = open("WESANA", item);
		assertEquals(item.getId().getWorkItemId(), opened.getCurrentWorkItem().getId().getWorkItemId());
		assertEquals("Revisar", opened.getCurrentActivity().getName());
		assertEquals(ana.getId().getParticipantId(), opened.getCurrentParticipant().getId().getParticipantId());
		assertEquals(item.getProcessCode(), opened.getCurrentFlowInstance().getId().getProcessCode());

		// One filter per work item (flow id, process code, work item id) yields one context each.
		// An empty filter list throws instead.
		Collection<IProcessContext> contexts = engine().transBuildProcessContexts(COMPANY, SYSTEM, ana.getParticipantUser(),
				asList(new ProcessContextFilter(item.getFlowId(), item.getProcessCode(), item.getId().getWorkItemId()),
						new ProcessContextFilter(other.getFlowId(), other.getProcessCode(), other.getId().getWorkItemId())), true, true);
		assertEquals(2, contexts.size());
		try {
			engine().transBuildProcessContexts(COMPANY, SYSTEM, ana.getParticipantUser(), Collections.<ProcessContextFilter>emptyList(), true, true);
			fail("no filters");
		} catch (WorkflowException expected) {
		}
	}

	@Test
	public void buildsProcessContextWithoutWorkItemId() throws Exception {
		twoActivityFlow("WESNOWI", hierarchy);
		WorkItemDTO item = start("WESNOWI", "WESANA").getCurrentWorkItem();
		// With a null work item id, the engine still finds the instance's open work item, the one
		// start created.
		IProcessContext opened = engine().transBuildProcessContext(COMPANY, SYSTEM, ana.getParticipantUser(), item.getFlowId(),
				item.getProcessCode(), null, true, true);
		assertEquals(item.getId().getWorkItemId(), opened.getCurrentWorkItem().getId().getWorkItemId());
	}

	@Test
	public void startsInstances() throws Exception {
		// There are two start activities, 0 and 2, each with its own path, and both end at
		// activity 4.
		List<ActivityDTO> a = flowOf("WESSTA", new long[] {START, ACT, START, ACT, END}, "0 1 ini I", "2 3 otro I", "1 4 end I", "3 4 end I");
		// The transition leaving start 0 is found by matching its from-activity id.
		TransitionDTO first = admin().findTransitionsByFlowId(a.get(0).getFlowId()).stream()
				.filter(t -> t.getActivityIdFrom().equals(a.get(0).getId().getActivityId())).findFirst().get();
		// the first transition mails its assignee (event list 9101) and alerts at half its time (9102)
		eventList(9101, 401, event);
		eventList(9102, 402, null);
		// The event list id is set on that transition and saved through the transition update
		// list.
		first.setEventListId(9101L);
		admin().transCreateUpdateDeleteTransitionsByFlow(null, Collections.singletonList(first), null, COMPANY);
		// The alert fires at 50 percent of the transition's time.
		alert(first, 9102, 50f);

		IProcessContext context = engine().transBuildProcessContext(COMPANY, SYSTEM, "WESSTA", ana.getParticipantUser(), true, true);
		// A local GreenMail SMTP test server catches the mail sent on start. The finally block
		// stops it even when an assertion fails.
		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.start();
		try {
			engine().transStart(context, null, data(), null);
			// Waits up to 5000 ms for exactly one incoming message.
			assertTrue(greenMail.waitForIncomingEmail(5000, 1));
			MimeMessage mail = greenMail.getReceivedMessages()[0];
			assertEquals("wesana@localhost", mail.getAllRecipients()[0].toString());
			assertEquals("Caso " + context.getCurrentFlowInstance().getId().getProcessCode(), mail.getSubject());
			assertTrue(GreenMailUtil.getBody(mail).contains("Usuario WESANA: ini"));
		} finally {
			greenMail.stop();
		}
		String processCode = context.getCurrentFlowInstance().getId().getProcessCode();
		WorkItemDTO item = context.getCurrentWorkItem();
		assertEquals(asList("WESSTA1 WESANA"), items(context));
		assertEquals(first.getId().getTransitionId(), item.getTransitionId());
		// The work item is due exactly one day after it starts: 86,400,000 ms.
		assertEquals(24L * 3600 * 1000, item.getActivityEndAssignedTime().getTime() - item.getActivityStartDate().getTime());
		// One alert job is scheduled for this instance's process code.
		assertEquals(1, scheduled("transExecuteSendAlertActivity", processCode));

		// from the start activity named by its relation code
		IProcessContext other = engine().transBuildProcessContext(COMPANY, SYSTEM, "WESSTA", ana.getParticipantUser(), true, true);
		// "WESSTA.WESSTA2" names start activity 2 by its relation code, so the instance goes
		// through "otro" to WESSTA3 in a new process code. That transition has no alert, so
		// nothing is scheduled.
		engine().transStart(other, "WESSTA.WESSTA2", null, data(), null);
		assertEquals(asList("WESSTA3 WESANA"), items(other));
		assertFalse(processCode.equals(other.getCurrentFlowInstance().getId().getProcessCode()));
		assertEquals(0, scheduled("transExecuteSendAlertActivity", other.getCurrentFlowInstance().getId().getProcessCode()));
		try {
			// A relation code matching no start activity throws, and so does a null context.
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
	public void executesEveryAssignmentType() throws Exception {
		// Activities 1 to 8 form a chain with one transition per assignment letter, so each
		// execute below tests one assignment type.
		flowOf("WESASG", new long[] {START, ACT, ACT, ACT, ACT, ACT, ACT, ACT, ACT, END}, "0 1 t0 I", "1 2 t1 C", "2 3 t2 H", "3 4 t3 W",
				"4 5 t4 R", "5 6 t5 N", "6 7 t6 U", "7 8 t7 S", "8 9 t8 I");
		IProcessContext context = start("WESASG", "WESANA");
		assertEquals(asList("WESASG1 WESANA"), items(context));
		// Choice assignment: WESBETO is passed as the choice, and the next item is his.
		context = execute("WESANA", context.getCurrentWorkItem(), "t1", "WESBETO");
		assertEquals(asList("WESASG2 WESBETO"), items(context));
		context = execute("WESBETO", context.getCurrentWorkItem(), "t2", null);
		// a participant of the hierarchy's level 0
		assertEquals(1, items(context).size());
		// Which level-0 participant gets the item is not fixed, so only the activity and the "WES"
		// prefix are checked.
		assertTrue(items(context).get(0).startsWith("WESASG3 WES"));
		context = execute("WESBETO", context.getCurrentWorkItem(), "t3", null);
		// the participant with the fewest open work items
		assertEquals(asList("WESASG4 WESCARLA"), items(context));
		context = execute("WESCARLA", context.getCurrentWorkItem(), "t4", null);
		// back to the owner of the work item the chain answers (the initiator's first one)
		assertEquals(asList("WESASG5 WESANA"), items(context));
		// Without hierarchy: the current participant id set on the context, carla, receives the
		// next item.
		context = open("WESANA", context.getCurrentWorkItem());
		context.setCurrentParticipantId(carla.getId().getParticipantId());
		engine().transExecute(context, null, "t5", data(), null, null);
		assertEquals(asList("WESASG6 WESCARLA"), items(context));
		context = open("WESCARLA", context.getCurrentWorkItem());
		// Submit assignment with a message: the item stays with carla and takes the subject's time
		// value, the one-day value.
		engine().transExecute(context, message(), "t6", data(), null, null);
		// the same participant, with the time of the subject
		assertEquals(asList("WESASG7 WESCARLA"), items(context));
		assertEquals(day.getId().getTimeValueId(), context.getCurrentWorkItem().getTimeValueId());
		context = open("WESCARLA", context.getCurrentWorkItem());
		// Subject assignment routes to the user chosen on the context, WESANA.
		context.setChooseUserId("WESANA");
		engine().transExecute(context, message(), "t7", data(), null, null);
		assertEquals(asList("WESASG8 WESANA"), items(context));
		WorkItemDTO last = context.getCurrentWorkItem();
		context = execute("WESANA", last, "t8", null);
		// t8 reaches END, so nothing stays open and the instance has an end date.
		assertTrue(items(context).isEmpty());
		assertNotNull(finished(context));
		// a finished work item has no context to act on
		assertNull(open("WESANA", last));

		// no participant chosen for a choice assignment, and an action the activity lacks
		IProcessContext chooser = start("WESASG", "WESANA");
		for (String action : new String[] {"t1", "t9"}) {
			try {
				execute("WESANA", chooser.getCurrentWorkItem(), action, null);
				fail(action);
			} catch (WorkflowException expected) {
			}
		}
		assertEquals(asList("WESASG1 WESANA"), items(chooser));
		// two contexts of one work item: once the first acts, the second may not
		IProcessContext first = open("WESANA", chooser.getCurrentWorkItem()), second = open("WESANA", chooser.getCurrentWorkItem());
		first.setChooseUserId("WESBETO");
		second.setChooseUserId("WESCARLA");
		engine().transExecute(first, null, "t1", data(), null, null);
		try {
			engine().transExecute(second, null, "t1", data(), null, null);
			fail("finalized work item");
		} catch (WorkflowException expected) {
		}
		assertEquals(asList("WESASG2 WESBETO"), items(chooser));
		// ana and beto with one open item each: neither counts as idle, carla does
		start("WESASG", "WESANA");
		assertEquals(carla.getId().getParticipantId(), WorkflowFactory.getWorkflowParticipantService().findWorkloadForParticipantByFlow(new Long[] {
				carla.getId().getParticipantId(), ana.getId().getParticipantId(), beto.getId().getParticipantId()}, chooser.getCurrentFlow().getId().getFlowId()).get(0));
	}

	@Test
	public void executesSplitsAndJoins() throws Exception {
		// Spec shared by the AND and OR cases: split 2 fans out to activities 3 and 4, and both
		// meet at join 5.
		String[] branches = {"0 1 ini I", "1 2 split C", "2 3 b1 C", "2 4 b2 C", "3 5 join C", "4 5 join C", "5 6 next I", "6 7 end I"};
		// AND join: waits for both branches
		List<ActivityDTO> a = flowOf("WESAND", new long[] {START, ACT, SPLIT, ACT, ACT, WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT, ACT, END}, branches);
		relate(a.get(5), a.get(2));
		// The split's own item stays open beside both branches, all three with beto.
		IProcessContext context = execute("WESANA", start("WESAND", "WESANA").getCurrentWorkItem(), "split", "WESBETO");
		assertEquals(asList("WESAND2 WESBETO", "WESAND3 WESBETO", "WESAND4 WESBETO"), items(context));
		// This snapshot keeps its indexes after later calls: 1 is branch 3 and 2 is branch 4.
		List<WorkItemDTO> open = openItems(context);
		execute("WESBETO", open.get(1), "join", null);
		// After one branch, the join item appears while branch 4 still waits.
		assertEquals(asList("WESAND2 WESBETO", "WESAND4 WESBETO", "WESAND5 WESBETO"), items(context));
		execute("WESBETO", open.get(2), "join", null);
		// The second branch completes the join: every item closes and activity 6 goes to the
		// initiator, ana.
		assertEquals(asList("WESAND6 WESANA"), items(context));

		// AND join: a branch assigned to the initiator is waited for too
		a = flowOf("WESANDI", new long[] {START, ACT, SPLIT, ACT, ACT, WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT, ACT, END},
				"0 1 ini I", "1 2 split C", "2 3 b1 C", "2 4 b2 I", "3 5 join C", "4 5 join C", "5 6 next I", "6 7 end I");
		relate(a.get(5), a.get(2));
		context = execute("WESANA", start("WESANDI", "WESANA").getCurrentWorkItem(), "split", "WESBETO");
		open = openItems(context);
		execute("WESBETO", open.get(1), "join", null);
		assertEquals(asList("WESANDI2 WESBETO", "WESANDI4 WESANA", "WESANDI5 WESBETO"), items(context));
		execute("WESANA", open.get(2), "join", null);
		assertEquals(asList("WESANDI6 WESANA"), items(context));
		assertNotNull(finished(execute("WESANA", openItems(context).get(0), "end", null)));

		// OR join: the first branch closes the other
		a = flowOf("WESOR", new long[] {START, ACT, SPLIT, ACT, ACT, WorkflowActivityType.WORKFLOW_OR_JOIN_EVENT, ACT, END}, branches);
		relate(a.get(5), a.get(2));
		context = execute("WESANA", start("WESOR", "WESANA").getCurrentWorkItem(), "split", "WESBETO");
		execute("WESBETO", openItems(context).get(1), "join", null);
		assertEquals(asList("WESOR6 WESANA"), items(context));

		// nested: split 2 -> [3, split 4 -> [5, 6] -> join 7] -> join 8, joins for nested splits
		long nested = WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2;
		// Join 7 waits on inner split 4, and join 8 waits on outer split 2. Both use the
		// AND_JOIN_EVENT2 type.
		a = flowOf("WESNEST", new long[] {START, ACT, SPLIT, ACT, SPLIT, ACT, ACT, nested, nested, ACT, END}, "0 1 ini I", "1 2 split C",
				"2 3 b1 C", "2 4 b2 C", "4 5 c1 C", "4 6 c2 C", "5 7 join C", "6 7 join C", "7 8 join C", "3 8 join C", "8 9 next I", "9 10 end I");
		relate(a.get(7), a.get(4));
		relate(a.get(8), a.get(2));
		context = execute("WESANA", start("WESNEST", "WESANA").getCurrentWorkItem(), "split", "WESBETO");
		assertEquals(asList("WESNEST2 WESBETO", "WESNEST3 WESBETO", "WESNEST4 WESBETO", "WESNEST5 WESBETO", "WESNEST6 WESBETO"), items(context));
		open = openItems(context);
		execute("WESBETO", open.get(1), "join", null);
		execute("WESBETO", open.get(3), "join", null);
		// After branches 3 and 5, join 8 was created before join 7, which matches creation order.
		// The outer join still waits for inner join 7.
		assertEquals(asList("WESNEST2 WESBETO", "WESNEST4 WESBETO", "WESNEST6 WESBETO", "WESNEST8 WESBETO", "WESNEST7 WESBETO"), items(context));
		execute("WESBETO", open.get(4), "join", null);
		assertEquals(asList("WESNEST9 WESANA"), items(context));
	}

	@Test
	public void executesDecisionsAndDynamicActivities() throws Exception {
		// an automatic decision, then an OR split, each taking the transition named by the decision value
		flowOf("WESDEC", new long[] {START, ACT, WorkflowActivityType.WORKFLOW_AUTOMATIC_DECISION, ACT, WorkflowActivityType.WORKFLOW_OR_SPLIT_EVENT,
				ACT, ACT, END}, "0 1 ini I", "1 2 decide C", "2 3 1 C", "2 4 2 C", "4 5 1 C", "4 6 2 C", "3 7 end I", "5 7 end I", "6 7 end I");
		IProcessContext context = open("WESANA", start("WESDEC", "WESANA").getCurrentWorkItem());
		context.setChooseUserId("WESBETO");
		// The assignment value 2 takes transition "2" at the decision, to the OR split, and again
		// there, to activity 6, which goes to the chosen user beto.
		context.setiAssignmentDataId(WorkflowFactory.getAssignmentUserId("WESCARLA", data(), 0, null, 2));
		engine().transExecute(context, null, "decide", data(), null, null);
		assertEquals(asList("WESDEC6 WESBETO"), items(context));

		// decision data in a split: each branch goes to the user named for its transition's relation code
		List<ActivityDTO> a = flowOf("WESSDD", new long[] {START, ACT, SPLIT, ACT, ACT, END}, "0 1 ini I", "1 2 split C", "2 3 b1 C", "2 4 b2 C",
				"3 5 end I", "4 5 end I");
		List<TransitionDTO> transitions = new ArrayList<TransitionDTO>(admin().findTransitionsByFlowId(a.get(0).getFlowId()));
		// Each transition's relation code is set to its name, so decision data "b1" and "b2" can
		// name the branches.
		transitions.forEach(t -> t.setRelationCode(t.getName()));
		admin().transCreateUpdateDeleteTransitionsByFlow(null, transitions, null, COMPANY);
		context = open("WESANA", start("WESSDD", "WESANA").getCurrentWorkItem());
		context.setDecisionAssignmentData(asList(WorkflowFactory.getDecisionAssignmentData(data(), "WESBETO", null, "b1"),
				WorkflowFactory.getDecisionAssignmentData(data(), "WESCARLA", null, "b2")));
		engine().transExecute(context, null, "split", data(), null, null);
		// Each branch goes to the user given for its relation code, and the split's own item stays
		// with ana.
		assertEquals(asList("WESSDD2 WESANA", "WESSDD3 WESBETO", "WESSDD4 WESCARLA"), items(context));

		// a dynamic activity and a dynamic decision: one pass for each assignment
		flowOf("WESDYN", new long[] {START, ACT, WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY, WorkflowActivityType.WORKLFOW_DYNAMIC_DECISION,
				ACT, ACT, END}, "0 1 ini I", "1 2 fan C", "2 3 done C", "3 4 1 C", "3 5 2 C", "4 6 end I", "5 6 end I");
		context = open("WESANA", start("WESDYN", "WESANA").getCurrentWorkItem());
		// Two assignments give two items of the dynamic activity 2, one each for beto and carla.
		context.setAssignmentsDataId(asList(WorkflowFactory.getAssignmentUserId("WESBETO", data(), 0, null, null),
				WorkflowFactory.getAssignmentUserId("WESCARLA", data(), 0, null, null)));
		engine().transExecute(context, null, "fan", data(), null, null);
		assertEquals(asList("WESDYN2 WESBETO", "WESDYN2 WESCARLA"), items(context));
		context = open("WESBETO", openItems(context).get(0));
		// Beto's pass carries values 1 and 2. The dynamic decision sends beto to activity 4 and
		// carla to activity 5, and carla's dynamic item stays open.
		context.setAssignmentsDataId(asList(WorkflowFactory.getAssignmentUserId("WESBETO", data(), 0, null, 1),
				WorkflowFactory.getAssignmentUserId("WESCARLA", data(), 0, null, 2)));
		engine().transExecute(context, null, "done", data(), null, null);
		assertEquals(asList("WESDYN2 WESCARLA", "WESDYN4 WESBETO", "WESDYN5 WESCARLA"), items(context));
	}

	@Test
	public void executesOtherNodes() throws Exception {
		// send mail (needs the subject) and waiting closing
		flowOf("WESOTH", new long[] {START, ACT, WorkflowActivityType.WORKFLOW_SEND_EMAIL, WorkflowActivityType.WORKFLOW_WAITING_CLOSING, END},
				"0 1 ini I", "1 2 mail C", "2 3 next I", "3 4 end I");
		IProcessContext context = open("WESANA", start("WESOTH", "WESANA").getCurrentWorkItem());
		context.setChooseUserId("WESBETO");
		// The send-mail node fails without a message that carries the subject.
		try {
			engine().transExecute(context, null, "mail", data(), null, null);
			fail("send mail without subject");
		} catch (WorkflowException expected) {
		}
		// The context is opened again after the failure before retrying with a message.
		context = open("WESANA", context.getCurrentWorkItem());
		context.setChooseUserId("WESBETO");
		engine().transExecute(context, message(), "mail", data(), null, null);
		// The item stays at the send-mail activity 2, with the chosen beto.
		assertEquals(asList("WESOTH2 WESBETO"), items(context));
		context = open("WESBETO", context.getCurrentWorkItem());
		engine().transExecute(context, message(), "next", data(), null, null);
		assertEquals(asList("WESOTH3 WESANA"), items(context));
		context = execute("WESANA", context.getCurrentWorkItem(), "end", null);
		assertNotNull(finished(context));

		// start without hierarchy: a participant outside every hierarchy starts and acts
		participant("WESDORA");
		flowOf("WESWH", new long[] {WorkflowActivityType.WORKFLOW_START_WH_EVENT, ACT, END}, "0 1 ini N", "1 2 end N");
		context = start("WESWH", "WESDORA");
		assertEquals(asList("WESWH1 WESDORA"), items(context));
		context = execute("WESDORA", context.getCurrentWorkItem(), "end", null);
		assertNotNull(finished(context));

		// OR join for preconfigured users: the first branch goes on, the join closes with the last
		List<ActivityDTO> a = flowOf("WESPRE", new long[] {START, ACT, SPLIT, ACT, ACT, WorkflowActivityType.WORKFLOW_OR_JOIN_PRECONFIGURED_USERS,
				ACT, END}, "0 1 ini I", "1 2 split C", "2 3 b1 C", "2 4 b2 C", "3 5 join C", "4 5 join C", "5 6 next I", "6 7 end I");
		relate(a.get(5), a.get(2));
		context = execute("WESANA", start("WESPRE", "WESANA").getCurrentWorkItem(), "split", "WESBETO");
		List<WorkItemDTO> open = openItems(context);
		execute("WESBETO", open.get(1), "join", null);
		// OR join for preconfigured users: the first branch creates both the join item and
		// activity 6 while branch 4 stays open. The last branch closes the join, and only activity
		// 6 remains.
		assertEquals(asList("WESPRE2 WESBETO", "WESPRE4 WESBETO", "WESPRE5 WESBETO", "WESPRE6 WESANA"), items(context));
		execute("WESBETO", open.get(2), "join", null);
		assertEquals(asList("WESPRE6 WESANA"), items(context));

		// AND join validating participants: the participants preconfigured on the split's transition
		// each get the dynamic activity and go on by the send transition; the join closes with the last
		a = flowOf("WESVAL", new long[] {START, ACT, SPLIT, WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY,
				WorkflowActivityType.WORKFLOW_AND_JOIN_PARTICIPANT_VALIDATOR, ACT, END},
				"0 1 ini I", "1 2 split C", "2 3 task C", "3 4 join C", "4 5 " + WorkflowAdvancedFlowConstants.SEND_TRANSITION + " I", "5 6 end I");
		relate(a.get(4), a.get(2));
		// Only the "task" transition gets presets: beto and carla at level 0 with the TASK
		// assignment type. Every other transition gets an empty array.
		for (TransitionDTO each : admin().findTransitionsByFlowId(a.get(0).getFlowId())) {
			for (ParticipantDTO participant : "task".equals(each.getName()) ? new ParticipantDTO[] {beto, carla} : new ParticipantDTO[0]) {
				TransitionParticipantHierarchyLevelDTO preset = new TransitionParticipantHierarchyLevelDTO();
				preset.getId().setCompanyId(COMPANY);
				preset.getId().setTransitionId(each.getId().getTransitionId());
				preset.getId().setParticipantId(participant.getId().getParticipantId());
				preset.getId().setParticipantHierarchyLevelId(0L);
				preset.getId().setAssignmentType(WorkflowTransitionAssignmentType.TASK);
				preset.setStatus("ACT");
				save(preset);
			}
		}
		context = open("WESANA", start("WESVAL", "WESANA").getCurrentWorkItem());
		// This flag makes the split hand the dynamic activity to every preset participant.
		context.setAssignmentDataAllParticipants(Boolean.TRUE);
		engine().transExecute(context, null, "split", data(), null, null);
		assertEquals(asList("WESVAL2 WESANA", "WESVAL3 WESBETO", "WESVAL3 WESCARLA"), items(context));
		open = openItems(context);
		execute("WESBETO", open.get(1), "join", null);
		// After beto's pass, join 4 and send target 5 appear for ana, and carla's dynamic item is
		// still open.
		assertEquals(asList("WESVAL2 WESANA", "WESVAL3 WESCARLA", "WESVAL4 WESANA", "WESVAL5 WESANA"), items(context));
		execute("WESCARLA", open.get(2), "join", null);
		// Carla's pass closes the join, and each participant's pass left its own WESVAL5 item for
		// ana.
		assertEquals(asList("WESVAL5 WESANA", "WESVAL5 WESANA"), items(context));
	}

	@Test
	public void orJoinForPreconfiguredUsersWaitsAgainInEveryCase() throws Exception {
		List<ActivityDTO> a = flowOf("WESPR2", new long[] {START, ACT, SPLIT, ACT, ACT, WorkflowActivityType.WORKFLOW_OR_JOIN_PRECONFIGURED_USERS,
				ACT, END}, "0 1 ini I", "1 2 split C", "2 3 b1 C", "2 4 b2 C", "3 5 join C", "4 5 join C", "5 6 next I", "6 7 end I");
		relate(a.get(5), a.get(2));
		// Running the same case twice checks that the second instance waits again at the join,
		// like the first.
		for (int i = 0; i < 2; i++) {
			IProcessContext context = execute("WESANA", start("WESPR2", "WESANA").getCurrentWorkItem(), "split", "WESBETO");
			List<WorkItemDTO> open = openItems(context);
			execute("WESBETO", open.get(1), "join", null);
			assertEquals("case " + i, asList("WESPR22 WESBETO", "WESPR24 WESBETO", "WESPR25 WESBETO", "WESPR26 WESANA"), items(context));
			// The second branch closes this case's join before the next pass starts.
			execute("WESBETO", open.get(2), "join", null);
		}
	}

	@Test
	public void startsWithoutHierarchyToTheInitiator() throws Exception {
		flowOf("WESWHI", new long[] {WorkflowActivityType.WORKFLOW_START_WH_EVENT, ACT, END}, "0 1 ini I", "1 2 end I");
		// An initiator transition out of a START_WH start gives the first item to the starter,
		// ana.
		assertEquals(asList("WESWHI1 WESANA"), items(start("WESWHI", "WESANA")));
	}

	@Test
	public void executesMultiProcess() throws Exception {
		twoActivityFlow("WESMUL", hierarchy);
		// No instance is started here; transExecuteMultiProcess creates one instance per
		// assignment.
		IProcessContext context = engine().transBuildProcessContext(COMPANY, SYSTEM, "WESMUL", ana.getParticipantUser(), true, true);
		List<DataAssignmentDTO> assignments = new ArrayList<DataAssignmentDTO>();
		// Each assignment has the shared data key, an empty relation code map, a single user and
		// the one-day time.
		for (ParticipantDTO each : new ParticipantDTO[] {beto, carla}) {
			DataAssignmentDTO assignment = new DataAssignmentDTO();
			assignment.setCurrentDataKey(data());
			assignment.setCurrentRelationCodeValues(new HashMap<RelationCodeType, String>());
			assignment.setCurrentUsers(Collections.singletonList(each.getParticipantUser()));
			assignment.setCurrentTime(day);
			assignments.add(assignment);
		}
		List<IProcessContext> contexts = new ArrayList<IProcessContext>(
				engine().transExecuteMultiProcess(context, message(), "Enviar", assignments, null, null));
		// One context per assignment, each with its own process code and one Aprobar item for its
		// user.
		assertEquals(2, contexts.size());
		assertEquals(asList("Aprobar WESBETO"), items(contexts.get(0)));
		assertEquals(asList("Aprobar WESCARLA"), items(contexts.get(1)));
		assertFalse(contexts.get(0).getCurrentFlowInstance().getId().getProcessCode().equals(
				contexts.get(1).getCurrentFlowInstance().getId().getProcessCode()));
		// an assignment without users, and no assignment at all
		assignments.get(0).setCurrentUsers(Collections.emptyList());
		for (List<DataAssignmentDTO> wrong : asList(assignments, Collections.<DataAssignmentDTO>emptyList())) {
			try {
				engine().transExecuteMultiProcess(engine().transBuildProcessContext(COMPANY, SYSTEM, "WESMUL", ana.getParticipantUser(), true, true),
						message(), "Enviar", wrong, null, null);
				fail();
			} catch (WorkflowException expected) {
			}
		}
	}

	@Test
	public void runsInnerTasks() throws Exception {
		twoActivityFlow("WESTSK", hierarchy);
		IProcessContext context = start("WESTSK", "WESANA");
		// One COPY_READ task adds read copies of Revisar for beto and carla, next to ana's own
		// item.
		TaskAssignmentDTO task = new TaskAssignmentDTO();
		task.setCurrentWorkItem(context.getCurrentWorkItem());
		task.setCurrentTaskId("copia");
		task.setCurrentUserId("WESANA");
		task.setOwnerParticipantsIds(asList(beto.getId().getParticipantId(), carla.getId().getParticipantId()));
		task.setWorkItemType(WorkflowTaskType.COPY_READ);
		engine().transExecuteInnerTask(task);
		assertEquals(asList("Revisar WESANA", "Revisar WESBETO read", "Revisar WESCARLA read"), items(context));
		task.setOwnerParticipantsIds(asList(carla.getId().getParticipantId()));
		task.setWorkItemType(WorkflowTaskType.COPY_HIDDEN_READ);
		engine().transExecuteInnerTask(task);
		// The hidden copy and the normal copy for carla follow in creation order.
		task.setWorkItemType(WorkflowTaskType.COPY_NORMAL);
		engine().transExecuteInnerTask(task);
		assertEquals(asList("Revisar WESANA", "Revisar WESBETO read", "Revisar WESCARLA read", "Revisar WESCARLA hidden", "Revisar WESCARLA"),
				items(context));
		// Null owners make the inner task throw.
		task.setOwnerParticipantsIds(null);
		try {
			engine().transExecuteInnerTask(task);
			fail("no owners");
		} catch (WorkflowException expected) {
		}

		// a task on the context: a read copy for the user, the start activities the user may open
		context = open("WESANA", context.getCurrentWorkItem());
		TaskDTO read = new TaskDTO();
		read.setTaskTypeValueId(WorkflowTaskType.COPY_READ);
		// The COPY_READ task on the context adds a read copy for beto, the sixth open item (index
		// 5).
		engine().transExecuteTask(context, read, "WESBETO");
		assertEquals("Revisar WESBETO read", items(context).get(5));
		// the start activities of the flows this one gives access to
		List<ActivityDTO> starts = flowOf("WESTWO", new long[] {START, START, ACT, END}, "0 2 ini I", "1 2 urgente I", "2 3 end I");
		FlowAccessDTO access = new FlowAccessDTO();
		access.getId().setCompanyId(COMPANY);
		access.getId().setFlowId(context.getCurrentFlow().getId().getFlowId());
		// The access entry gives the current flow access to WESTWO, whose two start activities the
		// START_FLOW task returns.
		access.getId().setFlowAccess(starts.get(0).getFlowId());
		save(access);
		TaskDTO startFlow = new TaskDTO();
		startFlow.setTaskTypeValueId(WorkflowTaskType.START_FLOW);
		List<String> names = new ArrayList<String>();
		for (Object each : engine().transExecuteTask(context, startFlow, "WESANA").getData()) {
			names.add(((ActivityFlowDataDTO) each).getActivityName());
		}
		// Names are sorted because the order of the returned data is not checked.
		Collections.sort(names);
		assertEquals(asList("WESTWO0", "WESTWO1"), names);

		// tasks started on the next work item and finished on the executed one
		TaskAssignmentDTO copyToCarla = new TaskAssignmentDTO();
		copyToCarla.setCurrentUserId("WESCARLA");
		copyToCarla.setWorkItemType(WorkflowTaskType.COPY_READ);
		TaskAssignmentDTO copyToAna = new TaskAssignmentDTO();
		copyToAna.setCurrentTaskId("fin");
		copyToAna.setCurrentUserId("WESANA");
		copyToAna.setOwnerParticipantsIds(asList(ana.getId().getParticipantId()));
		copyToAna.setWorkItemType(WorkflowTaskType.COPY_READ);
		context = open("WESANA", context.getCurrentWorkItem());
		context.setChooseUserId("WESBETO");
		// The first task list applies to the next work item and the second to the executed one.
		// containsAll is used because only these three items are checked.
		engine().transExecute(context, null, "Enviar", data(), null, asList(copyToCarla), asList(copyToAna));
		List<String> items = items(context);
		assertTrue(items.toString(), items.containsAll(asList("Aprobar WESBETO", "Aprobar WESCARLA read", "Aprobar WESANA read")));
		IProcessContext sixArguments = open("WESANA", start("WESTSK", "WESANA").getCurrentWorkItem());
		sixArguments.setChooseUserId("WESBETO");
		// This overload takes only the next-item tasks, so exactly the Aprobar item and carla's
		// read copy are open.
		engine().transExecute(sixArguments, null, "Enviar", data(), null, asList(copyToCarla));
		assertEquals(asList("Aprobar WESBETO", "Aprobar WESCARLA read"), items(sixArguments));

		// read copies for the group's participants, whose open work items close
		context = open("WESBETO", context.getCurrentWorkItem());
		// With a group id, beto gets a read copy and every open item of the case is a read or
		// hidden copy.
		engine().copyReadNotificationParticipantsGroup(context, context, group.getId().getGroupId());
		assertTrue(items(context).contains("Aprobar WESBETO read"));
		for (String each : items(context)) {
			assertTrue(each, each.endsWith(" read") || each.endsWith(" hidden"));
		}
		// without a group the case's last work item closes, and the case with it
		context = open("WESANA", start("WESTSK", "WESANA").getCurrentWorkItem());
		// With a null group, the call returns null, the last open item closes and the instance
		// ends.
		assertNull(engine().copyReadNotificationParticipantsGroup(context, context, null));
		assertTrue(items(context).isEmpty());
		assertNotNull(finished(context));
	}
}
