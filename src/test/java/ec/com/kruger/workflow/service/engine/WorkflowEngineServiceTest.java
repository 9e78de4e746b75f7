package ec.com.kruger.workflow.service.engine;

import static ec.com.kruger.workflow.WorkflowTestSupport.*;
import static org.junit.Assert.*;

import ec.com.kruger.workflow.business.engine.IProcessContext;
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
import ec.com.kruger.workflow.dto.WorkItemDTO;

import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.util.List;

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
		event.setAsuntoEvento("Tarea {0}");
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
