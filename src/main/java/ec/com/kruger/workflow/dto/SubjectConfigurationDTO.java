/*
 * Carries one subject configuration between the workflow layer and the generic DAO layer,
 * extending CatalogDTO parameterised with UserDto. The annotations mark which fields are the key
 * (@IdField), a single related configuration (@RelationField), a map of related configurations
 * (@OneToManyRelationField) and a list of ids tied to the "id.subjectConfigurationId" path
 * (@INRestriction). The remaining fields are plain holders that callers fill and read, such as
 * flows, details, child configurations and two template objects. The accessors only store and
 * return references, so no method here keeps the id fields and the related objects consistent.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.INRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.OneToManyRelationField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.SubjectConfigurationID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SubjectConfigurationDTO extends CatalogDTO<UserDto>
{
    @IdField
    private SubjectConfigurationID id;
    /**
     * Parent reference kept as a raw id, separate from the subjectConfiguration relation object;
     * the setters of neither field touch the other.
     */
    private Long                   configurationParentId;
    private Long                   subjectGroupValueId;

    /**
     * Starts as an empty LinkedHashMap, so it keeps insertion order and is non-null until a caller
     * passes null to its setter.
     */
    private Map<Long, SubjectConfigurationDetailDTO> subjectConfigurationDetailsMap = new LinkedHashMap<Long, SubjectConfigurationDetailDTO>();

    @RelationField
    private SubjectConfigurationDTO subjectConfiguration;
    /**
     * Also starts empty and insertion-ordered, and it is independent of
     * subjectConfigurationChilds, so filling one does not fill the other.
     */
    @OneToManyRelationField
    private Map<Long, SubjectConfigurationDTO> subjectConfigurationsMap = new LinkedHashMap<Long, SubjectConfigurationDTO>();

    /**
     * Has no access modifier, so classes in this package can read and write it directly without
     * going through the accessors.
     */
    CatalogValueDTO                                        subjectGroupType;
    private Collection<SubjectConfigurationFlowDTO>        subjectConfigurationFlows;
    private Collection<SubjectConfigurationDetailDTO>      subjectConfigurationDetails;
    private SubjectConfigurationDetailDTO                  npSubjectConfigurationSearchTemplate;
    private SubjectDTO                                     npSubjectSearchTemplate;
    /**
     * Each id in this collection is matched against the "id.subjectConfigurationId" path named in
     * the annotation; the field stays null until a caller sets it.
     */
    @INRestriction(field = "id.subjectConfigurationId")
    private Collection<Long>                               subjectConfigurationIds;
    /**
     * Starts null, unlike the two maps, so callers must check for null before iterating it.
     */
    private Collection<SubjectConfigurationDTO>            subjectConfigurationChilds;

    /**
     * Creates the key object up front so callers can fill its parts through getId() right after
     * construction without a null check.
     */
    public SubjectConfigurationDTO() {
        this.id = new SubjectConfigurationID();
    }

    
    @Override
    public SubjectConfigurationID getId()
    {
        return this.id;
    }

    public void setId(final SubjectConfigurationID id)
    {
        this.id = id;
    }

    public Collection<SubjectConfigurationDetailDTO> getSubjectConfigurationDetails()
    {
        return this.subjectConfigurationDetails;
    }

    public void setSubjectConfigurationDetails(final Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetails)
    {
        this.subjectConfigurationDetails = subjectConfigurationDetails;
    }

    /**
     * Returns the live map rather than a copy, so entries a caller adds or removes change this DTO
     * directly.
     */
    public Map<Long, SubjectConfigurationDetailDTO> getSubjectConfigurationDetailsMap()
    {
        return this.subjectConfigurationDetailsMap;
    }

    public void setSubjectConfigurationDetailsMap(final Map<Long, SubjectConfigurationDetailDTO> subjectConfigurationDetailsMap)
    {
        this.subjectConfigurationDetailsMap = subjectConfigurationDetailsMap;
    }

    public SubjectConfigurationDetailDTO getNpSubjectConfigurationSearchTemplate()
    {
        return this.npSubjectConfigurationSearchTemplate;
    }

    public void setNpSubjectConfigurationSearchTemplate(final SubjectConfigurationDetailDTO npSubjectConfigurationSearchTemplate)
    {
        this.npSubjectConfigurationSearchTemplate = npSubjectConfigurationSearchTemplate;
    }

    public SubjectDTO getNpSubjectSearchTemplate()
    {
        return this.npSubjectSearchTemplate;
    }

    public void setNpSubjectSearchTemplate(final SubjectDTO npSubjectSearchTemplate)
    {
        this.npSubjectSearchTemplate = npSubjectSearchTemplate;
    }

    public Long getConfigurationParentId()
    {
        return this.configurationParentId;
    }

    public void setConfigurationParentId(final Long configurationParentId)
    {
        this.configurationParentId = configurationParentId;
    }

    public Collection<SubjectConfigurationFlowDTO> getSubjectConfigurationFlows()
    {
        return this.subjectConfigurationFlows;
    }

    public void setSubjectConfigurationFlows(final Collection<SubjectConfigurationFlowDTO> subjectConfigurationFlows)
    {
        this.subjectConfigurationFlows = subjectConfigurationFlows;
    }

    public Collection<Long> getSubjectConfigurationIds()
    {
        return this.subjectConfigurationIds;
    }

    public void setSubjectConfigurationIds(final Collection<Long> subjectConfigurationIds)
    {
        this.subjectConfigurationIds = subjectConfigurationIds;
    }

    public Map<Long, SubjectConfigurationDTO> getSubjectConfigurationsMap() {
        return subjectConfigurationsMap;
    }

    public void setSubjectConfigurationsMap(Map<Long, SubjectConfigurationDTO> subjectConfigurationsMap) {
        this.subjectConfigurationsMap = subjectConfigurationsMap;
    }

    public Long getSubjectGroupValueId() {
        return subjectGroupValueId;
    }

    public void setSubjectGroupValueId(Long subjectGroupValueId) {
        this.subjectGroupValueId = subjectGroupValueId;
    }

    public CatalogValueDTO getSubjectGroupType()
    {
      return this.subjectGroupType;
    }

    public void setSubjectGroupType(CatalogValueDTO subjectGroupType) {
      this.subjectGroupType = subjectGroupType;
    }

    public SubjectConfigurationDTO getSubjectConfiguration() {
        return subjectConfiguration;
    }

    /**
     * Replaces only the related object; configurationParentId keeps its old value unless it is set
     * separately.
     */
    public void setSubjectConfiguration(SubjectConfigurationDTO subjectConfiguration) {
        this.subjectConfiguration = subjectConfiguration;
    }


    public Collection<SubjectConfigurationDTO> getSubjectConfigurationChilds() {
        return subjectConfigurationChilds;
    }

    public void setSubjectConfigurationChilds(Collection<SubjectConfigurationDTO> subjectConfigurationChilds) {
        this.subjectConfigurationChilds = subjectConfigurationChilds;
    }
}
