/*
 * Screen contract for a consumable type picker: it receives type info, a titled list of types with
 * a unit and two int arguments, a list of material items, and notice that submitted types went
 * through.
 */
package com.renvovan.cicada.business.appliance.material.view;

import com.renvovan.cicada.business.appliance.material.domain.ConsumablesType;
import com.renvovan.cicada.business.appliance.material.domain.ConsumablesTypeInfo;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface ConsumablesTypeView extends WaitDialogHost {
    void showTypeInfo(ConsumablesTypeInfo info);

    void showTypes(String title, String unit, List<ConsumablesType> consumablesTypes, int mode, int type);

    void showMaterials(List<MaterialItem> materialItems);

    void onSubmittedTypes();
}
