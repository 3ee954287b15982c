/*
 * One page-callable method, looked up by name and run with raw params.
 */
package com.renvovan.cicada.hybrid.urihandler;

public interface IUriMethod {
    String JS_CALL_BACK_FORMAT = "javascript:HybridJS.core.invokeWeb('%s','%s')";

    String getName();

    boolean doMethod(String params);
}
