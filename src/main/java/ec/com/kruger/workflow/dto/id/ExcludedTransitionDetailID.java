/*
 * Pairs a company number with an excluded transition detail number in one serializable object; the
 * setters accept any value, null included.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ExcludedTransitionDetailID implements Serializable {

    private Integer companyId;
    private Long excludedTransitionDetailId;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Long getExcludedTransitionDetailId() {
        return excludedTransitionDetailId;
    }

    public void setExcludedTransitionDetailId(Long excludedTransitionDetailId) {
        this.excludedTransitionDetailId = excludedTransitionDetailId;
    }

}
