// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.util.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Conjunto de imagenes asignado a un usuario (tabla CONJUNTOIMAGENUSUARIO), usado por IImageSetGestor.
 */
@SuppressWarnings("serial")
public class UserImageSetDto implements Serializable {

	private Long userImageSetId;
	private Integer companyId;
	private String userId;
	private Long imageSetId;
	private String status;
	private String registerUserId;
	private Timestamp registerDate;

	public Long getUserImageSetId() {
		return userImageSetId;
	}

	public void setUserImageSetId(Long userImageSetId) {
		this.userImageSetId = userImageSetId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getImageSetId() {
		return imageSetId;
	}

	public void setImageSetId(Long imageSetId) {
		this.imageSetId = imageSetId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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
}
