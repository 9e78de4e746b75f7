/*
 * Issues counter values per company and sequence name through the injected sequence persistence.
 * getSequenceValue reads the stored row, creates it on demand when it is missing, adds one, writes
 * the new value back and returns it. The method is synchronized on this instance, so calls through
 * the same object run one at a time. createSequenceValue only delegates, and the persistence must
 * be set before either method is used.
 */
package ec.com.kruger.workflow.business.administrator;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.SequenceValueDTO;
import ec.com.kruger.workflow.persistence.administrator.IWorkflowSequencePersistence;

public class WorkflowSequenceBussines implements IWorkflowSequenceBussines{
    
    private IWorkflowSequencePersistence workflowSequencePersistence;

    /**
     * @return the workflowSequencePersistence
     */
    public IWorkflowSequencePersistence getWorkflowSequencePersistence() {
        return workflowSequencePersistence;
    }

    /**
     * @param workflowSequencePersistence the workflowSequencePersistence to set
     */
    public void setWorkflowSequencePersistence(IWorkflowSequencePersistence workflowSequencePersistence) {
        this.workflowSequencePersistence = workflowSequencePersistence;
    }
    
    public WorkflowSequenceBussines() {
    }
    
    
    @Override
    public void createSequenceValue(SequenceValueDTO sequenceValueDTO) throws WorkflowException {        
        workflowSequencePersistence.createSequenceValue(sequenceValueDTO);
    }
    
    @Override
    public synchronized Long getSequenceValue(String sequenceName, Long initValue, Integer companyId) throws WorkflowException {
        try {
            SequenceValueDTO seq = null;
            
            String sequenceName1 = sequenceName;
            // Names longer than 20 characters are cut to their first 20, so two long names that
            // share those characters draw from the same counter.
            if (sequenceName.length() > 20) {
                sequenceName1 = sequenceName.substring(0, 20);
            }
            
            seq = new SequenceValueDTO();
            seq.getId().setCompanyId(companyId);
            seq.getId().setSequenceName(sequenceName1);            
            seq = workflowSequencePersistence.findSequence(seq);
            
            // A missing row is created first, so the first value handed out is initValue plus one:
            // initValue 100 gives 101, and a null initValue gives 1.
            if (seq == null) {
                seq = new SequenceValueDTO();
                seq.getId().setCompanyId(companyId);
                seq.getId().setSequenceName(sequenceName1);
                seq.setSequenceDescription("On-Demmand created sequence");
                if (initValue != null && !initValue.equals("")) {
                    seq.setSequenceValue(initValue);
                } else {
                    seq.setSequenceValue(0L);    
                }
                workflowSequencePersistence.createSequenceValue(seq);
            }
            
            // Both paths meet here, so a found row and a newly created row are incremented in
            // exactly the same way.
            Long retorno = seq.getSequenceValue();
            retorno = retorno + 1;
            seq.setSequenceValue(retorno);
            // The incremented value is stored before it is returned, so the next call starts from
            // it.
            workflowSequencePersistence.updateSequenceValue(seq);
            
            return retorno;
        } catch (Exception ex) {
            // Every failure is wrapped, including the NullPointerException from a null
            // sequenceName.
            throw new WorkflowException(ex);
        }
    }
}
