/*
 * Handles the "api.message.sendMessage" call from a web page by turning a "collect.update" event
 * into EventBus posts. The request's params field is itself a JSON string; fastjson parses it a
 * second time into an EMsgCollect. That object is posted on the default EventBus, followed by a
 * new EMsgRefreshMineCountInfo. Any other event is accepted and ignored.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.api.method;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.business.mine.domain.EMsgCollect;
import com.renvovan.cicada.business.mine.domain.EMsgRefreshMineCountInfo;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

public class SendMessage implements IUriMethod {


    /**
     * JSON mapping target for the request; params holds nested JSON text, not an object.
     */
    public static class MessageParams {

        private String event;
        private String req_fun;
        private String params;

        public String getEvent() {
            return event;
        }

        public String getParams() {
            return params;
        }

        public String getReq_fun() {
            return req_fun;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setReq_fun(String req_fun) {
            this.req_fun = req_fun;
        }
    }


    @Override
    public boolean doMethod(String uriJson) {
        MessageParams messageParams = JsonUtils.jsonToObject(uriJson, MessageParams.class);
        if (messageParams != null) {

            // Exceptions from parsing or posting are printed and swallowed, so a parsed request
            // still returns true even when nothing was posted.
            try {
                String event = messageParams.getEvent();
                // The event name is matched ignoring case, so "Collect.Update" also triggers the
                // posts.
                if ("collect.update".equalsIgnoreCase(event)) {

                    String params = messageParams.getParams();
                    // An empty or missing params skips both posts.
                    if (!TextUtils.isEmpty(params)) {
                        EMsgCollect msgCollect = JSON.parseObject(params, EMsgCollect.class);
                        EventBus.getDefault().post(msgCollect);
                        // This post happens only when the collect event was parsed and posted
                        // without an exception.
                        EventBus.getDefault().post(new EMsgRefreshMineCountInfo());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "api.message.sendMessage";
    }


    /**
     * String holder for a topic's id, name and subscription flag; doMethod does not read it.
     */
    public static class TopicInfo {
        private String isSubscribe;
        private String topicId;
        private String topicName;

        public String getIsSubscribe() {
            return isSubscribe;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setIsSubscribe(String isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }

}
