package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a message instance id; it can be copied through clone.
 * It has the same fields as HistoricMessageInstanceID.
 */
public class MessageInstanceID implements Serializable, Cloneable {

	private Integer companyId;
	private Long messageInstanceId;

	/**
	 * The copy is shallow; this is enough because every field is an immutable wrapper type.
	 */
	@Override
	public MessageInstanceID clone() throws CloneNotSupportedException {
		// super.clone works only because this class implements Cloneable; without that interface
		// the call throws CloneNotSupportedException.
		return (MessageInstanceID) super.clone();
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getMessageInstanceId() {
		return messageInstanceId;
	}

	public void setMessageInstanceId(Long messageInstanceId) {
		this.messageInstanceId = messageInstanceId;
	}

}
