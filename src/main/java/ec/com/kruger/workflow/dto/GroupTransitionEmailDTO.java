/*
 * Ties a work item to a messaging EventoDTO held in the email field. It keeps the plain ids
 * (workItemId, eventCode, systemId) beside the loaded objects (workItem, email). It also overrides
 * the inherited audit accessors so their values live in fields declared here. Both user-id setters
 * cut input longer than 32 characters.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.GroupTransitionEmailID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.sql.Timestamp;

public class GroupTransitionEmailDTO extends CatalogDTO<UserDto> {

    /**
     * Created on construction, so getId returns a non-null key unless setId is passed null.
     */
    private GroupTransitionEmailID id = new GroupTransitionEmailID();
    /**
     * workItemId and workItem are stored separately, as are eventCode and email; setting one does
     * not update its partner, so callers must keep each pair consistent.
     */
    private Long workItemId;
    private String eventCode;
    private String systemId;
    private String registerUserId;
    private Timestamp registerDate;
    private String lastModifierUserId;
    private Timestamp lastModificationDate;
    /**
     * The user objects are separate from registerUserId and lastModifierUserId; setting a UserDto
     * does not fill or trim the matching id.
     */
    private UserDto registerUser;
    private UserDto lastModifierUser;
    private EventoDTO email;
    private WorkItemDTO workItem;
    

    @Override
    public GroupTransitionEmailID getId() {
        return id;
    }

    public void setId(GroupTransitionEmailID id) {
        this.id = id;
    }

    public Long getWorkItemId() {
        return workItemId;
    }

    public void setWorkItemId(Long workItemId) {
        this.workItemId = workItemId;
    }

    @Override
    public String getRegisterUserId() {
        return registerUserId;
    }

    /**
     * Stores the value, then keeps only its first 32 characters. A 40-character id is cut to 32;
     * an id of 32 characters or fewer, or null, is kept unchanged.
     */
    @Override
    public void setRegisterUserId(String registerUserId) {
        this.registerUserId = registerUserId;
        // The null check runs first, so a null id is stored as null instead of throwing on
        // length().
        if (this.registerUserId != null && this.registerUserId.length() > 32) {
            this.registerUserId = this.registerUserId.substring(0, 32);
        }
    }

    @Override
    public Timestamp getRegisterDate() {
        return registerDate;
    }

    @Override
    public void setRegisterDate(Timestamp registerDate) {
        this.registerDate = registerDate;
    }

    @Override
    public String getLastModifierUserId() {
        return lastModifierUserId;
    }

    /**
     * Applies the same 32-character cut as setRegisterUserId: null is kept and longer ids keep
     * their first 32 characters.
     */
    @Override
    public void setLastModifierUserId(String lastModifierUserId) {
        this.lastModifierUserId = lastModifierUserId;
        if (this.lastModifierUserId != null && this.lastModifierUserId.length() > 32) {
            this.lastModifierUserId = this.lastModifierUserId.substring(0, 32);
        }
    }

    @Override
    public Timestamp getLastModificationDate() {
        return lastModificationDate;
    }

    @Override
    public void setLastModificationDate(Timestamp lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    @Override
    public UserDto getRegisterUser() {
        return registerUser;
    }

    @Override
    public void setRegisterUser(UserDto registerUser) {
        this.registerUser = registerUser;
    }

    @Override
    public UserDto getLastModifierUser() {
        return lastModifierUser;
    }

    @Override
    public void setLastModifierUser(UserDto lastModifierUser) {
        this.lastModifierUser = lastModifierUser;
    }

    public WorkItemDTO getWorkItem() {
        return workItem;
    }

    public void setWorkItem(WorkItemDTO workItem) {
        this.workItem = workItem;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public EventoDTO getEmail() {
        return email;
    }

    public void setEmail(EventoDTO email) {
        this.email = email;
    }
}
