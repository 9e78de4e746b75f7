package ec.com.kruger.workflow.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.kruger.workflow.WorkflowTestSupport;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.integration.dto.WorkflowConnection;
import ec.com.kruger.workflow.integration.service.IWorkflowIntegrationService;
import ec.com.smx.framework.common.util.dto.MethodInformation;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.multicompany.dto.SystemDto;
import ec.com.smx.framework.security.dto.UserDto;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;

/**
 * J28: connections that open the workflow from another application (and back), and external
 * methods run by name.
 */
public class WorkflowIntegrationServiceTest {

	private final IWorkflowIntegrationService integration = WorkflowFactory.getWorkflowIntegrationService();

	/** A system of another application, registered in the security framework (SMXSISTEMA). */
	private static void system(String systemId, String target) {
		SessionFactory sessionFactory = WorkflowFactory.FACTORY.getBean(SessionFactory.class);
		try (Session session = sessionFactory.openSession()) {
			if (session.get(SystemDto.class, systemId) == null) {
				SystemDto system = new SystemDto();
				system.setSystemId(systemId);
				system.setSystemName(systemId);
				system.setSystemTarget(target);
				session.beginTransaction();
				session.save(system);
				session.getTransaction().commit();
			}
		}
	}

	/** The request parameters a browser sends when it follows the connection's URL. */
	private static Map<String, String[]> request(String url) throws Exception {
		Map<String, String[]> parameters = new HashMap<String, String[]>();
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] nameValue = pair.split("=");
			parameters.put(URLDecoder.decode(nameValue[0], "UTF-8"), new String[] {URLDecoder.decode(nameValue[1], "UTF-8")});
		}
		return parameters;
	}

	@Test
	public void connectionToTheWorkflowAndBackCarriesTheCall() throws Exception {
		system("E8RRHH", "http://rrhh.local/evaluaciones.do");
		WorkflowConnection toWorkflow = integration.transBuildWorkflowConnection(WorkflowTestSupport.COMPANY, "E8RRHH", WorkflowTestSupport.SYSTEM,
				"EV-1", "Evaluacion", "Evaluacion anual", "E8Evaluacion", "tk1", "http://rrhh.local/volver.do", "abrir", "anio=2024", "D");
		WorkflowConnection toApplication = integration.transBuildWorkflowConnection(WorkflowTestSupport.COMPANY, WorkflowTestSupport.SYSTEM, "E8RRHH",
				"EV-2", "Evaluacion", null, null, "tk2", "http://localhost/workflow/volver", null, null, null);
		assertTrue(toWorkflow.getUrlTo(), toWorkflow.getUrlTo().startsWith("http://localhost/workflow?"));
		assertTrue(toApplication.getUrlTo(), toApplication.getUrlTo().startsWith("http://rrhh.local/evaluaciones.do?"));

		UserDto user = WorkflowTestSupport.user("E8INTUSR");
		WorkflowConnection received = integration.rebuildWorkflowConnection(user, request(toWorkflow.getUrlTo()));
		assertEquals(Integer.valueOf(1), received.getCompanyId());
		assertEquals("E8RRHH", received.getSystemIdFrom());
		assertEquals("EV-1", received.getUniqueEntityCode());
		assertEquals("Evaluacion anual", received.getUniqueEntityDescription());
		assertEquals("tk1", received.getToken());
		assertEquals("http://rrhh.local/volver.do", received.getUrlFrom());
		assertEquals("abrir", received.getAction());
		assertEquals("anio=2024", received.getCodeParameters());
		assertEquals(Boolean.TRUE, received.getObtainNotFinalizedWorkItems());
		assertSame(user, received.getUserDto());
		WorkflowConnection back = integration.rebuildWorkflowConnection(request(toApplication.getUrlTo()));
		assertEquals("EV-2", back.getUniqueEntityCode());
		assertNull(back.getAction());
		assertNull(back.getUserDto());
	}

	@Test
	public void connectionErrors() throws Exception {
		try {
			integration.transBuildWorkflowConnection(1, "E8RRHH", "E8NOSYS", "EV-3", null, null, null, "tk", null, null, null, null);
			fail("unknown target system");
		} catch (WorkflowException e) {
			assertTrue(e.getCause() instanceof WorkflowException);
		}
		for (Map<String, String[]> parameters : new Map[] {null, new HashMap<String, String[]>()}) {
			try {
				integration.rebuildWorkflowConnection(parameters);
				fail("no request parameters");
			} catch (WorkflowException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("RUNTIME"));
			}
		}
	}

	/** A bean of another application. */
	public static class Tarifario {
		public Long total(Long precio, Integer cantidad) {
			return precio * cantidad;
		}
	}

	@Test
	public void externalMethodRunsOnTheNamedBean() throws Exception {
		MethodInformation method = new MethodInformation();
		method.setClassName(Tarifario.class.getName());
		method.setMethodName("total");
		method.setParameterTypes(new Class<?>[] {Long.class, Integer.class});
		method.setParameterValues(new Object[] {25L, 3});
		assertEquals(75L, WorkflowFactory.getWorkflowExternalMethodService().executeExternalMethod(method));
		method.setMethodName("totalConIva");
		try {
			WorkflowFactory.getWorkflowExternalMethodService().executeExternalMethod(method);
			fail("unknown method");
		} catch (FrameworkException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
	}
}
