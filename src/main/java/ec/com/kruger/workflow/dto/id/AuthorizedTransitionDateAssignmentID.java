/*
 * Holds four key values, a company, a transition, an authorized transition sequence and a flow, in
 * one mutable serializable object with a getter and setter for each.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class AuthorizedTransitionDateAssignmentID implements Serializable
{
  private Integer           companyId;
  private Long              transitionId;
  /**
   * Sequence number kept as a Long next to the transition number; the setter accepts any value,
   * null or negative numbers included.
   */
  private Long              authorizedTransitionSequence;
  private Long              flowId;

  public Long getFlowId()
  {
    return flowId;
  }

  public void setFlowId(Long flowId)
  {
    this.flowId = flowId;
  }

  public Integer getCompanyId()
  {
    return companyId;
  }

  public void setCompanyId(Integer companyId)
  {
    this.companyId = companyId;
  }

  public Long getTransitionId()
  {
    return transitionId;
  }

  public void setTransitionId(Long transitionId)
  {
    this.transitionId = transitionId;
  }

  public Long getAuthorizedTransitionSequence()
  {
    return authorizedTransitionSequence;
  }

  public void setAuthorizedTransitionSequence(Long authorizedTransitionSequence)
  {
    this.authorizedTransitionSequence = authorizedTransitionSequence;
  }

}
