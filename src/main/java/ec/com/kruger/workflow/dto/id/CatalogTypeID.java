/*
 * Pairs a company number with a catalog type number in one mutable serializable object, each part
 * null until set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class CatalogTypeID implements Serializable
{
  private Integer           companyId;
  private Long              catalogTypeId;

  public Long getCatalogTypeId()
  {
    return catalogTypeId;
  }

  public void setCatalogTypeId(Long catalogTypeId)
  {
    this.catalogTypeId = catalogTypeId;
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
