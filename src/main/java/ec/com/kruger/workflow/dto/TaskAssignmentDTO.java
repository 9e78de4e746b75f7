/*
 * Groups what one task assignment needs: the current work item, task and user ids, the owner
 * participant ids, a work item type and a mark flag. It implements Serializable directly instead
 * of extending CatalogDTO, so it has no key and is not annotated for the DAO layer.
 */
package ec.com.kruger.workflow.dto;

import java.io.Serializable;
import java.util.Collection;

public class TaskAssignmentDTO implements Serializable
{
	private WorkItemDTO currentWorkItem;
	private String currentTaskId;
	private String currentUserId;
        private Collection<Long> ownerParticipantsIds;
        /**
         * Primitive long, so it reads as 0 when unset and can never be null, unlike the boxed
         * fields around it.
         */
        private long workItemType;
        /**
         * Starts at 0 rather than null, so callers can unbox it without a null check unless a
         * caller stores null through the setter.
         */
        private Integer markedWorkItem = 0;

        public long getWorkItemType() {
          return workItemType;
        }

        public void setWorkItemType(long workItemType) {
          this.workItemType = workItemType;
        }

	public String getCurrentTaskId()
	{
		return this.currentTaskId;
	}

	public void setCurrentTaskId(final String currentTaskId)
	{
		this.currentTaskId = currentTaskId;
	}

	public String getCurrentUserId()
	{
		return this.currentUserId;
	}

	public void setCurrentUserId(final String currentUserId)
	{
		this.currentUserId = currentUserId;
	}

	public WorkItemDTO getCurrentWorkItem()
	{
		return this.currentWorkItem;
	}

	public void setCurrentWorkItem(final WorkItemDTO currentWorkItem)
	{
		this.currentWorkItem = currentWorkItem;
	}

        public Collection<Long> getOwnerParticipantsIds()
        {
                return this.ownerParticipantsIds;
        }

        public void setOwnerParticipantsIds(final Collection<Long> ownerParticipantsIds)
        {
                this.ownerParticipantsIds = ownerParticipantsIds;
        }

        public Integer getMarkedWorkItem() {
          return markedWorkItem;
        }

        public void setMarkedWorkItem(Integer markedWorkItem) {
          this.markedWorkItem = markedWorkItem;
        }

}
