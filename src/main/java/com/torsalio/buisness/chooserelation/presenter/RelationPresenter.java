/*
 * Builds the fixed list of relation options from two parallel resource arrays and hands it to
 * RelationView. Given a nonzero child id, it first asks BusinessRelation for the family and marks
 * the options already taken by matching their text. The view receives the list when the family
 * loads and when the request fails alike.
 */
package com.torsalio.buisness.chooserelation.presenter;

import android.content.Context;

import com.renvovan.cicada.R;
import com.torsalio.buisness.chooserelation.domain.Relation;
import com.torsalio.buisness.chooserelation.view.RelationView;
import com.torsalio.http.LoadingHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.FamilyInfo;
import com.torsalio.http.model.FamilyMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选的关系：爸爸、妈妈、爷爷、奶奶、外公、外婆；给了孩子id时，已被家人选了的关系带上那位家人。
 */
public class RelationPresenter {
    /**
     * NAMES and ICONS are parallel: index i pairs a name with its icon, so both arrays must keep
     * the same length and order.
     */
    private static final int[] NAMES = {R.string.father, R.string.mather, R.string.grandpa,
            R.string.grandma, R.string.grandfather, R.string.grandmather};
    private static final int[] ICONS = {R.drawable.icon_father, R.drawable.icon_mather, R.drawable.icon_grandpa,
            R.drawable.icon_grandma, R.drawable.icon_grandfather, R.drawable.icon_grandmather};

    private Context context;
    private RelationView view;

    public RelationPresenter(Context context, RelationView view) {
        this.context = context;
        this.view = view;
    }

    public void loadRelations(long childId) {
        // A new list is built on every call, so a list shown earlier is never changed by a later
        // load.
        final List<Relation> relations = new ArrayList<Relation>();
        for (int i = 0; i < NAMES.length; i++) {
            Relation relation = new Relation();
            relation.setRelation(context.getString(NAMES[i]));
            relation.setLocalDrawableId(ICONS[i]);
            relations.add(relation);
        }
        // A child id of 0 skips the request and shows every option unmarked.
        if (childId == 0) {
            view.showRelations(relations);
            return;
        }
        BusinessRelation.familyInfoByChildId(context, childId, new LoadingHandler<FamilyInfo>(context, false) {
            @Override
            protected void onLoaded(FamilyInfo data) {
                if (data != null && data.getFamilyMembers() != null) {
                    // Each member's relation text is compared with every option; a member whose
                    // text equals the first option's name fills that option's name and icon.
                    for (FamilyMember member : data.getFamilyMembers()) {
                        for (Relation relation : relations) {
                            // equals is called on the option's text, so a member with a null
                            // relation matches nothing; if several members share one text, the
                            // last one wins.
                            if (relation.getRelation().equals(member.getRelation())) {
                                relation.setUserName(member.getUserName());
                                relation.setUserIcon(member.getUserIcon());
                            }
                        }
                    }
                }
                view.showRelations(relations);
            }

            @Override
            protected void onFailed(String errorNo, String strMsg) {
                // On failure the list is still shown, just without any family data.
                view.showRelations(relations);
            }
        });
    }
}
