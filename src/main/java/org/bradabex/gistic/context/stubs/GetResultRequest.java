package org.bradabex.gistic.context.stubs;

/**
 * The getResult request, which has no content.
 */
public class GetResultRequest implements java.io.Serializable {
    public GetResultRequest() {
    }
}
