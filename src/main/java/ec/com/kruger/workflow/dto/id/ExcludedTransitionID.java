/*
 * Pairs a company number with an excluded transition number in one serializable object; each field
 * is null until set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ExcludedTransitionID implements Serializable {

    private Integer companyId;
    private Long excludedTransitionId;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Long getExcludedTransitionId() {
        return excludedTransitionId;
    }

    public void setExcludedTransitionId(Long excludedTransitionId) {
        this.excludedTransitionId = excludedTransitionId;
    }

}
