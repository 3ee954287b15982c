/*
 * Builds and posts the app's requests for messages, replies, praise, reminders, feedback,
 * sensitive words, system review items and card swipe records. Each method works the same way: it
 * fills a JSONObject from its arguments and adds a fixed "app" field (sendCardMessage excepted).
 * It then runs the object through the inherited getRequestParams, wraps the text as a UTF-8
 * StringEntity body and hands it to BaseHttpRequest.httpPOST with the endpoint that
 * getMessageService gives for a BaseURL constant. Every method returns void, so results reach the
 * caller only through the BaseResponseHandler built around its RequestHandler. The class declares
 * no fields, so calls can be made in any order. Checked exceptions raised while building the body
 * are printed, and the request is still sent.
 */
package com.torsalio.http.api;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.torsalio.http.BaseAPI;
import com.torsalio.http.BaseHttpRequest;
import com.torsalio.http.BaseResponseHandler;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.KidsCardRecord;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.torsalio.http.model.MessageRemind;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息API
 */
public class BusinessMessage extends BaseAPI {

    /**
     * Sends the praise count, reply count and query time to the reminders endpoint. All three
     * numbers go through String.valueOf, so they travel as JSON strings: praiseCount 3 and
     * queryTime 1000 are sent as "3" and "1000", not as numbers.
     */
    public static <T> void getReminds(Context context, int praiseCount, int replyCount, long queryTime,
                                      RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("praiseCount", String.valueOf(praiseCount));
            jsonObject.put("replyCount", String.valueOf(replyCount));
            // The string form here differs from queryTeacherMessage and its siblings, which put
            // queryTime as a raw long and so send a JSON number; keep the form each endpoint
            // already receives when editing either.
            jsonObject.put("queryTime", String.valueOf(queryTime));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            // A JSONException only stops the remaining put calls. Keys added before it stay in the
            // object, and the POST below is still sent with that partial body.
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            // getRequestParams produces the body text from the object, and the StringEntity
            // encodes it as UTF-8 so that non-ASCII text such as Chinese keeps its bytes. The
            // constructor that takes a charset name declares UnsupportedEncodingException, which
            // is why it sits in its own try block.
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If the charset were rejected, no body entity is set on params, and the POST below
            // goes out without one.
            e.printStackTrace();
        }
        // The endpoint is getMessageService applied to the BaseURL constant. The caller's
        // RequestHandler<T> is wrapped in a new BaseResponseHandler<T>, so the response is
        // delivered through that wrapper.
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_GETREMINDS), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Posts a single message id for deletion. JSONObject.put removes the mapping when the value is
     * null, so a null messageId leaves only the "app" key in the body.
     */
    public static <T> void deleteMessage(Context context, String messageId, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", messageId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_DELETEMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Sends the message id, class id and operate code, the last two as strings; classId 12 with
     * operate 1 becomes "12" and "1". The operate value is passed through without any range check,
     * so what each code means is decided by the server.
     */
    public static <T> void praiseMessage(Context context, String messageId, long classId, int operate,
                                         RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", messageId);
            jsonObject.put("classId", String.valueOf(classId));
            jsonObject.put("operate", String.valueOf(operate));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_PRAISEMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * queryTime is put as a long here, so it is written as a JSON number. queryParentMessage,
     * queryMessage, queryDelayMessage and getPraiseCount build the same two-key body and differ
     * only in the endpoint they post to.
     */
    public static <T> void queryTeacherMessage(Context context, long queryTime,
                                               RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYTEACHERMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Has the same body as queryTeacherMessage and is posted to URL_MESSAGE_QUERYPARENTMESSAGE
     * instead.
     */
    public static <T> void queryParentMessage(Context context, long queryTime, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYPARENTMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Has the same queryTime-plus-app body as queryTeacherMessage and is posted to
     * URL_MESSAGE_QUERYMESSAGE.
     */
    public static <T> void queryMessage(Context context, long queryTime, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Has the same body as queryMessage and is posted to URL_MESSAGE_QUERYDELAYMESSAGE, so a
     * caller can page delayed messages with the same queryTime value it would use elsewhere.
     */
    public static <T> void queryDelayMessage(Context context, long queryTime, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYDELAYMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Takes no query time from the caller. It always sends queryTime 0, using the same body shape
     * as queryDelayMessage so that the count endpoint receives the same fields.
     */
    public static <T> void delayMessageCount(Context context, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            // 0l is a long literal, so put(String, long) is selected and the value is written as
            // the JSON number 0, matching the numeric queryTime of the query methods.
            jsonObject.put("queryTime", 0l);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_DELAYMESSAGECOUNT), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Both classId and queryTime are put as longs, so both are written as JSON numbers.
     * detailMessage, praiseMessage and getReplys send classId as a string instead, and the two
     * forms are not interchangeable in this code.
     */
    public static <T> void queryClassMessage(Context context, long classId, long queryTime, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("classId", classId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYCLASSMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Sends a message id with its class id, the class id as a string: classId 40 goes out as "40".
     * A null messageId drops that key.
     */
    public static <T> void detailMessage(Context context, String messageId, long classId,
                                         RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", messageId);
            jsonObject.put("classId", String.valueOf(classId));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_DETAILMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * The date string is forwarded exactly as the caller formatted it; nothing here parses or
     * validates it, and a null date removes the key.
     */
    public static <T> void mainMessage(Context context, String date,
                                       RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", date);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_MAINMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Calls messageInfo.toString() directly, so a null messageInfo throws NullPointerException
     * before any request is made. The two receiver lists are nested under one "receivers" object.
     */
    public static <T> void sendMessage(Context context, MessageInfo messageInfo, List<Long>
            receiverClassIds, List<String> receiverUserIds, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObjectIDs = new JSONObject();
            // new JSONArray copies each list's elements. For class ids [5, 9] and user ids ["u1"],
            // receivers becomes {"receiverClassIds":[5,9],"receiverUserIds":["u1"]}.
            jsonObjectIDs.put("receiverClassIds", new JSONArray(receiverClassIds));
            jsonObjectIDs.put("receiverUserIds", new JSONArray(receiverUserIds));
            jsonObject.put("receivers", jsonObjectIDs);
            // The toString text is stored as a String value, so even if it is JSON text it is sent
            // as one quoted string inside the body, not as a nested object.
            jsonObject.put("messageInfo", messageInfo.toString());
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_SENDMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Sends the feedback text plus two lists of strings for pictures and voices, each copied into
     * a JSONArray; an empty list becomes [].
     */
    public static <T> void insertFeedback(Context context, String feedbackContent,
                                          List<String> feedbackPics, List<String> feedbackVoices, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feedbackContent", feedbackContent);
            jsonObject.put("feedbackPics", new JSONArray(feedbackPics));
            jsonObject.put("feedbackVoices", new JSONArray(feedbackVoices));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_FEEDBACK), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * lastTime and targetUserId are both put as longs, so they are written as JSON numbers rather
     * than the strings used for ids in deleteReply or getReplys.
     */
    public static <T> void myMessage(Context context, long lastTime, long targetUserId,
                                     RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lastTime", lastTime);
            jsonObject.put("targetUserId", targetUserId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_MYMESSAGE), params, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Has the same body as queryTeacherMessage, queryTime as a JSON number plus "app", and is
     * posted to URL_MESSAGE_MYPRAISE.
     */
    public static <T> void getPraiseCount(Context context, long queryTime,
                                          RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryTime", queryTime);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_MYPRAISE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * classId and createTime are converted to strings while messageId is used as given; createTime
     * 1500 goes out as "1500".
     */
    public static <T> void getReplys(Context context, String messageId, long classId, long createTime, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", messageId);
            jsonObject.put("classId", String.valueOf(classId));
            jsonObject.put("createTime", String.valueOf(createTime));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_GETREPLYS), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * The body is not built field by field. The text of messageRemind.toString() is parsed as a
     * JSON object, so every field that text contains is sent as it stands, with "app" added.
     */
    public static <T> void sendReply(Context context, MessageRemind messageRemind, RequestHandler<T> requestHandler) {
        // Starts as null because the parsing constructor may throw. If it does, the catch leaves
        // the variable null, and null is what reaches getRequestParams below.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(messageRemind.toString());
            // "app" is put after parsing, so it overwrites any "app" key the remind's text already
            // carried.
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_SENDREPLY), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * Identifies the reply by message id and reply id, the reply id as a string: replyId 77 is
     * sent as "77".
     */
    public static <T> void deleteReply(Context context, String messageId, long replyId, RequestHandler<T> requestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", messageId);
            jsonObject.put("replyId", String.valueOf(replyId));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_DELETEREPLY), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 添加敏感词
     *
     * @param context
     * @param word    敏感词
     * @param classId 班级Id
     */
    public static <T> void insertSensitiveWord(Context context, String word,
                                               long classId, RequestHandler<T> requestHandler) {
        // The word is sent as given and classId as a string; for example word "abc" for class 8
        // gives {"word":"abc","classId":"8"} plus "app".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("word", word);
            jsonObject.put("classId", String.valueOf(classId));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_WORD_INSERTSENSITIVEWORD),
                params, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 修改敏感词
     *
     * @param context
     * @param word    敏感词
     * @param id      敏感词Id
     */
    public static <T> void updateSensitiveWord(Context context, String word, long id, RequestHandler<T> requestHandler) {
        // Pairs the new word text with the entry's id, the id sent as a string. Nothing here
        // checks that the word is non-empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("word", word);
            jsonObject.put("id", String.valueOf(id));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_WORD_UPDATESENSITIVEWORD),
                params, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 根据班级Id获取敏感词
     *
     * @param context
     */
    public static <T> void getClassSensitiveWord(Context context, long classId, RequestHandler<T> requestHandler) {
        // The body holds only the class id, as a string, plus "app"; the word list comes back
        // through the handler.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classId", String.valueOf(classId));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_WORD_GETCLASSSENSITIVEWORD),
                params, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 删除敏感词
     *
     * @param context
     * @param ids     敏感词集合
     */
    public static <T> void deleteSensitiveWord(Context context, List<Long> ids, RequestHandler<T> requestHandler) {
        // The id list is copied into a JSON array of numbers, so ids [3, 7] give "ids":[3,7]. An
        // empty list sends an empty array.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ids", new JSONArray(ids));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_WORD_DELETESENSITIVEWORD),
                params, new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 审核消息
     *
     * @param context
     * @param systemId 系统消息主键id
     * @param status   审核状态，1：通过，2：不通过
     * @param reason   不通过原因
     */
    public static <T> void updateSystemInfoStatus(Context context, long systemId, int status, String reason,
                                                  RequestHandler<T> requestHandler) {
        // status is sent as a string without being checked against the two documented values.
        // reason is put whatever the status is; a null reason removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("systemId", String.valueOf(systemId));
            jsonObject.put("status", String.valueOf(status));
            jsonObject.put("reason", reason);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_SYSTEM_UPDATESYSTEMINFOSTATUS), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 获取系统消息列表
     *
     * @param context
     * @param index   分页信息(1,2...)
     * @param type    消息状态，1：待审核，2：已审核(包括通过与不通过)
     */
    public static <T> void getSystemInfoStatus(Context context, int index, int type, RequestHandler<T> requestHandler) {
        // index and type are both sent as strings; page 2 of reviewed items gives
        // "index":"2","type":"2".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", String.valueOf(index));
            jsonObject.put("type", String.valueOf(type));
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_SYSTEM_GETSYSTEMINFO), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 发送入班申请消息
     *
     * @param context
     * @param classId 班级id
     */
    public static <T> void sendJoinClassMessage(Context context, long classId, RequestHandler<T> requestHandler) {
        // classId is put as a long and written as a JSON number here, while getClassSensitiveWord
        // sends the same key as a string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classId", classId);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_SYSTEM_SENDJOINCLASSMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 发送刷卡记录
     *
     * @param context
     * @param kidsCardRecord 刷卡记录实体
     */
    public static <T> void sendCardMessage(Context context, KidsCardRecord kidsCardRecord, RequestHandler<T> requestHandler) {
        // schoolId is read from the record and sent as a string, and the record object itself is
        // put under "record" without first being converted to a JSONObject. No "app" key is added.
        // A null kidsCardRecord throws NullPointerException at getSchoolId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("schoolId", String.valueOf(kidsCardRecord.getSchoolId()));
            jsonObject.put("record", kidsCardRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_SENDCARDMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

    /**
     * 查询刷卡记录
     *
     * @param pageNo 分页
     */
    public static <T> void queryCardMessage(Context context, int pageNo, RequestHandler<T> requestHandler) {
        // pageNo is put as an int and written as a JSON number, while getSystemInfoStatus sends
        // its page index as a string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("app", "zhiliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getRequestParams(jsonObject), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseHttpRequest.httpPOST(getMessageService(BaseURL.URL_MESSAGE_QUERYCARDMESSAGE), params,
                new BaseResponseHandler<T>(requestHandler));
    }

}
