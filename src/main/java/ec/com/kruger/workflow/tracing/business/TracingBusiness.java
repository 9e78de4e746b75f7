/*
 * Starts and advances follow-up ("seguimiento") processes tied to a work item of a main workflow,
 * and reads back their history. startTracingFlow launches a follow-up process when a work item is
 * created, and executeTracingFlow later picks the follow-up's next transition from the advance
 * percentage and from how many follow-ups already exist. The durations and transition numbers all
 * come from resource-bundle parameters read through WorkflowMessages. Each follow-up is linked to
 * its main work item by a data key whose value is the main work item id. findTracingsWorkItem uses
 * that same key to collect the follow-ups for display.
 */
package ec.com.kruger.workflow.tracing.business;

import ec.com.kruger.encriptacion.util.ConjuntoCaractereseEnum;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.util.log.Log;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.IWorkflowEngineBusiness;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyLabel;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TracingDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionTracingDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.TracingID;
import ec.com.kruger.workflow.persistence.worklistv2.IWorklistV2Persistence;
import ec.com.kruger.workflow.vo.WorkItemVO;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDtoId;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Every dependency is set through a setter, so all three must be injected before any method runs.
 * None of the methods keeps state between calls.
 */
public class TracingBusiness implements ITracingBusiness

{

	/**
	 * Builds, starts and executes the follow-up process contexts.
	 */
	private IWorkflowEngineBusiness workflowEngineBusiness;

	/**
	 * Does every database lookup here by passing DTO templates to findUnique or findObjects; the
	 * nested DTOs set on each template are part of that query template.
	 */
	private DataGestor dataGestor;

	/**
	 * Used only by findTracingsWorkItem, to search data keys by label and value.
	 */
	private IWorklistV2Persistence worklistV2Persistence;

	public IWorkflowEngineBusiness getWorkflowEngineBusiness() {
		return workflowEngineBusiness;
	}

	public void setDataGestor(final DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	public void setWorkflowEngineBusiness(
			final IWorkflowEngineBusiness workflowEngineBusiness) {
		this.workflowEngineBusiness = workflowEngineBusiness;
	}

	public IWorklistV2Persistence getWorklistV2Persistence() {
		return worklistV2Persistence;
	}

	public void setWorklistV2Persistence(
			final IWorklistV2Persistence worklistV2Persistence) {
		this.worklistV2Persistence = worklistV2Persistence;
	}

	/**
	 * Starts one follow-up process for the given work item, but only for advanced and normal flow
	 * types; any other flow type does nothing.
	 */
	@Override
	public void startTracingFlow(final IProcessContext processContext,
			final WorkItemDTO currentWorkItem) throws WorkflowException {

		try {

			DataKeyStructureDTO dataKeyStructure = new DataKeyStructureDTO(2);
			// Links the new follow-up to the main work item; findTracingsWorkItem later searches
			// this same label with the work item id as value.
			dataKeyStructure.add(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.relationcode.workitem"), currentWorkItem.getId().getWorkItemId(), Boolean.FALSE, Boolean.FALSE);
			TimeValueDTO timeAssignWorkItem = new TimeValueDTO();

			// In an advanced flow the tracing configuration hangs off the current transition,
			// while in a normal flow it is named by a data key on the work item.
			if (processContext.getCurrentFlow().getFlowTypeValueId().equals(FlowTypes.FLUJO_AVANZADO)) {
				TransitionTracingDTO transitionTracingTemplate = new TransitionTracingDTO();
				transitionTracingTemplate.getId().setCompanyId(processContext.getCurrentTransition().getId().getCompanyId());
				transitionTracingTemplate.getId().setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
				transitionTracingTemplate.setTracing(new TracingDTO());
				Collection<TransitionTracingDTO> transitionTracingResult = dataGestor.findObjects(transitionTracingTemplate);

				// When no tracing is configured for the transition, no follow-up is started. When
				// several are configured, only the first one is used.
				if ((transitionTracingResult != null) && (!transitionTracingResult.isEmpty())) {
					TracingDTO tracing = ((TransitionTracingDTO) CollectionUtils.get(transitionTracingResult, 0)).getTracing();
					Log.getLogger().debug("tiempo total asignado {}", tracing.getTime());
					Log.getLogger().debug("frecuencia {}", tracing.getFrecuency());

					// para que el segumiento se mueva de la tarea seguimiento tengo que multiplicar la frecuencia por un valor y darle a la actividad de segumiento. Este valor esta en el
					// archivo de recursos como un parametro
					Long timeTracing = tracing.getFrecuency() + Math.round((tracing.getFrecuency() / Long.parseLong(WorkflowMessages.getString("ec.com.kruger.porcentaje.calcular.duracion.seguimiento"))));
					timeAssignWorkItem.setTimeInMillis(timeTracing);
					Log.getLogger().debug("tiempo que le voy a dar a la actividad es {}", timeTracing);

					// The follow-up runs as the user behind the work item's owner participant;
					// findParticipantTracing returns null if either the participant or its user is
					// not found.
					IProcessContext processContextTracing = workflowEngineBusiness.buildProcessContext(processContext.getCurrentTransition().getId().getCompanyId(),
							WorkflowConstants.WORKFLOW_SYSTEM_ID, WorkflowConstants.WORKFLOW_SEGUMIENTO, findParticipantTracing(currentWorkItem.getOwnerParticipantId(), currentWorkItem.getId().getCompanyId()), true);
					// The assigned time must be set on the context before start, so the follow-up
					// activity gets this duration.
					processContextTracing.setTimeAssignWorkItem(timeAssignWorkItem, Boolean.TRUE);
					workflowEngineBusiness.start(processContextTracing, null, dataKeyStructure, null);
				}
			} else if (processContext.getCurrentFlow().getFlowTypeValueId().equals(FlowTypes.NORMAL)) {
				// One follow-up is started for each data key with the tracing label, and each one
				// reuses the same dataKeyStructure and time object.
				Collection<DataKeyValueDTO> dataKeyValues = processContext.getCurrentWorkItem().getDataKeyValues();
				if (dataKeyValues != null && !dataKeyValues.isEmpty()) {
					for (DataKeyValueDTO dataKeyValueDTO : dataKeyValues) {
						if (dataKeyValueDTO.getDataKeyType() != null && dataKeyValueDTO.getLabel().equals(WorkflowDataKeyLabel.TRACING_VALUE)) {
							TracingDTO tracing = new TracingDTO();
							tracing.setId(new TracingID());
							tracing.getId().setCompanyId(processContext.getCurrentTransition().getId().getCompanyId());
							// The data key value must be a numeric tracing id; otherwise parseLong
							// throws NumberFormatException, which this catch does not handle.
							tracing.getId().setTracingId(Long.parseLong(dataKeyValueDTO.getValue()));
							tracing = (TracingDTO) dataGestor.findUnique(tracing);

							Log.getLogger().debug("tiempo total asignado {}", tracing.getTime());
							Log.getLogger().debug("frecuencia {}", tracing.getFrecuency());

							// para que el segumiento se mueva de la tarea seguimiento tengo que multiplicar la frecuencia por un valor y darle a la actividad de segumiento. Este valor esta en el
							// archivo de recursos como un parametro
							Long timeTracing = tracing.getFrecuency() + Math.round((tracing.getFrecuency() / Long.parseLong(WorkflowMessages.getString("ec.com.kruger.porcentaje.calcular.duracion.seguimiento"))));
							timeAssignWorkItem.setTimeInMillis(timeTracing);
							Log.getLogger().debug("tiempo que le voy a dar a la actividad es {}", timeTracing);

							IProcessContext processContextTracing = workflowEngineBusiness.buildProcessContext(processContext.getCurrentTransition().getId().getCompanyId(), WorkflowConstants.WORKFLOW_SYSTEM_ID,
									WorkflowConstants.WORKFLOW_SEGUMIENTO, findParticipantTracing(currentWorkItem.getOwnerParticipantId(), currentWorkItem.getId().getCompanyId()), true);
							processContextTracing.setTimeAssignWorkItem(timeAssignWorkItem, Boolean.TRUE);
							workflowEngineBusiness.start(processContextTracing, null, dataKeyStructure, null);
						}

					}
				}
			}
		} catch (WorkflowException e) {
			// Only WorkflowException is logged and rewrapped here; runtime exceptions such as
			// parse or arithmetic errors propagate as they are.
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}

	}

	/**
	 * Advances a running follow-up process. It chooses the decision transition (continue or end),
	 * sets the next activity's time and executes the registration transition. A null main work
	 * item makes the call do nothing.
	 */
	@Override
	public void executeTracingFlow(final IProcessContext processContextTracing, final WorkItemDTO workItemMainProcess, final DataKeyStructureDTO dataKeyStructure, final Long advancePercentage)
													throws WorkflowException {

		try {

			if (workItemMainProcess != null) {

				// When the percentage equals the threshold exactly, the follow-up goes straight to
				// the end transition without reading any tracing configuration or counting
				// follow-ups.
				if (advancePercentage.equals(Long.parseLong(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.porcentaje.minimo.finalizar.tarea")))) { // verificar el porcentaje de avance

					// The decision assignment must be set on the context before execute, so the
					// engine takes the end branch.
					IAssignmentDataId asignacion = WorkflowFactory.getDecisionAssignmentData(dataKeyStructure, null, Integer.parseInt(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.transicion.fin")),
							null);

					processContextTracing.setiAssignmentDataId(asignacion);
					// The relation key is added to the caller's dataKeyStructure, so the caller's
					// structure is modified by this call.
					dataKeyStructure.add(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.relationcode.workitem"), workItemMainProcess.getId().getWorkItemId(), Boolean.FALSE, Boolean.FALSE);
					workflowEngineBusiness.execute(processContextTracing, null,
							WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.transicion.registrar.seguimiento"), dataKeyStructure , null, null);

				} else {

					TimeValueDTO timeAssignWorkItem = new TimeValueDTO();
					TracingDTO tracing = null;

					// Below the minimum percentage, the tracing is loaded by the context's tracing id.
					// Otherwise it is read from the tracing linked to the main transition.
					if (advancePercentage < Long.parseLong(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.porcentaje.minimo.finalizar.tarea"))) {
						tracing = new TracingDTO();
						tracing.setId(new TracingID());
						tracing.getId().setCompanyId(workItemMainProcess.getTransition().getId().getCompanyId());
						tracing.getId().setTracingId(processContextTracing.getTracingId());
						tracing = (TracingDTO) dataGestor.findUnique(tracing);
					} else {
						TransitionTracingDTO transitionTracingTemplate = new TransitionTracingDTO();
						transitionTracingTemplate.getId().setCompanyId(workItemMainProcess.getTransition().getId().getCompanyId());
						transitionTracingTemplate.getId().setTransitionId(workItemMainProcess.getTransition().getId().getTransitionId());
						transitionTracingTemplate.setTracing(new TracingDTO());
						// Only the first transition-tracing record is used. If none exists,
						// tracing stays null and nothing is executed.
						Collection<TransitionTracingDTO> transitionTracingResult = dataGestor.findObjects(transitionTracingTemplate);

						if ((transitionTracingResult != null) && (!transitionTracingResult.isEmpty())) {
							tracing = ((TransitionTracingDTO) CollectionUtils.get(transitionTracingResult, 0)).getTracing();
						}
					}

					// Without a tracing configuration the follow-up is left where it is, because
					// execute is never called.
					if (tracing != null) {
						WorkflowLogger.LOG.debug("tiempo total asignado {}", tracing.getTime());
						WorkflowLogger.LOG.debug("frecuencia {}", tracing.getFrecuency());

						// para que el segumiento se mueva de la tarea seguimiento tengo que multiplicar la frecuencia por un valor y darle a la actividad de segumiento. Este valor esta en el
						// archivo de recursos como un parametro
						Long timeTracing = tracing.getFrecuency() + Math.round((tracing.getFrecuency() / Long.parseLong(WorkflowMessages.getString("ec.com.kruger.porcentaje.calcular.duracion.seguimiento"))));
						timeAssignWorkItem.setTimeInMillis(timeTracing);
						WorkflowLogger.LOG.debug("tiempo que le voy a dar a la actividad es {}", timeTracing);

						processContextTracing.setTimeAssignWorkItem(timeAssignWorkItem, Boolean.TRUE);

						// verifico el numero de seguimientos configurado en el flujo.
						long numberTracingConfigurated = tracing.getTime() / tracing.getFrecuency() - 1;
						// Counts the normal work items of the same process code that sit at the
						// activity this follow-up's transition leads to.
						WorkItemDTO workItemTemplateDTO = new WorkItemDTO();
						workItemTemplateDTO.setProcessCode(processContextTracing.getCurrentWorkItem().getProcessCode());
						TransitionDTO transition = new TransitionDTO();
						transition.setActivityIdTo(processContextTracing.getCurrentTransition().getActivityIdTo());
						workItemTemplateDTO.setTransition(transition);
						workItemTemplateDTO.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
						Collection<WorkItemDTO> numberTracingAvailable = dataGestor.findObjects(workItemTemplateDTO);
						WorkflowLogger.LOG.debug("Segumientos creados :" + numberTracingAvailable.size());
						WorkflowLogger.LOG.debug("Segumientos configurados :" + numberTracingConfigurated);
						dataKeyStructure.add(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.relationcode.workitem"), workItemMainProcess.getId().getWorkItemId(), Boolean.FALSE,
								Boolean.FALSE);
						IAssignmentDataId asignacion = null;

						// When matching work items already exist, the follow-up always continues,
						// whatever the percentage.
						if (CollectionUtils.isNotEmpty(numberTracingAvailable)) {
							asignacion = WorkflowFactory.getDecisionAssignmentData(dataKeyStructure, null, Integer.parseInt(WorkflowMessages
									.getString("ec.com.kruger.workflow.seguimiento.transicion.continuar")), null);
						}
						else {
							// In this branch the collection is empty, so the equality holds only
							// when the configured count is zero, and then the follow-up ends.
							if (numberTracingConfigurated == numberTracingAvailable.size()) {
								asignacion = WorkflowFactory.getDecisionAssignmentData(dataKeyStructure, null, Integer.parseInt(WorkflowMessages
										.getString("ec.com.kruger.workflow.seguimiento.transicion.fin")), null);
							} else if (advancePercentage < Long.parseLong(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.porcentaje.minimo.finalizar.tarea"))) {
								asignacion = WorkflowFactory.getDecisionAssignmentData(dataKeyStructure, null, Integer.parseInt(WorkflowMessages
										.getString("ec.com.kruger.workflow.seguimiento.transicion.continuar")), null);
								// This replaces the time set above with the configured
								// one-year duration, so the continued follow-up waits far longer
								// than one frequency period.
								TimeValueDTO yearInMilis = new TimeValueDTO();
								yearInMilis.setTimeInMillis(Long.parseLong(WorkflowMessages
										.getString("ec.com.kruger.workflow.seguimiento.un.anio.en.milisegundos")));
								processContextTracing.setTimeAssignWorkItem(yearInMilis, Boolean.TRUE);

							} else {
								asignacion = WorkflowFactory.getDecisionAssignmentData(dataKeyStructure, null, Integer.parseInt(WorkflowMessages
										.getString("ec.com.kruger.workflow.seguimiento.transicion.fin")), null);
							}
						}

						// Whichever branch ran, its assignment is set before execute. The time set
						// earlier still applies unless the one-year override replaced it.
						processContextTracing.setiAssignmentDataId(asignacion);
						workflowEngineBusiness.execute(processContextTracing, null, WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.transicion.registrar.seguimiento"), dataKeyStructure,
								null, null);

					}
				}
			}
		} catch (WorkflowException e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}

	}

	/**
	 * Returns the follow-up work items for a main work item, ordered by activity end date and
	 * wrapped with their percentage, comment text and attachments. It returns null when no
	 * relation key matches or the lookup gives null, and otherwise a list that may be empty.
	 */
	@Override
	public Collection<WorkItemVO> findTracingsWorkItem(final Integer companyId, final Long workItemid) throws WorkflowException {

		// The search uses the same label that startTracingFlow and executeTracingFlow add, with
		// the main work item id as value.
		Collection<DataKeyValueDTO> keyValues = worklistV2Persistence.findDataKeyByLabelAndValue(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.relationcode.workitem"),
				workItemid.toString());

		Collection<WorkItemDTO> tracings = null;
		Collection<WorkItemVO> tracingsVO = null;

		if ((keyValues != null) && (!keyValues.isEmpty())) {

			// Only the first matching key is used. Its work item supplies the flow id and process
			// code that select all follow-ups in that process.
			DataKeyValueDTO dataKeyValueDTO = (DataKeyValueDTO) CollectionUtils.get(keyValues, 0);

			WorkItemDTO workItemTemplate = new WorkItemDTO();
			workItemTemplate.getId().setCompanyId(companyId);
			workItemTemplate.setFlowId(dataKeyValueDTO.getWorkItem().getFlowId());
			workItemTemplate.setProcessCode(dataKeyValueDTO.getWorkItem().getProcessCode());

			// The data-key, file-information and activity DTOs below are nested into the work item
			// template before it is passed to findObjects.
			Map<String, DataKeyValueDTO> dataKeyValuesMap = new HashMap<String, DataKeyValueDTO>();

			DataKeyValueDTO dataKeyValue = new DataKeyValueDTO();

			Set<DataKeyValueFileInformationDTO> filesDataKeyValue = new HashSet<DataKeyValueFileInformationDTO>();

			DataKeyValueFileInformationDTO dataKeyValueFileInformationDTO = new DataKeyValueFileInformationDTO();
			dataKeyValueFileInformationDTO.setFileInformation(new FileInformationDto());

			filesDataKeyValue.add(dataKeyValueFileInformationDTO);

			dataKeyValue.setFilesDataKeyValue(filesDataKeyValue);

			dataKeyValuesMap.put("", dataKeyValue);

			workItemTemplate.setDataKeyValuesMap(dataKeyValuesMap);

			TransitionDTO transitionTemplate = new TransitionDTO();
			transitionTemplate.setActivityTo(new ActivityDTO());
			workItemTemplate.setTransition(transitionTemplate);

			// Ordenar por fecha de seguimiento
			workItemTemplate.setOrderByField(OrderBy.orderAsc(new String[]{"activityEndDate"}));

			tracings = dataGestor.findObjects(workItemTemplate);

			if (tracings != null) {

				tracingsVO = new ArrayList<WorkItemVO>();
				Timestamp previousStartDate = null;

				for (int i = 0; i < tracings.size(); i++) {
					WorkItemDTO currentWorkItem = (WorkItemDTO) CollectionUtils.get(tracings, i);
					WorkItemVO currentWorkItemVO = new WorkItemVO();
					currentWorkItemVO.setWorkItemDTO(currentWorkItem);

					// From the second item on, the start date is replaced by the previous item's
					// original start date, which is kept before that item is overwritten.
					Timestamp originalStartDate = currentWorkItem.getActivityStartDate();
					// For example, with original start dates S1, S2 and S3 in order, the results
					// carry S1, S1 and S2.
					if (i > 0) {
						currentWorkItemVO.getWorkItemDTO().setActivityStartDate(previousStartDate);
					}
					previousStartDate = originalStartDate;

					if (currentWorkItem != null && currentWorkItem.getDataKeyValues() != null && !currentWorkItem.getDataKeyValues().isEmpty()) {

						// The percentage is read by its resource label from the data-key map. If
						// that key is absent, the VO's percentage is left unset.
						DataKeyValueDTO dataKeyPercentage = currentWorkItem.getDataKeyValuesMap().get(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.etiqueta.porcentaje.avance"));

						if (dataKeyPercentage != null) {

							currentWorkItemVO.setTracingPercentage(dataKeyPercentage.getValue());
						}

						for (DataKeyValueDTO currentDataKey : currentWorkItem.getDataKeyValues()) {

							String originalComment;

							// For a large-text key, the first file linked to it holds the comment
							// body, which is loaded by company and file id and decoded as UTF-8.
							if (currentDataKey.getDataKeyType().equals(WorkflowDataKeyType.LARGE_TEXT)) {

								DataFileDto fileContentTemplate = new DataFileDto();
								((DataFileDtoId) fileContentTemplate.getId()).setCompanyId(currentDataKey.getId().getCompanyId());
								((DataFileDtoId) fileContentTemplate.getId()).setFileInformationId(((DataKeyValueFileInformationDTO) CollectionUtils.get(currentDataKey.getFilesDataKeyValue(), 0)).getId().getFileInformationId());

								DataFileDto fileContentResult = (DataFileDto) dataGestor.findUnique(fileContentTemplate);

								if (fileContentResult != null) {

									try {
										// If a work item has several large-text keys, the last one
										// decoded becomes the comment.
										originalComment = new String(fileContentResult.getFileContent(), ConjuntoCaractereseEnum.UTF_8.toString());

									} catch (UnsupportedEncodingException e) {
										throw new WorkflowException(e);
									}

									currentWorkItemVO.setTracingComment(originalComment);

								}
							}

							// Every file linked to an attachment key is collected. A later
							// attachment key on the same work item replaces the earlier list.
							if (currentDataKey.getDataKeyType().equals(WorkflowDataKeyType.ATTACHMENT)) {

								List<FileInformationDto> fileInformationCol = new ArrayList<FileInformationDto>();

								for (DataKeyValueFileInformationDTO dataKeyValueFileInformationDTO2 : currentDataKey.getFilesDataKeyValue()) {
									fileInformationCol.add(dataKeyValueFileInformationDTO2.getFileInformation());
								}

								if (fileInformationCol != null && !fileInformationCol.isEmpty()) {

									currentWorkItemVO.setTracingAtachments(fileInformationCol);
								}
							}

						}
					}

					tracingsVO.add(currentWorkItemVO);

				}

			}

		}

		return tracingsVO;

	}

	/**
	 * Loads the file records of one data key, using its company, data key id and work item id. The
	 * template carries a file-information DTO with one empty DataFileDto, and the result of
	 * findObjects is returned as it is.
	 */
	@Override
	public Collection<DataKeyValueFileInformationDTO> findTextAndAttachments(final DataKeyValueDTO dataKeyValueDTO,
														final Integer companyId) throws WorkflowException {

		DataKeyValueFileInformationDTO plantilla = new DataKeyValueFileInformationDTO();

		plantilla.getId().setCompanyId(companyId);
		plantilla.getId().setDataKeyValueId(dataKeyValueDTO.getId().getDataKeyValueId());
		plantilla.getId().setWorkItemId(dataKeyValueDTO.getId().getWorkItemId());

		FileInformationDto archivo = new FileInformationDto();

		Collection<DataFileDto> contenidoArchivo = new ArrayList<DataFileDto>();

		contenidoArchivo.add(new DataFileDto());

		archivo.setDataFileCol(contenidoArchivo);

		plantilla.setFileInformation(archivo);

		Collection<DataKeyValueFileInformationDTO> archivosEncontrado = dataGestor.findObjects(plantilla);

		return archivosEncontrado;
	}

	/**
	 * Returns how many follow-ups the transition's first tracing configuration allows, or 0 if the
	 * transition has none.
	 */
	@Override
	public int findNumeroSeguimientos(final Integer companyId, final Long transitionId) {
		int numero = 0;
		TransitionDTO plantilla = new TransitionDTO();
		plantilla.getId().setCompanyId(companyId);
		plantilla.getId().setTransitionId(transitionId);
		plantilla.setTransitionTracing(new HashSet<TransitionTracingDTO>());
		TransitionTracingDTO transitiontracing = new TransitionTracingDTO();
		transitiontracing.setTracing(new TracingDTO());
		plantilla.getTransitionTracing().add(transitiontracing);
		TransitionDTO transitionDTO = (TransitionDTO) dataGestor.findUnique(plantilla);
		if (!transitionDTO.getTransitionTracing().isEmpty()) {
			TransitionTracingDTO transicionTracingDTO = (TransitionTracingDTO) CollectionUtils.get(transitionDTO.getTransitionTracing(), 0);
			Long milisegundosFrecuencia = transicionTracingDTO.getTracing().getFrecuency();
			Long milisegundosTiempo = transicionTracingDTO.getTracing().getTime();
			// Integer division happens before Math.round, so any fraction is already dropped. For
			// example, a time of 10000 with a frequency of 3000 gives 3 - 1 = 2.
			numero = Math.round(milisegundosTiempo / milisegundosFrecuencia) - 1;
		}
		return numero;
	}

	/**
	 * Batch form of the single-transition count. It loads all given transitions in one IN query
	 * and stores each count as the dynamic property "numero".
	 */
	@Override
	public Collection<TransitionDTO> findNumeroSeguimientos(final Integer companyId, final Collection<Long> transitionId) {
		int numero = 0;
		Collection<TransitionDTO> transitionDTO = new ArrayList<TransitionDTO>();
		TransitionDTO plantilla = new TransitionDTO();
		plantilla.getId().setCompanyId(companyId);

		plantilla.addCriteriaSearchParameter("id.transitionId", ComparatorTypeEnum.IN_COMPARATOR, transitionId);

		plantilla.setTransitionTracing(new HashSet<TransitionTracingDTO>());
		TransitionTracingDTO transitiontracing = new TransitionTracingDTO();
		transitiontracing.setTracing(new TracingDTO());
		plantilla.getTransitionTracing().add(transitiontracing);
		// The empty list created above is replaced by the query result, so only transitions found
		// in the database are returned.
		transitionDTO = dataGestor.findObjects(plantilla);

		for (TransitionDTO currentTransition : transitionDTO) {

			if (CollectionUtils.isNotEmpty(currentTransition.getTransitionTracing())) {

				TransitionTracingDTO transicionTracingDTO = (TransitionTracingDTO) CollectionUtils.get(currentTransition.getTransitionTracing(), 0);
				Long milisegundosFrecuencia = transicionTracingDTO.getTracing().getFrecuency();
				Long milisegundosTiempo = transicionTracingDTO.getTracing().getTime();
				numero = Math.round(milisegundosTiempo / milisegundosFrecuencia) - 1;
				currentTransition.addDynamicProperty("numero", numero);

			} else {
				// Transitions without a tracing configuration get 0, which matches the
				// single-transition overload.
				currentTransition.addDynamicProperty("numero", 0);
			}
		}
		return transitionDTO;
	}

	/**
	 * Resolves a participant id to its user in two lookups, participant first and then the user by
	 * the participant's user id. It returns null if either lookup finds nothing.
	 */
	private UserDto findParticipantTracing(final Long participantId, final Integer companyId) {
		ParticipantDTO participantDTO = new ParticipantDTO();
		participantDTO.setId(new ParticipantID());
		participantDTO.getId().setCompanyId(companyId);
		participantDTO.getId().setParticipantId(participantId);
		participantDTO = (ParticipantDTO) dataGestor.findUnique(participantDTO);
		if (participantDTO != null) {
			UserDto userDto = new UserDto();
			userDto.setUserId(participantDTO.getParticipantUserId());
			userDto = (UserDto) dataGestor.findUnique(userDto);
			if (userDto != null) {
				return userDto;
			}
		}
		return null;
	}

}
