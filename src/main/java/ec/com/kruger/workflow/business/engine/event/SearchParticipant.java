/*
 * Chooses how participants are searched for in a reassignment, based on an event's type id, and
 * creates the searcher. A type id maps to a class name read from the message resources.
 * getSearchParticipant then loads that class by name and creates an instance reflectively.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.BasicConfigurationValue;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.commons.constant.WorkflowSearchParticipantType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.EventDTO;

/**
 * 
 * Esta clase nos indica el tipo de busqueda de participantes en los
 * diferentes grupos que se encuentran en una reasignacion, segun el tipo
 * registrado en el evento
 * 
 * **/
public class SearchParticipant extends BasicConfigurationValue{

	/**
	 * The parameter must be an EventDTO, and its event type id is the value that gets mapped. A
	 * null event is rejected before the mapping.
	 */
	@Override
	public String getConfigurationName(IParameter parameter)	throws WorkflowException {
		EventDTO currentEvent= null;
		currentEvent = (EventDTO)parameter;
		if(currentEvent == null){
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"el evento actual no pude ser nulo");
		}
		return this.getConfigurationName(currentEvent.getEventTypeValueId());
	}

	@Override
	public String getConfigurationName(Long configurationValue)	throws WorkflowException {
		// Only the import search type is supported. Every other id, like a null one, raises a
		// runtime WorkflowException.
		if(configurationValue == null){
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"el tipo de busqueda de participantes no puede ser nulo");
		}
		String configurationName = null;
		if(configurationValue.longValue() == WorkflowSearchParticipantType.WORKFLOW_SEACH_PARTICIPANT_IMPORT){
			configurationName = WorkflowMessages.getString("ec.com.kruger.workflow.search.participant.class.import");
		}else{
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"tipo de busqueda de participantes "+configurationValue+" no existente");
		}
		return configurationName;
	}

	/**
	 * The named class must be on the classpath, implement ISearchParticipants and have an
	 * accessible no-argument constructor. A new instance is created on every call. Any failure,
	 * including a failed cast, is logged and rethrown wrapped in a WorkflowException.
	 */
	@Override
	public ISearchParticipants getSearchParticipant(String configurationClass) throws WorkflowException {
		WorkflowLogger.LOG.debug("Info parametro busqueda{}: ", configurationClass);
		Class<?> searchImpl = null;
		ISearchParticipants	searhParticipant = null;
		try{
			searchImpl = Class.forName(configurationClass);
			searhParticipant = (ISearchParticipants)searchImpl.newInstance();
			return searhParticipant;
		}catch(Exception e){
			WorkflowLogger.LOG.error("Error Work {}",e);
			throw new WorkflowException(e);
		}
	}
}
