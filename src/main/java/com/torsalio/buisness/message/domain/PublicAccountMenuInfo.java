/*
 * Top-level public-account menu: all fields of a submenu plus its own list of submenus, which
 * SonMenuPopup shows by name.
 */
package com.torsalio.buisness.message.domain;

import java.util.List;

/**
 * 公众号聊天底部的菜单，可带子菜单（其余各项与子菜单相同）
 */
public class PublicAccountMenuInfo extends PublicAccountSonMenuInfo {

    private static final long serialVersionUID = 1L;
    private List<PublicAccountSonMenuInfo> sonMeun;

    public List<PublicAccountSonMenuInfo> getSonMeun() {
        return sonMeun;
    }

    public void setSonMeun(List<PublicAccountSonMenuInfo> sonMeun) {
        this.sonMeun = sonMeun;
    }
}
