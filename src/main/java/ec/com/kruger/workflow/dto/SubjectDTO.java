/*
 * Holds one subject: its key, a characterize name and a set of blog entries. The key is created at
 * construction, while blogs stays null until it is set.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.SubjectID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Set;

public class SubjectDTO extends CatalogDTO<UserDto>
{
  @IdField
  private SubjectID id = new SubjectID();
  private String characterizeName;
  private Set<BlogSubjectDTO> blogs;

  @Override
  public SubjectID getId()
  {
    return this.id;
  }

  public void setId(SubjectID id)
  {
    this.id = id;
  }

  public String getCharacterizeName()
  {
    return this.characterizeName;
  }

  public void setCharacterizeName(String characterizeName)
  {
    this.characterizeName = characterizeName;
  }

  public Set<BlogSubjectDTO> getBlogs()
  {
    return this.blogs;
  }

  public void setBlogs(Set<BlogSubjectDTO> blogs)
  {
    this.blogs = blogs;
  }
}
