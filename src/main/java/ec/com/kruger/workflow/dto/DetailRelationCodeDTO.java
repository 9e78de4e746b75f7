/*
 * Describes one detail row of a relation code and implements IParameter. It keeps the parent
 * relation code and the code type twice, once as raw numeric keys and once as loaded objects, plus
 * a value string and a status. Each setter writes only its own field, so nothing here keeps the
 * keys and the objects in agreement.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.dto.id.DetailRelationCodeID;
import ec.com.smx.framework.security.dto.UserDto;

public class DetailRelationCodeDTO extends CatalogDTO<UserDto> implements IParameter {
	
	@IdField
	private DetailRelationCodeID id = new DetailRelationCodeID();
	
	private Long relationCodeId;
	
	private Long relationCodeType;
	
	private String relationCodeValue;

	private String status;

	private RelationCodeDTO relationCodeDTO;

	/**
	 * Despite its name this field holds the CatalogValueDTO object, while the numeric type key
	 * lives in relationCodeType.
	 */
	private CatalogValueDTO relationCodeTypeId;
	public Long getRelationCodeId() {
		return relationCodeId;
	}

	public void setRelationCodeId(Long relationCodeId) {
		this.relationCodeId = relationCodeId;
	}
	
	public RelationCodeDTO getRelationCodeDTO() {
		return relationCodeDTO;
	}

	public void setRelationCodeDTO(RelationCodeDTO relationCodeDTO) {
		this.relationCodeDTO = relationCodeDTO;
	}

	public CatalogValueDTO getRelationCodeTypeId() {
		return relationCodeTypeId;
	}

	public void setRelationCodeTypeId(CatalogValueDTO relationCodeTypeDTO) {
		this.relationCodeTypeId = relationCodeTypeDTO;
	}
	
	public DetailRelationCodeID getId() {
		return id;
	}

	public void setId(DetailRelationCodeID id) {
		this.id = id;
	}

	public Long getRelationCodeType() {
		return relationCodeType;
	}

	public void setRelationCodeType(Long relationCodeType) {
		this.relationCodeType = relationCodeType;
	}

	public String getRelationCodeValue() {
		return relationCodeValue;
	}

	public void setRelationCodeValue(String relationCodeValue) {
		this.relationCodeValue = relationCodeValue;
	}

	/**
	 * Status lives in this class's own field, so the value passed to setStatus is exactly what
	 * getStatus returns.
	 */
	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;		
	}

}
