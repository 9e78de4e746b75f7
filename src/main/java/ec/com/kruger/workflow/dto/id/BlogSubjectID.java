/*
 * Pairs a company number with a blog subject number in a serializable object whose two fields
 * start as null and change only through their setters.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class BlogSubjectID implements Serializable
{
  private Integer           companyId;
  private Long              blogSubjectId;

  public Integer getCompanyId()
  {
    return companyId;
  }

  public void setCompanyId(Integer companyId)
  {
    this.companyId = companyId;
  }

  public Long getBlogSubjectId()
  {
    return blogSubjectId;
  }

  public void setBlogSubjectId(Long blogSubjectId)
  {
    this.blogSubjectId = blogSubjectId;
  }

}
