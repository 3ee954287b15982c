/*
 * Records an analytics event requested by web content. doMethod parses the JSON request into an
 * event id and an optional map string, which is itself JSON. It then sends the event through
 * MobclickAgent.onEvent, with the decoded attributes when a map is present and without them
 * otherwise. It returns true only when the request parsed and carried a non-empty event id.
 */
package com.torsalio.hybrid.urihandler.impl.statistic.method;

import android.content.Context;
import android.text.TextUtils;

import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计
 */
public class RBIMobclickAgent implements IUriMethod {
    private Context context;

    public RBIMobclickAgent(Context context) {
        this.context = context;
    }


    @Override
    public String getName() {
        return "statistic.rbi.mobEvent";
    }

    @Override
    public boolean doMethod(String params) {

        RBIMobclickAgentParams rbiMobclickAgentParams = JsonUtils.jsonToObject(params, RBIMobclickAgentParams.class);

        boolean result = false;
        if (rbiMobclickAgentParams != null) {
            String eventId = rbiMobclickAgentParams.getEventId();
            // map holds a nested JSON string, not an object, so it needs a second parse; for
            // example {"eventId":"share","map":"{\"ch\":\"qq\"}"} yields the attribute ch=qq.
            String map = rbiMobclickAgentParams.getMap();
            // A null or empty eventId ends the call with false and records nothing.
            if (!TextUtils.isEmpty(eventId)) {
                if (map != null) {
                    Map<String, String> tagMap = JsonUtils.jsonToObject(map, new HashMap<String, String>().getClass());
                    MobclickAgent.onEvent(context, eventId, tagMap);
                } else {
                    MobclickAgent.onEvent(context, eventId);
                }
                result = true;
            }

        }
        return result;
    }

    private class RBIMobclickAgentParams {
        private String eventId;
        private String map;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getMap() {
            return map;
        }

        public void setMap(String map) {
            this.map = map;
        }
    }
}
