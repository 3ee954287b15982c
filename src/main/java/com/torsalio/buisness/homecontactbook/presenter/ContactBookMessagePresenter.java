/*
 * Loads one page of a child's contact-book messages at a time. createDate is the cursor: 0 means
 * the first page, and any other value is passed on so the request continues after that message.
 * The view is told whether to replace or append its list.
 */
package com.torsalio.buisness.homecontactbook.presenter;

import com.torsalio.http.LoadingHandler;

import android.content.Context;

import com.torsalio.buisness.homecontactbook.api.ContactBookAPI;
import com.torsalio.buisness.homecontactbook.domain.ContactBookMessage;
import com.torsalio.buisness.homecontactbook.view.ContactBookMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个孩子的家园联系册，按页加载。
 */
public class ContactBookMessagePresenter {
    private Context context;
    private ContactBookMessageView view;

    public ContactBookMessagePresenter(Context context, ContactBookMessageView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * @param createDate 0 加载第一页；否则加载这条之后的一页，结果接在已有的后面
     */
    public void loadMessages(long childId, final long createDate) {
        // The handler's flag is true only for the first page (createDate 0), so later page loads
        // pass false.
        ContactBookAPI.queryMessages(childId, createDate, new LoadingHandler<List<ContactBookMessage>>(context, createDate == 0) {
            @Override
            protected void onLoaded(List<ContactBookMessage> data) {
                // A null page becomes an empty list. The append flag is true for any non-zero
                // createDate.
                view.showMessages(data != null ? data : new ArrayList<ContactBookMessage>(), createDate != 0);
            }
        });
    }
}
