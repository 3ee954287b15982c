/*
 * Records an analytics event described by a JSON request. doMethod parses eventId, label and map
 * into RBIMobclickAgentParams. It then calls Analytics.trackEventWithParams when map is present
 * and trackEvent otherwise, passing an empty string in place of a null or empty label. The boolean
 * result only reports whether the request was usable, not whether tracking succeeded.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.statistic.method;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class RBIMobclickAgent implements IUriMethod {

    private Context context;

    public RBIMobclickAgent(Context context) {
        this.context = context;
    }

    /**
     * @param uri 参数对象的json串
     */
    @Override
    public boolean doMethod(String uri) {
        // Becomes true only after parsing succeeds, and stays true unless eventId is null or
        // empty, in which case nothing is tracked.
        boolean isSuccess = false;
        RBIMobclickAgentParams param = JsonUtils.jsonToObject(uri, RBIMobclickAgentParams.class);
        if (param != null) {
            isSuccess = true;
            String eventId = param.getEventId();
            String map = param.getMap();
            String label = param.getLabel();
            if (TextUtils.isEmpty(eventId)) {
                isSuccess = false;
            } else {
                if (!TextUtils.isEmpty(map)) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    // map is itself JSON text inside the request and is parsed into a Map, with
                    // HashMap's raw class as the target type. For example, map {"k":"v"} with
                    // eventId "e1" and no label gives trackEventWithParams(context, "e1", "",
                    // {k=v}).
                    Map<String, String> events = JsonUtils.jsonToObject(map, hashMap.getClass());
                    if (!TextUtils.isEmpty(label)) {
                        Analytics.getInstance().trackEventWithParams(context, eventId, label, events);
                    } else {
                        Analytics.getInstance().trackEventWithParams(context, eventId, "", events);
                    }
                } else {
                    if (!TextUtils.isEmpty(label)) {
                        Analytics.getInstance().trackEvent(context, eventId, label);
                    } else {
                        Analytics.getInstance().trackEvent(context, eventId, "");
                    }
                }
            }
        }

        return isSuccess;
    }

    @Override
    public String getName() {
        return "statistic.rbi.mobEvent";
    }

    private class RBIMobclickAgentParams {

        private String eventId;
        private String label;
        /**
         * Carries the event parameters as JSON text, not as a nested object.
         */
        private String map;

        public String getEventId() {
            return eventId;
        }

        public String getLabel() {
            return label;
        }

        public String getMap() {
            return map;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMap(String map) {
            this.map = map;
        }
    }
}
