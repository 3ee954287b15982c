/*
 * Loads a class's members and turns the parent entries into one BaseContactsUser per distinct
 * child, then hands the list to the view. The child's id and name come from the parent entry. Both
 * name fields and a pinyin form of the name are filled, and the class id passed in is stamped on
 * each entry.
 */
package com.torsalio.buisness.homecontactbook.presenter;

import com.torsalio.http.LoadingHandler;

import android.content.Context;

import com.torsalio.buisness.homecontactbook.view.ChooseChildView;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.ClassMember;
import com.torsalio.http.model.ClassMemberAll;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.utils.PinYinUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 班级里的孩子：由班级成员中的家长得出，每个孩子一项（userId 为孩子id，名字为孩子名字）。
 */
public class ChooseChildPresenter {
    private Context context;
    private ChooseChildView view;

    public ChooseChildPresenter(Context context, ChooseChildView view) {
        this.context = context;
        this.view = view;
    }

    public void getChildrenByClassId(final long classId) {
        BusinessRelation.classMembers(context, classId, new LoadingHandler<ClassMemberAll>(context, true) {
            @Override
            protected void onLoaded(ClassMemberAll data) {
                List<BaseContactsUser> children = new ArrayList<>();
                // Tracks child ids already emitted. Set.add returns false for a repeat, so a child
                // with two parents in the class appears once.
                Set<Long> childIds = new HashSet<>();
                if (data != null && data.getParents() != null) {
                    for (ClassMember parent : data.getParents()) {
                        // Example: parents (child 7), (child 7), (child 9) give entries 7 and 9,
                        // in first-seen order, with names taken from the first parent listed for
                        // each child.
                        if (childIds.add(parent.getChildId())) {
                            BaseContactsUser child = new BaseContactsUser();
                            child.setUserId(parent.getChildId());
                            child.setUserName(parent.getChildName());
                            child.setUserNickName(parent.getChildName());
                            child.setUserNickNamePinYin(PinYinUtils.getPinYinAll(context, parent.getChildName()));
                            child.setClassId(classId);
                            children.add(child);
                        }
                    }
                }
                // Called even when data or its parent list is null, with an empty list, so the
                // view always gets a result on load.
                view.showChildren(children);
            }
        });
    }
}
