/*
 * Reads and updates subject configurations through Hibernate, using the session inherited from
 * HibernateDaoH. The detailed search builds an HQL string in one query that fetch-joins a
 * configuration's detail map, its subjects, the participant hierarchy levels and the time values.
 * It adds optional joins and a where clause taken from a search template, then binds the named
 * parameters it collected along the way. A second search uses a Criteria projection to return flat
 * configurations with their subject group type, and a bulk HQL update rewrites one configuration's
 * editable columns. Each method clears the session first, and on failure it logs the error and
 * rethrows it as a WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.id.FlowID;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * SubjectConfigurationH.java
 * 
 * Implementa los servicios de acceso a datos.
 */
public class SubjectConfigurationH extends HibernateDaoH<SubjectConfigurationDTO> {

	// Obtiene las Configuraciones de un Flujo con todos los detalles
    @SuppressWarnings("unchecked")
    public Collection<SubjectConfigurationDTO> findSubjectConfigurationWithDetails(FlowID flowId, SubjectConfigurationDTO searchTemplate, boolean obtainParticipants) throws WorkflowException {
        // Maps each named HQL parameter to its value. It stays null when no search template is
        // given, and the binding step below then binds nothing.
        Map<String, Object> parametros = null;
        StringBuilder strQry = null;
        StringBuilder strRst = null;
        Query qry = null;

        try {
            // Clears the session so entities it already holds are detached and the fetch joins
            // below fill freshly loaded instances.
            super.getSession().clear();

            strQry = new StringBuilder();
            // Select distinct collapses the repeated root rows that the collection fetch joins
            // produce, so each configuration is returned once. The detail map and subject joins
            // are inner, so configurations without details are not returned. The hierarchy joins
            // are outer, so a detail without a hierarchy still loads.
            strQry.append("select distinct subjectConfiguration from ").append(SubjectConfigurationDTO.class.getName()).append(" as subjectConfiguration ")
                    .append(" join fetch subjectConfiguration.subjectConfigurationDetailsMap as subjectConfigurationDetailsMap ")
                    .append(" join fetch subjectConfigurationDetailsMap.subject as subject ")
                    .append(" left join fetch subjectConfigurationDetailsMap.participantHierarchy as participantHierarchy ")
                    .append(" left join fetch participantHierarchy.participantHierarchyLevels as participantHierarchyLevels ");

            // The participant group, its members and their users are fetched only when asked for,
            // because each extra join adds rows for every group member of every level.
            if (obtainParticipants) {
                strQry.append(" left join fetch participantHierarchyLevels.group as participantGroup ")
                        .append(" left join fetch participantGroup.participantsGroup groupPar")
                        .append(" left join fetch groupPar.participant participants")
                        .append(" left join fetch participants.participantUser as participantUser ");
            }

            // Time values for hierarchy levels and for each detail's process are always fetched.
            // The first join relies on the participantHierarchyLevels alias declared above.
            strQry.append(" left join fetch participantHierarchyLevels.timeValue as hierarchyLevelTimeValue ")
                    .append(" left join fetch hierarchyLevelTimeValue.timeValueDetails as hierarchyLevelTimeValueDetails ")
                    .append(" left join fetch subjectConfigurationDetailsMap.processTimeValue as processTimeValue ")
                    .append(" left join fetch processTimeValue.timeValueDetails as processTimeValueDetails ");

            // Each filter below appends its condition to strRst and its value to parametros. It
            // prefixes " and" only when parametros already holds an entry, so an empty map means
            // no condition has been written yet.
            if (searchTemplate != null) {
                strRst = new StringBuilder();
                parametros = new HashMap<String, Object>();
                
                // A single subjectConfigurationId takes precedence over the list of ids. Both use
                // the parameter name pSubjectConfigurationId, so only one of them is ever bound.
                if (searchTemplate.getId() != null) {
                    if (searchTemplate.getId().getCompanyId() != null) {
                        if (!parametros.isEmpty())
                            strRst.append(" and");
                        
                        strRst.append(" subjectConfiguration.id.companyId = :pCompanyId");
                        parametros.put("pCompanyId", searchTemplate.getId().getCompanyId());
                    }
                    
                    if (searchTemplate.getId().getSubjectConfigurationId() != null) {
                        if (!parametros.isEmpty())
                            strRst.append(" and");
                        
                        strRst.append(" subjectConfiguration.id.subjectConfigurationId = :pSubjectConfigurationId");
                        parametros.put("pSubjectConfigurationId", searchTemplate.getId().getSubjectConfigurationId());
                    } else {
                    	if (CollectionUtils.isNotEmpty(searchTemplate.getSubjectConfigurationIds())) {
                    		if (!parametros.isEmpty())
                                strRst.append(" and");
                    		
                    		strRst.append(" subjectConfiguration.id.subjectConfigurationId in (:pSubjectConfigurationId)");
                            parametros.put("pSubjectConfigurationId", searchTemplate.getSubjectConfigurationIds());
                    	}
                    }
                }

                if (searchTemplate.getRelationCode() != null) {
                    if (!parametros.isEmpty())
                        strRst.append(" and");
                    
                    strRst.append(" subjectConfiguration.relationCode = :pRelationCode");
                    parametros.put("pRelationCode", searchTemplate.getRelationCode());
                }
                
                // Can be combined with the single relationCode filter above, which gives both an
                // equality test and an IN test. The array is bound as a parameter list in the loop
                // below.
                if (searchTemplate.getRelationCodes() != null && searchTemplate.getRelationCodes().length > 0) {
                    if (!parametros.isEmpty()) {
                        strRst.append(" and");
                    }
                    
                    strRst.append(" subjectConfiguration.relationCode in (:pRelationCodes)");
                    parametros.put("pRelationCodes", searchTemplate.getRelationCodes());
                }

                if (searchTemplate.getStatus() != null) {
                    if (!parametros.isEmpty())
                        strRst.append(" and");
                    
                    strRst.append(" subjectConfiguration.status = :pStatus");
                    parametros.put("pStatus", searchTemplate.getStatus());
                }
                
                // These conditions test the detail map rows, not the configuration itself. Because
                // the details are fetch-joined, they also limit which details end up loaded in
                // each returned configuration's map.
                if (searchTemplate.getNpSubjectConfigurationSearchTemplate() != null) {
                	if (searchTemplate.getNpSubjectConfigurationSearchTemplate().getLevel() != null) {
                		if (!parametros.isEmpty())
                            strRst.append(" and");
                		
                		strRst.append(" subjectConfigurationDetailsMap.level = :pLevel");
                		parametros.put("pLevel", searchTemplate.getNpSubjectConfigurationSearchTemplate().getLevel());
                	}
                	
                	if (searchTemplate.getNpSubjectConfigurationSearchTemplate().getIsLastLevel() != null) {
                		if (!parametros.isEmpty())
                            strRst.append(" and");
                		
                		strRst.append(" subjectConfigurationDetailsMap.isLastLevel = :pIsLastLevel");
                		parametros.put("pIsLastLevel", searchTemplate.getNpSubjectConfigurationSearchTemplate().getIsLastLevel());
                	}
                	
                	if (searchTemplate.getNpSubjectConfigurationSearchTemplate().getStatus() != null) {
                		if (!parametros.isEmpty()) {
                            strRst.append(" and");
                		}
                		
                		strRst.append(" subjectConfigurationDetailsMap.status = :pStatusSubjectConfigurationDetail");
                		parametros.put("pStatusSubjectConfigurationDetail", searchTemplate.getNpSubjectConfigurationSearchTemplate().getStatus());
                	}
                }
                
                if (searchTemplate.getNpSubjectSearchTemplate() != null) {
                	// The template's relationCode is compared with subject.code, not with a
                	// relationCode column.
                	if (searchTemplate.getNpSubjectSearchTemplate().getRelationCode() != null) {
                		if (!parametros.isEmpty()) {
                            strRst.append(" and");
                		}
                		
                		strRst.append(" subject.code = :pCodeSubject");
                		parametros.put("pCodeSubject", searchTemplate.getNpSubjectSearchTemplate().getRelationCode());
                	}
                	
                	// Case-insensitive match anywhere in the name: a name of "Ab" becomes the
                	// pattern "%ab%", which is compared with lower(subject.name).
                	if (searchTemplate.getNpSubjectSearchTemplate().getName() != null) {
                		if (!parametros.isEmpty())strRst.append(" and");
                		
                		strRst.append(" lower(subject.name) like :pNameSubject");
                		parametros.put("pNameSubject", "%".concat(searchTemplate.getNpSubjectSearchTemplate().getName().toLowerCase()).concat("%"));
                	}
                }
                
                // The level restriction below is always added when a template is given. So
                // parametros is never empty at the where step, and the where clause is always
                // written. With no template the query has no where clause and loads every
                // hierarchy level.
                if (!parametros.isEmpty()) {
                    strRst.append(" and");
                }
                
                // Aumentamos la restriccion del nivel para cargar solo los participantes visibles de
                // la configuracion seleccionada
                strRst.append(" (participantHierarchyLevels.level = :pDefaultHierarchyLevel or participantHierarchyLevels.level is null)");
            	// Level 0 is bound as the visible level. The "is null" branch keeps rows whose
            	// outer joins found no hierarchy or no levels. For a template holding only
            	// companyId and status, the clause reads: companyId = :pCompanyId and status =
            	// :pStatus and (level = :pDefaultHierarchyLevel or level is null).
            	parametros.put("pDefaultHierarchyLevel", new Integer(0));

                if (!parametros.isEmpty())
                    strQry.append(" where ").append(strRst.toString());
            }
            // Sorts by parent detail id and then by each detail's order, so sibling details come
            // out grouped and in sequence.
            strQry.append(" order by subjectConfigurationDetailsMap.configurationDetailParentId, subjectConfigurationDetailsMap.order");

            qry = super.getSession().createQuery(strQry.toString());

            if (parametros != null && !parametros.isEmpty()) {
                String parametroActual = null;
                Object valorParametroActual = null;
                
                // Arrays and collections go to setParameterList so that IN (:name) expands to one
                // placeholder per element; every other value is bound singly. For example,
                // subjectConfigurationIds [4, 7] becomes IN (?, ?).
                for (Iterator<String> itrParametros = parametros.keySet().iterator(); itrParametros.hasNext();) {
                    parametroActual = itrParametros.next();
                    valorParametroActual = parametros.get(parametroActual);

                    if (valorParametroActual instanceof Object[])
                        qry.setParameterList(parametroActual, (Object[]) valorParametroActual);
                    else if (valorParametroActual instanceof Collection)
                        qry.setParameterList(parametroActual, (Collection<?>) valorParametroActual);
                    else
                        qry.setParameter(parametroActual, parametros.get(parametroActual));
                }
            }

            // Returns the distinct configurations with their fetched graph, or an empty list when
            // nothing matches.
            return qry.list();

        } catch (Exception e) {
            // Any failure, including HQL syntax or binding errors, is logged with its stack trace
            // and rethrown wrapped in WorkflowException.
            WorkflowLogger.LOG.error(":.Error ", e);
            throw new WorkflowException(e);
        }
    }

    /**
     * Search all Parent Subject Configuration
     * @param companyId
     * @param subjectConfiguration
     * @return
     * @throws WorkflowException
     */
    @SuppressWarnings("unchecked")
    public Collection<SubjectConfigurationDTO> findParentSubjectConfiguration(
            Integer companyId, SubjectConfigurationDTO subjectConfiguration, Collection<Long> subjectConfigurationIds,Boolean onlyParentNull)
            throws WorkflowException {
        Session sess = null;
        try {
            sess = super.getSession();
            sess.clear();
            // Aliases the configuration as sc so the property paths below can name it and the
            // joined group type.
            Criteria crt = sess.createCriteria(SubjectConfigurationDTO.class,"sc");
            
            // Each projected property gets an alias equal to its property path in
            // SubjectConfigurationDTO, such as subjectGroupType.name, and the DtoResultTransformer
            // set below is given that DTO class. Only these nine properties are loaded; no detail
            // collections are loaded.
            ProjectionList pList = Projections.projectionList();
            
            pList.add(Projections.property("sc.id.subjectConfigurationId"),
                    "id.subjectConfigurationId");
            pList.add(Projections.property("sc.id.companyId"),
                    "id.companyId");
            pList.add(Projections.property("sc.configurationParentId"),
                    "configurationParentId");
            pList.add(Projections.property("sc.relationCode"),
                    "relationCode");
            pList.add(Projections.property("sc.name"),
                    "name");
            pList.add(Projections.property("sc.description"),
                    "description");
            pList.add(Projections.property("sc.status"),
                    "status");
            pList.add(Projections.property("sgt.id.catalogValueId"),
                    "subjectGroupType.id.catalogValueId");
            pList.add(Projections.property("sgt.name"),
                    "subjectGroupType.name");
            
            // Distinct applies to the whole projected row, so two rows that differ in any of the
            // nine columns are both kept.
            crt.setProjection(Projections.distinct(pList));
            
            // createAlias joins as an inner join by default, so configurations without a subject
            // group type are left out.
            crt.createAlias("sc.subjectGroupType","sgt");
           
            // The company filter is always applied; the filters after it are optional.
            crt.add(Restrictions.eq("sc.id.companyId", companyId));
            
            // onlyParentNull is unboxed here, so callers must pass a non-null flag. True keeps
            // only top-level configurations, those whose configurationParentId is null.
            if(onlyParentNull){
                crt.add(Restrictions.isNull("configurationParentId"));
            }
            
            // A null or empty id collection adds no restriction rather than an empty IN list.
            if(CollectionUtils.isNotEmpty(subjectConfigurationIds)){
                crt.add(Restrictions.in("sc.id.subjectConfigurationId", subjectConfigurationIds));
            }

            if (subjectConfiguration != null) {
                // Case-insensitive substring match on the configuration name; the status filter
                // that follows is an exact match.
                if(subjectConfiguration.getName() != null) {
                    crt.add(Restrictions.like("sc.name",
                            subjectConfiguration.getName(), MatchMode.ANYWHERE).ignoreCase());
                }
                if(subjectConfiguration.getStatus()!= null){
                    crt.add(Restrictions.eq("sc.status",subjectConfiguration.getStatus()));
                }
            }
            crt.setResultTransformer(new DtoResultTransformer(
                    SubjectConfigurationDTO.class));
            return (Collection<SubjectConfigurationDTO>) crt.list();
        } catch (Exception e) {
            WorkflowLogger.LOG.error("findParentSubjectConfiguration: ", e);
            throw new WorkflowException(e);
        }
    }

    /**
     * Rewrites the status, description, relationCode and name of one configuration, plus its
     * modifier and modification date, with a single HQL bulk update keyed by company and
     * configuration id.
     */
    public void updateSubjectConfiguration(SubjectConfigurationDTO template) throws WorkflowException {
		Query qry = null;
		Session session = null;
		StringBuilder strQry = null;
		
		try {
			session = super.getSession();
			// A bulk update writes straight to the database and bypasses the session, so the
			// session is cleared to keep no instance loaded earlier with its old values.
			session.clear();
			
			strQry = new StringBuilder();
			strQry.append("update ").append(SubjectConfigurationDTO.class.getName()).append(" sc ");
			strQry.append("set lastModifierUserId = :scLastModifierUserId, ").append("lastModificationDate = :scModificationDate, ")
			      .append("status = :scStatus, ").append("description = :scDescription, ")
			      .append("relationCode = :scRelationCode, ").append("name = :scName ")
			      .append("where sc.id.subjectConfigurationId = :scConfId ").append("and sc.id.companyId = :scCompanyId ");
			
			qry = session.createQuery(strQry.toString());
			qry.setParameter("scLastModifierUserId", template.getUserId());
			// The modification time is the application clock at the moment of the call; the
			// template does not supply it.
			qry.setParameter("scModificationDate", new Timestamp(System.currentTimeMillis()));
			qry.setParameter("scStatus", template.getStatus());
			qry.setParameter("scDescription", template.getDescription());
			qry.setParameter("scRelationCode", template.getRelationCode());			
			// template.getId() must be non-null. The where clause matches only the row with this
			// composite id; if no row has it, nothing changes.
			qry.setParameter("scConfId", template.getId().getSubjectConfigurationId());
			qry.setParameter("scCompanyId", template.getId().getCompanyId());
			qry.setParameter("scName", template.getName());
			// The affected row count that executeUpdate returns is not used.
			qry.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(" Error: " , e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
}
