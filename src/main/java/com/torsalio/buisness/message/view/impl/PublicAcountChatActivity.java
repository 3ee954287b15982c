/*
 * Extends the chat screen for a public-account conversation. The text input bar starts hidden and
 * a bar of account menus is shown in its place, with animated swaps between them. Two sources fill
 * the shared menuList: a cache read in onCreate that draws the menus at once, and
 * ChatPresenter.getPublicMenu. getPublicMenu is called with conversationId minus "op_" as the
 * account id; its result arrives in onPublicMenuLoaded, which redraws the bar and rewrites the
 * cache. At most three top-level menus are drawn; one with submenus opens a popup, otherwise its
 * url opens in a web view.
 */
package com.torsalio.buisness.message.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.common.util.AnimationHelper;
import com.torsalio.buisness.message.popup.SonMenuPopup;
import com.torsalio.buisness.message.domain.PublicAccountMenuInfo;
import com.torsalio.buisness.message.domain.PublicAccountSonMenuInfo;
import com.torsalio.utils.Logger;
import com.torsalio.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

public class PublicAcountChatActivity extends ChatActivity {
    protected LinearLayout keyboardMenuLayout;
    private Context context;
    /**
     * Replaced wholesale by getDataCache and onPublicMenuLoaded, so it may become null;
     * setMeunView and setDataCache_MenuInfo both check for that.
     */
    private List<PublicAccountMenuInfo> menuList = new ArrayList();

    protected LinearLayout menuContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inputMenu, chatPresenter and conversationId come from ChatActivity and are used right
        // after this call.
        super.onCreate(savedInstanceState);

        context = this;
        keyboardMenuLayout = (LinearLayout) findViewById(R.id.linearLayoutKeyboardMenu);
        menuContainer = (LinearLayout) findViewById(R.id.linearlayoutMenuContainer);

        // The screen opens with the menu bar showing and the text input bar hidden.
        inputMenu.getPrimaryMenu().setMenuSwitchVisible(View.VISIBLE);
        inputMenu.setVisibility(View.GONE);
        keyboardMenuLayout.setVisibility(View.VISIBLE);

        getDataCache();

        // The first argument is true only when nothing was cached. replace removes every "op_" in
        // the id, so "op_25" becomes "25".
        if(menuList == null || menuList.size() == 0){
            chatPresenter.getPublicMenu(true,conversationId.replace("op_",""));//获取公众号相关菜单
        }else{
            chatPresenter.getPublicMenu(false,conversationId.replace("op_",""));//获取公众号相关菜单
        }

        // The keyboard button swaps the menu bar out for the text input bar.
        findViewById(R.id.buttonKeyBoardInput).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addExtendMenuItems();
            }
        });

    }

    @Override
    protected void setupHeader() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getHeaderTextViewTitle().setText(conversationName);
    }

    protected void addExtendMenuItems() {
        // The parameters are built once and shared by the delayed runnables below.
        final TranslateAnimation slideInAnimation = AnimationHelper
                .getTranslateAnimationToParent(0, 0, 0, 1, 300, false);
        final TranslateAnimation slideOutAnimation = AnimationHelper
                .getTranslateAnimationToParent(0, 0, 1, 0, 300, false);

        // The handler is created during a click, on the UI thread, so both runnables run there
        // after their delays.
        Handler handler = new Handler();
        // At 300 ms, once the menu bar's own 300 ms animation is done, the bar is hidden and its
        // animation cleared; only then does the input bar start animating.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                keyboardMenuLayout.setVisibility(View.GONE);
                keyboardMenuLayout.clearAnimation();
                inputMenu.startAnimation(slideOutAnimation);
            }
        }, 300);
        keyboardMenuLayout.startAnimation(slideInAnimation);
        // At 600 ms the input bar's animation has finished, so it is cleared and the bar made
        // visible; clearing first keeps it from staying in its animated position.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMenu.clearAnimation();
                inputMenu.setVisibility(View.VISIBLE);
            }
        }, 600);
    }

    /**
     * Mirrors addExtendMenuItems in reverse: the input bar animates out for 300 ms, then the menu
     * bar animates in, and the menu bar becomes visible at 600 ms.
     */
    @Override
    protected void onInputMenuOpened() {
        final TranslateAnimation slideInAnimation = AnimationHelper
                .getTranslateAnimationToParent(0, 0, 0, 1, 300, false);
        final TranslateAnimation slideOutAnimation = AnimationHelper
                .getTranslateAnimationToParent(0, 0, 1, 0, 300, false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMenu.setVisibility(View.GONE);
                inputMenu.clearAnimation();
                keyboardMenuLayout.startAnimation(slideOutAnimation);
            }
        }, 300);
        inputMenu.startAnimation(slideInAnimation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardMenuLayout.clearAnimation();
                keyboardMenuLayout.setVisibility(View.VISIBLE);
            }
        }, 600);
    }

    private void setMeunView(){

        if(menuContainer != null){
            if(menuList != null && menuList.size() > 0){
                try {
                    int count = menuList.size();
                    // Only the first three menus in list order are drawn, so five menus yield
                    // three buttons.
                    if(count > 3){
                        count = 3;
                    }

                    // setMeunView runs once from the cache and again when the presenter answers,
                    // so old buttons are removed first to avoid duplicates.
                    menuContainer.removeAllViews();

                    for(int i=0; i < count; i++){
                        View menuItem = View.inflate(context,R.layout.activity_chat_footer_menu_item,null);
                        final ImageView mImageView = (ImageView)menuItem.findViewById(R.id.imageViewMenu);
                        TextView mTextView = (TextView) menuItem.findViewById(R.id.textViewMenu);

                        final PublicAccountMenuInfo menuInfo = menuList.get(i);
                        final List<PublicAccountSonMenuInfo> sonMenus = menuInfo.getSonMeun();
                        // The image is shown only for menus that have submenus.
                        if(sonMenus != null && sonMenus.size() > 0){
                            mImageView.setVisibility(View.VISIBLE);
                        }else {
                            mImageView.setVisibility(View.GONE);
                        }

                        mTextView.setText(menuInfo.getMeunName());
                        // Zero width with weight 1 gives each button an equal share of the bar's
                        // width.
                        menuItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                        menuContainer.addView(menuItem);

                        menuItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(sonMenus != null && sonMenus.size() > 0){
                                    // The popup lists the submenus and is anchored to the tapped
                                    // button.
                                    SonMenuPopup mySonMenuPopup = new SonMenuPopup(context, sonMenus);
                                    mySonMenuPopup.init();
                                    mySonMenuPopup.show(menuItem);
                                }else{
                                    // A menu without submenus is copied into a
                                    // PublicAccountSonMenuInfo, the type WebViewLauncher.openMenu
                                    // accepts, so it opens like a submenu.
                                    PublicAccountSonMenuInfo tmenuInfo = new PublicAccountSonMenuInfo();
                                    tmenuInfo.setId(menuInfo.getId());
                                    tmenuInfo.setMeunName(menuInfo.getMeunName());
                                    tmenuInfo.setSortNo(menuInfo.getSortNo());
                                    tmenuInfo.setUrl(menuInfo.getUrl());
                                    WebViewLauncher.openMenu(context, tmenuInfo);
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    // A failure while building buttons is only printed; the container is still
                    // made visible with whatever buttons were added.
                    e.printStackTrace();
                }

                menuContainer.setVisibility(View.VISIBLE);
            }else {
                menuContainer.setVisibility(View.GONE);
            }
            menuContainer.invalidate();
        }
    }

    @Override
    public void onPublicMenuLoaded(List<PublicAccountMenuInfo> publicMenuList) {
        // The new list is drawn first and then saved, so the next visit can show these menus
        // before the network answers.
        this.menuList = publicMenuList;
        setMeunView();
        setDataCache_MenuInfo();
    }

    /**
     * 菜单信息列表缓存
     */

    private void setDataCache_MenuInfo(){
        if (menuList != null && !menuList.isEmpty()) {
            String infoListJson = JSON.toJSONString(menuList);
            // A single fixed key holds the list, and an empty or null list stores an empty string.
            AppCacheStore.getInstance().setStringValue("meunInfoList",
                    infoListJson);
        } else {
            AppCacheStore.getInstance().setStringValue("meunInfoList",
                    "");
        }
    }

    /**
     * A parse failure is logged and leaves menuList at its previous value, without redrawing.
     */
    private void getDataCache() {
        String infoListCache;
        try {
            infoListCache = AppCacheStore.getInstance().getStringValue(
                    "meunInfoList", "");
            if (TextUtils.isEmpty(infoListCache)) {
                menuList = new ArrayList<PublicAccountMenuInfo>();
            } else {
                menuList = JSON.parseObject(infoListCache, new TypeReference<List<PublicAccountMenuInfo>>() {
                });
            }
            setMeunView();
        } catch (Exception e) {
            Logger.error(getTAG(), "get cache failed");
        }
    }
}
