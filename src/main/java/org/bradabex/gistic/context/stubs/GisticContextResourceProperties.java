package org.bradabex.gistic.context.stubs;

import org.cabig.gridbitransfer.ExecutionState;

/**
 * The resource properties of an analysis context: the state of its execution.
 */
public class GisticContextResourceProperties implements java.io.Serializable {
    private ExecutionState executionState;

    public GisticContextResourceProperties() {
    }

    public ExecutionState getExecutionState() {
        return executionState;
    }

    public void setExecutionState(ExecutionState executionState) {
        this.executionState = executionState;
    }
}
