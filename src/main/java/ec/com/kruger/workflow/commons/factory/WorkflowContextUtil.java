/*
 * Gathers names shared across the workflow module. Paths to context configuration are read from
 * several message bundles. Fixed string identifiers cover services, business components, flow node
 * types, participant assignments, reassignment events, notification events, inner tasks,
 * parameters and participant rules. The class holds only static fields and looks nothing up
 * itself, so each name means only what the code or configuration matching the same string makes of
 * it.
 */
package ec.com.kruger.workflow.commons.factory;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.mensajeria.commons.resources.MensajeriaMessages;
import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;

public class WorkflowContextUtil {

    /**
     * These PATH fields call a bundle, so they are not compile-time constants. They are read once,
     * in declaration order, the first time the class is initialized. An exception from any one of
     * these lookups fails initialization of the whole class.
     */
    public static final String PATH_XML_WORKFLOW_CONTEXT = WorkflowMessages.getString("ec.com.kruger.workflow.commons.contextpath.spring");
    public static final String PATH_DATASOURCE = WorkflowMessages.getString("ec.com.kruger.workflow.commons.contextpath.springDataSource");
    public static final String PATH_XML_FRAMEWORK_SECURITY = FrameworkMessages.getString("ec.com.smx.framework.persistence.security.contextpath");
    public static final String PATH_XML_MENSAJERIA = MensajeriaMessages.getString("ec.com.smx.mensajeria.commons.contextpath");

    public static final String PATH_XML_TAREASPROGRAMADAS = MessagesAplicacionSTP.getString("ec.com.smx.stp.commons.contextpath.spring");

    /**
     * From here on, plain string literals are compile-time constants, so the compiler copies their
     * values into each class that uses them. After changing a value, recompile those callers.
     * Reading one of these constants does not trigger the bundle lookups above.
     */
    public static final String WORKFLOW_MESSAGE_SERVICE_TRANS = "workflowMessageServiceTrans";
    public static final String WORKFLOW_SCHEDULER_SERVICE_TRANS = "workflowSchedulerServiceTrans";
    public static final String WORKFLOW_INTEGRATION_SERVICE_TRANS = "workflowIntegrationServiceTrans";
    public static final String WORKLIST_EXTERNAL_METHOD_SERVICE= "workflowExternalMethodService";

    public static final String WORKFLOW_PROCESS_CONTEXT = "workflowProcessContext";

    public static final String WORKFLOW_ADMINISTRATOR_BUSINESS = "workflowAdministratorBusiness";
    public static final String WORKFLOW_ENGINE_BUSINESS = "workflowEngineBusiness";
    public static final String WORKFLOW_PARTICIPANT_BUSINESS = "workflowParticipantBusiness";
    /**
     * The value is worklistBusiness, not a form of the constant's name, and only the value is seen
     * at runtime.
     */
    public static final String WORKLIST_ENGINE_BUSINESS = "worklistBusiness";

    public static final String WORKFLOW_ADMINISTRATOR_TRANS = "workflowAdministratorTrans";
    public static final String WORKLIST_SERVICE = "worklistTrans";
    public static final String WORKLISTV2_SERVICE = "worklistV2Trans";
    public static final String WORKITEM_SERVICE = "workItemTrans";
    public static final String WORKFLOW_ENGINE_SERVICE = "workflowEngineTrans";
    public static final String WORKFLOW_COMMENT_SERVICE = "workflowCommentServiceTrans";

    public static final String WORKFLOW_TRACING_SERVICE = "workflowTracingServiceTrans";

    public static final String WORKFLOW_PARTICIPANT_SERVICE = "workflowParticipantServiceTrans";
    public static final String WORKFLOW_DATA_KEY = "workflowDataKey";
    /**
     * Only the string value exists at runtime. Renaming a constant therefore changes nothing for
     * matching, while editing its value changes which entry a lookup finds.
     */
    public static final String WORKFLOW_NODE_START = "workflowStartNode";
    public static final String WORKFLOW_NODE_END = "workflowEndNode";
    public static final String WORKFLOW_NODE_MAIL_SEND = "workflowSendMailNode";
    public static final String WORKFLOW_NODE_MAIL_RESPONSE = "workflowResponseMailNode";
    public static final String WORKFLOW_NODE_ACTIVITY = "workflowActivityNode";
    public static final String WORKFLOW_NODE_OR_SPLIT = "workflowOrSplitNode";
    public static final String WORKFLOW_NODE_SPLIT = "workflowSplitNode";
    public static final String WORKFLOW_NODE_DYNAMIC_ACTIVITY = "workflowDynamicActivityNode";
    public static final String WORKFLOW_NODE_AND_JOIN = "workflowAndJoinNode";
    public static final String WORKFLOW_NODE_START_WH = "workflowStartWHNode";
    public static final String WORKFLOW_NODE_DYNAMIC_DECISION = "workflowDynamicDecisionNode";

    public static final String WORKFLOW_NODE_AUTOMATIC_DECISION = "workflowAutomaticDecisionNode";
    public static final String WORKFLOW_NODE_OR_JOIN = "workflowOrJoinNode";
    /**
     * The value is workflowAndJoinForNestedSplit, which keeps it distinct from
     * WORKFLOW_NODE_AND_JOIN despite the similar constant name.
     */
    public static final String WORKFLOW_NODE_AND_JOIN2 = "workflowAndJoinForNestedSplit";
    public static final String WORKFLOW_NODE_WAITING_CLOSING = "workflowWaitingClosingNode";
    public static final String WORKFLOW_NODE_OR_JOIN_FOR_PRECONFIGURED_USERS = "workflowOrJoinForPreConfiguredUsersNode";
    public static final String WORKFLOW_NODE_AND_JOIN_PARTICIPANT_VALIDATOR = "workflowAndJoinParticipantValidator";


    /**
     * Participant assignment identifiers. Each value here, including that of
     * WORKFLOW_WITHOUT_HIERARCHY, ends in Assignment.
     */
    public static final String WORKFLOW_INITIATOR_ASSIGNMENT = "workflowInitiatorAssignment";
    public static final String WORKFLOW_SUBJECT_ASSIGNMENT = "workflowSubjectAssignment";
    public static final String WORKFLOW_HIERARCHY_ASSIGNMENT = "workflowHierarchyAssignment";
    public static final String WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT = "workflowChoiceParticipantAssignment";
    public static final String WORKFLOW_RESPONSE_ASSIGNMENT = "workflowResponseAssignment";
    public static final String WORKFLOW_SUBMIT_ASSIGNMENT = "workflowSubmitAssignment";
    public static final String WORKFLOW_WITHOUT_HIERARCHY = "workflowWithoutHierarchyAssignment";	
    public static final String WORKFLOW_WORKLOAD_ASSIGNMENT = "workflowWorkloadAssignment";
    public static final String WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT = "workflowEventReassignmentExpiredAlert"; 
    public static final String WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT_ALL = "workflowEventReassignmentExpiredAlertAll";
    /**
     * The value reads workflowEventReassignmentExpiredAlertDynamic, so anything matching on the
     * string must use that literal rather than one derived from the constant's name.
     */
    public static final String WORKFLOW_EVENT_REASSIGNMENT_DYNAMIC_ALERT = "workflowEventReassignmentExpiredAlertDynamic";
    public static final String WORKFLOW_EVENT_REASSIGNMENT_AUTOMATIC_EXECUTION = "workflowEventReassignmentAutomaticExecution";
    public static final String WORKFLOW_EVENT_REASSIGNMENT_SIMPLE_AUTOMATIC_FINALIZATION = "workflowEventReassignmentSimpleAutomaticFinalization";
    public static final String WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT_MAIL = "workflowEventReassignmentExpiredAlertMail";  

    public static final String WORKFLOW_EMAIL_EVENT = "workflowEmailEvent";  
    public static final String WORKFLOW_EVENT_READ = "workflowEventEmailRead";    
    public static final String WORKFLOW_EVENT_DEVICE_NOTIFICATION = "workflowDeviceNotificationEvent";    
    /**
     * The literal workflowEventCopyReadHideenEvent, spelled exactly as written, is what any match
     * must equal.
     */
    public static final String WORKFLOW_EVENT_READ_HIDDEN_PRECONFIGURATED = "workflowEventCopyReadHideenEvent";    
    public static final String WORKFLOW_EVENT_SUMMARY_REDIRECT_PARTICIPANTS = "workflowPreviousRedirectSummaryEvent"; 
    public static final String WORKFLOW_COPY_READ_INNER_TASK = "workflowCopyReadTask";    
    public static final String WORKFLOW_COPY_HIDDEN_READ_INNER_TASK = "workflowCopyHiddenReadTask";
    public static final String WORKFLOW_START_FLOW_TASK = "workflowStartFlowTask";

    public static final String WORKFLOW_COPY_NORMAL_INNER_TASK = "workflowCopyNormalTask";
    /**
     * These two values and the rule identifiers below are used only as strings, so the same
     * exact-match rule applies to them.
     */
    public static final String WORKFLOW_PARAM_TRANSITION = "workflowTransitionParam"; 
    public static final String WORKFLOW_PARAM_CLASSIMPL = "workflowClassImplParam"; 

    public static final String WORKFLOW_RULE_PART_DATAKEY = "workflowParticipantRule"; 
    public static final String WORKFLOW_RULE_PART_HIERARCHY = "workflowParticipantHierarchyRule"; 
    public static final String WORKFLOW_ALERT_EVENT = "workflowAlertEvent"; 
    public static final String WORKFLOW_SUMMARYREGISTER_EVENT = "workflowSummaryRegisterEvent"; 

    /**
     * Fully qualified because the framework.resources FrameworkMessages is already imported under
     * the same simple name, and this field needs the frameworkv2 class. Like the PATH fields, it
     * is not a compile-time constant, and it is read last during class initialization.
     */
    public static final String PATH_XML_FRAMEWORK_MENU = ec.com.smx.frameworkv2.resources.FrameworkMessages.getString("ec.com.smx.frameworkv2.spring.config.menu");


}
