/*
 * Tests follow-ups on work items, using a tracing flow the library seeds and a definition saved
 * directly in setup. Setup links a hierarchy to the seeded flow's activities, builds a
 * two-activity main flow, and attaches a manual tracing definition to its Enviar transition.
 * tracedWorkItem sends a case carrying the tracing data key so that a follow-up opens for the
 * recipient. register then records progress on whichever follow-up is open through
 * transExecuteTracingFlow. The tests check the follow-up list, the daily counts, the attachments
 * and the progress rows, and confirm that bad input leaves them unchanged.
 */
package ec.com.kruger.workflow.tracing.service;

import static ec.com.kruger.workflow.WorkflowTestSupport.*;
import static org.junit.Assert.*;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyLabel;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.TracingDTO;
import ec.com.kruger.workflow.dto.TracingFeedRateDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionTracingDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.service.worklist.IWorklistService;
import ec.com.kruger.workflow.service.worklistv2.IWorklistV2Service;
import ec.com.kruger.workflow.vo.WorkItemVO;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDtoId;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDtoId;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Follow-ups: a case's work item carrying the tracing data key starts the tracing flow
 * for its owner, who registers progress until 100 %. The library seeds that flow under the id
 * reserved by ec.com.smx.workflow.id.flujo.seguimiento, code SEGUIMIENTO: Inicio -> Seguimiento
 * -"Registrar seguimiento"-> Decision, then "1" back to Seguimiento or "2" to Fin. The application
 * links its hierarchy to its activities.
 */
public class TracingServiceTest {

	private static final ITracingService TRACING = WorkflowFactory.getWorkflowTracingService();
	private static final IWorklistService WORKLIST = WorkflowFactory.getWorklistService();
	private static final IWorklistV2Service WORKLIST2 = WorkflowFactory.getWorklistV2Service();
	/** Three follow-ups in all, one a second. */
	private static final TracingDTO TRACING_DEFINITION = new TracingDTO();
	private static FlowDTO main;
	/**
	 * Ids of the main flow's Enviar and Terminar transitions, found by name during setup; only
	 * send carries the tracing definition.
	 */
	private static Long send, finish;

	@BeforeClass
	public static void tracingFlow() throws Exception {
		ParticipantHierarchyDTO hierarchy = hierarchy("TRCH", group("TRCG", participant("TRCANA"), participant("TRCBETO")));
		// Without this link, the hierarchy's users would have no place in the seeded tracing
		// flow's activities.
		link(hierarchy, admin().findActivitiesByFlowId(WorkflowMessages.getLong("ec.com.smx.workflow.id.flujo.seguimiento"), COMPANY, "ACT")
				.toArray(new ActivityDTO[0]));

		main = twoActivityFlow("TRCMAIN", hierarchy);
		for (TransitionDTO transition : admin().findTransitionsByFlowId(main.getId().getFlowId())) {
			if ("Enviar".equals(transition.getName())) {
				send = transition.getId().getTransitionId();
			} else if ("Terminar".equals(transition.getName())) {
				finish = transition.getId().getTransitionId();
			}
		}
		// tracing definitions and their transitions are written only by the flow wizard
		TRACING_DEFINITION.getId().setCompanyId(COMPANY);
		TRACING_DEFINITION.getId().setTracingId(90020L);
		TRACING_DEFINITION.setName("TRC");
		// 3000 over 1000 gives 3 follow-ups; these two values drive the count of 2 checked further
		// down.
		TRACING_DEFINITION.setTime(3000L);
		TRACING_DEFINITION.setFrecuency(1000L);
		TRACING_DEFINITION.setTracingType(WorkflowMessages.getLong("ec.com.kruger.workflow.tracing.type.manual"));
		TRACING_DEFINITION.setStatus("ACT");
		TRACING_DEFINITION.setRegisterUserId("WFADMIN");
		save(TRACING_DEFINITION);
		// This link puts the tracing on Enviar only, which is why Terminar later reports no
		// follow-ups.
		TransitionTracingDTO onSend = new TransitionTracingDTO();
		onSend.getId().setCompanyId(COMPANY);
		onSend.getId().setTransitionId(send);
		onSend.getId().setTracingId(90020L);
		onSend.setStatus("ACT");
		onSend.setRegisterUserId("WFADMIN");
		save(onSend);
	}

	/** A case sent by TRCANA to TRCBETO with the tracing data key: TRCBETO's work item, with its transition. */
	private static WorkItemDTO tracedWorkItem() throws WorkflowException {
		IProcessContext context = open("TRCANA", start("TRCMAIN", "TRCANA").getCurrentWorkItem());
		// Enviar needs a chosen user; TRCBETO becomes the owner of the traced work item and so of
		// its follow-ups.
		context.setChooseUserId("TRCBETO");
		DataKeyStructureDTO data = data();
		// The data key carries the tracing id of the definition saved in setup.
		data.add(WorkflowDataKeyLabel.TRACING_VALUE, TRACING_DEFINITION.getId().getTracingId(), Boolean.FALSE, Boolean.FALSE);
		engine().transExecute(context, null, "Enviar", data, null, null);
		WorkItemDTO template = new WorkItemDTO();
		template.getId().setCompanyId(COMPANY);
		template.getId().setWorkItemId(context.getCurrentWorkItem().getId().getWorkItemId());
		template.setTransition(new TransitionDTO());
		// Re-reads the new work item through the worklist service by company and work item id, and
		// returns the first match.
		return WORKLIST.findWorkItem(template).iterator().next();
	}

	/** The open follow-up among the tracings of the work item, or null. */
	private static WorkItemDTO openFollowUp(Collection<WorkItemVO> tracings) {
		// Picks the first follow-up without an end date in iteration order; returns null once
		// every follow-up is finished.
		return tracings.stream().map(WorkItemVO::getWorkItemDTO).filter(t -> t.getActivityEndDate() == null).findFirst().orElse(null);
	}

	/** TRCBETO registers the progress on the open follow-up (transExecuteTracingFlow). */
	private static void register(WorkItemDTO traced, long percentage, DataKeyStructureDTO data) throws WorkflowException {
		// Needs an open follow-up: the context is opened on it as TRCBETO, and the tracing id and
		// percentage are added before the call.
		IProcessContext context = open("TRCBETO", openFollowUp(TRACING.findTracingsWorkItem(COMPANY, traced.getId().getWorkItemId())));
		context.setTracingId(TRACING_DEFINITION.getId().getTracingId());
		// The percentage is passed twice: as a data key under the configured label and as the last
		// argument.
		data.add(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.etiqueta.porcentaje.avance"), percentage, Boolean.FALSE, Boolean.TRUE);
		TRACING.transExecuteTracingFlow(context, traced, data, percentage);
	}

	private static FileInformationDto file(String name, String text) {
		FileInformationDto file = new FileInformationDto();
		((FileInformationDtoId) file.getId()).setCompanyId(COMPANY);
		file.setName(name);
		file.setStatus("ACT");
		DataFileDto content = new DataFileDto();
		((DataFileDtoId) content.getId()).setCompanyId(COMPANY);
		// Text is encoded as UTF-8, and the test decodes it with the same charset when it reads
		// attachments back.
		content.setFileContent(text.getBytes(StandardCharsets.UTF_8));
		file.setDataFileCol(new ArrayList<DataFileDto>(Collections.singletonList(content)));
		return file;
	}

	@Test
	public void followUpsRunUntilTheWorkIsDone() throws Exception {
		// Baseline taken first, because other tests in this class also leave follow-ups for
		// TRCBETO.
		int due = WORKLIST2.findCountDailyTracingsForUser("TRCBETO");
		WorkItemDTO traced = tracedWorkItem();
		Collection<WorkItemVO> tracings = TRACING.findTracingsWorkItem(COMPANY, traced.getId().getWorkItemId());
		assertEquals(2, tracings.size());
		WorkItemDTO first = openFollowUp(tracings);
		assertEquals(WorkflowMessages.getLong("ec.com.smx.workflow.id.flujo.seguimiento"), first.getFlowId());
		// due one frequency and a tenth later, so today
		assertEquals(due + 1, WORKLIST2.findCountDailyTracingsForUser("TRCBETO"));
		assertTrue(WORKLIST2.findDailyTracingsForUser("TRCBETO").contains(traced.getProcessCode()));

		// The argument is an int sized to the number of keys added; its meaning is not checked
		// here.
		DataKeyStructureDTO data = new DataKeyStructureDTO(3);
		data.add("Comentario", file("nota.txt", "Mitad del trabajo"), Boolean.FALSE, Boolean.FALSE);
		data.add("Adjuntos", "2", Boolean.FALSE, Boolean.FALSE, Arrays.asList(file("a.txt", "A"), file("b.txt", "B")));
		register(traced, 40L, data);
		tracings = TRACING.findTracingsWorkItem(COMPANY, traced.getId().getWorkItemId());
		WorkItemDTO second = openFollowUp(tracings);
		assertNotEquals(first.getId().getWorkItemId(), second.getId().getWorkItemId());
		// The percentage is returned as a string, so "40" is compared as text.
		WorkItemVO registered = tracings.stream().filter(t -> "40".equals(t.getTracingPercentage())).findFirst().get();
		assertEquals("Mitad del trabajo", registered.getTracingComment());
		assertEquals(2, registered.getTracingAtachments().size());
		DataKeyValueDTO attachments = registered.getWorkItemDTO().getDataKeyValuesMap().get("Adjuntos");
		Collection<DataKeyValueFileInformationDTO> files = TRACING.findTextAndAttachments(attachments, COMPANY);
		assertEquals(2, files.size());
		assertEquals("A", new String(files.stream().filter(f -> "a.txt".equals(f.getFileInformation().getName())).findFirst().get()
				.getFileInformation().getDataFileCol().iterator().next().getFileContent(), StandardCharsets.UTF_8));

		// Reaching 100 finishes the flow: there is no open follow-up afterwards, and the daily
		// count drops back to the baseline.
		register(traced, 100L, new DataKeyStructureDTO(1));
		tracings = TRACING.findTracingsWorkItem(COMPANY, traced.getId().getWorkItemId());
		assertNull(openFollowUp(tracings));
		assertTrue(tracings.stream().anyMatch(t -> "100".equals(t.getTracingPercentage())));
		assertEquals(due, WORKLIST2.findCountDailyTracingsForUser("TRCBETO"));
		Collection<String> daily = WORKLIST2.findDailyTracingsForUser("TRCBETO");
		// The daily list may come back null when nothing is due, so both outcomes pass.
		assertTrue(daily == null || !daily.contains(traced.getProcessCode()));
	}

	@Test
	public void tracingConfigurationAndProgressRows() throws Exception {
		assertTrue(WORKLIST.transitionHasTracing(send));
		assertFalse(WORKLIST.transitionHasTracing(finish));
		assertTrue(WORKLIST.transitionsHasTracing(Arrays.asList(send, finish)));
		assertFalse(WORKLIST.transitionsHasTracing(Arrays.asList(finish)));
		// time / frequency - 1
		assertEquals(2, TRACING.findNumeroSeguimientos(COMPANY, send));
		assertEquals(0, TRACING.findNumeroSeguimientos(COMPANY, finish));
		for (TransitionDTO transition : TRACING.findNumeroSeguimientos(COMPANY, Arrays.asList(send, finish))) {
			// The list variant returns one transition per id with its count under the dynamic
			// property "numero".
			assertEquals(transition.getId().getTransitionId().equals(send) ? 2 : 0, transition.getDynamicProperty("numero"));
		}

		WorkItemDTO traced = tracedWorkItem();
		register(traced, 40L, new DataKeyStructureDTO(1));
		// Registering 40 % first guarantees that progress rows exist; each row must point back to
		// the traced case, its work item and the main flow.
		Collection<TracingFeedRateDTO> rows = WORKLIST.findTracingsToCalculate(traced.getProcessCode(), null);
		assertTrue(rows.size() > 2);
		for (TracingFeedRateDTO row : rows) {
			assertEquals(traced.getProcessCode(), row.getTracingProcessCode());
			assertEquals(traced.getId().getWorkItemId(), row.getTracingWorkItem());
			assertEquals(main.getId().getFlowId(), row.getTracingFlowId());
		}
		// Filtering by the main flow keeps every row, while an unknown flow id returns none.
		assertEquals(rows.size(), WORKLIST.findTracingsToCalculate(traced.getProcessCode(), main.getId().getFlowId()).size());
		assertTrue(WORKLIST.findTracingsToCalculate(traced.getProcessCode(), -1L).isEmpty());
	}

	@Test
	public void mistakesChangeNothing() throws Exception {
		WorkItemDTO traced = tracedWorkItem();
		WorkItemDTO first = openFollowUp(TRACING.findTracingsWorkItem(COMPANY, traced.getId().getWorkItemId()));
		// no main work item: nothing is registered
		TRACING.transExecuteTracingFlow(open("TRCBETO", first), null, new DataKeyStructureDTO(1), 40L);
		assertEquals(first.getId().getWorkItemId(), openFollowUp(TRACING.findTracingsWorkItem(COMPANY, traced.getId().getWorkItemId())).getId().getWorkItemId());
		// a work item nobody follows up, a user with no follow-ups, no process code
		assertNull(TRACING.findTracingsWorkItem(COMPANY, -1L));
		assertEquals(0, WORKLIST2.findCountDailyTracingsForUser("TRCANA"));
		assertNull(WORKLIST2.findDailyTracingsForUser("TRCANA"));
		assertTrue(WORKLIST.findTracingsToCalculate(null, null).isEmpty());
	}
}
