/*
 * Builds an email subject and body from an event's subject and description texts, substituting
 * placeholders in each. Each property argument is a two-row table: row 0 holds the search strings
 * and row 1 holds their replacements, matched by position.
 */
package ec.com.kruger.workflow.business.message.entity;

import ec.com.smx.mensajeria.dto.EventoDTO;

import java.io.Serializable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Contenido de un email.
 * 
 */
public class EmailContent  implements Serializable{
	
	// text for the message
	private String message;
	
	// text for the subject
	private String subject;
	
	/**
	 * Permite construir el contenido del email.
	 * @param subjectProperties
	 * @param messageProperties
	 * @param event
	 */
	public EmailContent(String[][] subjectProperties,String[][] messageProperties,EventoDTO event) {
		// With a null event, both fields stay null until a setter is called.
		if (event != null) {
			// Populate Subject
			if (StringUtils.isNotEmpty(event.getAsuntoEvento())) {
				// Substitution runs only when both rows are non-empty, so the table must then have
				// at least two rows. replaceEach throws IllegalArgumentException when the rows
				// differ in length. Example: a subject of "Caso {id}" with rows ["{id}"] and
				// ["42"] gives "Caso 42".
				if (subjectProperties != null && !ArrayUtils.isEmpty(subjectProperties[0]) && !ArrayUtils.isEmpty(subjectProperties[1])) {
					this.subject = StringUtils.replaceEach(event.getAsuntoEvento(), subjectProperties[0], subjectProperties[1]);
				}else {
					this.subject = event.getAsuntoEvento();
				}
			}
			// Populate Message
			if( StringUtils.isNotEmpty( event.getDescripcionEvento() ) ) {
				// The same rule applies as for the subject. An empty or null description leaves
				// message null.
				if( messageProperties != null && !ArrayUtils.isEmpty(messageProperties[0]) && !ArrayUtils.isEmpty(messageProperties[1])) {
					this.message = StringUtils.replaceEach(event.getDescripcionEvento(), messageProperties[0], messageProperties[1]);
				}else {
					this.message = event.getDescripcionEvento();
				}
			}
			
		}
	}


	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public String getSubject() {
		return subject;
	}


	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	
}
