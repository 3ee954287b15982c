package com.torsalio.hybrid.urihandler;

import com.torsalio.hybrid.urihandler.impl.MethodInfo;

/**
 * @Desc uri 处理接口
 */
public interface IUriHandler {

    /**
     * 处理uri
     * @param methodInfo
     * @return
     */
    public boolean handleUri(MethodInfo methodInfo);


    /**
     * Fills the method table. Until it runs, handleUri matches nothing and returns false.
     */
    public void registerMethod();

    public String getHandlerName();

}
