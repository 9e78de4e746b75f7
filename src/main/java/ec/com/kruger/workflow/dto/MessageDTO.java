/*
 * Pairs a messaging MailMensajeEST with a SubjectConfigurationDetailDTO so both travel as one
 * serializable object. The two fields are independent, and either may be null.
 */
package ec.com.kruger.workflow.dto;

import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.io.Serializable;

public class MessageDTO implements Serializable {

    private SubjectConfigurationDetailDTO emailMessageSubject;
    private MailMensajeEST emailMessage;

    public MailMensajeEST getEmailMessage() {
        return emailMessage;
    }

    public void setEmailMessage(MailMensajeEST emailMessage) {
        this.emailMessage = emailMessage;
    }

    public SubjectConfigurationDetailDTO getEmailMessageSubject() {
        return emailMessageSubject;
    }

    public void setEmailMessageSubject(SubjectConfigurationDetailDTO emailMessageSubject) {
        this.emailMessageSubject = emailMessageSubject;
    }
}
