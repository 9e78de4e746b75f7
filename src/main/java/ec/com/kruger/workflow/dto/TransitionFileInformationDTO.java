/*
 * Links one transition to one file-information record under its own composite id. The id object is
 * created with the instance, and the class otherwise only stores and returns the two related
 * objects.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.TransitionFileInformationID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

public class TransitionFileInformationDTO extends CatalogDTO<UserDto> {
	
	/**
	 * Package-private rather than private, so classes in this package can reach it directly
	 * besides getId and setId.
	 */
	@IdField
	TransitionFileInformationID id = new TransitionFileInformationID();
	
	private TransitionDTO transition;
	
	private FileInformationDto fileInformation;
	
	public TransitionFileInformationDTO() {
		super();
	}
	
	@Override
	public TransitionFileInformationID getId() {
		return id;
	}

	public void setId(TransitionFileInformationID id) {
		this.id = id;
	}

	public TransitionDTO getTransition() {
		return transition;
	}

	public void setTransition(TransitionDTO transition) {
		this.transition = transition;
	}

	public FileInformationDto getFileInformation() {
		return fileInformation;
	}

	public void setFileInformation(FileInformationDto fileInformation) {
		this.fileInformation = fileInformation;
	}

}
