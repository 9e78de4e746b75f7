/*
 * Builds and stores workflow definitions: a flow row, its activities and the transitions between
 * them, each with participant, hierarchy, time, file, view and tracing rows, all written through
 * the data gestor with ids drawn from database sequences. createBasicFlow walks the submitted
 * activities in list order and links each to the predecessors named by position in its dependentOf
 * text. It places split nodes before multi-participant activities and after activities with
 * several dependents, and closes them with join nodes; createAllAndJoinsBasicFlow then closes the
 * splits still open and wires the remaining leaves to an end node. createNotification builds a
 * fixed start, task, response and end shape around the first activity. The split counters and
 * lists kept in fields belong to one build at a time.
 */
package ec.com.kruger.workflow.business.administrator;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.commons.constant.ActivityStatus;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.constant.MarkedActivity;
import ec.com.kruger.workflow.commons.constant.WorkItemActionType;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionAssignmentType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TracingDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionFileInformationDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantGroupForViewDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TransitionTracingDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.vo.ActivityVO;
import ec.com.kruger.workflow.vo.FlowVO;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.framework.util.dto.CatalogTypeDto;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDtoId;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDtoId;
import ec.com.smx.frameworkv2.vo.FileInformationVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Clase de negocio para el administrador de workflow, es decir donde se crean los
 * flujos, actividades, etc.
 * 
 * Utilizar este componente cuando requieras crear o actualizar objetos de workflow desde un administrador.
 *
 */
public class WorkflowAdministratorFlowBusiness 
	implements IWorkflowAdministratorFlowBusiness
{
	/** Gestor para obtener el nuevo valor de la secuencia **/
	private ISequenceDataBaseGestor sequenceGestor;
	
	/**
	 * Used only to build time value rows with their details when a target activity carries a time
	 * in milliseconds, so it must be injected before any transition to such an activity is
	 * created.
	 */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
	
	/**
	 * Every read and write in this class goes through this gestor: create, update, and findUnique
	 * or findObjects on templates filled with key or relation fields.
	 */
	private DataGestor dataGestor;
	
	/**
	 * Every split created during the current createBasicFlow run, closed or not. Unlike the local
	 * splitsCreated list, entries are never removed, so findValidSplitReferenceVO can follow the
	 * idSplitReference chain through splits that a join has already closed. Cleared only at the
	 * start of createBasicFlow; createNotification neither clears nor fills it.
	 */
	private Collection<ActivityVO> totalSplitsCreated=new ArrayList<ActivityVO>();
	
	/** Cantidad de actividades que parten directamente de la actividad inicial del flujo **/
	Integer numberOfStartActivities=0;
	
	/** Actividad split especial en caso de existir mas de 1 actividad de inicio, permite generar una actividad de inicio enlace de todas la inicio de las actividades **/
	ActivityVO startSplitVO=null;
	
	/**
	 * Set de business de administrador de workflow.
	 * @param workflowAdministratorBusiness valor a modificar.
	 */
	public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}
	
	/**
	 * Set de data gestor de administrador de workflow.
	 * @param dataGestor valor a modificar.
	 */
	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
	
	/**
	 * Setter del gestor de secuencias de la base de datos.
	 * 
	 * @param sequenceGestor valor a modificar.
	 */
	public void setSequenceGestor(ISequenceDataBaseGestor sequenceGestor) {
		// All flow, activity, transition, tracing and view ids come from this gestor, so it must
		// be set before any create method runs.
		this.sequenceGestor = sequenceGestor;
	}
	

	/**
	 * Metodo encargado de crear un flujo y todas sus dependencias (actividades y
	 * transiciones) en base a un orden de secuencia.
	 * 
	 * @param flowVO contenedor general del flujo.
	 * @throws WorkflowException si el flujo no tiene actividades.
	 */
	@Override
	public void createBasicFlow(FlowVO flowVO)
			throws WorkflowException {
		
		// Splits still open in this build. Each new split is added here, and createAndJoin returns
		// a copy without the split it closes, so the variable is reassigned after every join.
		Collection<ActivityVO> splitsCreated = new ArrayList<ActivityVO>();
		
		// Activities that already have an outgoing transition; createAllAndJoinsBasicFlow treats
		// anything not in this list as a leaf that must reach a join or the end node.
		Collection<ActivityVO> parentsActivities = new ArrayList<ActivityVO>();
		
		// Nodes that will get a transition to the end node; joins that close a dynamic split
		// around a leaf activity are added here during the main loop.
		Collection<ActivityVO> endActivities= new ArrayList<ActivityVO>();
		
		// The counters and the split list are instance fields, so they are reset before each
		// build; the start split is created again lazily by createTransitionWithValidations.
		numberOfStartActivities=0;
		startSplitVO=null;
		totalSplitsCreated.clear();
				
		FlowDTO flowDTO = flowVO.getFlowDTO();
		
		// The flow id must exist before the name and relation code below, both of which embed it.
		flowDTO.getId().setFlowId(sequenceGestor.getSequenceValue(WorkflowSequenceUtil.FLOW_SEQUENCE));
		
		// Without a name, the flow is named from the notification label plus a space and its id,
		// and is described by the first activity's name; for example, flow id 42 gives the label
		// followed by " 42".
		if (flowDTO.getName() == null || flowDTO.getName().isEmpty()) {
			flowDTO.setName(WorkflowMessages.getString("ec.com.smx.label.notificacion").concat(" ").concat(flowDTO.getId().getFlowId().toString()));
			flowDTO.setDescription(flowVO.getActivities().iterator().next().getActivityDTO().getName());
		}
		
		// The relation code is the flow prefix, a dot and the id; for example, id 42 gives
		// <prefix>.42. Every activity's relation code is built by appending to this value, so it
		// must be set before any activity is created.
		flowDTO.setRelationCode(WorkflowMessages.getString("ec.com.smx.label.prefijo.flujos").concat(".").concat(flowDTO.getId().getFlowId().toString()));
		flowDTO.setStatus(FlowStatus.ACTIVE.getStatusDescription());
		flowDTO.setFlowTypeValueId(FlowTypes.FLUJO_AVANZADO);
		flowDTO.setShortName(flowDTO.getName());
		flowDTO.setFlowTarget(" ");
		flowDTO.setFlowTypeValueId(FlowTypes.FLUJO_AVANZADO);
		// These settings are parsed from message resources; a non-numeric entry makes
		// Integer.parseInt or Long.valueOf throw NumberFormatException before the flow is written.
		flowDTO.setSchedulerHostType(Integer.parseInt(WorkflowMessages.getString("ec.com.smx.workflow.type.host.scheduler")));
		flowDTO.setSchedulerHostValue(WorkflowMessages.getString("ec.com.smx.workflow.value.host.scheduler"));
		flowDTO.setProcessCodePluginTypeValueId(Long.valueOf(WorkflowMessages.getString("ec.com.smx.workflow.processCode.plugin.type.value.id")));
		flowDTO.setIsVisibleWl( Integer.parseInt( WorkflowMessages.getString( "ec.com.smx.workflow.estado.boleano.activo" ) ) );
		flowDTO.setFilterName(WorkflowMessages.getString("ec.com.kruger.workflow.flow.filterName.todos"));
				
		// The flow row is written before any activity, since every activity stores this flow id.
		this.dataGestor.create(flowDTO);
		
		if (flowVO.getActivities()!=null && !flowVO.getActivities().isEmpty()){
			
			// Counts, for each list position, how many activities name it in their dependentOf
			// text, i.e. how many children it will have. For example, with three activities where
			// positions 1 and 2 both have dependentOf "0", the map holds {"0"=2} and
			// numberOfStartActivities ends at 1.
			Map<String,Integer> activitiesNumberDependents=new HashMap<String,Integer>();
			for(ActivityVO activityVO:flowVO.getActivities()){
				if (activityVO.getDependentOf()!=null && !activityVO.getDependentOf().isEmpty()){
					// dependentOf is a comma-separated list of zero-based positions in
					// flowVO.getActivities(). Entries are not trimmed, so "0, 1" later fails
					// Integer.parseInt on " 1".
					String[] dependents=activityVO.getDependentOf().split(",");
					if (dependents!=null && dependents.length>0){
						for(String dependencia:dependents){
							if (activitiesNumberDependents.get(dependencia)!=null){
								activitiesNumberDependents.put(dependencia, activitiesNumberDependents.get(dependencia)+1);
							}else{
								activitiesNumberDependents.put(dependencia, 1);
							}
						}
						
					}	
				}else{
					// An activity with no predecessors hangs off the start node; more than one
					// such activity makes createTransitionWithValidations route them all through a
					// shared start split.
					numberOfStartActivities++;
				}
			}
			// Copies each count onto the referenced activity. Positions that no activity names
			// keep a null numberOfDependent, which the loop treats like zero.
			Iterator iterator = activitiesNumberDependents.entrySet().iterator();
			while(iterator.hasNext()){
				Entry element =(Entry)iterator.next();
				// The key is parsed back to an index, so a position at or beyond the list size
				// throws IndexOutOfBoundsException.
				ActivityVO activity=flowVO.getActivities().get(Integer.parseInt(element.getKey().toString()));
				activity.setNumberOfDependent(Integer.parseInt(element.getValue().toString()));	
			}
			
			// The start node, end node and root splits use the hierarchy reached from the logged
			// participant's first group and that group's first hierarchy level; the iteration
			// order of those collections decides which one is used when there are several.
			ParticipantHierarchyDTO hierarchyDTOByStartActivity=flowVO.getLoggedParticipantDTO().getGroupsParticipant().iterator().next().getGroup().getParticipantsHierarchyLevelsFrom().iterator().next().getParticipantHierarchy();
			
			ActivityDTO startActivityDTO= new ActivityDTO();
			startActivityDTO.setName(WorkflowMessages.getString("ec.com.smx.workflow.transition.name.inicio"));
			startActivityDTO.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.transition.name.inicio"));
			startActivityDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_START_EVENT);
			
			ActivityVO startActivityVO=new ActivityVO();
			startActivityVO.setActivityDTO(startActivityDTO);
			
			// createActivityDTO fills and stores the DTO held by the VO in place, so
			// startActivityVO already carries the generated id that later transitions read; order
			// 0 puts it first.
			startActivityDTO = createActivityDTO(flowDTO, startActivityVO ,hierarchyDTOByStartActivity, 0L);
			
			// Activities are processed in list order while predecessors are looked up by position,
			// so each activity's predecessors need to sit at lower positions: their ids, types and
			// newActivityToDepend must already be set when the dependent is reached.
			for(int i=0; i<flowVO.getActivities().size(); i++)
			{
				ActivityVO activity=flowVO.getActivities().get(i);
				
				
				// The activity's own hierarchy, taken from its first participant's first group and
				// first hierarchy level. The cast assumes the participant collection is an
				// ArrayList with at least one element.
				ParticipantHierarchyDTO hierarchy=((ParticipantHierarchyLevelDTO)(((ParticipantGroupDTO)(((ParticipantDTO)((ArrayList)activity.getParticipants()).get(0)).getGroupsParticipant().iterator().next())).getGroup().getParticipantsHierarchyLevelsFrom().iterator().next())).getParticipantHierarchy();
								
				if (activity.getDependentOf()!=null && !activity.getDependentOf().isEmpty()){
					
					String[] dependentsOfActivity=activity.getDependentOf().split(",");
					// With two or more predecessors, the activity needs a join: all predecessors
					// are closed into one join before the activity itself is created, and that
					// join becomes its source.
					if (dependentsOfActivity!=null && dependentsOfActivity.length>1){	
						
						List<ActivityVO> activitiesToSplit=new ArrayList<ActivityVO>();
						
						Long activityIdSplitReferece=null;
						for(String dependPosition:dependentsOfActivity){
							ActivityVO activityToSplit=flowVO.getActivities().get(Integer.parseInt(dependPosition));
							// If a predecessor was followed by a split or a join, the predecessor
							// VO takes that node's DTO, so the transition into the new join leaves
							// from the node that actually ends that branch.
							if (activityToSplit.getNewActivityToDepend()!=null){
								activityToSplit.setActivityDTO(activityToSplit.getNewActivityToDepend().getActivityDTO());
							}
							activitiesToSplit.add(activityToSplit);
							
							// The split to close is taken from the last predecessor that is a
							// split or carries a split reference; for example, predecessors at
							// positions 1 and 2 that both reference split 20 give
							// activityIdSplitReferece 20.
							if (activityToSplit.getActivityDTO().getActivityTypeValueId().equals(WorkflowActivityType.WORKFLOW_SPLIT)){
								activityIdSplitReferece=activityToSplit.getActivityDTO().getId().getActivityId();
							}else{
								if(activityToSplit.getIdSplitReference()!=null){
									activityIdSplitReferece=activityToSplit.getIdSplitReference();
								}
							}
						}
						
						// Looks the split up only among the splits still open; if it has already
						// been closed, the result is null.
						ActivityVO splitReference=findSplitReferenceVO(splitsCreated, activityIdSplitReferece);
						
						// createAndJoin returns the open-split list without the split it closed,
						// so the local list is replaced.
						splitsCreated=createAndJoin(flowDTO, activitiesToSplit, splitReference, splitsCreated, null,parentsActivities,null, flowVO);
						
						// The join was stored with relatedActivityId set to the split's id, so
						// that id and the company identify it; this depends on there being one
						// join per split.
						ActivityDTO andJoinTemplate=new ActivityDTO();
						andJoinTemplate.setRelatedActivityId(splitReference.getActivityDTO().getId().getActivityId());
						andJoinTemplate.getId().setCompanyId(splitReference.getActivityDTO().getId().getCompanyId());
						ActivityVO andJoinCreated=new ActivityVO();
						andJoinCreated.setActivityDTO((ActivityDTO)dataGestor.findUnique(andJoinTemplate));
						// The join takes this activity's participants and becomes the activity's
						// source, which createTransitionWithValidations reads through
						// getDependentOfDTO.
						andJoinCreated.setParticipants(activity.getParticipants());
						
						activity.setDependentOfDTO(andJoinCreated);
						
						
					}
				}
				
				ActivityVO dinamicSplitVO=null;
				// More than one participant makes the activity dynamic: a dynamic split is placed
				// in front of it and a join after it, and dependents later attach to that join.
				if (activity.getParticipants()!=null && activity.getParticipants().size()>1){
					
					ParticipantHierarchyDTO hierarchyToDinamicSplit=null;
					
					// The split sits in the lane of the first predecessor's hierarchy, or in the
					// start hierarchy when the activity has no predecessors.
					if (activity.getDependentOf()!=null && !activity.getDependentOf().isEmpty()){
							
							ActivityVO previousActivity=null;
							String[] dependents=activity.getDependentOf().split(",");
							if (dependents!=null && dependents.length>0){
								previousActivity=(ActivityVO)flowVO.getActivities().get(Integer.parseInt(dependents[0]));
								hierarchyToDinamicSplit=((ParticipantHierarchyLevelDTO)(((ParticipantGroupDTO)(((ParticipantDTO)((ArrayList)previousActivity.getParticipants()).get(0)).getGroupsParticipant().iterator().next())).getGroup().getParticipantsHierarchyLevelsFrom().iterator().next())).getParticipantHierarchy();	
							}
						
					}else{
						hierarchyToDinamicSplit=hierarchyDTOByStartActivity;
					}
					
					activity.getDependentOfDTO();
					
					
					
					ActivityDTO dinamicSplitDTO=new ActivityDTO();
					dinamicSplitDTO.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.split.dinamico"));
					dinamicSplitDTO.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.split.dinamico"));
					// The split is ordered one after the activity's collection position; for
					// example, position 3 gives order 4. Static splits below use the same rule.
					Integer posicionSplit=activity.getPosicionColeccion()+1;
					dinamicSplitDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_SPLIT);
			
					dinamicSplitVO=new ActivityVO();
					dinamicSplitVO.setActivityDTO(dinamicSplitDTO);
					
					// The split is owned by the first predecessor's participants, or by the logged
					// participant alone for a start activity.
					if (activity.getDependentOf()!=null && !activity.getDependentOf().isEmpty()){
						
						ActivityVO previousActivity=null;
						String[] dependents=activity.getDependentOf().split(",");
						if (dependents!=null && dependents.length>0){
							previousActivity=(ActivityVO)flowVO.getActivities().get(Integer.parseInt(dependents[0]));
							dinamicSplitVO.setParticipants(previousActivity.getParticipants());
						}
					
					}else{
						
						List<ParticipantDTO> participantsStartActivity=new ArrayList<ParticipantDTO>();
						participantsStartActivity.add(flowVO.getLoggedParticipantDTO());
						
						dinamicSplitVO.setParticipants(participantsStartActivity);
						
					}
					
					
					// The split is stored first so that it has an id before it is registered as
					// open, both in the local list and in the build-wide list.
					dinamicSplitDTO=createActivityDTO(flowDTO, dinamicSplitVO ,hierarchyToDinamicSplit, Long.parseLong(posicionSplit.toString()));
					splitsCreated.add(dinamicSplitVO);
					totalSplitsCreated.add(dinamicSplitVO);
					
					// The transition into the split is derived from the activity's own dependency
					// data, since the split takes the activity's place in the graph. This call may
					// also set the activity's idSplitReference, which the next step reads.
					createTransitionWithValidations(flowVO, parentsActivities, startActivityVO, activity,dinamicSplitVO,splitsCreated);
					
					// A dynamic split with no enclosing split references itself, marking it as a
					// root. Otherwise it inherits the enclosing reference; for example, an
					// activity reference of 20 makes this split's reference 20.
					if (activity.getIdSplitReference()==null){
						dinamicSplitVO.setIdSplitReference(dinamicSplitVO.getActivityDTO().getId().getActivityId());
					}else{	
						dinamicSplitVO.setIdSplitReference(activity.getIdSplitReference());
					}
					
					// From here on, the activity is a dynamic task whose only predecessor is the
					// split. Clearing dependentOf sends createTransitionWithValidations down its
					// dependentOfDTO branch, which draws the transition from the split to the
					// activity.
					activity.getActivityDTO().setActivityTypeValueId(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY);
					activity.setDependentOf(null);
					activity.setDependentOfDTO(dinamicSplitVO);					

				}
				
				Integer posicion= activity.getPosicionColeccion();
				
				// Stores the activity with an order equal to its collection position; the returned
				// DTO is the same object the VO already holds.
				ActivityDTO activityDTO=createActivityDTO(flowDTO, activity ,hierarchy, Long.parseLong(posicion.toString()));
				activity.setActivityDTO(activityDTO);
				
				// Keeps a reference to the participant list, because createTransition clears the
				// participants of task-type targets while adding the response and redirect
				// self-transitions; the list is put back right after.
				Collection<ParticipantDTO> participantDTOs= new ArrayList<ParticipantDTO>();
				participantDTOs=activity.getParticipants();
				
				// Draws the incoming transition: from the predecessor, from the join of several
				// predecessors, from the dynamic split, from the start split or from the start
				// node.
				createTransitionWithValidations(flowVO, parentsActivities, startActivityVO, activity,activity,splitsCreated);
				
				// Later steps need the participants back: the join created below copies them, and
				// dependents read the first participant to find hierarchies.
				activity.setParticipants((List)participantDTOs);
				
				if(dinamicSplitVO!=null){
							
					List<ActivityVO> activitiesToSplit = new ArrayList<ActivityVO>();
					activitiesToSplit.add(activity);
					
					// A dynamic activity with no dependents is a leaf, so its join is recorded as
					// an end activity and the transition into it uses the end-of-flow name;
					// otherwise the join stays inside the graph.
					if (activity.getNumberOfDependent()==null || activity.getNumberOfDependent()==0){
						splitsCreated = createAndJoin(flowDTO, activitiesToSplit, dinamicSplitVO, splitsCreated, endActivities, parentsActivities,WorkflowMessages.getString("ec.com.smx.workflow.transition.name.flujo.fin"), flowVO);
					}else{
						splitsCreated = createAndJoin(flowDTO, activitiesToSplit, dinamicSplitVO, splitsCreated, null, parentsActivities,null, flowVO);
					}
						
					// Recovers the join created above through its relation to the dynamic split.
					ActivityDTO andJoinTemplate=new ActivityDTO();
					andJoinTemplate.setRelatedActivityId(dinamicSplitVO.getActivityDTO().getId().getActivityId());
					andJoinTemplate.getId().setCompanyId(dinamicSplitVO.getActivityDTO().getId().getCompanyId());
					
					ActivityVO andJoinCreated=new ActivityVO();
					andJoinCreated.setActivityDTO((ActivityDTO)dataGestor.findUnique(andJoinTemplate));
					andJoinCreated.setParticipants(activity.getParticipants());
					
					// The activity now has an outgoing transition, and its join becomes the node
					// that dependents attach to.
					parentsActivities.add(activity);
					
					activity.setNewActivityToDepend(andJoinCreated);
					
					
					
				
					
				}
				
				
				// Two or more dependents require a static split after the activity so that each
				// dependent gets its own branch; a single dependent links directly.
				if (activity.getNumberOfDependent()!=null && activity.getNumberOfDependent()>1)
				{
					
					ActivityDTO staticSplitDTO=new ActivityDTO();
					staticSplitDTO.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.split.static"));
					staticSplitDTO.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.split.static"));
					
					Integer posicionSplit=activity.getPosicionColeccion()+1;
					staticSplitDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_SPLIT);

					ActivityVO staticsSplitVO=new ActivityVO();
					staticsSplitVO.setActivityDTO(staticSplitDTO);
					
					// When the activity already has a split reference, the static split inherits
					// it and so nests inside the enclosing split.
					if (activity.getIdSplitReference()==null){
						staticsSplitVO.setIdSplitReference(staticsSplitVO.getActivityDTO().getId().getActivityId());
					}else{	
						staticsSplitVO.setIdSplitReference(activity.getIdSplitReference());
					}
					
					staticsSplitVO.setParticipants(activity.getParticipants());
					
					// Stored in the activity's own hierarchy and ordered one after the activity.
					staticSplitDTO=createActivityDTO(flowDTO, staticsSplitVO, hierarchy, Long.parseLong(posicionSplit.toString()));
					
					
					splitsCreated.add(staticsSplitVO);
					totalSplitsCreated.add(staticsSplitVO);
					
					// A dynamic activity already ends in a join, so the static split hangs off
					// that join; otherwise the split follows the activity directly.
					if (activity.getNewActivityToDepend()!=null){
						
						createTransition(activity.getNewActivityToDepend(), staticsSplitVO, WorkflowMessages
								.getString("ec.com.smx.workflow.transition.send.name"), WorkflowMessages
								.getString("ec.com.smx.workflow.transition.send.name"),
								WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
						
					}else{						
						
												
						ActivityVO activityToSplitVO= new ActivityVO();
						activityToSplitVO.setActivityDTO(activityDTO);
						parentsActivities.add(activityToSplitVO);
								
						createTransition(activity, staticsSplitVO, WorkflowMessages
								.getString("ec.com.smx.workflow.transition.send.name"), WorkflowMessages
								.getString("ec.com.smx.workflow.transition.send.name"),
								WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
					}
					
					// Dependents are later drawn from this split instead of from the activity.
					activity.setNewActivityToDepend(staticsSplitVO);
					
				}
				
			}
			
			
		
			
			
			ActivityDTO endActivityDTO= new ActivityDTO();
			endActivityDTO.setName(WorkflowMessages.getString("ec.com.smx.workflow.transition.name.fin"));
			endActivityDTO.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.transition.name.fin"));
			endActivityDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_END_EVENT);
			
			ActivityVO endActivityVO=new ActivityVO();
			endActivityVO.setActivityDTO(endActivityDTO);
			
			
			// The end node is ordered after all activities (for example, five activities give
			// order 5) and uses the start hierarchy.
			endActivityDTO = createActivityDTO( flowDTO, endActivityVO ,hierarchyDTOByStartActivity, (long)flowVO.getActivities().size());
			
			// Closes the remaining open splits with joins and returns the nodes that still lack a
			// successor.
			endActivities= createAllAndJoinsBasicFlow(flowDTO, flowVO.getActivities(), parentsActivities, endActivities,splitsCreated, flowVO);
						
			// Each remaining node reaches the end node with the without-hierarchy assignment type,
			// unlike the choice-of-participant assignment used elsewhere.
			for(ActivityVO activityVO:endActivities){
				
				createTransition(activityVO, endActivityVO, WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.flujo.fin"), WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.flujo.fin"),
						WorkflowAssignmentType.WORKFLOW_WITHOUT_HIERARCHY, flowVO);
				
			}
			
		}else{
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.NULL), "El flujo actual no tiene actividades v\ufffdlidas");
		}
		
	}
	

	/**
	 * Método encargado de encontrar el VO de una actividad de tipo split para poder generar las transiciones.
	 * @param splitsCreated lista de split creados
	 * @param activityIdSplitReferece identificador del split que se desea encontrar
	 * @throws WorkflowException en caso de error de persistencia.
	 * @return VO del split hallado.
	 * */
	private ActivityVO findSplitReferenceVO (Collection<ActivityVO> splitsCreated, Long activityIdSplitReferece) throws WorkflowException{
		// Scans only the given list, with no break, so when two entries share the id the last one
		// wins. Returns null for a null or empty list, and for a null id, since equals(null) is
		// false.
		ActivityVO splitReference=null;
		
		if (splitsCreated!=null && !splitsCreated.isEmpty()){
			
			for(ActivityVO activityVO:splitsCreated){
				if (activityVO.getActivityDTO().getId().getActivityId().equals(activityIdSplitReferece)){
					splitReference=activityVO;
				}
			}
		}
		
		
		return splitReference;
	}
	
	
	
	
	/**
	 * Metodo utilizado para crear una transicion entre 2 actividades.
	 * 
	 * @param flowVO                contenedor general del flujo.
	 * @param parentsActivities     colección de actividades que ya poseen hijos.
	 * @param startActivityVO       actividad de inicio del flujo.
	 * @param currentActivity		referencia a la actividad actual, padre.
	 * @param activityTo            actividad destino de la transicion.
	 * @param splitsCreated         colección de split actualmente creados.
	 * @throws WorkflowException Excepcion general.
	 */  
	private void createTransitionWithValidations(FlowVO flowVO, Collection<ActivityVO> parentsActivities, ActivityVO startActivityVO, ActivityVO currentActivity, ActivityVO activityTo,Collection<ActivityVO> splitsCreated) throws WorkflowException {
		// SI la actividad actual tiene una dependencia ...
		if (currentActivity.getDependentOf() != null && !currentActivity.getDependentOf().isEmpty()) {
			// Multiple predecessors: the source is the join stored in dependentOfDTO. The
			// activity's split reference becomes the split that join closed if it is still open,
			// or otherwise the nearest enclosing split that is still open.
			ActivityVO activityVODependiente=null;
			String[] dependents = currentActivity.getDependentOf().split(",");
			if (dependents != null && dependents.length > 1) {
				activityVODependiente=currentActivity.getDependentOfDTO();
				
				
				// In createBasicFlow, createAndJoin has already removed the joined split from the
				// list passed here, so this lookup fails and the chain is followed instead.
				ActivityVO newSplitReference=findSplitReferenceVO(splitsCreated, activityVODependiente.getActivityDTO().getRelatedActivityId());
				
								
				if (newSplitReference!=null){
					currentActivity.setIdSplitReference(activityVODependiente.getActivityDTO().getRelatedActivityId());
				}else{
					// For example, the join relates to split 20, split 20 references split 10, and
					// 10 is still open: findValidSplitReferenceVO returns split 10, and the
					// activity's reference becomes 10.
					newSplitReference =findValidSplitReferenceVO(splitsCreated, activityVODependiente.getActivityDTO().getRelatedActivityId());
					if (newSplitReference!=null){
						currentActivity.setIdSplitReference(newSplitReference.getActivityDTO().getId().getActivityId());
					}
				}
				
			}else{
				// Single predecessor, found by its position.
				activityVODependiente=flowVO.getActivities().get(Integer.parseInt(dependents[0]));
				if (activityVODependiente.getNewActivityToDepend()!=null){
					// The predecessor VO is rebound to the DTO of the split or join that follows
					// it, so the transition leaves from that node; this rewrites the predecessor
					// VO for all later readers.
					activityVODependiente.setActivityDTO(activityVODependiente.getNewActivityToDepend().getActivityDTO());
					
					// After a split, the activity belongs to that split; after a join, it keeps
					// the predecessor's enclosing split.
					if (activityVODependiente.getNewActivityToDepend().getActivityDTO().getActivityTypeValueId().equals(WorkflowActivityType.WORKFLOW_SPLIT)){
						currentActivity.setIdSplitReference(activityVODependiente.getNewActivityToDepend().getActivityDTO().getId().getActivityId());
					}else{
						currentActivity.setIdSplitReference(activityVODependiente.getIdSplitReference());
					}
					
				}else{
					// A reference set earlier is kept; otherwise the predecessor's reference is
					// inherited.
					if (currentActivity.getIdSplitReference()==null){
						currentActivity.setIdSplitReference(activityVODependiente.getIdSplitReference());
					}
				}
				
			}
			
			// Every predecessor-based transition uses the send name and the choice-of-participant
			// assignment; the source is then marked as having a child.
			createTransition(activityVODependiente, activityTo, WorkflowMessages
					.getString("ec.com.smx.workflow.transition.send.name"), WorkflowMessages
					.getString("ec.com.smx.workflow.transition.send.name"),
					WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
			parentsActivities.add(activityVODependiente);
		} else {
			
			// No textual dependency but a dependentOfDTO means the activity follows a dynamic
			// split or a join, and the transition comes from that node; that node is not added to
			// parentsActivities here.
			if (currentActivity.getDependentOfDTO()!=null){
				
				
					ActivityVO activityVODependiente=currentActivity.getDependentOfDTO();
					createTransition(activityVODependiente, activityTo, WorkflowMessages
							.getString("ec.com.smx.workflow.transition.send.name"), WorkflowMessages
							.getString("ec.com.smx.workflow.transition.send.name"), WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT,flowVO);
			}else{
				
				// Several start activities share one static split after the start node. It is
				// created on the first call and kept in startSplitVO for the rest of the build;
				// with a single start activity, the start node links directly.
				if (numberOfStartActivities>1){
								
									
					if (startSplitVO==null){							
						
						
						ActivityDTO staticSplitDTO=new ActivityDTO();
						staticSplitDTO.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.split.static"));
						staticSplitDTO.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.split.static"));
						
						// The start split is ordered 1, right after the start node at 0.
						Integer posicionSplit=1;
						staticSplitDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_SPLIT);

						startSplitVO=new ActivityVO();
						startSplitVO.setActivityDTO(staticSplitDTO);
						startSplitVO.setIdSplitReference(startSplitVO.getActivityDTO().getId().getActivityId());
						
						List<ParticipantDTO> initialParticipants=new ArrayList<ParticipantDTO>();
						initialParticipants.add(flowVO.getLoggedParticipantDTO());
						
						startSplitVO.setParticipants(initialParticipants);
						
						ParticipantHierarchyDTO hierarchyDTOByStartActivity=flowVO.getLoggedParticipantDTO().getGroupsParticipant().iterator().next().getGroup().getParticipantsHierarchyLevelsFrom().iterator().next().getParticipantHierarchy();
						staticSplitDTO=createActivityDTO(flowVO.getFlowDTO(), startSplitVO, hierarchyDTOByStartActivity, Long.parseLong(posicionSplit.toString()));
						
						
						splitsCreated.add(startSplitVO);
						totalSplitsCreated.add(startSplitVO);
						
						createTransition(startActivityVO, startSplitVO, WorkflowMessages
								.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowMessages
								.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT,flowVO);
						
						parentsActivities.add(startActivityVO);
						parentsActivities.add(startSplitVO);
						
					}
					
					createTransition(startSplitVO, activityTo, WorkflowMessages
							.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowMessages
							.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT,flowVO);
							
					// The target belongs to the start split, so createAllAndJoinsBasicFlow can
					// later close that split over the start branches.
					activityTo.setIdSplitReference(startSplitVO.getActivityDTO().getId().getActivityId());
				}else{
					createTransition(startActivityVO, activityTo, WorkflowMessages
							.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowMessages
							.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT,flowVO);
					parentsActivities.add(startActivityVO);
				}
			
			}
			
			
		}
	}
	
	
	/**
	 * Método encargado de crear la jerarquía por cada actividad creada.
	 * @param hierarchyDTO objeto hierarchyDTO que se desea conectar con la actividad.
	 * @param activityDTO actividad que se desea relacionar con la jerarquía.
	 * */
	private void createActivityParticipantHierarchyDTO (ParticipantHierarchyDTO hierarchyDTO,ActivityDTO activityDTO){
		// The key is the activity plus the hierarchy; the user is taken from the activity.
		ActivityParticipantHierarchyDTO activityParticipantHierarchyDTO=new ActivityParticipantHierarchyDTO();
		
		activityParticipantHierarchyDTO.getId().setActivityCompanyId(activityDTO.getId().getCompanyId());
		activityParticipantHierarchyDTO.getId().setActivityId(activityDTO.getId().getActivityId());
		activityParticipantHierarchyDTO.getId().setParticipantHierarchyCompanyId(hierarchyDTO.getId().getCompanyId());
		activityParticipantHierarchyDTO.getId().setParticipantHierarchyId(hierarchyDTO.getId().getParticipantHierarchyId());
		activityParticipantHierarchyDTO.setUserId(activityDTO.getUserId());
		
		// The row is created only when none with this key exists, because the same activity is
		// linked to the same hierarchy once per participant and once per incoming transition.
		ActivityParticipantHierarchyDTO result= (ActivityParticipantHierarchyDTO)dataGestor.findUnique(activityParticipantHierarchyDTO);
		if (result==null){
			dataGestor.create(activityParticipantHierarchyDTO);
		}
		
	}
	
	/**
	 * Metodo utilizado para crear una nueva actividad en la secuencia un flujo.
	 * 
	 * @param flowDTO       Todos los datos del flujo actual se encuentran alli.
	 * @param activityVO    Indica informacion basica de la actividad.
	 * @param hierarchy     Indica la hierarchy a la cual pertenece la actividad.
	 * @param posicion      Indica el orden de la actividad a crear.
	 * @return la actividad creada con el ID generado en base a la secuencia.
	 */
	private ActivityDTO createActivityDTO(FlowDTO flowDTO, ActivityVO activityVO, ParticipantHierarchyDTO hierarchy,
			Long posicion) {
		
		// Works on the VO's own DTO: the id, flow, lane and defaults are written into it and it is
		// stored, so the VO and the returned value are the same object. A type already set by the
		// caller is kept.
		ActivityDTO activityDTO = activityVO.getActivityDTO();
		
		// Each call draws a fresh activity id, so calling twice for one VO would store it twice
		// under different ids.
		activityDTO.getId().setActivityId(sequenceGestor.getSequenceValue(WorkflowSequenceUtil.ACTIVITY_SEQUENCE));
		activityDTO.getId().setCompanyId(flowDTO.getId().getCompanyId());
		activityDTO.setFlowId(flowDTO.getId().getFlowId());
		// The swim lane comes from the hierarchy, so the hierarchy must not be null.
		activityDTO.setSwimLaneId(hierarchy.getSwimLaneId());
		
		
		// A DTO with no type becomes a plain task activity. Task, dynamic and end activities are
		// marked as filters; start, split and join nodes are not.
		if (activityDTO.getActivityTypeValueId()==null){
			activityDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_ACTIVITY);
			activityDTO.setIsFilter(true);
		}else{
			
			if (activityDTO.getActivityTypeValueId().equals(WorkflowActivityType.WORKFLOW_END_EVENT) || activityDTO.getActivityTypeValueId().equals(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY) || activityDTO.getActivityTypeValueId().equals(WorkflowActivityType.WORKFLOW_ACTIVITY)){
				activityDTO.setIsFilter(true);
			}else{
				activityDTO.setIsFilter(false);
			}
		}
		activityDTO.setActivityDesicionTypeValueId(Long.valueOf("600"));
		// The relation code extends the flow's code; for example, flow code <prefix>.42 and
		// activity id 107 give <prefix>.42.107. flowDTO must already hold its relation code.
		activityDTO.setRelationCode(flowDTO.getRelationCode().concat(".").concat(activityDTO.getId().getActivityId().toString()));
		// The order is the caller's position: 0 for start nodes and joins, the collection position
		// for activities, that position plus one for splits, and the activity count for the end
		// node.
		activityDTO.setOrder(posicion);
		activityDTO.setStatus(ActivityStatus.ACTIVE.getStatusDescription());
		// The user id is copied from the flow, not from the logged participant.
		activityDTO.setUserId(flowDTO.getUserId());
		activityDTO.setDefaultHierarchyLevel(0);
		activityDTO.setMarkedActivity(MarkedActivity.ACTIVITY_UNMARKED);
		activityDTO.setIsPublic(activityVO.getIsPublic());
		
          
		this.dataGestor.create(activityDTO);
		
		
		return activityDTO;
	}
	

	
	
	
	/**
	 * Metodo utilizado para crear una transicion entre 2 actividades.
	 * 
	 * @param activityFrom          referencia a la actividad actual, padre.
	 * @param activityTo            actividad destino de la transicion.
	 * @param name                  el nombre con el que se creara la transicion.
	 * @param description           la descripcion con la que se creara la
	 *                              transicion.
	 * @param assignedTimeValueId   el ID indicando qué clase de asignacion la
	 *                              representa.
	 * @param flowVO                contenedor general del flujo.
	 * @throws WorkflowException Excepcion general.
	 */
	private void createTransition(ActivityVO activityFrom, ActivityVO activityTo, String name,
			String description, Long assignedTimeValueId, FlowVO flowVO) throws WorkflowException {
		// Además de la transición principal, las actividades de tarea reciben sus
		// transiciones propias de respuesta y de reasignación.

		TransitionDTO transitionDTO = createSimpleTransition(flowVO, activityFrom, activityTo, name, description,
				assignedTimeValueId, activityFrom.getRequiredFile(),
				activityFrom.getFileRequiredText());
		
		//Construimos los archivos de información de la transición.
		createTransitionFileInformation(activityTo, transitionDTO);
		
		// Task and dynamic-task targets also get two self-transitions, response and redirect, each
		// created only if no transition from the activity to itself with that name exists yet.
		if (activityTo.getActivityDTO().getActivityTypeValueId().equals(WorkflowActivityType.WORKFLOW_ACTIVITY) || activityTo.getActivityDTO().getActivityTypeValueId().equals(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY)) {
			
			TransitionDTO transitionTemplate=new TransitionDTO(); 
			transitionTemplate.setActivityIdFrom(activityTo.getActivityDTO().getId().getActivityId());
			transitionTemplate.setActivityIdTo(activityTo.getActivityDTO().getId().getActivityId());
			transitionTemplate.setName(WorkflowMessages.getString("ec.com.smx.workflow.transition.response.name"));
			
			// Looks for an existing response self-transition by source, target and name.
			TransitionDTO transitionResult=(TransitionDTO)this.dataGestor.findUnique(transitionTemplate);
			
			if (transitionResult==null){
				
				// This is an alias of activityTo, not a copy, so the changes to participants and
				// copy lists below affect the caller's VO.
				ActivityVO activityToRedirect = activityTo;
				//Agregamos el participante actual para que pueda acceder a ver datos de la transicion
				activityToRedirect.getParticipants().add(flowVO.getLoggedParticipantDTO());
				// Copy lists are cleared so that the self-transition gets no copy or hidden-copy
				// rows and createSimpleTransition sees no copies when choosing the event list.
				activityToRedirect.setParticipantsToCopy(null);
				activityToRedirect.setParticipantsToHiddenCopy(null);
				
				// The response name makes createSimpleTransition skip the per-participant
				// transition rows while still linking each participant's hierarchy to the
				// activity.
				createSimpleTransition(flowVO, activityTo, activityToRedirect, WorkflowMessages.getString("ec.com.smx.workflow.transition.response.name"), WorkflowMessages.getString("ec.com.smx.workflow.transition.response.name"), assignedTimeValueId,  activityTo.getRequiredFile(), activityTo.getFileRequiredText());
				//Eliminamos el participante actual
				activityToRedirect.getParticipants().remove(flowVO.getLoggedParticipantDTO());
				// The participant list is then dropped entirely; callers such as createBasicFlow
				// restore it afterwards.
				activityToRedirect.setParticipants(null);
			}
		}
		
		// Redirect self-transition: with no participants and no copies, createSimpleTransition
		// writes the transition row and, when the target has a tracing DTO, a tracing row, but no
		// participant, copy or view rows.
		if (activityTo.getActivityDTO().getActivityTypeValueId().equals(WorkflowActivityType.WORKFLOW_ACTIVITY) || activityTo.getActivityDTO().getActivityTypeValueId().equals(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY)) {
			
			TransitionDTO transitionTemplate=new TransitionDTO(); 
			transitionTemplate.setActivityIdFrom(activityTo.getActivityDTO().getId().getActivityId());
			transitionTemplate.setActivityIdTo(activityTo.getActivityDTO().getId().getActivityId());
			transitionTemplate.setName(WorkflowMessages.getString("ec.com.smx.workflow.transition.redirect.name"));
			
			TransitionDTO transitionResult=(TransitionDTO)this.dataGestor.findUnique(transitionTemplate);
			
			if (transitionResult==null){
				
				ActivityVO activityToRedirect = activityTo;
				//eliminamos los participantes antes de generar la transicion de reasignación
				activityToRedirect.setParticipants(null);
				activityToRedirect.setParticipantsToCopy(null);
				activityToRedirect.setParticipantsToHiddenCopy(null);
				
				
				// Uses the target's file requirement, not the source's, since the self-transition
				// starts from the target.
				createSimpleTransition(flowVO, activityTo, activityToRedirect, WorkflowMessages.getString("ec.com.smx.workflow.transition.redirect.name"), WorkflowMessages.getString("ec.com.smx.workflow.transition.redirect.name"), assignedTimeValueId,  activityTo.getRequiredFile(), activityTo.getFileRequiredText());	
			}
		}
		
	}
	
	
	/**
	 * 
	 * Metodo encargado de convertir la actividad indicada en un AND JOIN estático.
	 * @param activityDTO actividad a convertir.
	 */
	public void changeEndActivity(ActivityDTO activityDTO){
		// Loads the stored activity by id and company, then renames it and retypes it as a static
		// AND join before updating it; if findUnique returns null, the setter calls throw
		// NullPointerException.
		ActivityDTO activityDTOSearch=new ActivityDTO();
		activityDTOSearch.setId( new ActivityID() );
		activityDTOSearch.getId().setActivityId(activityDTO.getId().getActivityId());
		activityDTOSearch.getId().setCompanyId(activityDTO.getId().getCompanyId());
	
		ActivityDTO resultActivityDTO=(ActivityDTO)this.dataGestor.findUnique(activityDTOSearch);
		resultActivityDTO.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.static"));
		resultActivityDTO.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.static"));
		resultActivityDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2);
		
		dataGestor.update(resultActivityDTO);
		
	}
	
	/**
	 * Metodo utilizado para crear una transicion entre 2 actividades junto con
	 * sus participantes, copias, vistas y seguimiento.
	 * 
	 * @param flowVO
	 * @param activityFrom        actividad que enviara un artefacto.
	 * @param activityTo
	 * @param name                nombre de la transicion.
	 * @param description         descripcion de la transicion.
	 * @param assignedTimeValueId el ID indicando qué clase de asignacion la
	 *                            representa.
	 * @param requiredFile 			Indica si se debe enviar con información.
	 * @param requiredFileText		Instrucción indicada por el creador.
	 * @return la transicion creada con su ID autogenerado.
	 * @throws WorkflowException Excepcion general.
	 */
	public TransitionDTO createSimpleTransition(FlowVO flowVO, ActivityVO activityFrom, ActivityVO activityTo, String name,
			String description, Long assignedTimeValueId,  Boolean requiredFile,
			String requiredFileText) throws WorkflowException {
		
		// An OR join for preconfigured users that feeds the end node is turned into a static AND
		// join in storage before the transition is drawn.
		if (activityTo.getActivityDTO().getActivityTypeValueId().equals(WorkflowActivityType.WORKFLOW_END_EVENT) && activityFrom.getActivityDTO().getActivityTypeValueId().equals(WorkflowActivityType.WORKFLOW_OR_JOIN_PRECONFIGURED_USERS)){			
			changeEndActivity(activityFrom.getActivityDTO());
		}
		
		TransitionDTO transitionDTO = new TransitionDTO();
		
		// The transition takes the source's company. Its id comes from the transition sequence and
		// is needed by every child row written below.
		transitionDTO.getId().setCompanyId(activityFrom.getActivityDTO().getId().getCompanyId());
		transitionDTO.getId().setTransitionId(
				sequenceGestor.getSequenceValue(WorkflowSequenceUtil.TRANSITION_SEQUENCE));
		transitionDTO.setActivityIdFrom(activityFrom.getActivityDTO().getId().getActivityId());
		transitionDTO.setActivityIdTo(activityTo.getActivityDTO().getId().getActivityId());
		transitionDTO.setAssignmentTypeValueId(assignedTimeValueId);
		transitionDTO.setIsManageableWorkList(true);
		transitionDTO.setTransitionTypeValueId(Long.valueOf("1100"));
		
		// Transitions leaving a split are named after their target; for example, name N to target
		// T gives "N a T". When the target is itself a dynamic split, its id is appended, e.g. "N
		// a D107", since several dynamic splits share one name.
		if (activityFrom.getActivityDTO().getActivityTypeValueId().equals(WorkflowActivityType.WORKFLOW_SPLIT)){
			
			if (activityTo.getActivityDTO().getName().equals(WorkflowMessages.getString("ec.com.smx.workflow.activity.split.dinamico"))){
				
				transitionDTO.setName(name.concat(" a ").concat(activityTo.getActivityDTO().getName()).concat(activityTo.getActivityDTO().getId().getActivityId().toString()));
				
			}else{
			
				transitionDTO.setName(name.concat(" a ").concat(activityTo.getActivityDTO().getName()));
			
			}
			
		}else{
			transitionDTO.setName(name);
		}
		
		transitionDTO.setDescription(description);
		transitionDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		// The audit user for the transition and its child rows is the source's registering user.
		transitionDTO.setUserId(activityFrom.getActivityDTO().getRegisterUserId());
		// The relation code is the transition prefix followed directly by the id, with no dot; for
		// example, id 55 gives <prefix>55.
		transitionDTO.setRelationCode(WorkflowMessages.getString("ec.com.smx.label.prefijo.transiciones")
				.concat(transitionDTO.getId().getTransitionId().toString()));
		transitionDTO.setWorkItemActionTypeValueId(WorkItemActionType.CREATE_WORKITEM);
		transitionDTO.setValidateOwner(false);
		transitionDTO.setUrlViewController(WorkflowMessages.getString("ec.com.smx.workflow.urlViewController"));
		transitionDTO.setPriorityTypeValueId(activityTo.getPriority());
		transitionDTO.setFileRequired(requiredFile);
		// The instruction text is stored only when a file is required; a null flag counts as not
		// required.
		if (requiredFile!=null && requiredFile){
			transitionDTO.setFileRequiredText(requiredFileText);		
		}
		
		// Either kind of copy sets the same event list id, read from the message resources; a
		// non-numeric value throws NumberFormatException.
		if (activityTo.getParticipantsToCopy()!=null && !activityTo.getParticipantsToCopy().isEmpty()){
			transitionDTO.setEventListId(Long.parseLong(WorkflowMessages.getString("ec.com.kruger.workflow.eventListId.tareas.lectura.preconfiguradas")));
		}
		
		if (activityTo.getParticipantsToHiddenCopy()!=null && !activityTo.getParticipantsToHiddenCopy().isEmpty()){
			transitionDTO.setEventListId(Long.parseLong(WorkflowMessages.getString("ec.com.kruger.workflow.eventListId.tareas.lectura.preconfiguradas")));
		}
		
		// The transition is stored before its participant, view, file and tracing rows, all of
		// which carry its id.
		dataGestor.create(transitionDTO);
		
		// Participant rows, hierarchy links, time levels and views are written only when the
		// target has participants; a null or empty list skips all of them, including the logged
		// user's hierarchy link.
		if (activityTo.getParticipants() != null && !activityTo.getParticipants().isEmpty()) {
			// Creamos uno a uno los participantes propios de la transición.
			for (ParticipantDTO participante : activityTo.getParticipants()) {
				
				// Each participant's hierarchy is reached through its first group and that group's
				// first hierarchy level, the same path used throughout this class.
				ParticipantHierarchyDTO hierarchy=((ParticipantHierarchyLevelDTO)(((ParticipantGroupDTO)(participante.getGroupsParticipant().iterator().next())).getGroup().getParticipantsHierarchyLevelsFrom().iterator().next())).getParticipantHierarchy();
				
				// Response transitions get no task rows, so their participants receive only
				// hierarchy links.
				if (!name.equals(WorkflowMessages.getString("ec.com.smx.workflow.transition.response.name"))){
					
					TransitionParticipantHierarchyLevelDTO transitionParticipantHierarchyLevelDTO= new TransitionParticipantHierarchyLevelDTO();
					
					transitionParticipantHierarchyLevelDTO.getId().setCompanyId(transitionDTO.getId().getCompanyId());
					transitionParticipantHierarchyLevelDTO.getId().setParticipantHierarchyLevelId(((ParticipantHierarchyLevelDTO)(((ParticipantGroupDTO)(participante.getGroupsParticipant().iterator().next())).getGroup().getParticipantsHierarchyLevelsFrom().iterator().next())).getId().getParticipantHierarchyLevelId());
					transitionParticipantHierarchyLevelDTO.getId().setParticipantId(participante.getId().getParticipantId());
					transitionParticipantHierarchyLevelDTO.getId().setTransitionId(transitionDTO.getId().getTransitionId());
					transitionParticipantHierarchyLevelDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
					transitionParticipantHierarchyLevelDTO.setUserId(activityFrom.getActivityDTO().getRegisterUserId());
					// Marks this row as a task assignment, which sets it apart from the copy and
					// hidden-copy rows below that share the same key shape.
					transitionParticipantHierarchyLevelDTO.getId().setAssignmentType(WorkflowTransitionAssignmentType.TASK);
					
					dataGestor.create(transitionParticipantHierarchyLevelDTO); 

				}

				WorkflowLogger.LOG.debug("Creacion de ACTPARHIE");
				WorkflowLogger.LOG.debug("JerarquiaID: "+hierarchy.getId().getParticipantHierarchyId());
				WorkflowLogger.LOG.debug("ActividadID: "+activityTo.getActivityDTO().getId().getActivityId());
				WorkflowLogger.LOG.debug("ActividadID: "+activityTo.getActivityDTO().getName());
				 
				// Links the participant's hierarchy to the target activity, once per pair.
				createActivityParticipantHierarchyDTO(hierarchy,activityTo.getActivityDTO());
				
				// Construir y utilizar la información correcta del tiempo. y sus niveles
				// correctamente.						
				
				if (activityTo.getTimeInMillis() != null) {
					// With a time set, a time value is built through the administrator business
					// and attached to every level of the participant's hierarchy that has no row
					// for this activity yet; existing level rows keep their time value.
					TimeValueDTO timeValueTemplate=new TimeValueDTO();
					timeValueTemplate.getId().setCompanyId(activityTo.getActivityDTO().getId().getCompanyId());
					timeValueTemplate.setUserId(activityTo.getActivityDTO().getRegisterUserId());
					timeValueTemplate.setTimeInMillis(activityTo.getTimeInMillis());
					TimeValueDTO timeValueDTO=workflowAdministratorBusiness.buildAndCreateTimeValueWithDetails(timeValueTemplate);
					
					Set<ParticipantHierarchyLevelDTO> levels=hierarchy.getParticipantHierarchyLevels();
										
					
					for(ParticipantHierarchyLevelDTO participantHierarchyLevelDTO:levels){
						
						ActivityParticipantHierarchyLevelDTO activityParticipantHierarchyLevelDTO=new ActivityParticipantHierarchyLevelDTO();
						
						activityParticipantHierarchyLevelDTO.getId().setActivityCompanyId(activityTo.getActivityDTO().getId().getCompanyId());
						activityParticipantHierarchyLevelDTO.getId().setActivityId(activityTo.getActivityDTO().getId().getActivityId());
						activityParticipantHierarchyLevelDTO.getId().setParticipantHierarchyCompanyId(hierarchy.getId().getCompanyId());
						activityParticipantHierarchyLevelDTO.getId().setParticipantHierarchyId(hierarchy.getId().getParticipantHierarchyId());
						activityParticipantHierarchyLevelDTO.getId().setParticipantHierarchyLevelId(participantHierarchyLevelDTO.getId().getParticipantHierarchyLevelId());
						
						// Lookup by the full activity, hierarchy and level key.
						ActivityParticipantHierarchyLevelDTO result= (ActivityParticipantHierarchyLevelDTO)dataGestor.findUnique(activityParticipantHierarchyLevelDTO);
								
						if (result==null){
					
							activityParticipantHierarchyLevelDTO.setTimeValueId(timeValueDTO.getId().getTimeValueId());
							activityParticipantHierarchyLevelDTO.setUserId(activityTo.getActivityDTO().getUserId());
							
							dataGestor.create(activityParticipantHierarchyLevelDTO);
						
						}
						
					}
					
				} 
				
			}

			//Almacenamos la vista
			saveViewDestination( activityTo.getParticipantsView(),WorkflowTransitionAssignmentType.TASK, transitionDTO);
			
			//Relacionamos la actividad con la jerarquía del usuario logueado.
			ParticipantHierarchyDTO hierarchyDTOByStartActivity=flowVO.getLoggedParticipantDTO().getGroupsParticipant().iterator().next().getGroup().getParticipantsHierarchyLevelsFrom().iterator().next().getParticipantHierarchy();
			// The logged participant's hierarchy is linked as well, but only when the target has
			// participants.
			createActivityParticipantHierarchyDTO(hierarchyDTOByStartActivity,activityTo.getActivityDTO());
			
		}
		
		
		
		// Copy recipients get COPY rows, except on response transitions, but their hierarchies are
		// linked to the activity either way; the copy view is saved afterwards.
		if ( activityTo.getParticipantsToCopy()!=null && !activityTo.getParticipantsToCopy().isEmpty() ){
			
			for ( ParticipantDTO participante : activityTo.getParticipantsToCopy() ){
				
				ParticipantHierarchyDTO hierarchyToCopy=((ParticipantHierarchyLevelDTO)(((ParticipantGroupDTO)(participante.getGroupsParticipant().iterator().next())).getGroup().getParticipantsHierarchyLevelsFrom().iterator().next())).getParticipantHierarchy();
			
				TransitionParticipantHierarchyLevelDTO transitionParticipantHierarchyLevelDTO= new TransitionParticipantHierarchyLevelDTO();
				
				transitionParticipantHierarchyLevelDTO.getId().setCompanyId(transitionDTO.getId().getCompanyId());
				transitionParticipantHierarchyLevelDTO.getId().setParticipantHierarchyLevelId(((ParticipantHierarchyLevelDTO)(((ParticipantGroupDTO)(participante.getGroupsParticipant().iterator().next())).getGroup().getParticipantsHierarchyLevelsFrom().iterator().next())).getId().getParticipantHierarchyLevelId());
				transitionParticipantHierarchyLevelDTO.getId().setParticipantId(participante.getId().getParticipantId());
				transitionParticipantHierarchyLevelDTO.getId().setTransitionId(transitionDTO.getId().getTransitionId());
				transitionParticipantHierarchyLevelDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				transitionParticipantHierarchyLevelDTO.setUserId(activityFrom.getActivityDTO().getRegisterUserId());
				transitionParticipantHierarchyLevelDTO.getId().setAssignmentType(WorkflowTransitionAssignmentType.COPY);
				
				if ( !name.equals(WorkflowMessages.getString("ec.com.smx.workflow.transition.response.name")) ) {
					dataGestor.create(transitionParticipantHierarchyLevelDTO);
				}
			
				createActivityParticipantHierarchyDTO(hierarchyToCopy,activityTo.getActivityDTO());
			}
			
			//Almacenamos la vista
			saveViewDestination( activityTo.getParticipantsToCopyView(),WorkflowTransitionAssignmentType.COPY, transitionDTO);
		}
		
		
		
		// Hidden copies follow the same steps as copies, with HIDDEN_COPY as the assignment type.
		if ( activityTo.getParticipantsToHiddenCopy()!=null && !activityTo.getParticipantsToHiddenCopy().isEmpty() ) {
			
			WorkflowLogger.LOG.debug("Voy a crear clas copiasOcultas");
			
			for ( ParticipantDTO participante : activityTo.getParticipantsToHiddenCopy() ){
				ParticipantHierarchyDTO hierarchyToCopyToHidden=((ParticipantHierarchyLevelDTO)(((ParticipantGroupDTO)(participante.getGroupsParticipant().iterator().next())).getGroup().getParticipantsHierarchyLevelsFrom().iterator().next())).getParticipantHierarchy();
				
				TransitionParticipantHierarchyLevelDTO transitionParticipantHierarchyLevelCopyHiddenDTO= new TransitionParticipantHierarchyLevelDTO();
				transitionParticipantHierarchyLevelCopyHiddenDTO.getId().setCompanyId(transitionDTO.getId().getCompanyId());
				transitionParticipantHierarchyLevelCopyHiddenDTO.getId().setParticipantHierarchyLevelId(((ParticipantHierarchyLevelDTO)(((ParticipantGroupDTO)(participante.getGroupsParticipant().iterator().next())).getGroup().getParticipantsHierarchyLevelsFrom().iterator().next())).getId().getParticipantHierarchyLevelId());
				transitionParticipantHierarchyLevelCopyHiddenDTO.getId().setParticipantId(participante.getId().getParticipantId());
				transitionParticipantHierarchyLevelCopyHiddenDTO.getId().setTransitionId(transitionDTO.getId().getTransitionId());
				transitionParticipantHierarchyLevelCopyHiddenDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				transitionParticipantHierarchyLevelCopyHiddenDTO.setUserId(activityFrom.getActivityDTO().getRegisterUserId());
				transitionParticipantHierarchyLevelCopyHiddenDTO.getId().setAssignmentType(WorkflowTransitionAssignmentType.HIDDEN_COPY);
				
				if ( !name.equals(WorkflowMessages.getString("ec.com.smx.workflow.transition.response.name")) ) {
					dataGestor.create(transitionParticipantHierarchyLevelCopyHiddenDTO);
				}
				
				createActivityParticipantHierarchyDTO(hierarchyToCopyToHidden,activityTo.getActivityDTO());
				
			}
			//Almacenamos la vista
			saveViewDestination( activityTo.getParticipantsToHiddenCopyView(),WorkflowTransitionAssignmentType.HIDDEN_COPY, transitionDTO);
		} 
		
		
		
		// The target's tracing DTO receives a new id on every call, so each transition into that
		// activity, including its self-transitions, stores a separate tracing row linked through a
		// transition-tracing row.
		if ( activityTo.getTracingDTO() != null ) {
			TracingDTO tracingDTO = activityTo.getTracingDTO();
			tracingDTO.getId().setTracingId(
					sequenceGestor.getSequenceValue(WorkflowSequenceUtil.TRACING_SEQUENCE));
			tracingDTO.setStatus(FrameworkMessages.getString("framework.status.active"));
			// The tracing time is the target's time in milliseconds, which may be null.
			tracingDTO.setTime(activityTo.getTimeInMillis());

			dataGestor.create(tracingDTO);

			TransitionTracingDTO transitionTracingDTO = new TransitionTracingDTO();

			transitionTracingDTO.getId().setTransitionId(transitionDTO.getId().getTransitionId());
			transitionTracingDTO.getId().setCompanyId(transitionDTO.getId().getCompanyId());
			transitionTracingDTO.getId().setTracingId(tracingDTO.getId().getTracingId());
			transitionTracingDTO.setUserId(transitionDTO.getRegisterUserId());
			transitionTracingDTO.setStatus(FrameworkMessages.getString("framework.status.active"));

			dataGestor.create(transitionTracingDTO);
		}
		

		return transitionDTO;
	}
	
	/**
	 * 
	 * Almacena el destino y los destinatarios a donde partirá la tarea para visualizar los datos en pantalla
	 * @param participantsView Estructura de datos con la información de los destinatarios
	 * @param assignmentType Tipo de asignación a dar
	 * @param transitionDTO Transición creada previamente a la cual pertenecen los datos de la vista
	 */
	public void saveViewDestination(Map<String,Collection<Object>> participantsView,Long assignmentType, TransitionDTO transitionDTO){
		// Each map key names a kind of recipient: the group label key means its values are
		// GroupDTO objects, and any other key means ParticipantDTO; a value of another type throws
		// ClassCastException. One view row is stored per value.
		if (participantsView!=null && !participantsView.isEmpty()){
			for (Entry<String, Collection<Object>> participantsGroupsView : participantsView.entrySet()) {
				for ( Object groupParticipantView : participantsGroupsView.getValue()) {
					GroupDTO groupDTO=null;
					ParticipantDTO participantDTO=null;
					if(participantsGroupsView.getKey().equals(WorkflowMessages.getString("ec.com.kruger.workflow.etiqueta.grupo"))){
						groupDTO=(GroupDTO)groupParticipantView;
					}else{
						participantDTO = (ParticipantDTO)groupParticipantView;
					}
					
					// Only one of group id or participant id is set on each row.
					TransitionParticipantGroupForViewDTO transitionParticipantGroupForViewDTO=new TransitionParticipantGroupForViewDTO();
					transitionParticipantGroupForViewDTO.getId().setCompanyId(transitionDTO.getId().getCompanyId());
					if(groupDTO!=null){
						transitionParticipantGroupForViewDTO.setGroupId(groupDTO.getId().getGroupId());
					}
					if(participantDTO!=null){
						transitionParticipantGroupForViewDTO.setParticipantId(participantDTO.getId().getParticipantId());
					}
					transitionParticipantGroupForViewDTO.getId().setCompanyId(transitionDTO.getId().getCompanyId());
					// View row ids are drawn from the transition sequence, the same one used for
					// transition ids.
					transitionParticipantGroupForViewDTO.getId().setTransitionParticipantGroupId(sequenceGestor.getSequenceValue(WorkflowSequenceUtil.TRANSITION_SEQUENCE));
					transitionParticipantGroupForViewDTO.setTransitionId(transitionDTO.getId().getTransitionId());
					// The assignment type (task, copy or hidden copy) comes from the caller;
					// status and user are copied from the transition.
					transitionParticipantGroupForViewDTO.setAssignmentType(assignmentType);
					transitionParticipantGroupForViewDTO.setUserId(transitionDTO.getRegisterUserId());
					transitionParticipantGroupForViewDTO.setStatus(transitionDTO.getStatus());
					
					dataGestor.create(transitionParticipantGroupForViewDTO);
				}
			}
		}	
	}
	
	/**
	 * 
	 * Método encargado de crear los archivos de información de una transición.
	 *
	 * @param activity actividad que contiene las transiciones.
	 * @param transitionDTO transición sobre la cual se construirá.
	 */
	private void createTransitionFileInformation(ActivityVO activity, TransitionDTO transitionDTO) {
		// For each attached file, either reuses a stored file record or stores a new one with its
		// data parts, then links it to the transition; a null or empty list does nothing.
		if (activity != null && activity.getFilesInformation() != null && !activity.getFilesInformation().isEmpty()) {
			for (FileInformationVO fileVO : activity.getFilesInformation()) {
				Boolean createFileInformation = true;
				// Verificamos si la información del archivo ya existe. Dependiendo si se creó nuevo o anterior.
				FileInformationDto fileDTO=new FileInformationDto();
				// A base DTO with no id is a new file and is stored as given.
				if(fileVO.getBaseDTO()!=null && ((FileInformationDtoId)((FileInformationDto)fileVO.getBaseDTO()).getId()).getFileInformationId()==null){
					fileDTO = (FileInformationDto) fileVO.getBaseDTO();
				}else if (fileVO.getBaseDTO()!=null && ((FileInformationDtoId)((FileInformationDto)fileVO.getBaseDTO()).getId()).getFileInformationId()!=null){
					CatalogValueDto catalogValueDto = new CatalogValueDto();
					catalogValueDto.setCatalogType(new CatalogTypeDto());
					fileDTO.setClassFileCatalogDTO(catalogValueDto);
					fileDTO.setRegisterUserDto(new UserDto());
					fileDTO.setId(new FileInformationDtoId());
					Collection<DataFileDto> collection= new ArrayList<DataFileDto>();
					collection.add(new DataFileDto());
					fileDTO.setDataFileCol(collection);				
					fileDTO.setId((FileInformationDtoId)((FileInformationDto)fileVO.getBaseDTO()).getId());
					FileInformationDto fileFound = (FileInformationDto)this.dataGestor.findUnique(fileDTO);
					if (fileFound != null && (((FileInformationDtoId)fileFound.getId()).getFileInformationId()!=null)) {
						fileDTO=fileFound;
						createFileInformation=false;
					} 
				}
				
				// New records are stored first. Each of their data parts then gets the record's
				// user and its file-information id as they stand after the create, and is stored
				// too.
				if (createFileInformation) {
					dataGestor.create(fileDTO);
					if (fileDTO.getDataFileCol()!=null && !fileDTO.getDataFileCol().isEmpty()){
						for (DataFileDto dataFile : fileDTO.getDataFileCol()) {
							dataFile.setUserId(fileDTO.getUserId());
							((DataFileDtoId)dataFile.getId()).setFileInformationId(((FileInformationDtoId)fileDTO.getId()).getFileInformationId());
							dataGestor.create(dataFile);
						}
					}
				}

				// The link row takes its company from the base DTO and its file id from the stored
				// or reused record.
				TransitionFileInformationDTO transitionFileInformationDTO = new TransitionFileInformationDTO();
				transitionFileInformationDTO.getId().setCompanyId(((FileInformationDtoId) ((FileInformationDto)fileVO.getBaseDTO()).getId()).getCompanyId());
				transitionFileInformationDTO.getId().setFileInformationId(((FileInformationDtoId) fileDTO.getId()).getFileInformationId());
				transitionFileInformationDTO.getId().setTransitionId(transitionDTO.getId().getTransitionId());
				transitionFileInformationDTO.setUserId(transitionDTO.getUserId());

				dataGestor.create(transitionFileInformationDTO);
			}
		}
	}
	
	
	/**
	 * Crea una actividad tipo AND JOIN y posteriormente crea todas las transiciones hacia ella.
	 * @param flowDTO flujo actual.
	 * @param activitiesToSplit actividades entre el cual se procederá al split y su posterior join.
	 * @param splitReference actividad split de referencia
	 * @return colección de split creados sin el split de referencia.
	 */
	private Collection<ActivityVO>  createAndJoin(FlowDTO flowDTO,List<ActivityVO> activitiesToSplit, ActivityVO splitReference, Collection<ActivityVO> splitsCreated, Collection<ActivityVO> endActivities, Collection<ActivityVO> parentsActivities,String nameTransitionToAndJoin, FlowVO flowVO) throws WorkflowException{
		
		// The caller's list is not modified; a filtered copy is built below and returned.
		Collection<ActivityVO> newSplitsCreated=splitsCreated;
		
		// The join's lane comes from a hierarchy already linked to the split, namely the first row
		// found for the split's id and company. If no such row exists, next() fails.
		ActivityParticipantHierarchyDTO activityParticipantHierarchyTemplate =new ActivityParticipantHierarchyDTO();
		activityParticipantHierarchyTemplate.getId().setActivityId(splitReference.getActivityDTO().getId().getActivityId());
		activityParticipantHierarchyTemplate.getId().setActivityCompanyId(splitReference.getActivityDTO().getId().getCompanyId());
		activityParticipantHierarchyTemplate.setParticipantHierarchy(new ParticipantHierarchyDTO());
		
		Collection<ActivityParticipantHierarchyDTO> result=dataGestor.findObjects(activityParticipantHierarchyTemplate);
		
		ParticipantHierarchyDTO hierarchy=((ActivityParticipantHierarchyDTO)result.iterator().next()).getParticipantHierarchy();
		
		ActivityDTO andJoin= new ActivityDTO();
		
		// The join kind follows the first activity's tipoActividad: "0", null or any unknown value
		// gives a static AND join, "1" an OR join for preconfigured users, and "2" an AND join
		// with a participant validator. Every kind records the split id as relatedActivityId,
		// which is how callers find the join again.
		if (activitiesToSplit.iterator().next().getTipoActividad()!=null){
			
			if (activitiesToSplit.iterator().next().getTipoActividad().equals("0")){
				andJoin.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.static"));
				andJoin.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.static"));		
				andJoin.setRelatedActivityId(splitReference.getActivityDTO().getId().getActivityId());
				andJoin.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2);				
			}else if (activitiesToSplit.iterator().next().getTipoActividad().equals("1")){
				andJoin.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.or.join.forpreconfigured.user"));
				andJoin.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.or.join.forpreconfigured.user"));
				andJoin.setRelatedActivityId(splitReference.getActivityDTO().getId().getActivityId());
				andJoin.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_OR_JOIN_PRECONFIGURED_USERS);
			}else if (activitiesToSplit.iterator().next().getTipoActividad().equals("2")){
				andJoin.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.node.participant.validator"));
				andJoin.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.node.participant.validator"));
				andJoin.setRelatedActivityId(splitReference.getActivityDTO().getId().getActivityId());
				andJoin.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_AND_JOIN_PARTICIPANT_VALIDATOR);
			}else{
				andJoin.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.static"));
				andJoin.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.static"));		
				andJoin.setRelatedActivityId(splitReference.getActivityDTO().getId().getActivityId());
				andJoin.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2);
				
			}
			
		}else{
			andJoin.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.static"));
			andJoin.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.static"));		
			andJoin.setRelatedActivityId(splitReference.getActivityDTO().getId().getActivityId());
			andJoin.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2);
		}
		
		
		// Removes the closed split by id; for example, open splits [10, 20] with 20 being closed
		// leave [10].
		Collection<ActivityVO> splitsNew=new ArrayList<ActivityVO>();
		for(ActivityVO split:newSplitsCreated){
			if (!split.getActivityDTO().getId().getActivityId().equals(splitReference.getActivityDTO().getId().getActivityId())){
				splitsNew.add(split);	
			}
		}
		
		newSplitsCreated=splitsNew;
		
		ActivityVO andJoinVO= new ActivityVO();
		andJoinVO.setActivityDTO(andJoin);
		
		// The join takes the closed split's own reference when that split is still open; otherwise
		// the chain is followed to the nearest open ancestor. For example, closing split 20 whose
		// reference is 20 itself leaves the join with no reference, because
		// findValidSplitReferenceVO stops when a split references itself.
		ActivityVO newSplitReference=findSplitReferenceVO(newSplitsCreated, splitReference.getIdSplitReference());
		
		
		
		if (newSplitReference!=null){
			
			andJoinVO.setIdSplitReference(splitReference.getIdSplitReference());
			
		}else{
			newSplitReference =findValidSplitReferenceVO(newSplitsCreated, splitReference.getIdSplitReference());
			
			if (newSplitReference!=null){
				andJoinVO.setIdSplitReference(newSplitReference.getActivityDTO().getId().getActivityId());	
			}
		}
		// The join belongs to the split's participants and is stored at order 0.
		andJoinVO.setParticipants(splitReference.getParticipants());
		
		
		andJoin= createActivityDTO(flowDTO, andJoinVO, hierarchy, 0L);
		
		
		
		// When the caller passes an end list, the join is recorded there.
		if (endActivities!=null)
		{
			endActivities.add(andJoinVO);
		}
		
		// With no name given, transitions into the join use the send name.
		String transitionName=nameTransitionToAndJoin;
		if (nameTransitionToAndJoin==null){
			transitionName= WorkflowMessages.getString("ec.com.smx.workflow.transition.send.name");
		}
		
		
		// Every activity being joined gets a transition to the join and is marked as a parent,
		// unless the caller passes null for parentsActivities.
		for (ActivityVO activityVO:activitiesToSplit){
			
			WorkflowLogger.LOG.debug("El numero de actividades para el split es: "+activitiesToSplit.size());
			WorkflowLogger.LOG.debug("getActivityId: "+ activityVO.getActivityDTO().getId().getActivityId());
			WorkflowLogger.LOG.debug("getName: "+ activityVO.getActivityDTO().getName());
			
			this.createTransition(activityVO, andJoinVO, transitionName, transitionName, WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
			
			if (parentsActivities!=null)
			{
				parentsActivities.add(activityVO);
			}
		
		}
		
		return newSplitsCreated;
	}
	

	
	/**
	 * Crea una actividad tipo AND JOIN para cada uno de los SPLIT generados que aún tengan actividades sin cerrar.
	 * @param flowDTO flujo actual.
	 * @param activitiesToReview todas las actividades que posee el flujo indicado.
	 * @param parentsActivities colección de actividades que ya poseen hijos.
	 * @param endActivities actividades hijas, es decir, ya asignadas, el restante por lo tanto son no asignadas
	 * @param splitsCreated colección de split actualmente creados para el flujo actual 
	 * @return actividades finales que deben enlazarse con la actividad fin.
	 */
	private Collection<ActivityVO> createAllAndJoinsBasicFlow(FlowDTO flowDTO, Collection<ActivityVO> activitiesToReview, Collection<ActivityVO> parentsActivities, Collection<ActivityVO> endActivities,Collection<ActivityVO> splitsCreated, FlowVO flowVO) throws WorkflowException{
	
			
		// Groups leaf activities under the open split they belong to.
		Map<ActivityVO, List<ActivityVO>> splitActivities= new HashMap<ActivityVO, List<ActivityVO>>();
		
		//actividades por revisar serán las ingresadas inicialmente
		Collection<ActivityVO> newActivitiesToReview=activitiesToReview;
		
		
		// This is the same object as the caller's list, so additions here are visible to the
		// caller.
		Collection<ActivityVO> newEndActivities=endActivities;
		
		
		
		Collection<ActivityVO> newSplitsCreated = splitsCreated;
		
		//Creamos una relación de split con las actividades que únicamente las que se han creado hasta el momento.
		//Para luego crear las actividades que completaren el AND split.
		for (ActivityVO activityVO:newActivitiesToReview){
			
			// Only activities with no outgoing transition yet are examined. A leaf whose split
			// reference points to a split still open is grouped under it; a leaf with no
			// reference, or whose split is already closed, becomes an end activity.
			if (!parentsActivities.contains(activityVO)){
				
				if (activityVO.getIdSplitReference()!=null){
					ActivityVO splitReference=getSplitReferenceById(newSplitsCreated, activityVO.getIdSplitReference());
					if (splitReference!=null){
					
						if (splitActivities.get(splitReference)!=null){
							
							List<ActivityVO> activities=splitActivities.get(splitReference);
							activities.add(activityVO);
							splitActivities.put(splitReference, activities);
							
						}else{							
							List<ActivityVO> activities = new ArrayList<ActivityVO>();
							activities.add(activityVO);
							splitActivities.put(splitReference, activities);
							
						}
						
					}else{
						newEndActivities.add(activityVO);						
					}
					
				}else{
					newEndActivities.add(activityVO);	
				}
				
			}		
		}
		
		
		
		
		Iterator iteratorEndSplits = splitActivities.entrySet().iterator();
		
		while (iteratorEndSplits.hasNext()){
			Map.Entry split=(Map.Entry)iteratorEndSplits.next();
			List<ActivityVO> activitiesToSplit=(List<ActivityVO>)split.getValue();
			// A split with two or more pending leaves is closed with a static AND join; the type
			// is forced to "0" because createAndJoin reads the first activity's tipoActividad. For
			// example, leaves A and B under split 20 produce join J: A and B become parents and J
			// becomes an end activity.
			if (activitiesToSplit!=null && activitiesToSplit.size()>1){
				for(ActivityVO activityVO:activitiesToSplit){
					activityVO.setTipoActividad("0");
				}
				
				newSplitsCreated=createAndJoin(flowDTO, activitiesToSplit, (ActivityVO)split.getKey(), newSplitsCreated, newEndActivities,parentsActivities, null,flowVO);
				// The new join may then be moved from the end list into the group of its enclosing
				// split.
				newEndActivities = reviewRelationsOfAndJoinCreated(flowDTO,newEndActivities,newSplitsCreated, splitActivities, split, flowVO);

				
			}else{
				// A single leaf goes straight to the end list, and its split stays open.
				newEndActivities.add(activitiesToSplit.get(0));
			}
			
		}
		
		
		//Mientras existan splits sin cerrar se reinician las actividades a revisar y las finales.
		if ( ! newSplitsCreated.isEmpty() && ! newEndActivities.containsAll(newActivitiesToReview)){
			// Repeats the pass over the current end activities with a fresh end list while splits
			// remain open and the end list does not yet hold every examined activity. For example,
			// the first pass closes split 20 with join J whose reference is 10; the next pass
			// examines J and groups it with the other leaves of split 10.
			return createAllAndJoinsBasicFlow(flowDTO, newEndActivities, parentsActivities, new ArrayList<ActivityVO>(), newSplitsCreated, flowVO);
		}
			
		return newEndActivities;
		
		
	}
	
	/**
	 * Método encargado de revisar si el AND JOIN creado posee dependencia, es decir, si completa un proceso. 
	 * Si el AND JOIN completo un proceso lo quitamos de las actividades finales y lo retornamos a una actividad anterior de ser necesario.
	 * @param flowDTO flujo actual.
	 * @param endActivities actividades finales actuales del flujo.
	 * @param splitsCreated colección de split actualmente creados para el flujo actual 
	 * @param splitActivities colección de splits a revisar.
	 * @param split split a revisar contenido en una posición determinada del vector.
	 * @return actividades finales actualizadas.
	 */
	private Collection<ActivityVO> reviewRelationsOfAndJoinCreated(FlowDTO flowDTO, Collection<ActivityVO> endActivities, Collection<ActivityVO> splitsCreated,Map<ActivityVO, List<ActivityVO>> splitActivities, Entry split, FlowVO flowVO) throws WorkflowException{
		Collection<ActivityVO> newEndActivities = endActivities;
		// Finds the join just created through its relatedActivityId, i.e. the split it closed,
		// within the flow's company.
		ActivityDTO andJoinTemplate=new ActivityDTO();
		andJoinTemplate.setRelatedActivityId(((ActivityVO)split.getKey()).getActivityDTO().getId().getActivityId());
		
					
		andJoinTemplate.getId().setCompanyId(flowDTO.getId().getCompanyId());			
		ActivityDTO andJoinFound=(ActivityDTO)dataGestor.findUnique(andJoinTemplate);
		
		//Finalmente verificamos si el join generado se ha creado dentro de los finales.
		//En caso de ser así lo quitamos a fin de que no se mande información hacia la actividad final.
		if (newEndActivities!=null && !newEndActivities.isEmpty()){
			ActivityVO andJoinCreated=null;
			// Stops at the first end activity with the join's id.
			for (ActivityVO activityVO:newEndActivities){
				if (andJoinFound.getId().getActivityId().equals(activityVO.getActivityDTO().getId().getActivityId())){
					andJoinCreated=activityVO;
					break;
				}
			}
			
			if (andJoinCreated!=null){
				
				Iterator iteratorAndJoinsToCreate = splitActivities.entrySet().iterator();
				while(iteratorAndJoinsToCreate.hasNext()){
					
					Entry elementForReview=(Entry)iteratorAndJoinsToCreate.next();	
					
					ActivityVO currentSplit=(ActivityVO)elementForReview.getKey();
					
					// Looks for the map entry of the split that encloses the join, using the
					// join's idSplitReference.
					if (currentSplit.getActivityDTO().getId().getActivityId().equals(andJoinCreated.getIdSplitReference())){
						
						ActivityVO splitWaitClose=getSplitReferenceById(splitsCreated, currentSplit.getActivityDTO().getId().getActivityId());
						
						if (splitWaitClose!=null){
							List<ActivityVO> activities=splitActivities.get(splitWaitClose);
							// If that enclosing split already has two or more pending leaves, the
							// join is added to its group and removed from the end list; with fewer
							// leaves, the end list is returned unchanged.
							if (activities!=null && !activities.isEmpty() && activities.size()>1){
								activities.add(andJoinCreated);
								splitActivities.put(splitWaitClose, activities);				
								Collection<ActivityVO> auxEndActivities= new ArrayList<ActivityVO>();
								for (ActivityVO activityVO:newEndActivities){
									if (!activityVO.getActivityDTO().getId().getActivityId().equals(andJoinCreated.getActivityDTO().getId().getActivityId())){
										auxEndActivities.add(activityVO);
									}
								}
								newEndActivities=auxEndActivities;
							}
							
							return newEndActivities;
							
						}else{
							
							createTransition(andJoinCreated, splitWaitClose, WorkflowMessages
									.getString("ec.com.smx.workflow.transition.send.name"), WorkflowMessages
									.getString("ec.com.smx.workflow.transition.send.name"),
									WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
							
							Collection<ActivityVO> auxEndActivities= new ArrayList<ActivityVO>();
							for (ActivityVO activityVO:newEndActivities){
								if (!activityVO.getActivityDTO().getId().getActivityId().equals(andJoinCreated.getActivityDTO().getId().getActivityId())){
									auxEndActivities.add(activityVO);
								}
							}
							
							newEndActivities=auxEndActivities;
							
							return newEndActivities;
						}
						
						
					}
				}
				
			}
			
		}
		
		// Returned unchanged when the join is not in the end list or when no entry matches its
		// reference.
		return newEndActivities;
		
	}
	
	/**
	 * Método encargado de encontrar el split que corresponde con el splitId
	 * @param createdSplits splits actualmente creados.
	 * @param splitId referencia del split.
	 * @return el VO con el split buscado, null en caso de no encontrarlo.
	 * @throws WorkflowException excepción general si ocurre.
	 */
	public ActivityVO getSplitReferenceById (Collection<ActivityVO> createdSplits, Long splitId) throws WorkflowException{
		// Returns the first split with the given id, or null when the list is null or no entry
		// matches; unlike findSplitReferenceVO, it stops at the first match.
		ActivityVO splitFound=null;
		if (createdSplits!=null){
			Iterator splitIterator=createdSplits.iterator();
			while (splitIterator.hasNext()){
				ActivityVO activityVO=(ActivityVO)splitIterator.next();
				if (activityVO.getActivityDTO().getId().getActivityId().equals(splitId)){
					splitFound=activityVO;
					break;
				}
			}	
		}
		return splitFound;
	}
	
	
	/**
	 * Busca entre todos los split creados la referencia de split aún abierta, siguiendo la cadena de referencias.
	 * @param createdSplits splits actualmente abiertos.
	 * @param splitId referencia del split inicial.
	 * @return el VO del split válido, null en caso de no encontrarlo.
	 * @throws WorkflowException excepción general si ocurre.
	 */
	public ActivityVO findValidSplitReferenceVO (Collection<ActivityVO> createdSplits, Long splitId) throws WorkflowException{
		ActivityVO splitFound=null;
		// Searches totalSplitsCreated, which also keeps closed splits, for the split with id
		// splitId, then returns the split its reference points to if that one is still in
		// createdSplits; otherwise it repeats from that reference. For example, 30 references 20,
		// 20 references 10, and only 10 is open: the call with 30 finds 20 closed, recurses with
		// 20 and returns split 10.
		if (totalSplitsCreated!=null && !totalSplitsCreated.isEmpty()){
			for(int i=0;i<totalSplitsCreated.size(); i++){
				ActivityVO activityVO=(ActivityVO)CollectionUtils.get(totalSplitsCreated, i);
				if (activityVO.getActivityDTO().getId().getActivityId().equals(splitId)){
					
					splitFound=getSplitReferenceById( createdSplits, activityVO.getIdSplitReference());	
					
					// A split that references itself is a root, so recursion stops there and null
					// is returned. A null splitId never matches and also gives null.
					if (splitFound==null && !splitId.equals(activityVO.getIdSplitReference())){
						splitFound=findValidSplitReferenceVO(createdSplits,activityVO.getIdSplitReference());					
					}
					
					// Only the first split with this id is used.
					break;
					
				}
			}	
		}
		return splitFound;
	}
	
	/**
	 * Metodo encargado de crear un flujo en base a una notificación dada por el usuario.
	 * 
	 * El flujo se crea con la actividad de inicio, la actividad notificada (precedida de un
	 * split dinámico y seguida de un AND JOIN si tiene varios participantes), una actividad
	 * de respuesta y la actividad fin.
	 * @param flowVO contenedor general del flujo.
	 * @throws WorkflowException si ocurre algún error.
	 */
	@Override
	public void createNotification(FlowVO flowVO)
			throws WorkflowException {
		
		// Open splits for this build. Only the dynamic split is ever added, and it is not recorded
		// in totalSplitsCreated.
		Collection<ActivityVO> splitsCreated = new ArrayList<ActivityVO>();
		
		// Only the first activity is used; the list must not be empty, or get(0) throws
		// IndexOutOfBoundsException.
		ActivityVO activity=flowVO.getActivities().get(0);
		FlowDTO flowDTO = flowVO.getFlowDTO();
		flowDTO.getId().setFlowId(sequenceGestor.getSequenceValue(WorkflowSequenceUtil.FLOW_SEQUENCE));
		
		if (flowDTO.getName() == null || flowDTO.getName().isEmpty()) {
			flowDTO.setName(WorkflowMessages.getString("ec.com.smx.label.notificacion").concat(" ").concat(flowDTO.getId().getFlowId().toString()));
			flowDTO.setDescription(flowVO.getActivities().iterator().next().getActivityDTO().getName());
		}
		flowDTO.setRelationCode(WorkflowMessages.getString("ec.com.smx.label.prefijo.flujos").concat(".").concat(flowDTO.getId().getFlowId().toString()));
		flowDTO.setStatus(FlowStatus.ACTIVE.getStatusDescription());
		// Unlike createBasicFlow, the flow is typed NORMAL; the rest of the flow setup is the
		// same.
		flowDTO.setFlowTypeValueId(FlowTypes.NORMAL);
		flowDTO.setShortName(flowDTO.getName());
		flowDTO.setFlowTarget(" ");
		flowDTO.setFlowTypeValueId(FlowTypes.NORMAL);
		flowDTO.setSchedulerHostType(Integer.parseInt(WorkflowMessages.getString("ec.com.smx.workflow.type.host.scheduler")));
		flowDTO.setSchedulerHostValue(WorkflowMessages.getString("ec.com.smx.workflow.value.host.scheduler"));
		flowDTO.setProcessCodePluginTypeValueId(Long.valueOf(WorkflowMessages.getString("ec.com.smx.workflow.processCode.plugin.type.value.id")));
		flowDTO.setIsVisibleWl( Integer.parseInt( WorkflowMessages.getString( "ec.com.smx.workflow.estado.boleano.activo" ) ) );
		flowDTO.setFilterName(WorkflowMessages.getString("ec.com.kruger.workflow.flow.filterName.todos"));
		dataGestor.create(flowDTO);
	
		ParticipantHierarchyDTO hierarchyDTOByStartActivity=flowVO.getLoggedParticipantDTO().getGroupsParticipant().iterator().next().getGroup().getParticipantsHierarchyLevelsFrom().iterator().next().getParticipantHierarchy();
		
		// A single-entry list with the logged participant, shared as the participants of the
		// response activity, the end node and later the dynamic split.
		List<ParticipantDTO> participantLogged=new ArrayList<ParticipantDTO>(); 
		participantLogged.add(flowVO.getLoggedParticipantDTO());
				
		ActivityDTO startActivityDTO= new ActivityDTO();
		startActivityDTO.setName(WorkflowMessages.getString("ec.com.smx.workflow.transition.name.inicio"));
		startActivityDTO.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.transition.name.inicio"));
		startActivityDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_START_EVENT);
		
		ActivityVO startActivityVO=new ActivityVO();
		startActivityVO.setActivityDTO(startActivityDTO);
		
		// The start node sits at order 0 in the logged participant's hierarchy.
		startActivityDTO = createActivityDTO(flowDTO, startActivityVO ,hierarchyDTOByStartActivity, 0L);
		
		ActivityVO dinamicSplitVO=null;
		ActivityVO andJoinCreated=null;
		
		// Several participants: a dynamic split after the start node feeds the notified activity,
		// and a join collects the answers; with one participant, the start node links straight to
		// the activity.
		if (activity.getParticipants()!=null && activity.getParticipants().size()>1){
			
			
			
			activity.getDependentOfDTO();
						
			ActivityDTO dinamicSplitDTO=new ActivityDTO();
			dinamicSplitDTO.setName(WorkflowMessages.getString("ec.com.smx.workflow.activity.split.dinamico"));
			dinamicSplitDTO.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.activity.split.dinamico"));
			Integer posicionSplit=activity.getPosicionColeccion()+1;
			dinamicSplitDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_SPLIT);
	
			dinamicSplitVO=new ActivityVO();
			dinamicSplitVO.setActivityDTO(dinamicSplitDTO);
			
			if (activity.getDependentOf()!=null && !activity.getDependentOf().isEmpty()){
				
				ActivityVO previousActivity=null;
				String[] dependents=activity.getDependentOf().split(",");
				if (dependents!=null && dependents.length>0){
					// The split is owned by the first predecessor's participants, or by the logged
					// participant when the activity names none; unlike in createBasicFlow, its
					// lane always comes from the logged participant's hierarchy.
					previousActivity=(ActivityVO)flowVO.getActivities().get(Integer.parseInt(dependents[0]));
					dinamicSplitVO.setParticipants(previousActivity.getParticipants());
				}
			
			}else{
				
				List<ParticipantDTO> participantsStartActivity=new ArrayList<ParticipantDTO>();
				participantsStartActivity.add(flowVO.getLoggedParticipantDTO());
				
				dinamicSplitVO.setParticipants(participantsStartActivity);
				
			}
						
			dinamicSplitDTO=createActivityDTO(flowDTO, dinamicSplitVO ,hierarchyDTOByStartActivity, Long.parseLong(posicionSplit.toString()));
			splitsCreated.add(dinamicSplitVO);						
			// The split is not a task, so this transition leaves its participants untouched.
			createTransition(startActivityVO, dinamicSplitVO, WorkflowMessages
					.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowMessages
					.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT,flowVO);
			
			// The split references itself, which marks it as a root, so the join that closes it
			// gets no split reference.
			dinamicSplitVO.setIdSplitReference(dinamicSplitVO.getActivityDTO().getId().getActivityId());
			
			// The activity becomes a dynamic task whose only source is the split.
			activity.getActivityDTO().setActivityTypeValueId(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY);
			activity.setDependentOf(null);
			activity.setDependentOfDTO(dinamicSplitVO);
			
			activity.getActivityDTO().setActivityTypeValueId(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY);
			

		}
		
		
		// Read before the activity's transitions are drawn, because createTransition can clear the
		// participants of a task target.
		ParticipantHierarchyDTO hierarchy=((ParticipantHierarchyLevelDTO)(((ParticipantGroupDTO)(((ParticipantDTO)((ArrayList)activity.getParticipants()).get(0)).getGroupsParticipant().iterator().next())).getGroup().getParticipantsHierarchyLevelsFrom().iterator().next())).getParticipantHierarchy();
		
		Integer posicion= activity.getPosicionColeccion();
		
		// The notified activity keeps its collection position as its order.
		ActivityDTO activityDTO=createActivityDTO(flowDTO, activity ,hierarchy, Long.parseLong(posicion.toString()));
		activity.setActivityDTO(activityDTO);
		
		//Generamos la transición hacia la actividad notificada
		if(dinamicSplitVO!=null){
			
			// The transition comes from the split with the send name, or from the start node with
			// the start name.
			createTransition(dinamicSplitVO, activity, WorkflowMessages
					.getString("ec.com.smx.workflow.transition.send.name"), WorkflowMessages
					.getString("ec.com.smx.workflow.transition.send.name"),
					WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
			
		}else{
		
			createTransition(startActivityVO, activity, WorkflowMessages
					.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowMessages
					.getString("ec.com.smx.workflow.transition.name.inicio"), WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT,flowVO);
		}
		
		
		if(dinamicSplitVO!=null){
			
			List<ActivityVO> activitiesToSplit = new ArrayList<ActivityVO>();
			activitiesToSplit.add(activity);
			
			// No end or parent lists are tracked here, so null is passed for both; transitions
			// into the join use the end name.
			createAndJoin(flowDTO, activitiesToSplit, dinamicSplitVO, splitsCreated, null,null,WorkflowMessages.getString("ec.com.smx.workflow.transition.name.fin"), flowVO);
			
			ActivityDTO andJoinTemplate=new ActivityDTO();
			andJoinTemplate.setRelatedActivityId(dinamicSplitVO.getActivityDTO().getId().getActivityId());
			andJoinTemplate.getId().setCompanyId(dinamicSplitVO.getActivityDTO().getId().getCompanyId());			
			andJoinCreated=new ActivityVO();
			// Recovered through the split id stored as relatedActivityId.
			andJoinCreated.setActivityDTO((ActivityDTO)dataGestor.findUnique(andJoinTemplate));
			andJoinCreated.setParticipants(activity.getParticipants());
			
			// The join's user id is set to its registering user in memory; rows written for
			// transitions into the join copy their user from this DTO.
			andJoinCreated.getActivityDTO().setUserId(andJoinCreated.getActivityDTO().getRegisterUserId());
			activity.setNewActivityToDepend(andJoinCreated);
		}
		
		// The response activity has no type, so createActivityDTO makes it a plain task; it shares
		// the notified activity's hierarchy and order.
		ActivityDTO activityToResponseDTO= new ActivityDTO();
		activityToResponseDTO.setName(WorkflowMessages.getString("ec.com.kruger.workflow.response.activity.name"));
		activityToResponseDTO.setDescription(WorkflowMessages.getString("ec.com.kruger.workflow.response.activity.name"));	
				
		ActivityVO activityToResponseVO=new ActivityVO();
		activityToResponseVO.setActivityDTO(activityToResponseDTO);
		
		activityToResponseDTO = createActivityDTO(flowDTO, activityToResponseVO ,hierarchy, Long.parseLong(posicion.toString()));
		
		activityToResponseVO.setParticipants(participantLogged);
		
		if(dinamicSplitVO!=null){
			
			//El split dinámico pasa a tener como participante al usuario logueado.
			dinamicSplitVO.setParticipants(participantLogged);
			
			
			// The response-all name differs from the response name, so createSimpleTransition
			// writes task rows for the split's participants, which are now the logged participant.
			createTransition( activityToResponseVO, dinamicSplitVO, WorkflowMessages
					.getString("ec.com.smx.workflow.transition.response.all.name"), WorkflowMessages
					.getString("ec.com.smx.workflow.transition.response.all.name"),
					WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
			
			// The response name skips task rows, so the response activity's participants receive
			// only hierarchy links.
			createTransition(activity, activityToResponseVO, WorkflowMessages
					.getString("ec.com.smx.workflow.transition.response.name"), WorkflowMessages
					.getString("ec.com.smx.workflow.transition.response.name"),
					WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
			
			// Participants are cleared before the response-to-activity transition, so that
			// transition writes no participant rows or views.
			activity.setParticipants(null);
			
			createTransition( activityToResponseVO, activity, WorkflowMessages
					.getString("ec.com.smx.workflow.transition.response.name"), WorkflowMessages
					.getString("ec.com.smx.workflow.transition.response.name"),
					WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
						
		}else{
			
			createTransition(activity, activityToResponseVO, WorkflowMessages
					.getString("ec.com.smx.workflow.transition.response.name"), WorkflowMessages
					.getString("ec.com.smx.workflow.transition.response.name"),
					WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
	
		}
		
		ActivityDTO endActivityDTO= new ActivityDTO();
		endActivityDTO.setName(WorkflowMessages.getString("ec.com.smx.workflow.transition.name.fin"));
		endActivityDTO.setDescription(WorkflowMessages.getString("ec.com.smx.workflow.transition.name.fin"));
		endActivityDTO.setActivityTypeValueId(WorkflowActivityType.WORKFLOW_END_EVENT);
		
		ActivityVO endActivityVO=new ActivityVO();
		endActivityVO.setActivityDTO(endActivityDTO);
		
		
		// The end node is ordered after all activities and uses the logged participant's
		// hierarchy; its participants are set after creation, only for the transitions that target
		// it.
		endActivityDTO = createActivityDTO( flowDTO, endActivityVO ,hierarchyDTOByStartActivity, (long)flowVO.getActivities().size());
		
		endActivityVO.setParticipants(participantLogged);

		if(dinamicSplitVO!=null){
					
				// With a split, the join leads to the end node and the response activity feeds the
				// join. If the join is an OR join for preconfigured users, drawing it to the end
				// node first converts it to a static AND join.
				createTransition(andJoinCreated, endActivityVO, WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.fin"), WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.fin"),
						WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
				
				createTransition(activityToResponseVO, andJoinCreated, WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.fin"), WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.fin"),
						WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
			
		}else{
			
				// Without a split, both the response activity and the notified activity lead to
				// the end node.
				createTransition(activityToResponseVO, endActivityVO, WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.fin"), WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.fin"),
						WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
				
				createTransition(activity, endActivityVO, WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.fin"), WorkflowMessages
						.getString("ec.com.smx.workflow.transition.name.fin"),
						WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT, flowVO);
		}
		
		
		
	}
	
	
	/**
	 * Creates a flow with the scheduler host type, active status, plugin type and a new sequence
	 * id, or updates it as given. The flag is unboxed, so a null value throws
	 * NullPointerException. Other fields, such as the relation code and name, are stored as the
	 * caller set them.
	 */
	@Override
	public void createUpdateFlow(FlowDTO flowDTO, Boolean create)  throws WorkflowException{
		
		if(create){
			
			flowDTO.setSchedulerHostType(Integer.parseInt(WorkflowMessages.getString("ec.com.smx.workflow.type.host.scheduler")));
			flowDTO.setStatus(FlowStatus.ACTIVE.getStatusDescription());
			flowDTO.setProcessCodePluginTypeValueId(Long.valueOf(WorkflowMessages.getString("ec.com.smx.workflow.processCode.plugin.type.value.id")));
			flowDTO.getId().setFlowId(sequenceGestor.getSequenceValue(WorkflowSequenceUtil.FLOW_SEQUENCE));
			dataGestor.create(flowDTO);
		}else{
			dataGestor.update(flowDTO);
		}
		
		
	}
	
	
	
}
