package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.RelatedCatalogValueDTO;

/**
 * Implementacion de acceso a datos para valores de catalogo relacionados.
 */
public class RelatedCatalogValueH extends HibernateDaoH<RelatedCatalogValueDTO> {

}
