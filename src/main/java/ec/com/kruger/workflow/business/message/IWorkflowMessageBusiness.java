package ec.com.kruger.workflow.business.message;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.SubjectConfigurationDetailStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.EmailEventDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.MessageInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.historic.HistoricMessageInstanceDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricWorkItemID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.SubjectConfigurationDetailID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.BitacoraEventoID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * 
 * Interfaz del gestor del manejo de Mensajes
 * 
 */
public interface IWorkflowMessageBusiness extends Serializable{
    /**
     * Genera el arbol de temas para las guias del tramite.
     * 
     * @param idEmpresa. Id de la empresa del Flujo.
     * @param idFlujo. Id del Flujo.
     * @param subjectConfDetailStatus
     * @param subjectCodes. Relation_code del padre del detalle
     * @param loadParent. Opcional: true indica que debe cargar primero al padre del detalle
     * @param idProject. Opcional: cuando esta ausente (null) se carga informacion desenfocada.
     * @return Collection<SubjectConfigurationDetailDTO>
     * @throws WorkflowException
     */
    public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(Integer idEmpresa, 
                                                                                        Long idFlujo,
                                                                                        SubjectConfigurationDetailStatus subjectConfDetailStatus,
                                                                                        String[] subjectCodes,
                                                                                        boolean loadParent, 
                                                                                        Long idProject) throws WorkflowException;
	/**
	 * Genera el arbol de temas para las guias del tramite.
	 * @param taskId
	 * @param subjectConfiguration
	 * @param loadParent
	 * @return
	 * @throws WorkflowException
	 */
  	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(FlowID taskId, SubjectConfigurationDTO subjectConfiguration, boolean loadParent) throws WorkflowException;
	
	/**
	 * Genera el arbol de temas para las guias del tramite.
	 * @param taskId
	 * @param subjectConfigurationFilter
	 * @param loadDetail
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationDTO> findSubjectConfigurationWithDetails(FlowID taskId, SubjectConfigurationDTO subjectConfigurationFilter, boolean loadDetail) throws WorkflowException;;
    
	/**
	 * Carga el detalle de una configuracion de tema
	 * @param subjectConfigurationDetailFilter
	 * @param loadParent. Cuando es true indica que debe cargar subreferencias del padre del detalle
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetail(SubjectConfigurationDetailDTO subjectConfigurationDetailFilter, boolean loadParent) throws WorkflowException;
	
	/**
	 * Carga una referencia de la configuracion de temas
	 * @param subjectConfigurationDetailId
	 * @param loadparent. Cuando es true indica que debe cargar subreferencias del padre de la referencia
	 * @return
	 * @throws WorkflowException
	 */
	public SubjectConfigurationDetailDTO findSubjectWhitParentsById(SubjectConfigurationDetailID subjectConfigurationDetailId, boolean loadparent) throws WorkflowException;

    /**
	 * Envía un correo desde el servicio de mensajería
	 * 
	 * @param mail. objeto con la información del correo
	 * @param loadevent. indica si se debe almacenar el bitacora el envío.
	 * @param sendHtml. indica si el mensaje del correo es html para el envío.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
    public void sendEmail(MailMensajeEST mail, Boolean loadevent, Boolean sendHtml) throws WorkflowException;

	/**
	 * Registra un correo desde el servicio de mensajería
	 * 
	 * @param mail. objeto con la información del correo
	 * @param sendHtml. indica si el mensaje del correo es html para el envío.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void registerEmail(MailMensajeEST mail, Boolean sendHtml) throws WorkflowException;

    /**
     * Crea la instancia del mensaje desde el evento
     *
     * @param messageInstanceDTO. DTO con la información del mensaje a guardar.
     * @throws WorkflowException. excepcion interna de procesos de negocios.
     */
    public void createMessageInstance(MessageInstanceDTO messageInstanceDTO) throws WorkflowException;
    
	/**
	 * Crea la instancia del mensaje desde el evento
	 * 
	 * @param eventLogID. ID de bitacora del evento desde donde se origina.
	 * @param workItemId. ID de la tarea a donde consultar la informacion.
	 * @param subjectConfigurationDetailId. ID del detalle de la configuracion.
	 * @param messageId. texto del mensaje por defecto.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void createMessageInstance(BitacoraEventoID eventLogID, 
									  WorkItemID workItemId, 
									  SubjectConfigurationDetailID subjectConfigurationDetailId, 
									  String messageId) throws WorkflowException;

	/**
	 * Crea el mensaje y guarda sus elementos adicionales
	 * 
	 * @param messageDTO. DTO con la información del mensaje a guardar.
	 * @param workItemID. Id de la tarea para obtener valores relacionados.
	 * @param subjectConfDetail. Configuracion seleccionada 
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void createMessage(MessageDTO messageDTO, WorkItemID workItemID, SubjectConfigurationDetailDTO subjectConfDetail, String mailText) throws WorkflowException;
	
	/**
	 * Consulta la información del mensaje para asignarla en el correo.
	 * 
	 * @param messageInstanceDTO. DTO con los campos llenos para obtener la información.
	 * @return Collection<MessageInstanceDTO>. Lista de mensajes asociados a las tareas.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public Collection<MessageInstanceDTO> findMessageInstance(MessageInstanceDTO messageInstanceDTO) throws WorkflowException;
	
	/**
	 * Consulta la información del mensaje.
	 * 
	 * @param workItemID. el workitem desde donde consultar.
	 * @return MessageInstanceDTO. MessageInstanceDTO asociado a la tarea.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public MessageInstanceDTO findMessageInstanceByWorkItem(WorkItemID workItemID) throws WorkflowException;
	
	/**
	 * Encuentra el mensaje creado a partir de un workitem
	 * @param workItemID
	 * @return
	 * @throws WorkflowException
	 */
	public MessageDTO findMessage(WorkItemID workItemID) throws WorkflowException;
	
	/**
	 * Permite buscar los Determinantes segun los criterios ingresados en el DTO.
	 * 
	 * @param subjectDTO Determinante con los criterios de búsqueda.
	 * @throws WorkflowException Excepción controlada.
	 * @return Collection<SubjectDTO>. Lista de determinantes de acuerdo al filtro.
	 */
	public Collection<SubjectDTO> findSubject(SubjectDTO subjectDTO) throws WorkflowException;
	
	/**
	 * Permite crear nuevos Determinantes.
	 * 
	 * @param subjectDTO Determinante para crear.
	 * @throws WorkflowException Excepción controlada.
	 * @return  Nuevo determinante creado
	 */
	public boolean createSubject(SubjectDTO subjectDTO) throws WorkflowException;
	
	/**
     * Permite buscar los configuraciones segun los criterios ingresados en el DTO.
     * 
     * @param subjectConfigurationDTO configuracion con los criterios de búsqueda.
     * @throws WorkflowException Excepción controlada.
     * @return Collection<SubjectConfigurationDTO>. Lista de configuraciones de acuerdo al filtro.
     */
    public Collection<SubjectConfigurationDTO> findSubjectConfiguration(SubjectConfigurationDTO subjectConfigurationDTO) throws WorkflowException;
    
    /**
     * Permite crear nuevas configuraciones.
     * 
     * @param subjectConfigurationDTO. Configuracion para crear.
     * @throws WorkflowException. Excepción controlada.
     * @return true. Si fue creado correctamente.
     */
    public boolean createSubjectConfiguration(SubjectConfigurationDTO subjectConfigurationDTO) throws WorkflowException;

    /**
     * Permite crear los detalles de una configuracion.
     * 
     * @param subjectConfigurationDetailDTO. detalle de una configuración para crear.
     * @throws WorkflowException. Excepción controlada.
     * @return true. Si fue creado correctamente.
     */
    public boolean createSubjectConfigurationDetailDTO(SubjectConfigurationDetailDTO subjectConfigurationDetailDTO) throws WorkflowException;
    
    /**
     * Permite crear varios detalles de una configuracion.
     * 
     * @param subjectConfigurationDetails. detalles de configuración para crear.
     * @throws WorkflowException. Excepción controlada.
     */
    public void createSubjectConfigurationDetails(Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetails) throws WorkflowException;
    
    /**
	 * Consulta la información de los eventos para ser enviados por el smtp
	 * 
	 * @param emailEventDTO. DTO con los campos llenos para obtener la información.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 * @return Collection<EmailEventDTO>. lista de eventos de correo que cumplen con el filtro de búsqueda.
	 */
	public Collection<EmailEventDTO> findEmailEvent(EmailEventDTO emailEventDTO) throws WorkflowException;

	/**
	 * Método que va a notificar, enviará un correo electrónico al usuario a quien se envío una tarea.
	 * 
	 * @param taskName   			Nombre de la tarea.
	 * @param targetUser   			Usuario destino al que se envía la tarea.
	 * @param event   				Evento para envío de correo.
	 */
	public void sendEmail(String taskName, UserDto targetUser, EventoDTO event) throws WorkflowException;

	/**
	 * Envia un correo informativo a los involucrados en el tramite
	 * @param flowDefinition
	 * @param workItem
	 * @param tranDefinition
	 * @param flowInstance
	 * @param event
	 * @param comment
	 * @param targetParticipant
	 * @throws WorkflowException
	 */
	public void sendEmail(FlowDTO flowDefinition, WorkItemDTO workItem, TransitionDTO tranDefinition, FlowInstanceEntityDTO flowInstance,
			EventoDTO event, String comment, ParticipantDTO targetParticipant) throws WorkflowException;
	
	/**
	 * Permite buscar los Determinantes segun los criterios ingresados en el DTO.
	 * 
	 * @param subjectDTO  Determinante con los criterios de búsquedas, este toma el PageContext para traer la página en el número de registros.
	 * @return Collection<SubjectDTO> Lista de determinantes de acuerdo al filtro y con el rango de registros.
	 * @throws WorkflowException Excepción controlada.
	 */
	public Collection<SubjectDTO> findPagedSubject(SubjectDTO subjectDTO) throws WorkflowException;
	
	/**
	 * Obtiene el número de registros de una búsqueda de determinantes.
	 * 
	 * @param subjectDTO  Determinante con los criterios de búsquedas, este toma el PageContext para traer la página en el número de registros.
	 * @return Long Número de registros de extrados de la búsqueda.
	 * @throws WorkflowException Excepción controlada.
	 */
	public Long countSubjectsBySimpleCriteria(SubjectDTO subjectDTO) throws WorkflowException;
	
	/**
	 * Permite obtener el nombre del caracterización existentes para determinantes.
	 * @return Collection<String> Nombres de la caracterización.
	 * @throws WorkflowException Excepción controlada.
	 */
	public Collection<String> findDistinctSubjectCharacterizeName() throws WorkflowException;

	/**
	 * verifica si existe un subject en función del relationCode
	 * 
	 * @param relactionCode relactionCode
	 * @throws WorkflowException Excepción controlada.
	 */
	public boolean existeSubjectRelactionCode(String relactionCode) throws WorkflowException;
	
	/**
	 * Guarda un subject en la tabla DETERMINANT. Si el Id es nulo crea un nuevo registro caso contrario actualiza.
	 * 
	 * @param subjectDTO Determinante.
	 * @throws WorkflowException Excepción controlada.
	 */
	public void registrarSubject(SubjectDTO subjectDTO) throws WorkflowException;
	
	/**
	 * Permite buscar la configuracion segun los criterios ingresados en el DTO y/o caracterizacion
	 * 
	 * @param processContext.   contexto del proceso con información de la compañia, del caso, la tarea activa y transición activa.
	 * @param relation  		Id definitivo del determinante (relactionCode) para obtener su grupo.
	 * @param loadParent   		Opcional: true indica que debe cargar primero al padre de la configuracion.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					SubjectConfigurationDetailDTO.
	 */
	public SubjectConfigurationDetailDTO findSubjectConfigurationDetail(IProcessContext processContext, Long relation, boolean loadParent) throws WorkflowException;

	/**
	 * Permite buscar la configuracion para los grupos de relaciones definitivas relacionadas al caso y etapa actual.
	 * 
	 * @param processContext.   contexto del proceso con información de la compañia, del caso, la tarea activa y transición activa.
	 * @param loadParent   		Opcional: true indica que debe cargar primero al padre de la configuracion.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Collection<SubjectConfigurationDetailDTO>.
	 */
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationDetails(IProcessContext processContext, boolean loadParent) throws WorkflowException;
	
	/**
	 * Permite buscar la configuracion para una relacion definitiva.
	 * 
	 * @param processContext.   contexto del proceso con información de la compañia, del caso, la tarea activa y transición activa.
	 * @param loadParent   		Opcional: true indica que debe cargar primero al padre de la configuracion.
	 * @param relations  		Id definitivo del determinante (relactionCode) para obtener su grupo.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Collection<SubjectConfigurationDetailDTO>.
	 */
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(IProcessContext processContext, boolean loadParent, Long relations) throws WorkflowException;
	
	
	
	/**
	 * Permite buscar la configuracion que se encuentran relacionadas al detalle de configuración del subflujo.
	 * 
	 * @param processContext.   contexto del proceso con información de la compañia, del caso, la tarea activa y transición activa.
	 * @param loadParent   		Opcional: true indica que debe cargar primero al padre de la configuracion.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Collection<SubjectConfigurationDetailDTO>.
	 */
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByFlow(IProcessContext processContext, boolean loadParent) throws WorkflowException;
	
	/**
	 * Envía mensaje a lista de usuarios
	 * 
	 * @param processInstance.  Instancia del flujo
	 * @param emailEvent   		Evento de correo a enviar.
	 * @param users   			Lista de usuarios que recibiran el correo.
	 * @param valorPagar   		Valor a pagar.
	 * 
	 * @throws WorkflowException Excepción controlada.
	 */
	public void sendEmail(FlowInstanceDTO processInstance, EmailEventDTO emailEvent, Collection<UserDto> users, Float valorPagar) throws WorkflowException;

	/**
	 * Envía mensaje a lista de usuarios
	 * 
	 * @param workItemDTO.  Tarea del flujo
	 * @param taskName   	Nombre de la tarea.
	 * @param emailEvent   	Evento de correo a enviar.
	 * @param users   		Lista de usuarios que recibiran el correo.
	 * @param valorPagar   	Valor a pagar.
	 * 
	 * @throws WorkflowException Excepción controlada.
	 */
	public void sendEmail(WorkItemDTO workItemDTO, String taskName, EmailEventDTO emailEvent, Collection<UserDto> users, Float valorPagar) throws WorkflowException;
	
	/**
	 * Envía un correo desde el servicio de mensajería
	 * 
	 * @param mailMessage. 	objeto con la información del correo.
	 * @param sendHTML. 	indica si el mensaje del correo es html para el envío.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void sendEmail(MailMensajeEST mailMessage, Boolean sendHTML) throws WorkflowException;

	
	/**
	 * Crea el mensaje y guarda sus elementos adicionales
	 * 
	 * @param messageDTO. DTO con la información del mensaje a guardar.
	 * @param workItemData. Información adicional de elemento.
	 * @param mailText. mensaje enviado por correo.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void createMessageMail(MessageDTO messageDTO,Collection<WorkItemDataDTO> workItemData,  String mailText) throws WorkflowException;

	
	/**
	 * Crea la instancia del mensaje a partir del mensaje a guardar en historico.
	 * 
	 * @param historicMessageInstance. mensaje de la instancia del mensaje a guardar en historico.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void createHistoricMessageInstance(HistoricMessageInstanceDTO historicMessageInstance) throws WorkflowException;

	/**
	 * Elimina los mensajes de acuerdo a una lista de ids
	 * 
	 * @param messageDTOIds. Identificadores de los mensajes.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public int deleteMessageInstance(Collection<Long> messageDTOIds) throws WorkflowException;
	
	/**
	 * Encuentra el mensaje creado a partir de un workitem
	 * @param workItemID
	 * @return
	 * @throws WorkflowException
	 */
	public MessageDTO findMessage(HistoricWorkItemID workItemID) throws WorkflowException;
    
	/**
	 * Permite buscar la configuracion para un grupo de relaciones definitivas.
	 * @param idCompany   				Id de la empresa del proyecto.
	 * @param idProject   				Id del proyecto.
	 * @param usuariosFirmanteRevision  Lista de usuarios que son firmantes/revisores.
	 * @param loadParent   				Opcional: true indica que debe cargar primero al padre de la configuracion.
	 * @param rolId  					Id del rol.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Collection<SubjectConfigurationDetailDTO>.
	 */
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(Integer idCompany, Long idProject, 
			String[] usuariosFirmanteRevision, boolean loadParent, Long rolId) throws WorkflowException;
	
	/**
	 * Obtiene el id del determinante asociado a cada workitem.
	 * 
	 * @param workitemIds   			Ids de los workitems.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Mapa de id de workitem a id de determinante.
	 */
	public Map<Long, Long> findSubjectIdByWorkitemIds(Collection<Long> workitemIds) throws WorkflowException;
	
}
