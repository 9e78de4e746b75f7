/*
 * Keeps a company, a work item and a data key value identifier together as one serializable
 * object; each field is null until its setter runs and can be replaced at any time.
 */
package ec.com.kruger.workflow.dto.historic.id;

import java.io.Serializable;

public class HistoricDataKeyValueID implements Serializable {

    private Integer companyId;
    private Long workItemId;
    /**
     * Typed Integer while the work item number is a Long.
     */
    private Integer dataKeyValueId;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getDataKeyValueId() {
        return dataKeyValueId;
    }

    public void setDataKeyValueId(Integer dataKeyValueId) {
        this.dataKeyValueId = dataKeyValueId;
    }

    public Long getWorkItemId() {
        return workItemId;
    }

    public void setWorkItemId(Long workItemId) {
        this.workItemId = workItemId;
    }

}
