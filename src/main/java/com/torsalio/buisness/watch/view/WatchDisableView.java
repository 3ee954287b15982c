/*
 * Callbacks for a screen holding a ClassDisabledSetting: show it, confirm a save, and
 * showDisabled.
 */
package com.torsalio.buisness.watch.view;

import com.torsalio.buisness.watch.domain.ClassDisabledSetting;

public interface WatchDisableView {

    void onSaveSuccess();

    void showClassDisabledSetting(ClassDisabledSetting classSetting);

    void showDisabled();
}
