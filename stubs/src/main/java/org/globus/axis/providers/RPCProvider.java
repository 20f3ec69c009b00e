package org.globus.axis.providers;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.description.JavaServiceDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.handlers.soap.SOAPService;

/**
 * Stand-in for the WSRF container's provider: the service's class answers its own operations,
 * and the classes that the service's "providers" option names answer the operations that the
 * container supplies. Each call goes to an instance of the class that declares the operation.
 */
public class RPCProvider extends org.apache.axis.providers.java.RPCProvider {

    public void initServiceDesc(SOAPService service, MessageContext msgContext) throws AxisFault {
        super.initServiceDesc(service, msgContext);
        JavaServiceDesc serviceDesc = (JavaServiceDesc) service.getServiceDescription();
        String providers = (String) service.getOption("providers");
        if (null == providers) {
            return;
        }
        StringTokenizer tokenizer = new StringTokenizer(providers);
        while (tokenizer.hasMoreTokens()) {
            JavaServiceDesc providerDesc = new JavaServiceDesc();
            providerDesc.setDefaultNamespace(serviceDesc.getDefaultNamespace());
            providerDesc.setTypeMapping(serviceDesc.getTypeMapping());
            providerDesc.setStyle(serviceDesc.getStyle());
            providerDesc.setUse(serviceDesc.getUse());
            providerDesc.loadServiceDescByIntrospection(
                    getServiceClass(tokenizer.nextToken(), service, msgContext));
            for (Iterator i = providerDesc.getOperations().iterator(); i.hasNext();) {
                serviceDesc.addOperationDesc((OperationDesc) i.next());
            }
        }
    }

    protected Object invokeMethod(MessageContext msgContext, Method method, Object obj,
            Object[] argValues) throws Exception {
        if (!method.getDeclaringClass().isInstance(obj)) {
            obj = method.getDeclaringClass().newInstance();
        }
        return method.invoke(obj, argValues);
    }
}
