/*
 * Pairs a company number with an activity number in a mutable serializable holder; both fields
 * stay null until set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ActivityWorkItemDataID implements Serializable
{

  private Integer           companyId;
  private Long              activityId;

  public Integer getCompanyId()
  {
    return companyId;
  }

  public void setCompanyId(Integer companyId)
  {
    this.companyId = companyId;
  }

  public Long getActivityId()
  {
    return activityId;
  }

  public void setActivityId(Long activityId)
  {
    this.activityId = activityId;
  }

}
