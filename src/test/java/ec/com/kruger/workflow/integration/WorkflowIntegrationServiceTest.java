/*
 * Checks the workflow integration service against a shared fixture: a target system for the other
 * application, and a four-activity flow whose two middle views are configured in different places.
 * Connections are built with the service and turned into the parameter map a browser would send by
 * parsing their URLs. They are then rebuilt from that map, so each check compares what goes out
 * with what comes back. The class setup must run first, and the flow id it captures is reused by
 * the work item test. A last test runs a method on a nested bean, looked up by class and method
 * name.
 */
package ec.com.kruger.workflow.integration;

import static ec.com.kruger.workflow.WorkflowTestSupport.COMPANY;
import static ec.com.kruger.workflow.WorkflowTestSupport.SYSTEM;
import static ec.com.kruger.workflow.WorkflowTestSupport.activities;
import static ec.com.kruger.workflow.WorkflowTestSupport.admin;
import static ec.com.kruger.workflow.WorkflowTestSupport.execute;
import static ec.com.kruger.workflow.WorkflowTestSupport.flow;
import static ec.com.kruger.workflow.WorkflowTestSupport.group;
import static ec.com.kruger.workflow.WorkflowTestSupport.hierarchy;
import static ec.com.kruger.workflow.WorkflowTestSupport.link;
import static ec.com.kruger.workflow.WorkflowTestSupport.participant;
import static ec.com.kruger.workflow.WorkflowTestSupport.save;
import static ec.com.kruger.workflow.WorkflowTestSupport.start;
import static ec.com.kruger.workflow.WorkflowTestSupport.transition;
import static ec.com.kruger.workflow.WorkflowTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.integration.dto.WorkflowConnection;
import ec.com.kruger.workflow.integration.service.IWorkflowIntegrationService;
import ec.com.smx.framework.common.util.dto.MethodInformation;
import ec.com.smx.framework.multicompany.dto.SystemDto;
import ec.com.smx.framework.security.dto.UserDto;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connections that open the workflow from another application (and back) or one of its work
 * items, and external methods run by name.
 */
public class WorkflowIntegrationServiceTest {

	private final IWorkflowIntegrationService integration = WorkflowFactory.getWorkflowIntegrationService();
	/**
	 * Set by the class setup and read by the work item test, which passes it to each connection
	 * and expects it back; null until the setup has run.
	 */
	private static Long flowId;

	/**
	 * The other application's system (SISTEMA) and a flow Inicio -> Revisar -> Aprobar -> Fin
	 * whose view of Revisar is named on the transition that leads to it, of Aprobar on the activity.
	 */
	@BeforeClass
	public static void defineSystemAndFlow() throws Exception {
		// Connections towards this system must have a URL starting with the target saved here, as
		// the first test asserts.
		SystemDto system = new SystemDto();
		system.setSystemId("E8RRHH");
		system.setSystemTarget("http://rrhh.local/evaluaciones.do");
		save(system);
		FlowDTO flow = flow("E8INTEG", 801L);
		List<ActivityDTO> activities = activities(flow, new long[] {101, 104, 104, 102}, "Inicio", "Revisar", "Aprobar", "Fin");
		// One hierarchy with a single group holding both participants is linked to every activity,
		// so E8IA and E8IB are participants everywhere in the flow.
		link(hierarchy("E8IJER", group("E8IGRP", participant("E8IA"), participant("E8IB"))), activities.toArray(new ActivityDTO[0]));
		// Kept because its view URL is set only after the transition has been saved.
		TransitionDTO toReview = transition(activities.get(0), activities.get(1), "Inicio", 301);
		transition(activities.get(1), activities.get(2), "Enviar", 304);
		transition(activities.get(2), activities.get(3), "Terminar", 301);
		toReview.setUrlViewController("http://localhost/workflow/revisar.do");
		// Only the changed transition is passed, with null in the other two positions; without
		// this second save the view of Revisar would not be configured.
		admin().transCreateUpdateDeleteTransitionsByFlow(null, Collections.singletonList(toReview), null, COMPANY);
		activities.get(2).setUrlViewController("http://localhost/workflow/aprobar.do");
		// Same for Aprobar, whose view URL lives on the activity, not on a transition.
		admin().transCreateUpdateDeleteActivitiesByFlow(null, Collections.singletonList(activities.get(2)), null, COMPANY);
		flowId = flow.getId().getFlowId();
	}

	/** The request parameters a browser sends when it follows the connection's URL. */
	private static Map<String, String[]> request(WorkflowConnection connection) throws Exception {
		Map<String, String[]> parameters = new HashMap<String, String[]>();
		String url = connection.getUrlTo();
		// Takes the text after the first '?', splits it on '&' and each pair on '=', then decodes
		// both sides as UTF-8; decoding after splitting keeps an encoded '=' or '&' inside a value
		// from breaking a pair. Each value is wrapped in a one-element array, as in a servlet
		// parameter map. A URL without '?' is parsed whole because indexOf gives -1. Every pair
		// must carry a non-empty value, since otherwise there is no second element.
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] nameValue = pair.split("=");
			parameters.put(URLDecoder.decode(nameValue[0], "UTF-8"), new String[] {URLDecoder.decode(nameValue[1], "UTF-8")});
		}
		return parameters;
	}

	/**
	 * Joins the call fields with '|' so that one assertEquals checks them all; a null field prints
	 * as "null", and the expected strings rely on that.
	 */
	private static String call(WorkflowConnection c) {
		return c.getCompanyId() + "|" + c.getSystemIdFrom() + "|" + c.getUniqueEntityCode() + "|" + c.getUniqueEntityDescription() + "|" + c.getToken()
				+ "|" + c.getUrlFrom() + "|" + c.getAction() + "|" + c.getCodeParameters() + "|" + c.getObtainNotFinalizedWorkItems();
	}

	@Test
	public void connectionToTheWorkflowAndBackCarriesTheCall() throws Exception {
		// From the other application towards the workflow; the return URL, action and code
		// parameters travel inside the URL and must come back from it.
		WorkflowConnection toWorkflow = integration.transBuildWorkflowConnection(COMPANY, "E8RRHH", SYSTEM,
				"EV-1", "Evaluacion", "Evaluacion anual", "E8Evaluacion", "tk1", "http://rrhh.local/volver.do", "abrir", "anio=2024", "D");
		// The reverse direction, with most optional arguments null.
		WorkflowConnection toApplication = integration.transBuildWorkflowConnection(COMPANY, SYSTEM, "E8RRHH",
				"EV-2", "Evaluacion", null, null, "tk2", "http://localhost/workflow/volver", null, null, null);
		assertTrue(toWorkflow.getUrlTo(), toWorkflow.getUrlTo().startsWith("http://localhost/workflow?"));
		assertTrue(toApplication.getUrlTo(), toApplication.getUrlTo().startsWith("http://rrhh.local/evaluaciones.do?"));

		UserDto user = user("E8INTUSR");
		// The user passed in is attached to the rebuilt connection as the very same instance.
		WorkflowConnection received = integration.rebuildWorkflowConnection(user, request(toWorkflow));
		// The expected string holds the unique entity description, Evaluacion anual, and true for
		// not-finalized work items, even though the last argument was D; the company reads as 1,
		// the value of COMPANY.
		assertEquals("1|E8RRHH|EV-1|Evaluacion anual|tk1|http://rrhh.local/volver.do|abrir|anio=2024|true", call(received));
		assertSame(user, received.getUserDto());
		// The overload without a user rebuilds the return call; the null description and action
		// print as null, and not-finalized work items still read true with a null last argument.
		assertEquals("1|WKF|EV-2|null|tk2|http://localhost/workflow/volver|null|null|true", call(integration.rebuildWorkflowConnection(request(toApplication))));

		try {
			// E8NOSYS has no saved system, so the build fails, and the catch checks that the cause
			// is itself a WorkflowException.
			integration.transBuildWorkflowConnection(COMPANY, "E8RRHH", "E8NOSYS", "EV-3", null, null, null, "tk", null, null, null, null);
			fail("unknown target system");
		} catch (WorkflowException e) {
			assertTrue(e.getCause() instanceof WorkflowException);
		}
		try {
			// An empty parameter map cannot be rebuilt; the message is expected to carry RUNTIME.
			integration.rebuildWorkflowConnection(new HashMap<String, String[]>());
			fail("no request parameters");
		} catch (WorkflowException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("RUNTIME"));
		}
	}

	@Test
	public void manageWorkItemConnectionOpensItsView() throws Exception {
		// review is the work item at Revisar right after the case starts.
		WorkItemDTO review = start("E8INTEG", "E8IA", "I-1").getCurrentWorkItem();
		String processCode = review.getProcessCode();
		// The id of the work item at Aprobar, created when Enviar hands the case to E8IB.
		Long approval = execute("E8IA", review, "Enviar", "E8IB").getCurrentWorkItem().getId().getWorkItemId();
		// Three overloads follow: without trailing flags, with one FALSE flag, and with two TRUE
		// flags. Each resolves the view of the work item's activity, taken from the transition
		// into it for Revisar and from the activity itself for Aprobar.
		WorkflowConnection toReview = integration.transBuildConnectionForManageWorkItem(COMPANY, "E8RRHH", "http://rrhh.local/volver.do", "tk", flowId,
				"E8INTEG", processCode, review.getId().getWorkItemId(), "I-1", "Solicitud", "Solicitud I-1", null, "W");
		WorkflowConnection toApproval = integration.transBuildConnectionForManageWorkItem(COMPANY, "E8RRHH", "http://rrhh.local/volver.do", "tk", flowId,
				"E8INTEG", processCode, approval, "I-1", "Solicitud", "Solicitud I-1", null, "W", Boolean.FALSE);
		WorkflowConnection historic = integration.transBuildConnectionForManageWorkItem(COMPANY, "E8RRHH", "http://rrhh.local/volver.do", "tk", flowId,
				"E8INTEG", processCode, approval, "I-1", "Solicitud", "Solicitud I-1", null, "W", Boolean.TRUE, Boolean.TRUE);
		assertTrue(toReview.getUrlTo(), toReview.getUrlTo().startsWith("http://localhost/workflow/revisar.do?"));
		assertTrue(toApproval.getUrlTo(), toApproval.getUrlTo().startsWith("http://localhost/workflow/aprobar.do?"));
		assertTrue(historic.getUrlTo(), historic.getUrlTo().startsWith("http://localhost/workflow/aprobar.do?"));

		WorkflowConnection received = integration.rebuildWorkflowConnection(request(toApproval));
		// The FALSE flag comes back as false for not-finalized work items and the historic flag
		// stays null, while the flow id, case code and work item id travel intact.
		assertEquals(flowId + "|" + processCode + "|" + approval + "|false|null", received.getFlowId() + "|" + received.getProcessCode() + "|"
				+ received.getWorkItemId() + "|" + received.getObtainNotFinalizedWorkItems() + "|" + received.getIsHistoric());
		// The overload without flags yields true for not-finalized work items, and the two-flag
		// overload marks the connection as historic.
		assertEquals(Boolean.TRUE, integration.rebuildWorkflowConnection(request(toReview)).getObtainNotFinalizedWorkItems());
		assertEquals(Boolean.TRUE, integration.rebuildWorkflowConnection(request(historic)).getIsHistoric());
		// once the case is finished and moved to the history, the view of its work item comes from there
		execute("E8IB", WorkflowFactory.getWorkItemService().findWorkItemByWorkItemId(COMPANY, approval), "Terminar", null);
		// Terminar ends the case, and the scheduler call moves the flow's finished cases to the
		// history. After that, the historic overload still finds Revisar's view for the old work
		// item, while the live overload below fails with NOT_CONFIGURED_URL_VIEW_CONTROLLER.
		WorkflowFactory.getWorkflowSchedulerService().transExecuteSendHistoryFlowsFinished(COMPANY, flowId, 0);
		assertTrue(integration.transBuildConnectionForManageWorkItem(COMPANY, "E8RRHH", null, "tk", flowId, "E8INTEG", processCode,
				review.getId().getWorkItemId(), null, null, null, null, "W", Boolean.TRUE, Boolean.TRUE).getUrlTo().startsWith("http://localhost/workflow/revisar.do?"));
		try {
			integration.transBuildConnectionForManageWorkItem(COMPANY, "E8RRHH", null, "tk", flowId, "E8INTEG", processCode,
					review.getId().getWorkItemId(), null, null, null, null, "W");
			fail("no such live work item, so no view");
		} catch (WorkflowException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NOT_CONFIGURED_URL_VIEW_CONTROLLER"));
		}
	}

	/** A bean of another application. */
	public static class Tarifario {
		/**
		 * Both arguments are unboxed for the product, so a null argument throws
		 * NullPointerException; the result is boxed back to Long.
		 */
		public Long total(Long precio, Integer cantidad) {
			return precio * cantidad;
		}
	}

	@Test
	public void externalMethodRunsOnTheNamedBean() throws Exception {
		// The parameter types given are exactly those that total declares, and the values give 25
		// * 3 = 75.
		MethodInformation method = new MethodInformation();
		method.setClassName(Tarifario.class.getName());
		method.setMethodName("total");
		method.setParameterTypes(new Class<?>[] {Long.class, Integer.class});
		method.setParameterValues(new Object[] {25L, 3});
		assertEquals(75L, WorkflowFactory.getWorkflowExternalMethodService().executeExternalMethod(method));
	}
}
