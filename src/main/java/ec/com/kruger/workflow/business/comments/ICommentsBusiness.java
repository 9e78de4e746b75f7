package ec.com.kruger.workflow.business.comments;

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
 * <p>
 * T&iacute;tulo: ICommentsBusiness. </p>
 * <p>
 * Descripci&oacute;n: Permite crear y gestionar los comentarios. </p>
 */
public interface ICommentsBusiness  extends Serializable{
    
    /**
     * Permite enviar comentarioss en el proceso
     * 
     * @param processContext Contexto del proceso
     * @param title Titulo
     * @param comment Comentario
     * @param author Autor
     * @param to Usuarios a los cuales se les envia el comentario
     * @param participantsType Tipo de send Process Comment
     * 
     * @throws WorkflowException
     */
    void sendProcessComment(IProcessContext processContext, String title, String comment, String author, Set<ParticipantDTO> to,  WorkflowComments.WorkflowParticipantsCommentsType participantsType) throws WorkflowException;
    
    /**
     * Permite construir el contexto para el comentario
     * @param codigoCompania Id de la compañia
     * @param usuarioActual Usuario actual
     * @param workItemDTO Item de trabajo
     * @return Contexto del proceso 
     * @throws WorkflowException
     */
    IProcessContext buildProcessComment(Integer codigoCompania, UserDto usuarioActual, WorkItemDTO workItemDTO) throws WorkflowException; 

    /**
     * Permite enviar un comentario que ya fue leido
     * 
     * @param processContext Contexto de proceso
     * @param title Titulo
     * @param comment Comentario
     * @param author Autor
     * @param to Participantes
     * @param participantsType Tipo de comentario
     * @param currentUserId Usuario actual
     * 
     * @throws WorkflowException
     */
    void sendProcessReadComment(IProcessContext processContext, String title, String comment, String author, Set<ParticipantDTO> to,  WorkflowComments.WorkflowParticipantsCommentsType participantsType,  String currentUserId) throws WorkflowException;
    
    /**
     * Permite encontrar los codigos de los comentarios leidos
     * @param workItemDTO Item de Trabajo
     * @return Codigos de los comentarios leidos
     * @throws WorkflowException 
     */
    Collection<String> findProcessCodesReadComents(WorkItemDTO workItemDTO) throws WorkflowException;
    
    /**
     * Permite encontrar los codigos de los nuevos comentarios
     * @param workItemDTO Item de trabajo
     * @return Codigos de los nuevos comentarios
     * @throws WorkflowException 
     */
    Collection<String> findProcessCodesNewComents(WorkItemDTO workItemDTO) throws WorkflowException;
    
    /**
     * Permite encontrar los participantes de los comentarios
     * @param companyId Id de la compañia
     * @param commentProcessCode Codigo del proceso
     * @param processCodesCommented Codigos de proceso comentados 
     * @param currentUserId Usuario Actual
     * @param participantsCommentsType Tipo de participante
     * @return Datos de los participantes para el comentario
     * @throws WorkflowException 
     */
    ParticipantsCommentsDataDTO findParticipantsComments(Integer companyId, String commentProcessCode, Collection<String> processCodesCommented, String currentUserId, WorkflowComments.WorkflowParticipantsCommentsType participantsCommentsType) throws WorkflowException;
    
    /**
     * Permite obtener el número total de comentarios en el rango de fechas o  busqueda por titulo o contenido
     *
     * @param companyId Id de la compañia
     * @param currentProcessCode codigo de proceso actual
     * @param userId Id del usuario
     * @param starDateRange Rango de fecha para el comentario
     * @param title Titulo para la busqueda del comentario
     * @param content Contenido del comentario dado para la busqueda
     * @param commentsType Tipo de comentario (Read o New)
     * @return Número total de workItems segun los parametros recibidos
     * @throws WorkflowException
     */
    Long countComments(Integer companyId, String currentProcessCode, String userId,
        RangeValue<Timestamp> starDateRange, String title, String content, 
        WorkflowComments.WorkflowCommentsType commentsType) throws WorkflowException;
}
