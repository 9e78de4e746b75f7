/*
 * Holds a company number and a work item number as a mutable serializable pair, both null until
 * set.
 */
package ec.com.kruger.workflow.dto.historic.id;

import java.io.Serializable;

public class HistoricWorkItemDataID implements Serializable {

    private Integer companyId;
    private Long workItemId;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Long getWorkItemId() {
        return workItemId;
    }

    public void setWorkItemId(Long workItemId) {
        this.workItemId = workItemId;
    }

}
