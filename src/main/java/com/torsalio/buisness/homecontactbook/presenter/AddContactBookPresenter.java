/*
 * Connects the write-entry and new-template screen to ContactBookAPI. loadTags fetches tags for
 * the view, sendMessage posts an entry and then moves to the contact book, and saveTemplate stores
 * a template and tells the view its templates changed. Only success reaches the view, and the
 * response bodies of send and save are ignored.
 */
package com.torsalio.buisness.homecontactbook.presenter;

import com.torsalio.http.LoadingHandler;

import android.content.Context;

import com.torsalio.buisness.homecontactbook.api.ContactBookAPI;
import com.torsalio.buisness.homecontactbook.domain.MessageTag;
import com.torsalio.buisness.homecontactbook.view.AddContactBookView;

import java.util.ArrayList;
import java.util.List;

/**
 * 写家园联系册或新建模板：标签、发送、保存模板。
 */
public class AddContactBookPresenter {
    private Context context;
    private AddContactBookView view;

    public AddContactBookPresenter(Context context, AddContactBookView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * @param type 1 老师的标签，0 家长的标签
     */
    public void loadTags(long type) {
        ContactBookAPI.queryTags(type, new LoadingHandler<List<MessageTag>>(context, false) {
            @Override
            protected void onLoaded(List<MessageTag> data) {
                // A null tag list becomes an empty one, so the view always gets a list it can
                // iterate.
                view.showTags(data != null ? data : new ArrayList<MessageTag>());
            }
        });
    }

    public void sendMessage(long childId, int messageType, List<MessageTag> tags, String content,
                            List<String> pics, List<String> voices, int fromTeacher) {
        // tags is passed straight on, and ContactBookAPI iterates it, so it must not be null.
        ContactBookAPI.sendMessage(childId, messageType, tags, content, pics, voices, fromTeacher,
                new LoadingHandler<String>(context, true) {
                    @Override
                    protected void onLoaded(String data) {
                        view.jumpToContactBook();
                    }
                });
    }

    public void saveTemplate(String content, List<MessageTag> tags, List<String> pics, List<String> voices) {
        // The same non-null rule on tags holds here, since saveTemplate also reduces them to ids.
        ContactBookAPI.saveTemplate(content, tags, pics, voices, new LoadingHandler<String>(context, true) {
            @Override
            protected void onLoaded(String data) {
                view.notifyTemplateUpdated();
            }
        });
    }
}
