/*
 * Holds a flow number, a folder number and a company number in one mutable serializable object,
 * each null until its setter runs and stored exactly as passed.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class FlowFolderID implements Serializable
{
  private Long              flowId;
  private Long              folderId;
  private Integer           companyId;

  public Long getFlowId()
  {
    return flowId;
  }

  public void setFlowId(Long flowId)
  {
    this.flowId = flowId;
  }

  public Long getFolderId()
  {
    return folderId;
  }

  public void setFolderId(Long folderId)
  {
    this.folderId = folderId;
  }

  public Integer getCompanyId()
  {
    return companyId;
  }

  public void setCompanyId(Integer companyId)
  {
    this.companyId = companyId;
  }

}
