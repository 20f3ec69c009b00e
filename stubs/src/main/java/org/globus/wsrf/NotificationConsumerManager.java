package org.globus.wsrf;

/**
 * Stand-in for the WSRF container's notification consumer. The services send no
 * notifications, so it has no members.
 */
public abstract class NotificationConsumerManager {
}
