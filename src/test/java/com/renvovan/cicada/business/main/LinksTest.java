/*
 * Checks three ways a screen opens from a link: UrlNavigator.openUrl for web and app links, the
 * points-mall route, and ProtocolUrlHandler for the activity-participation route. Results are read
 * from the next started intent and its "bundle_key_args" bundle; for the mall, from the web view's
 * last loaded URL.
 */
package com.renvovan.cicada.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvovan.cicada.Protocol.ProtocolUrlHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.activity.domain.ParticipateActivityTransferData;
import com.renvovan.cicada.business.credit.domain.EMsgLoginSuccess;
import com.renvovan.cicada.business.credit.impl.CreditActivity;
import com.renvovan.cicada.business.main.presenter.UrlNavigator;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Links opened from anywhere, the points mall and taking part in an activity. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest extends MainPartRun {

    /** The screen of a route whose part is not in this run. */
    public static class Screen extends Activity {
    }

    /**
     * Takes the next started intent off the queue and returns null when nothing started, so a null
     * result shows that a call opened nothing.
     */
    private Bundle pageArgs() {
        Intent page = shadowOf(app).getNextStartedActivity();
        return page == null ? null : page.getBundleExtra("bundle_key_args");
    }

    @Test
    public void webLinksOpenInTheHybridPageAndAppLinksOnlyWhenSignedIn() {
        UrlNavigator navigator = new UrlNavigator(app);

        // A plain http link opens the hybrid page with has_refresh set to false.
        navigator.openUrl("http://www.example.com/a");
        Bundle args = pageArgs();
        assertEquals("http://www.example.com/a", args.getString("load_url"));
        assertFalse(args.getBoolean("has_refresh", true));

        // While signed out, the app link and the empty string open nothing.
        String appLink = "yxbAppWeb/notice.html?yxbType=BASE&id=3";
        navigator.openUrl(appLink);
        navigator.openUrl("");
        assertNull(pageArgs());
        signIn(2);
        // Once signed in, a link of type share still opens nothing, while the BASE link opens with
        // the URL produced by ApiUrls.resolve.
        navigator.openUrl("yxbAppWeb/notice.html?yxbType=share");
        assertNull(pageArgs());
        navigator.openUrl(appLink);
        assertEquals(ApiUrls.resolve(appLink), pageArgs().getString("load_url"));
    }

    @Test
    public void thePointsMallShowsItsPageAndLoadsItAgainAfterSignIn() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("product_url", ApiUrls.getCreditMallUrl());
        Router.getInstance().open("yxb://credit_mall", bundle);
        CreditActivity mall = follow();

        WebView web = (WebView) mall.findViewById(R.id.credit_webview);
        assertEquals(ApiUrls.getCreditMallUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals("积分商城", ((TextView) mall.findViewById(R.id.base_title)).getText().toString());
        // Loading a blank page first makes the reload after the login event visible as the mall
        // URL returning.
        web.loadUrl("about:blank");
        EventBus.getDefault().post(new EMsgLoginSuccess());
        assertEquals(ApiUrls.getCreditMallUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anActivityLinkOpensThePublishScreenWithTheActivity() {
        // The release route is pointed at the empty Screen so the started intent can be inspected.
        Router.getInstance().register("yxb://yxb_release", Screen.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("activityId", "A7");
        params.put("joinType", "2");
        params.put("messageTopic", "#春游#");

        // The handler sets the title itself and copies activityId, joinType and messageTopic from
        // the params into the parcelable transfer data.
        ProtocolUrlHandler.handleUrl(app, "yxb://participating_activity", params, null);
        Intent release = shadowOf(app).getNextStartedActivity();
        assertEquals("参与活动", release.getStringExtra("title"));
        ParticipateActivityTransferData data = release.getParcelableExtra("transfer_data");
        assertEquals("A7", data.getActivityId());
        assertEquals("2", data.getJoinType());
        assertEquals("#春游#", data.getMessageTopic());
    }
}
