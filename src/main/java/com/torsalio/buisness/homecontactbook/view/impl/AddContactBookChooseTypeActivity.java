/*
 * Placeholder screen: it sets the choose-type layout and hides the base header, with no listeners
 * or other behaviour attached.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.os.Bundle;

import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;

public class AddContactBookChooseTypeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_add_contact_book_choose_type);
        setupViews();
    }

    private void setupViews() {
        hideBaseHeader();
    }
}
