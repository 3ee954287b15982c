/*
 * Pop-up list of a menu's submenus: the constructor turns the entries into their names for
 * SelectPopupWindow, and a selected index is looked up in the same list to open that entry. init
 * must be called to attach the selection listener; without it a pick does nothing here.
 */
package com.torsalio.buisness.message.popup;

import android.content.Context;

import com.renvovan.startup.common.ui.SelectPopupWindow;
import com.torsalio.buisness.message.domain.PublicAccountSonMenuInfo;
import com.torsalio.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号聊天底部菜单的子菜单；选中一项打开它的页面。
 */
public class SonMenuPopup extends SelectPopupWindow {

    private Context context;
    private List<PublicAccountSonMenuInfo> sonMenus;

    public SonMenuPopup(Context context, List<PublicAccountSonMenuInfo> sonMenus) {
        super(context, getMenuNames(sonMenus));
        this.context = context;
        this.sonMenus = sonMenus;
    }

    /**
     * Static because it runs inside the super call, before any instance field is set; names keep
     * list order so popup indexes line up with sonMenus.
     */
    private static List<String> getMenuNames(List<PublicAccountSonMenuInfo> sonMenus) {
        List<String> names = new ArrayList<>();
        for (PublicAccountSonMenuInfo sonMenu : sonMenus) {
            names.add(sonMenu.getMeunName());
        }
        return names;
    }

    public void init() {
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                WebViewLauncher.openMenu(context, sonMenus.get(index));
            }
        });
    }
}
