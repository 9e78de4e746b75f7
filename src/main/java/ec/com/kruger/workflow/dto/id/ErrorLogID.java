/*
 * Wraps a single Long error log number in a serializable object, null until set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ErrorLogID implements Serializable {

    private Long errorLogId;

    public Long getErrorLogId() {
        return errorLogId;
    }

    public void setErrorLogId(Long errorLogId) {
        this.errorLogId = errorLogId;
    }

}
