package com.torsalio.hybrid.urihandler;

/**
 * @Desc uri 方法接口
 */
public interface IUriMethod {

    /**
     * The first %s is the method name and the second is the escaped callback payload.
     */
    public final static String JS_CALL_BACK_FORMAT="javascript:HybridJS.core.invokeWeb('%s','%s')";//回调JavaScript

    /**
     * 获取方法名称
     * @return
     */
    public String getName();

    /**
     * 执行该方法
     * @return
     */
    public boolean doMethod(String json);
}
