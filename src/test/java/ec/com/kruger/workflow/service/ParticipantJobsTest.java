/*
 * Drives participant work through the services that WorkflowFactory hands out, and checks each
 * result by reading it back. The services are the admin and engine ones plus the participant,
 * worklist and work item services. Each test builds its own participants, groups, hierarchies and
 * flows with the WorkflowTestSupport helpers, under its own PJ letter, so finds by prefix or
 * relation code see only that test's rows. Participant results are reduced to sorted user id
 * lists, or to active group ids, before they are compared. Rows of outside frameworks that have no
 * service are written and read through plain Hibernate sessions opened from the SessionFactory
 * bean.
 */
package ec.com.kruger.workflow.service;

import static ec.com.kruger.workflow.WorkflowTestSupport.COMPANY;
import static ec.com.kruger.workflow.WorkflowTestSupport.admin;
import static ec.com.kruger.workflow.WorkflowTestSupport.engine;
import static ec.com.kruger.workflow.WorkflowTestSupport.group;
import static ec.com.kruger.workflow.WorkflowTestSupport.hierarchy;
import static ec.com.kruger.workflow.WorkflowTestSupport.participant;
import static ec.com.kruger.workflow.WorkflowTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.kruger.workflow.WorkflowTestSupport;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.RelatedParticipantFlowDTO;
import ec.com.kruger.workflow.dto.RelationCodeDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.service.worklist.IWorklistService;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;
import ec.com.smx.framework.util.dto.NotWorkableTimeDto;
import ec.com.smx.framework.util.dto.UserImageSetDto;
import ec.com.smx.stp.dto.TareaProgramadaDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;

/**
 * Participants, groups, hierarchies, absences and who may act, through the
 * services WorkflowFactory hands out. User ids and names start with PJ.
 */
public class ParticipantJobsTest {

	/**
	 * One day in milliseconds, 86,400,000. The L keeps the product long, so sums such as
	 * start.getTime() + 9 * DAY cannot overflow int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Registers two participants, groups them, builds a one-level hierarchy on the group, then
	 * checks each lookup and a status change.
	 */
	@Test
	public void administersParticipantsGroupsAndHierarchies() throws WorkflowException {
		ParticipantDTO ana = participant("PJA1");
		ParticipantDTO beto = participant("PJA2");
		// a user id registered twice keeps its one stored row
		ParticipantDTO again = new ParticipantDTO();
		// A fresh DTO that carries only company and user id, so the second registration differs
		// from the helper's only in content, not in user.
		again.getId().setCompanyId(COMPANY);
		again.setParticipantUserId("PJA1");
		admin().transRegsiterParticipant(again);
		// The like pattern PJA% limits the find to this test's participants, so rows of other
		// tests do not change the expected list.
		assertEquals(Arrays.asList("PJA1", "PJA2"), userIds(admin().findParticipantsByCriterion(Restrictions.like("participantUserId", "PJA%"))));

		GroupDTO group = group("PJAG", ana, beto);
		// This find takes the group id as a String, hence the toString of the Long id.
		assertEquals(Arrays.asList("PJA1", "PJA2"), userIds(admin().findParticipantsByGroup(group.getId().getGroupId().toString())));
		ParticipantHierarchyDTO hierarchy = hierarchy("PJAH", group);
		// The hierarchy was built from one group, so it has one level, and that level's group
		// carries both members.
		Collection<ParticipantHierarchyLevelDTO> levels = admin().findParticipantsByHierarchy(COMPANY, hierarchy.getId().getParticipantHierarchyId());
		assertEquals(1, levels.size());
		assertEquals(2, levels.iterator().next().getGroup().getParticipantsGroup().size());
		// the hierarchies of a user, with the participants of their groups or without
		for (Boolean onlyHierarchy : new Boolean[] {Boolean.FALSE, Boolean.TRUE}) {
			// Both values of the flag must return the same single hierarchy for PJA1; the nulls
			// leave the other filters open.
			Collection<ParticipantHierarchyDTO> ofAna = admin().findParticipantHierarchy(COMPANY, null, "PJA1", onlyHierarchy, null);
			assertEquals(1, ofAna.size());
			assertEquals(hierarchy.getId().getParticipantHierarchyId(), ofAna.iterator().next().getId().getParticipantHierarchyId());
		}
		// The find takes a collection of user ids and returns a participant for each id found.
		assertEquals(Arrays.asList("PJA1", "PJA2"), userIds(admin().findParticipantByUserId(Arrays.asList("PJA1", "PJA2"))));

		// The return value is the number of rows changed: one for PJA2.
		assertEquals(1, admin().transChangeStatusParticipantByUserId(COMPANY, "INA", "PJA2"));
		// Re-reading through the participant service shows that the new status was stored, not
		// just counted.
		assertEquals("INA", WorkflowFactory.getWorkflowParticipantService().findParticipantByParticipantUserId(COMPANY, "PJA2").getStatus());
	}

	/**
	 * Covers the status-change counts, paged and name finds, and the participant service's full
	 * update and separate signature write.
	 */
	@Test
	public void participantRulesAndPages() throws WorkflowException {
		participant("PJB1");
		ParticipantDTO two = participant("PJB2");
		// an unchanged status counts no row
		assertEquals(1, admin().transChangeStatusParticipantByUserId(COMPANY, "INA", "PJB1"));
		assertEquals(0, admin().transChangeStatusParticipantByUserId(COMPANY, "INA", "PJB1"));
		// A user id with no participant changes nothing and returns zero rather than failing.
		assertEquals(0, admin().transChangeStatusParticipantByUserId(COMPANY, "INA", "PJNOBODY"));

		ParticipantDTO template = new ParticipantDTO();
		// With this flag set, the page is expected to carry the total match count in
		// getCountResults.
		template.setCountAgain(Boolean.TRUE);
		template.setParticipantUser(new ec.com.smx.framework.security.dto.UserDto());
		template.getParticipantUser().setUserName("PJB");
		// Two participants match the user name PJB. Sorted by user name they are PJB1, PJB2, so a
		// page that starts at 1 with size 1 holds only PJB2, while the count stays 2.
		ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO<ParticipantDTO> page = admin().findPaginatedParticipants(template, 1, 1, null,
				Order.asc("participantUser.userName"), null);
		assertEquals(Long.valueOf(2), page.getCountResults());
		assertEquals(Arrays.asList("PJB2"), userIds(page.getResults()));
		// Adding status INA to the same template narrows the match to PJB1, which was made
		// inactive above.
		template.setStatus("INA");
		assertEquals(Arrays.asList("PJB1"), userIds(admin().findPaginatedParticipants(template, 0, 10, null,
				Order.asc("participantUser.userName"), null).getResults()));
		// The lower-case pjb still counts both, so the name match here does not depend on case.
		assertEquals(2, admin().countParticipantsByUserComName("pjb", null));
		assertEquals(Arrays.asList("PJB1", "PJB2"), userIds(admin().findParticipantsByUserComName(null, "usuario pjb", 0, 0)));

		// the participant service writes the whole participant and, apart, its signature
		IParticipantService participants = WorkflowFactory.getWorkflowParticipantService();
		// Name and user id are set on the DTO the helper returned; the read-back below shows the
		// user id stored as the register user.
		two.setName("Beto Bravo");
		two.setUserId("PJB2");
		participants.transUpdateParticipant(two);
		participants.transUpdateSignatureByParticipantId(COMPANY, two.getId().getParticipantId(), "firma PJB2");
		ParticipantDTO stored = participants.findParticipantsByUserId(Collections.singleton("PJB2")).iterator().next();
		assertEquals("Beto Bravo", stored.getName());
		assertEquals("PJB2", stored.getRegisterUserId());
		// The signature is read back through the admin service's own find, apart from the
		// participant row.
		assertEquals("firma PJB2", admin().findParticipantSignatureByUserId(Collections.singleton("PJB2")).iterator().next().getSignature());
	}

	/**
	 * Seeds a model user's set-up, then checks that creating a participant from it copies groups
	 * and framework rows.
	 */
	@Test
	public void newUserCopiesTheSetUpOfAnother() throws WorkflowException {
		ParticipantDTO model = participant("PJC1");
		GroupDTO group = group("PJCG", model);
		// Folder structure 71 belongs to the model PJC1, while image set 72 and the day off belong
		// to WFADMIN, so the assertions show which argument each copied row comes from.
		save(folderStructure("PJC1", 71L), imageSet("WFADMIN", 72L), notWorkable("WFADMIN", new Timestamp(DAY)));

		user("PJC2");
		// PJC2 must already exist as a user (made just above). Its groups and folder structure
		// follow PJC1, and its image set and non-workable time follow WFADMIN.
		admin().transCreateDataWorkflowParticipant(COMPANY, "PJC2", "PJC1", "WFADMIN", "PJCREL");
		ParticipantDTO copy = WorkflowFactory.getWorkflowParticipantService().findParticipantByParticipantUserId(COMPANY, "PJC2");
		assertEquals(Arrays.asList(group.getId().getGroupId()), groupIds(copy));
		assertEquals(Long.valueOf(71L), query("select folderStructureId from UserFolderStructureCompanyDto where id.userId = 'PJC2'"));
		assertEquals(Long.valueOf(72L), query("select imageSetId from UserImageSetDto where userId = 'PJC2' and imageSetId = 72"));
		// min(fromDate) must equal Timestamp(DAY), one day after the epoch, the start of the
		// copied WFADMIN period.
		assertEquals(new Timestamp(DAY), query("select min(fromDate) from NotWorkableTimeDto where userId = 'PJC2'"));

		// a participant and its company folders made from the form (the eight-argument variant)
		user("PJC3");
		// Here the participant, folder structure and group link come from the caller instead of a
		// model user.
		ParticipantDTO made = new ParticipantDTO();
		made.setParticipantUserId("PJC3");
		UserFolderStructureCompanyDto folders = new UserFolderStructureCompanyDto();
		folders.setFolderStructureId(73L);
		ParticipantGroupDTO link = new ParticipantGroupDTO();
		link.setGroupId(group.getId().getGroupId());
		link.setOrderInGroup(1);
		// The test expects PJC3 to end up in the linked group with folder structure 73, as given.
		admin().transCreateDataWorkflowParticipant(COMPANY, "PJC1", null, made, folders, Collections.singleton(link), null, Boolean.FALSE);
		assertEquals(Arrays.asList(group.getId().getGroupId()), groupIds(WorkflowFactory.getWorkflowParticipantService().findParticipantByParticipantUserId(COMPANY, "PJC3")));
		assertEquals(Long.valueOf(73L), query("select folderStructureId from UserFolderStructureCompanyDto where id.userId = 'PJC3'"));
	}

	/**
	 * Checks group registration with its members, direct link update and delete, the engine's join
	 * and leave, and group status changes.
	 */
	@Test
	public void linksGroupsAndRegroups() throws WorkflowException {
		ParticipantDTO member = participant("PJD1");
		ParticipantDTO loner = participant("PJD2");
		GroupDTO first = group("PJDG1", member);
		// transRegisterGroup links every given participant, also one that belongs to no group yet
		GroupDTO second = new GroupDTO();
		// The group starts without an id, which the registration fills in; the assertions below
		// read it from second.getId().
		second.getId().setCompanyId(COMPANY);
		second.setName("PJDG2");
		second.setRelationCode("PJDG2");
		second.setStatus("ACT");
		second.setParticipants(new HashSet<ParticipantDTO>(Arrays.asList(member, loner)));
		admin().transRegisterGroup(second);
		// PJD2 had no group before, yet it is linked alongside PJD1.
		assertEquals(Arrays.asList("PJD1", "PJD2"), userIds(admin().findParticipantsByGroup(second.getId().getGroupId().toString())));
		assertTrue(admin().existeGroupRelationcode("PJDG2"));

		// links: update one, delete it
		ParticipantGroupDTO link = admin().findParticipantGroupByGroupId(first.getId().getGroupId()).iterator().next();
		// The associated participant and group objects are cleared, so the update goes out with
		// the link's own ids and its new status INA.
		link.setParticipant(null);
		link.setGroup(null);
		link.setStatus("INA");
		// Updates go in the third argument; the second (creates) and fourth (ids to delete) are
		// null here.
		admin().transCreateUpdateDeleteParticipantGroups(COMPANY, null, Collections.singleton(link), null);
		// No ACT link remains for the first group once its only link was set INA.
		assertTrue(admin().findParticipantGroupByGroupId(COMPANY, first.getId().getGroupId(), "ACT").isEmpty());
		// Deleting by the link's id removes the row itself, so even the find without a status
		// filter returns nothing.
		admin().transCreateUpdateDeleteParticipantGroups(COMPANY, null, null, Collections.singleton(link.getId().getGroupParticipantId()));
		assertTrue(admin().findParticipantGroupByGroupId(first.getId().getGroupId()).isEmpty());

		// the engine's regrouping: join the first group (relation code G-<area>), then leave it
		engine().transDeleteSaveParticipantGroup(null, Collections.singleton(first.getId().getGroupId()), loner.getId().getParticipantId(), "5", "PJD2", COMPANY);
		// The join was given area 5, so the new link's relation code is G-5 and it belongs to
		// PJD2.
		ParticipantGroupDTO joined = admin().findParticipantGroupByGroupId(first.getId().getGroupId()).iterator().next();
		assertEquals("G-5", joined.getRelationCode());
		assertEquals(loner.getId().getParticipantId(), joined.getParticipantId());
		// The same group id, now in the first argument, removes the link made above.
		engine().transDeleteSaveParticipantGroup(Collections.singleton(first.getId().getGroupId()), null, loner.getId().getParticipantId(), "5", "PJD2", COMPANY);
		assertTrue(admin().findParticipantGroupByGroupId(first.getId().getGroupId()).isEmpty());

		// The last argument is the user recorded for the change; the status is read back through a
		// template that matches on relation code.
		admin().transUpdateStatusGroups(COMPANY, Collections.singleton(second.getId().getGroupId()), "INA", "PJD1");
		GroupDTO template = new GroupDTO();
		template.setRelationCode("PJDG2");
		assertEquals("INA", admin().findGroups(template).iterator().next().getStatus());
	}

	/**
	 * A process started by PJE1 gets an absence registered from now for one day, and the checks
	 * follow where the work and groups went.
	 */
	@Test
	public void absenceHandsWorkToTheReplacementAndSchedulesItsEnd() throws WorkflowException {
		ParticipantDTO absent = participant("PJE1");
		ParticipantDTO replacement = participant("PJE2");
		GroupDTO group = group("PJEG", absent);
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("PJEF", hierarchy("PJEH", group));
		IProcessContext context = WorkflowTestSupport.start("PJEF", "PJE1");
		// The work item currently owned by PJE1, whose owner is checked after the absence.
		Long workItemId = context.getCurrentWorkItem().getId().getWorkItemId();

		// The absence runs from now to one DAY later, so it is in force when it is registered.
		Timestamp start = new Timestamp(System.currentTimeMillis());
		admin().transRegisterParticipantAbsent(Collections.singleton(absence(flow, absent, replacement, start, new Timestamp(start.getTime() + DAY))));

		// After registration the open item belongs to PJE2.
		assertEquals(replacement.getId().getParticipantId(), WorkflowFactory.getWorkItemService().findWorkItemByWorkItemId(COMPANY, workItemId).getOwnerParticipantId());
		// PJE2 had no group and is now in the absent participant's group.
		assertEquals(Arrays.asList(group.getId().getGroupId()), groupIds(replacement));
		// A window of a single instant at the start, with the flow id, finds the one stored
		// absence.
		Collection<RelatedParticipantFlowDTO> found = admin().findParticipantReplacementByParticipantId(absent.getId().getParticipantId(), start, start, flow.getId().getFlowId());
		assertEquals(1, found.size());
		RelatedParticipantFlowDTO stored = found.iterator().next();
		assertEquals("PJE2", stored.getParticipantReplacement().getParticipantUserId());
		// The group added to the replacement is stored as its id in text form, next to the
		// absence.
		assertEquals(group.getId().getGroupId().toString(), stored.getDeleteGroupParticipantReplacement());
		// The scheduled task is found by the name it gets from both participant ids, for example
		// Participante Ausente:10,Reemplazo:11 for ids 10 and 11.
		TareaProgramadaDTO task = (TareaProgramadaDTO) query("from TareaProgramadaDTO where nombreTarea = 'Participante Ausente:"
				+ absent.getId().getParticipantId() + ",Reemplazo:" + replacement.getId().getParticipantId() + "'");
		assertEquals("transRevokeParticipantAbsent", task.getNombreMetodo());
		assertEquals("workflowEventExecutorTrans", task.getNombreBeanMetodo());
		// The task runs the revoke method on that bean at the stored end date, which is the
		// widened end, not the one passed in.
		assertEquals(stored.getAbsentEndDate(), task.getFechaEjecucion());
	}

	/**
	 * Covers shared batch dates, widening to whole days, overlap finds, a participant who is not
	 * absent, and an empty batch.
	 */
	@Test
	public void absenceRules() throws WorkflowException {
		ParticipantDTO absent = participant("PJF1");
		ParticipantDTO first = participant("PJF2");
		ParticipantDTO second = participant("PJF3");
		GroupDTO group = group("PJFG", absent, first);
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("PJFF", hierarchy("PJFH", group));
		// the whole batch takes the first absence's days, widened to whole days
		Timestamp start = new Timestamp(System.currentTimeMillis() + 3 * DAY);
		// The second absence has null dates and is stored with the first one's days.
		admin().transRegisterParticipantAbsent(Arrays.asList(absence(flow, absent, first, start, new Timestamp(start.getTime() + DAY)),
				absence(flow, absent, second, null, null)));
		// The window starts at start + 1 day. The widened end of both absences, 23:59:59 on that
		// day, still falls inside it, so both are found.
		Collection<RelatedParticipantFlowDTO> found = admin().findParticipantReplacementByParticipantId(absent.getId().getParticipantId(),
				new Timestamp(start.getTime() + DAY), new Timestamp(start.getTime() + 9 * DAY), null);
		assertEquals(2, found.size());
		for (RelatedParticipantFlowDTO absence : found) {
			// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f..., so characters 11 to 19 are the
			// time of day.
			assertEquals("00:00:00", absence.getAbsentStartDate().toString().substring(11, 19));
			assertEquals("23:59:59", absence.getAbsentEndDate().toString().substring(11, 19));
			// groups the replacement already has are not recorded for removal
			assertNull(absence.getDeleteGroupParticipantReplacement());
		}
		// A window from start + 5 to start + 9 days, after both absences ended, finds nothing even
		// with the flow id.
		assertTrue(admin().findParticipantReplacementByParticipantId(absent.getId().getParticipantId(), new Timestamp(start.getTime() + 5 * DAY),
				new Timestamp(start.getTime() + 9 * DAY), flow.getId().getFlowId()).isEmpty());
		// PJF2 is only a replacement, and for a participant with no absence the find returns null,
		// not an empty collection.
		assertNull(admin().findParticipantReplacementByParticipantId(first.getId().getParticipantId(), start, start, null));
		// An empty batch has no first absence to take dates from, so the call throws
		// NoSuchElementException.
		try {
			admin().transRegisterParticipantAbsent(new ArrayList<RelatedParticipantFlowDTO>());
			fail("an empty batch has no dates");
		} catch (NoSuchElementException expected) {
			// nothing was written
		}
	}

	/**
	 * Builds a two-group hierarchy, PJG1 and PJG2 then PJG3, and checks the lookups of who may act
	 * in its flow and process.
	 */
	@Test
	public void findsWhoMayAct() throws WorkflowException {
		ParticipantDTO ana = participant("PJG1");
		ParticipantDTO beto = participant("PJG2");
		ParticipantDTO carla = participant("PJG3");
		ParticipantHierarchyDTO hierarchy = hierarchy("PJGH", group("PJGG1", ana, beto), group("PJGG2", carla));
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("PJGF", hierarchy);
		ActivityDTO review = activity(flow, "Revisar");
		// PJG1 starts the process, which makes it the expected owner in the process-code and
		// no-hierarchy checks.
		IProcessContext context = WorkflowTestSupport.start("PJGF", "PJG1");
		IWorklistService worklist = WorkflowFactory.getWorklistService();
		IParticipantService participants = WorkflowFactory.getWorkflowParticipantService();
		List<String> all = Arrays.asList("PJG1", "PJG2", "PJG3");

		// The swim lane is shared with other tests, so the next two checks use containsAll rather
		// than equality.
		SwimLaneID swimLane = new SwimLaneID();
		swimLane.setCompanyId(COMPANY);
		swimLane.setSwimLaneId(WorkflowTestSupport.SWIM_LANE);
		assertTrue(userIds(worklist.findParticipantBySwimLane(swimLane)).containsAll(all));
		assertTrue(userIds(participants.findParticipantsBySwimlaneId(COMPANY, WorkflowTestSupport.SWIM_LANE)).containsAll(all));
		// A null level lists the ACT participants of every level of the activity's hierarchy.
		assertEquals(all, userIds(worklist.findParticipantsByActivity(review.getId(), null, "ACT", false)));
		assertEquals(all, userIds(participants.findParticipantsByHierarchyRelationCode("PJGH")));
		// Level 1 is the first group, so only PJG1 and PJG2 come back.
		assertEquals(Arrays.asList("PJG1", "PJG2"), userIds(worklist.findParticipantByHierarchyRelationCode(COMPANY, "PJGH", WorkflowStatusValue.ACTIVE, 1,
				review.getId().getActivityId())));
		// Only the starter PJG1 is tied to this process's code.
		assertEquals(Arrays.asList("PJG1"), userIds(participants.findParticipantsByProcessCodes(COMPANY,
				Collections.singleton(context.getCurrentFlowInstance().getId().getProcessCode()))));

		TransitionDTO withoutHierarchy = new TransitionDTO();
		withoutHierarchy.setAssignmentTypeValueId(WorkflowAssignmentType.WORKFLOW_WITHOUT_HIERARCHY);
		// With no hierarchy, the owner is the participant who started the process.
		assertEquals(Arrays.asList("PJG1"), userIds(engine().transGetOwnersParticipants(context, withoutHierarchy)));
		try {
			// A transition with no assignment type must fail with the message checked below
			// instead of returning owners.
			engine().transGetOwnersParticipants(context, new TransitionDTO());
			fail("a transition without assignment type has no owners");
		} catch (WorkflowException expected) {
			assertTrue(expected.getMessage().contains("el tipo de asignacion no puede ser nulo"));
		}
	}

	/**
	 * Uses the same shape as the test above to check level filters, transition owners, reply
	 * owners and lookups by relation code.
	 */
	@Test
	public void whoMayActRules() throws WorkflowException {
		ParticipantDTO ana = participant("PJH1");
		ParticipantDTO beto = participant("PJH2");
		ParticipantDTO carla = participant("PJH3");
		ParticipantHierarchyDTO hierarchy = hierarchy("PJHH", group("PJHG1", ana, beto), group("PJHG2", carla));
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("PJHF", hierarchy);
		ActivityDTO review = activity(flow, "Revisar");
		IProcessContext context = WorkflowTestSupport.start("PJHF", "PJH1");
		// The process code links the transition lookup below to this process.
		String processCode = context.getCurrentFlowInstance().getId().getProcessCode();
		IWorklistService worklist = WorkflowFactory.getWorklistService();

		// levels: by number, by level id (the hierarchy's levels first), one user of a level
		assertEquals(Arrays.asList("PJH3"), userIds(worklist.findParticipantsByActivity(review.getId(), 2, "ACT", false)));
		// Takes the id of the first ACT level that the hierarchy's levels find returns.
		Long firstLevel = admin().findLevelsByHierarchys(hierarchy.getId().getParticipantHierarchyId(), COMPANY, "ACT").iterator().next().getId()
				.getParticipantHierarchyLevelId();
		assertEquals(Arrays.asList("PJH1", "PJH2", "PJH3"), userIds(worklist.findParticipantsByActivity(review.getId(), firstLevel)));
		// PJH3 is at level 2, so asking for level 2 and PJH3 finds it.
		assertEquals(Arrays.asList("PJH3"), userIds(worklist.findParticipantByHierarchyRelationCodeId(COMPANY, "PJHH", WorkflowStatusValue.ACTIVE, 2,
				review.getId().getActivityId(), "PJH3")));
		// At level 1 the same user finds nothing, since PJH3 is only in the second group.
		assertTrue(worklist.findParticipantByHierarchyRelationCodeId(COMPANY, "PJHH", WorkflowStatusValue.ACTIVE, 1,
				review.getId().getActivityId(), "PJH3").isEmpty());

		// the transition that made a work item names its owner; an unknown code names nobody
		TransitionDTO begin = null;
		// Keeps the last transition named Inicio. The flow from twoActivityFlow must have one, or
		// begin stays null and the next line throws.
		for (TransitionDTO transition : admin().findTransitionsByFlowId(flow.getId().getFlowId())) {
			begin = "Inicio".equals(transition.getName()) ? transition : begin;
		}
		begin.setRelationCode("PJHF.INICIO");
		// The changed transition goes in the second argument, which the call stores; that relation
		// code is then used for the lookup.
		admin().transCreateUpdateDeleteTransitionsByFlow(null, Collections.singleton(begin), null, COMPANY);
		// The Inicio transition made the first work item, so its owner PJH1 is returned.
		assertEquals("PJH1", worklist.findParticipantUserIdByTransition(COMPANY, processCode, flow.getId().getFlowId(), new String[] {"PJHF.INICIO"}, 701L));
		assertNull(worklist.findParticipantUserIdByTransition(COMPANY, processCode, flow.getId().getFlowId(), new String[] {"PJHF.NADA"}, 701L));

		// owners: a reply goes back to the owner of the item replied to
		TransitionDTO response = new TransitionDTO();
		// The reply points at the current item itself, so its owner PJH1 is the one returned.
		response.setAssignmentTypeValueId(WorkflowAssignmentType.WORKFLOW_RESPONSE_ASSIGNMENT);
		context.getCurrentWorkItem().setResponseWorkItemId(context.getCurrentWorkItem().getId().getWorkItemId());
		assertEquals(Arrays.asList("PJH1"), userIds(engine().transGetOwnersParticipants(context, response)));
		// An id with no work item gives null owners rather than an empty list.
		context.getCurrentWorkItem().setResponseWorkItemId(-1L);
		assertNull(engine().transGetOwnersParticipants(context, response));

		// a relation code with a typed detail finds its hierarchy; participants by their own code
		ParticipantDTO dora = new ParticipantDTO();
		// A participant with a backup user PJH1 and its own relation code PJHREL, registered
		// directly.
		dora.getId().setCompanyId(COMPANY);
		dora.setParticipantUserId(user("PJH4").getUserId());
		dora.setParticipantUserIdBackup("PJH1");
		dora.setRelationCode("PJHREL");
		dora.setStatus("ACT");
		admin().transRegsiterParticipant(dora);
		ParticipantHierarchyDTO typed = new ParticipantHierarchyDTO();
		typed.setName("PJHH2");
		typed.setRelationCode("PJHH2");
		typed.setSwimLaneId(WorkflowTestSupport.SWIM_LANE);
		RelationCodeDTO relationCode = new RelationCodeDTO();
		DetailRelationCodeDTO detail = new DetailRelationCodeDTO();
		detail.setRelationCodeValue("PJHV");
		detail.setRelationCodeType(1801L);
		relationCode.setDetailRelationCode(new HashSet<DetailRelationCodeDTO>(Collections.singleton(detail)));
		ParticipantHierarchyLevelDTO level = new ParticipantHierarchyLevelDTO();
		level.setGroupId(group("PJHG3", participant("PJH4"), carla).getId().getGroupId());
		level.setLevel(1);
		// Creates hierarchy PJHH2, whose relation code has one detail of type 1801 with value
		// PJHV. Its single level 1 holds PJH4 and PJH3.
		admin().transCreateDataWorkflowHierarchy(COMPANY, typed, "WFADMIN", relationCode, null, Collections.singleton(level), null, null, Boolean.FALSE);
		// Searching by the detail value PJHV finds the new hierarchy.
		Collection<ParticipantHierarchyDTO> byCode = worklist.findParticipantHierarchyDTOByRelationCode(new String[] {"PJHV"}, 1, COMPANY, "IMPORT");
		assertEquals("PJHH2", byCode.iterator().next().getName());
		// either detail may match (comparatorAll false), but only within the company asked
		DetailRelationCodeDTO other = new DetailRelationCodeDTO();
		// A detail that matches nothing, listed before the one that does.
		other.setRelationCodeValue("PJHNADA");
		other.setRelationCodeType(1801L);
		List<DetailRelationCodeDTO> details = Arrays.asList(other, detail);
		assertEquals("PJHH2", worklist.findParticipantHierarchyByDetailRelationCode(details, Boolean.FALSE, COMPANY).getName());
		// COMPANY + 1 is another company, where the same details find nothing, so the result is
		// null.
		assertNull(worklist.findParticipantHierarchyByDetailRelationCode(details, Boolean.FALSE, COMPANY + 1));
		// This find returns user id Strings, not participants, so it is copied straight into a
		// list.
		assertEquals(Arrays.asList("PJH4"), new ArrayList<String>(worklist.findParticipantsByRelationCode(COMPANY, "PJHREL")));
		// only participants with a backup user are listed with their hierarchy partners
		assertEquals(Arrays.asList("PJH4"), userIds(WorkflowFactory.getWorkflowParticipantService().findParticipantsInHierarchyByParticipantId("PJH3")));
	}

	/**
	 * Builds an absence of one participant for one flow, recorded by WFADMIN. Null dates are
	 * allowed and are filled from the batch's first absence.
	 */
	private static RelatedParticipantFlowDTO absence(FlowDTO flow, ParticipantDTO absent, ParticipantDTO replacement, Timestamp start, Timestamp end) {
		RelatedParticipantFlowDTO absence = new RelatedParticipantFlowDTO();
		absence.getId().setCompanyId(COMPANY);
		absence.setFlowId(flow.getId().getFlowId());
		absence.setParticipantAbsentId(absent.getId().getParticipantId());
		absence.setParticipantReplacementId(replacement.getId().getParticipantId());
		absence.setAbsentStartDate(start);
		absence.setAbsentEndDate(end);
		absence.setUserId("WFADMIN");
		absence.setRegisterUserId("WFADMIN");
		return absence;
	}

	/**
	 * Returns the ACT activity of the flow that has the given name. It throws AssertionError with
	 * that name when none matches, which fails the calling test.
	 */
	private static ActivityDTO activity(FlowDTO flow, String name) throws WorkflowException {
		for (ActivityDTO activity : admin().findActivitiesByFlowId(flow.getId().getFlowId(), COMPANY, "ACT")) {
			if (name.equals(activity.getName())) {
				return activity;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * The TreeSet sorts and drops duplicates, so results compare to ascending lists whatever order
	 * the service returns; for example PJA2, PJA1 becomes [PJA1, PJA2]. A participant with neither
	 * a user id nor a user throws NullPointerException.
	 */
	private static List<String> userIds(Collection<ParticipantDTO> participants) {
		Set<String> userIds = new TreeSet<String>();
		for (ParticipantDTO participant : participants) {
			// some finds bring only the user
			userIds.add(participant.getParticipantUserId() != null ? participant.getParticipantUserId() : participant.getParticipantUser().getUserId());
		}
		return new ArrayList<String>(userIds);
	}

	/**
	 * Collects the group ids of the participant's ACT links, in the order the service returns
	 * them.
	 */
	private static List<Long> groupIds(ParticipantDTO participant) throws WorkflowException {
		List<Long> groupIds = new ArrayList<Long>();
		for (ParticipantGroupDTO link : admin().findParticipantsGroupByParticipantId(COMPANY, participant.getId().getParticipantId(), "ACT")) {
			groupIds.add(link.getGroupId());
		}
		return groupIds;
	}

	/**
	 * An ACT folder structure row for one user in the test company.
	 */
	private static UserFolderStructureCompanyDto folderStructure(String userId, Long folderStructureId) {
		UserFolderStructureCompanyDto structure = new UserFolderStructureCompanyDto();
		structure.getId().setCompanyId(COMPANY);
		structure.getId().setUserId(userId);
		structure.setFolderStructureId(folderStructureId);
		structure.setStatus("ACT");
		return structure;
	}

	/**
	 * An ACT image set row for one user in the test company.
	 */
	private static UserImageSetDto imageSet(String userId, Long imageSetId) {
		UserImageSetDto imageSet = new UserImageSetDto();
		imageSet.setCompanyId(COMPANY);
		imageSet.setUserId(userId);
		imageSet.setImageSetId(imageSetId);
		imageSet.setStatus("ACT");
		return imageSet;
	}

	/** A past day off: it moves no deadline of anyone's. */
	private static NotWorkableTimeDto notWorkable(String userId, Timestamp from) {
		// The period lasts one DAY: Timestamp(DAY) gives from one to two days after the epoch.
		NotWorkableTimeDto period = new NotWorkableTimeDto();
		period.setCompanyId(COMPANY);
		period.setUserId(userId);
		period.setFromDate(from);
		period.setToDate(new Timestamp(from.getTime() + DAY));
		period.setStatus("ACT");
		return period;
	}

	/** Rows of the outside frameworks, which have no service here. */
	private static void save(Object... rows) {
		// All rows share one session and one transaction, committed after the last save. If a save
		// throws, the commit is skipped and the session still closes.
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			session.beginTransaction();
			for (Object row : rows) {
				session.save(row);
			}
			session.getTransaction().commit();
		}
	}

	private static Object query(String hql) {
		// uniqueResult gives the one value or null, and Hibernate throws if the query yields
		// several rows. For that reason the queries above use an aggregate or a filter that pins
		// one row.
		try (Session session = WorkflowFactory.FACTORY.getBean(SessionFactory.class).openSession()) {
			return session.createQuery(hql).uniqueResult();
		}
	}
}
