/*
 * Looks up error log entries by errorLogId using a positional-parameter HQL query on the session
 * from HibernateDaoH. When nothing matches, the lookup returns null instead of an empty
 * collection, so callers must check for null.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ErrorLogDTO;
import ec.com.kruger.workflow.dto.id.ErrorLogID;

import java.util.Collection;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Class: ErrorLogH.java
 *
 */
public class ErrorLogH extends HibernateDaoH<ErrorLogDTO>{

	/**
	 * Constructor de clase
	 */
	public ErrorLogH(){
		super();
	}
	
	/**
	 * Filters only on errorLogId within the composite id, so every row sharing that value is
	 * returned; distinct removes repeated entity references. A null errorLogID causes a
	 * NullPointerException inside the try, which comes back wrapped in WorkflowException.
	 */
	public Collection<ErrorLogDTO> findErrorLogById(final ErrorLogID errorLogID) throws WorkflowException {
		Session session = null;
		StringBuilder select = null;
		Query query = null;
		Collection<ErrorLogDTO> errorLogDTOs = null;
		try {
		    session = super.getSession();
		    select = new StringBuilder();
		    // Positional parameter "?0", bound at index 0 below.
		    select.append("select distinct errorLog from ").append(ErrorLogDTO.class.getName()).append(" errorLog where errorLog.id.errorLogId = ?0");
		    session.clear();
		    query = session.createQuery(select.toString());
		    query.setParameter(0, errorLogID.getErrorLogId());
		    errorLogDTOs = query.list();
		    if(errorLogDTOs == null || errorLogDTOs.isEmpty()){
		        return null;
		    }
		    return errorLogDTOs;
		}		
		catch(Exception exc){
			WorkflowLogger.LOG.error( ":.Error ", exc);			
			throw new WorkflowException(exc);
		} finally {
            session = null;
            select = null;
        }
	}	
	
}
