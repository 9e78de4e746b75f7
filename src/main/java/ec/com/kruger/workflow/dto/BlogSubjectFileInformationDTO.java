package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.BlogSubjectFileInformationID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

/***
 * Clase encargada de almacenar información de archivos vinculados
 * con un BlogSubject.
 *
 */
public class BlogSubjectFileInformationDTO extends CatalogDTO<UserDto>{


    @IdField
    private BlogSubjectFileInformationID id = new BlogSubjectFileInformationID();
    private BlogSubjectDTO blogSubject;
    /**
     * The file metadata object is held by reference. Clearing it does not remove the stored file.
     */
    private FileInformationDto fileInformation;

    /**
     * @return the id
     */
    @Override
    public BlogSubjectFileInformationID getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(BlogSubjectFileInformationID id) {
        this.id = id;
    }

    /**
     * @return the blogSubject
     */
    public BlogSubjectDTO getBlogSubject() {
        return blogSubject;
    }

    /**
     * @param blogSubject the blogSubject to set
     */
    public void setBlogSubject(BlogSubjectDTO blogSubject) {
        this.blogSubject = blogSubject;
    }

    /**
     * @return the fileInformation
     */
    public FileInformationDto getFileInformation() {
        return fileInformation;
    }

    /**
     * @param fileInformation the fileInformation to set
     */
    public void setFileInformation(FileInformationDto fileInformation) {
        this.fileInformation = fileInformation;
    }


}
