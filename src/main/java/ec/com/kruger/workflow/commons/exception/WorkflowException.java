/*
 * A checked exception that carries a list of WorkflowErrorCode entries and renders them, plus any
 * plain message, into one text. getMessage rebuilds that text through buildMessage on each call
 * and caches it in the message field. printStackTrace logs the same text through WorkflowLogger
 * instead of printing a trace. Codes come from the constructors or from addWorkflowErrorCode, and
 * the cause-based constructors leave the list null.
 */
package ec.com.kruger.workflow.commons.exception;

import ec.com.kruger.workflow.commons.log.WorkflowLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class WorkflowException extends Exception{

	private String message;
	
	private List<WorkflowErrorCode> workflowErrorCodes;
	
	public WorkflowException(WorkflowErrorCode workflowErrorCode){
		super();
		// A null code leaves the list null rather than empty, and buildMessage treats both cases
		// alike.
		if(workflowErrorCode == null) return;
		this.workflowErrorCodes = new ArrayList<WorkflowErrorCode>();
		this.workflowErrorCodes.add(workflowErrorCode);
	}
	
	public WorkflowException(WorkflowErrorCode workflowErrorCode, String message){
		super(message);
		if(workflowErrorCode == null) return;
		this.workflowErrorCodes = new ArrayList<WorkflowErrorCode>();
		this.workflowErrorCodes.add(workflowErrorCode);
	}
	
	public WorkflowException(String message, Throwable cause){
		super(message, cause);
	}
	
	public WorkflowException(Throwable cause){
		super(cause);
	}
	
	public List<WorkflowErrorCode> getWorkflowErrorCodes() {
		return workflowErrorCodes;
	}

	public void setWorkflowErrorCodes(List<WorkflowErrorCode> workflowErrorCodes) {
		this.workflowErrorCodes = workflowErrorCodes;
	}
	
	public void setErrorCodes(List<WorkflowErrorCode> workflowErrorCodes) {
		this.workflowErrorCodes = workflowErrorCodes;
	}
	
	public void addWorkflowErrorCode(WorkflowErrorCode workflowErrorCode){
		// Locks on the exception so that two concurrent adds cannot both create the list and lose
		// an entry.
		synchronized(this){ 
			if(workflowErrorCode == null) return;
			if(this.workflowErrorCodes == null){
				this.workflowErrorCodes = new ArrayList<WorkflowErrorCode>();
			}

			this.workflowErrorCodes.add(workflowErrorCode);
		}
	}

	@Override
	public void printStackTrace() {
		WorkflowLogger.LOG.error(buildMessage());
	}
	
	

	/**
	 * Example: one RUNTIME entry with values x and 3, plus message m, yields the entry's toString,
	 * then tab Valores, tab tab x, tab tab 3, a newline, m and a newline, then a final newline.
	 * Entries are joined with nothing between them, because the newline is appended once, after
	 * the loop.
	 */
	private String buildMessage() {
		final String SALTO = "\n";
		final String DOBLE_TAB = "\t\t";
		final String VALORES = "\tValores";
		final String INICIO = "";
		final String FIN = "";
		StringBuilder message = null;
		try {
		message = new StringBuilder(INICIO);
		if(CollectionUtils.isNotEmpty(workflowErrorCodes)){
			for (WorkflowErrorCode currentErrorCode : workflowErrorCodes) {
				
				message.append(currentErrorCode.getErrorCode() == null ? "" : currentErrorCode.getErrorCode().toString());
				
				if(currentErrorCode.getErrorsValues() != null){
					message.append(VALORES);
					for (Object errorValue : currentErrorCode.getErrorsValues()) {
						message.append(DOBLE_TAB).append(String.valueOf(errorValue));
					}
				}
			}
			message.append(SALTO);
		}
		
		// With the Throwable-only constructor, Throwable sets this to the cause's toString, or to
		// null when the cause is null.
		if(super.getMessage() != null){
			message.append(super.getMessage()).append(SALTO);
		}
		message.append(FIN).append(SALTO);
		this.message = message.toString();
		} catch (Exception e) {
			// On failure the field keeps whatever it held before, possibly null, and that value is
			// returned.
			WorkflowLogger.LOG.error("ERROR: {}", e);
		} finally {
			message = null;
		}

		return this.message;
	}

	/**
	 * Any value set here is overwritten by the next getMessage or printStackTrace call, since both
	 * rebuild it.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return buildMessage();
	}
	
}
