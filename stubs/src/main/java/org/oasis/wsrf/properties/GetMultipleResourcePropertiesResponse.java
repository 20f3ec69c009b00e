package org.oasis.wsrf.properties;

/**
 * Stand-in for the WS-ResourceProperties answer GetMultipleResourcePropertiesResponse, which holds resource property elements
 * as GetResourcePropertyResponse does.
 */
public class GetMultipleResourcePropertiesResponse extends GetResourcePropertyResponse {
    public GetMultipleResourcePropertiesResponse() {
    }
}
