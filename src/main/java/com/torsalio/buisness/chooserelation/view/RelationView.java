/*
 * Page contract for the relation-choosing screen, which receives the relations it can offer.
 */
package com.torsalio.buisness.chooserelation.view;

import com.torsalio.buisness.chooserelation.domain.Relation;
import java.util.List;

/**
 * 选择关系页：可选的关系。
 */
public interface RelationView {
    void showRelations(List<Relation> relations);
}
