/*
 * Exercises the administrator and worklist services on configuration data, with each test building
 * its own WACJ-named records through small helpers, so the tests share only COMPANY and USER.
 * Catalog types, catalog values, workflow parameters and relation codes are created, changed in
 * batches and read back. Relation code details are saved through their hierarchy and read back as
 * type=value strings. Time values are built from milliseconds and compared unit by unit against
 * maps from units(), whose keys start at 601 for seconds. Authorized transition rows are written
 * directly through a Hibernate session by authorize() before the worklist service reads them.
 */
package ec.com.kruger.workflow.service.administrator;

import static ec.com.kruger.workflow.WorkflowTestSupport.COMPANY;
import static ec.com.kruger.workflow.WorkflowTestSupport.admin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.junit.Test;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.WorkflowTestSupport;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;
import ec.com.kruger.workflow.dto.CatalogTypeDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowTypeDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowValueDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.RelationCodeDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TimeValueDetailDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.kruger.workflow.service.worklist.IWorklistService;

/**
 * Catalogs, workflow parameters and relation codes; time limits, reassignment rules, activity
 * start dates and authorized transition dates.
 */
public class WorkflowAdministratorConfigurationJobsTest {

	/**
	 * Recorded as the acting user on every record these tests create or change.
	 */
	private static final String USER = "WACJ_ADMIN";

	private static CatalogTypeDTO catalogType(String relationCode) throws WorkflowException {
		CatalogTypeDTO type = new CatalogTypeDTO();
		type.getId().setCompanyId(COMPANY);
		type.setName(relationCode);
		type.setRelationCode(relationCode);
		type.setStatus("ACT");
		// Creation must succeed; callers then read the generated type id from the returned DTO, so
		// this call has to have filled it in.
		assertTrue(admin().transCreateCatalogType(type));
		return type;
	}

	/**
	 * Only builds the DTO, and nothing is saved until a create or batch call takes it. The order
	 * must be unique within the type, and the status decides whether active-only searches return
	 * the value.
	 */
	private static CatalogValueDTO value(CatalogTypeDTO type, String name, long order, String status) {
		CatalogValueDTO value = new CatalogValueDTO();
		value.getId().setCompanyId(COMPANY);
		value.setCatalogTypeId(type.getId().getCatalogTypeId());
		value.setName(name);
		value.setValue(name);
		value.setOrder(order);
		value.setStatus(status);
		return value;
	}

	/**
	 * Builds an active, unsaved parameter value tied to its type by id, so the type must be saved
	 * first.
	 */
	private static ParameterWorkflowValueDTO parameter(ParameterWorkflowTypeDTO type, String name, String value) {
		ParameterWorkflowValueDTO parameter = new ParameterWorkflowValueDTO();
		parameter.setParameterWorkflowTypeId(type.getId().getParameterWorkflowTypeId());
		parameter.setName(name);
		parameter.setValue(value);
		parameter.setStatus("ACT");
		parameter.setUserId(USER);
		return parameter;
	}

	private static DetailRelationCodeDTO detail(CatalogValueDTO type, String value) {
		DetailRelationCodeDTO detail = new DetailRelationCodeDTO();
		// The detail's type is the catalog value's id, so that value's name is what
		// relationCodeValues prints before '='.
		detail.setRelationCodeType(type.getId().getCatalogValueId());
		detail.setRelationCodeValue(value);
		return detail;
	}

	/** Saves the relation code with its details through the hierarchy it belongs to. */
	private static void relationCode(ParticipantHierarchyDTO hierarchy, RelationCodeDTO relationCode, DetailRelationCodeDTO... details)
			throws WorkflowException {
		// The given details replace whatever set the DTO held; the second test shows that passing
		// only some details of an existing relation code changes those and leaves the rest.
		relationCode.setDetailRelationCode(new HashSet<DetailRelationCodeDTO>(Arrays.asList(details)));
		// The relation code goes in the fourth argument, with the other data slots null and FALSE
		// as the flag; later lookups read the relation code id from the same DTO.
		admin().transCreateDataWorkflowHierarchy(COMPANY, hierarchy, USER, relationCode, null, null, null, null, Boolean.FALSE);
	}

	private static Set<String> relationCodeValues(RelationCodeDTO relationCode) throws WorkflowException {
		Set<String> values = new HashSet<String>();
		// Asks for active details only and renders each as name=value into a set, so comparisons
		// ignore order and inactive details drop out.
		for (DetailRelationCodeDTO detail : admin().findDetailRelationCodeByCab(relationCode.getId().getRelationCodeId(), COMPANY, "ACT")) {
			values.add(detail.getRelationCodeTypeId().getName() + "=" + detail.getRelationCodeValue());
		}
		return values;
	}

	/** Time unit value id to amount, of a time value built for the milliseconds. */
	private static Map<Long, Integer> built(long millis) throws WorkflowException {
		TimeValueDTO template = new TimeValueDTO();
		template.getId().setCompanyId(COMPANY);
		template.setTimeInMillis(millis);
		template.setUserId(USER);
		// Builds the time value, reloads it by id and checks that the stored length equals the
		// input before reading the units. A TreeMap keeps the keys in ascending unit order when a
		// failing assertion prints them.
		TimeValueDTO built = admin().transBuildTimeValueDTO(template);
		TimeValueDTO found = admin().findTimeValueByID(built.getId(), true);
		assertEquals(Long.valueOf(millis), found.getTimeInMillis());
		Map<Long, Integer> units = new TreeMap<Long, Integer>();
		for (TimeValueDetailDTO detail : found.getTimeValueDetails()) {
			units.put(detail.getId().getTimeUnitValueId(), detail.getValue());
		}
		return units;
	}

	/** Amounts from seconds (unit 601) upwards: seconds, minutes, hours, days, months. */
	private static Map<Long, Integer> units(Integer... amounts) {
		Map<Long, Integer> units = new TreeMap<Long, Integer>();
		for (int i = 0; i < amounts.length; i++) {
			// Key i is 601 + i, so units(17, 0, 2, 1) is {601=17, 602=0, 603=2, 604=1}: 17
			// seconds, 0 minutes, 2 hours and 1 day. Units left off are absent keys, not zeros,
			// and Map.equals tells the two apart.
			units.put(601L + i, amounts[i]);
		}
		return units;
	}

	@Test
	public void catalogsParametersAndRelationCodesAreKept() throws Exception {
		CatalogTypeDTO type = catalogType("WACJ_TIPO");
		CatalogTypeDTO again = new CatalogTypeDTO();
		again.getId().setCompanyId(COMPANY);
		again.setRelationCode("WACJ_TIPO");
		// Same relation code as the type just created, so the create reports false instead of
		// saving a second type.
		assertFalse(admin().transCreateCatalogType(again));
		CatalogValueDTO region = value(type, "Region", 1, "ACT");
		// Both values are created in one batch, the second inactive, with null update and delete
		// lists.
		admin().transCreateUpdateDeleteCatalogValues(COMPANY, Arrays.asList(region, value(type, "Zona", 2, "INA")), null, null, USER);
		// FALSE returns every value of the type, TRUE only the active one.
		assertEquals(2, admin().findCatalogsByCatalogTypeId(COMPANY, type.getId().getCatalogTypeId(), Boolean.FALSE).size());
		assertEquals(1, admin().findCatalogsByCatalogTypeId(COMPANY, type.getId().getCatalogTypeId(), Boolean.TRUE).size());

		ParameterWorkflowTypeDTO parameterType = new ParameterWorkflowTypeDTO();
		parameterType.getId().setCompanyId(COMPANY);
		parameterType.setName("WACJ parametros");
		// TRUE here for a new type; the next test passes FALSE to save a rename.
		admin().transCreateUpdateParameterWorkflowType(parameterType, Boolean.TRUE, USER);
		admin().transCreateUpdateDeleteParameterValues(COMPANY, Arrays.asList(parameter(parameterType, "WACJ.dias", "5"),
				parameter(parameterType, "WACJ.horas", "8")), null, null, USER);
		assertEquals(2, admin().findParameterValueByParameterTypeId(COMPANY, parameterType.getId().getParameterWorkflowTypeId()).size());
		// Looked up by parameter name alone, without the type.
		assertEquals("8", admin().findParameterValueByName(COMPANY, "WACJ.horas").getValue());

		ParticipantHierarchyDTO hierarchy = new ParticipantHierarchyDTO();
		hierarchy.setName("WACJ jerarquia");
		RelationCodeDTO relationCode = new RelationCodeDTO();
		relationCode.setName("WACJ codigo");
		// Two details under the one Region value; the hierarchy and the relation code are created
		// by the same call.
		relationCode(hierarchy, relationCode, detail(region, "Costa"), detail(region, "Sierra"));
		assertEquals(new HashSet<String>(Arrays.asList("Region=Costa", "Region=Sierra")), relationCodeValues(relationCode));
		boolean listed = false;
		for (RelationCodeDTO active : admin().findRelationCodeByStatus("ACT")) {
			// |= keeps listed true once any active relation code has the new id, without stopping
			// the loop.
			listed |= active.getId().getRelationCodeId().equals(relationCode.getId().getRelationCodeId());
		}
		assertTrue(listed);
	}

	@Test
	public void catalogValuesKeepTheirOrderUniqueAndChangeInBatches() throws Exception {
		CatalogTypeDTO type = catalogType("WACJ_ORDEN");
		CatalogValueDTO first = value(type, "Primero", 1, "ACT");
		CatalogValueDTO second = value(type, "Segundo", 2, "ACT");
		assertTrue(admin().transCreateCatalogValue(first));
		assertTrue(admin().transCreateCatalogValue(second));
		// Order 1 is already taken by Primero, so a new value with that order is refused.
		assertFalse(admin().transCreateCatalogValue(value(type, "Otro primero", 1, "ACT")));
		second.setOrder(1L);
		// A saved value moved onto another value's order is refused as well.
		assertFalse(admin().transCreateCatalogValue(second));
		second.setOrder(2L);
		second.setName("Segundo corregido");
		// Back on its own order, the save of an already saved value succeeds and takes the new
		// name.
		assertTrue(admin().transCreateCatalogValue(second));
		CatalogValueDTO third = value(type, "Tercero", 3, "ACT");
		// One batch creates Tercero, updates Segundo and deletes Primero by id; the search by type
		// below shows that all three took effect.
		admin().transCreateUpdateDeleteCatalogValues(COMPANY, Arrays.asList(third), Arrays.asList(second),
				Arrays.asList(first.getId().getCatalogValueId()), USER);
		CatalogValueDTO byType = new CatalogValueDTO();
		byType.setCatalogTypeId(type.getId().getCatalogTypeId());
		Set<String> names = new HashSet<String>();
		for (CatalogValueDTO value : admin().findCatalogValue(byType)) {
			names.add(value.getName());
		}
		assertEquals(new HashSet<String>(Arrays.asList("Segundo corregido", "Tercero")), names);
		// Returns the number deleted: one id given, one row.
		assertEquals(1, admin().transDeleteCatalogValueByIds(new Long[] {third.getId().getCatalogValueId()}));

		type.setName("WACJ orden renombrado");
		// FALSE saves the rename of the existing type; the search below shows the relation code
		// unchanged.
		admin().transCreateUpdateCatalogType(type, Boolean.FALSE, USER);
		CatalogTypeDTO byName = new CatalogTypeDTO();
		byName.setName("WACJ orden renombrado");
		// With countAgain TRUE the page carries a total count, expected to be 1 for the renamed
		// type.
		byName.setCountAgain(Boolean.TRUE);
		SearchResultDTO<CatalogTypeDTO> page = admin().findPaginatedCatalogType(byName, 0, 5, 1L, Order.asc("name"));
		assertEquals(Long.valueOf(1), page.getCountResults());
		assertEquals("WACJ_ORDEN", page.getResults().iterator().next().getRelationCode());
	}

	@Test
	public void parameterValuesAndRelationCodeDetailsChange() throws Exception {
		ParameterWorkflowTypeDTO type = new ParameterWorkflowTypeDTO();
		type.getId().setCompanyId(COMPANY);
		type.setName("WACJ limites");
		admin().transCreateUpdateParameterWorkflowType(type, Boolean.TRUE, USER);
		type.setName("WACJ limites de tiempo");
		admin().transCreateUpdateParameterWorkflowType(type, Boolean.FALSE, USER);
		ParameterWorkflowTypeDTO byName = new ParameterWorkflowTypeDTO();
		byName.getId().setCompanyId(COMPANY);
		// A prefix of the new name that the old name does not contain, so a count of 1 shows both
		// that the rename was saved and that names match partially.
		byName.setName("WACJ limites de");
		byName.setCountAgain(Boolean.TRUE);
		assertEquals(Long.valueOf(1), admin().findPaginatedParameterWorkflowTypes(byName, 0, 5, 1L, Order.asc("p.name"), null).getCountResults());
		ParameterWorkflowValueDTO kept = parameter(type, "WACJ.maximo", "10");
		ParameterWorkflowValueDTO dropped = parameter(type, "WACJ.minimo", "1");
		admin().transCreateUpdateDeleteParameterValues(COMPANY, Arrays.asList(kept, dropped), null, null, USER);
		kept.setValue("12");
		// Updates kept to 12 and deletes dropped by id in one batch, with no new values.
		admin().transCreateUpdateDeleteParameterValues(COMPANY, null, Arrays.asList(kept), Arrays.asList(dropped.getId().getParameterWorkflowValueId()), USER);
		assertEquals("12", admin().findParameterValueByParameterTypeId(COMPANY, type.getId().getParameterWorkflowTypeId()).iterator().next().getValue());
		// A deleted value is not found by name: the result is null, not an exception.
		assertNull(admin().findParameterValueByName(COMPANY, "WACJ.minimo"));

		CatalogValueDTO kind = value(catalogType("WACJ_RELACION"), "Oficina", 1, "ACT");
		assertTrue(admin().transCreateCatalogValue(kind));
		ParticipantHierarchyDTO hierarchy = new ParticipantHierarchyDTO();
		hierarchy.setName("WACJ oficinas");
		RelationCodeDTO relationCode = new RelationCodeDTO();
		DetailRelationCodeDTO north = detail(kind, "Norte");
		relationCode(hierarchy, relationCode, north, detail(kind, "Sur"));
		// Norte is set inactive and saved again under a DTO carrying only the existing relation
		// code id and that single detail. Sur, not passed, stays active while Norte drops out of
		// the active list.
		north.setStatus("INA");
		RelationCodeDTO existing = new RelationCodeDTO();
		existing.getId().setRelationCodeId(relationCode.getId().getRelationCodeId());
		relationCode(hierarchy, existing, north);
		assertEquals(new HashSet<String>(Arrays.asList("Oficina=Sur")), relationCodeValues(relationCode));
		try {
			// A null relation code id is rejected with a WorkflowException.
			admin().findDetailRelationCodeByCab(null, COMPANY, "ACT");
			fail("the relation code is required");
		} catch (WorkflowException expected) {
		}
	}

	@Test
	public void timeLimitsReassignmentsStartDatesAndAuthorizedTransitionsAreConfigured() throws Exception {
		TimeValueDTO template = new TimeValueDTO();
		template.getId().setCompanyId(COMPANY);
		template.setTimeInMillis(93617000L);
		template.setUserId(USER);
		// 93617000 ms is 93617 s = 86400 (1 day) + 7200 (2 hours) + 17 s, hence units(17, 0, 2,
		// 1); minutes appear as 0 because a higher unit is set.
		TimeValueDTO time = admin().transBuildTimeValueDTO(template);
		assertEquals(units(17, 0, 2, 1), built(93617000L));
		// Building the same length again returns the same stored id, so time values are shared by
		// their length.
		assertEquals(time.getId().getTimeValueId(), admin().transBuildTimeValueDTO(template).getId().getTimeValueId());
		TimeValueID missing = new TimeValueID();
		missing.setCompanyId(COMPANY);
		missing.setTimeValueId(-1L);
		// A time value id that does not exist yields null.
		assertNull(admin().findTimeValueByID(missing, true));

		ParticipantHierarchyDTO hierarchy = WorkflowTestSupport.hierarchy("WACJ_JER",
				WorkflowTestSupport.group("WACJ_ANALISTAS", WorkflowTestSupport.participant("WACJ_ANA")),
				WorkflowTestSupport.group("WACJ_JEFES", WorkflowTestSupport.participant("WACJ_JEFE")));
		FlowDTO flow = WorkflowTestSupport.twoActivityFlow("WACJ_FLUJO", hierarchy);
		Map<String, TransitionDTO> transitions = new TreeMap<String, TransitionDTO>();
		for (TransitionDTO transition : admin().findTransitionsByFlowId(flow.getId().getFlowId())) {
			transitions.put(transition.getName(), transition);
		}
		List<ReassignmentConfigurationDTO> rules = new ArrayList<ReassignmentConfigurationDTO>();
		for (ParticipantHierarchyLevelDTO level : admin().findParticipantsByHierarchy(COMPANY, hierarchy.getId().getParticipantHierarchyId())) {
			ReassignmentConfigurationDTO rule = new ReassignmentConfigurationDTO();
			rule.getId().setTransitionId(transitions.get("Enviar").getId().getTransitionId());
			rule.getId().setParticipantHierarchyLevelId(level.getId().getParticipantHierarchyLevelId());
			// One rule per hierarchy level on Enviar: level 1 gets type 1401 and every other level
			// gets 1402, which the assertion below reads back by name.
			rule.setReassignmentTypeValueId(level.getLevel() == 1 ? 1401L : 1402L);
			rules.add(rule);
		}
		// Saved through the hierarchy call with only the rule list set and TRUE as the last flag.
		admin().transCreateDataWorkflowHierarchy(COMPANY, hierarchy, USER, null, null, null, null, rules, Boolean.TRUE);
		ReassignmentConfigurationDTO byHierarchy = new ReassignmentConfigurationDTO();
		byHierarchy.getId().setCompanyId(COMPANY);
		// The template filters by hierarchy through the nested level DTO; each rule found is
		// rendered as level, type name and transition name.
		byHierarchy.setParticipantHierarchyLevel(new ParticipantHierarchyLevelDTO());
		byHierarchy.getParticipantHierarchyLevel().setParticipantHierarchyId(hierarchy.getId().getParticipantHierarchyId());
		Set<String> found = new HashSet<String>();
		for (ReassignmentConfigurationDTO rule : admin().findReassigmentByTemplate(byHierarchy)) {
			found.add(rule.getParticipantHierarchyLevel().getLevel() + " " + rule.getReassignmentTypeValue().getName() + " " + rule.getTransition().getName());
		}
		assertEquals(new HashSet<String>(Arrays.asList("1 Alerta de caducidad Enviar", "2 Alerta de caducidad a todos Enviar")), found);
		byHierarchy.setCountAgain(Boolean.TRUE);
		// Ordered by level with the count requested, the total still covers both rules while the
		// one row returned is level 2.
		SearchResultDTO<ReassignmentConfigurationDTO> page = admin().findPaginatedReassigmentByTemplate(byHierarchy, 1, 1, 1L,
				Order.asc("participantHierarchyLevel.level"), null);
		assertEquals(Long.valueOf(2), page.getCountResults());
		assertEquals(Integer.valueOf(2), page.getResults().iterator().next().getParticipantHierarchyLevel().getLevel());

		IWorklistService worklist = WorkflowFactory.getWorklistService();
		Set<ActivityStartDateDTO> startDates = new HashSet<ActivityStartDateDTO>();
		for (TransitionDTO transition : transitions.values()) {
			ActivityStartDateDTO startDate = new ActivityStartDateDTO();
			startDate.getId().setCompanyId(COMPANY);
			startDate.getId().setFlowId(flow.getId().getFlowId());
			startDate.getId().setProcessCode("WACJ-1");
			startDate.getId().setTransitionId(transition.getId().getTransitionId());
			// Every start date is a day ahead: 86400000 ms is 24 hours.
			startDate.setStartDate(new Timestamp(System.currentTimeMillis() + 86400000L));
			startDate.setUserId(USER);
			startDates.add(startDate);
		}
		worklist.transCreateActivityStartDate(startDates);
		ActivityStartDateDTO byCase = new ActivityStartDateDTO();
		byCase.getId().setCompanyId(COMPANY);
		byCase.getId().setProcessCode("WACJ-1");
		// One start date per transition of the flow, three in all, found by company and case code.
		assertEquals(3, worklist.findActivityStartDate(byCase).size());
		// An empty set is accepted without error.
		worklist.transCreateActivityStartDate(new HashSet<ActivityStartDateDTO>());

		// Terminar gets two rows: sequence 1 with no authorizing transition, and sequence 2
		// authorized by Enviar.
		authorize(flow, transitions.get("Terminar"), null, transitions.get("Enviar"));
		AuthorizedTransitionDateAssignmentDTO byFlow = new AuthorizedTransitionDateAssignmentDTO();
		byFlow.getId().setCompanyId(COMPANY);
		byFlow.getId().setFlowId(flow.getId().getFlowId());
		// Filtering by flow alone returns both rows.
		assertEquals(2, worklist.findAuthorizedTransitionDateAssignment(byFlow).size());
		byFlow.setIsFirsActivity(true);
		byFlow.setTransition(new TransitionDTO());
		// With the first-activity flag set and an empty transition template, a single row remains,
		// and its transition leads to Fin.
		Collection<AuthorizedTransitionDateAssignmentDTO> first = worklist.findAuthorizedTransitionDateAssignment(byFlow);
		assertEquals(1, first.size());
		assertEquals("Fin", first.iterator().next().getTransition().getActivityTo().getName());
	}

	@Test
	public void timeValuesAreSplitIntoUnitsAndReusedByTheirLength() throws Exception {
		// 93600000 ms is exactly 1 day and 2 hours; seconds and minutes are stored as 0.
		assertEquals(units(0, 0, 2, 1), built(93600000L));
		// 90061000 ms = 86400 + 3600 + 60 + 1 s, one of each unit.
		assertEquals(units(1, 1, 1, 1), built(90061000L));
		// 86399000 ms is one second short of a day: 23 hours, 59 minutes and 59 seconds, with no
		// day unit at all.
		assertEquals(units(59, 59, 23), built(86399000L));
		// 7779723000 ms = 7776000 + 3723 s. The 7776000 s are 90 days, stored as 3 months and 0
		// days, so a month counts 30 days here; the 3723 s are 1 hour, 2 minutes and 3 seconds.
		assertEquals(units(3, 2, 1, 0, 3), built(7779723000L));
		// Less than a second rounds down to 0 seconds, still stored as one unit.
		assertEquals(units(0), built(500L));
		TimeValueDTO hour = new TimeValueDTO();
		hour.getId().setCompanyId(COMPANY);
		hour.setTimeInMillis(3600000L);
		TimeValueDTO halfHour = new TimeValueDTO();
		halfHour.getId().setCompanyId(COMPANY);
		halfHour.setTimeInMillis(1800000L);
		// An hour and half an hour get different time value ids.
		assertNotEquals(admin().transBuildTimeValueDTO(hour).getId().getTimeValueId(), admin().transBuildTimeValueDTO(halfHour).getId().getTimeValueId());
	}

	/** Authorized transition rows (configuration kept outside the services): each authorizing transition, or none, for the transition. */
	private static void authorize(FlowDTO flow, TransitionDTO transition, TransitionDTO... authorizing) {
		// Rows go straight into the database through a session from the bean factory. Each row's
		// sequence is its position plus one, and a null entry stores a null authorizing
		// transition.
		SessionFactory sessionFactory = WorkflowFactory.FACTORY.getBean(SessionFactory.class);
		// try-with-resources closes the session even if a save throws before the commit, in which
		// case the rows are left uncommitted.
		try (Session session = sessionFactory.openSession()) {
			session.beginTransaction();
			for (int i = 0; i < authorizing.length; i++) {
				AuthorizedTransitionDateAssignmentDTO row = new AuthorizedTransitionDateAssignmentDTO();
				row.getId().setCompanyId(COMPANY);
				row.getId().setFlowId(flow.getId().getFlowId());
				row.getId().setTransitionId(transition.getId().getTransitionId());
				row.getId().setAuthorizedTransitionSequence(i + 1L);
				row.setAuthorizedTransitionId(authorizing[i] == null ? null : authorizing[i].getId().getTransitionId());
				row.setName("WACJ " + i);
				row.setStatus("ACT");
				session.save(row);
			}
			session.getTransaction().commit();
		}
	}
}
