/*
 * Pairs a company number with a detail relation code number in a serializable holder; the code
 * part is stored as a Long, and both stay null until set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class DetailRelationCodeID implements Serializable
{
  private Integer           companyId;
  private Long              detailRelationCodeId;

  public Long getDetailRelationCodeId()
  {
    return detailRelationCodeId;
  }

  public void setDetailRelationCodeId(Long detailRelationCodeId)
  {
    this.detailRelationCodeId = detailRelationCodeId;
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
