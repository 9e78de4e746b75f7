package ec.com.kruger.workflow.vo;

import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TracingDTO;
import ec.com.smx.frameworkv2.vo.FileInformationVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <b> Clase que representa a la actividad </b>
 */
public class ActivityVO implements Serializable, Cloneable {
	/**
	 * Fixed serial id keeps serialized instances compatible while the field layout stays the same.
	 */
	private static final long serialVersionUID = 1062674296610019914L;
	/**
	 * Initialized eagerly so getActivityDTO() never returns null unless a null is set.
	 */
	private ActivityDTO activityDTO = new ActivityDTO();
	private Long timeInMillis;
	private String unitTime;
	private String dependentOf;
	/**
	 * Holds the activity this one depends on, as an object rather than the string id in
	 * dependentOf.
	 */
	private ActivityVO dependentOfDTO;
	private String dependentOfVisual;
	private Integer numberOfDependent;
	/**
	 * row and column place the activity in a grid; getPosicion concatenates them.
	 */
	private Integer row;
	private Integer column;
	private Collection<FileInformationVO> filesInformation;
	/**
	 * Index of this activity within its containing collection.
	 */
	private int posicionColeccion;
	private String tipoActividad;
	private Boolean requiredFile;
	private Boolean isPublic;
	private String paraDiagrama;
	/**
	 * Display labels for the para, CC and CCO recipient lists, parallel to paraIds, ccIds and
	 * ccoIds.
	 */
	private Collection<String> paraLabelVista;
	private Collection<String> paraLabelCC;
	private Collection<String> paraLabelCCO;
	private Collection<String> paraIds;

	private Collection<String> ccIds;
	private Collection<String> ccoIds;
	private Long priority;
	/**
	 * Used to point to a replacement activity when dependencies are rebuilt.
	 */
	private ActivityVO newActivityToDepend;
	private Long idSplitReference;
	private TracingDTO tracingDTO;
	/**
	 * Number of follow-ups configured for this activity's tracing.
	 */
	private Integer numberTracing;

	/**
	 * Time and unit kept as raw strings, as entered, separate from timeInMillis.
	 */
	private String timeAsigned;
	private String unitTimeAsigned;

	private String fileRequiredText;

	// Colección de participantes de la actividad
	private Collection<ParticipantDTO> participants;
	/**
	 * View maps keyed by string for each participant group, holding mixed objects for display.
	 */
	private Map<String, Collection<Object>> participantsView;
	private Collection<ParticipantDTO> participantsToCopy;
	private Map<String, Collection<Object>> participantsToCopyView;
	private Collection<ParticipantDTO> participantsToHiddenCopy;
	private Map<String, Collection<Object>> participantsToHiddenCopyView;

	/**
	 * @return the paraLabelCC
	 */
	public Collection<String> getParaLabelCC() {
		return paraLabelCC;
	}

	/**
	 * @param paraLabelCC the paraLabelCC to set
	 */
	public void setParaLabelCC(Collection<String> paraLabelCC) {
		this.paraLabelCC = paraLabelCC;
	}

	/**
	 * @return the activityDTO
	 */
	public ActivityDTO getActivityDTO() {
		return activityDTO;
	}

	/**
	 * @param activityDTO the activityDTO to set
	 */
	public void setActivityDTO(ActivityDTO activityDTO) {
		this.activityDTO = activityDTO;
	}

	/**
	 * @return the timeInMillis
	 */
	public Long getTimeInMillis() {
		return timeInMillis;
	}

	/**
	 * @param timeInMillis the timeInMillis to set
	 */
	public void setTimeInMillis(Long timeInMillis) {
		this.timeInMillis = timeInMillis;
	}

	/**
	 * @return the unitTime
	 */
	public String getUnitTime() {
		return unitTime;
	}

	/**
	 * @param unitTime the unitTime to set
	 */
	public void setUnitTime(String unitTime) {
		this.unitTime = unitTime;
	}

	/**
	 * @return the dependentOf
	 */
	public String getDependentOf() {
		return dependentOf;
	}

	/**
	 * @param dependentOf the dependentOf to set
	 */
	public void setDependentOf(String dependentOf) {
		this.dependentOf = dependentOf;
	}

	/**
	 * @return the dependentOfDTO
	 */
	public ActivityVO getDependentOfDTO() {
		return dependentOfDTO;
	}

	/**
	 * @param dependentOfDTO the dependentOfDTO to set
	 */
	public void setDependentOfDTO(ActivityVO dependentOfDTO) {
		this.dependentOfDTO = dependentOfDTO;
	}

	/**
	 * @return the dependentOfVisual
	 */
	public String getDependentOfVisual() {
		return dependentOfVisual;
	}

	/**
	 * @param dependentOfVisual the dependentOfVisual to set
	 */
	public void setDependentOfVisual(String dependentOfVisual) {
		this.dependentOfVisual = dependentOfVisual;
	}

	/**
	 * @return the numberOfDependent
	 */
	public Integer getNumberOfDependent() {
		return numberOfDependent;
	}

	/**
	 * @param numberOfDependent the numberOfDependent to set
	 */
	public void setNumberOfDependent(Integer numberOfDependent) {
		this.numberOfDependent = numberOfDependent;
	}

	/**
	 * @return the row
	 */
	public Integer getRow() {
		return row;
	}

	/**
	 * @param row the row to set
	 */
	public void setRow(Integer row) {
		this.row = row;
	}

	/**
	 * @return the column
	 */
	public Integer getColumn() {
		return column;
	}

	/**
	 * @param column the column to set
	 */
	public void setColumn(Integer column) {
		this.column = column;
	}

	/**
	 * Builds a key from row then column with no separator, e.g. row 1 and column 12 give "112",
	 * the same as row 11 and column 2. A null row throws NullPointerException.
	 */
	public String getPosicion() {
		return row.toString() + column;
	}

	/**
	 * @return the posicionColeccion
	 */
	public int getPosicionColeccion() {
		return posicionColeccion;
	}

	/**
	 * @param posicionColeccion the posicionColeccion to set
	 */
	public void setPosicionColeccion(int posicionColeccion) {
		this.posicionColeccion = posicionColeccion;
	}

	/**
	 * @return the participants
	 */
	public Collection<ParticipantDTO> getParticipants() {
		return participants;
	}

	/**
	 * @param participants the participants to set
	 */
	public void setParticipants(Collection<ParticipantDTO> participants) {
		this.participants = participants;
	}

	public Collection<ParticipantDTO> getParticipantsToCopy() {
		return participantsToCopy;
	}

	public void setParticipantsToCopy(Collection<ParticipantDTO> participantsToCopy) {
		this.participantsToCopy = participantsToCopy;
	}

	/**
	 * @return the filesInformation
	 */
	public Collection<FileInformationVO> getFilesInformation() {
		return filesInformation;
	}

	/**
	 * @param filesInformation the filesInformation to set
	 */
	public void setFilesInformation(Collection<FileInformationVO> filesInformation) {
		this.filesInformation = filesInformation;
	}

	/**
	 * @return the priority
	 */
	public Long getPriority() {
		return priority;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(Long priority) {
		this.priority = priority;
	}

	/**
	 * @return the newActivityToDepend
	 */
	public ActivityVO getNewActivityToDepend() {
		return newActivityToDepend;
	}

	/**
	 * @param newActivityToDepend the newActivityToDepend to set
	 */
	public void setNewActivityToDepend(ActivityVO newActivityToDepend) {
		this.newActivityToDepend = newActivityToDepend;
	}

	/**
	 * @return the idSplitReference
	 */
	public Long getIdSplitReference() {
		return idSplitReference;
	}

	/**
	 * @param idSplitReference the idSplitReference to set
	 */
	public void setIdSplitReference(Long idSplitReference) {
		this.idSplitReference = idSplitReference;
	}

	/**
	 * @return the tracingDTO
	 */
	public TracingDTO getTracingDTO() {
		return tracingDTO;
	}

	/**
	 * @param tracingDTO the tracingDTO to set
	 */
	public void setTracingDTO(TracingDTO tracingDTO) {
		this.tracingDTO = tracingDTO;
	}

	public Collection<ParticipantDTO> getParticipantsToHiddenCopy() {
		return participantsToHiddenCopy;
	}

	public void setParticipantsToHiddenCopy(Collection<ParticipantDTO> participantsToHiddenCopy) {
		this.participantsToHiddenCopy = participantsToHiddenCopy;
	}

	public Map<String, Collection<Object>> getParticipantsView() {
		return participantsView;
	}

	public void setParticipantsView(Map<String, Collection<Object>> participantsView) {
		this.participantsView = participantsView;
	}

	public Map<String, Collection<Object>> getParticipantsToCopyView() {
		return participantsToCopyView;
	}

	public void setParticipantsToCopyView(Map<String, Collection<Object>> participantsToCopyView) {
		this.participantsToCopyView = participantsToCopyView;
	}

	public Map<String, Collection<Object>> getParticipantsToHiddenCopyView() {
		return participantsToHiddenCopyView;
	}

	public void setParticipantsToHiddenCopyView(Map<String, Collection<Object>> participantsToHiddenCopyView) {
		this.participantsToHiddenCopyView = participantsToHiddenCopyView;
	}

	/**
	 * Obtiene el tiempo asignado
	 * @return
	 */
	public String getTimeAsigned() {
		return timeAsigned;
	}

	/**
	 * Define el tiempo asignado
	 * @param timeAsigned
	 */
	public void setTimeAsigned(String timeAsigned) {
		this.timeAsigned = timeAsigned;
	}

	/**
	 * Obtiene la unidad de tiempo asignada
	 * @return
	 */
	public String getUnitTimeAsigned() {
		return unitTimeAsigned;
	}

	/**
	 * Define la unidad de tiempo asignada
	 * @param unitTimeAsigned
	 */

	public void setUnitTimeAsigned(String unitTimeAsigned) {
		this.unitTimeAsigned = unitTimeAsigned;
	}

	/**
	 * @return the requiredFile
	 */
	public Boolean getRequiredFile() {
		return requiredFile;
	}

	/**
	 * @param requiredFile the requiredFile to set
	 */
	public void setRequiredFile(Boolean requiredFile) {
		this.requiredFile = requiredFile;
	}

	/**
	 * @return the tipoActividad
	 */
	public String getTipoActividad() {
		return tipoActividad;
	}

	/**
	 * @param tipoActividad the tipoActividad to set
	 */
	public void setTipoActividad(String tipoActividad) {
		this.tipoActividad = tipoActividad;
	}

	/**
	 * @return the isPublic
	 */
	public Boolean getIsPublic() {
		return isPublic;
	}

	/**
	 * @param isPublic the isPublic to set
	 */
	public void setIsPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	/**
	 * @return the paraDiagrama
	 */
	public String getParaDiagrama() {
		return paraDiagrama;
	}

	/**
	 * @param paraDiagrama the paraDiagrama to set
	 */
	public void setParaDiagrama(String paraDiagrama) {
		this.paraDiagrama = paraDiagrama;
	}

	/**
	 * @return the fileRequiredText
	 */
	public String getFileRequiredText() {
		return fileRequiredText;
	}

	/**
	 * @param fileRequiredText the fileRequiredText to set
	 */
	public void setFileRequiredText(String fileRequiredText) {
		this.fileRequiredText = fileRequiredText;
	}

	/**
	 * @return the paraLabelVista
	 */
	public Collection<String> getParaLabelVista() {
		return paraLabelVista;
	}

	/**
	 * @param paraLabelVista the paraLabelVista to set
	 */
	public void setParaLabelVista(List<String> paraLabelVista) {
		this.paraLabelVista = paraLabelVista;
	}

	/**
	 * Shallow copy: collections, maps, activityDTO and the referenced ActivityVOs are shared with
	 * the clone, not copied.
	 */
	@Override
	public ActivityVO clone() throws CloneNotSupportedException {
		return (ActivityVO) super.clone();
	}

	/**
	 * @return the paraIds
	 */
	public Collection<String> getParaIds() {
		return paraIds;
	}

	/**
	 * @param paraIds the paraIds to set
	 */
	public void setParaIds(Collection<String> paraIds) {
		this.paraIds = paraIds;
	}

	/**
	 * @return the ccIds
	 */
	public Collection<String> getCcIds() {
		return ccIds;
	}

	/**
	 * @param ccIds the ccIds to set
	 */
	public void setCcIds(Collection<String> ccIds) {
		this.ccIds = ccIds;
	}

	/**
	 * Collection overload of the List setter above; both assign the same field.
	 */
	public void setParaLabelVista(Collection<String> paraLabelVista) {
		this.paraLabelVista = paraLabelVista;
	}

	/**
	 * @return the paraLabelCCO
	 */
	public Collection<String> getParaLabelCCO() {
		return paraLabelCCO;
	}

	/**
	 * @param paraLabelCCO the paraLabelCCO to set
	 */
	public void setParaLabelCCO(Collection<String> paraLabelCCO) {
		this.paraLabelCCO = paraLabelCCO;
	}

	/**
	 * @return the ccoIds
	 */
	public Collection<String> getCcoIds() {
		return ccoIds;
	}

	/**
	 * @param ccoIds the ccoIds to set
	 */
	public void setCcoIds(Collection<String> ccoIds) {
		this.ccoIds = ccoIds;
	}

	/**
	 * @return the numberTracing
	 */
	public Integer getNumberTracing() {
		return numberTracing;
	}

	/**
	 * @param numberTracing the numberTracing to set
	 */
	public void setNumberTracing(Integer numberTracing) {
		this.numberTracing = numberTracing;
	}
}
