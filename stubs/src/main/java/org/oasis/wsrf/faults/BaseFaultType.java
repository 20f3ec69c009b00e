package org.oasis.wsrf.faults;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.encoding.SerializationContext;

/**
 * Stand-in for the WS-BaseFaults fault type: a SOAP fault that carries descriptions. It writes
 * itself as the fault's detail, so a client whose type mapping knows the fault's class receives
 * it as that class.
 */
public class BaseFaultType extends AxisFault {
    private BaseFaultTypeDescription[] description;

    public BaseFaultType() {
    }

    public BaseFaultTypeDescription[] getDescription() {
        return description;
    }

    public void setDescription(BaseFaultTypeDescription[] description) {
        this.description = description;
    }

    /**
     * The first description, where there is one: it says what went wrong.
     */
    public String getMessage() {
        if (null == description || 0 == description.length) {
            return super.getMessage();
        }
        return description[0].getValue();
    }

    public void writeDetails(QName qname, SerializationContext context) throws IOException {
        boolean multiRefs = context.getDoMultiRefs();
        context.setDoMultiRefs(false);
        context.serialize(qname, null, this);
        context.setDoMultiRefs(multiRefs);
    }
}
