/*
 * Single-method callback that is handed the list of BizMemberInfo members once they are loaded.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.contact.domain.BizMemberInfo;

import java.util.List;

public interface MemberCallback {
    void onMembersLoaded(List<BizMemberInfo> bizMemberInfos);
}
