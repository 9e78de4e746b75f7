/*
 * Exposes the workflow's comment operations as a service. Each method passes its arguments,
 * unchanged and in the same order, to the ICommentsBusiness held in commentBusiness and returns
 * that result. The class keeps no other state and adds no checks, so a WorkflowException from the
 * business layer reaches the caller as is. setCommentBusiness must run before any other method.
 */
package ec.com.kruger.workflow.service.comments;

import ec.com.kruger.workflow.business.comments.ICommentsBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantsCommentsDataDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;

public class CommentService implements ICommentService {

	/**
	 * This is the only dependency. It stays null until the setter runs, and until then every
	 * operation fails with a NullPointerException.
	 */
	private ICommentsBusiness commentBusiness;
	
	public ICommentsBusiness getCommentBusiness()
	{
		return commentBusiness;
	}
	
	public void setCommentBusiness(ICommentsBusiness commentBusiness)
	{
		this.commentBusiness = commentBusiness; 
	}
	
	@Override
	public IProcessContext transBuildProcessComment(Integer codigoCompania, UserDto usuarioActual, WorkItemDTO workItemDTO)throws WorkflowException {
		// The returned IProcessContext is the type that both send methods take as their first
		// argument.
		return this.commentBusiness.buildProcessComment(codigoCompania, usuarioActual, workItemDTO);
	}
	
	@Override
	public void transSendProcessComment(IProcessContext processContext, String title, String comment, String author, Set<ParticipantDTO> to, WorkflowComments.WorkflowParticipantsCommentsType participantsType) throws WorkflowException {
		this.commentBusiness.sendProcessComment(processContext, title, comment, author, to, participantsType);
	}
	
	@Override
	public void transSendProcessReadComment(IProcessContext processContext, String titulo, String comentario, String autor, Set<ParticipantDTO> to, WorkflowComments.WorkflowParticipantsCommentsType participantsType, String currentUserId)throws WorkflowException
	{
		// The only difference from transSendProcessComment is that currentUserId is forwarded as
		// the final argument.
		this.commentBusiness.sendProcessReadComment(processContext, titulo,
				comentario, autor, to, participantsType, currentUserId);
	}

	@Override
	public Collection<String> findProcessCodesReadComents(
			WorkItemDTO workItemDTO) throws WorkflowException {
		return this.commentBusiness.findProcessCodesReadComents(workItemDTO);
	}

	@Override
	public Collection<String> findProcessCodesNewComents(
			WorkItemDTO workItemDTO) throws WorkflowException {
		return this.commentBusiness.findProcessCodesNewComents(workItemDTO);
	}

	@Override
	public ParticipantsCommentsDataDTO findParticipantsComments(
			Integer companyId,
			String commentProcessCode,
			Collection<String> processCodesCommented,
			String currentUserId,
			WorkflowComments.WorkflowParticipantsCommentsType participantsCommentsType) throws WorkflowException {
		// This method reads the business object through the getter instead of the field, as
		// transCountComments also does. A subclass that overrides getCommentBusiness would
		// redirect only these two calls.
		return getCommentBusiness().findParticipantsComments(companyId, commentProcessCode, processCodesCommented, currentUserId, participantsCommentsType);
	}

	@Override
	public Long transCountComments(Integer companyId,
			String currentProcessCode, String userId,
			RangeValue<Timestamp> starDateRange, String title, String content,
			WorkflowComments.WorkflowCommentsType commentsType) throws WorkflowException {
		// Every filter argument, including the Timestamp range, is forwarded without being read or
		// checked here.
		return getCommentBusiness().countComments(companyId, currentProcessCode, userId, starDateRange, title, content, commentsType);
	}
}
