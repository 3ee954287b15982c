package com.torsalio.http;

/**
 * Http请求回调处理类
 */
public abstract class RequestHandler<T> {

    public void onStart() {
    }
    
    /**
     * 取消请求
     */
    protected void onCancelled() {

    }

    /**
     * 进度回调
     *
     * @param total     文件总长
     * @param current   已下载/上传长度
     * @param isUploading   是上传进度还是下载进度
     */
    protected void onLoading(long total, long current, boolean isUploading) {

    }

    public abstract void onSuccess(T data);
    
    public abstract void onFailure(String errorNo, String strMsg);

}
