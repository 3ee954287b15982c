/*
 * Posts a whole safe-area bean to the add or the update endpoint. Both calls use SaveHandler,
 * which counts an answer as success only when its msg is exactly "OK" and sends every other answer
 * down the failure path.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.torsalio.buisness.watch.api.WatchApi;
import com.torsalio.buisness.watch.domain.ListSafeAreaSetting;
import com.torsalio.buisness.watch.domain.UpdateSafeAreaSetting;
import com.torsalio.buisness.watch.view.SafeAreaView;

/**
 * 添加或修改一个安全区域。服务器以msg "OK"表示成功, 其它msg(如与已有区域重叠)显示给用户。
 */
public class SafeAreaPresenter {

    private Context context;
    private SafeAreaView view;

    public SafeAreaPresenter(Context context, SafeAreaView view) {
        this.context = context;
        this.view = view;
    }

    public void setSafeAreaSetting(ListSafeAreaSetting setting) {
        WatchApi.postBean("/safeSpace/add", setting, new SaveHandler());
    }

    public void updateSafeArea(ListSafeAreaSetting setting) {
        WatchApi.postBean("/safeSpace/update", setting, new SaveHandler());
    }

    private class SaveHandler extends ErrorToastHandler<UpdateSafeAreaSetting> {
        SaveHandler() {
            super(SafeAreaPresenter.this.context);
        }

        @Override
        public void onSuccess(UpdateSafeAreaSetting data) {
            // The constant comes first, so a null msg counts as failure instead of throwing. A
            // lowercase "ok" also fails.
            if ("OK".equals(data.getMsg())) {
                view.onSafeAreaSaved();
            } else {
                // Reuses the inherited failure path, so a rejected save shows the server's msg
                // just as a failed request does.
                onFailure(data.getRtnCode(), data.getMsg());
            }
        }
    }
}
