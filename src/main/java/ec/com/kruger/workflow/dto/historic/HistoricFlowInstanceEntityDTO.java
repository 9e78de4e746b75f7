/*
 * Wraps only a composite HistoricFlowInstanceEntityID in a CatalogDTO. The constructor creates
 * that id empty, so getId() is not null until setId(null), and HistoricFlowInstanceDTO keeps a set
 * of these in its entities field.
 */
package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricFlowInstanceEntityID;
import ec.com.smx.framework.security.dto.UserDto;

public class HistoricFlowInstanceEntityDTO extends CatalogDTO<UserDto> {

    private HistoricFlowInstanceEntityID id;

    public HistoricFlowInstanceEntityDTO() {
        this.id = new HistoricFlowInstanceEntityID();
    }
    
    @Override
    public HistoricFlowInstanceEntityID getId() {
        return id;
    }

    public void setId(HistoricFlowInstanceEntityID id) {
        this.id = id;
    }

}
