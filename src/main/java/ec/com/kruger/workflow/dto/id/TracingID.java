/*
 * Mutable serializable pair of tracing id and company id, both null until their setters run.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class TracingID implements Serializable {

	private Long tracingId;
	
	private Integer companyId;


	public Long getTracingId() {
		return tracingId;
	}


	public void setTracingId(Long tracingId) {
		this.tracingId = tracingId;
	}


	public Integer getCompanyId() {
		return companyId;
	}


	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}	
	
}
