package com.renvovan.cicada.msg;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.im.ImHelper;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.db.model.BaseContextUserInfo;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.manager.ActivityStack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.Shadows.shadowOf;

/** Signs a fresh account in, opens routes and delivers messages as the IM server would. */
public abstract class MsgTestSupport {
    /** The extra that names the route a screen was opened with. */
    static final String ROUTE = "router_fragment_protocol";
    private static final AtomicLong accounts = new AtomicLong(900);
    /** Arrival times, one millisecond apart, so the order of arrival is the order of time. */
    private static final AtomicLong clock = new AtomicLong(System.currentTimeMillis());

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new user, stored as the signed-in user's contact info, signed in to IM; returns the account. */
    static String signIn() {
        if (StartupConfig.getContext() != app()) {
            ScreenWaits.freshFramework();
        }
        long userId = accounts.incrementAndGet();
        AppPreferences.getInstance().setUserId(userId);
        BaseContextUserInfo me = new BaseContextUserInfo();
        me.setUserId(userId);
        me.setUserName("我" + userId);
        DBManager.getInstance(app()).getDaoSession().getBaseContextUserInfoDao().insertOrReplace(me);
        UserPreferences.getInstance().setHasLogoutIm(false);
        ImHelper.getInstance().login2(String.valueOf(userId), null, 1);
        return String.valueOf(userId);
    }

    /** The login answer the app caches, for a customer of the given type (1 parent, 2 teacher). */
    static void cacheLogin(int customerType) {
        LoginResponse login = new LoginResponse();
        LiteUserContext context = new LiteUserContext();
        context.setCustomerType(customerType);
        login.setLiteUserContext(context);
        CacheUtils.saveObject(app(), "user_info", login);
    }

    /** A notice arriving from a system sender: its text is the notice as JSON. */
    static EMMessage receiveNotice(String from, String json) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setMsgTime(clock.incrementAndGet());
        message.addBody(new EMTextMessageBody(json));
        EMClient.getInstance().chatManager().receive(message);
        idle();
        return message;
    }

    @After
    public void tearDown() {
        finishAll();
    }

    static void finishAll() {
        ActivityStack.getInstance().finishAll();
        DBManager.getInstance(app()).closeDb();
    }

    /** A text message arriving from a user, carrying that user's profile as the app attaches it. */
    static EMMessage receiveText(String from, String name, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setMsgTime(clock.incrementAndGet());
        message.addBody(new EMTextMessageBody(text));
        ChatUserInfo info = new ChatUserInfo();
        info.setZlUserId(from);
        info.setZlUserName(name);
        message.setAttribute("ZLChatUserInfo", JSON.toJSONString(info));
        EMClient.getInstance().chatManager().receive(message);
        idle();
        return message;
    }

    /** Opens the route the way the app does and builds the screen it starts. */
    static <T extends Activity> T open(String route, Bundle args, Class<T> type) {
        T activity = ScreenWaits.open(route, args, type);
        idle();
        return activity;
    }

    /** Runs the main thread's work due in the next second: posts, list refreshes, layout. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Bundle chatArgs(String id, String name) {
        Bundle args = new Bundle();
        args.putString("to_chat_id", id);
        args.putString("to_chat_name", name);
        args.putInt("to_chat_type", 1);
        return args;
    }

    /** The visible texts under view, in layout order. */
    static List<String> texts(View view) {
        return ScreenWaits.textList(view);
    }
}
