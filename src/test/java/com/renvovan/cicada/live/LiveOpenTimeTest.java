/*
 * Drives the camera open-time screens through app routes and checks what they show and what they
 * post to the save path. The parent's view is built from a CameraInfo parcel, and the master's
 * setting screen from a TimeSettingRequest; the posted JSON is read back from the backend and
 * decoded with fastjson. at() and openTime() build times on today's date so only the hours matter,
 * and drag() turns hours into touch positions on the RangeSeekBar. The last two tests follow the
 * live list's no-service path into the children's history, and a history whose load fails.
 */
package com.renvovan.cicada.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.live.domain.CameraInfo;
import com.renvovan.cicada.business.live.domain.OpenTime;
import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.renvovan.cicada.ui.view.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A camera's open times: shown to parents, set by masters; the children's live service history. */
@RunWith(RobolectricTestRunner.class)
public class LiveOpenTimeTest extends LiveScreens {
    /**
     * The save request path: tests register an answer for it and read back the last body posted
     * there.
     */
    static final String SAVE = "/kidscare/app/camera/setTimeSetting";

    /**
     * Epoch millis for today at hour:00 in the default time zone. Seconds and millis keep the
     * values from Calendar.getInstance, so two calls agree only to the minute, which is why the
     * assertions divide by 60000.
     */
    static long at(int hour) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        return time.getTimeInMillis();
    }

    /**
     * One range on one weekday, from hour from to hour to on today's date.
     */
    static OpenTime openTime(int week, int from, int to) {
        OpenTime time = new OpenTime();
        time.setWeek(week);
        time.setStartTime(at(from));
        time.setEndTime(at(to));
        return time;
    }

    @Test
    public void parentSeesTheOpenTimesByWeekday() {
        CameraInfo camera = new CameraInfo();
        camera.setDeviceName("大一班");
        // Two ranges on week 3 and one on week 1, with week 3 listed first; the assertion below
        // expects the device name, then week 3's label, then week 1's, so the labels here are not
        // in ascending order.
        camera.setTimeSettingList(Arrays.asList(openTime(3, 8, 10), openTime(1, 14, 16), openTime(3, 15, 17)));
        Bundle args = new Bundle();
        args.putParcelable("transfer_data", camera);
        Activity screen = open("yxb://live_open_time", args);
        String shown = shown(screen);
        assertTrue(shown, shown.indexOf("大一班") < shown.indexOf("周三") && shown.indexOf("周三") < shown.indexOf("周一"));
        // Each range is shown as HH:mm-HH:mm, so 8 to 10 appears as 08:00-10:00.
        assertTrue(shown, shown.contains("08:00-10:00") && shown.contains("14:00-16:00") && shown.contains("15:00-17:00"));
    }

    Activity openSetting(String weeks) {
        TimeSettingRequest request = new TimeSettingRequest();
        request.setSchoolId(5);
        request.setDeviceIds("d1,d2");
        request.setWeeks(weeks);
        Bundle args = new Bundle();
        args.putSerializable("transfer_data", request);
        return open("yxb://live_open_time_setting", args);
    }

    @Test
    public void masterSavesWeekdaysAndHoursAndTheListReloads() {
        // Both paths are answered before the list opens, so the list can load and the later save
        // can succeed.
        backend.answer(LiveListTest.MASTER_LIST, LiveListTest.CAMERAS);
        backend.answer(SAVE, "{}");
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);
        args.putBoolean("is_master", true);
        open("yxb://live_list", args);
        waitFor(() -> backend.bodies(LiveListTest.MASTER_LIST).size() > 0);
        // The number of list loads before saving; the last wait needs exactly one more, which
        // shows the save makes the list reload.
        int loads = backend.bodies(LiveListTest.MASTER_LIST).size();

        // With null weeks, the setting screen starts with one range from 07:00 to 19:00 and
        // weekdays 1 to 5, as the posted body below confirms.
        CompontentActivity setting = (CompontentActivity) openSetting(null);
        assertTrue(shown(setting).contains("07 :00\n-\n19 :00"));
        assertEquals("保存", setting.getRightTitleView().getText().toString());
        tap(setting.getRightTitleView());
        // The answer isn't there right after the tap, so the test runs the looper until the
        // success toast appears.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // The request fields are wrapped under "data"; openStatus comes out as 1 although the test
        // never set it on the request.
        JSONObject sent = JSON.parseObject(backend.lastBody(SAVE)).getJSONObject("data");
        assertEquals(5, sent.getIntValue("schoolId"));
        assertEquals("d1,d2", sent.getString("deviceIds"));
        assertEquals(1, sent.getIntValue("openStatus"));
        assertEquals("1,2,3,4,5", sent.getString("weeks"));
        // timeList is a JSON string inside the JSON, so it is parsed a second time before its
        // first range is read.
        JSONObject range = JSON.parseArray(sent.getString("timeList")).getJSONObject(0);
        // Whole minutes are compared, because at() and the screen's own times differ in seconds.
        assertEquals(at(7) / 60000, range.getLongValue("startTime") / 60000);
        assertEquals(at(19) / 60000, range.getLongValue("endTime") / 60000);
        // A successful save closes the setting screen.
        assertTrue(setting.isFinishing());
        waitFor(() -> backend.bodies(LiveListTest.MASTER_LIST).size() == loads + 1);
    }

    /** Drags the bar's thumb nearest from to the hour to, and lifts the finger there. */
    static void drag(RangeSeekBar bar, int from, int to) {
        // r is a quarter of the bar's height, and y is its middle. Hour h maps to r + (width - 2r)
        // * h / 24, so hour 0 lies at r and hour 24 at width - r. For example, height 40 and width
        // 520 give r = 10 and a span of 500, so hour 19 lands near x = 405.8.
        float r = bar.getHeight() / 4f;
        float y = bar.getHeight() / 2f;
        float[] x = {r + (bar.getWidth() - 2 * r) * from / 24f, r + (bar.getWidth() - 2 * r) * to / 24f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // DOWN is sent at the from position, and MOVE and UP at the to position. Each event is
            // recycled once it has been dispatched.
            MotionEvent event = MotionEvent.obtain(0, 0, actions[i], x[i == 0 ? 0 : 1], y, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aRangeUnderAnHourSavesTheHoursTheBarGoesBackTo() {
        backend.answer(SAVE, "{}");
        CompontentActivity setting = (CompontentActivity) openSetting("1");
        ListView ranges = setting.findViewById(R.id.lv_time_setting);
        RangeSeekBar bar = ranges.getChildAt(0).findViewById(R.id.rs_time_view);
        // Moving the end thumb from 19 to 10 leaves 07:00-10:00, three hours, which the bar
        // accepts.
        drag(bar, 19, 10);
        assertTrue(shown(setting).contains("07 :00\n-\n10 :00"));
        // Moving the start from 7 to 10 would leave no length. The bar shows the under-an-hour
        // toast and goes back to 07:00-19:00, not to the last accepted 07:00-10:00.
        drag(bar, 7, 10);
        assertEquals("您设置的时间小于1小时，请重新选择", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(setting).contains("07 :00\n-\n19 :00"));

        // The range posted is the restored 7 to 19, not anything dragged.
        tap(setting.getRightTitleView());
        waitFor(() -> backend.lastBody(SAVE) != null);
        JSONObject sent = JSON.parseObject(backend.lastBody(SAVE)).getJSONObject("data");
        JSONObject range = JSON.parseArray(sent.getString("timeList")).getJSONObject(0);
        assertEquals(at(7) / 60000, range.getLongValue("startTime") / 60000);
        assertEquals(at(19) / 60000, range.getLongValue("endTime") / 60000);
    }

    @Test
    public void oneWeekdayStaysChosenAndSundaySavesAsSeven() {
        backend.answer(SAVE, "{}");
        // With weeks "7", Sunday starts chosen, and it is the first chip (child 0).
        CompontentActivity setting = (CompontentActivity) openSetting("7");
        ViewGroup weeks = setting.findViewById(R.id.tag_week_view);
        assertTrue(weeks.getChildAt(0).isSelected());
        // Unselecting the only chosen day is refused with a toast, and the chip stays selected.
        tap(weeks.getChildAt(0));
        assertEquals("请至少选择一个开放日期", ShadowToast.getTextOfLatestToast());
        assertTrue(weeks.getChildAt(0).isSelected());
        // Child 2 adds week 2. The body must hold "7,2", so the days are sent in the order they
        // were chosen, not sorted.
        tap(weeks.getChildAt(2));
        tap(setting.getRightTitleView());
        waitFor(() -> backend.lastBody(SAVE) != null && backend.lastBody(SAVE).contains("\"weeks\":\"7,2\""));
    }

    @Test
    public void atMostFiveRangesAndTheLastOneStays() {
        Activity setting = openSetting("1");
        ListView ranges = setting.findViewById(R.id.lv_time_setting);
        // Four adds on top of the initial range make five, after which the add button is GONE.
        for (int i = 0; i < 4; i++) {
            tap(setting.findViewById(R.id.btn_add_time));
        }
        assertEquals(5, ranges.getAdapter().getCount());
        assertEquals(android.view.View.GONE, setting.findViewById(R.id.btn_add_time).getVisibility());
        for (int i = 0; i < 4; i++) {
            // getView(0, null, ranges) builds a fresh row for position 0 on each pass, and tapping
            // its delete icon removes one range; four deletes leave one.
            tap(ranges.getAdapter().getView(0, null, ranges).findViewById(R.id.iv_delete));
        }
        assertEquals(1, ranges.getAdapter().getCount());
        // The last range's delete icon is INVISIBLE, so it keeps its space but can't be tapped
        // away.
        assertEquals(android.view.View.INVISIBLE, ranges.getAdapter().getView(0, null, ranges).findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void parentWithoutServiceOpensTheChildrensHistory() throws Exception {
        // refuse() writes an error envelope with this code at the parent list path. The list then
        // shows the no-service message and the open button.
        refuse(LiveListTest.PARENT_LIST, "0110006");
        // Two children: one with openStatus 1 and an expirationDate, shown with a renew button and
        // the date, and one with openStatus 0, shown with an open button.
        backend.answer("/kidscare/app/baiduCamera/getCameraOpenRecords",
                "[{\"childId\":7,\"childName\":\"小明\",\"openStatus\":1,\"expirationDate\":\"2027-01-01\"},{\"childId\":8,\"childName\":\"小红\",\"openStatus\":0}]");
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);
        Activity list = open("yxb://live_list", args);
        waitForText(list, "您还没有开通直播服务", "开通直播");
        tap(list.findViewById(R.id.tv_open_live));
        // The open button starts the history screen, which startNext() picks up.
        Activity history = startNext();
        waitForText(history, "宝宝：小明", "续费", "到期时间：2027-01-01", "宝宝：小红", "开通");
        // The history request carries the schoolId that was passed to the list.
        assertTrue(backend.lastBody("/kidscare/app/baiduCamera/getCameraOpenRecords").contains("\"schoolId\":5"));
    }

    @Test
    public void historyThatFailsToLoadStaysEmpty() {
        // A null answer makes the history load fail: the screen shows an error toast and its
        // recycler stays at zero items.
        backend.answer("/kidscare/app/baiduCamera/getCameraOpenRecords", null);
        Bundle args = new Bundle();
        args.putLong("schoolId", 6);
        Activity history = open("yxb://LIVE_HISTORY", args);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("服务器没有该数据"));
        assertEquals(0, ((android.support.v7.widget.RecyclerView) history.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
