/*
 * Carries one requested termination time, set by constructor or setter.
 */
package org.oasis.wsrf.lifetime;

import java.util.Calendar;

/**
 * Stand-in for the WS-ResourceLifetime request that sets when a resource ends.
 */
public class SetTerminationTime implements java.io.Serializable {
    private Calendar requestedTerminationTime;

    public SetTerminationTime() {
    }

    public SetTerminationTime(Calendar requestedTerminationTime) {
        this.requestedTerminationTime = requestedTerminationTime;
    }

    public Calendar getRequestedTerminationTime() {
        return requestedTerminationTime;
    }

    public void setRequestedTerminationTime(Calendar requestedTerminationTime) {
        this.requestedTerminationTime = requestedTerminationTime;
    }
}
