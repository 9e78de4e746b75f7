// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Entidad con datos de auditoria. userId es el usuario que actua (no se guarda): al crear pasa a
 * registerUserId y al actualizar a lastModifierUserId.
 *
 * @param <T> tipo del usuario
 */
@SuppressWarnings("serial")
public abstract class AuditDTO<T> extends SearchDTO {

	private String userId;
	private String registerUserId;
	private Timestamp registerDate;
	private String lastModifierUserId;
	private Timestamp lastModificationDate;
	private T registerUser;
	private T lastModifierUser;

	/**
	 * @return identificador de la entidad
	 */
	public abstract Serializable getId();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRegisterUserId() {
		return registerUserId;
	}

	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
	}

	public Timestamp getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Timestamp registerDate) {
		this.registerDate = registerDate;
	}

	public String getLastModifierUserId() {
		return lastModifierUserId;
	}

	public void setLastModifierUserId(String lastModifierUserId) {
		this.lastModifierUserId = lastModifierUserId;
	}

	public Timestamp getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(Timestamp lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}

	public T getRegisterUser() {
		return registerUser;
	}

	public void setRegisterUser(T registerUser) {
		this.registerUser = registerUser;
	}

	public T getLastModifierUser() {
		return lastModifierUser;
	}

	public void setLastModifierUser(T lastModifierUser) {
		this.lastModifierUser = lastModifierUser;
	}
}
