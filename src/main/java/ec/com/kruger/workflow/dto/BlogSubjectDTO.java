package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.BlogSubjectID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Set;

/***
 * Clase encargada de almacenar una entrada del blog de un asunto, con
 * los archivos vinculados a ella.
 *
 */
public class BlogSubjectDTO extends CatalogDTO<UserDto> {

	/**
	 * Starts as an empty id; a null company id in it marks a blog entry not yet stored.
	 */
	@IdField
	private BlogSubjectID id = new BlogSubjectID();
	/**
	 * Plain subject id kept apart from the composite id; nothing here keeps the two in step.
	 */
	private Long subjectId;
	private String content;
	/**
	 * Null until set; callers must not assume an empty set.
	 */
	private Set<BlogSubjectFileInformationDTO> blogsSubjectFileInformation;

	/**
	 * @return the id
	 */
	@Override
	public BlogSubjectID getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(BlogSubjectID id) {
		// A null argument replaces the empty id built at construction, so getId can then return
		// null.
		this.id = id;
	}

	public Long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Set<BlogSubjectFileInformationDTO> getBlogsSubjectFileInformation() {
		return blogsSubjectFileInformation;
	}

	public void setBlogsSubjectFileInformation(Set<BlogSubjectFileInformationDTO> blogsSubjectFileInformation) {
		// The caller's set is stored itself, not copied, so later changes to it show through this
		// entry.
		this.blogsSubjectFileInformation = blogsSubjectFileInformation;
	}

}
