/*
 * Plugs into Retrofit in both directions. Request bodies become application/json, using
 * Request.toJson for Request objects and plain fastjson otherwise. Response bodies are read whole
 * and go to parse. parse unwraps the envelope and updates the session's server time from "ts". It
 * then turns bizData into the declared type, with special cases for String, ResponseEmpty, a
 * missing bizData and list answers wrapped in "lists".
 */
package com.renvovan.startup.common.http.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.user.UserSession;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Writes a Request as its JSON body, and reads the server's envelope
 * {"rtnCode","msg","bizData","ts"}: rtnCode "0000000" hands bizData on as the call's type, any
 * other code throws ApiException(rtnCode, msg). A String call whose body is no envelope (a JSONP
 * answer) gets the body as it came.
 */
public class EnvelopeConverterFactory extends Converter.Factory {

    static final String SUCCESS = "0000000";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                // string() reads the whole body into memory before parsing.
                return parse(value.string(), type);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Objects other than Request go out without clientInfo or style.
                String json = value instanceof Request ? ((Request) value).toJson() : JSON.toJSONString(value);
                return RequestBody.create(JSON_TYPE, json);
            }
        };
    }

    public static Object parse(String body, Type type) {
        JSONObject envelope = null;
        try {
            Object parsed = JSON.parse(body);
            // Only a JSON object with an rtnCode key counts as an envelope. Arrays, plain values
            // and text that fails to parse fall through to the non-envelope branch.
            if (parsed instanceof JSONObject && ((JSONObject) parsed).containsKey("rtnCode")) {
                envelope = (JSONObject) parsed;
            }
        } catch (RuntimeException e) {
            envelope = null;
        }
        if (envelope == null) {
            // Any other declared type fails with code "-100" and a null message.
            if (type == String.class) {
                return body;
            }
            throw new ApiException("-100", null);
        }
        // The server time is only recorded when a context exists.
        if (envelope.containsKey("ts") && StartupConfig.getContext() != null) {
            UserSession.getInstance().setServerTimeStampNow(envelope.getLongValue("ts"));
        }
        String code = envelope.getString("rtnCode");
        if (!SUCCESS.equals(code)) {
            throw new ApiException(code, envelope.getString("msg"));
        }
        Object data = envelope.get("bizData");
        // For ResponseEmpty, bizData that is absent, an array or a plain value still counts as
        // success. Only an object bizData goes on to be parsed into it.
        if (type == ResponseEmpty.class && !(data instanceof JSONObject)) {
            return new ResponseEmpty();
        }
        if (data == null) {
            // A missing bizData gives "" for String calls and null otherwise.
            return type == String.class ? "" : null;
        }
        if (type == String.class) {
            return data instanceof String ? data : JSON.toJSONString(data);
        }
        // A list answer may come as {"lists":[...], ...}: the list is what the call asks for.
        if (data instanceof JSONObject && ((JSONObject) data).containsKey("lists") && isCollection(type)) {
            // For example, bizData {"lists":[{...}],"total":3} with a declared type of
            // List<Banner> parses only the array. The other keys are dropped.
            data = ((JSONObject) data).get("lists");
        }
        String json = data instanceof String ? (String) data : JSON.toJSONString(data);
        // bizData that is itself a string is parsed as JSON text. Anything else is serialized
        // first, then parsed into the declared type, generic parameters included.
        return JSON.parseObject(json, type);
    }

    private static boolean isCollection(Type type) {
        // List<Banner> reduces to List, which is a Collection. An array type such as Banner[] is
        // not a Collection, so it gets no "lists" unwrapping.
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        return raw instanceof Class && Collection.class.isAssignableFrom((Class<?>) raw);
    }
}
