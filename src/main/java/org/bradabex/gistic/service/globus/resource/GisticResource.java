/*
 * Adds no members; all behavior comes from GisticResourceBase.
 */
package org.bradabex.gistic.service.globus.resource;

public class GisticResource extends GisticResourceBase {

}
