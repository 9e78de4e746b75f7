package ec.com.kruger.workflow.service.comments;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantsCommentsDataDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;

/**
 * Contract for comment operations on workflow processes. It extends Serializable so
 * implementations can be kept in serializable holders. An implementation therefore has to keep its
 * own fields serializable or rebuild them after deserialization.
 */
public interface ICommentService extends Serializable
{
	/**
	 * Obtiene el proceso comentario a partir de un proceso dado
	 * 
	 * @param codigoCompania
	 * @param usuarioActual
	 * @param workItemDTO
	 * @return
	 * @throws WorkflowException 
	 */
	public IProcessContext transBuildProcessComment(Integer codigoCompania, UserDto usuarioActual, WorkItemDTO workItemDTO) throws WorkflowException;

	/**
	 * Envía el comentario a los destinatarios seleccionados por el usuario.
	 * 
	 * @param processContext
	 * @param title
	 * @param comment
	 * @param author
	 * @param to
	 * @param participantsType 
	 * @throws WorkflowException 
	 */
	public void transSendProcessComment(IProcessContext processContext, String title, String comment, String author, Set<ParticipantDTO> to, WorkflowComments.WorkflowParticipantsCommentsType participantsType) throws WorkflowException;	
	
	/**
	 * Envía el comentario de leído a los destinatarios seleccionados por el usuario.
	 * 
	 * @param processContext
	 * @param titulo
	 * @param comentario
	 * @param autor
	 * @param to
	 * @param participantsType
	 * @param currentUserId
	 * @throws WorkflowException
	 */
	public void transSendProcessReadComment(IProcessContext processContext, String titulo, String comentario, String autor, Set<ParticipantDTO> to, WorkflowComments.WorkflowParticipantsCommentsType participantsType, String currentUserId)throws WorkflowException;
	
	/**
	 * Obtener comentarios leídos por el usuario actual
	 * 
	 * @param workItemDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<String> findProcessCodesReadComents(WorkItemDTO workItemDTO)throws WorkflowException;
	
	/**
	 * Obtener comentarios nuevos por el usuario actual
	 * 
	 * @param workItemDTO
	 * @return 
	 * @throws WorkflowException
	 */
	public Collection<String> findProcessCodesNewComents(WorkItemDTO workItemDTO)throws WorkflowException;
	
	/**
	 * Obtener participantes de los comentarios hechos a traves de un codigo de proceso
	 * 
	 * @param companyId
	 * @param commentProcessCode
	 * @param processCodesCommented
	 * @param currentUserId
	 * @param participantsCommentsType
	 * @return
	 * @throws WorkflowException
	 */
	public ParticipantsCommentsDataDTO findParticipantsComments(Integer companyId, String commentProcessCode, Collection<String> processCodesCommented, String currentUserId,WorkflowComments.WorkflowParticipantsCommentsType participantsCommentsType) throws WorkflowException;
	
	/**
	 * Cuenta los comentarios que cumplen los filtros dados
	 */
	public Long transCountComments(Integer companyId, String currentProcessCode, String userId, RangeValue<Timestamp> starDateRange, String title, String content, WorkflowComments.WorkflowCommentsType commentsType) throws WorkflowException;

}
