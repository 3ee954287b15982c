/*
 * Receives the loaded list of child info; no failure callback is declared.
 */
package com.torsalio.buisness.family.view;

import com.torsalio.buisness.me.domain.UserChildInfo;
import java.util.List;

/**
 * 孩子列表加载成功。
 */
public interface FamilyView {
    void onGetChildInfoSuccess(List<UserChildInfo> result);
}
