/*
 * Links a flow record, keyed by a SubjectConfigurationFlowID, to its owning subject configuration
 * through a relation field. Its id is not created at construction, so getId() returns null until
 * setId is called.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.SubjectConfigurationFlowID;
import ec.com.smx.framework.security.dto.UserDto;

public class SubjectConfigurationFlowDTO extends CatalogDTO<UserDto>
{
    @IdField
    private SubjectConfigurationFlowID id;

    @RelationField
    private SubjectConfigurationDTO subjectConfiguration;

    
    @Override
    public SubjectConfigurationFlowID getId()
    {
        return this.id;
    }

    public void setId(final SubjectConfigurationFlowID id)
    {
        this.id = id;
    }

    public SubjectConfigurationDTO getSubjectConfiguration()
    {
        return this.subjectConfiguration;
    }

    public void setSubjectConfiguration(final SubjectConfigurationDTO subjectConfiguration)
    {
        this.subjectConfiguration = subjectConfiguration;
    }

}
