/*
 * Describes one workflow failure by pairing a fixed catalogue entry from the nested enum with a
 * mandatory flag and optional detail values, which WorkflowException prints after the entry's
 * text. The enum supplies a numeric code, a name and a Spanish description, and the outer object
 * adds the values for each call. It is Serializable so it can travel inside the exception.
 */
package ec.com.kruger.workflow.commons.exception;

import java.io.Serializable;

public class WorkflowErrorCode implements Serializable{

	public enum ErrorCode {
		FINALIZED_WORK_ITEM(1, "FINALIZED_WORK_ITEM", "Quiere ejecutarse una accion sobre un workItem ya finalizado"), 
		FINALIZED_FLOW_INSTANCE(2, "FINALIZED_FLOW_INSTANCE", "Quiere ejecutarse una accion sobre un proceso finalizado"), 
		USER_WITHOUT_HIERARCHY(3, "USER_WITHOUT_HIERARCHY", "El usuario no tiene asignada una jerarquia"), 
		WORK_ITEM_READ_NOT_FINALIZED(4, "WORK_ITEM_READ_NOT_FINALIZATION", "No es posible actualizar la fecha de finalizacion de la una tarea tipo lectura"), 
		USER_WITHOUT_FLOWS(5, "USER_WITHOUT_FLOWS", "El usuario no tiene asignado roles para acceder a los flujos"),
		RUNTIME(6, "RUNTIME", "Error en tiempo de ejecucion"),
		/**
		 * Shares code 6 and name RUNTIME with the entry above, so the toString output of the two
		 * differs only in its description.
		 */
		NULL(6, "RUNTIME", "Objeto Nulo"),
		PENDING_CLOSURE(7, "PENDING_CLOSURE", "Se han encontrado workitems sin cerrar para esta transici\ufffdn"),
		NOT_CONFIGURED_URL_VIEW_CONTROLLER(8, "NOT_CONFIGURED_URL_VIEW_CONTROLLER","No est\ufffd configurado la URL en la actividad o en la transicion"),
		NOT_DESTINATIONS_ALERT(9, "NOT_DESTINATIONS_ALERT","No existen destinatarios para las alertas"),
		METHOD_NOT_SUPPORTED(10, "METHOD_NOT_SUPPORTED","Metodo no soportado"),
		FACTORY_PROBLEM(11, "FACTORY_PROBLEM", "Error al levantar el Factory del Workflow");

		private final Integer code;
		private final String name;
		private final String description;

		ErrorCode(Integer code, String name, String description){
			this.code = code;
			this.name = name;
			this.description = description;
		}

		public Integer getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * Example: RUNTIME renders as WORKFLOW_ERROR>> 6 - RUNTIME: Error en tiempo de ejecucion.
		 */
		public String toString() {
			StringBuilder result = new StringBuilder();
			final String LABEL = "WORKFLOW_ERROR>> ";
			
			result.append(LABEL).append(this.code)
			.append(" - ").append(this.name)
			.append(": ").append(this.description);
			
			return result.toString();
		}

	}


	private ErrorCode errorCode;
	private Boolean isMandatory;
	private Object[] errorsValues;

	/**
	 * Called with no trailing values, Java passes an empty array rather than null, so the printed
	 * message still shows the Valores label with nothing after it.
	 */
	public WorkflowErrorCode(ErrorCode errorCode, Boolean isMandatory, Object... errorsValues){
		this.errorCode = errorCode;
		this.isMandatory = isMandatory;
		this.errorsValues = errorsValues;
	}

	/**
	 * Leaves errorsValues null, so no values section is printed for this error.
	 */
	public WorkflowErrorCode(ErrorCode errorCode){
		this.errorCode = errorCode;
		this.isMandatory = Boolean.TRUE;
	}	

	public ErrorCode getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}
	public Boolean getIsMandatory() {
		return isMandatory;
	}
	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public Object[] getErrorsValues() {
		return errorsValues;
	}

	/**
	 * Exactly one array is unwrapped and stored as the values. Zero or several arrays are stored
	 * as the outer array itself, so each printed element is then a whole inner array. A null
	 * argument stores null.
	 */
	public void setErrorsValues(Object[]... errorsValues) {
		this.errorsValues = (errorsValues != null && errorsValues.length == 1) ? errorsValues[0] : errorsValues;
	}
}
