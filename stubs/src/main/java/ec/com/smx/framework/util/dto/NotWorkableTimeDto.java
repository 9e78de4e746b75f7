// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.util.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Periodo no laborable de un usuario (tabla TIEMPONOLABORABLE), usado por IWorkCalendarGestor.
 */
@SuppressWarnings("serial")
public class NotWorkableTimeDto implements Serializable {

	private Long notWorkableTimeId;
	private Integer companyId;
	private String userId;
	private Timestamp fromDate;
	private Timestamp toDate;
	private String status;
	private String registerUserId;
	private Timestamp registerDate;

	public Long getNotWorkableTimeId() {
		return notWorkableTimeId;
	}

	public void setNotWorkableTimeId(Long notWorkableTimeId) {
		this.notWorkableTimeId = notWorkableTimeId;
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

	public Timestamp getFromDate() {
		return fromDate;
	}

	public void setFromDate(Timestamp fromDate) {
		this.fromDate = fromDate;
	}

	public Timestamp getToDate() {
		return toDate;
	}

	public void setToDate(Timestamp toDate) {
		this.toDate = toDate;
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
