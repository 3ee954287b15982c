/*
 * Assembles JSON bodies for the home-contact-book endpoints and sends them all through one path.
 * Each public method fills a JSONObject, and post prefixes the endpoint with getMessageService.
 * postTo then adds the app field, wraps the body as a UTF-8 entity and starts an HTTP POST whose
 * response BaseResponseHandler adapts for the caller's RequestHandler. postTo is public, so
 * FamilyAPI reuses the same sending path with its relation-service URL. Tag lists are reduced to
 * their ids by tagIds.
 */
package com.torsalio.buisness.homecontactbook.api;

import com.lidroid.xutils.http.RequestParams;
import com.torsalio.buisness.homecontactbook.domain.MessageTag;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseResponseHandler;
import com.torsalio.http.RequestHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家园联系册的请求（消息服务）：联系册、标签、模板、最近更新的孩子。
 * 与 com.torsalio.http.api 的各 Business 类相同：JSON 请求体加 app 字段，结果交给 requestHandler。
 */
public class ContactBookAPI extends BaseAPI {
    private static final String URL_QUERY_MESSAGES = "/contactBook/queryMessages";
    private static final String URL_SEND_MESSAGE = "/contactBook/sendMessage";
    private static final String URL_QUERY_TAGS = "/contactBook/queryTags";
    private static final String URL_SAVE_TEMPLATE = "/contactBook/saveTemplate";
    private static final String URL_QUERY_TEMPLATES = "/contactBook/queryTemplates";
    private static final String URL_QUERY_MY_TEMPLATES = "/contactBook/queryMyTemplates";
    private static final String URL_ADD_MY_TEMPLATE = "/contactBook/addMyTemplate";
    private static final String URL_RECENT_UPDATE_CHILDREN = "/contactBook/recentUpdateChildren";

    /**
     * @param createDate 0 为第一页，否则为已显示的最后一条的创建时间
     */
    public static <T> void queryMessages(long childId, long createDate, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            object.put("childId", childId);
            object.put("createDate", createDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(URL_QUERY_MESSAGES, object, requestHandler);
    }

    public static <T> void sendMessage(long childId, int messageType, List<MessageTag> tags, String content,
                                       List<String> pics, List<String> voices, int fromTeacher,
                                       RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            object.put("childId", childId);
            object.put("messageType", messageType);
            // tags must not be null, because tagIds iterates it directly; an empty list sends an
            // empty tagIds array.
            object.put("tagIds", tagIds(tags));
            object.put("messageContent", content);
            // pics and voices are copied into JSON arrays in list order.
            object.put("messagePics", new JSONArray(pics));
            object.put("messageVoices", new JSONArray(voices));
            // fromTeacher is sent as given; no range is checked here.
            object.put("fromTeacher", fromTeacher);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(URL_SEND_MESSAGE, object, requestHandler);
    }

    /**
     * @param type 1 老师用的标签，0 家长用的标签
     */
    public static <T> void queryTags(long type, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(URL_QUERY_TAGS, object, requestHandler);
    }

    public static <T> void saveTemplate(String content, List<MessageTag> tags, List<String> pics,
                                        List<String> voices, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            object.put("templateContent", content);
            // saveTemplate has the same rule: tags must be non-null, and only their ids are sent.
            object.put("tagIds", tagIds(tags));
            object.put("templatePics", new JSONArray(pics));
            object.put("templateVoices", new JSONArray(voices));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(URL_SAVE_TEMPLATE, object, requestHandler);
    }

    /**
     * 推荐模板（mine 为 false）或我的模板，pageNo 从 1 开始
     */
    public static <T> void queryTemplates(boolean mine, int pageNo, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mine only picks the endpoint; the body carries just pageNo, so both variants page the
        // same way.
        post(mine ? URL_QUERY_MY_TEMPLATES : URL_QUERY_TEMPLATES, object, requestHandler);
    }

    public static <T> void addMyTemplate(long templateId, RequestHandler<T> requestHandler) {
        JSONObject object = new JSONObject();
        try {
            object.put("templateId", templateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(URL_ADD_MY_TEMPLATE, object, requestHandler);
    }

    public static <T> void recentUpdateChildren(RequestHandler<T> requestHandler) {
        // There are no parameters, so the body sent holds only the app field that postTo adds.
        post(URL_RECENT_UPDATE_CHILDREN, new JSONObject(), requestHandler);
    }

    /**
     * Example: tags with ids 3 and 7 give [3,7]. Order and duplicates are kept, and tag names are
     * not sent.
     */
    private static JSONArray tagIds(List<MessageTag> tags) {
        JSONArray array = new JSONArray();
        for (MessageTag tag : tags) {
            array.put(tag.getTagId());
        }
        return array;
    }

    private static <T> void post(String path, JSONObject object, RequestHandler<T> requestHandler) {
        // Message-service calls go through here, while FamilyAPI has its own post that resolves
        // against the relation service instead.
        postTo(getMessageService(path), object, requestHandler);
    }

    /**
     * 把 object（加上 app 字段）POST 到 url（已带登录 token 的服务地址）
     */
    public static <T> void postTo(String url, JSONObject object, RequestHandler<T> requestHandler) {
        try {
            // This writes into the caller's object, so a JSONObject reused for another request
            // already carries app.
            object.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            // getRequestParams turns the object into the body text, and the entity encodes it as
            // UTF-8. Java always supports that charset, so the catch is not expected to run.
            params.setBodyEntity(new StringEntity(getRequestParams(object), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The outcome reaches requestHandler only through the BaseResponseHandler wrapper built
        // here.
        BaseHttpRequest.httpPOST(url, params, new BaseResponseHandler<T>(requestHandler));
    }
}
