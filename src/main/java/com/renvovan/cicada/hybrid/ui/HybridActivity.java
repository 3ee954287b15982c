package com.renvovan.cicada.hybrid.ui;

import android.os.Bundle;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.activity.BaseActivity;

/**
 * The app's web page (yxb://hybrid): hosts a {@link HybridFragment}, which has its own title bar,
 * and hands it the arguments the caller put under "bundle_key_args" (load_url, title, has_refresh,
 * is_auto_loading), or the screen's own extras when that bundle is missing.
 */
public class HybridActivity extends BaseActivity {

    public static final String LOAD_URL = HybridFragment.LOAD_URL;

    public static final int WEB_VIEW_LOADING = HybridFragment.WEB_VIEW_LOADING;
    public static final int WEB_VIEW_LOAD_SUCCESS = HybridFragment.WEB_VIEW_LOAD_SUCCESS;
    public static final int WEB_VIEW_LOAD_FAILURE = HybridFragment.WEB_VIEW_LOAD_FAILURE;
    public static final int WEB_VIEW_SET_TITLE = HybridFragment.WEB_VIEW_SET_TITLE;

    private HybridFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
        setContentView(R.layout.activity_compontent);
        // A screen recreated from saved state already has its restored fragment in the container.
        fragment = (HybridFragment) getSupportFragmentManager().findFragmentById(R.id.base_container);
        if (fragment != null) {
            return;
        }
        Bundle args = getIntent().getBundleExtra(HybridFragment.BUNDLE_KEY_ARGS);
        fragment = new HybridFragment();
        fragment.setArguments(args != null ? args : getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.base_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.webView != null) {
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
