/*
 * Keeps a company number, a work item number and a data key value number together in one
 * serializable object; the data key value is an Integer and the work item a Long, and all three
 * are null until set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class DataKeyValueID implements Serializable
{

  private Integer           companyId;
  private Long              workItemId;
  private Integer           dataKeyValueId;

  public Integer getCompanyId()
  {
    return companyId;
  }

  public void setCompanyId(Integer companyId)
  {
    this.companyId = companyId;
  }

  public Integer getDataKeyValueId()
  {
    return dataKeyValueId;
  }

  public void setDataKeyValueId(Integer dataKeyValueId)
  {
    this.dataKeyValueId = dataKeyValueId;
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
