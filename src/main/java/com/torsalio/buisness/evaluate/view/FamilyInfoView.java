/*
 * Receives the loaded family list, or a failure signal with no details, from
 * FamilyPresenter.getFamilyInfo.
 */
package com.torsalio.buisness.evaluate.view;

import com.torsalio.buisness.family.domain.FamilyInfo;

import java.util.List;

/**
 * 我的家人页：家庭信息的加载结果。
 */
public interface FamilyInfoView {
    void getFamilyInfoSuccess(List<FamilyInfo> familyInfos);

    void getFamilyInfoFailed();
}
