package org.globus.wsrf.impl;

import javax.xml.namespace.QName;

import org.globus.wsrf.ResourceKey;

/**
 * Stand-in for the WSRF container's plain resource key. Keys are equal when their values are.
 */
public class SimpleResourceKey implements ResourceKey {
    private QName name;
    private Object value;

    public SimpleResourceKey(QName name, Object value) {
        this.name = name;
        this.value = value;
    }

    public QName getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public boolean equals(Object other) {
        return other instanceof ResourceKey && value.equals(((ResourceKey) other).getValue());
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value.toString();
    }
}
