/*
 * Holds a work item's relation codes in a map keyed by RelationCodeType, with each raw string
 * wrapped in a RelationCodeRelatedDTO, and derives its message text from the UNIQUE_ENTITY_CODE
 * entry. Codes arrive either all at once through setRelationCodeValues, which replaces the map, or
 * one at a time through setRelationCode, which adds to it. Readers go through getRelationCode,
 * which returns null while the map is absent or empty. The message is cached in dataKeyMessage, so
 * the order of calls matters between the setters and the two message getters.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode.ErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO.RelationCodeType;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>Description:</b>
 * <i>This class define the logic to compose the messages describing the work item. </i>.
 *
 */
public class DataKeyDTO implements Serializable {

    private String                                        dataKeyMessage;
    private Timestamp                                     creationDate;
    private Map<RelationCodeType, RelationCodeRelatedDTO> relationCodes;
    private List<String>                                  text;

    /**
     * The old map is dropped before the loop. When a null value causes the throw, the map keeps
     * only the entries met before it in key order, and a null argument fails on size().
     */
    public void setRelationCodeValues(Map<RelationCodeType, String> relationCodeValues) throws WorkflowException {

        this.relationCodes = new HashMap<RelationCodeType, RelationCodeRelatedDTO>(relationCodeValues.size());
        WorkflowLogger.LOG.info("KEY SET ======> {}", relationCodeValues.keySet());
        WorkflowLogger.LOG.info("relationCodeValues ======> {}", relationCodeValues);

        for (RelationCodeType currentRelationCodeType : relationCodeValues.keySet()) {
            WorkflowLogger.LOG.info("Valor keyset {}",currentRelationCodeType);
            if (null != relationCodeValues.get(currentRelationCodeType)) {
                this.relationCodes.put(currentRelationCodeType, new RelationCodeRelatedDTO(relationCodeValues.get(currentRelationCodeType)));
            } else {
                throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "El valor del relationCode es nulo");
            }
        }
    }

    public boolean hasRelationCodes() {
        return null != this.relationCodes && !relationCodes.isEmpty();
    }

    public String[] getRelationCodeArrayValues(RelationCodeType relationCodeType) throws WorkflowException {

        RelationCodeRelatedDTO currentRelationCode = getRelationCode(relationCodeType);
        if (currentRelationCode != null && currentRelationCode.getRelationCodeValue() != null) {
            return currentRelationCode.getRelationCodeValue().getArrayValues();
        }
        // Returns an empty array, not null, when the type is absent or its wrapper has no value.
        return new String[0];
    }

    public Collection<String> getRelationCodeCollectionValues(RelationCodeType relationCodeType) throws WorkflowException {

        String[] relationCodeArrayValues = null;
        relationCodeArrayValues = getRelationCodeArrayValues(relationCodeType);
        // An absent type still reaches this point with an empty array, so the result is then an
        // empty list. Arrays.asList gives a fixed-size view backed by the array.
        if (relationCodeArrayValues != null) {
            return Arrays.asList(relationCodeArrayValues);
        }
        return null;
    }

    public RelationCodeRelatedDTO getRelationCode(RelationCodeType relationCodeType) throws WorkflowException {
    	 if(hasRelationCodes()) {
    		 return relationCodes.get(relationCodeType);
    	 }
    	 return null;
    }

    public void setRelationCode(RelationCodeType relationCodeType, String value) throws WorkflowException {
        
        // Locks on this instance only around the lazy map creation and the put; a value for a type
        // already present replaces the old wrapper.
        synchronized (this) {
            if (this.relationCodes == null) {
                this.relationCodes = new HashMap<RelationCodeType, RelationCodeRelatedDTO>();
            }
            this.relationCodes.put(relationCodeType, new RelationCodeRelatedDTO(value));
        }
    }

    /**
     * Computed once and cached; an empty string is cached when no unique entity code exists.
     */
    public String getDataKeyMessage() {

        // Once any message is cached, neither branch runs again, so relation codes added later do
        // not change it until setDataKeyMessage resets it to null. With a UNIQUE_ENTITY_CODE
        // present, the cached message is that code's value; without it, "" is cached.
        if (null == this.dataKeyMessage && (!hasRelationCodes() || null == relationCodes.get(RelationCodeType.UNIQUE_ENTITY_CODE))) {
            this.dataKeyMessage = "";
        } else if (null == this.dataKeyMessage && null != this.relationCodes) {
            // UNIQUE_ENTITY_CODE is present here, checked by the branch above.
            this.dataKeyMessage = relationCodes.get(RelationCodeType.UNIQUE_ENTITY_CODE).getRelationCodeValue().getValue();
        }
        return this.dataKeyMessage;
    }
    
    /**
     * The unique entity code followed by the stored message; the stored message is left as it is.
     */
    public String getDataKeyMessageWithUniqueEntityCode() {

        RelationCodeRelatedDTO uniqueEntityRelationCode = null;

        // Stores "" in place of a null message, so a later getDataKeyMessage returns "" instead of
        // reading the unique entity code.
        if (null == this.dataKeyMessage) {
            this.dataKeyMessage = "";
        }
        if (hasRelationCodes()) {
            uniqueEntityRelationCode = this.relationCodes.get(RelationCodeType.UNIQUE_ENTITY_CODE);
            if (null != uniqueEntityRelationCode) {
                // Plain concatenation with no separator: a code value ABC and a message "; Name:
                // X" give "ABC; Name: X".
                return uniqueEntityRelationCode.getRelationCodeValue().getValue() + this.dataKeyMessage;
            }
        }
        return this.dataKeyMessage;
    }

    public void setDataKeyMessage(String dataKeyMessage) {
        this.dataKeyMessage = dataKeyMessage;
    }

    public Timestamp getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Timestamp creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * @return the relationCodes
     */
    public Map<RelationCodeType, RelationCodeRelatedDTO> getRelationCodes() {
        // Returns the map itself; changes made through it show here.
        return relationCodes;
    }

    /**
     * @param relationCodes
     *            the relationCodes to set
     */
    public void setRelationCodes(Map<RelationCodeType, RelationCodeRelatedDTO> relationCodes) {
        this.relationCodes = relationCodes;
    }

    /**
     * @return the text
     */
    public List<String> getText() {
        return text;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setText(List<String> text) {
        this.text = text;
    }

}
