/*
 * Maps the active and inactive states to the short codes "ACT" and "INA", which getStatusValue
 * returns; no reverse lookup from code to constant is given.
 */
package ec.com.kruger.workflow.commons.constant;

public enum WorkflowStatusValue {

    ACTIVE("ACT"), INACTIVE("INA");

    private final String statusValue;

    private WorkflowStatusValue( String statusValue ) {

        this.statusValue = statusValue;
    }

    public String getStatusValue() {

        return statusValue;
    }
}
