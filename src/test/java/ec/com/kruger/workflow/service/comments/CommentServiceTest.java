/*
 * Checks the comment service from end to end, against the comments flow that the library seeds.
 * The class setup creates four participants in one group, a two-activity main flow CMTMAIN, and
 * links that hierarchy to the comments flow's active activities. Each test opens fresh CMTMAIN
 * cases through newCase, where ana starts the case and sends it to beto. It then posts comments
 * and checks what each recipient sees through transCountComments, the worklist comment lookups and
 * findParticipantsComments. The participants and flows are static and shared by every test, so
 * each assertion counts against its own new case code and does not depend on the order the tests
 * run in.
 */
package ec.com.kruger.workflow.service.comments;

import static ec.com.kruger.workflow.WorkflowTestSupport.*;
import static org.junit.Assert.*;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.constant.WorkflowComments.WorkflowCommentsType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantsCommentsDataDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.service.worklist.IWorklistService;
import ec.com.smx.framework.common.util.dto.RangeValue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Comments on a case: they are COMMENT work items of the comments flow that the library
 * seeds under the id the bundle reserves (ec.com.smx.workflow.id.flujo.comentario), code
 * COMENTARIOS: Inicio -> Redactar -"Comentar"-> Comentario (a dynamic activity, one work item per
 * recipient) -"Responder"-> Comentario. The application links its hierarchy to its activities.
 */
public class CommentServiceTest {

	/**
	 * Both services are fetched once, when the class loads, and every helper and test uses the
	 * same instances.
	 */
	private static final ICommentService COMMENTS = WorkflowFactory.getWorkflowCommentService();
	private static final IWorklistService WORKLIST = WorkflowFactory.getWorklistService();
	/**
	 * These are set once in commentsFlow, before any test runs, and read by all tests as
	 * recipients, authors and owners.
	 */
	private static ParticipantDTO ana, beto, carla, dora;

	@BeforeClass
	public static void commentsFlow() throws Exception {
		ana = participant("CMTANA");
		beto = participant("CMTBETO");
		carla = participant("CMTCARLA");
		dora = participant("CMTDORA");
		// All four participants sit in one group of the hierarchy, so any of them can be picked as
		// author or recipient of a comment.
		ParticipantHierarchyDTO hierarchy = hierarchy("CMTH", group("CMTG", ana, beto, carla, dora));
		twoActivityFlow("CMTMAIN", hierarchy);
		// The comments flow is found by the id read from the message bundle, and only its "ACT"
		// activities are linked, so this hierarchy's participants can hold its work items.
		link(hierarchy, admin().findActivitiesByFlowId(WorkflowMessages.getLong("ec.com.smx.workflow.id.flujo.comentario"), COMPANY, "ACT")
				.toArray(new ActivityDTO[0]));
	}

	/** A new case of CMTMAIN started by ana and sent to beto: its process code. */
	private static String newCase() throws WorkflowException {
		// Ana starts the case, and "Enviar" hands it to beto, so the case has exactly two
		// participants: ana and beto. The default-recipient test relies on that count.
		IProcessContext context = start("CMTMAIN", "CMTANA");
		execute("CMTANA", context.getCurrentWorkItem(), "Enviar", "CMTBETO");
		return context.getCurrentFlowInstance().getId().getProcessCode();
	}

	/** The author's new comment on the case, sent to the participants given (transSendProcessComment). */
	private static IProcessContext comment(String author, String caseCode, ParticipantDTO... to) throws WorkflowException {
		// A null third argument builds a context for a new comment; the reply test passes the work
		// item it answers there instead.
		IProcessContext context = COMMENTS.transBuildProcessComment(COMPANY, user(author), null);
		// The comment is attached to this single case code. commentCountsForEachWholeCaseCode sets
		// two codes here instead.
		context.setCurrentProcessCodes(Collections.singletonList(caseCode));
		// "Comentar" is the transition from Redactar to the dynamic Comentario activity, which
		// creates one work item per recipient.
		context.setCurrentAction("Comentar");
		// With no participants given, set(to) is empty, and the default-recipients test shows that
		// an empty set sends the comment to every participant of the case.
		COMMENTS.transSendProcessComment(context, "Titulo", "Texto de " + author, author, set(to), WorkflowComments.WorkflowParticipantsCommentsType.GROUP);
		return context;
	}

	private static Set<ParticipantDTO> set(ParticipantDTO... participants) {
		// Being a HashSet, the result drops any participant passed twice, so each one counts as
		// one recipient.
		return new HashSet<ParticipantDTO>(Arrays.asList(participants));
	}

	/** The participant's comments on the case, new or read (transCountComments). */
	private static long count(ParticipantDTO participant, String caseCode, WorkflowCommentsType type) throws WorkflowException {
		// The three nulls leave out the date range, title and text filters.
		// defaultRecipientsFiltersAndMistakes passes each of them to show how it narrows the
		// count.
		return COMMENTS.transCountComments(COMPANY, caseCode, participant.getParticipantUserId(), null, null, null, type);
	}

	/** The participant's comments in the comment process (worklist findWorkItemComment). */
	private static Collection<WorkItemDTO> comments(ParticipantDTO owner, String commentCode) throws WorkflowException {
		// The template sets only the company, the comment's process code and the owner;
		// findWorkItemComment returns that owner's work items in that comment process.
		WorkItemDTO template = new WorkItemDTO();
		template.getId().setCompanyId(COMPANY);
		template.setProcessCode(commentCode);
		template.setOwnerParticipantId(owner.getId().getParticipantId());
		return WORKLIST.findWorkItemComment(template);
	}

	@Test
	public void commentIsOneCommentWorkItemPerRecipient() throws Exception {
		String caseCode = newCase();
		// Two recipients, so two users are assigned: one Comentario work item for beto and one for
		// carla.
		IProcessContext context = comment("CMTANA", caseCode, beto, carla);
		assertEquals(2, context.getUsersAssigned().size());
		// The comment runs as its own flow instance, so its process code differs from caseCode and
		// is used for the worklist lookups below.
		String commentCode = context.getCurrentFlowInstance().getId().getProcessCode();
		// Each recipient has one NEW comment on the case and none READ yet. The author, ana, is
		// not a recipient, so she counts zero.
		assertEquals(1L, count(beto, caseCode, WorkflowCommentsType.NEW));
		assertEquals(1L, count(carla, caseCode, WorkflowCommentsType.NEW));
		assertEquals(0L, count(beto, caseCode, WorkflowCommentsType.READ));
		assertEquals(0L, count(ana, caseCode, WorkflowCommentsType.NEW));

		Collection<WorkItemDTO> betoComments = comments(beto, commentCode);
		assertEquals(1, betoComments.size());
		WorkItemDTO betoComment = betoComments.iterator().next();
		// The comment text and the commented case code are stored as data key values of the work
		// item, under the labels WorkflowComments defines.
		assertEquals("Texto de CMTANA", betoComment.getDataKeyValuesMap().get(WorkflowComments.COMMENT_LABEL).getValue());
		assertEquals(caseCode, betoComment.getDataKeyValuesMap().get(WorkflowComments.CASES_LABEL).getValue());
		// due after the days of ec.com.smx.workflow.comentario.diasworkitem
		assertTrue(betoComment.getActivityEndAssignedTime().getTime() > System.currentTimeMillis() + 24L * 3600 * 1000);

		// With no work item ids to leave out, the lookup returns the comment's instance holding
		// beto's one comment.
		Collection<FlowInstanceDTO> byCase = WORKLIST.findWorkItemsComment(COMPANY, beto.getId().getParticipantId(), Arrays.asList(commentCode), null);
		assertEquals(commentCode, byCase.iterator().next().getId().getProcessCode());
		assertEquals(1, byCase.iterator().next().getComentariosWL().size());
		// Leaving out beto's only comment work item makes the lookup return null rather than an
		// empty collection.
		assertNull(WORKLIST.findWorkItemsComment(COMPANY, beto.getId().getParticipantId(), Arrays.asList(commentCode),
				Arrays.asList(betoComment.getId().getWorkItemId())));

		// This owner template carries only the company and carla's participant id, which is enough
		// for both process-code lookups.
		WorkItemDTO owner = new WorkItemDTO();
		owner.getId().setCompanyId(COMPANY);
		owner.setOwnerParticipantId(carla.getId().getParticipantId());
		assertTrue(COMMENTS.findProcessCodesNewComents(owner).contains(commentCode));
		// Carla has not replied, so the comment is listed among her new comments but not among her
		// read ones.
		assertFalse(COMMENTS.findProcessCodesReadComents(owner).contains(commentCode));

		// Asked as the author with GROUP type: ana comes back as the current participant, and the
		// set of selected ids is exactly the two recipients.
		ParticipantsCommentsDataDTO people = COMMENTS.findParticipantsComments(COMPANY, commentCode, Arrays.asList(caseCode), "CMTANA",
				WorkflowComments.WorkflowParticipantsCommentsType.GROUP);
		assertEquals(ana.getId().getParticipantId(), people.getCurrentParticipant().getId().getParticipantId());
		// Only the first participant of the list is checked, and it is beto.
		assertEquals(beto.getId().getParticipantId(), people.getParticipants().iterator().next().getId().getParticipantId());
		assertEquals(new HashSet<Long>(Arrays.asList(beto.getId().getParticipantId(), carla.getId().getParticipantId())), people.getSelectedParticipants());
	}

	/** A comment on two cases counts for each whole case code, not for a code one of them begins with. */
	@Test
	public void commentCountsForEachWholeCaseCode() throws Exception {
		String first = newCase();
		String second = newCase();
		IProcessContext context = COMMENTS.transBuildProcessComment(COMPANY, user("CMTANA"), null);
		// One comment covers both cases, so it is counted under each case code.
		context.setCurrentProcessCodes(Arrays.asList(first, second));
		context.setCurrentAction("Comentar");
		COMMENTS.transSendProcessComment(context, "Titulo", "Texto", "CMTANA", set(dora), WorkflowComments.WorkflowParticipantsCommentsType.GROUP);
		assertEquals(1L, count(dora, first, WorkflowCommentsType.NEW));
		assertEquals(1L, count(dora, second, WorkflowCommentsType.NEW));
		// The second code without its last character matches nothing, so a count matches the whole
		// code and not a prefix of it.
		assertEquals(0L, count(dora, second.substring(0, second.length() - 1), WorkflowCommentsType.NEW));
	}

	/** A reply closes the reader's comment and the recipients' open ones of the thread, no one else's. */
	@Test
	public void replyClosesTheReadCommentAndTheRecipientsEarlierOnes() throws Exception {
		String caseCode = newCase();
		// Beto, carla and dora each receive one Comentario work item from ana.
		String commentCode = comment("CMTANA", caseCode, beto, carla, dora).getCurrentFlowInstance().getId().getProcessCode();
		// Building the context from beto's comment work item makes this a reply to that comment
		// rather than a new one.
		IProcessContext reply = COMMENTS.transBuildProcessComment(COMPANY, user("CMTBETO"), comments(beto, commentCode).iterator().next());
		reply.setCurrentProcessCodes(Collections.singletonList(caseCode));
		// "Responder" loops from Comentario back to Comentario, adding a reply within the same
		// comment process.
		reply.setCurrentAction("Responder");
		// The reply goes to carla only. The last argument names CMTBETO as the reader, whose work
		// item closes.
		COMMENTS.transSendProcessReadComment(reply, "Re: Titulo", "Visto", "CMTBETO", set(carla), WorkflowComments.WorkflowParticipantsCommentsType.GROUP, "CMTBETO");

		// Beto's comment moved from NEW to READ.
		assertEquals(0L, count(beto, caseCode, WorkflowCommentsType.NEW));
		assertEquals(1L, count(beto, caseCode, WorkflowCommentsType.READ));
		// Carla now has the reply as NEW, and her original comment from ana, closed by the reply,
		// as READ. Dora was not a recipient of the reply, so her comment stays NEW.
		assertEquals(1L, count(carla, caseCode, WorkflowCommentsType.NEW));
		assertEquals(1L, count(carla, caseCode, WorkflowCommentsType.READ));
		assertEquals(1L, count(dora, caseCode, WorkflowCommentsType.NEW));
		assertEquals(0L, count(dora, caseCode, WorkflowCommentsType.READ));
		// Carla holds two work items in the comment process: ana's comment and beto's reply.
		assertEquals(2, comments(carla, commentCode).size());
		WorkItemDTO owner = new WorkItemDTO();
		// No company is set on this template, unlike in the first test, and the lookup still finds
		// beto's read comment.
		owner.setOwnerParticipantId(beto.getId().getParticipantId());
		assertTrue(COMMENTS.findProcessCodesReadComents(owner).contains(commentCode));
		assertFalse(COMMENTS.findProcessCodesNewComents(owner).contains(commentCode));
	}

	@Test
	public void defaultRecipientsFiltersAndMistakes() throws Exception {
		// no recipients: every participant of the commented cases, the author too
		String caseCode = newCase();
		// With no recipients the comment goes to both participants of the case, ana and beto, so
		// two users are assigned and the author receives her own comment.
		IProcessContext context = comment("CMTANA", caseCode);
		assertEquals(2, context.getUsersAssigned().size());
		assertEquals(1L, count(ana, caseCode, WorkflowCommentsType.NEW));
		assertEquals(1L, count(beto, caseCode, WorkflowCommentsType.NEW));
		// A different new case has no comments, so beto counts zero there.
		assertEquals(0L, count(beto, newCase(), WorkflowCommentsType.NEW));
		// One day ago, in milliseconds: 24 * 3600 * 1000 = 86,400,000 ms before now.
		Timestamp yesterday = new Timestamp(System.currentTimeMillis() - 24L * 3600 * 1000);
		// The comment was created just now, so a range ending yesterday finds nothing, and a range
		// starting yesterday with no end (next call) finds it.
		assertEquals(0L, COMMENTS.transCountComments(COMPANY, caseCode, "CMTBETO", new RangeValue<Timestamp>(null, yesterday), null, null,
				WorkflowCommentsType.NEW).longValue());
		assertEquals(1L, COMMENTS.transCountComments(COMPANY, caseCode, "CMTBETO", new RangeValue<Timestamp>(yesterday, null), null, null,
				WorkflowCommentsType.NEW).longValue());
		// Title and text both match what comment() sent, so the count is 1. A different title or a
		// different text alone drops it to 0.
		assertEquals(1L, COMMENTS.transCountComments(COMPANY, caseCode, "CMTBETO", null, "Titulo", "Texto de CMTANA", WorkflowCommentsType.NEW).longValue());
		assertEquals(0L, COMMENTS.transCountComments(COMPANY, caseCode, "CMTBETO", null, "Otro", null, WorkflowCommentsType.NEW).longValue());
		assertEquals(0L, COMMENTS.transCountComments(COMPANY, caseCode, "CMTBETO", null, null, "Otro", WorkflowCommentsType.NEW).longValue());

		// a user with no part in the case, and the ALL type: no current participant, no selection
		ParticipantsCommentsDataDTO people = COMMENTS.findParticipantsComments(COMPANY, context.getCurrentFlowInstance().getId().getProcessCode(),
				Arrays.asList(caseCode), "CMTDORA", WorkflowComments.WorkflowParticipantsCommentsType.ALL);
		assertNull(people.getCurrentParticipant());
		assertEquals(2, people.getParticipants().size());
		assertNull(people.getSelectedParticipants());

		// an action the comments flow does not have
		IProcessContext wrong = COMMENTS.transBuildProcessComment(COMPANY, user("CMTANA"), null);
		wrong.setCurrentProcessCodes(Collections.singletonList(caseCode));
		// The comments flow has no "Borrar" transition.
		wrong.setCurrentAction("Borrar");
		try {
			COMMENTS.transSendProcessComment(wrong, "Titulo", "Texto", "CMTANA", set(beto), WorkflowComments.WorkflowParticipantsCommentsType.GROUP);
			fail("no transition Borrar");
		} catch (WorkflowException expected) {
			// The failed send added nothing: beto still has only the one NEW comment from the
			// start of this test.
			assertEquals(1L, count(beto, caseCode, WorkflowCommentsType.NEW));
		}
	}
}
