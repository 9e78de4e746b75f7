/*
 * Holds comment-related labels loaded by key from WorkflowMessages, plus two enums that map short
 * stored codes to typed values. Each enum's transform turns a stored string back into a constant,
 * and getValue gives the string to store, so the two must stay in step.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * No instances can be made because the only constructor is private; the class only holds static
 * members.
 */
public final class WorkflowComments implements Serializable {

    public static final String CASES_LABEL = WorkflowMessages.getString("ec.com.smx.workflow.labelcasos");

    public static final String AUTHOR_LABEL = WorkflowMessages.getString("ec.com.smx.workflow.autorcomentario");

    public static final String TITLE_LABEL = WorkflowMessages.getString("ec.com.smx.workflow.codigoTituloComen");

    public static final String COMMENT_LABEL = WorkflowMessages.getString("ec.com.smx.workflow.codigoComentario");

    public static final String PARTICIPANTS_TYPE = WorkflowMessages.getString("ec.com.smx.workflow.participantsType");

    /**
     * Unlike the loaded labels, this is a literal, so the compiler copies it into calling classes;
     * changing it means recompiling those classes.
     */
    public static final String READ_ACTION = "Leido";

    public static final String COMMENT_TRANSITION_RELATION_CODE = WorkflowMessages
	    .getString("ec.com.smx.workflow.comment.relationCode");

    public enum WorkflowCommentsType {

	NEW("N"), READ("R");

	private final String value;

	WorkflowCommentsType(String value) {
	    this.value = value;
	}

	public String getValue() {
	    return value;
	}

	/**
	 * Returns null for null or empty input and for any code other than the two listed. Matching is
	 * exact and case-sensitive, so "N" gives NEW while "n" gives null.
	 */
	public static WorkflowCommentsType transform(String value) {

	    if (StringUtils.isNotEmpty(value)) {
		if (NEW.getValue().compareTo(value) == 0) {
		    return NEW;
		}

		if (READ.getValue().compareTo(value) == 0) {
		    return READ;
		}
	    }
	    return null;
	}

    }

    public enum WorkflowParticipantsCommentsType {

	ALL("all"),
	
	GROUP("group");

	private final String value;

	WorkflowParticipantsCommentsType(String value) {

	    this.value = value;
	}

	public String getValue() {

	    return value;
	}

	/**
	 * Follows the same rules as the comment-type mapping: "group" gives GROUP, while "Group", ""
	 * or null give null.
	 */
	public static WorkflowParticipantsCommentsType transform(String value) {

	    if (StringUtils.isNotEmpty(value)) {
		if (ALL.getValue().compareTo(value) == 0) {
		    return ALL;
		}

		if (GROUP.getValue().compareTo(value) == 0) {
		    return GROUP;
		}
	    }
	    return null;
	}

    }

    private WorkflowComments() {
    }

}
