package com.renvovan.cicada.business.pickupassistant.view;

import com.renvovan.cicada.business.pickupassistant.domain.CardRecordInfo;
import com.renvovan.cicada.business.pickupassistant.domain.SchoolChildInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * 刷卡记录界面
 */
public interface CardRecordView extends WaitDialogHost {

    /**
     * 展示每次加载出来的刷卡记录
     * @param cardRecordInfoList 刷卡记录数据
     * @param page 请求页码
     */
    void showCardRecords(List<CardRecordInfo> cardRecordInfoList, int page);

    /**
     * 展示当前孩子切换
     * @param schoolChildInfo 孩子数据
     */
    void showChild(SchoolChildInfo schoolChildInfo);

    /**
     * 展示全部孩子数据
     * @param schoolChildInfoList 孩子数据列表
     */
    void showChildren(List<SchoolChildInfo> schoolChildInfoList);

    /**
     * 隐藏进度
     */
    void hideProgress();

}
