package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.GroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.MessageInstanceDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.historic.HistoricActivityStartDateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.historic.HistoricGroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.historic.HistoricMessageInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.persistence.worklist.IWorkItemPersistence;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import org.apache.commons.collections.CollectionUtils;

public class WorklistBusiness implements IWorklistBusiness {
	private IWorklistPersistence worklistPersistence;
	private IWorkflowMessageBusiness workflowMessageBusiness;
	private IWorkItemPersistence workItemPersistence;
	private DataGestor dataGestor;

	/**
	 * Moves finished flows into the historic tables and then deletes the live rows. The flows
	 * moved are those of the given company and flow id that finished more than the given number of
	 * months ago. Any failure is rethrown as a WorkflowException wrapping the cause.
	 */
	@Override
	public void executeSendHistoryFlowsFinished(Integer companyId, Long flowId, Integer months) throws WorkflowException {			
			try {
				// A negative month count does nothing and returns normally. Zero archives every
				// flow that finished before now.
				if (months >= 0) {
					Calendar fechaLimite = GregorianCalendar.getInstance();
					// Only flows finished before (now - months) are moved to history
					fechaLimite.add(Calendar.MONTH, -months.intValue());
			
					Collection<FlowInstanceFolderDTO> processCodeFolders=this.worklistPersistence.findFlowInstanceFolder(new FlowInstanceFolderDTO());
					// Every folder's process code is collected, with no filter, to build the
					// exclusion list below.
					String[] processCode = (String[]) CollectionUtils.collect(processCodeFolders, new GetInvokerTransformer("id.processCode")).toArray(new String[0]);
					
					CriteriaSearch endDataCriteria = new CriteriaSearch();
					FlowInstanceDTO plantillaFlowInstance= new FlowInstanceDTO();
					plantillaFlowInstance.getId().setCompanyId(companyId);
					plantillaFlowInstance.getId().setFlowId(flowId);
					endDataCriteria.addCriteriaSearchParameter(new CriteriaSearchParameter("flowEndDate", ComparatorTypeEnum.LESS_THAN_COMPARATOR,
							new Timestamp[]{new Timestamp(fechaLimite.getTimeInMillis())}));
					// The LESS_THAN check alone is combined with IS_NOT_NULL so that flows still
					// running, which have no end date, are never matched.
					endDataCriteria.addCriteriaSearchParameter(new CriteriaSearchParameter("flowEndDate", ComparatorTypeEnum.IS_NOT_NULL));
					// Flows whose process code appears in any flow instance folder are excluded,
					// so those flows are never archived or deleted here.
					endDataCriteria.addCriteriaSearchParameter(new CriteriaSearchParameter("id.processCode", ComparatorTypeEnum.NOT_IN_COMPARATOR, processCode));
					plantillaFlowInstance.setCriteriaSearch(endDataCriteria);
					Collection<FlowInstanceDTO> flowsInstance= worklistPersistence.findFlowInstancesObject(plantillaFlowInstance, null);

					// The cutoff and the match count are logged on every run, even when nothing is
					// found.
					WorkflowLogger.LOG.info("Fecha Final: "+new Timestamp(fechaLimite.getTimeInMillis())+ "    Encontro: " +flowsInstance.size());
					if(CollectionUtils.isNotEmpty(flowsInstance)){
						WorkflowLogger.LOG.info("Insertando en tablas historicas.");
						// Each flow is fully copied and then deleted before the next flow is
						// processed.
						for(FlowInstanceDTO currentInstance:flowsInstance) { //Inicio FlowInstance
							
							// The historic flow keeps the live flow's composite id (company, flow,
							// process code) and all of its audit fields.
							HistoricFlowInstanceDTO historicFlowInstance=new HistoricFlowInstanceDTO();
							historicFlowInstance.getId().setCompanyId(currentInstance.getId().getCompanyId());
							historicFlowInstance.getId().setFlowId(currentInstance.getId().getFlowId());
							historicFlowInstance.getId().setProcessCode(currentInstance.getId().getProcessCode());
							historicFlowInstance.setFlowStartDate(currentInstance.getFlowStartDate());
							historicFlowInstance.setFlowEndDate(currentInstance.getFlowEndDate());
							historicFlowInstance.setStatus(currentInstance.getStatus());
							historicFlowInstance.setInitiatorParticipantId(currentInstance.getInitiatorParticipantId());
							historicFlowInstance.setFinisherParticipantId(currentInstance.getFinisherParticipantId());
							historicFlowInstance.setRegisterUserId(currentInstance.getRegisterUserId());
							historicFlowInstance.setRegisterDate(currentInstance.getRegisterDate()); 
							historicFlowInstance.setLastModifierUserId(currentInstance.getLastModifierUserId());
							historicFlowInstance.setLastModificationDate(currentInstance.getLastModificationDate());
							historicFlowInstance.setEndTime(currentInstance.getEndTime());
							historicFlowInstance.setShowOnMonitorList(currentInstance.getShowOnMonitorList());
							historicFlowInstance.setFileRequired(currentInstance.getFileRequired());
							historicFlowInstance.setTaskConfirmed(currentInstance.getTaskConfirmed());							
							worklistPersistence.createHistoricFlowInstance(historicFlowInstance);
							
							WorkItemDTO plantillaWorkItem= new WorkItemDTO();
							plantillaWorkItem.setProcessCode(currentInstance.getId().getProcessCode());
							// Work items are copied in ascending id order.
							plantillaWorkItem.setOrderByField(OrderBy.orderAsc(new String[]{"id.workItemId"}));

							// Work items, entities and activity start dates are looked up by
							// process code alone.
							Collection<WorkItemDTO> workItems=workItemPersistence.findWorkItem(plantillaWorkItem); //Inicio WorkItem
							for(WorkItemDTO currentWorkItem : workItems) {
								HistoricWorkItemDTO historicWorkItem=new HistoricWorkItemDTO();
								historicWorkItem.getId().setCompanyId(currentWorkItem.getId().getCompanyId());
								historicWorkItem.getId().setWorkItemId(currentWorkItem.getId().getWorkItemId());
								historicWorkItem.setFlowId(currentWorkItem.getFlowId());
								historicWorkItem.setProcessCode(currentWorkItem.getProcessCode());
								historicWorkItem.setTransitionId(currentWorkItem.getTransitionId());
								historicWorkItem.setOwnerParticipantId(currentWorkItem.getOwnerParticipantId());
								historicWorkItem.setIsVisible(currentWorkItem.getIsVisible());
								historicWorkItem.setTimeValueId(currentWorkItem.getTimeValueId());
								historicWorkItem.setActivityStartDate(currentWorkItem.getActivityStartDate());
								historicWorkItem.setActivityEndDate(currentWorkItem.getActivityEndDate());
								historicWorkItem.setWorkItemTypeValueId(currentWorkItem.getWorkItemTypeValueId());
								historicWorkItem.setDataKeyMessage(currentWorkItem.getDataKeyMessage());
								historicWorkItem.setWasLast(currentWorkItem.getWasLast());
								historicWorkItem.setPreviousWorkItemId(currentWorkItem.getPreviousWorkItemId());
								historicWorkItem.setIsLastActivityInstance(currentWorkItem.getIsLastActivityInstance());
								historicWorkItem.setActivityInstanceNumber(currentWorkItem.getActivityInstanceNumber());
								historicWorkItem.setRelatedParticipantHierarchyLevelId(currentWorkItem.getRelatedParticipantHierarchyLevelId());
								historicWorkItem.setRelatedWorkItemId(currentWorkItem.getRelatedWorkItemId());
								historicWorkItem.setStatus(currentWorkItem.getStatus());
								historicWorkItem.setRegisterUserId(currentWorkItem.getRegisterUserId());
								historicWorkItem.setRegisterDate(currentWorkItem.getRegisterDate()); 
								historicWorkItem.setLastModifierUserId(currentWorkItem.getLastModifierUserId());
								historicWorkItem.setLastModificationDate(currentWorkItem.getLastModificationDate());
								historicWorkItem.setActivityEndAssignedTime(currentWorkItem.getActivityEndAssignedTime());
								historicWorkItem.setInitialInstanceWorkItemId(currentWorkItem.getInitialInstanceWorkItemId());
								historicWorkItem.setResponseWorkItemId(currentWorkItem.getResponseWorkItemId());
								historicWorkItem.setIsOpen(currentWorkItem.getIsOpen());
								historicWorkItem.setIsMarked(currentWorkItem.getIsMarked());
								historicWorkItem.setHoldWorkitem(currentWorkItem.getHoldWorkitem());									
								worklistPersistence.createHistoricWorkItem(historicWorkItem);
								
								// Data keys are copied in ascending id order for each work item.
								DataKeyValueDTO plantillaDataKey=new DataKeyValueDTO();
								plantillaDataKey.getId().setWorkItemId(currentWorkItem.getId().getWorkItemId());
								plantillaDataKey.setOrderByField(OrderBy.orderAsc(new String[]{"id.dataKeyValueId"}));
								Collection<DataKeyValueDTO> dataKeys= worklistPersistence.findDataKeyValueDTO(plantillaDataKey);
								for(DataKeyValueDTO currentDataKey : dataKeys) { //Inicio DataKeyValue
									HistoricDataKeyValueDTO historicDataKey=new HistoricDataKeyValueDTO();
									historicDataKey.getId().setCompanyId(currentDataKey.getId().getCompanyId());
									historicDataKey.getId().setDataKeyValueId(currentDataKey.getId().getDataKeyValueId());
									historicDataKey.getId().setWorkItemId(currentDataKey.getId().getWorkItemId());
									historicDataKey.setLabel(currentDataKey.getLabel());
									historicDataKey.setValue(currentDataKey.getValue());
									historicDataKey.setHasAction(currentDataKey.getHasAction());
									historicDataKey.setRegisterUserId(currentDataKey.getRegisterUserId());
									historicDataKey.setRegisterDate(currentDataKey.getRegisterDate()); 
									historicDataKey.setLastModifierUserId(currentDataKey.getLastModifierUserId());
									historicDataKey.setLastModificationDate(currentDataKey.getLastModificationDate()); 
									historicDataKey.setIsVisibleInManageTaskDescription(currentDataKey.getIsVisibleInManageTaskDescription());
									historicDataKey.setDataKeyType(currentDataKey.getDataKeyType());
									historicDataKey.setValue(currentDataKey.getValue());
									
									worklistPersistence.createHistoricDataKeyValue(historicDataKey);
								} //Fin DataKeyValue
							
								GroupTransitionEmailDTO plantillaEmail= new GroupTransitionEmailDTO();
								plantillaEmail.setWorkItemId(currentWorkItem.getId().getWorkItemId());
								Collection<GroupTransitionEmailDTO> groupEmails= worklistPersistence.findGroupTransitionEvent(plantillaEmail);
								for(GroupTransitionEmailDTO currentEmail : groupEmails) { //Inicio GroupTransitionEmail
									HistoricGroupTransitionEmailDTO historicEmail=new HistoricGroupTransitionEmailDTO();
									historicEmail.getId().setCompanyId(currentEmail.getId().getCompanyId());
									historicEmail.getId().setGroupTransitionEmailId(currentEmail.getId().getGroupTransitionEmailId());
									historicEmail.setStatus(currentEmail.getStatus());
									historicEmail.setWorkItemId(currentEmail.getWorkItemId());
									historicEmail.setEventCode(currentEmail.getEventCode());
									historicEmail.setSystemId(currentEmail.getSystemId());
									historicEmail.setRegisterUserId(currentEmail.getRegisterUserId());
									historicEmail.setRegisterDate(currentEmail.getRegisterDate()); 
									historicEmail.setLastModifierUserId(currentEmail.getLastModifierUserId());
									historicEmail.setLastModificationDate(currentEmail.getLastModificationDate());

									worklistPersistence.createHistoricGroupTransitionEvent(historicEmail);
								} //Fin GroupTransitionEmail
								
								MessageInstanceDTO plantillaMessage= new MessageInstanceDTO();
								plantillaMessage.setWorkItemId(currentWorkItem.getId().getWorkItemId());
								Collection<MessageInstanceDTO> messages= workflowMessageBusiness.findMessageInstance(plantillaMessage);
								for(MessageInstanceDTO currentMessage : messages) { //Inicio MessageInstance
									HistoricMessageInstanceDTO historicMessage=new HistoricMessageInstanceDTO();
									historicMessage.getId().setCompanyId(currentMessage.getId().getCompanyId());
									historicMessage.getId().setMessageInstanceId(currentMessage.getId().getMessageInstanceId());
									historicMessage.setSystemId(currentMessage.getSystemId());
									historicMessage.setEventCode(currentMessage.getEventCode());
									historicMessage.setBinnacleSequence(currentMessage.getBinnacleSequence());
									historicMessage.setWorkItemId(currentMessage.getWorkItemId());
									historicMessage.setSubjectConfigurationDetailId(currentMessage.getSubjectConfigurationDetailId());
									historicMessage.setRegisterUserId(currentMessage.getRegisterUserId());
									historicMessage.setRegisterDate(currentMessage.getRegisterDate()); 
									historicMessage.setLastModifierUserId(currentMessage.getLastModifierUserId());
									historicMessage.setLastModificationDate(currentMessage.getLastModificationDate());
									
									workflowMessageBusiness.createHistoricMessageInstance(historicMessage);
								} //Fin MessageInstance
								
								// File information rows are found and created through the generic
								// data gestor rather than the worklist persistence.
								DataKeyValueFileInformationDTO plantillaFile= new DataKeyValueFileInformationDTO();
								plantillaFile.getId().setWorkItemId(currentWorkItem.getId().getWorkItemId());
								Collection<DataKeyValueFileInformationDTO> files= dataGestor.findObjects(plantillaFile);
								for(DataKeyValueFileInformationDTO currentFile : files) { //Inicio DataKeyValueFileInformation
									
									HistoricDataKeyValueFileInformationDTO historicFile=new HistoricDataKeyValueFileInformationDTO();
									historicFile.getId().setCompanyId(currentFile.getId().getCompanyId());
									historicFile.getId().setDataKeyValueId(currentFile.getId().getDataKeyValueId());
									historicFile.getId().setFileInformationId(currentFile.getId().getFileInformationId());
									historicFile.getId().setWorkItemId(currentFile.getId().getWorkItemId());
									historicFile.setRegisterUserId(currentFile.getRegisterUserId());
									historicFile.setRegisterDate(currentFile.getRegisterDate());  
									historicFile.setLastModifierUserId(currentFile.getLastModifierUserId());
									historicFile.setLastModificationDate(currentFile.getLastModificationDate());
									
									dataGestor.create(historicFile);
								} //Fin DataKeyValueFileInformation
								
							} //Fin WorkItem
							
							FlowInstanceEntityDTO plantillaEntity= new FlowInstanceEntityDTO();
							plantillaEntity.getId().setProcessCode(currentInstance.getId().getProcessCode());
							Collection<FlowInstanceEntityDTO> entities= worklistPersistence.findFlowInstanceEntity(plantillaEntity);
							for(FlowInstanceEntityDTO currentEntity : entities) { //Inicio FlowInstanceEntity
								HistoricFlowInstanceEntityDTO historicEntity=new HistoricFlowInstanceEntityDTO();
								// The company id comes from the method argument, not from the
								// copied entity row.
								historicEntity.getId().setCompanyId(companyId);
								historicEntity.getId().setEntityCode(currentEntity.getId().getEntityCode());
								historicEntity.getId().setFlowId(currentEntity.getId().getFlowId());
								historicEntity.getId().setProcessCode(currentEntity.getId().getProcessCode());
								historicEntity.setName(currentEntity.getName());
								historicEntity.setDescription(currentEntity.getDescription());
								historicEntity.setStatus(currentEntity.getStatus());
								historicEntity.setRegisterUserId(currentEntity.getRegisterUserId());
								historicEntity.setRegisterDate(currentEntity.getRegisterDate());
								historicEntity.setLastModifierUserId(currentEntity.getLastModifierUserId());
								historicEntity.setLastModificationDate(currentEntity.getLastModificationDate());
								
								worklistPersistence.createHistoricFlowInstanceEntity(historicEntity);
							} //Fin FlowInstanceEntity
							
							ActivityStartDateDTO plantillaActivity= new ActivityStartDateDTO ();
							plantillaActivity.getId().setProcessCode(currentInstance.getId().getProcessCode());
							Collection<ActivityStartDateDTO> activities=worklistPersistence.findActivityStartDates(plantillaActivity);
							for(ActivityStartDateDTO currentActivity : activities) { //Inicio  ActivityStartDate
								HistoricActivityStartDateDTO historicActivity=new HistoricActivityStartDateDTO();
								// As with entities, the company id is taken from the argument.
								historicActivity.getId().setCompanyId(companyId);
								historicActivity.getId().setFlowId(currentActivity.getId().getFlowId());
								historicActivity.getId().setProcessCode(currentActivity.getId().getProcessCode());
								historicActivity.getId().setTransitionId(currentActivity.getId().getTransitionId());
								historicActivity.setStartDate(currentActivity.getStartDate());
								historicActivity.setRegisterUserId(currentActivity.getRegisterUserId());
								historicActivity.setRegisterDate(currentActivity.getRegisterDate()); 
								historicActivity.setLastModifierUserId(currentActivity.getLastModifierUserId());
								historicActivity.setLastModificationDate(currentActivity.getLastModificationDate()); 
								
								worklistPersistence.createHistoricActivityStartDate(historicActivity);
							} //Fin ActivityStartDate
														
							// This query runs again after copying, with no ordering, and supplies
							// the ids whose dependent rows are deleted.
							WorkItemDTO plantillaWorkItemIn= new WorkItemDTO();
							plantillaWorkItemIn.setProcessCode(currentInstance.getId().getProcessCode());
							Collection<WorkItemDTO> workItemsIn=workItemPersistence.findWorkItem(plantillaWorkItemIn); 

							// Deletion happens only when the flow still has work items. A flow
							// with none gets its historic copies, but its live flow instance,
							// entity and activity start date rows are not deleted here.
							if(CollectionUtils.isNotEmpty(workItemsIn)){
								WorkflowLogger.LOG.info("Eliminando datos enviados a tablas historicas.");
								// The same ids are needed in two forms: an array for the IN
								// criterion and a collection for the bulk delete calls.
								Long[] workItemIds= (Long[]) CollectionUtils.collect(workItemsIn, new GetInvokerTransformer("id.workItemId")).toArray(new Long[0]);
								Collection<Long> workItemsId = CollectionUtils.collect(workItemsIn, new GetInvokerTransformer("id.workItemId"));
								
								DataKeyValueFileInformationDTO plantillaKeyFile= new DataKeyValueFileInformationDTO();
								plantillaKeyFile.addCriteriaSearchParameter("id.workItemId", ComparatorTypeEnum.IN_COMPARATOR, workItemIds);
								Collection<DataKeyValueFileInformationDTO> dataKeys= dataGestor.findObjects(plantillaKeyFile);
								// File information rows are deleted one at a time through the data
								// gestor, while the other dependent tables are deleted in bulk by
								// work item id.
								for(DataKeyValueFileInformationDTO currentDelete : dataKeys) {
									dataGestor.delete(currentDelete);
								}
								worklistPersistence.deleteDataKeyValues(workItemsId);
								worklistPersistence.deleteGroupTransitionEvent(workItemsId);
								workflowMessageBusiness.deleteMessageInstance(workItemsId);
								// The work item updates and deletes follow the rows that reference
								// work items by id: files, data keys, group transition emails and
								// messages. The flow instance is deleted last, after its work
								// items, entities and activity start dates. Keep this order if
								// steps are added or moved.
								this.worklistPersistence.updateNullWorkItem(currentInstance.getId().getProcessCode());
								worklistPersistence.deleteWorkItem(currentInstance.getId().getProcessCode());
								worklistPersistence.deleteFlowInstanceEntity(currentInstance.getId().getProcessCode());
								worklistPersistence.deleteActivityStartDate(currentInstance.getId().getProcessCode());
								worklistPersistence.deleteFlowInstance(currentInstance.getId().getProcessCode());
									
							}

						} //Fin FlowInstance
					}
				}
			
			} catch (Exception e) {
				throw new WorkflowException(e);
			}
	}
}
