package org.oasis.wsrf.properties;

/**
 * Stand-in for the WS-ResourceProperties answer QueryResourcePropertiesResponse, which holds resource property elements
 * as GetResourcePropertyResponse does.
 */
public class QueryResourcePropertiesResponse extends GetResourcePropertyResponse {
    public QueryResourcePropertiesResponse() {
    }
}
