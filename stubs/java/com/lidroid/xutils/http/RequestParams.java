// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a request's body (an Apache HTTP entity,
// or form parts and files) and its content type; it holds no query parameters.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private HttpEntity bodyEntity;
    private String contentType;
    private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getEntity() {
        return bodyEntity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.put(name, file);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }

    public List<String> getQueryStringParams() {
        return null;
    }
}
