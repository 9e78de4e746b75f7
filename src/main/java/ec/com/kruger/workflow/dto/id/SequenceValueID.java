package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Key of a sequence value: company and the sequence name.
 */
public class SequenceValueID implements Serializable {

	private Integer companyId;
	/**
	 * Named by a String, so each company keeps its own value per sequence name.
	 */
	private String sequenceName;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}

}
