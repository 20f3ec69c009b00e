package org.globus.wsrf.jndi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the WSRF container's JNDI registry: names bound by the container, looked up by
 * the services. Only lookup is supported. A run of slashes in a name counts as one, so the
 * services' "java:comp/env//services/..." names resolve.
 */
public class ContainerContextFactory implements InitialContextFactory, InvocationHandler {
    private static Map<String, Object> bindings =
        Collections.synchronizedMap(new HashMap<String, Object>());

    public static void bind(String name, Object value) {
        bindings.put(normalize(name), value);
    }

    public Context getInitialContext(Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { Context.class }, this);
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws NamingException {
        if ("close".equals(method.getName())) {
            return null;
        }
        if (!"lookup".equals(method.getName())) {
            throw new OperationNotSupportedException(method.getName());
        }
        Object value = bindings.get(normalize(args[0].toString()));
        if (null == value) {
            throw new NameNotFoundException(args[0].toString());
        }
        return value;
    }

    private static String normalize(String name) {
        return name.replaceAll("/+", "/");
    }
}
