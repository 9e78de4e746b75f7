/*
 * Describes one node of a subject configuration tree, linking a subject, its parent node, a
 * process time value, the owning configuration and a participant hierarchy. Most related objects
 * sit beside matching raw id fields, and the setters never keep the two in sync. Fields marked
 * @NotPersistentField, subjectsChilds and subjectCompleteName, are flagged so the DAO layer leaves
 * them out of persistence. Three getters fill their values lazily on first call: the literal
 * process time comes from TimeValueCalendar, while the literal assigned time and the first
 * participants come from the first level of the participant hierarchy. After that first fill, each
 * getter keeps returning its cached value.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.TimeValueCalendar;
import ec.com.kruger.workflow.dto.id.SubjectConfigurationDetailID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;

public class SubjectConfigurationDetailDTO extends CatalogDTO<UserDto>
{
    /**
     * Built eagerly, so getId() returns a usable key right after construction.
     */
    @IdField
    private SubjectConfigurationDetailID             id = new SubjectConfigurationDetailID();
    
    private Long                                     subjectId;
    private Long                                     subjectConfigurationId;
    /**
     * Raw id of the parent node, kept apart from subjectDetailParent; changing one does not change
     * the other.
     */
    private Long                                     configurationDetailParentId;
    private Long                                     participantHierarchyId;
    private Integer                                  level;
    private Boolean                                  isLastLevel;
    private Boolean                                  isEditable;
    private Long                                     processTimeValueId;
    private Long                                     excludedTransitionsId;

    @RelationField
    private SubjectDTO                               subject;
    @RelationField
    private SubjectConfigurationDetailDTO            subjectDetailParent;
    @RelationField
    private TimeValueDTO                             processTimeValue;
    @RelationField
    private SubjectConfigurationDTO            subjectConfiguration;  
    private ParticipantHierarchyDTO                             participantHierarchy;
    private ExcludedTransitionDTO                               excludedTransition;
    
    @NotPersistentField
    private Collection<SubjectConfigurationDetailDTO> subjectsChilds;
    @NotPersistentField
    private String                                   subjectCompleteName;
    /**
     * These three fields act as caches for their lazy getters; once a getter has filled one, later
     * changes to processTimeValue or participantHierarchy are not seen until null is set back
     * through the matching setter.
     */
    private String literalProcessAssignedTime;
    private String literalAssignedTime;
    private Collection<ParticipantDTO> firstParticipants;

    @Override
    public SubjectConfigurationDetailID getId()
    {
        return this.id;
    }

    public void setId(final SubjectConfigurationDetailID subjectConfigurationDetailId)
    {
        this.id = subjectConfigurationDetailId;
    }

    
    public Long getSubjectConfigurationId()
    {
        return this.subjectConfigurationId;
    }

    public void setSubjectConfigurationId(final Long subjectConfigurationId)
    {
        this.subjectConfigurationId = subjectConfigurationId;
    }

    
    public Long getConfigurationDetailParentId()
    {
        return this.configurationDetailParentId;
    }

    public void setConfigurationDetailParentId(final Long configurationDetailParentId)
    {
        this.configurationDetailParentId = configurationDetailParentId;
    }

    
    public Integer getLevel()
    {
        return this.level;
    }

    public void setLevel(final Integer level)
    {
        this.level = level;
    }

    
    public Long getSubjectId()
    {
        return this.subjectId;
    }

    public void setSubjectId(final Long subjectId)
    {
        this.subjectId = subjectId;
    }

    public Collection<SubjectConfigurationDetailDTO> getSubjectsChilds()
    {
        return this.subjectsChilds;
    }

    public void setSubjectsChilds(final Collection<SubjectConfigurationDetailDTO> subjectsChilds)
    {
        this.subjectsChilds = subjectsChilds;
    }

    public SubjectDTO getSubject()
    {
        return this.subject;
    }

    public void setSubject(final SubjectDTO subject)
    {
        this.subject = subject;
    }

    public SubjectConfigurationDetailDTO getSubjectDetailParent()
    {
        return this.subjectDetailParent;
    }

    public void setSubjectDetailParent(final SubjectConfigurationDetailDTO subjectDetailParent)
    {
        this.subjectDetailParent = subjectDetailParent;
    }

    public Boolean getIsLastLevel()
    {
        return this.isLastLevel;
    }

    public void setIsLastLevel(final Boolean isLastLevel)
    {
        this.isLastLevel = isLastLevel;
    }

    public Long getParticipantHierarchyId()
    {
        return this.participantHierarchyId;
    }

    public void setParticipantHierarchyId(final Long participantHierarchyId)
    {
        this.participantHierarchyId = participantHierarchyId;
    }

    public Boolean getIsEditable()
    {
        return this.isEditable;
    }

    public void setIsEditable(final Boolean isEditable)
    {
        this.isEditable = isEditable;
    }

    public String getSubjectCompleteName()
    {
        return this.subjectCompleteName;
    }

    public void setSubjectCompleteName(final String subjectCompleteName)
    {
        this.subjectCompleteName = subjectCompleteName;
    }

    public ParticipantHierarchyDTO getParticipantHierarchy()
    {
        return this.participantHierarchy;
    }

    public void setParticipantHierarchy(final ParticipantHierarchyDTO participantHierarchy)
    {
        this.participantHierarchy = participantHierarchy;
    }

    public Long getProcessTimeValueId() {
        return processTimeValueId;
    }

    public void setProcessTimeValueId(Long processTimeValueId) {
        this.processTimeValueId = processTimeValueId;
    }

    public Long getExcludedTransitionsId() {
        return excludedTransitionsId;
    }

    public void setExcludedTransitionsId(Long excludedTransitionsId) {
        this.excludedTransitionsId = excludedTransitionsId;
    }

    public TimeValueDTO getProcessTimeValue()
    {
        return this.processTimeValue;
    }

    public void setProcessTimeValue(final TimeValueDTO processTimeValue)
    {
        this.processTimeValue = processTimeValue;
    }
    
    /**
     * Computes the text only while the cache is null; a null result from getLiteralTime leaves the
     * cache null, so the next call tries again.
     */
    public String getLiteralProcessAssignedTime(){
        if(this.literalProcessAssignedTime == null){
            try {
                // Passes processTimeValue exactly as stored, so the result depends on
                // setProcessTimeValue being called before the first read.
                literalProcessAssignedTime = TimeValueCalendar.getInstance().getLiteralTime(processTimeValue);
            } catch (WorkflowException ex) {
                // A failed conversion is logged and cached as an empty string, so later calls
                // return it without retrying until the setter resets the field.
                WorkflowLogger.LOG.error(":.Error ", ex);
                literalProcessAssignedTime = "";
            }
        }
        return literalProcessAssignedTime;
    }

    public void setLiteralProcessAssignedTime(String literalProcessAssignedTime) {
        this.literalProcessAssignedTime = literalProcessAssignedTime;
    }

    /**
     * Returns null without caching while participantHierarchy is null, so a later call after the
     * hierarchy is set still computes the value.
     */
    public String getLiteralAssignedTime() {
        if (literalAssignedTime == null && this.participantHierarchy != null) {
            // Reads the first level in the order its collection iterates; this needs at least one
            // level, because next() on an empty iterator throws NoSuchElementException.
            literalAssignedTime = (this.participantHierarchy.getParticipantHierarchyLevels().iterator().next()).getLiteralAssignedTime();
        }
        return literalAssignedTime;
    }

    public void setLiteralAssignedTime(String literalAssignedTime) {
        this.literalAssignedTime = literalAssignedTime;
    }

    /**
     * Follows the same rule as getLiteralAssignedTime: no hierarchy gives null and nothing is
     * cached, otherwise the result is cached on first call.
     */
    public Collection<ParticipantDTO> getFirstParticipants() {
        if (firstParticipants == null && this.participantHierarchy != null) {
            // Takes the participants of the first level's group and caches the same collection
            // reference, so later changes to that group's collection show through this getter.
            firstParticipants = (this.participantHierarchy.getParticipantHierarchyLevels().iterator().next()).getGroup().getParticipants();
        }
        return firstParticipants;
    }

    public void setFirstParticipants(Collection<ParticipantDTO> firstParticipants) {
        this.firstParticipants = firstParticipants;
    }

    public ExcludedTransitionDTO getExcludedTransition() {
        return excludedTransition;
    }

    public void setExcludedTransition(ExcludedTransitionDTO excludedTransition) {
        this.excludedTransition = excludedTransition;
    }

    public SubjectConfigurationDTO getSubjectConfiguration() {
        return subjectConfiguration;
    }

    public void setSubjectConfiguration(SubjectConfigurationDTO subjectConfiguration) {
        this.subjectConfiguration = subjectConfiguration;
    }
}
