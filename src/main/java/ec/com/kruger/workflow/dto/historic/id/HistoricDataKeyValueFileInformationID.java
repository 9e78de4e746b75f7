/*
 * Holds four identifier values, for a company, a work item, a data key value and a file
 * information record, in one mutable serializable object. Every field starts as null and is read
 * or replaced only through its own getter and setter, which store the value as passed without any
 * check.
 */
package ec.com.kruger.workflow.dto.historic.id;

import java.io.Serializable;

public class HistoricDataKeyValueFileInformationID implements Serializable {

    private Integer companyId;
    private Long workItemId;
    /**
     * Integer, unlike the Long work item and file information numbers beside it.
     */
    private Integer dataKeyValueId;
    private Long fileInformationId;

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

    public Long getFileInformationId() {
        return fileInformationId;
    }

    public void setFileInformationId(Long fileInformationId) {
        this.fileInformationId = fileInformationId;
    }

    public Integer getDataKeyValueId() {
        return dataKeyValueId;
    }

    public void setDataKeyValueId(Integer dataKeyValueId) {
        this.dataKeyValueId = dataKeyValueId;
    }

}
