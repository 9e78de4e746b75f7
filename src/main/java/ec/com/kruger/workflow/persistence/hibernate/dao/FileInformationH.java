/*
 * Reads attachment file information through HQL on the session from HibernateDaoH, keyed by
 * company and file information id. An optional join on the data file collection changes which rows
 * come back.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Class FileInformationH.java
 *
 */
public class FileInformationH extends HibernateDaoH<FileInformationDto> {
	



	/**
	 * Returns the FileInformationDto rows for fileInformationId within companyId. When
	 * showDatafile is true, a plain inner join on dataFileCol keeps only files with at least one
	 * data file. Because the select has no distinct, such a file's row then repeats once per data
	 * file. That join does not fetch, so it does not initialize dataFileCol.
	 */
	@SuppressWarnings("unchecked") 
	public Collection<FileInformationDto> findAttachmentsByInformationId(
			final Long fileInformationId,final Integer companyId,final Boolean showDatafile)throws WorkflowException {

		StringBuilder select=null;
		Query query=null;
		Session session=null;
		Map<String,Object>parametros=new HashMap<String, Object>();
		Collection<FileInformationDto> collectionInformationDtos=null;

		try{
			session=getSession();
			session.clear();
			
			select = new StringBuilder(469);

			select.append("select fileInformation ");
			select.append(" from ").append(FileInformationDto.class.getName()).append(" fileInformation ");

	

			// A null showDatafile fails on unboxing with a NullPointerException, which the catch
			// below logs and wraps in WorkflowException.
			if(showDatafile){
				select.append(" join fileInformation.dataFileCol dataFileCol");
			}

			select.append(" where fileInformation.id.companyId = :pCompanyId and fileInformation.id.fileInformationId  = :pFileInformationId");
			parametros.put("pCompanyId", companyId);
			parametros.put("pFileInformationId", fileInformationId);

			query = session.createQuery(select.toString());
			query.setProperties(parametros);

			collectionInformationDtos =query.list();
			
			return collectionInformationDtos;
		}catch(Exception e){
			WorkflowLogger.LOG.error( ":.Error ", e);
			throw new WorkflowException(e);
		} finally{
			select = null;
			query = null;
			session=null;
		}
	}
}
