/*
 * Mutable serializable key of company id, transition id and file information id, naming the
 * pairing of one transition with one file information entry within a company.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class TransitionFileInformationID implements Serializable {

	private Integer companyId;
	private Long transitionId;
	private Long fileInformationId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	public Long getFileInformationId() {
		return fileInformationId;
	}

	public void setFileInformationId(Long fileInformationId) {
		this.fileInformationId = fileInformationId;
	}

}
