/*
 * Catalog DTO for a catalog type, typed by UserDto and holding only its identifier, which the
 * persistence annotation marks as the key field.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.CatalogTypeID;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * 
 * Catalog type data transfer object.
 * 
 */
public class CatalogTypeDTO extends CatalogDTO<UserDto> {

    /**
     * Property for catalog type Id
     */
    @IdField
    private CatalogTypeID         id         = new CatalogTypeID();

    /**
     * Constructor for CatalogTypeDTO
     */
    public CatalogTypeDTO() {
    }

    /**
     * Returns the identifier created with the instance unless setId has replaced it.
     */
    @Override
    public CatalogTypeID getId() {
        return this.id;
    }

    public void setId(CatalogTypeID id) {
        this.id = id;
    }

}
