package org.bradabex.gistic.context.service.globus.resource;

/**
 * This class is for the resource associated with the service.  This is where
 * state is maintained for stateful services.
 */
public class GisticContextResource extends GisticContextResourceBase {





}
