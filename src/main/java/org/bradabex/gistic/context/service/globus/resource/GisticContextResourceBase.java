package org.bradabex.gistic.context.service.globus.resource;

import java.util.Calendar;

import javax.xml.namespace.QName;

import org.bradabex.gistic.context.stubs.GisticContextResourceProperties;
import org.cabig.gridbitransfer.ExecutionState;
import org.globus.wsrf.ResourceKey;
import org.globus.wsrf.ResourceLifetime;

/**
 * The state of one analysis context: its key, its resource properties and when it ends.
 */
public class GisticContextResourceBase implements ResourceLifetime {
    private ResourceKey resourceKey;
    private GisticContextResourceProperties resourceProperties;
    private Calendar terminationTime;

    public void setResourceKey(ResourceKey resourceKey) {
        this.resourceKey = resourceKey;
    }

    /**
     * Takes the bean that holds the resource properties; the name of the property set and the
     * id are those the home made the resource with.
     */
    public void initialize(GisticContextResourceProperties resourceProperties,
            QName resourcePropertySetName, Object id) {
        this.resourceProperties = resourceProperties;
    }

    public ExecutionState getExecutionState() {
        return resourceProperties.getExecutionState();
    }

    public void setExecutionState(ExecutionState executionState) {
        resourceProperties.setExecutionState(executionState);
    }

    public Calendar getTerminationTime() {
        return terminationTime;
    }

    public void setTerminationTime(Calendar terminationTime) {
        this.terminationTime = terminationTime;
    }
}
