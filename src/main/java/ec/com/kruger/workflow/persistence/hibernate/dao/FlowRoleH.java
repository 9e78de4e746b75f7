package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.FlowRoleDTO;

import java.util.Collection;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class FlowRoleH extends HibernateDaoH<FlowRoleDTO> {

    /**
     * Construye una subconsulta con los ids de los flujos de trabajo a los que acceden los roles del usuario.
     * @param companyId companyId
     * @param accessTypeValueId accessTypeValueId
     * @param userRoleIds userRoleIds
     * @return subquery
     */
    public static DetachedCriteria getSubQueryAccessFlowsByUserRol(Integer companyId, Long accessTypeValueId,
            Collection<String> userRoleIds) {
        // The caller adds this to its own criteria, so the alias "aFlowRole" must not clash with
        // aliases used there.
        DetachedCriteria subQueryAccessFlowsByUserRol = DetachedCriteria.forClass(FlowRoleDTO.class, "aFlowRole");

        subQueryAccessFlowsByUserRol
        .setProjection(
                Projections.projectionList()
                        .add(Projections.distinct(Projections.property("aFlowRole.id.flowId"))))
        .add(Restrictions.eq("aFlowRole.id.companyId", companyId))
        .add(Restrictions.eq("aFlowRole.accessTypeValueId", accessTypeValueId))
        .add(Restrictions.in("aFlowRole.id.roleId", userRoleIds));

        return subQueryAccessFlowsByUserRol;
    }


}
