/*
 * Holds a company number and a work item number, set one at a time or together through the
 * two-argument constructor, and copied through clone.
 */
package ec.com.kruger.workflow.dto.historic.id;

import java.io.Serializable;

public class HistoricWorkItemID implements Serializable, Cloneable {

    private Integer companyId;
    private Long workItemId;

    public HistoricWorkItemID() {
    }

    public HistoricWorkItemID(Integer companyId, Long workItemId) {
        this.companyId = companyId;
        this.workItemId = workItemId;
    }
    
    /**
     * Object.clone makes a field-by-field copy, allowed because the class implements Cloneable;
     * both fields are immutable wrappers, so setter calls on the copy never change the original.
     */
    @Override
    public HistoricWorkItemID clone() throws CloneNotSupportedException {
        return (HistoricWorkItemID) super.clone();
    }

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
