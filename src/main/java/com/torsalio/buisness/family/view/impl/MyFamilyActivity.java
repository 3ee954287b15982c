/*
 * Shows the signed-in user's children and each child's family members, fetched through
 * FamilyPresenter on every resume with the school id from the launching intent, or 0 when there is
 * none. getFamilyInfoSuccess shows a guide with a tip when no family comes back. Otherwise it
 * calls refreshChildViews, which draws up to four child avatars in a header row, fills a ViewPager
 * with one member list per child and selects one child. The selected child and family are kept in
 * fields so the child-info row can open MyChildActivity with them. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, redraws the views from the last fetched list.
 */
package com.torsalio.buisness.family.view.impl;

import com.torsalio.ui.activity.MyChildActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.evaluate.view.FamilyInfoView;
import com.torsalio.buisness.family.presenter.FamilyPresenter;
import com.torsalio.buisness.homecontactbook.store.ContactBookStore;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.activity.MyMessageActivity;
import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.messagesys.domain.MessageSysType;
import com.torsalio.buisness.messagesys.view.impl.MessageSysActivity;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.popup.ActionPopupItem;
import com.torsalio.ui.view.popup.ActionPopupWindow;
import com.torsalio.utils.UiHelper;
import com.torsalio.buisness.family.domain.FamilyInfo;
import com.torsalio.http.model.FamilyMember;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyActivity extends BaseActivity implements FamilyInfoView {

    /**
     * Child and family of the avatar last selected by setOnclickHeaderEvent. Both stay null until
     * a non-empty list has been shown, and both are sent as extras when the child-info row is
     * tapped.
     */
    private UserChildInfo currentChildInfo;
    private FamilyInfo currentFamilyInfo;
    private List<FamilyInfo> familyInfos = new ArrayList<>();
    /**
     * Position of the selected avatar within the shown families, of which there are at most four.
     * It is kept across refreshes and is reset to 0 when it falls outside the new list.
     */
    private int selectedIndex;

    private FamilyPresenter familyPresenter;

    /**
     * Image options built around the default head drawable, shared by the header avatars and the
     * member rows.
     */
    private DisplayImageOptions defaultIcon = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
    private FamilyInfoPagerAdapter childPagerAdapter;

    private Context context;
    private TextView childNameView ;
    private ViewPager childPager;
    private LinearLayout headerLayout;
    private BroadcastReceiver updateReceiver;
    private UserRole schoolInfo;

    /**
     * Child id from the launching intent, where 0 means none. refreshChildViews uses it to
     * preselect that child only when the contact book store returns no updated child ids.
     */
    private long childId = 0;
    private Button createFamilyButton;
    private LinearLayout guideLayout;
    private LinearLayout familyDataLayout;

    private ActionPopupWindow addPopupMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_family);
        context = this;
        childId = getIntent().getLongExtra("child_id", 0);
        schoolInfo = getIntent()
                .getParcelableExtra("school_info");
        initViews();
        familyPresenter = new FamilyPresenter(this, this);
        registerUpdateReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, so the list reflects changes made in screens opened from
        // here.
        if (schoolInfo != null) {
            familyPresenter.getFamilyInfo(schoolInfo.getSchoolId());
        } else {
            familyPresenter.getFamilyInfo(0L);
        }
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });

        getHeaderTextViewTitle().setText(getString(R.string.activity_my_family_title));

        // The right header button shows only the add icon, with its text cleared.
        getHeaderButtonRight().setText("");
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_me_add, 0, 0, 0);
        hideHeaderButtonRight(false);

        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap and reused for every later tap.
                if (addPopupMenu == null) {
                    List<ActionPopupItem> itemList = new ArrayList<>();
                    itemList
                            .add(new ActionPopupItem(context.getResources().getString(
                                    R.string.activity_mychild_button_add_child),
                            R.drawable.icon_add_class));
                    itemList
                            .add(new ActionPopupItem(context.getResources().getString(R.string.family_remind),
                            R.drawable.icon_family_remind_add));
                    addPopupMenu = new ActionPopupWindow(MyFamilyActivity.this, itemList);
                    addPopupMenu.setOnChildSelectedListener(new ActionPopupWindow.OnChildSelectedListener() {

                        @Override
                        public void onChildSelected(int index) {
                            // The index follows the order in which the items were added: 0 is add
                            // child and 1 is family remind.
                            if (index == 0) {
                                Intent intent = new Intent(context, MyChildAddActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else if (1 == index) {
                                Intent intent = new Intent(context, MessageSysActivity.class);
                                intent.putExtra("sys_msg_type", MessageSysType.INVITE_FAMILY.getType());
                                // The school name on the schoolInfo object this activity keeps is
                                // set to the remind text only while the intent is sent, then
                                // restored.
                                if (schoolInfo != null) {
                                    String schoolName = schoolInfo.getSchoolName();
                                    schoolInfo.setSchoolName(context.getResources().getString(R.string.family_remind));
                                    intent.putExtra("school_info", schoolInfo);
                                    context.startActivity(intent);
                                    // Restoring the name right after startActivity leaves the sent
                                    // value alone, because the intent and its Parcelable extra are
                                    // written out when startActivity dispatches it.
                                    schoolInfo.setSchoolName(schoolName);
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        }

                    });
                }
                addPopupMenu.showAsDropDown(getHeaderButtonRight());
            }
        });

        guideLayout = (LinearLayout) findViewById(R.id.guide_layout);
        familyDataLayout = (LinearLayout) findViewById(R.id.ll_family_data_view);
        // The create button sits inside the guide layout, so it is looked up there. It opens the
        // same add-child screen as popup index 0.
        createFamilyButton = (Button) guideLayout.findViewById(R.id.btn_create_family);
        childNameView = (TextView) findViewById(R.id.textViewChildName);
        createFamilyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyChildAddActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        childPager = (ViewPager) findViewById(R.id.vp_child_info);
        // The pager starts with an empty adapter. refreshChildViews later sets a new adapter
        // holding the shown families.
        childPagerAdapter = new FamilyInfoPagerAdapter(
                new ArrayList<FamilyInfo>());
        childPager.setAdapter(childPagerAdapter);

        headerLayout = (LinearLayout) findViewById(R.id.ll_header_view);
        findViewById(R.id.ll_child_info).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the child and family that were last selected. Both are null if no
                        // family list has been shown yet.
                        Intent intent = new Intent(context, MyChildActivity.class);
                        intent.putExtra("child_info",
                                currentChildInfo);
                        intent.putExtra("family_info",
                                currentFamilyInfo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });

    }

    @Override
    public void getFamilyInfoSuccess(List<FamilyInfo> familyInfos) {
        // A null result is treated as an empty list, so neither the emptiness check nor the
        // caching loop below sees null.
        this.familyInfos = familyInfos;
        if (this.familyInfos == null) {
            this.familyInfos = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(this.familyInfos)) {

            // For an empty result, the tip is formatted with the school name, or with an empty
            // name when there is no school info. The tip and the name both go to the presenter,
            // and then the guide replaces the data layout.
            String schoolName = schoolInfo != null ? schoolInfo.getSchoolName() : "";
            String actText = String.format(getString(R.string.activity_my_family_no_children_tip),
                    schoolName);
            TextView empty_tv = (TextView) guideLayout.findViewById(R.id.tv_nochild);
            empty_tv.setText(familyPresenter.buildTipText(
                    actText,
                    schoolName));
            guideLayout.setVisibility(View.VISIBLE);
            familyDataLayout.setVisibility(View.GONE);
        } else {
            familyDataLayout.setVisibility(View.VISIBLE);
            guideLayout.setVisibility(View.GONE);
            refreshChildViews();
        }

        // 缓存孩子信息列表
        List<UserChildInfo> clist = new ArrayList<UserChildInfo>();
        // The child infos of every family are cached as a JSON array in server order. An empty
        // result caches an empty array, so the cache always follows the latest fetch.
        for (FamilyInfo fi : this.familyInfos) {
            clist.add(fi.getChildInfo());
        }
        AppCacheStore.getInstance().setChildInfo(JSON.toJSONString(clist));
    }

    @Override
    public void getFamilyInfoFailed() {

    }

    private void refreshChildViews() {
        // The ids of all fetched children, not just the four that are shown, are saved to the
        // contact book store before drawing.
        if (CollectionUtils.isNotEmpty(familyInfos)) {
            List<String> childIds = new ArrayList<>();
            for (FamilyInfo familyInfo : familyInfos) {
                childIds.add(String.valueOf(familyInfo.getChildInfo().getChildId()));
            }
            ContactBookStore.getInstance().saveChildIds(childIds);
        }

        // Only the first four families are drawn and paged. With six children, the fifth and sixth
        // get no avatar or page. subList returns a view over familyInfos, not a copy.
        List<FamilyInfo> infos;
        // 显示前4个小孩
        if (familyInfos.size() <= 4) {
            infos = familyInfos;
        } else {
            infos = familyInfos.subList(0, 4);
        }

        // 清空头像
        headerLayout.removeAllViews();
        // Icons are added to imgList in the same order as infos, so index i of one matches index i
        // of the other. The click handlers and the highlighting rely on this.
        List<ImageView> imgList = new ArrayList<>();
        // 添加头像
        addChildIcons(infos, imgList);
        // 添加每个头像的点击事件
        setOnClickEvent(infos, imgList);

        // A fresh adapter over the shown list is set on each refresh, so the page positions match
        // the avatar positions.
        childPager.setAdapter(new FamilyInfoPagerAdapter(infos));
        // Child ids from the store decide the selection. When the store returns none and an intent
        // child id exists, that id is used instead.
        List<String> list = ContactBookStore.getInstance().getUpdateHCBChildIds();
        if (CollectionUtils.isEmpty(list) && childId > 0) {
            list.add(String.valueOf(childId));
        }

        if (CollectionUtils.isNotEmpty(list)) {
            selectedIndex = getSelectIndex(infos, list);
        }
        // selectedIndex can outlast a shorter list. For example, after the third avatar is picked,
        // a refresh with two families and no matching ids resets it to 0.
        if (selectedIndex >= infos.size()) {
            selectedIndex = 0;
        }
        // 初始化为默认选中的状态
        if (!infos.isEmpty()) {
            // Applying the selection sets the initial highlight, the pager page and the child
            // name. It is skipped for an empty list, because infos.get(index) would have nothing
            // to return.
            setOnclickHeaderEvent(selectedIndex, infos, imgList);
        }
    }

    /**
     * Returns the first position in infos whose child id, as a string, is in list, or 0 when none
     * match. With child ids 7, 9 and 12 and list ["12","9"], it returns 1, because the order of
     * infos decides, not the order of list.
     */
    private int getSelectIndex(List<FamilyInfo> infos, List<String> list) {
        for (int i = 0; i < infos.size(); i++) {
            if (list.contains(String.valueOf(infos.get(i).getChildInfo().getChildId()))) {
               return i;
            }
        }
        return 0;
    }

    private void setOnClickEvent(final List<FamilyInfo> infos, final List<ImageView> imgList) {
        for (int i = 0; i < imgList.size(); i++) {
            // index is copied into a final local so that each listener keeps its own position.
            final int index = i;
            imgList.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    setOnclickHeaderEvent(index, infos, imgList);
                }
            });
        }
    }

    private void addChildIcons(List<FamilyInfo> infos, List<ImageView> imgList) {
        for (int i = 0; i < infos.size(); i++) {
            UserChildInfo childInfo = infos.get(i).getChildInfo();
            ImageView imgView = new ImageView(this);

            // Each avatar is a 40dp square, converted to pixels for the device. The 10 margins are
            // set in raw pixels.
            int dimen = DensityUtils.dpToPx(this, 40.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen, dimen);
            params.leftMargin = 10;
            params.rightMargin = 10;
            imgView.setLayoutParams(params);
            headerLayout.addView(imgView);
            imgList.add(imgView);

            ImageLoader.getInstance().displayImage(
                    childInfo.getChildIcon(), imgView,
                    defaultIcon);
        }
    }

    private void setOnclickHeaderEvent(int index, List<FamilyInfo> infos, List<ImageView> imgList) {
        // Selecting moves the pager without animation, shows the child's name and stores the
        // selection. A null entry leaves those unchanged, but the highlight is still updated.
        FamilyInfo item = infos.get(index);
        if (item != null) {
            currentFamilyInfo = item;
            currentChildInfo = item.getChildInfo();
            childPager.setCurrentItem(index, false);
            childNameView.setText(currentChildInfo.getChildName());
        }
        for (int i = 0; i < imgList.size(); i++) {
            // The selected avatar is fully opaque and the others are half transparent.
            imgList.get(i).setAlpha((index == i) ? 1f : 0.5f);
        }
    }

    /**
     * Holds one page per family in the list given at construction. Each page view is also its own
     * key object, which isViewFromObject compares by identity.
     */
    private class FamilyInfoPagerAdapter extends PagerAdapter {
        private List<FamilyInfo> familyInfos;

        public FamilyInfoPagerAdapter(List<FamilyInfo> familyInfos) {
            this.familyInfos = familyInfos;
        }

        public void setData(List<FamilyInfo> familyInfos) {
            this.familyInfos = familyInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return familyInfos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own layout with a member list for that family. Tapping the
            // add-tip row opens MyFamilyInviteActivity with this page's child and family, not with
            // the selected ones.
            final FamilyInfo familyInfo = familyInfos.get(position);
            final UserChildInfo childInfo = familyInfo.getChildInfo();
            View view = View.inflate(context, R.layout.activity_my_family_item_,
                    null);

            final LinearLayout addStatusLayout = (LinearLayout) view
                    .findViewById(R.id.linearLayoutAddTip);

            ListView lv_family_member = (ListView) view.findViewById(R.id.lv_family_member);
            FamilyMemberAdapter adapter = new FamilyMemberAdapter(familyInfo,
                    familyInfo.getFamilyMembers());
            lv_family_member.setAdapter(adapter);

            addStatusLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyFamilyInviteActivity.class);
                    intent.putExtra("child_info", childInfo);
                    intent.putExtra("family_info", familyInfo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
            // The view must be added to the container here, because destroyItem later removes the
            // same view object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Lists the members of one family. The family is kept so that each row can read the child's
     * class name and class list.
     */
    private class FamilyMemberAdapter extends BaseAdapter {
        private FamilyInfo familyInfo;
        private List<FamilyMember> familyMembers;

        public FamilyMemberAdapter(FamilyInfo familyInfo,
                                   List<FamilyMember> membersList) {
            this.familyInfo = familyInfo;
            this.familyMembers = membersList;
        }

        @Override
        public int getCount() {
            return familyMembers.size();
        }

        @Override
        public Object getItem(int position) {
            return familyMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row layout is inflated for each position, and convertView is not used.
            final FamilyMember familyMember = familyMembers.get(position);
            View view = View.inflate(context, R.layout.activity_my_family_member_item, null);
            // 头像
            ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
            TextView textviewRelation = (TextView) view.findViewById(R.id.textViewRelation);
            baseImageLoader.displayImage(familyMember.getUserIcon(), imageViewIcon,
                    defaultIcon);
            // 关系名称
            textviewRelation.setText(familyMember.getRelation());
            // 非本人且孩子有班级时显示聊天按钮
            if (AppSharedPreferences.getInstance().getUserId()
                    .longValue() != familyMember.getUserId()
                    && !TextUtils.isEmpty(familyInfo.getChildInfo()
                    .getChildClassName())) {
                view.findViewById(R.id.imageViewChat).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.imageViewChat).setVisibility(View.INVISIBLE);
            }

            // The phone button is hidden only on the signed-in user's own row. INVISIBLE keeps the
            // button's space in the layout.
            if (AppSharedPreferences.getInstance().getUserId()
                    .longValue() == familyMember.getUserId()) {
                view.findViewById(R.id.imageViewPhone).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.imageViewPhone).setVisibility(View.VISIBLE);
            }
            List<ClassInfo> classInfos = familyInfo.getChildInfo()
                    .getChildClassInfos();
            // The chat and message screens use the child's first class id, or 0 when the child has
            // no classes.
            final long classId = (classInfos != null && classInfos.size() > 0) ? classInfos.get(0)
                    .getClassId() : 0;

            view.findViewById(R.id.imageViewChat).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The conversation is keyed by the member's user id as a string. The
                            // last argument asks the SDK to create the conversation when none
                            // exists.
                            EMConversation conversation = EMClient
                                    .getInstance()
                                    .chatManager()
                                    .getConversation(
                                            String.valueOf(familyMember.getUserId()),
                                            EMConversation.EMConversationType.Chat, true);

                            // The nickname comes from the local contacts table for this user in
                            // this class. An empty name is used when no row is found.
                            BaseContactsUser baseContacts = DBContactsHelper
                                    .getInstance(context)
                                    .findBaseContactNotNullByUserIdAndClassId(
                                            String.valueOf(familyMember.getUserId()),
                                            String.valueOf(classId));
                            String nickName = baseContacts != null ? baseContacts
                                    .getUserNickName() : "";
                            // 转到聊天界面
                            ChatLauncher.startChat(context,
                                    new CicadaConversation(conversation, nickName,
                                            familyMember.getUserIcon(),
                                            ChatLauncher.CHAT_TYPE_FAMILY, classId));
                        }
                    });

            view.findViewById(R.id.imageViewPhone).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, "click31");
                            UiHelper.startDialer(
                                    context,
                                    familyMember.getPhoneNum());
                        }
                    });

            // Tapping the avatar or the relation text opens MyMessageActivity rather than the chat
            // screen.
            imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChatActivity(familyMember, classId);
                }
            });

            textviewRelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChatActivity(familyMember, classId);
                }
            });
            return view;
        }
    }

    /**
     * Opens MyMessageActivity with the member's user id and the class id chosen in getView.
     */
    private void openChatActivity(FamilyMember familyMember, long classId) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra("user_id",
                familyMember.getUserId());
        intent.putExtra("class_id", classId);
        context.startActivity(intent);
    }

    /**
     * 注册广播接收者
     */
    private void registerUpdateReceiver() {
        // On the update broadcast the views are redrawn from the list already held, without a new
        // fetch.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshChildViews();
            }
        };
        registerReceiver(updateReceiver, new IntentFilter(
                "action_child_info_update"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterUpdateReceiver();
    }

    /**
     * 取消注册广播接收者
     */
    private void unregisterUpdateReceiver() {
        // An exception from unregistering, such as for a receiver already removed, is printed and
        // ignored so that onDestroy completes.
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
