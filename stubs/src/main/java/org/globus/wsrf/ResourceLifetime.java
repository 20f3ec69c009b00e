package org.globus.wsrf;

import java.util.Calendar;

/**
 * Stand-in for the WSRF container's view of a resource that ends at a termination time.
 */
public interface ResourceLifetime {
    Calendar getTerminationTime();

    void setTerminationTime(Calendar terminationTime);
}
