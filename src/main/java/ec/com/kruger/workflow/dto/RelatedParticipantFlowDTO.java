/*
 * Catalog record of one participant standing in for another, absent, participant in a flow. Two
 * Timestamps bound the period of absence. The flow and both participants are held twice: as Long
 * keys and as loaded DTOs.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.RelatedParticipantFlowID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;

public class RelatedParticipantFlowDTO extends CatalogDTO<UserDto>
{
    /**
     * The id is created with the object, so getId returns a key holder until setId replaces it.
     */
    private RelatedParticipantFlowID id = new RelatedParticipantFlowID();
    private Long flowId;
    /**
     * Key of the absent participant, paired with participantAbsent below. The class does not keep
     * the two in step.
     */
    private Long participantAbsentId;
    /**
     * Key of the replacement participant, paired with participantReplacement. Setting one does not
     * change the other.
     */
    private Long participantReplacementId;
    /**
     * The start and end dates are stored as given. Any ordering between them, or a null end, is
     * left to the code that reads them.
     */
    private Timestamp absentStartDate;
    private Timestamp absentEndDate;
    /**
     * A Boolean wrapper, so it can be true, false or null. Callers that unbox it must handle null.
     */
    private Boolean sendCopy;
    /**
     * Kept as a free string; the class places no rule on its values.
     */
    private String deleteGroupParticipantReplacement;

    /**
     * Loaded flow object, independent of flowId above.
     */
    private FlowDTO flow;
    private ParticipantDTO participantAbsent;
    private ParticipantDTO participantReplacement;

    
    @Override
	public RelatedParticipantFlowID getId()
	{
		return id;
	}

	public void setId(RelatedParticipantFlowID id)
	{
		this.id = id;
	}

	public Long getFlowId()
    {
        return flowId;
    }

    public void setFlowId(Long flowId)
    {
        this.flowId = flowId;
    }

    public Long getParticipantAbsentId()
    {
        return participantAbsentId;
    }

    public void setParticipantAbsentId(Long participantAbsentId)
    {
        this.participantAbsentId = participantAbsentId;
    }

    public Long getParticipantReplacementId()
    {
        return participantReplacementId;
    }

    public void setParticipantReplacementId(Long participantReplacementId)
    {
        this.participantReplacementId = participantReplacementId;
    }

    public Timestamp getAbsentStartDate()
    {
        return absentStartDate;
    }

    public void setAbsentStartDate(Timestamp absentStartDate)
    {
        this.absentStartDate = absentStartDate;
    }

    public Timestamp getAbsentEndDate()
    {
        return absentEndDate;
    }

    public void setAbsentEndDate(Timestamp absentEndDate)
    {
        this.absentEndDate = absentEndDate;
    }

    public Boolean getSendCopy()
    {
        return sendCopy;
    }

    public void setSendCopy(Boolean sendCopy)
    {
        this.sendCopy = sendCopy;
    }

    public FlowDTO getFlow()
    {
        return flow;
    }

    public void setFlow(FlowDTO flow)
    {
        this.flow = flow;
    }

	public ParticipantDTO getParticipantReplacement()
	{
		return participantReplacement;
	}

	public ParticipantDTO getParticipantAbsent()
	{
		return participantAbsent;
	}

	public void setParticipantAbsent(ParticipantDTO participantAbsent)
	{
		this.participantAbsent = participantAbsent;
	}

	public void setParticipantReplacement(ParticipantDTO participantReplacement)
	{
		this.participantReplacement = participantReplacement;
	}

	public String getDeleteGroupParticipantReplacement()
	{
		return deleteGroupParticipantReplacement;
	}

	public void setDeleteGroupParticipantReplacement(String deleteGroupParticipantReplacement)
	{
		this.deleteGroupParticipantReplacement = deleteGroupParticipantReplacement;
	}

}
