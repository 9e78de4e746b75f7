/*
 * Pairs a company number with a catalog value number in one mutable serializable object.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class CatalogValueID implements Serializable
{
  private Integer           companyId;
  private Long              catalogValueId;

  public CatalogValueID()
  {
  }

  /**
   * Sets both parts at once; the no-argument constructor instead leaves both null for filling
   * through the setters.
   */
  public CatalogValueID(Integer companyId, Long catalogValueId)
  {
    this.companyId = companyId;
    this.catalogValueId = catalogValueId;
  }

  public Long getCatalogValueId()
  {
    return catalogValueId;
  }

  public void setCatalogValueId(Long catalogValueId)
  {
    this.catalogValueId = catalogValueId;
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
