/*
 * Pairs a company number with a configuration time number in a mutable serializable holder whose
 * fields start as null.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ConfigurationTimeID implements Serializable
{

  private Integer           companyId;
  private Long              configurationTimeId;

  public Integer getCompanyId()
  {
    return companyId;
  }

  public void setCompanyId(Integer companyId)
  {
    this.companyId = companyId;
  }

  public Long getConfigurationTimeId()
  {
    return configurationTimeId;
  }

  public void setConfigurationTimeId(Long configurationTimeId)
  {
    this.configurationTimeId = configurationTimeId;
  }

}
