/*
 * Base fragment for hybrid screens that inflates its layout once and keeps it when the view is
 * recreated. On the first onCreateView it inflates getLayoutId, binds ButterKnife views, calls
 * initView and starts a background task that runs initData. Later calls reuse rootView after
 * detaching it from any old parent. onResume and onPause report page start and end to TCAgent, and
 * wait-dialog calls are forwarded to the hosting activity when it supports them.
 */
package com.renvovan.cicada.hybrid.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;
import com.tendcloud.tenddata.TCAgent;

/**
 * Fragment 基类
 *
 */
public abstract class BaseHybridFragment extends Fragment implements WaitDialogHost{

    /**
     * Messages are delivered on the looper of the thread that creates the fragment and passed to
     * onHandleMessage, which subclasses override.
     */
    protected Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    protected Context context;
    protected LayoutInflater inflater;
    protected View rootView;
    private Unbinder unbinder;
    private boolean isDestroy;

    /**
     * The single task that runs initData. reload replaces it only once it is no longer running.
     */
    private BaseFragmentTask task;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        isDestroy = false;
        context = getContext();
        // A cached rootView still attached to a previous container must be detached before it is
        // returned, since a view can have only one parent.
        if(rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(BaseHybridFragment.this, rootView);
            initView(rootView);
            initTask();
        }

        return rootView;
    }

    protected static String getUserCacheKey(String key) {
        // Scopes a cache key to the signed-in user. For example, user id 42 with key feed gives
        // 42_feed.
        return AppPreferences.getInstance().getUserId() + "_" + key;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        if (unbinder != null) {
            unbinder.unbind();
        }

        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), getTAG());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), getTAG());
    }

    @Override
    public boolean isDestroy() {
        return isDestroy;
    }

    protected void onHandleMessage(Message msg) {

    }

    /**
     * The page name reported to TCAgent is the runtime subclass name, so each subclass is tracked
     * as its own page.
     */
    private String getTAG() {
        return getClass().getSimpleName();
    }

    protected abstract void initView(View view);

    /**
     * 界面和数据的初始化加载
     */
    protected abstract void initData();

    /*
     * 返回视图文件ID
     */
    protected abstract int getLayoutId();

    protected void reload() {
        // An AsyncTask can execute only once, so each reload creates a new one. A reload that
        // arrives while a task is still running is dropped.
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            task = new BaseFragmentTask();
            task.execute((Void[]) null);
        }
    }

    private void initTask() {
        // Runs only when no task exists yet, which is the first time the view is created.
        if(task == null) {
            task = new BaseFragmentTask();
            task.execute();
        }
    }

    @Override
    public void showWaitDialog() {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment has no activity or the activity is not a WaitDialogHost.
        if (activity != null && activity instanceof WaitDialogHost) {
            ((WaitDialogHost) activity).showWaitDialog();
        }
    }

    @Override
    public void dismissWaitDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof WaitDialogHost) {
            ((WaitDialogHost) activity).dismissWaitDialog();
        }
    }

    private class BaseFragmentTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // initData runs on a worker thread, so it must not touch views. Any exception it
                // throws is printed and swallowed, and the task always returns null.
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }

    }
}
