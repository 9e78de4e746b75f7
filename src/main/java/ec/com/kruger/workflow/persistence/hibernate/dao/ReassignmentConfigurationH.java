package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Implementacion de acceso a datos para configuraciones de reasignacion.
 */
public class ReassignmentConfigurationH extends HibernateDaoH<ReassignmentConfigurationDTO> {

	/**
	 * Funcion que obtiene la lista paginada de configuraciones de reasignacion aplicando filtros y orden
	 * @param template Parametros de busqueda
	 * @param firstResult extart resultado inicial a partir del cual se obtendran los valores
	 * @param maxResult cantidad maxima de valores que se van a procesar
	 * @param countResults Cantidad de registros totales
	 * @param order Ordenamiento
	 * @param filters Filtros aplicados a cualquier atributo
	 * @return Resultado paginado con la cantidad total de registros
	 * @throws WorkflowException WorkflowException
	 */
	public SearchResultDTO<ReassignmentConfigurationDTO> findPaginatedReassigmentByTemplate(
			ReassignmentConfigurationDTO template, Integer firstResult,
			Integer maxResult, Long countResults, Order order, Map<String, String> filters)
	throws WorkflowException {

		Session session = null;
		Criteria criteria = null;

		Long countResult = countResults;
		try {
			session = super.getSession();
			session.clear();

			criteria = session.createCriteria(ReassignmentConfigurationDTO.class, "r");
			criteria.createAlias("r.participantHierarchyLevel", "participantHierarchyLevel");

			// When countAgain is true, only the key pair is projected and every row is loaded so
			// that the distinct rows can be counted in memory.
			if (template.getCountAgain()) {
				criteria.createAlias("r.reassignmentTypeValue",	"reassignmentTypeValue");
				criteria.createAlias("r.transition","transition");
				criteria.setProjection(Projections
						.distinct(Projections.projectionList()
								.add(Projections.property("id.transitionId"))
								.add(Projections.property("id.participantHierarchyLevelId"))));
			} else {
				// These aliases are inner joins created in both passes. Rows without a
				// type value or transition are therefore left out of both the count and
				// the results.
				criteria.createAlias("r.reassignmentTypeValue",	"reassignmentTypeValue");
				criteria.createAlias("r.transition","transition");
				criteria.setProjection(Projections
						.distinct(Projections.projectionList()
								.add(Projections.property("id.participantHierarchyLevelId"),	"id.participantHierarchyLevelId")
								.add(Projections.property("participantHierarchyLevel.level"),	"participantHierarchyLevel.level")
						        .add(Projections.property("reassignmentTypeValueId"),"reassignmentTypeValueId")
								.add(Projections.property("reassignmentTypeValue.name"), "reassignmentTypeValue.name")
								.add(Projections.property("id.transitionId"),"id.transitionId")
								.add(Projections.property("transition.name"),"transition.name")
								.add(Projections.property("eventListId"),"eventListId")));
			}

			criteria.add(buildRestrictionsByTemplate(template, filters));

			Collection<ReassignmentConfigurationDTO> results = null;
			SearchResultDTO<ReassignmentConfigurationDTO> searchResult = new SearchResultDTO<ReassignmentConfigurationDTO>();

			// Order and paging are applied only to the data pass. If firstResult is null, all rows
			// are returned unordered.
			if ((!template.getCountAgain()) && firstResult != null) {
				criteria.addOrder(order);
				criteria.setFirstResult(firstResult);
				criteria.setMaxResults(maxResult);
			}

			// The counting pass resets countAgain on the template and calls this method again once
			// to fetch the page with the count it just computed. A caller's template therefore
			// always comes back with countAgain set to false.
			if (template.getCountAgain()) {
				searchResult.setCountResults(Long.valueOf(criteria.list().size()));
				template.setCountAgain(Boolean.FALSE);
				countResult = searchResult.getCountResults();
				return findPaginatedReassigmentByTemplate(template, firstResult, maxResult, countResult, order, filters);
			} else {
				criteria.setResultTransformer(new DtoResultTransformer(ReassignmentConfigurationDTO.class));
				results = (Collection<ReassignmentConfigurationDTO>) criteria.list();
			}

			// On a pass without recounting, the count passed in by the caller is returned
			// unchanged.
			searchResult.setCountResults(countResult);
			searchResult.setResults(results);

			return searchResult;
		} catch (Exception e) {
			WorkflowLogger.LOG.error(e.toString());
			throw new WorkflowException(e);
		}
	}

	/**
	 * Funcion que obtiene una conjuncion de valores de restriccion a partir de los datos de un template y un mapa de filtros
	 * @param template Parametros de busqueda
	 * @param filters Filtros aplicados a cualquier atributo
	 * @return objeto conjuncion
	 */
	 public Conjunction buildRestrictionsByTemplate(ReassignmentConfigurationDTO template, Map<String, String> filters) {
		    // template and its id must not be null. Each criterion that is null is simply left
		    // out.
		    Conjunction conjunction = new Conjunction();
		    if (template.getId().getCompanyId() != null) {
		      conjunction.add(Restrictions.eq("id.companyId", template.getId().getCompanyId()));
		    }
		    if (template.getId().getParticipantHierarchyLevelId() != null) {
		      conjunction.add(Restrictions.eq("id.participantHierarchyLevelId", template.getId().getParticipantHierarchyLevelId()));
		    }
		    if (template.getParticipantHierarchyLevel() != null && template.getParticipantHierarchyLevel().getParticipantHierarchyId() != null) {
		        // This uses the participantHierarchyLevel alias, so every criteria given this
		        // conjunction must create that alias.
		        conjunction.add(Restrictions.eq("participantHierarchyLevel.participantHierarchyId", template.getParticipantHierarchyLevel().getParticipantHierarchyId()));
		      }
		    if (filters != null) {
		      Iterator<String> current = filters.keySet().iterator();
		      while (current.hasNext()) {
		        String filterProperty = current.next();
		        String filterValue = filters.get(filterProperty);
		        // Each filter key is a property path and each value is matched as a
		        // case-insensitive substring. A null value in the map fails when the restriction
		        // is built.
		        conjunction.add(Restrictions.like(filterProperty, filterValue, MatchMode.ANYWHERE).ignoreCase());
		      }
		    }
		    return conjunction;
		  }

	 /**
	  * Obtener la lista de configuraciones de reasignacion aplicando filtros
	  * @param template Parametros de busqueda
	  * @return Lista de configuraciones de reasignacion
	  * @throws WorkflowException WorkflowException
	  */
	 public Collection<ReassignmentConfigurationDTO> findReassigmentByTemplate(ReassignmentConfigurationDTO template)
	 throws WorkflowException {

		 Session session = null;
		 Criteria criteria = null;

		 try {

			 session = super.getSession();
			 session.clear();

			 criteria = session.createCriteria(ReassignmentConfigurationDTO.class, "r");
			 criteria.createAlias("r.participantHierarchyLevel", "participantHierarchyLevel");
			 criteria.createAlias("r.reassignmentTypeValue", "reassignmentTypeValue");
    		 criteria.createAlias("r.transition","transition");
			 criteria.setProjection(Projections
					 .distinct(Projections.projectionList()
							 .add(Projections.property("id.companyId"),"id.companyId")
							 .add(Projections.property("id.participantHierarchyLevelId"), "id.participantHierarchyLevelId")
							 
							 .add(Projections.property("participantHierarchyLevel.level"), "participantHierarchyLevel.level")							 
							 .add(Projections.property("participantHierarchyLevel.id.participantHierarchyLevelId"), "participantHierarchyLevel.id.participantHierarchyLevelId")
							 
							 .add(Projections.property("reassignmentTypeValueId"),"reassignmentTypeValueId")
							 .add(Projections.property("reassignmentTypeValue.id.catalogValueId"),"reassignmentTypeValue.id.catalogValueId")
							 .add(Projections.property("reassignmentTypeValue.name"), "reassignmentTypeValue.name")
							 .add(Projections.property("id.transitionId"),"id.transitionId")
							 .add(Projections.property("id.transitionId"),"transition.id.transitionId")
							 .add(Projections.property("transition.name"),"transition.name")
							 .add(Projections.property("eventListId"),"eventListId")));

			 // No free-text filters are passed, so only the company, level and hierarchy criteria
			 // from the template apply.
			 criteria.add(buildRestrictionsByTemplate(template, null));
			 criteria.setResultTransformer(new DtoResultTransformer(ReassignmentConfigurationDTO.class));

			 return criteria.list();

		 } catch (Exception e) {
			 WorkflowLogger.LOG.error(e.toString());
			 throw new WorkflowException(e);
		 }

	 }

}
