/*
 * Holds a participant number, a configuration time number and a company number in one serializable
 * object, each null until set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ConfigurationTimeParticipantID implements Serializable
{
  /**
   * Fixed stream version keeps serialized instances readable across compatible class changes
   * instead of relying on a computed one.
   */
  private static final long serialVersionUID = -8051113730420989984L;

  private Long              participantId;
  private Long              configurationTimeId;
  private Integer           companyId;

  public Long getParticipantId()
  {
    return participantId;
  }

  public void setParticipantId(Long participantId)
  {
    this.participantId = participantId;
  }

  public Long getConfigurationTimeId()
  {
    return configurationTimeId;
  }

  public void setConfigurationTimeId(Long configurationTimeId)
  {
    this.configurationTimeId = configurationTimeId;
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
