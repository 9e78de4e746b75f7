package ec.com.kruger.workflow;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.constant.MarkedActivity;
import ec.com.kruger.workflow.commons.constant.WorkItemActionType;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.EmailEventDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.EventListDTO;
import ec.com.kruger.workflow.dto.EventListEventDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.RelationCodeDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO.RelationCodeType;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ConfigurationTimeDetailID;
import ec.com.kruger.workflow.dto.id.ConfigurationTimeID;
import ec.com.kruger.workflow.dto.id.EventID;
import ec.com.kruger.workflow.service.administrator.IWorkflowAdministratorService;
import ec.com.kruger.workflow.service.engine.IWorkflowEngineService;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Shared fixture: registers participants, groups and hierarchies, defines small flows and starts
 * and advances their instances, all through the services WorkflowFactory hands out. Users belong to
 * the security framework, so they are written straight to its table. Give every name a prefix of
 * your own test class: all tests share one database.
 */
public final class WorkflowTestSupport {

	public static final Integer COMPANY = 1;
	public static final String SYSTEM = "WKF";
	/** Swim lane of the hierarchies and activities made here (an id only, no row). */
	public static final Long SWIM_LANE = 1L;

	private WorkflowTestSupport() {
	}

	public static IWorkflowAdministratorService admin() {
		return WorkflowFactory.getWorkflowAdministratorService();
	}

	public static IWorkflowEngineService engine() {
		return WorkflowFactory.getWorkflowEngineService();
	}

	/**
	 * Writes rows that no service of the library writes (users of the security framework, e-mail
	 * events of the messaging framework, event lists, time configurations), in a transaction of
	 * their own.
	 */
	public static void save(Object... entities) {
		// Rows are saved in the order given and committed once. An exception before the commit
		// leaves the transaction uncommitted, and the session is still closed.
		SessionFactory sessionFactory = WorkflowFactory.FACTORY.getBean(SessionFactory.class);
		try (Session session = sessionFactory.openSession()) {
			session.beginTransaction();
			for (Object entity : entities) {
				session.save(entity);
			}
			session.getTransaction().commit();
		}
	}

	/**
	 * An active event list eventListId holding one event (same id) of the type (catalog 4, e.g.
	 * 401 e-mail, 402 alert); an e-mail event sends the given e-mail event of the messaging
	 * framework, through the default assignment e-mail plugin (2001).
	 */
	public static void eventList(long eventListId, long eventType, EventoDTO mail) {
		// The list, its single event and the link between them all take eventListId as their id.
		// One number therefore names the whole setup.
		EventListDTO list = new EventListDTO();
		list.getId().setCompanyId(COMPANY);
		list.getId().setEventListId(eventListId);
		list.setName("Eventos " + eventListId);
		list.setStatus("ACT");
		EventDTO event = new EventDTO();
		event.setId(new EventID());
		event.getId().setCompanyId(COMPANY);
		event.getId().setEventId(eventListId);
		event.setEventTypeValueId(eventType);
		event.setName("Evento " + eventListId);
		event.setStatus("ACT");
		EventListEventDTO link = new EventListEventDTO();
		link.getId().setCompanyId(COMPANY);
		link.getId().setEventListId(eventListId);
		link.getId().setEventId(eventListId);
		link.setStatus("ACT");
		link.setOrder(1L);
		// The link is saved after the list and the event it joins, in the same commit.
		save(list, event, link);
		// With no mail, only the list and its event are written, with no e-mail row.
		if (mail != null) {
			EmailEventDTO emailEvent = new EmailEventDTO();
			emailEvent.getId().setEventCompanyId(COMPANY);
			emailEvent.getId().setEventId(eventListId);
			emailEvent.getId().setEmailCompanyId(mail.getId().getCompanyId());
			emailEvent.getId().setSystemId(mail.getId().getSystemId());
			emailEvent.getId().setEventCode(mail.getId().getCodigoEvento());
			emailEvent.setEmailContentPluginTypeValueId(2001L);
			save(emailEvent);
		}
	}

	/**
	 * Alerts on the work items the transition creates: at percentage % of their time the event
	 * list runs (time configuration id = eventListId).
	 */
	public static void alert(TransitionDTO transition, long eventListId, float percentage) {
		// The time configuration, its one detail and the transition link all take eventListId as
		// their id. For example, eventListId 9 with percentage 50 runs list 9 when half the work
		// item's time has passed.
		ConfigurationTimeDTO time = new ConfigurationTimeDTO();
		time.setId(new ConfigurationTimeID());
		time.getId().setCompanyId(COMPANY);
		time.getId().setConfigurationTimeId(eventListId);
		ConfigurationTimeDetailDTO detail = new ConfigurationTimeDetailDTO();
		detail.setId(new ConfigurationTimeDetailID());
		detail.getId().setCompanyId(COMPANY);
		detail.getId().setConfigurationTimeDetailId(eventListId);
		detail.setConfigurationTimeId(eventListId);
		detail.setEventListId(eventListId);
		detail.setPercentage(percentage);
		TransitionConfigurationTimeDTO link = new TransitionConfigurationTimeDTO();
		link.getId().setCompanyId(COMPANY);
		link.getId().setTransitionConfigurationTimeId(eventListId);
		link.setTransitionId(transition.getId().getTransitionId());
		link.setConfigurationTimeId(eventListId);
		save(time, detail, link);
	}

	/** Tasks the scheduler holds for the method, named after the process code. */
	public static long scheduled(String method, String processCode) {
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			// count(*) always yields a number, so uniqueResult is not null here. The name match is
			// a substring match: code "WF7-1" also counts tasks named for "WF7-10".
			return session.createQuery("select count(*) from " + TareaProgramadaDTO.class.getName()
					+ " where nombreMetodo = :m and nombreTarea like :p", Long.class)
					.setParameter("m", method).setParameter("p", "%" + processCode + "%").uniqueResult();
		}
	}

	/** The user of the security framework (USUARIO), created when missing. */
	public static UserDto user(String userId) {
		UserDto user;
		// The lookup session is closed before any save, so save runs in a session of its own.
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			user = session.get(UserDto.class, userId);
		}
		// An existing user is returned as stored and is never updated. Calling this again with the
		// same id is harmless.
		if (user == null) {
			user = new UserDto();
			user.setUserId(userId);
			user.setUserName(userId);
			user.setUserCompleteName("Usuario " + userId);
			// For example, user "E8FA" gets the address "e8fa@localhost".
			user.setUserEmail(userId.toLowerCase() + "@localhost");
			user.setUserStatus("ACT");
			user.setUserTypeId("INT");
			save(user);
		}
		return user;
	}

	/** A user and its active participant (administrator transRegsiterParticipant). */
	public static ParticipantDTO participant(String userId) throws WorkflowException {
		user(userId);
		ParticipantDTO participant = new ParticipantDTO();
		participant.getId().setCompanyId(COMPANY);
		participant.setParticipantUserId(userId);
		participant.setName(userId);
		participant.setStatus("ACT");
		participant.setRegisterUserId(userId);
		admin().transRegsiterParticipant(participant);
		ParticipantDTO template = new ParticipantDTO();
		template.setParticipantUserId(userId);
		// The lookup goes by user id only and returns the first participant found. This is the
		// stored one, carrying its participant id.
		return admin().findParticipants(template).iterator().next();
	}

	/** A new active group (transRegisterGroup) with the given members (transCreateUpdateDeleteParticipantGroups). */
	public static GroupDTO group(String name, ParticipantDTO... members) throws WorkflowException {
		GroupDTO group = new GroupDTO();
		group.getId().setCompanyId(COMPANY);
		group.setName(name);
		group.setRelationCode(name);
		group.setStatus("ACT");
		admin().transRegisterGroup(group);
		Collection<ParticipantGroupDTO> links = new ArrayList<ParticipantGroupDTO>();
		for (ParticipantDTO member : members) {
			ParticipantGroupDTO link = new ParticipantGroupDTO();
			// The group id is read after transRegisterGroup, so that call must have filled it in.
			link.setGroupId(group.getId().getGroupId());
			link.setParticipantId(member.getId().getParticipantId());
			// Members are ordered 0, 1, 2… in argument order. With no members, an empty collection
			// is passed.
			link.setOrderInGroup(links.size());
			links.add(link);
		}
		admin().transCreateUpdateDeleteParticipantGroups(COMPANY, links, null, null);
		return group;
	}

	/**
	 * A new active hierarchy (transCreateDataWorkflowHierarchy) on the swim lane, with a relation
	 * code of one detail (its name): level i+1 is groups[i], with one day to act.
	 */
	public static ParticipantHierarchyDTO hierarchy(String name, GroupDTO... groups) throws WorkflowException {
		return hierarchy(name, 1, groups);
	}

	/** As hierarchy(name, groups), with levels firstLevel + i (level 0 is the one hierarchy assignment takes). */
	public static ParticipantHierarchyDTO hierarchy(String name, int firstLevel, GroupDTO... groups) throws WorkflowException {
		// 24 * 3600 * 1000 = 86,400,000 ms, one day per level.
		return hierarchy(name, firstLevel, 24L * 3600 * 1000, groups);
	}

	/** As hierarchy(name, groups), with millisToAct to act on each level (a few seconds lets deadlines pass in a test). */
	public static ParticipantHierarchyDTO hierarchyWithTime(String name, long millisToAct, GroupDTO... groups) throws WorkflowException {
		return hierarchy(name, 1, millisToAct, groups);
	}

	private static ParticipantHierarchyDTO hierarchy(String name, int firstLevel, long millisToAct, GroupDTO... groups) throws WorkflowException {
		ParticipantHierarchyDTO hierarchy = new ParticipantHierarchyDTO();
		hierarchy.setName(name);
		hierarchy.setRelationCode(name);
		hierarchy.setSwimLaneId(SWIM_LANE);
		Collection<ParticipantHierarchyLevelDTO> levels = new ArrayList<ParticipantHierarchyLevelDTO>();
		// One time value is shared by every level. Its id comes from the object
		// transBuildTimeValueDTO returns, so that return value must replace the local one.
		TimeValueDTO day = new TimeValueDTO();
		day.getId().setCompanyId(COMPANY);
		day.setTimeInMillis(millisToAct);
		day = admin().transBuildTimeValueDTO(day);
		for (GroupDTO group : groups) {
			ParticipantHierarchyLevelDTO level = new ParticipantHierarchyLevelDTO();
			level.setTimeValueId(day.getId().getTimeValueId());
			level.setGroupId(group.getId().getGroupId());
			// Levels count up from firstLevel. Three groups from level 1 give levels 1, 2 and 3,
			// and only level 3 is marked last. With no groups, no levels are created.
			level.setLevel(firstLevel + levels.size());
			level.setIsLastLevel(levels.size() == groups.length - 1);
			levels.add(level);
		}
		RelationCodeDTO relationCode = new RelationCodeDTO();
		relationCode.setName(name);
		relationCode.setDetailRelationCode(new HashSet<DetailRelationCodeDTO>());
		DetailRelationCodeDTO detail = new DetailRelationCodeDTO();
		detail.setName(name);
		detail.setRelationCodeValue(name);
		relationCode.getDetailRelationCode().add(detail);
		admin().transCreateDataWorkflowHierarchy(COMPANY, hierarchy, "WFADMIN", relationCode, null, levels, null, null, Boolean.FALSE);
		return hierarchy;
	}

	/** Lets the hierarchy's participants act on the activities (transCreateDataWorkflowHierarchy). */
	public static void link(ParticipantHierarchyDTO hierarchy, ActivityDTO... activities) throws WorkflowException {
		Collection<ActivityParticipantHierarchyDTO> links = new ArrayList<ActivityParticipantHierarchyDTO>();
		for (ActivityDTO activity : activities) {
			ActivityParticipantHierarchyDTO link = new ActivityParticipantHierarchyDTO();
			// Only the activity id is set on each link. The hierarchy is the one passed to
			// transCreateDataWorkflowHierarchy.
			link.getId().setActivityId(activity.getId().getActivityId());
			links.add(link);
		}
		// the hierarchy keeps its relation code only when it is given again
		RelationCodeDTO relationCode = new RelationCodeDTO();
		relationCode.getId().setRelationCodeId(hierarchy.getRelationCodeId());
		relationCode.setDetailRelationCode(new HashSet<DetailRelationCodeDTO>());
		admin().transCreateDataWorkflowHierarchy(COMPANY, hierarchy, "WFADMIN", relationCode, links, null, null, null, Boolean.FALSE);
	}

	/** A new active flow (transCreateUpdateFlow) whose relation code is its flow code. */
	public static FlowDTO flow(String code, Long flowType) throws WorkflowException {
		FlowDTO flow = new FlowDTO();
		flow.getId().setCompanyId(COMPANY);
		flow.setName(code);
		flow.setShortName(code);
		flow.setDescription(code);
		// The flow code doubles as the relation code. activities() prefixes it to each activity's
		// relation code.
		flow.setRelationCode(code);
		flow.setFlowTypeValueId(flowType);
		flow.setRegisterUserId("WFADMIN");
		flow.setIsVisibleWl(1);
		admin().transCreateUpdateFlow(flow, Boolean.TRUE);
		return flow;
	}

	/** New activities of the flow (transCreateUpdateDeleteActivitiesByFlow), one per type, named by names. */
	public static List<ActivityDTO> activities(FlowDTO flow, long[] types, String... names) throws WorkflowException {
		List<ActivityDTO> activities = new ArrayList<ActivityDTO>();
		// names must hold at least as many entries as types, or indexing fails. The returned list
		// keeps the types order, and callers index into it by position.
		for (int i = 0; i < types.length; i++) {
			ActivityDTO activity = new ActivityDTO();
			activity.setFlowId(flow.getId().getFlowId());
			activity.setSwimLaneId(SWIM_LANE);
			activity.setActivityTypeValueId(types[i]);
			activity.setName(names[i]);
			activity.setDescription(names[i]);
			// For example, flow "E8FDEC" with name "Revisar" gives "E8FDEC.Revisar".
			activity.setRelationCode(flow.getRelationCode() + "." + names[i]);
			activity.setOrder((long) i);
			activity.setStatus("ACT");
			activity.setMarkedActivity(MarkedActivity.ACTIVITY_UNMARKED);
			activity.setDefaultHierarchyLevel(0);
			activity.setIsFilter(Boolean.TRUE);
			activities.add(activity);
		}
		admin().transCreateUpdateDeleteActivitiesByFlow(activities, null, null, COMPANY);
		return activities;
	}

	/** A new manual transition that creates a work item (transCreateUpdateDeleteTransitionsByFlow). */
	public static TransitionDTO transition(ActivityDTO from, ActivityDTO to, String name, long assignmentType) throws WorkflowException {
		TransitionDTO transition = new TransitionDTO();
		transition.setActivityIdFrom(from.getId().getActivityId());
		transition.setActivityIdTo(to.getId().getActivityId());
		// The name is the action string passed to transExecute. "Enviar" here is executed as
		// "Enviar".
		transition.setName(name);
		transition.setDescription(name);
		transition.setStatus("ACT");
		transition.setAssignmentTypeValueId(assignmentType);
		transition.setTransitionTypeValueId(WorkflowTransitionType.MANUAL);
		transition.setWorkItemActionTypeValueId(WorkItemActionType.CREATE_WORKITEM);
		transition.setDefaultHierarchyLevel(0);
		transition.setValidateOwner(Boolean.TRUE);
		admin().transCreateUpdateDeleteTransitionsByFlow(Collections.singletonList(transition), null, null, COMPANY);
		return transition;
	}

	/**
	 * Start, two activities and the end: "Inicio" (start to first, to the initiator), "Enviar"
	 * (first to second, to the user chosen in the context), "Terminar" (second to the end). The
	 * hierarchy's participants may act on all of them.
	 */
	public static FlowDTO twoActivityFlow(String code, ParticipantHierarchyDTO hierarchy) throws WorkflowException {
		FlowDTO flow = flow(code, FlowTypes.NORMAL);
		// Positions 0 to 3 are start, Revisar, Aprobar and end, and the transitions below use
		// these positions.
		List<ActivityDTO> a = activities(flow, new long[] {WorkflowActivityType.WORKFLOW_START_EVENT,
				WorkflowActivityType.WORKFLOW_ACTIVITY, WorkflowActivityType.WORKFLOW_ACTIVITY,
				WorkflowActivityType.WORKFLOW_END_EVENT}, "Inicio", "Revisar", "Aprobar", "Fin");
		link(hierarchy, a.toArray(new ActivityDTO[0]));
		transition(a.get(0), a.get(1), "Inicio", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		// Executing "Enviar" needs a chooseUserId in the context.
		transition(a.get(1), a.get(2), "Enviar", WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT);
		transition(a.get(2), a.get(3), "Terminar", WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT);
		return flow;
	}

	/** Builds the context of a new instance of the flow as the user and starts it (transStart). */
	public static IProcessContext start(String flowCode, String userId) throws WorkflowException {
		IProcessContext context = engine().transBuildProcessContext(COMPANY, SYSTEM, flowCode, user(userId), true, true);
		// Every start builds its own context and a fresh data key structure.
		engine().transStart(context, null, data(), null);
		return context;
	}

	/** Like start, for a case about the entity entityCode (its unique entity relation codes). */
	public static IProcessContext start(String flowCode, String userId, String entityCode) throws WorkflowException {
		IProcessContext context = engine().transBuildProcessContext(COMPANY, SYSTEM, flowCode, user(userId), true, true);
		Map<RelationCodeType, String> entity = new HashMap<RelationCodeType, String>();
		entity.put(RelationCodeType.UNIQUE_ENTITY_CODE, entityCode);
		entity.put(RelationCodeType.UNIQUE_ENTITY_NAME, "Solicitud");
		entity.put(RelationCodeType.UNIQUE_ENTITY_DESCRIPTION, "Solicitud " + entityCode);
		context.setRelationCodes(entity);
		engine().transStart(context, null, data(), null);
		return context;
	}

	/** The context of the user's work item (transBuildProcessContext of an existing instance). */
	public static IProcessContext open(String userId, WorkItemDTO workItem) throws WorkflowException {
		// The work item must carry its flow id, process code and work item id.
		return engine().transBuildProcessContext(COMPANY, SYSTEM, user(userId), workItem.getFlowId(),
				workItem.getProcessCode(), workItem.getId().getWorkItemId(), true, true);
	}

	/** Opens the user's work item and executes the action on it (transExecute); chooseUserId may be null. */
	public static IProcessContext execute(String userId, WorkItemDTO workItem, String action, String chooseUserId) throws WorkflowException {
		IProcessContext context = open(userId, workItem);
		// Set even when null. The context is new from open, so null just leaves no choice.
		context.setChooseUserId(chooseUserId);
		engine().transExecute(context, null, action, data(), null, null);
		return context;
	}

	/** The case's open work items as "activity:user", sorted (worklist findWorkItemsByProcessCode). */
	public static List<String> openItems(String processCode, Long flowId) throws WorkflowException {
		List<String> open = new ArrayList<String>();
		for (WorkItemDTO workItem : WorkflowFactory.getWorklistService().findWorkItemsByProcessCode(processCode, flowId)) {
			// Rows without a work item id and ended items are skipped.
			if (workItem.getId().getWorkItemId() != null && workItem.getActivityEndDate() == null) {
				// For example, "Aprobar:E8FB".
				open.add(workItem.getTransition().getActivityTo().getName() + ":" + workItem.getOwnerParticipant().getParticipantUserId());
			}
		}
		// Sorting makes comparisons independent of the order the worklist returns rows.
		Collections.sort(open);
		return open;
	}

	/** A small data key structure. */
	public static DataKeyStructureDTO data() throws WorkflowException {
		// One key, "Asunto" = "Prueba". A new structure is built on each call, so contexts never
		// share one.
		DataKeyStructureDTO data = new DataKeyStructureDTO(1);
		data.add("Asunto", "Prueba", Boolean.FALSE, Boolean.TRUE);
		return data;
	}
}
