package com.renvovan.cicada.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The class cameras list: parents watch, masters choose cameras and set their open times. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest extends LiveScreens {
    static final String PARENT_LIST = "/kidscare/app/baiduCamera/getCameraList";
    static final String MASTER_LIST = "/kidscare/app/camera/getCameraList";
    static final String PLAY = "/kidscare/app/baiduCamera/getViewAddress";
    /**
     * Two cameras: d1 is open with times on weeks 3 and 1, and d2 has allow false, so the list
     * shows it outside its open time. A page holds 2 rows against a pagesize of 10.
     */
    static final String CAMERAS = "{\"pagesize\":10,\"rows\":["
            + "{\"deviceId\":\"d1\",\"deviceName\":\"大一班\",\"schoolId\":5,\"openSettingStatus\":0,"
            + "\"timeSettingList\":[{\"week\":3,\"startTime\":1,\"endTime\":2},{\"week\":1,\"startTime\":3,\"endTime\":4}]},"
            + "{\"deviceId\":\"d2\",\"deviceName\":\"小二班\",\"schoolId\":5,\"openSettingStatus\":1,\"allow\":false}]}";

    /**
     * School 5 and the role flag are what select the list endpoint and the fromMaster value in the
     * requests.
     */
    Activity openList(boolean master) {
        Bundle args = new Bundle();
        args.putLong("schoolId", 5);
        args.putBoolean("is_master", master);
        return open("yxb://live_list", args);
    }

    static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerview);
    }

    @Test
    public void parentSeesCamerasAndPlaysOneInItsOpenTime() {
        backend.answer(PARENT_LIST, CAMERAS);
        backend.answer(PLAY, "{\"status\":1,\"src\":\"http://cam/d1.m3u8\",\"description\":\"大一班直播\"}");
        Activity screen = openList(false);
        waitForText(screen, "大一班", "小二班", "不在开放时间内");
        String sent = backend.lastBody(PARENT_LIST);
        // A parent's first request asks page 1 with fromMaster 2 for school 5.
        assertTrue(sent, sent.contains("\"pageIndex\":1") && sent.contains("\"fromMaster\":2") && sent.contains("\"schoolId\":5"));

        // The count of play requests before the taps, so a tap that asks nothing leaves it
        // unchanged.
        int asked = backend.bodies(PLAY).size();
        tap(list(screen).getChildAt(1));
        assertEquals("outside its open time", asked, backend.bodies(PLAY).size());
        tap(list(screen).getChildAt(0));
        waitFor(() -> backend.bodies(PLAY).size() == asked + 1);
        assertTrue(backend.lastBody(PLAY).contains("\"type\":\"HTTP\""));
        // shadowNext keeps the started intent in next, so the lambda can test it and the lines
        // below can read it.
        waitFor(() -> shadowNext() != null);
        VideoInfo played = next.getParcelableExtra("transfer_data");
        assertEquals("http://cam/d1.m3u8", played.getVideoUrl());
        assertEquals("大一班直播", played.getVideoName());
    }

    private Intent next;

    private Intent shadowNext() {
        next = nextStarted();
        return next;
    }

    @Test
    public void offlineCameraOnlyTellsSo() {
        backend.answer(PARENT_LIST, CAMERAS);
        backend.answer(PLAY, "{\"status\":0}");
        Activity screen = openList(false);
        waitForText(screen, "大一班");
        tap(list(screen).getChildAt(0));
        // A play answer with status 0 gives a toast and starts no player screen.
        waitFor(() -> "设备已离线或者不在有效开放时间内".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void pagesAppendUntilEmptyAndRefreshStartsOver() {
        backend.answer(PARENT_LIST, CAMERAS);
        Activity screen = openList(false);
        waitForText(screen, "大一班");
        SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);
        // Loading more asks page 2, whose 2 rows are appended to make 4.
        swipe.setLoadingMore(true);
        waitFor(() -> list(screen).getAdapter().getItemCount() == 4);
        assertTrue(backend.lastBody(PARENT_LIST).contains("\"pageIndex\":2"));

        // An empty page leaves the 4 rows and shows the end-of-list text; the page index still
        // advances to 3.
        backend.answer(PARENT_LIST, "{\"rows\":[]}");
        swipe.setLoadingMore(true);
        waitForText(screen, "没有更多了");
        assertTrue(backend.lastBody(PARENT_LIST).contains("\"pageIndex\":3"));
        assertEquals(4, list(screen).getAdapter().getItemCount());

        backend.answer(PARENT_LIST, CAMERAS);
        // Refreshing starts over at page 1 and replaces the rows, so the count drops back to 2.
        swipe.setRefreshing(true);
        waitFor(() -> backend.lastBody(PARENT_LIST).contains("\"pageIndex\":1"));
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
    }

    @Test
    public void emptySchoolShowsNoCameras() {
        backend.answer(PARENT_LIST, "{\"rows\":[]}");
        Activity screen = openList(false);
        waitForText(screen, "暂无摄像头");
    }

    @Test
    public void masterChoosesCamerasAndSetsTheirTimes() {
        backend.answer(MASTER_LIST, CAMERAS);
        CompontentActivity screen = (CompontentActivity) openList(true);
        waitForText(screen, "大一班", "设置");
        // The master list is asked with fromMaster 1.
        assertTrue(backend.lastBody(MASTER_LIST).contains("\"fromMaster\":1"));
        View time = screen.findViewById(R.id.tv_setting_time);

        // The right title button enters choose mode: it reads select-all, and the time button
        // shows but stays disabled until a camera is chosen.
        tap(screen.getRightTitleView());
        assertEquals("全选", screen.getRightTitleView().getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
        assertFalse(time.isEnabled());
        int asked = backend.bodies(PLAY).size();
        // In choose mode a tap on a row chooses the camera and asks for no play address.
        tap(list(screen).getChildAt(0));
        idle();
        assertEquals("a camera being chosen doesn't play", asked, backend.bodies(PLAY).size());

        // Select-all chooses both and the label flips; unchecking d2 leaves one chosen, flips the
        // label back and enables the time button.
        tap(screen.getRightTitleView());
        assertEquals("取消全选", screen.getRightTitleView().getText().toString());
        tap(list(screen).getChildAt(1).findViewById(R.id.iv_check));
        assertEquals("全选", screen.getRightTitleView().getText().toString());
        assertTrue(time.isEnabled());

        tap(time);
        // With only d1 chosen the request carries its id, school 5, its weeks joined in ascending
        // order as "1,3" although listed 3 then 1, and one time entry.
        TimeSettingRequest one = (TimeSettingRequest) nextStarted().getSerializableExtra("transfer_data");
        assertEquals("d1", one.getDeviceIds());
        assertEquals(5, one.getSchoolId());
        assertEquals("1,3", one.getWeeks());
        assertEquals(1, one.getTimeList().size());

        // Selecting all again chooses both cameras; with several chosen no weeks are carried over.
        tap(screen.getRightTitleView());
        tap(time);
        TimeSettingRequest all = (TimeSettingRequest) nextStarted().getSerializableExtra("transfer_data");
        assertEquals("d1,d2", all.getDeviceIds());
        assertNull("several cameras start from no times", all.getWeeks());
    }

    @Test
    public void masterGetsTheSettingButtonWhenCamerasComeAfterAnEmptyLoad() {
        backend.answer(MASTER_LIST, "{\"rows\":[]}");
        CompontentActivity screen = (CompontentActivity) openList(true);
        waitForText(screen, "暂无摄像头");
        backend.answer(MASTER_LIST, CAMERAS);
        ((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        waitForText(screen, "大一班", "设置");
        assertEquals(View.VISIBLE, screen.getRightTitleView().getVisibility());
    }

    @Test
    public void masterSetsOneCamerasTimesFromItsRow() {
        backend.answer(MASTER_LIST, CAMERAS);
        Activity screen = openList(true);
        waitForText(screen, "设置开放时间");
        // The time view on a row opens the open-time setting screen for that camera alone, with
        // its weeks.
        tap(list(screen).getChildAt(0).findViewById(R.id.tv_time));
        Intent setting = nextStarted();
        assertEquals("yxb://live_open_time_setting", setting.getStringExtra("router_fragment_protocol"));
        assertEquals("1,3", ((TimeSettingRequest) setting.getSerializableExtra("transfer_data")).getWeeks());
    }

    @Test
    public void schoolWithoutServiceShowsEachRoleItsPanel() throws Exception {
        // Both lists refuse with code 1110006: the parent gets a panel with the content and open
        // button hidden, the master a longer message with the parent's panel gone.
        refuse(PARENT_LIST, "1110006");
        refuse(MASTER_LIST, "1110006");
        CompontentActivity parent = (CompontentActivity) openList(false);
        waitForText(parent, "园所暂未开通直播服务");
        assertEquals(View.GONE, parent.findViewById(R.id.tv_open_live).getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.INVISIBLE, parent.getRightTitleView().getVisibility());

        Activity master = openList(true);
        waitForText(master, "园所暂未开通直播服务，请联系客服");
        assertEquals(View.GONE, master.findViewById(R.id.ll_live_no_permission_parent).getVisibility());
    }
}
