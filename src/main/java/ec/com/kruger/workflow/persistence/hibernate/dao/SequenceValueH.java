package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.SequenceValueDTO;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;

public class SequenceValueH  extends HibernateH<SequenceValueDTO> {

	/**
	 * Obtiene la ultima secuencia utilizada de acuerdo al nombre
	 * 
	 * @param seq
	 *            <code>String</code> nombre de la secuencia
	 * @return Secuencia encontrada
	 * @throws WorkflowException
	 */
	public SequenceValueDTO getSequence(final String seq) throws WorkflowException {
		SequenceValueDTO result = null;
		try {
			// Loads the row of that name (the id also holds the company) with an upgrade lock, so
			// concurrent callers wait until this transaction ends; returns null when the name does not exist.
			result = this.getHibernateTemplate().execute(session -> (SequenceValueDTO) session.createCriteria(SequenceValueDTO.class)
					.add(Restrictions.eq("id.sequenceName", seq)).setLockMode(LockMode.UPGRADE).uniqueResult());
		} catch (DataAccessException ex) {
			throw new WorkflowException(ex);
		}
		return result;
	}
	
	/**
	 * Obtiene el valor de la secuencia por nombre 
	 * 
	 * @param sequenceValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	public SequenceValueDTO findSequence(final SequenceValueDTO sequenceValueDTO) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			// Reads the sequence row by company and name without any lock.
			WorkflowLogger.LOG.info("INGRESO CONSULTA SECUENCIA");
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select sequence from ").append(SequenceValueDTO.class.getName()).append(
				" sequence ").append("where sequence.id.companyId = :pCompanyId ").append(
				"and sequence.id.sequenceName = :pNombreSeq ");
			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", sequenceValueDTO.getId().getCompanyId());
			query.setParameter("pNombreSeq", sequenceValueDTO.getId().getSequenceName());

			// uniqueResult returns null when no row matches and throws when more than one does.
			return (SequenceValueDTO) query.uniqueResult();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Actualiza el valor de la secuencia por nombre
	 * 
	 * @param sequenceValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	public int updateSequence(final SequenceValueDTO sequenceValueDTO) throws WorkflowException {
		StringBuilder hqlUpdate = null;
		Query update = null;
		Session session = null;
		
		try {
			WorkflowLogger.LOG.info("INGRESO UPDATE SECUENCIA");
			session = super.getSession();
			// Clearing prevents stale cached copies, since the bulk update below does not refresh
			// loaded entities.
			session.clear();
			hqlUpdate = new StringBuilder();
			hqlUpdate.append("update ").append(SequenceValueDTO.class.getName())
				.append(" sequence ")
				.append("set sequence.sequenceValue = :pValueSequence ")
				.append("where sequence.id.companyId = :pCompanyId ")
				.append("and sequence.id.sequenceName = :pNombreSeq");
			
			update = session.createQuery(hqlUpdate.toString());
			update.setParameter("pValueSequence", sequenceValueDTO.getSequenceValue());
			update.setParameter("pCompanyId", sequenceValueDTO.getId().getCompanyId());
			update.setParameter("pNombreSeq", sequenceValueDTO.getId().getSequenceName());
			
			// Returns the number of rows changed; zero means no sequence exists for that company
			// and name.
			return update.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
}
