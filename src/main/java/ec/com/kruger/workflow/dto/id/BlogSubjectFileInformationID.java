/*
 * Holds a company number, a blog subject number and a file information number in one serializable
 * object; each field is null until its setter runs and is stored as passed.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class BlogSubjectFileInformationID implements Serializable
{

  private Integer companyId;

  private Long    blogSubjectId;

  private Long    fileInformationId;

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

  public Long getFileInformationId()
  {
    return fileInformationId;
  }

  public void setFileInformationId(Long fileInformationId)
  {
    this.fileInformationId = fileInformationId;
  }

}
