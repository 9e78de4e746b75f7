package ec.com.kruger.workflow.integration.dto;

import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.integration.util.WorkflowConnectionParameter;
import ec.com.smx.framework.common.util.IConnection;
import ec.com.smx.framework.common.util.RequestSerializer;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Carries the parameters of a workflow call. The forward constructors encode these fields into the
 * query of urlTo. The map constructor rebuilds them from request parameters. Both directions use
 * the same name map from buildParametersMap.
 */
public class WorkflowConnection implements IConnection {
	
	/**
	 * Compañia a la cual se conecta
	 */
	private Integer companyId;
	/**
	 * Sistema desde el cual se llama al servicio de Workflow
	 */
	private String systemIdFrom;
	
	/**
	 * Not part of the parameter map, so it is never serialized or read back. Every constructor
	 * except the third sets it to the TOKEN parameter code; that one gets it through the
	 * constructor it calls.
	 */
	private String tokenName;
	/**
	 * Token de seguridad del usuario
	 */
	private String token;
	
	/**
	 * URL del servicio que invoca al sistema workflow. Por ejemplo: http://www.google.com/bpm/bpm.do
	 */
	private String urlFrom;
	
	/**
	 * URL del servicio al cual se devolverá la URL. Por ejemplo: http://www.facebook.com/rrhh/evaluaciones.do
	 */
	private String urlTo;
	
	/**
	 * Codigo de la entidad publica identificada de manera univoca. Por ejemplo: el codigo de alguna tabla en especifico
	 */
	private String uniqueEntityCode;
	
	/**
	 * Nombre de la entidad publica identificada de manera univoca.
	 */
	private String uniqueEntityName;
	
	/**
	 * Descripcion breve de la entidad publica identificada de manera univoca.
	 */
	private String uniqueEntityDescription;
	
	/**
	 * Datos del usuario que hace el llamado
	 */
	private UserDto userDto;

	/**
	 * Accion que va a realizar el componente Workflow de JBPM
	 */
	private String action;
	
	/**
	 * Parametros de la invoacion conjunto de referencia generico de la invoacion
	 */
	private String codeParameters;
	/**
	 * Identificador del flujo que se emplea en el BPM para las diferentes instanciaciones de procesos
	 */
	private Long flowId;
	/**
	 * Nombre del Flujo
	 */
	private String flowName;
	/**
	 * Id del ProcessInstance que se va a pintar
	 */
	private Long workItemId;	
	
	/**
	 * Código del proceso el cuál se va a pintar
	 */
	private String processCode;
	
	/**
	 * Bandera que indica si se genera la URL para ver el diagrama o para ver el work items
	 */
	private String workflowFlag;
	
	/**
	 * Bandera para indicar sí se requiere obtener los datos historicos del flujo de trabajo
	 */
	private Boolean isHistoric;
	
	/**
	 * Bandera para indicar se se obtienen los work item no finalizados
	 */
	private Boolean obtainNotFinalizedWorkItems;
	/**
	 * Bandera no editable por el usuario; positiva indica que se obtienen los work item no finalizados
	 */
	private Integer obtainNotFinalizedWorkItemsStatus;
	
	
	/**
	 * Returns a value from 1 to 100 inclusive: nextInt(100) yields 0..99, plus 1. It is never
	 * zero, so its sign can carry a flag.
	 */
	private Integer generateNumber(){
		
		int MAX = 100;
		Random generator = new Random();
		return generator.nextInt(MAX) + 1;
	}
	
	/**
	 * @param companyId
	 * @param systemIdFrom
	 * @param uniqueEntityCode
	 * @param uniqueEntityName
	 * @param uniqueEntityDescription
	 * @param urlTo
	 * @param token
	 * @param urlFrom
	 * @param action
	 * @param flowId
	 * @param flowName
	 * @param processCode
	 * @param workItemId
	 * @param codeParameters
	 * @param workflowFlag
	 * @param obtainNotFinalizedWorkItems
	 */
	public WorkflowConnection(Integer companyId, String systemIdFrom, String uniqueEntityCode, String uniqueEntityName,
			String uniqueEntityDescription, String urlTo, String token, String urlFrom, String action, Long flowId,
			String flowName, String processCode, Long workItemId, String codeParameters, String workflowFlag,
			Boolean obtainNotFinalizedWorkItems) {
		super();
		this.companyId = companyId;
		this.systemIdFrom = systemIdFrom;
		this.token = token;
		this.urlFrom = urlFrom;
		this.urlTo = urlTo;
		this.action = action;
		this.uniqueEntityCode = uniqueEntityCode;
		this.uniqueEntityName = uniqueEntityName;
		this.uniqueEntityDescription=uniqueEntityDescription;
		this.flowId = flowId;
		this.flowName = flowName;
		this.processCode = processCode;
		this.workItemId = workItemId;
		this.workflowFlag = workflowFlag;
		this.codeParameters = codeParameters;
		this.obtainNotFinalizedWorkItems = obtainNotFinalizedWorkItems;
		// The sign of the status encodes the flag and the size is random. For example, a draw of
		// 37 gives 37 when the flag is true and -37 when it is false or null. A null flag counts
		// as false. The map constructor turns a value above 0 back into TRUE.
		if (BooleanUtils.isTrue(this.obtainNotFinalizedWorkItems))
			this.obtainNotFinalizedWorkItemsStatus = Math.abs(generateNumber());
		else
			this.obtainNotFinalizedWorkItemsStatus = generateNumber() * -1;
		// This must run after every field, including the status, is assigned, because the
		// serializer reads this object. It uses the urlTo argument as the base URL, then replaces
		// the field with the built URL.
		this.urlTo = RequestSerializer.serializarObjetoEnUrl(urlTo, this, buildParametersMap());
		// Set after serialization; tokenName has no entry in the parameter map, so the order does
		// not change the URL.
		this.tokenName = WorkflowConnectionParameter.TOKEN.getParameterCode();
	}
	
	/**
	 * @param companyId
	 * @param systemIdFrom
	 * @param uniqueEntityCode
	 * @param uniqueEntityName
	 * @param uniqueEntityDescription
	 * @param urlTo
	 * @param token
	 * @param urlFrom
	 * @param action
	 * @param flowId
	 * @param flowName
	 * @param processCode
	 * @param workItemId
	 * @param codeParameters
	 * @param workflowFlag
	 * @param obtainNotFinalizedWorkItems
	 * @param isHistoric
	 */
	public WorkflowConnection(Integer companyId, String systemIdFrom, String uniqueEntityCode, String uniqueEntityName,
			String uniqueEntityDescription, String urlTo, String token, String urlFrom, String action, Long flowId,
			String flowName, String processCode, Long workItemId, String codeParameters, String workflowFlag,
			Boolean obtainNotFinalizedWorkItems, Boolean isHistoric) {
		super();
		this.companyId = companyId;
		this.systemIdFrom = systemIdFrom;
		this.token = token;
		this.urlFrom = urlFrom;
		this.urlTo = urlTo;
		this.action = action;
		this.uniqueEntityCode = uniqueEntityCode;
		this.uniqueEntityName = uniqueEntityName;
		this.uniqueEntityDescription=uniqueEntityDescription;
		this.flowId = flowId;
		this.flowName = flowName;
		this.processCode = processCode;
		this.workItemId = workItemId;
		this.workflowFlag = workflowFlag;
		this.codeParameters = codeParameters;
		this.obtainNotFinalizedWorkItems = obtainNotFinalizedWorkItems;
		this.isHistoric = isHistoric;
		// Same sign encoding as the constructor without isHistoric. Here isHistoric is also
		// assigned before serializing, so it can reach the URL.
		if (BooleanUtils.isTrue(this.obtainNotFinalizedWorkItems))
			this.obtainNotFinalizedWorkItemsStatus = Math.abs(generateNumber());
		else
			this.obtainNotFinalizedWorkItemsStatus = generateNumber() * -1;
		// Must stay after the status and isHistoric are set, so both are included in the generated
		// URL.
		this.urlTo = RequestSerializer.serializarObjetoEnUrl(urlTo, this, buildParametersMap());
		this.tokenName = WorkflowConnectionParameter.TOKEN.getParameterCode();
	}
	
	/**
	 * @param companyId
	 * @param systemIdFrom
	 * @param uniqueEntityCode
	 * @param uniqueEntityName
	 * @param uniqueEntityDescription
	 * @param urlTo
	 * @param token
	 * @param urlFrom
	 * @param action
	 * @param flowId
	 * @param flowName
	 * @param processCode
	 * @param workItemId
	 * @param codeParameters
	 * @param workflowFlag
	 */
	public WorkflowConnection(Integer companyId, String systemIdFrom, String uniqueEntityCode, String uniqueEntityName,
			String uniqueEntityDescription, String urlTo, String token, String urlFrom, String action, Long flowId,
			String flowName, String processCode, Long workItemId, String codeParameters, String workflowFlag) {
		// Defaults obtainNotFinalizedWorkItems to TRUE, so the status is positive. isHistoric
		// stays null.
		this(companyId, systemIdFrom, uniqueEntityCode, uniqueEntityName, uniqueEntityDescription, urlTo, token, urlFrom, action, flowId,
				flowName, processCode, workItemId, codeParameters, workflowFlag, Boolean.TRUE);
	}
	
	/**
	 * @param requestConnectionParameters
	 */
	public WorkflowConnection(Map<String, String[]> requestConnectionParameters) throws WorkflowException {
		super();
		// A null map fails fast with a RUNTIME workflow error instead of reaching the
		// deserializer.
		if (requestConnectionParameters == null)
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"Los parametros de conexion son nulos");
		// Fills only the fields named in the parameter map. userDto, tokenName and
		// obtainNotFinalizedWorkItems are not filled here.
		RequestSerializer.desSerializarParametrosURL(this, requestConnectionParameters, buildParametersMap());
		this.tokenName = WorkflowConnectionParameter.TOKEN.getParameterCode();
		// A missing, zero or negative status gives FALSE; only a positive value gives TRUE. This
		// is the inverse of the sign encoding used by the other constructors.
		if (this.obtainNotFinalizedWorkItemsStatus!=null && this.obtainNotFinalizedWorkItemsStatus>0)
			this.obtainNotFinalizedWorkItems = Boolean.TRUE;
		else
			this.obtainNotFinalizedWorkItems = Boolean.FALSE;
	}
	
	

	/**
	 * Maps property names of this class to their URL parameter codes, and is built fresh on each
	 * call. Adding a field to the URL round trip needs an entry here, used by both serializing and
	 * deserializing. obtainNotFinalizedWorkItems is sent only through its signed status.
	 */
	private Map<String, String> buildParametersMap(){
		Map<String, String> parameters = null;
		parameters = new HashMap<String, String>();
		parameters.put("companyId", WorkflowConnectionParameter.COMPANY_ID.getParameterCode());
		parameters.put("systemIdFrom", WorkflowConnectionParameter.SYSTEM_ID.getParameterCode());
		parameters.put("token", WorkflowConnectionParameter.TOKEN.getParameterCode());
		parameters.put("urlFrom", WorkflowConnectionParameter.URL_FROM.getParameterCode());
		parameters.put("uniqueEntityCode", WorkflowConnectionParameter.UNIQUE_ENTITY_CODE.getParameterCode());
		parameters.put("uniqueEntityName", WorkflowConnectionParameter.UNIQUE_ENTITY_NAME.getParameterCode());
		parameters.put("uniqueEntityDescription", WorkflowConnectionParameter.UNIQUE_ENTITY_DESCRIPTION.getParameterCode());
		parameters.put("urlTo", WorkflowConnectionParameter.URL_TO.getParameterCode());
		parameters.put("action", WorkflowConnectionParameter.ACTION.getParameterCode());
		parameters.put("flowId", WorkflowConnectionParameter.FLOW_ID.getParameterCode());
		parameters.put("flowName", WorkflowConnectionParameter.FLOW_NAME.getParameterCode());
		parameters.put("processCode", WorkflowConnectionParameter.PROCESS_CODE.getParameterCode());
		parameters.put("workItemId", WorkflowConnectionParameter.WORKITEM_ID.getParameterCode());
		parameters.put("workflowFlag", WorkflowConnectionParameter.WORKFLOW_FLAG.getParameterCode());
		parameters.put("codeParameters", WorkflowConnectionParameter.PARAMETERS_CODE.getParameterCode());
		// The boolean travels as the signed random status, not as the flag itself.
		parameters.put("obtainNotFinalizedWorkItemsStatus", WorkflowConnectionParameter.OBTAIN_NOT_FINALIZED_WORKITEMS.getParameterCode());
		parameters.put("isHistoric", WorkflowConnectionParameter.IS_HISTORIC.getParameterCode());		
		return parameters;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getSystemIdFrom() {
		return systemIdFrom;
	}

	public void setSystemIdFrom(String systemIdFrom) {
		this.systemIdFrom = systemIdFrom;
	}

	public String getTokenName() {
		return tokenName;
	}

	public void setTokenName(String tokenName) {
		this.tokenName = tokenName;
	}

	public String getUrlFrom() {
		return urlFrom;
	}

	public void setUrlFrom(String urlFrom) {
		this.urlFrom = urlFrom;
	}

	public String getUrlTo() {
		return urlTo;
	}

	public void setUrlTo(String urlTo) {
		this.urlTo = urlTo;
	}

	public UserDto getUserDto() {
		return userDto;
	}

	public void setUserDto(UserDto userDto) {
		this.userDto = userDto;
	}

	public String getUniqueEntityCode() {
		return uniqueEntityCode;
	}

	public String getUniqueEntityDescription() {
		return uniqueEntityDescription;
	}

	public void setUniqueEntityDescription(String uniqueEntityDescription) {
		this.uniqueEntityDescription = uniqueEntityDescription;
	}

	public String getUniqueEntityName() {
		return uniqueEntityName;
	}

	public void setUniqueEntityName(String uniqueEntityName) {
		this.uniqueEntityName = uniqueEntityName;
	}

	public void setUniqueEntityCode(String uniqueEntityCode) {
		this.uniqueEntityCode = uniqueEntityCode;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCodeParameters() {
		return codeParameters;
	}

	public void setCodeParameters(String codeParameters) {
		this.codeParameters = codeParameters;
	}

	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public Long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}

	public String getWorkflowFlag() {
		return workflowFlag;
	}

	public void setWorkflowFlag(String workflowFlag) {
		this.workflowFlag = workflowFlag;
	}

	public Boolean getIsHistoric() {
		return isHistoric;
	}

	public void setIsHistoric(Boolean isHistoric) {
		this.isHistoric = isHistoric;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the obtainNotFinalizedWorkItems
	 */
	public Boolean getObtainNotFinalizedWorkItems() {
		// There is no setter. The value is fixed by the constructors, either from the argument or
		// derived from the sign of the received status.
		return obtainNotFinalizedWorkItems;
	}

	
	
}
