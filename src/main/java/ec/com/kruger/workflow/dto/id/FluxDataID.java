/*
 * Pairs a company number with a work item number in a serializable holder; both fields stay null
 * until set and change only through their setters.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class FluxDataID implements Serializable
{

  private Integer           companyId;
  private Long              workItemId;

  public Integer getCompanyId()
  {
    return companyId;
  }

  public void setCompanyId(Integer companyId)
  {
    this.companyId = companyId;
  }

  public Long getWorkItemId()
  {
    return workItemId;
  }

  public void setWorkItemId(Long workItemId)
  {
    this.workItemId = workItemId;
  }

}
