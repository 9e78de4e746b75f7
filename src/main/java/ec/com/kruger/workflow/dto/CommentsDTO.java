package ec.com.kruger.workflow.dto;

import java.io.Serializable;

/**
 * Data transfer object holding the new and read comment counts.
 * 
 */
public class CommentsDTO implements Serializable {

    /**
     * Both counts are boxed, so a count that was never set reads as null rather than zero.
     */
    private Long newCommentsCount;
    private Long readCommentsCount;

    /**
     * Gets the value of newCommentsCount.
     * 
     * @return newCommentsCount.
     */
    public Long getNewCommentsCount() {
        return newCommentsCount;
    }

    public void setNewCommentsCount(Long newCommentsCount) {
        this.newCommentsCount = newCommentsCount;
    }

    /**
     * Gets the value of readCommentsCount.
     * 
     * @return readCommentsCount.
     */
    public Long getReadCommentsCount() {
        return readCommentsCount;
    }

    public void setReadCommentsCount(Long readCommentsCount) {
        this.readCommentsCount = readCommentsCount;
    }
}
