/*
 * Bundles a company number, a process code, a flow number and an entity code into one mutable
 * serializable object. The two codes are Strings kept exactly as given, while the company and flow
 * parts are Integer and Long wrappers, so any of the four may be null.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class FlowInstanceEntityID implements Serializable {

    private Integer companyId;
    private String processCode;
    private Long flowId;
    private String entityCode;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public Long getFlowId() {
        return flowId;
    }

    public void setFlowId(Long flowId) {
        this.flowId = flowId;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

}
