/*
 * Pairs a company number with a group transition email number in a serializable holder whose
 * fields stay null until their setters run.
 */
package ec.com.kruger.workflow.dto.historic.id;

import java.io.Serializable;

public class HistoricGroupTransitionEmailID implements Serializable {

    /**
     * Fixed stream version, so serialized instances stay readable after compatible edits to the
     * class.
     */
    private static final long serialVersionUID = 704306035422584401L;
    private Integer companyId;
    private Long groupTransitionEmailId;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Long getGroupTransitionEmailId() {
        return groupTransitionEmailId;
    }

    public void setGroupTransitionEmailId(Long groupTransitionEmailId) {
        this.groupTransitionEmailId = groupTransitionEmailId;
    }

}
