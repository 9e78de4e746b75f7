/*
 * Maps an event's type value id to the configuration name of the event that handles it, which is
 * how the event implementation is picked for each event. The parameter form unwraps an EventDTO
 * and delegates to the id form. The id form knows seven types and rejects null or any other value
 * with a WorkflowException.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.BasicConfigurationValue;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.commons.constant.WorkflowEventType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.EventDTO;

/**
 * 
 * Implementacion que permite identificar el Event a ser ejecutado para cada evento
 * 
 *
 */
public class Events extends BasicConfigurationValue implements IConfigurationValue {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getConfigurationName(IParameter parameter) throws WorkflowException {
        EventDTO currentEvent = null;

        // The parameter is cast to EventDTO, so any other IParameter type fails with a
        // ClassCastException before the null check.
        currentEvent = (EventDTO) parameter;

        if (currentEvent == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "el evento actual no pude ser nulo");
        }

        // For example, an event whose type value id equals WorkflowEventType.EMAIL resolves to
        // workflowEmailEvent.
        return getConfigurationName(currentEvent.getEventTypeValueId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getConfigurationName(Long configurationValue) throws WorkflowException {

        // A null type is rejected here too, because this public form can be called directly with
        // an id.
        if (configurationValue == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "el tipo de evento actual no puder ser nulo");
        }

        if (configurationValue.longValue() == WorkflowEventType.EMAIL) {
            return "workflowEmailEvent";
        } else if (configurationValue.longValue() == WorkflowEventType.ALERTA) {
        	return "workflowAlertEvent"; 
		} else if (configurationValue.longValue() == WorkflowEventType.SUMMARY_REGISTER) {
			return "workflowSummaryRegisterEvent";
		} else if (configurationValue.longValue() == WorkflowEventType.READ) {
			return "workflowEventEmailRead";
		} else if (configurationValue.longValue() == WorkflowEventType.DEVICE_NOTIFICATION){
			return "workflowDeviceNotificationEvent";
		} else if (configurationValue.longValue() == WorkflowEventType.READ_HIDDEN){
			return "workflowEventCopyReadHideenEvent";
		} else if (configurationValue.longValue() == WorkflowEventType.SUMMARY_REDIRECT_PARTICIPANTS){
			return "workflowPreviousRedirectSummaryEvent";
		}

        // Any id outside the seven mapped types ends here, and the message includes the unknown
        // value.
        throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "tipo de evento " + configurationValue + " no existente");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ISearchParticipants getSearchParticipant(String configurationValue) throws WorkflowException {
        // This configuration supplies no participant search and always returns null.
        return null;
    }

}
