/*
 * Drives the workflow library end to end, as a calling application would. It saves security users,
 * registers them as participants, groups them and builds a one-level hierarchy, then defines a
 * four-activity flow with three transitions and starts one instance. The instance is advanced
 * through each assignee's worklist, commented on, and its tracing and comments are printed. The
 * three services are fetched once into static fields that every helper shares. Order matters: each
 * registration reads ids that the step before filled in, and the exit code tells whether the
 * instance ended.
 */
package ec.com.kruger.workflow.example;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.constant.MarkedActivity;
import ec.com.kruger.workflow.commons.constant.WorkItemActionType;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowComments.WorkflowCommentsType;
import ec.com.kruger.workflow.commons.constant.WorkflowComments.WorkflowParticipantsCommentsType;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.RelationCodeDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.service.administrator.IWorkflowAdministratorService;
import ec.com.kruger.workflow.service.comments.ICommentService;
import ec.com.kruger.workflow.service.engine.IWorkflowEngineService;
import ec.com.kruger.workflow.vo.WorkItemVO;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * A calling application in a few steps: it takes the services from WorkflowFactory, registers
 * three participants, a group and a hierarchy, defines a flow of two activities, starts an
 * instance, works it from the assignee's worklist to the end, comments on it and prints what each
 * step returns.
 * Run it with {@code mvn -B -q test-compile exec:java}.
 */
public final class WorkflowExample {

	/**
	 * Company id stamped on every DTO and passed to every service call.
	 */
	private static final Integer COMPANY = 1;
	/**
	 * System id used when building process contexts and searching worklists.
	 */
	private static final String SYSTEM = "WKF";
	/** Swim lane that the library's seed data holds. */
	private static final Long SWIM_LANE = 1L;

	/** The library and Hibernate log every query; the example keeps its own output readable. */
	private static final Logger HIBERNATE_LOG = Logger.getLogger("org.hibernate");

	static {
		// Static initialisers run in textual order, so this property is set before the service
		// fields below first touch the factory and create any simple logger.
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "error");
		// Raises the java.util.logging threshold for the org.hibernate logger tree only, so its
		// query logging is hidden.
		HIBERNATE_LOG.setLevel(Level.SEVERE);
	}

	/**
	 * Initialised after the static block, so the logging settings are already in place when the
	 * factory is first used.
	 */
	private static final IWorkflowAdministratorService ADMIN = WorkflowFactory.getWorkflowAdministratorService();
	private static final IWorkflowEngineService ENGINE = WorkflowFactory.getWorkflowEngineService();
	private static final ICommentService COMMENTS = WorkflowFactory.getWorkflowCommentService();

	/**
	 * Only static members are used; the class is never instantiated.
	 */
	private WorkflowExample() {
	}

	public static void main(String[] args) throws Exception {
		// 1. participants with their users, a group and a hierarchy
		ParticipantDTO ana = participant("ANA", "Ana Andrade");
		ParticipantDTO beto = participant("BETO", "Beto Burbano");
		ParticipantDTO carla = participant("CARLA", "Carla Cueva");
		GroupDTO group = group("COMPRAS", ana, beto, carla);
		ParticipantHierarchyDTO hierarchy = hierarchy("JERARQUIA-COMPRAS", group);

		// 2. a flow of two activities: start -> Revisar -> Aprobar -> end
		FlowDTO flow = flow("COMPRA");
		// Arguments alternate name and type, and the returned list keeps that order. Index 0 is
		// the start event and index 3 the end event, which the transitions call below relies on.
		List<ActivityDTO> activities = activities(flow, hierarchy, "Inicio", WorkflowActivityType.WORKFLOW_START_EVENT,
				"Revisar", WorkflowActivityType.WORKFLOW_ACTIVITY, "Aprobar", WorkflowActivityType.WORKFLOW_ACTIVITY,
				"Fin", WorkflowActivityType.WORKFLOW_END_EVENT);
		// Groups of four: from, to, name and assignment type. Only the middle transition uses
		// choice-participant assignment, which is why Beto is later passed as the chosen owner for
		// "Enviar a aprobar".
		transitions(activities.get(0), activities.get(1), "Iniciar", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT,
				activities.get(1), activities.get(2), "Enviar a aprobar", WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT,
				activities.get(2), activities.get(3), "Aprobar", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);

		// 3. Ana builds a process context and starts an instance
		IProcessContext context = ENGINE.transBuildProcessContext(COMPANY, SYSTEM, flow.getRelationCode(), ana.getParticipantUser(), true, true);
		System.out.println("3. context of flow " + context.getCurrentFlow().getName() + " at activity " + context.getCurrentActivity().getName());
		// After the start, the context's current flow instance and work item are read for the
		// process code and the first work item id.
		ENGINE.transStart(context, null, data(), null);
		String processCode = context.getCurrentFlowInstance().getId().getProcessCode();
		System.out.println("   started instance " + processCode + ", work item " + context.getCurrentWorkItem().getId().getWorkItemId()
				+ " at " + context.getCurrentActivity().getName());

		// 4. to 5. each assignee lists the worklist and executes the transition on the work item
		WorkItemDataDTO workItem = worklist(ana, processCode);
		// The item from Ana's worklist carries the flow id, process code and work item id from
		// which execute rebuilds the context.
		execute(ana, workItem, "Enviar a aprobar", beto);
		// After "Enviar a aprobar" the new work item belongs to Beto, so his worklist is searched.
		workItem = worklist(beto, processCode);
		execute(beto, workItem, "Aprobar", null);
		// This last lookup is only printed; its result is discarded.
		worklist(ana, processCode);

		// 6. Ana comments on the instance to Beto, through the comments flow that the library holds
		comment(hierarchy, ana, beto, processCode);

		// 7. tracing and comments of the instance
		System.out.println("7. tracing of " + processCode + ":");
		// Copied into a list so it can be sorted; ordering by work item id prints the history in
		// id order, whatever order the service returns.
		List<WorkItemDTO> history = new ArrayList<WorkItemDTO>(WorkflowFactory.getWorklistService().findWorkItemsByProcessCode(processCode, flow.getId().getFlowId()));
		history.sort((one, other) -> one.getId().getWorkItemId().compareTo(other.getId().getWorkItemId()));
		for (WorkItemDTO item : history) {
			// The follow-up count goes through size, so a null result prints as 0.
			Collection<WorkItemVO> followUps = WorkflowFactory.getWorkflowTracingService().findTracingsWorkItem(COMPANY, item.getId().getWorkItemId());
			System.out.println("   work item " + item.getId().getWorkItemId() + " [" + item.getDataKeyMessage() + "] started "
					+ item.getActivityStartDate() + ", ended " + item.getActivityEndDate() + ", follow-ups: " + size(followUps));
		}
		// Counts new and read comments separately for Ana and Beto, with the other filters left
		// null.
		for (ParticipantDTO participant : Arrays.asList(ana, beto)) {
			System.out.println("   comments for " + participant.getParticipantUserId() + ": "
					+ COMMENTS.transCountComments(COMPANY, processCode, participant.getParticipantUserId(), null, null, null, WorkflowCommentsType.NEW) + " new, "
					+ COMMENTS.transCountComments(COMPANY, processCode, participant.getParticipantUserId(), null, null, null, WorkflowCommentsType.READ) + " read");
		}

		// A template with company, flow and process code; the lookup result replaces it with the
		// stored instance.
		FlowInstanceDTO instance = new FlowInstanceDTO();
		instance.getId().setCompanyId(COMPANY);
		instance.getId().setFlowId(flow.getId().getFlowId());
		instance.getId().setProcessCode(processCode);
		instance = WorkflowFactory.getWorklistV2Service().findFlowInstanceDTO(instance);
		System.out.println("Instance " + processCode + (instance.getFlowEndDate() != null ? " finished at " + instance.getFlowEndDate() : " is still open"));
		// Exit status 0 when the instance has an end date and 1 otherwise, so a script can check
		// the run.
		System.exit(instance.getFlowEndDate() != null ? 0 : 1);
	}

	/** The user belongs to the application's security framework; the participant to the workflow. */
	private static ParticipantDTO participant(String userId, String name) throws WorkflowException {
		// The user is saved directly through Hibernate in its own session and committed before a
		// participant with the same user id is registered.
		UserDto user = new UserDto();
		user.setUserId(userId);
		user.setUserName(userId);
		user.setUserCompleteName(name);
		user.setUserEmail(userId.toLowerCase() + "@localhost");
		user.setUserStatus("ACT");
		user.setUserTypeId("INT");
		// Try-with-resources closes the session even when the save or commit throws.
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			session.beginTransaction();
			session.save(user);
			session.getTransaction().commit();
		}
		ParticipantDTO participant = new ParticipantDTO();
		participant.getId().setCompanyId(COMPANY);
		participant.setParticipantUserId(userId);
		participant.setName(name);
		participant.setStatus("ACT");
		participant.setRegisterUserId(userId);
		// The method name is used as the service spells it.
		ADMIN.transRegsiterParticipant(participant);
		ParticipantDTO template = new ParticipantDTO();
		template.setParticipantUserId(userId);
		// The stored participant is read back by user id so that its participant id and user are
		// filled in. If nothing matches, next() throws NoSuchElementException.
		participant = ADMIN.findParticipants(template).iterator().next();
		System.out.println("1. participant " + participant.getId().getParticipantId() + " for user " + participant.getParticipantUser().getUserCompleteName());
		return participant;
	}

	private static GroupDTO group(String name, ParticipantDTO... members) throws WorkflowException {
		// The group id read below for the links must have been filled in by transRegisterGroup.
		GroupDTO group = new GroupDTO();
		group.getId().setCompanyId(COMPANY);
		group.setName(name);
		group.setRelationCode(name);
		group.setStatus("ACT");
		ADMIN.transRegisterGroup(group);
		Collection<ParticipantGroupDTO> links = new ArrayList<ParticipantGroupDTO>();
		for (ParticipantDTO member : members) {
			ParticipantGroupDTO link = new ParticipantGroupDTO();
			link.setGroupId(group.getId().getGroupId());
			link.setParticipantId(member.getId().getParticipantId());
			// orderInGroup is taken before the add, so members get 0, 1, 2 in argument order.
			link.setOrderInGroup(links.size());
			links.add(link);
		}
		ADMIN.transCreateUpdateDeleteParticipantGroups(COMPANY, links, null, null);
		// The member count comes from a fresh lookup, not from the local links collection.
		System.out.println("1. group " + group.getId().getGroupId() + " " + name + " with "
				+ ADMIN.findParticipantGroupByGroupId(group.getId().getGroupId()).size() + " participants");
		return group;
	}

	/** One level (the group, one day to act) and a relation code named after the hierarchy. */
	private static ParticipantHierarchyDTO hierarchy(String name, GroupDTO group) throws WorkflowException {
		// One day is 24 × 3600 × 1000 = 86,400,000 ms; the print divides by 3,600,000 and shows 24
		// hours.
		TimeValueDTO day = new TimeValueDTO();
		day.getId().setCompanyId(COMPANY);
		day.setTimeInMillis(24L * 3600 * 1000);
		// The built value replaces the local one, so its generated id is available for the level.
		day = ADMIN.transBuildTimeValueDTO(day);
		ParticipantHierarchyLevelDTO level = new ParticipantHierarchyLevelDTO();
		level.setGroupId(group.getId().getGroupId());
		level.setLevel(1);
		// The single level is also marked as the last.
		level.setIsLastLevel(Boolean.TRUE);
		level.setTimeValueId(day.getId().getTimeValueId());
		ParticipantHierarchyDTO hierarchy = new ParticipantHierarchyDTO();
		hierarchy.setName(name);
		hierarchy.setRelationCode(name);
		hierarchy.setSwimLaneId(SWIM_LANE);
		// A null relation code id makes relationCode add one detail, so a new code named after the
		// hierarchy is created. The hierarchy id printed next is read from this DTO afterwards.
		ADMIN.transCreateDataWorkflowHierarchy(COMPANY, hierarchy, "WFADMIN", relationCode(name, null), null,
				Collections.singletonList(level), null, null, Boolean.FALSE);
		System.out.println("1. hierarchy " + hierarchy.getId().getParticipantHierarchyId() + " " + name + ", level 1: group "
				+ group.getName() + ", " + day.getTimeInMillis() / 3600000 + " hours");
		return hierarchy;
	}

	/**
	 * With a null id it builds a new code holding one detail whose name and value both equal name.
	 * With an existing id the detail set stays empty, and only the id and name identify the code.
	 */
	private static RelationCodeDTO relationCode(String name, Long relationCodeId) {
		RelationCodeDTO relationCode = new RelationCodeDTO();
		relationCode.getId().setRelationCodeId(relationCodeId);
		relationCode.setName(name);
		relationCode.setDetailRelationCode(new HashSet<DetailRelationCodeDTO>());
		if (relationCodeId == null) {
			DetailRelationCodeDTO detail = new DetailRelationCodeDTO();
			detail.setName(name);
			detail.setRelationCodeValue(name);
			relationCode.getDetailRelationCode().add(detail);
		}
		return relationCode;
	}

	private static FlowDTO flow(String code) throws WorkflowException {
		FlowDTO flow = new FlowDTO();
		flow.getId().setCompanyId(COMPANY);
		flow.setName("Compra de materiales");
		flow.setDescription("Compra de materiales");
		// The code given here is what the engine later uses to build the start context and what
		// the activity relation codes are derived from.
		flow.setRelationCode(code);
		flow.setFlowTypeValueId(FlowTypes.NORMAL);
		flow.setRegisterUserId("WFADMIN");
		// The flow id printed below, and used by the activities, is read from this DTO after the
		// call.
		ADMIN.transCreateUpdateFlow(flow, Boolean.TRUE);
		System.out.println("2. flow " + flow.getId().getFlowId() + " " + flow.getName() + " (code " + code + ")");
		return flow;
	}

	/** Activities given as name and type pairs; the hierarchy's participants act on all of them. */
	private static List<ActivityDTO> activities(FlowDTO flow, ParticipantHierarchyDTO hierarchy, Object... nameAndType) throws WorkflowException {
		List<ActivityDTO> activities = new ArrayList<ActivityDTO>();
		// Steps by two, and i / 2 is the activity index. For the four pairs in main, relation
		// codes are COMPRA.0 to COMPRA.3 and orders are 0 to 3. An odd-length array fails at
		// nameAndType[i + 1].
		for (int i = 0; i < nameAndType.length; i += 2) {
			ActivityDTO activity = new ActivityDTO();
			activity.setFlowId(flow.getId().getFlowId());
			activity.setSwimLaneId(SWIM_LANE);
			activity.setName((String) nameAndType[i]);
			activity.setDescription((String) nameAndType[i]);
			activity.setActivityTypeValueId((Long) nameAndType[i + 1]);
			activity.setRelationCode(flow.getRelationCode() + "." + i / 2);
			// The cast applies to i before the division; for non-negative i the result is the same
			// as dividing first.
			activity.setOrder((long) i / 2);
			activity.setStatus("ACT");
			activity.setMarkedActivity(MarkedActivity.ACTIVITY_UNMARKED);
			activity.setIsFilter(Boolean.TRUE);
			activities.add(activity);
		}
		// Saved before link, because each link reads the activity id set by this call.
		ADMIN.transCreateUpdateDeleteActivitiesByFlow(activities, null, null, COMPANY);
		link(hierarchy, activities);
		// Only prints the flow's active activities; the method returns the list that was passed
		// in.
		for (ActivityDTO activity : ADMIN.findActivitiesByFlowId(flow.getId().getFlowId(), COMPANY, "ACT")) {
			System.out.println("2. activity " + activity.getId().getActivityId() + " " + activity.getName() + " (type " + activity.getActivityTypeValueId() + ")");
		}
		return activities;
	}

	/** Lets the hierarchy's participants act on the activities. */
	private static void link(ParticipantHierarchyDTO hierarchy, Collection<ActivityDTO> activities) throws WorkflowException {
		// Each link carries only the activity id; the hierarchy is passed alongside it.
		Collection<ActivityParticipantHierarchyDTO> links = new ArrayList<ActivityParticipantHierarchyDTO>();
		for (ActivityDTO activity : activities) {
			ActivityParticipantHierarchyDTO link = new ActivityParticipantHierarchyDTO();
			link.getId().setActivityId(activity.getId().getActivityId());
			links.add(link);
		}
		// The hierarchy's existing relation code id is passed, so relationCode adds no new detail.
		ADMIN.transCreateDataWorkflowHierarchy(COMPANY, hierarchy, "WFADMIN", relationCode(hierarchy.getName(), hierarchy.getRelationCodeId()),
				links, null, null, null, Boolean.FALSE);
	}

	/** The hierarchy's participants may comment (the library's comments flow); the author sends a comment with the action "Comentar". */
	private static void comment(ParticipantHierarchyDTO hierarchy, ParticipantDTO author, ParticipantDTO to, String processCode) throws WorkflowException {
		// The comments flow id comes from the library's message resource. Its active activities
		// are linked to the hierarchy so that its participants may act there.
		link(hierarchy, ADMIN.findActivitiesByFlowId(WorkflowMessages.getLong("ec.com.smx.workflow.id.flujo.comentario"), COMPANY, "ACT"));
		IProcessContext context = COMMENTS.transBuildProcessComment(COMPANY, author.getParticipantUser(), null);
		// Process codes and action must be set on the context before the comment is sent.
		context.setCurrentProcessCodes(Collections.singletonList(processCode));
		context.setCurrentAction("Comentar");
		// Sends a subject and a text from the author to a set holding the one recipient, with the
		// participants type GROUP.
		COMMENTS.transSendProcessComment(context, "Pedido PED-001", "Monto revisado", author.getParticipantUserId(), Collections.singleton(to),
				WorkflowParticipantsCommentsType.GROUP);
		// The printed comment code is the process code of the context's current flow instance
		// after the send.
		System.out.println("6. " + author.getParticipantUserId() + " commented on " + processCode + " to " + to.getParticipantUserId()
				+ ": comment " + context.getCurrentFlowInstance().getId().getProcessCode());
	}

	/** Transitions given as from, to, name (the action) and assignment type. */
	private static void transitions(Object... fromToNameAndType) throws WorkflowException {
		List<TransitionDTO> transitions = new ArrayList<TransitionDTO>();
		// Steps by four; each group is from, to, name and assignment type. Every transition is
		// manual and creates a work item.
		for (int i = 0; i < fromToNameAndType.length; i += 4) {
			TransitionDTO transition = new TransitionDTO();
			transition.setActivityIdFrom(((ActivityDTO) fromToNameAndType[i]).getId().getActivityId());
			transition.setActivityIdTo(((ActivityDTO) fromToNameAndType[i + 1]).getId().getActivityId());
			transition.setName((String) fromToNameAndType[i + 2]);
			transition.setDescription((String) fromToNameAndType[i + 2]);
			transition.setAssignmentTypeValueId((Long) fromToNameAndType[i + 3]);
			transition.setTransitionTypeValueId(WorkflowTransitionType.MANUAL);
			transition.setWorkItemActionTypeValueId(WorkItemActionType.CREATE_WORKITEM);
			transition.setStatus("ACT");
			transitions.add(transition);
		}
		// Transition ids are printed only after this call, which is expected to have filled them
		// in.
		ADMIN.transCreateUpdateDeleteTransitionsByFlow(transitions, null, null, COMPANY);
		for (TransitionDTO transition : transitions) {
			System.out.println("2. transition " + transition.getId().getTransitionId() + " '" + transition.getName() + "' from activity "
					+ transition.getActivityIdFrom() + " to " + transition.getActivityIdTo());
		}
	}

	/** Prints the participant's open work items of the instance (worklist v2) and returns the first, or null. */
	private static WorkItemDataDTO worklist(ParticipantDTO participant, String processCode) throws WorkflowException {
		// Restricts the search to the company and system, the participant's user, one process
		// code, open instances, and only items authorised to that user.
		WorkListSearchTemplateDTO search = new WorkListSearchTemplateDTO();
		search.setCompanyId(COMPANY);
		search.setSystemId(SYSTEM);
		search.setAuthorizedUserId(participant.getParticipantUserId());
		search.setProcessCodes(Arrays.asList(processCode));
		search.setStatusForObtainProcess(FlowInstanceStatus.OPEN);
		search.setObtainOnlyAuthorizedUserItems(Boolean.TRUE);
		Collection<FlowInstanceDataDTO> instances = WorkflowFactory.getWorklistV2Service().findWorklistV2(search);
		System.out.println("4. worklist of " + participant.getParticipantUserId() + ": " + size(instances) + " instance(s)");
		WorkItemDataDTO first = null;
		for (FlowInstanceDataDTO instance : instances) {
			for (WorkItemDataDTO item : instance.getWorklist()) {
				System.out.println("   " + instance.getId().getProcessCode() + " work item " + item.getId().getWorkItemId() + " at "
						+ item.getActivityName() + ", due " + item.getActivityEndAssignedTime());
				// Keeps the first item across all instances while still printing every item; it
				// stays null if nothing matches.
				first = first == null ? item : first;
			}
		}
		return first;
	}

	/** Opens the work item as the participant and executes the action; chosen is the next owner, if the transition asks for one. */
	private static void execute(ParticipantDTO participant, WorkItemDataDTO workItem, String action, ParticipantDTO chosen) throws WorkflowException {
		// The context is rebuilt for this exact work item, acting as the given participant.
		IProcessContext context = ENGINE.transBuildProcessContext(COMPANY, SYSTEM, participant.getParticipantUser(), workItem.getFlowId(),
				workItem.getProcessCode(), workItem.getId().getWorkItemId(), true, true);
		// Only the "Enviar a aprobar" call passes an owner; "Aprobar" uses initiator assignment,
		// so main passes null.
		if (chosen != null) {
			context.setChooseUserId(chosen.getParticipantUserId());
		}
		// The action is the transition name. Afterwards the context's current activity and work
		// item are the ones the transition led to, which the print reads.
		ENGINE.transExecute(context, null, action, data(), null, null);
		System.out.println("5. " + participant.getParticipantUserId() + " executed '" + action + "' on work item " + workItem.getId().getWorkItemId()
				+ ": now at " + context.getCurrentActivity().getName() + ", work item " + context.getCurrentWorkItem().getId().getWorkItemId()
				+ " owned by participant " + context.getCurrentWorkItem().getOwnerParticipantId());
	}

	/** The case data the application hands to each step. */
	private static DataKeyStructureDTO data() throws WorkflowException {
		// Room for two keys; both entries use the same pair of flags.
		DataKeyStructureDTO data = new DataKeyStructureDTO(2);
		data.add("Pedido", "PED-001", Boolean.FALSE, Boolean.TRUE);
		data.add("Monto", "1500.00", Boolean.FALSE, Boolean.TRUE);
		return data;
	}

	/**
	 * A null collection counts as empty.
	 */
	private static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}
}
