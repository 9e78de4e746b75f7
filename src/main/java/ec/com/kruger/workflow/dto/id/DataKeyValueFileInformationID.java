/*
 * Holds four identifier values, a company, a work item, a data key value and a file information
 * number, as a mutable serializable object. The data key value is an Integer while the work item
 * and file numbers are Longs, so callers must pass each value in its matching wrapper type.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class DataKeyValueFileInformationID implements Serializable
{

  private Integer           companyId;
  private Long              workItemId;
  private Integer           dataKeyValueId;
  private Long              fileInformationId;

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

  public Long getFileInformationId()
  {
    return fileInformationId;
  }

  public void setFileInformationId(Long fileInformationId)
  {
    this.fileInformationId = fileInformationId;
  }

  public Integer getDataKeyValueId()
  {
    return dataKeyValueId;
  }

  public void setDataKeyValueId(Integer dataKeyValueId)
  {
    this.dataKeyValueId = dataKeyValueId;
  }

}
