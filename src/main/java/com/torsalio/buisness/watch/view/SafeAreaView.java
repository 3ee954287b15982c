/*
 * Callbacks for a screen that saves and deletes safe areas.
 */
package com.torsalio.buisness.watch.view;

public interface SafeAreaView {

    void onSafeAreaSaved();

    void onSafeAreaDeleted();
}
