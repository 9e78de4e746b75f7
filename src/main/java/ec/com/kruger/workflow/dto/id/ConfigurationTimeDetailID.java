/*
 * Pairs a company number with a configuration time detail number in a mutable serializable holder;
 * the setters store each value as given, null included.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ConfigurationTimeDetailID implements Serializable
{

  private Integer           companyId;
  private Long              configurationTimeDetailId;

  public Integer getCompanyId()
  {
    return companyId;
  }

  public void setCompanyId(Integer companyId)
  {
    this.companyId = companyId;
  }

  public Long getConfigurationTimeDetailId()
  {
    return configurationTimeDetailId;
  }

  public void setConfigurationTimeDetailId(Long configurationTimeDetailId)
  {
    this.configurationTimeDetailId = configurationTimeDetailId;
  }

}
