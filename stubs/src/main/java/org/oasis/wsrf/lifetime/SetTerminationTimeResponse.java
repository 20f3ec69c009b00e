package org.oasis.wsrf.lifetime;

import java.util.Calendar;

/**
 * Stand-in for the WS-ResourceLifetime answer: the resource's new termination time and the
 * service's current time.
 */
public class SetTerminationTimeResponse implements java.io.Serializable {
    private Calendar newTerminationTime;
    private Calendar currentTime;

    public SetTerminationTimeResponse() {
    }

    public Calendar getNewTerminationTime() {
        return newTerminationTime;
    }

    public void setNewTerminationTime(Calendar newTerminationTime) {
        this.newTerminationTime = newTerminationTime;
    }

    public Calendar getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Calendar currentTime) {
        this.currentTime = currentTime;
    }
}
