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
     * @param obtainParticipants. Opcional: true indica que debe cargar tambien los participantes
     * @param subjectGroupValueId. Opcional: cuando esta ausente (null) se carga informacion desenfocada.
     * @return Collection<SubjectConfigurationDetailDTO>
     * @throws WorkflowException
     */
    public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(Integer idEmpresa, 
                                                                                        Long idFlujo,
                                                                                        SubjectConfigurationDetailStatus subjectConfDetailStatus,
                                                                                        String[] subjectCodes,
                                                                                        boolean obtainParticipants, 
                                                                                        Long subjectGroupValueId) throws WorkflowException;
	/**
	 * Genera el arbol de temas para las guias del tramite.
	 * @param flowID
	 * @param subjectConfiguration
	 * @param obtainParticipants
	 * @return
	 * @throws WorkflowException
	 */
  	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(FlowID flowID, SubjectConfigurationDTO subjectConfiguration, boolean obtainParticipants) throws WorkflowException;
	
	/**
	 * Genera el arbol de temas para las guias del tramite.
	 * @param flowID
	 * @param subjectConfigurationFilter
	 * @param obtainParticipants
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationDTO> findSubjectConfigurationWithDetails(FlowID flowID, SubjectConfigurationDTO subjectConfigurationFilter, boolean obtainParticipants) throws WorkflowException;;
    
	/**
	 * Carga el detalle de una configuracion de tema
	 * @param subjectConfigurationDetailFilter
	 * @param obtainParticipants. Cuando es true indica que debe cargar tambien los participantes
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetail(SubjectConfigurationDetailDTO subjectConfigurationDetailFilter, boolean obtainParticipants) throws WorkflowException;
	
	/**
	 * Carga una referencia de la configuracion de temas
	 * @param subjectConfigurationDetailId
	 * @param obtainParticipants. Cuando es true indica que debe cargar tambien los participantes
	 * @return
	 * @throws WorkflowException
	 */
	public SubjectConfigurationDetailDTO findSubjectWhitParentsById(SubjectConfigurationDetailID subjectConfigurationDetailId, boolean obtainParticipants) throws WorkflowException;

    /**
	 * Envía un correo desde el servicio de mensajería
	 * 
	 * @param mail. objeto con la información del correo
	 * @param deleteAttachmentFiles. indica si se deben eliminar los archivos adjuntos tras el envío.
	 * @param saveMessage. indica si el envío se guarda además en la bitacora.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
    public void sendEmail(MailMensajeEST mail, Boolean deleteAttachmentFiles, Boolean saveMessage) throws WorkflowException;

	/**
	 * Registra un correo desde el servicio de mensajería
	 * 
	 * @param mail. objeto con la información del correo
	 * @param saveMessage. valor de guardarMensaje que lleva el correo durante el registro.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void registerEmail(MailMensajeEST mail, Boolean saveMessage) throws WorkflowException;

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
	 * @param userId. usuario que registra la instancia del mensaje.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void createMessageInstance(BitacoraEventoID eventLogID, 
									  WorkItemID workItemId, 
									  SubjectConfigurationDetailID subjectConfigurationDetailId, 
									  String userId) throws WorkflowException;

	/**
	 * Crea el mensaje y guarda sus elementos adicionales
	 * 
	 * @param messageDTO. DTO con la información del mensaje a guardar.
	 * @param workItemID. Id de la tarea para obtener valores relacionados.
	 * @param subjectConfDetail. Configuracion seleccionada 
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void createMessage(MessageDTO messageDTO, WorkItemID workItemID, SubjectConfigurationDetailDTO subjectConfDetail, String userId) throws WorkflowException;
	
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
	 * @param message   			Mensaje que se incluye en el correo.
	 * @param targetUser   			Usuario destino al que se envía la tarea.
	 * @param event   				Evento para envío de correo.
	 */
	public void sendEmail(String message, UserDto targetUser, EventoDTO event) throws WorkflowException;

	/**
	 * Envia un correo informativo a los involucrados en el tramite
	 * @param flowDefinition
	 * @param workItem
	 * @param tranDefinition
	 * @param currentEntity
	 * @param event
	 * @param from
	 * @param targetParticipant
	 * @throws WorkflowException
	 */
	public void sendEmail(FlowDTO flowDefinition, WorkItemDTO workItem, TransitionDTO tranDefinition, FlowInstanceEntityDTO currentEntity,
			EventoDTO event, String from, ParticipantDTO targetParticipant) throws WorkflowException;
	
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
	 * @param subjectConfigurationDetailId  		Id del detalle de configuracion a buscar.
	 * @param obtainParticipants   		Opcional: true indica que debe cargar tambien los participantes.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					SubjectConfigurationDetailDTO.
	 */
	public SubjectConfigurationDetailDTO findSubjectConfigurationDetail(IProcessContext processContext, Long subjectConfigurationDetailId, boolean obtainParticipants) throws WorkflowException;

	/**
	 * Permite buscar la configuracion para los grupos de relaciones definitivas relacionadas al caso y etapa actual.
	 * 
	 * @param processContext.   contexto del proceso con información de la compañia, del caso, la tarea activa y transición activa.
	 * @param obtainParticipants   		Opcional: true indica que debe cargar tambien los participantes.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Collection<SubjectConfigurationDetailDTO>.
	 */
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationDetails(IProcessContext processContext, boolean obtainParticipants) throws WorkflowException;
	
	/**
	 * Permite buscar la configuracion para una relacion definitiva.
	 * 
	 * @param processContext.   contexto del proceso con información de la compañia, del caso, la tarea activa y transición activa.
	 * @param obtainParticipants   		Opcional: true indica que debe cargar tambien los participantes.
	 * @param subjectGroupValueId  		Id del grupo de determinantes; null no filtra por grupo.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Collection<SubjectConfigurationDetailDTO>.
	 */
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(IProcessContext processContext, boolean obtainParticipants, Long subjectGroupValueId) throws WorkflowException;
	
	
	
	/**
	 * Permite buscar la configuracion que se encuentran relacionadas al detalle de configuración del subflujo.
	 * 
	 * @param processContext.   contexto del proceso con información de la compañia, del caso, la tarea activa y transición activa.
	 * @param obtainParticipants   		Opcional: true indica que debe cargar tambien los participantes.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Collection<SubjectConfigurationDetailDTO>.
	 */
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByFlow(IProcessContext processContext, boolean obtainParticipants) throws WorkflowException;
	
	/**
	 * Envía mensaje a lista de usuarios
	 * 
	 * @param processInstance.  Instancia del flujo
	 * @param emailEvent   		Evento de correo a enviar.
	 * @param users   			Lista de usuarios que recibiran el correo.
	 * @param percentage   		Porcentaje que se muestra en el correo.
	 * 
	 * @throws WorkflowException Excepción controlada.
	 */
	public void sendEmail(FlowInstanceDTO processInstance, EmailEventDTO emailEvent, Collection<UserDto> users, Float percentage) throws WorkflowException;

	/**
	 * Envía mensaje a lista de usuarios
	 * 
	 * @param workItemDTO.  Tarea del flujo
	 * @param taskName   	Nombre de la tarea.
	 * @param emailEvent   	Evento de correo a enviar.
	 * @param users   		Lista de usuarios que recibiran el correo.
	 * @param percentage   	Porcentaje que se muestra en el correo.
	 * 
	 * @throws WorkflowException Excepción controlada.
	 */
	public void sendEmail(WorkItemDTO workItemDTO, String taskName, EmailEventDTO emailEvent, Collection<UserDto> users, Float percentage) throws WorkflowException;
	
	/**
	 * Envía un correo desde el servicio de mensajería
	 * 
	 * @param mailMessage. 	objeto con la información del correo.
	 * @param deleteAttachmentFiles. 	indica si se deben eliminar los archivos adjuntos tras el envío.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void sendEmail(MailMensajeEST mailMessage, Boolean deleteAttachmentFiles) throws WorkflowException;

	
	/**
	 * Crea el mensaje y guarda sus elementos adicionales
	 * 
	 * @param messageDTO. DTO con la información del mensaje a guardar.
	 * @param workItemData. Información adicional de elemento.
	 * @param userId. usuario que registra las instancias del mensaje.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public void createMessageMail(MessageDTO messageDTO,Collection<WorkItemDataDTO> workItemData,  String userId) throws WorkflowException;

	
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
	 * @param workItems. Identificadores de las tareas cuyos mensajes se eliminan.
	 * @throws WorkflowException. excepcion interna de procesos de negocios.
	 */
	public int deleteMessageInstance(Collection<Long> workItems) throws WorkflowException;
	
	/**
	 * Encuentra el mensaje creado a partir de un workitem
	 * @param workItemID
	 * @return
	 * @throws WorkflowException
	 */
	public MessageDTO findMessage(HistoricWorkItemID workItemID) throws WorkflowException;
    
	/**
	 * Permite buscar la configuracion para un grupo de relaciones definitivas.
	 * @param idCompany   				Id de la empresa del flujo.
	 * @param flowId   				Id del flujo.
	 * @param relationCodes  Codigos de relacion de los determinantes.
	 * @param obtainParticipants   				Opcional: true indica que debe cargar tambien los participantes.
	 * @param subjectGroupValueId  					Id del grupo de determinantes.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Collection<SubjectConfigurationDetailDTO>.
	 */
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(Integer idCompany, Long flowId, 
			String[] relationCodes, boolean obtainParticipants, Long subjectGroupValueId) throws WorkflowException;
	
	/**
	 * Obtiene el id del determinante asociado a cada workitem.
	 * 
	 * @param workitemIds   			Ids de los workitems.
	 * @throws WorkflowException Excepción controlada.
	 * @return 					Mapa de id de workitem a id de determinante.
	 */
	public Map<Long, Long> findSubjectIdByWorkitemIds(Collection<Long> workitemIds) throws WorkflowException;
	
}
