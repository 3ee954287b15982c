/*
 * Sends the requests of the watch home and watch settings screens to the watch API. The child
 * watch list and the last location are fetched by GET, and the locate, one-way listen and remote
 * shutdown commands are sent by POST with a watchId parameter. Each command reply is checked
 * against COMMAND_SUCCESS, and any other code goes into the handler's own onFailure with the
 * server's code and message. Which view is called depends on the constructor, because each
 * constructor leaves the other view field null.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.torsalio.buisness.watch.api.WatchApi;
import com.torsalio.buisness.watch.domain.ChildLocationInfo;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.domain.LocateCommand;
import com.torsalio.buisness.watch.domain.OneWayListenCommand;
import com.torsalio.buisness.watch.domain.RemoteShutdownCommand;
import com.torsalio.buisness.watch.view.WatchHomeView;
import com.torsalio.buisness.watch.view.WatchSettingView;

import java.util.List;

/**
 * 手表首页和手表设置: 孩子的手表列表、最后位置, 以及发给手表的定位、监听、关机命令。
 * 命令的结果码"1"为成功, 其它码显示服务器的说明。
 */
public class WatchPresenter {

    /** 命令结果中表示成功的码 */
    static final String COMMAND_SUCCESS = "1";

    private Context context;
    private WatchHomeView homeView;
    private WatchSettingView settingView;

    /**
     * Home-screen instance: settingView stays null, so sendShutdownCommand must not be used with
     * it.
     */
    public WatchPresenter(Context context, WatchHomeView homeView) {
        this.context = context;
        this.homeView = homeView;
    }

    /**
     * Settings-screen instance: homeView stays null, so only sendShutdownCommand may be used here,
     * because the other success callbacks would dereference null.
     */
    public WatchPresenter(Context context, WatchSettingView settingView) {
        this.context = context;
        this.settingView = settingView;
    }

    public void loadChildWatchInfos() {
        WatchApi.get("/child/watchInfos", new ErrorToastHandler<List<ChildWatchInfo>>(context) {
            @Override
            public void onSuccess(List<ChildWatchInfo> data) {
                homeView.showChildWatchInfos(data);
            }
        });
    }

    public void getChildLocationInfo(long watchId) {
        WatchApi.get("/child/" + watchId + "/location", new ErrorToastHandler<ChildLocationInfo>(context) {
            @Override
            public void onSuccess(ChildLocationInfo data) {
                homeView.showChildLocationInfo(data);
            }
        });
    }

    public void requestLocate(long watchId) {
        WatchApi.post("/command/locate", new ErrorToastHandler<LocateCommand>(context) {
            @Override
            public void onSuccess(LocateCommand data) {
                // COMMAND_SUCCESS is the receiver of equals, so a null return code takes the else
                // branch instead of throwing.
                if (COMMAND_SUCCESS.equals(data.getRtnCode())) {
                    homeView.onLocateCommandSent();
                } else {
                    // A rejected command is routed through the handler's failure path, so it is
                    // reported like a failed request, with the server's code and message.
                    onFailure(data.getRtnCode(), data.getMsg());
                }
            }
        }, "watchId", watchId);
    }

    public void sendListenCommand(long watchId) {
        WatchApi.post("/command/oneWayListen", new ErrorToastHandler<OneWayListenCommand>(context) {
            @Override
            public void onSuccess(OneWayListenCommand data) {
                if (COMMAND_SUCCESS.equals(data.getRtnCode())) {
                    homeView.onListenCommandSent();
                } else {
                    // As with locate, any code other than "1" is handed to onFailure, and the view
                    // hears nothing.
                    onFailure(data.getRtnCode(), data.getMsg());
                }
            }
        }, "watchId", watchId);
    }

    public void sendShutdownCommand(long watchId) {
        WatchApi.post("/command/remoteShutdown", new ErrorToastHandler<RemoteShutdownCommand>(context) {
            @Override
            public void onSuccess(RemoteShutdownCommand data) {
                if (COMMAND_SUCCESS.equals(data.getRtnCode())) {
                    settingView.onShutdownCommandSent();
                } else {
                    // Only a success code reaches settingView; every other code goes to the shared
                    // failure handling.
                    onFailure(data.getRtnCode(), data.getMsg());
                }
            }
        }, "watchId", watchId);
    }
}
