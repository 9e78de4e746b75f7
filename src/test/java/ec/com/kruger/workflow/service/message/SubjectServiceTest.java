/*
 * Tests the workflow message and administrator services against a live store, using the factory's
 * service instances. The static helpers build subjects, persist configurations and wire
 * configuration details to a parent. They run in a fixed order: a subject and a configuration must
 * be persisted before a detail can copy their generated ids, and a parent detail must be created
 * before its children. Each test then checks lookups, paging, duplicate rejection, parent-child
 * trees and the caching of trees in a process context.
 */
package ec.com.kruger.workflow.service.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.hibernate.criterion.Order;
import org.junit.Test;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.SubjectConfigurationDetailStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.BlogSubjectDTO;
import ec.com.kruger.workflow.dto.BlogSubjectFileInformationDTO;
import ec.com.kruger.workflow.dto.CatalogTypeDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO.RelationCodeType;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.service.administrator.IWorkflowAdministratorService;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

/**
 * Subjects (asuntos) and their configuration trees, through the message service and the
 * administrator service.
 */
public class SubjectServiceTest {

	/**
	 * Company id written into every id built by the helpers and passed to every company-scoped
	 * query.
	 */
	static final Integer COMPANY = 1;

	/**
	 * Builds an unsaved subject under COMPANY with the fixed characterize name "SST", which the
	 * search in the first test filters on.
	 */
	static SubjectDTO subject(String relationCode, String name) {
		SubjectDTO subject = new SubjectDTO();
		subject.getId().setCompanyId(COMPANY);
		subject.setRelationCode(relationCode);
		subject.setName(name);
		subject.setCharacterizeName("SST");
		subject.setStatus("ACT");
		return subject;
	}

	/**
	 * Persists the configuration as well as building it, and fails the test at once if the create
	 * returns false. Its generated id is read later by detail().
	 */
	static SubjectConfigurationDTO configuration(String relationCode) throws WorkflowException {
		SubjectConfigurationDTO configuration = new SubjectConfigurationDTO();
		configuration.getId().setCompanyId(COMPANY);
		configuration.setRelationCode(relationCode);
		configuration.setName(relationCode);
		configuration.setStatus("ACT");
		assertTrue(WorkflowFactory.getWorkflowMessageService().transCreateSubjectConfiguration(configuration));
		return configuration;
	}

	/**
	 * Copies generated ids rather than object references, so the configuration, the subject and
	 * any parent must already be persisted or the detail gets null ids.
	 */
	static SubjectConfigurationDetailDTO detail(SubjectConfigurationDTO configuration, SubjectDTO subject, SubjectConfigurationDetailDTO parent) {
		SubjectConfigurationDetailDTO detail = new SubjectConfigurationDetailDTO();
		detail.getId().setCompanyId(COMPANY);
		detail.setSubjectConfigurationId(configuration.getId().getSubjectConfigurationId());
		detail.setSubjectId(subject.getId().getSubjectId());
		// A null parent makes the detail a tree root; otherwise the parent's id must already be
		// assigned.
		detail.setConfigurationDetailParentId(parent == null ? null : parent.getId().getSubjectConfigurationDetailId());
		detail.setStatus("ACT");
		// Roots get order 1 and every child gets order 2, so siblings under one parent share the
		// same order value.
		detail.setOrder(parent == null ? 1L : 2L);
		return detail;
	}

	@Test
	public void messageServiceCreatesFindsAndTreesSubjects() throws Exception {
		IWorkflowMessageService service = WorkflowFactory.getWorkflowMessageService();
		SubjectDTO buy = subject("SST_BUY", "Compras");
		SubjectDTO sell = subject("SST_SELL", "Ventas");
		assertTrue(service.transCreateSubject(buy));
		assertTrue(service.transCreateSubject(sell));
		// The relation code SST_BUY is already used by buy, so the create is expected to return
		// false instead of throwing.
		assertFalse("relation code taken", service.transCreateSubject(subject("SST_BUY", "Otra")));
		SubjectDTO store = subject("SST_STORE", "Bodega");
		// The registering call is expected to fill in the register date on the DTO it is given.
		service.transRegistrarSubject(store);
		assertNotNull(store.getRegisterDate());

		SubjectDTO template = new SubjectDTO();
		template.setCharacterizeName("SST");
		// Only the characterize name is set, so the expected count of three holds only if no other
		// "SST" subjects exist when this test runs.
		assertEquals(3, service.findSubject(template).size());
		assertEquals(Long.valueOf(3), service.countSubjectsBySimpleCriteria(template));
		template.setFirstResult(0);
		// With first result 0 and max results 2, the page holds two of the three matches.
		template.setMaxResults(2);
		assertEquals(2, service.findPagedSubject(template).size());
		assertTrue(service.findDistinctSubjectCharacterizeName().contains("SST"));

		SubjectConfigurationDTO configuration = configuration("SST_CONF");
		SubjectConfigurationDetailDTO root = detail(configuration, buy, null);
		assertTrue(service.transCreateSubjectConfigurationDetail(root));
		SubjectConfigurationDetailDTO child = detail(configuration, sell, root);
		// Both children point at root's id, which the create on the line before assigned.
		service.transCreateSubjectConfigurationDetails(Arrays.asList(child, detail(configuration, store, root)));

		Collection<SubjectConfigurationDetailDTO> tree = service.findSubjectConfigurationDetailTree(COMPANY, null,
				SubjectConfigurationDetailStatus.ACTIVE, new String[] {"SST_CONF"}, false);
		assertEquals(1, tree.size());
		assertEquals(root.getId().getSubjectConfigurationDetailId(), tree.iterator().next().getId().getSubjectConfigurationDetailId());
		assertEquals(2, tree.iterator().next().getSubjectsChilds().size());
		// The complete name puts the detail's own subject first and then its parents, each as
		// characterize name, colon and name, joined by " / ".
		assertEquals("SST: Ventas / SST: Compras", service.findSubjectWhitParentsById(child.getId(), false).getSubjectCompleteName());
		SubjectConfigurationDTO byCode = new SubjectConfigurationDTO();
		byCode.setRelationCode("SST_CONF");
		assertEquals(1, service.findSubjectConfiguration(byCode).size());
		// With the flag set to true, each configuration found is expected to carry its list of
		// details, which here is the single root.
		assertEquals(1, service.findSubjectConfigurationWithDetails(byCode, true).iterator().next().getSubjectConfigurationDetails().size());
	}

	@Test
	public void subjectRulesRejectTakenCodesMissingParentsAndMissingIds() throws Exception {
		IWorkflowMessageService service = WorkflowFactory.getWorkflowMessageService();
		SubjectDTO first = subject("SST_R1", "Primero");
		SubjectDTO second = subject("SST_R2", "Segundo");
		service.transCreateSubject(first);
		service.transCreateSubject(second);
		second.setRelationCode("SST_R1");
		// second already exists, so this call updates it. Moving it onto SST_R1, which first
		// holds, is expected to be refused with false.
		assertFalse("update to a taken relation code", service.transCreateSubject(second));
		second.setRelationCode("SST_R2");
		second.setName("Segundo bis");
		// Restoring its own code lets the same call succeed as an update, and the changed name can
		// be read back below.
		assertTrue(service.transCreateSubject(second));
		SubjectDTO template = new SubjectDTO();
		template.setRelationCode("SST_R2");
		assertEquals("Segundo bis", service.findSubject(template).iterator().next().getName());
		assertTrue(service.existeSubjectRelactionCode("SST_R1"));
		assertFalse(service.existeSubjectRelactionCode("SST_NONE"));

		configuration("SST_RC");
		SubjectConfigurationDTO taken = new SubjectConfigurationDTO();
		taken.getId().setCompanyId(COMPANY);
		taken.setRelationCode("SST_RC");
		assertFalse("relation code taken", service.transCreateSubjectConfiguration(taken));
		taken.setRelationCode("SST_RC2");
		// No configuration has id -1, so the parent check is expected to refuse the create.
		taken.setConfigurationParentId(-1L);
		assertFalse("parent missing", service.transCreateSubjectConfiguration(taken));

		SubjectConfigurationDetailDTO missing = new SubjectConfigurationDetailDTO();
		missing.getId().setCompanyId(COMPANY);
		// Id -1 matches no detail, so the lookup returns null and the update path returns false.
		missing.getId().setSubjectConfigurationDetailId(-1L);
		assertNull(service.findSubjectWhitParentsById(missing.getId(), false));
		assertFalse("no detail to update", service.transCreateSubjectConfigurationDetail(missing));
		try {
			// A detail without an id is expected to fail inside the search; the resulting
			// NullPointerException comes back wrapped as the cause of a WorkflowException.
			service.findSubjectConfigurationDetail(new SubjectConfigurationDetailDTO(), false);
			fail("the detail search needs the id");
		} catch (WorkflowException e) {
			assertTrue(e.getCause() instanceof NullPointerException);
		}
		try {
			// Passing neither a flow id nor relation codes is expected to be rejected with a
			// WorkflowException whose message names the missing codes.
			service.findCurrentSubjectConfigurationsByRelationCode(COMPANY, null, null, false, null);
			fail("relation codes are required");
		} catch (WorkflowException e) {
			assertTrue(e.getMessage().contains("los codigos de relacion no pueden ser nulos"));
		}
	}

	@Test
	public void treeFollowsTheFlowConfigurationsAndIsKeptInTheProcessContext() throws Exception {
		IWorkflowMessageService service = WorkflowFactory.getWorkflowMessageService();
		SubjectDTO subject = subject("SST_FLOW", "Flujo");
		service.transCreateSubject(subject);
		SubjectConfigurationDTO ofFlow = configuration("SST_FA");
		SubjectConfigurationDTO other = configuration("SST_FB");
		SubjectConfigurationDetailDTO rootOfFlow = detail(ofFlow, subject, null);
		SubjectConfigurationDetailDTO rootOfOther = detail(other, subject, null);
		// Both configurations get a root for the same subject, so only the flow link tells them
		// apart.
		service.transCreateSubjectConfigurationDetails(Arrays.asList(rootOfFlow, rootOfOther));
		// the link of a flow to its subject configurations is administrator data (no service writes it)
		MailServiceTest.sql("INSERT INTO KWGENTSUBCONFLO (COMPANYID, FLOWID, SUBJECTCONFIGURATIONID, STATUS) VALUES (?1, ?2, ?3, 'ACT')",
				COMPANY, 660001L, ofFlow.getId().getSubjectConfigurationId());

		// With an empty array of relation codes, the flow id alone picks the configurations. Only
		// SST_FA is linked to flow 660001, so its root is the only one returned.
		Collection<SubjectConfigurationDetailDTO> tree = service.findCurrentSubjectConfigurationsByRelationCode(COMPANY, 660001L, new String[0], false, null);
		assertEquals(1, tree.size());
		assertEquals(rootOfFlow.getId().getSubjectConfigurationDetailId(), tree.iterator().next().getId().getSubjectConfigurationDetailId());

		FlowDTO flow = new FlowDTO();
		flow.getId().setCompanyId(COMPANY);
		flow.getId().setFlowId(660001L);
		IProcessContext context = WorkflowFactory.getProcessContext();
		context.setCurrentFlow(flow);
		tree = service.findCurrentSubjectConfigurationsByFlow(context, false);
		assertEquals(rootOfFlow.getId().getSubjectConfigurationDetailId(), tree.iterator().next().getId().getSubjectConfigurationDetailId());
		// The tree found by flow is stored in the context, and the next call on the same context
		// is expected to return that same instance.
		assertSame(tree, service.findCurrentSubjectConfigurationDetails(context, false));

		// A new context is taken so that the tree cached above is not reused. The subject relation
		// code SST_FB then selects the other configuration.
		context = WorkflowFactory.getProcessContext();
		context.setCurrentFlow(flow);
		context.setRelationCodes(Collections.singletonMap(RelationCodeType.SUBJECT_RELATION_CODE, "SST_FB"));
		assertEquals(rootOfOther.getId().getSubjectConfigurationDetailId(), service.findCurrentSubjectConfigurationDetails(context, false).iterator().next().getId().getSubjectConfigurationDetailId());
		SubjectConfigurationDetailDTO cached = service.findSubjectConfigurationDetail(context, rootOfOther.getId().getSubjectConfigurationDetailId(), false);
		assertEquals("SST: Flujo", cached.getSubjectCompleteName());
		// A second lookup by the same id on the same context is expected to return the same
		// object, not a fresh copy.
		assertSame(cached, service.findSubjectConfigurationDetail(context, rootOfOther.getId().getSubjectConfigurationDetailId(), false));
	}

	@Test
	public void administratorKeepsSubjectBlogFilesAndBuildsConfigurationTrees() throws Exception {
		IWorkflowAdministratorService admin = WorkflowFactory.getWorkflowAdministratorService();
		SubjectDTO manual = subject("SST_MANUAL", "Manual");
		SubjectDTO guide = subject("SST_GUIDE", "Guia");
		for (SubjectDTO subject : Arrays.asList(manual, guide)) {
			// Company ids are cleared here because the administrator service receives the company
			// as its own parameter.
			subject.getId().setCompanyId(null);
			subject.setCharacterizeName("SSTADM");
		}
		BlogSubjectDTO blog = new BlogSubjectDTO();
		blog.setContent("Como usar el manual");
		manual.setBlogs(new LinkedHashSet<BlogSubjectDTO>(Collections.singleton(blog)));
		BlogSubjectFileInformationDTO file = new BlogSubjectFileInformationDTO();
		file.setFileInformation(new FileInformationDto());
		file.getFileInformation().getId().setCompanyId(COMPANY);
		file.getFileInformation().setName("manual.pdf");
		// The file list is passed in the fourth position for the manual, and the guide is created
		// with no files at all.
		admin.transCreateUpdateSubject(manual, COMPANY, "SSTUSER", Collections.singletonList(file), null);
		admin.transCreateUpdateSubject(guide, COMPANY, "SSTUSER", null, null);

		Collection<Long> ids = Arrays.asList(manual.getId().getSubjectId(), guide.getId().getSubjectId());
		// Both ids are filled in by the creates above. With the last flag TRUE, the results are
		// expected to carry blogs together with their file information.
		Collection<SubjectDTO> found = admin.findSubjectsByStatus(COMPANY, "ACT", ids, Boolean.TRUE);
		assertEquals(2, found.size());
		for (SubjectDTO subject : found) {
			if (subject.getId().getSubjectId().equals(manual.getId().getSubjectId())) {
				assertEquals("manual.pdf", subject.getBlogs().iterator().next().getBlogsSubjectFileInformation().iterator().next().getFileInformation().getName());
			}
		}

		SubjectDTO pageTemplate = new SubjectDTO();
		// countAgain asks for the total, so getCountResults reports all matches rather than just
		// the page size.
		pageTemplate.setCountAgain(Boolean.TRUE);
		SearchResultDTO<SubjectDTO> page = admin.findPaginatedSubjects(pageTemplate, Collections.singletonMap("characterizeName", "SSTADM"),
				Order.asc("name"), 0, 1, null);
		assertEquals(Long.valueOf(2), page.getCountResults());
		assertEquals("Guia", page.getResults().iterator().next().getName());

		// The same file is now passed in the last position, and afterwards the blog is expected to
		// have no file information left.
		admin.transCreateUpdateSubject(manual, COMPANY, "SSTUSER", null, Collections.singletonList(file));
		for (SubjectDTO subject : admin.findSubjectsByStatus(COMPANY, "ACT", ids, Boolean.TRUE)) {
			if (subject.getId().getSubjectId().equals(manual.getId().getSubjectId())) {
				assertNull("deleted file", subject.getBlogs().iterator().next().getBlogsSubjectFileInformation());
			}
		}

		CatalogTypeDTO groups = new CatalogTypeDTO();
		groups.getId().setCompanyId(COMPANY);
		groups.setRelationCode("SSTGRUPOS");
		admin.transCreateCatalogType(groups);
		CatalogValueDTO group = new CatalogValueDTO();
		group.getId().setCompanyId(COMPANY);
		// Reads the id that transCreateCatalogType assigned to groups; the value's id is then read
		// in turn for the configuration's group.
		group.setCatalogTypeId(groups.getId().getCatalogTypeId());
		group.setName("Documentos");
		group.setOrder(1L);
		admin.transCreateCatalogValue(group);

		// The configuration is unsaved and has no company id; the service call below receives
		// COMPANY and persists it together with its details.
		SubjectConfigurationDTO configuration = new SubjectConfigurationDTO();
		configuration.setName("SST_ADMCONF");
		configuration.setRelationCode("SST_ADMCONF");
		configuration.setSubjectGroupValueId(group.getId().getCatalogValueId());
		SubjectConfigurationDetailDTO root = new SubjectConfigurationDetailDTO();
		root.setSubject(manual);
		root.setStatus("ACT");
		root.setLevel(1);
		SubjectConfigurationDetailDTO child = new SubjectConfigurationDetailDTO();
		child.setSubject(guide);
		child.setStatus("ACT");
		child.setLevel(2);
		// The child points at the root object rather than its id, because neither detail has an id
		// before this call.
		child.setSubjectDetailParent(root);
		admin.transCreateSubjectConfigurationDetail(COMPANY, "SSTUSER", Arrays.asList(root, child), configuration, null, null);

		Collection<Long> configurationIds = Collections.singletonList(configuration.getId().getSubjectConfigurationId());
		// Only the root comes back at the top level, with the guide nested as its child and the
		// manual's blog still attached.
		Collection<SubjectConfigurationDetailDTO> tree = admin.findSubjectConfigurationDetails(COMPANY, configurationIds, null);
		assertEquals(1, tree.size());
		assertEquals(manual.getId().getSubjectId(), tree.iterator().next().getSubjectId());
		assertEquals(guide.getId().getSubjectId(), tree.iterator().next().getSubjectsChilds().iterator().next().getSubjectId());
		assertEquals(1, tree.iterator().next().getSubject().getBlogs().size());
		Collection<SubjectConfigurationDTO> configurations = admin.findParentSubjectConfiguration(COMPANY, null, configurationIds, Boolean.TRUE);
		// With the last flag TRUE, the configuration is expected to expose the catalog value set
		// through setSubjectGroupValueId as its group type.
		assertEquals("Documentos", configurations.iterator().next().getSubjectGroupType().getName());
	}
}
