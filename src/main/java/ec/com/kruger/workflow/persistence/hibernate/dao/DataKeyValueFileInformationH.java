/*
 * Reads the file attachments linked to data key values of work items. One method builds an HQL
 * query on the link entity and maps its aliased columns to FileInformationDataAssignment beans;
 * the file bytes are included only on request. The other uses a Criteria on current or historic
 * data key values, joins through the file links to file information and file data, and projects
 * distinct rows into DataKeyValueFileInformationDTO. Both clear the session first and rethrow any
 * failure as WorkflowException after logging it.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;
import ec.com.kruger.workflow.dto.id.DataKeyValueFileInformationID;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

public class DataKeyValueFileInformationH extends HibernateDaoH<DataKeyValueFileInformationDTO> {
	
	/**
	 * A plain bean filled by Hibernate's aliasToBean transformer. Each property name must equal a
	 * select alias in findAttachmentsByDatakeyValueInformationId, and the class needs a public
	 * no-arg constructor, which it has by default.
	 */
	public static class FileInformationDataAssignment{
		
		/** The name. */
		private String name;
		/** The file information id. */
		private Long fileInformationId;
		/** The file content. */
		private byte[] fileContent;
		/** The file size. */
		private Long  fileSize;
		/** The content type. */
		private String contentType;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public Long getFileInformationId() {
			return fileInformationId;
		}
		public void setFileInformationId(Long fileInformationId) {
			this.fileInformationId = fileInformationId;
		}
		public byte[] getFileContent() {
			return fileContent;
		}
		public void setFileContent(byte[] fileContent) {
			this.fileContent = fileContent;
		}
		public Long getFileSize() {
			return fileSize;
		}
		public void setFileSize(Long fileSize) {
			this.fileSize = fileSize;
		}
		public String getContentType() {
			return contentType;
		}
		public void setContentType(String contentType) {
			this.contentType = contentType;
		}
		
	}

	
	/**
	 * All three parts of the id (company, work item and data key value) must be set, because each
	 * is bound as a required filter.
	 */
	public Collection<FileInformationDataAssignment> findAttachmentsByDatakeyValueInformationId(final DataKeyValueFileInformationID dataKeyValueFileInformationId, final Boolean showDatafile) throws WorkflowException{
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		final Map<String, Object> parametros = new HashMap<String, Object>();
		try{
			session = super.getSession();
			session.clear();
			// The initial capacity only sizes the buffer; the query text may be longer or shorter.
			select = new StringBuilder(469);
			select.append("select fileInformation.name as name, fileInformation.id.fileInformationId as fileInformationId, fileInformation.fileSize as fileSize, fileInformation.contentType as contentType ");
			if(showDatafile){
				select.append(", dataFileCol.fileContent as fileContent");
			}
			select.append(" from ").append(DataKeyValueFileInformationDTO.class.getName())
					.append(" dataKeyValueFileInformation join dataKeyValueFileInformation.fileInformation fileInformation");
			if(showDatafile){
				// This is an inner join, so when content is requested, file information without a
				// data file row is left out.
				select.append(" join fileInformation.dataFileCol dataFileCol");
			}
				select.append(" where dataKeyValueFileInformation.id.companyId = :pCompanyId and dataKeyValueFileInformation.id.workItemId = :pWorkItemId and "
							+ "dataKeyValueFileInformation.id.dataKeyValueId = :pDataKeyValueId");
			
			parametros.put("pCompanyId", dataKeyValueFileInformationId.getCompanyId());
			parametros.put("pWorkItemId", dataKeyValueFileInformationId.getWorkItemId());
			parametros.put("pDataKeyValueId", dataKeyValueFileInformationId.getDataKeyValueId());
			
			query = session.createQuery(select.toString());
			// aliasToBean calls the setter that matches each alias; when content is not selected,
			// fileContent stays null.
			query.setResultTransformer(Transformers.aliasToBean(FileInformationDataAssignment.class));
			// setProperties binds each map entry to the named parameter with the same key.
			query.setProperties(parametros);
			return query.list();
			
		}catch(final Exception e){
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
			
		}finally{
			select = null;
			query = null;
			session = null;
		}
	}
	
	/**
	 * Find attachments by datakey and work item ids.
	 * 
	 * @param datakeyIds the datakey ids
	 * @param workitemIds the workitem ids
	 * @param isHistoric the is historic
	 * @param companyId the company id
	 * @param dataKeyType the data key type
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	@SuppressWarnings("unchecked")
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(final Collection<Integer> datakeyIds,
			final Collection<Long> workitemIds, final Boolean isHistoric, final Integer companyId, final Long dataKeyType) throws WorkflowException{
		Session session = null;
		Criteria criteria = null;
		try{
			session = super.getSession();
			session.clear();
			// isHistoric picks the data key entity: historic values or current ones. Both are
			// queried with the same alias and property paths.
			if(isHistoric){
				criteria = session.createCriteria(HistoricDataKeyValueDTO.class, "dataKey");
			}else{
				criteria = session.createCriteria(DataKeyValueDTO.class, "dataKey");	
			}
			criteria.setProjection(
		              Projections.distinct(
		            	Projections.projectionList()
		            	.add(Projections.property("dataKeyValueFileInformation.id.dataKeyValueId"),"id.dataKeyValueId")
		            	.add(Projections.property("dataKeyValueFileInformation.id.workItemId"),"id.workItemId")
		            	.add(Projections.property("dataFileCol.fileContent"),"fileContent")
		            	.add(Projections.property("fileInformation.id.fileInformationId"),"fileInformation.id.fileInformationId")
		            	.add(Projections.property("fileInformation.description"),"fileInformation.description")			            	
		             ));
			// These aliases are inner joins, so data key values without file links, file
			// information or file data give no rows.
			criteria.createAlias("dataKey.filesDataKeyValue", "dataKeyValueFileInformation");
			criteria.createAlias("dataKeyValueFileInformation.fileInformation", "fileInformation");
			criteria.createAlias("fileInformation.dataFileCol", "dataFileCol");
			// A row is kept only when both its data key value id and its work item id are in the
			// given collections, and its company and the data key's type also match.
			criteria.add(Restrictions.in("dataKeyValueFileInformation.id.dataKeyValueId", datakeyIds));
			criteria.add(Restrictions.in("dataKeyValueFileInformation.id.workItemId", workitemIds));
			criteria.add(Restrictions.eq("dataKeyValueFileInformation.id.companyId", companyId));
			criteria.add(Restrictions.eq("dataKey.dataKeyType", dataKeyType));
			criteria.setResultTransformer(new DtoResultTransformer(DataKeyValueFileInformationDTO.class));
			return criteria.list();
		}catch(final Exception e){
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}finally{
			session = null;
			criteria = null;
		}
	}

}
