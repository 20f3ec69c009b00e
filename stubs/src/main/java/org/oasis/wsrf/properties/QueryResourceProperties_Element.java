package org.oasis.wsrf.properties;

/**
 * Stand-in for the WS-ResourceProperties query request: an XPath expression evaluated against
 * the resource property document.
 */
public class QueryResourceProperties_Element implements java.io.Serializable {
    private String queryExpression;

    public QueryResourceProperties_Element() {
    }

    public String getQueryExpression() {
        return queryExpression;
    }

    public void setQueryExpression(String queryExpression) {
        this.queryExpression = queryExpression;
    }
}
