/*
 * Result bean of the watch SMS-content request, holding the text that is handed to the view for
 * the verification SMS.
 */
package com.torsalio.buisness.watch.domain;

/**
 * 绑定手表时发给手表号码的验证短信内容
 */
public class WatchSmsContent {

    //短信内容
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
