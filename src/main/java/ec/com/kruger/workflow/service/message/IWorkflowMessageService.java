package ec.com.kruger.workflow.service.message;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.SubjectConfigurationDetailStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.SubjectConfigurationDetailID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Interfaz con las reglas de negocio transaccionales para mensajeria en el workflow
 *
 */
public interface IWorkflowMessageService extends Serializable {
	
	/**
	 * Busca un registro de configuracion con un criterio de busqueda, por defecto obtiene todo el arbol de configuraciones que tiene el registro
	 * 
	 * @param companyId
	 * @param flowId
	 * @param subjectConfigurationDetailStatus
	 * @param relationCodes
	 * @return
	 */
	Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(
			Integer companyId, Long flowId,
			SubjectConfigurationDetailStatus subjectConfigurationDetailStatus,
			String[] relationCodes,
			boolean obtainParticipants) throws WorkflowException;
	
	/**
	 * This overload narrows the tree search to one flow. The implementation passes the FlowID
	 * through unchanged, while the overload that takes only a template passes null in its place.
	 */
	Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(
			FlowID flowID, SubjectConfigurationDTO searchTemplate,
			boolean obtainParticipants) throws WorkflowException;
	
	
	
	/**
	 * Busca un registro de configuracion con un criterio de busqueda, por defecto obtiene todo el arbol de configuraciones que tiene el registro
	 * 
	 * @param searchTemplate
	 * @return
	 */
	Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(
			SubjectConfigurationDTO searchTemplate, boolean obtainParticipants)
			throws WorkflowException;
	
	/**
	 * Busca una configuracion con todos sus detalles
	 * 
	 * @param searchTemplate
	 * @param obtainParticipants
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationDTO> findSubjectConfigurationWithDetails(
			SubjectConfigurationDTO searchTemplate, boolean obtainParticipants)
			throws WorkflowException;

	
	/**
	 * Busca Collection<SubjectConfigurationDetailDTO> segun los criterios de busqueda template
	 * 
	 * @param searchTemplate
	 * @return
	 * @throws WorkflowException
	 */
	Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetail(
			SubjectConfigurationDetailDTO searchTemplate,
			boolean obtainParticipants) throws WorkflowException;
	
	/**
	 * Finds a configuration detail by its id, together with its parent records. The
	 * obtainParticipants flag controls whether participants are loaded as well.
	 */
	SubjectConfigurationDetailDTO findSubjectWhitParentsById(
			SubjectConfigurationDetailID id, boolean obtainParticipants)
			throws WorkflowException;
	
	
	/**
	 * Se utiliza para buscar algun registro de Subject con los criterios de busqueda template
	 * 
	 * @param searchTemplate
	 * @return
	 */
	Collection<SubjectDTO> findSubject(SubjectDTO searchTemplate) throws WorkflowException;
	
	
	/**
	 * Crea un temigo nuevo con su configuracion
	 * 
	 * @param subjectDTO
	 * @return
	 * @throws WorkflowException
	 */
	boolean transCreateSubject(SubjectDTO subjectDTO) throws WorkflowException;
	
	
	/**
	 * Obtiene un tipo de configuracion segun parametro de busqueda
	 * 
	 * @param searchTemplate
	 * @return
	 * @throws WorkflowException
	 */
	Collection<SubjectConfigurationDTO> findSubjectConfiguration(
			SubjectConfigurationDTO searchTemplate) throws WorkflowException;
	
	
	/**
	 * Crea una configuracion con todos sus destino y valores
	 * 
	 * @param subjectConfigurationDTO
	 * @return
	 * @throws WorkflowException
	 */
	boolean transCreateSubjectConfiguration(
			SubjectConfigurationDTO subjectConfigurationDTO)throws WorkflowException;
	
	/**
	 * Envia el mensaje
	 * 
	 * @param mailMensajeEST
	 * @param deleteAttachmentFiles
	 * @param saveMessage
	 * 
	 * @throws WorkflowException
	 */
	void transSendEmail(MailMensajeEST mailMensajeEST,
			Boolean deleteAttachmentFiles, Boolean saveMessage)
			throws WorkflowException;
	
	
	/**
	 * Registra el mensaje a partir de configuracion grabada en BPM
	 * 
	 * @param mailMensajeEST
	 * @param saveMessage
	 * 
	 * @throws WorkflowException
	 */
	void transRegisterEmail(MailMensajeEST mailMensajeEST, Boolean saveMessage) throws WorkflowException;
	
	/**
	 * Inserta un registro SubjectConfigurationDetailDTO junto con sus relaciones
	 * 
	 * @param subjectConfigurationDetailDTO
	 * @return
	 * @throws WorkflowException
	 */
	public boolean transCreateSubjectConfigurationDetail(
			SubjectConfigurationDetailDTO subjectConfigurationDetailDTO)
			throws WorkflowException;

	/**
	 * Creates several configuration details in one call. Unlike the single-detail variant, it
	 * returns no success flag.
	 */
	void transCreateSubjectConfigurationDetails(
			Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetails)
			throws WorkflowException;

	/**
	 * Returns one page of subjects. The paging and the filter criteria both come from the given
	 * SubjectDTO.
	 */
	Collection<SubjectDTO> findPagedSubject(SubjectDTO subject) throws WorkflowException;

	/**
	 * Counts the subjects that match the same kind of SubjectDTO criteria used for paging, so it
	 * can be paired with findPagedSubject to get the total.
	 */
	Long countSubjectsBySimpleCriteria(SubjectDTO subject) throws WorkflowException;

	/**
	 * Returns each distinct characterize name found among subjects.
	 */
	Collection<String> findDistinctSubjectCharacterizeName() throws WorkflowException;
	
	/**
	 * Verifica si existe alguna configuracion de asunto asociado con una relacion especifica.
	 * 
	 * @param relationCode
	 * @return
	 * @throws WorkflowException
	 */
	boolean existeSubjectRelactionCode(String relationCode) throws WorkflowException;

	/**
	 * Registers a subject. Unlike transCreateSubject, it returns no result flag.
	 */
	void transRegistrarSubject(SubjectDTO subjectDTO) throws WorkflowException;
	
	/**
	 * Obtiene el objeto SubjectConfigurationDetailDTO a partir del
	 * contexto del proceso
	 * 
	 * @param processContext
	 * @param subjectConfigurationDetailId
	 * @param obtainParticipants
	 * @return
	 * @throws WorkflowException
	 */
	SubjectConfigurationDetailDTO findSubjectConfigurationDetail(
			IProcessContext processContext, Long subjectConfigurationDetailId,
			boolean obtainParticipants) throws WorkflowException;

	/**
	 * Obtiene todos los objetos SubjectConfigurationDetailDTO a partir del contexto
	 * del proceso
	 * 
	 * @param processContext
	 * @param obtainParticipants
	 * @return
	 * @throws WorkflowException
	 */
	Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationDetails(
			IProcessContext processContext, boolean obtainParticipants)
			throws WorkflowException;

	/**
	 * Obtiene todos los objetos SubjectConfigurationDetailDTO a partir del contexto
	 * del proceso y de un RelationCode
	 * 
	 * @param processContext
	 * @param obtainParticipants
	 * @param subjectGroupValueId
	 * @return
	 * @throws WorkflowException
	 */
	Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(IProcessContext processContext,	boolean obtainParticipants,Long subjectGroupValueId)
	throws WorkflowException;
	
	/**
	 * Obtiene todos los objetos SubjectConfigurationDetailDTO a partir del contexto
	 * del proceso y de un WorkflowID
	 * 
	 * @param processContext
	 * @param obtainParticipants
	 * @return
	 * @throws WorkflowException
	 */
	Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByFlow(IProcessContext processContext,	boolean obtainParticipants)
	throws WorkflowException;
	
	/**
	 * Creates a message for the given work items, recorded as done by the given user id.
	 */
	void transCreateMessage(MessageDTO messageDTO, Collection<WorkItemDataDTO> workitems,
			String userId) throws WorkflowException;
	
	/**
	 * The relation codes and the subject group value id narrow the search within the given company
	 * and flow.
	 */
	Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(Integer companyId, Long flowId,
			String[] relationCodes, boolean obtainParticipants, Long subjectGroupValueId) throws WorkflowException;
	
	/**
	 * Returns a map from each given work item id to its subject id.
	 */
	Map<Long, Long> findSubjectIdByWorkitemIds(Collection<Long> workitemIds) throws WorkflowException;
}
