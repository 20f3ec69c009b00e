package org.bradabex.cabig.util;

import java.util.ArrayList;
import java.util.List;

import org.cabig.icr.asbp.parameter.Parameter;
import org.cabig.icr.asbp.parameter.ParameterList;

/**
 * Turns a ParameterList into the name/value pairs sent to the analysis server.
 */
public class ParameterHelper {

    /**
     * @return one wrapper a parameter of the list, in list order; empty for a null list.
     */
    public List<ParameterWrapper> wrapParams(ParameterList parameterList) {
        List<ParameterWrapper> wrappers = new ArrayList<ParameterWrapper>();
        if (null == parameterList || null == parameterList.getParameterCollection())
            return wrappers;
        for (Parameter parameter : parameterList.getParameterCollection()) {
            wrappers.add(new ParameterWrapper(parameter));
        }
        return wrappers;
    }
}
