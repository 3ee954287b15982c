/*
 * Base fragment that inflates its layout once, binds views with ButterKnife and then calls
 * initView so subclasses can set up. Its wait dialog is built lazily on the first show and reused
 * afterwards. Show and dismiss are posted to the activity's UI thread while an activity is
 * attached. onDestroy dismisses the dialog, sets the flag read by isDestroy and hides the keyboard
 * before the framework teardown. Resume and pause open and close a page-timing span named after
 * the runtime class.
 */
package com.renvovan.startup.common.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseFragment extends Fragment implements WaitDialogHost {
    /**
     * Resource inflated in onCreateView; the default of 0 is always replaced by the constructor.
     */
    protected int layoutId = 0;
    private LoadingDialog loadingDialog;
    /**
     * Cached after the first inflate, so later onCreateView calls return the same view.
     */
    protected View rootView;
    protected boolean destroyed = false;
    protected Unbinder unbinder;

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    // Page name reported to TalkingData.
    private String showNoUpdate() {
        return getClass().getSimpleName();
    }

    /**
     * The dialog is built only on the first call, so cancelable takes effect only then; later
     * calls reuse it with its original setting. With no activity attached, nothing is shown.
     */
    private void onResult(final boolean cancelable) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseFragment.this.loadingDialog == null) {
                    BaseFragment.this.loadingDialog = new LoadingDialog.Builder().setTitle(BaseFragment.this.getString(R.string.dialog_title_waiting)).setCancelable(cancelable).setCanceledOnTouchOutside(false).build(BaseFragment.this.getActivity());
                }
                BaseFragment.this.loadingDialog.show();
            }
        });
    }

    /**
     * Valid only after onCreateView has set rootView; before that the lookup throws
     * NullPointerException.
     */
    public View findView(int id) {
        return this.rootView.findViewById(id);
    }

    protected abstract void initView();

    public void showCodeToast(int code) {
        // Codes 0 and -1 give no toast; any other value is passed on to ToastUtils.
        if (!(code == 0 || code == -1)) {
            ToastUtils.showToast(code);
        }
    }

    public void showToast(String msg) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showWaitDialog() {
        onResult(true);
    }

    @Override
    public void dismissWaitDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismissSafely(BaseFragment.this.loadingDialog);
                }
            });
        } else {
            // Detached from an activity, the dismiss runs directly on the calling thread.
            LoadingDialog.dismissSafely(this.loadingDialog);
        }
    }

    @Override
    public boolean isDestroy() {
        return this.destroyed;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating, binding and initView run once per instance, even if the framework asks for
        // the view again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(this.layoutId, null);
            this.unbinder = ButterKnife.bind(this, this.rootView);
            initView();
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed first, while the activity can still post to its UI thread.
        dismissWaitDialog();
        this.destroyed = true;
        KeyboardUtils.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), showNoUpdate());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), showNoUpdate());
    }
}
