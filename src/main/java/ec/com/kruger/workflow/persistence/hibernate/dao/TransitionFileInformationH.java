package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.TransitionFileInformationDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Clase que implementa el DAO de la tabla TransitionFileInformation usando hibernate.
 */

public class TransitionFileInformationH{

	private SessionFactory sessionFactory;

	/**
	 * The factory must be set before any lookup; getCurrentSession requires a session bound to the
	 * current context.
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	
	
	/**
	 * Busca la informaciÃ³n de archivo asociada a las transiciones indicadas.
	 * @param companyId identificaciÃ³n de la empresa.
	 * @param transitionId identificaciÃ³n de la transiciÃ³n.
	 * @return lista de{@link TransitionFileInformationDTO}.
	 * @throws WorkflowException cuando ocurre un problema con hibernate o la base de datos.
	 */
	public Collection<TransitionFileInformationDTO> findTransitionFileInformation(Integer companyId,
			Collection<Long> transitionId) throws WorkflowException{
		Session session = null;
		StringBuilder stringBuilder = null;
		Map<String, Object> parameters = new HashMap<String, Object>();
		try {

			// Obtengo la session de hibernate.
			session = sessionFactory.getCurrentSession();
			// Clearing detaches entities already loaded in the shared current session, so the
			// results are fresh reads.
			session.clear();
			
			stringBuilder = new StringBuilder();
			// The inner join fetch drops transitions without file information, and distinct
			// removes duplicate parent rows.
			stringBuilder.append("select distinct transitionFilInf from ")
						 .append(TransitionFileInformationDTO.class.getName())
						 .append(" transitionFilInf inner join fetch transitionFilInf.fileInformation fileInformation ")
						 .append("where transitionFilInf.id.companyId = :pCompanyId and transitionFilInf.id.transitionId in (:pTransitionId) ");

			parameters.put("pCompanyId", companyId);
			parameters.put("pTransitionId", transitionId);
			
			Query query = session.createQuery(stringBuilder.toString());
			// setProperties binds the collection to the in list; an empty collection may give
			// invalid SQL.
			query.setProperties(parameters);
			return query.list();
		} catch (Exception e) {
			// Only the message is logged here, unlike the other DAOs that log the full exception.
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally{
			session = null;
		}
	}
}
