/*
 * Queries and writes SubjectDTO rows through the Hibernate session inherited from HibernateDaoH.
 * The lookups return the distinct characterize names, subjects by relation code, and a company's
 * subjects, optionally with their blog file graph fetched. A paged Criteria search first runs a
 * count and then calls itself to fetch the page. Inserts stamp the register date, and updates go
 * through a bulk HQL statement that stamps the modification date. Each method clears the session
 * before it works and wraps failures in WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.SubjectDTO;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * SubjectH.java
 * 
 * Implementa los servicios de acceso a datos.
 */
public class SubjectH extends HibernateDaoH<SubjectDTO> {
    /**
     * los distintos nombres de characterizeName de la entidad subject
     * @return
     * @throws WorkflowException
     */
    public Collection<String> findDistinctSubjectCharacterizeName()
            throws WorkflowException {
        StringBuilder strQry = null;
        Query qry = null;
        Session session = null;
        try {
            session = super.getSession();
            session.clear();
            strQry = new StringBuilder();
            // Returns each distinct characterizeName across all subjects of every company, as
            // plain strings.
            strQry.append("select distinct characterizeName from ");
            strQry.append(SubjectDTO.class.getName()).append(" subject ");
            qry = session.createQuery(strQry.toString());
            return qry.list();
        } catch (Exception e) {
            throw new WorkflowException(e);
        }
    }

    public Collection<SubjectDTO> findSubjectsByRelactionCode(String relationCode)
            throws WorkflowException {
        StringBuilder strQry = null;
        Query qry = null;
        Session session = null;
        try {
            session = super.getSession();
            session.clear();
            strQry = new StringBuilder();
            strQry.append("from ");
            // Matches relationCode by SQL equality, which never matches null, so a null code
            // returns an empty list.
            strQry.append(SubjectDTO.class.getName()).append(" subject where subject.relationCode = :pRelationCode ");
            qry = session.createQuery(strQry.toString());
            qry.setParameter("pRelationCode", relationCode);
            return qry.list();
        } catch (Exception e) {
            throw new WorkflowException(e);
        }
    }
    
    /**
     * Metodo para obtener la cantidad de resultados de la consulta
     * @param subjectDTO
     * @return
     * @throws WorkflowException
     */
    public long countResultsSearch(SubjectDTO subjectDTO) throws WorkflowException{
        try {
            SearchResultDTO<SubjectDTO> searchDTO = null;
            // Sets countAgain on the caller's template before searching, so a search that reads
            // this flag computes the total count.
            subjectDTO.setCountAgain(true);
            searchDTO = findPagedResults(subjectDTO);
            WorkflowLogger.LOG.info("tamano {}", searchDTO.getCountResults());
            // Returns the total only when a result list is present; otherwise it returns 0.
            if (searchDTO != null && searchDTO.getResults() != null) {
                return searchDTO.getCountResults();
            } else {
                return 0;
            }
        } catch (Exception e) {
            throw new WorkflowException(e);
        }
    }
    
    /**
     * Consulta paginada
     */
    @SuppressWarnings("unchecked")
    public SearchResultDTO<SubjectDTO> findPaginatedSubjects(SubjectDTO subjectDTO,
            Map<String, String> filters, Order order, Integer firstResult,
            Integer maxResult, Long countResults) throws WorkflowException {
        Session session = null;
        Criteria criteria = null;
        Long countResult = countResults;
        try {
            session = super.getSession();
            session.clear();
            criteria = session
                    .createCriteria(SubjectDTO.class);

            // In the counting pass the query projects a count of distinct subject ids instead of
            // loading entities. The filters below apply in both passes, so the count and the page
            // agree.
            if (subjectDTO.getCountAgain()) {
                criteria.setProjection(Projections.countDistinct("id.subjectId"));
            }

            // Each entry pairs a SubjectDTO property name with a fragment matched
            // case-insensitively anywhere in it; for example {name: "ab"} matches "Cabin". The
            // keys must be mapped property names.
            if (filters != null) {
                Iterator<String> current = filters.keySet().iterator();
                while (current.hasNext()) {
                    String filterProperty = current.next();
                    String filterValue = filters.get(filterProperty);
                    criteria.add(Restrictions.like(filterProperty, filterValue,
                            MatchMode.ANYWHERE).ignoreCase());
                }
            }
            if (StringUtils.isNotEmpty(subjectDTO.getName())) {
                criteria.add(Restrictions.like("name", subjectDTO.getName(),
                        MatchMode.ANYWHERE).ignoreCase());
            }
            // Status is an exact match; a null or empty status adds no filter.
            if (StringUtils.isNotEmpty(subjectDTO.getStatus())) {
                criteria.add(Restrictions.eq("status", subjectDTO.getStatus()));
            }
            Collection<SubjectDTO> subjects = null;
            SearchResultDTO<SubjectDTO> result = new SearchResultDTO<SubjectDTO>();
            // Ordering and paging apply only in the listing pass, and only when firstResult is
            // given; otherwise every match is listed in no set order. When firstResult is given,
            // maxResult is unboxed and must be non-null.
            if (!subjectDTO.getCountAgain() && firstResult != null) {
                criteria.addOrder(order);
                criteria.setFirstResult(firstResult);
                criteria.setMaxResults(maxResult);
            }
            // Counting pass: stores the total, sets the template's flag to false and calls itself
            // once with that total. The second call builds a fresh Criteria without the projection
            // and returns the page together with the count. For example, 53 matches with
            // firstResult 20 and maxResult 10 give a count of 53 and then rows 21 to 30.
            if (subjectDTO.getCountAgain()) {
                result.setCountResults((Long) criteria.uniqueResult());
                subjectDTO.setCountAgain(Boolean.FALSE);
                countResult = result.getCountResults();

                return findPaginatedSubjects(subjectDTO, filters,order, firstResult, maxResult, countResult);
            } else {
                // Listing pass: countResult is either the value the caller passed or the total
                // from the counting pass. A direct call with countAgain false and no count leaves
                // it null.
                subjects = criteria.list();
                result.setCountResults(countResult);
                result.setResults(subjects);
                return result;
            }
        } catch (Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * Loads a company's subjects, newest id first, optionally filtered by status and by ids, and
     * optionally with their blogs and file data fetched.
     */
    @SuppressWarnings("unchecked")
    public Collection<SubjectDTO> findSubjectsByStatus(Integer companyId,
            String status, Collection<Long> subjectIds,Boolean includeBlogs)
            throws WorkflowException {
        StringBuilder strQry = null;
        Query qry = null;
        Session session = null;
        Map<String, Object> parametros = new HashMap<String, Object>();
        try {
            session = super.getSession();
            session.clear();
            strQry = new StringBuilder();
            strQry.append("select distinct subject from ").append(SubjectDTO.class.getName())
            .append(" subject ");
            
            // includeBlogs is unboxed, so it must not be null. The fetch joins are outer, so
            // subjects without blogs are still returned, and distinct removes the duplicate
            // subjects that the collection joins produce.
            if(includeBlogs){
                strQry.append("left join fetch subject.blogs  blogs ");
                strQry.append("left join fetch blogs.blogsSubjectFileInformation  blogsSubjectFileInformation ");
                strQry.append("left join fetch blogsSubjectFileInformation.fileInformation  fileInformation ");
                strQry.append("left join fetch fileInformation.dataFileCol  dataFileCol ");
                
            }
           
            strQry.append("where subject.id.companyId = :pCompanyId ");
            parametros.put("pCompanyId",companyId);

            // A null or empty status and a null or empty id collection each add no condition.
            if (StringUtils.isNotEmpty(status)) {
                strQry.append("and subject.status = :pStatus ");
                parametros.put("pStatus", status);
            }

            if (CollectionUtils.isNotEmpty(subjectIds)) {
                strQry.append("and subject.id.subjectId in (:pSubjectIds) ");
                parametros.put("pSubjectIds", subjectIds);
            }
            strQry.append("order by subject.id.subjectId desc ");

            qry = session.createQuery(strQry.toString());
            // Binds each map value to the named parameter with the same key, so every key put
            // above must match a parameter in the HQL string.
            qry.setProperties(parametros);
            return qry.list();
        } catch (Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    public void crearObjecto(SubjectDTO template) throws WorkflowException {
        Session session = null;

        try {
            session = super.getSession();
            session.clear();
            // registerDate is always overwritten with the current time, whatever the template
            // held. save then makes the template persistent in this session.
            template.setRegisterDate(new Timestamp(System.currentTimeMillis()));
            session.save(template);
        } catch (Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        } finally {
            session = null;
        }
    }

    public void updateSubject(SubjectDTO subject,String modifiedUserId) throws WorkflowException {
        Query qry = null;
        Session session = null;
        StringBuilder strQry = null;

        try {
            session = super.getSession();
            session.clear();
            
            strQry = new StringBuilder();
            // Overwrites name, description, relationCode, characterizeName and status from the
            // DTO. The modifier id comes from the argument rather than the DTO, and the
            // modification date from the current clock.
            strQry.append("update ").append(SubjectDTO.class.getName()).append(" subject ")
            .append("set subject.name = :sName, ").append(" subject.description = :sDescription, ")
            .append("subject.relationCode = :sRelationCode, ").append("subject.characterizeName = :sCharacterizeName, ")
            .append("subject.status = :sStatus, ").append(" subject.lastModifierUserId = :sModifiedUserId, ")
            .append("subject.lastModificationDate = :sModificationDate ").append("where subject.id.subjectId = :sSubjectId ")
            .append("and subject.id.companyId = :sCompanyId");
            
            qry = session.createQuery(strQry.toString());
            
            qry.setParameter("sName", subject.getName());
            qry.setParameter("sDescription", subject.getDescription());
            qry.setParameter("sRelationCode", subject.getRelationCode());
            qry.setParameter("sCharacterizeName", subject.getCharacterizeName());
            qry.setParameter("sStatus", subject.getStatus());
            qry.setParameter("sModifiedUserId", modifiedUserId);
            qry.setParameter("sModificationDate", new Timestamp(System.currentTimeMillis()));
            // subject.getId() must be non-null. The update touches only the subject with this id
            // and company; the affected row count is not used.
            qry.setParameter("sSubjectId", subject.getId().getSubjectId());
            qry.setParameter("sCompanyId", subject.getId().getCompanyId());
            qry.executeUpdate();
            
        } catch (Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        } finally {
            session = null;
        }
    }
}
