/*
 * Fetches a single excluded transition, keyed by company and excluded transition id, with its
 * detail collection loaded in the same HQL query from the session of HibernateDaoH. Failures are
 * logged and wrapped in WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ExcludedTransitionDTO;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Class ExcludedTransitionH.java
 *
 */
public class ExcludedTransitionH extends HibernateDaoH<ExcludedTransitionDTO> {

    /**
     * Constructor
     */
    public ExcludedTransitionH() {
        super();
    }
    
    /**
     * Metodo que devuelve todos los datos de una transicion excluida
     *
     * @param searchTemplate criterios de busqueda
     * @return ExcludedTransitionDTO
     * @throws WorkflowException
     */
    public ExcludedTransitionDTO findExcludedTransition(final ExcludedTransitionDTO searchTemplate) throws WorkflowException {
        Session session = null;
        Query query = null;
        StringBuilder select = null;
        try {
            // Unlike most lookups in these DAOs, this one does not clear the session first, so
            // entities already held by the session stay attached while the query runs.
            session = super.getSession();
            select = new StringBuilder();
            // The join fetch is an inner join, so a transition that has no details is not found.
            select.append("select distinct excludedTransition from ").append(ExcludedTransitionDTO.class.getName())
                    .append(" excludedTransition join fetch excludedTransition.excludedTransitionsDetails excludedTransitionsDetails where excludedTransition.id.companyId = :pCompanyId and excludedTransition.id.excludedTransitionId = :pExcludedTransitionId");
            query = session.createQuery(select.toString());
            query.setParameter("pCompanyId", searchTemplate.getId().getCompanyId());
            query.setParameter("pExcludedTransitionId", searchTemplate.getId().getExcludedTransitionId());
            // uniqueResult returns null when nothing matches and throws when the rows resolve to
            // more than one different entity.
            return (ExcludedTransitionDTO) query.uniqueResult();
        } catch (Exception e) {
            WorkflowLogger.LOG.error( ":.Error ", e);
            throw new WorkflowException(e);
        }
    }
}
