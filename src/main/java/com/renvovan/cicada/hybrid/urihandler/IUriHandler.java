/*
 * Contract for a named group of methods that pages can call through a URI.
 */
package com.renvovan.cicada.hybrid.urihandler;

import com.renvovan.cicada.hybrid.urihandler.impl.MethodInfo;

public interface IUriHandler {
    void registerMethod();

    void unregisterMethod();

    boolean handleUri(MethodInfo methodInfo);

    String getHandlerName();
}
