/*
 * Holds one catalog value under a catalog type. Each link is kept both as a raw numeric id and as
 * a loaded DTO: the catalog type, a parent value and a parameter-type value. Each id and its
 * object are set through separate setters, and nothing here keeps them in step.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.CatalogValueID;
import ec.com.smx.framework.security.dto.UserDto;

public class CatalogValueDTO extends CatalogDTO<UserDto> {

    /**
     * A new CatalogValueID is created for each instance, so getId returns a non-null id until
     * setId is given null.
     */
    @IdField
    private CatalogValueID    id                     = new CatalogValueID();

    /**
     * Marked as a relation; the loaded catalog type starts as null, and catalogTypeId is stored
     * apart from it.
     */
    @RelationField
    private CatalogTypeDTO    catalogType            = null;

    private Long              catalogTypeId;

    private String            value;

    /**
     * Stored as a plain string; nothing in this class resolves or checks it.
     */
    private String            responsibleClass;

    private Long              paramTypeValueId;

    /**
     * Id of the parent value; catalogParent holds the object form of the same link and is set
     * separately.
     */
    private Long              catalogValueParentId;

    private CatalogValueDTO   catalogParent;

    /**
     * Another CatalogValueDTO, so values can refer to one another through this field and through
     * catalogParent.
     */
    private CatalogValueDTO   paramTypeValue;

    @Override
    public CatalogValueID getId() {
        return this.id;
    }

    public void setId(CatalogValueID id) {
        this.id = id;
    }

    public Long getCatalogTypeId() {
        return this.catalogTypeId;
    }

    public void setCatalogTypeId(Long catalogTypeId) {
        this.catalogTypeId = catalogTypeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public CatalogTypeDTO getCatalogType() {
        return this.catalogType;
    }

    public void setCatalogType(CatalogTypeDTO catalogType) {
        this.catalogType = catalogType;
    }

    public Long getParamTypeValueId() {
        return this.paramTypeValueId;
    }

    public void setParamTypeValueId(Long paramTypeValueId) {
        this.paramTypeValueId = paramTypeValueId;
    }

    public Long getCatalogValueParentId() {
        return this.catalogValueParentId;
    }

    public void setCatalogValueParentId(Long catalogValueParentId) {
        this.catalogValueParentId = catalogValueParentId;
    }

    public CatalogValueDTO getCatalogParent() {
        return this.catalogParent;
    }

    public void setCatalogParent(CatalogValueDTO catalogParent) {
        this.catalogParent = catalogParent;
    }

    public CatalogValueDTO getParamTypeValue() {
        return this.paramTypeValue;
    }

    public void setParamTypeValue(CatalogValueDTO paramTypeValue) {
        this.paramTypeValue = paramTypeValue;
    }

    public String getResponsibleClass() {
        return responsibleClass;
    }

    public void setResponsibleClass(String responsibleClass) {
        this.responsibleClass = responsibleClass;
    }

}
