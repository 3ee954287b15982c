/*
 * Shows a child's contact book messages as a horizontal pager of cards and lets the user add new
 * entries. The child comes from the "child_info" extra; when that is absent, the child presenter
 * is asked for children, and showChildren picks the first one and loads its messages, making the
 * title a child picker when there are several. Messages are reloaded from the start on every
 * onResume, and more are appended when scrolling settles on the last card, using the last
 * message's create date as the cursor. The "come_from_teacher" flag decides whether the add button
 * shows the operate popup or opens the text editor directly.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.ui.view.ChildSelectPopup;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.homecontactbook.domain.ContactBookMessage;
import com.torsalio.buisness.homecontactbook.presenter.ChildContactPresenter;
import com.torsalio.buisness.homecontactbook.presenter.ContactBookMessagePresenter;
import com.torsalio.buisness.homecontactbook.view.ChildJoinOrScanListener;
import com.torsalio.buisness.homecontactbook.view.ContactBookMessageView;
import com.torsalio.buisness.homecontactbook.view.recyclerviewpager.RecyclerViewPager;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子联系册列表界面
 */
public class ContactBookActivity extends BaseActivity implements ChildJoinOrScanListener, ContactBookMessageView,
        ContactBookOperatePopup.OnOperateListener {

    private ChildContactPresenter childPresenter;
    private ContactBookMessagePresenter messagePresenter;
    private RecyclerViewPager pager;
    private ContactBookMessageAdapter messageAdapter;
    /**
     * Backs the pager adapter: a fresh load replaces it and a load-more appends to it.
     */
    private List<ContactBookMessage> messages = new ArrayList<>();
    /**
     * Child whose messages are shown; null until the intent or showChildren supplies one.
     */
    private UserChildInfo currentChild;
    private LinearLayout titleBar;
    private Button leftButton;
    private LinearLayout noDataView;
    /**
     * Set by showChildren and used by the title picker, which indexes it by position.
     */
    private List<UserChildInfo> children;
    /**
     * Read from the intent; it selects the add flow and is passed on to the screens opened from
     * here.
     */
    private boolean fromTeacher;
    private ContactBookOperatePopup operatePopup;
    private ImageView addButton;
    private TextView unreadMsgText;
    private LinearLayout vipView;
    private LinearLayout notVipView;
    private Button openVipButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contact_book);
        readIntent();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes entries created on screens opened from here appear on
        // return.
        refreshMessages();
    }

    private void refreshMessages() {
        vipView.setVisibility(View.VISIBLE);
        notVipView.setVisibility(View.GONE);
        if (currentChild != null) {
            // Every fresh load here passes 0L as the cursor; the load-more path passes a create
            // date instead.
            messagePresenter.loadMessages(currentChild.getChildId(), 0L);
        } else {
            // With no child yet, the child list is requested, with the argument 0L.
            childPresenter.getChildInfo(0L);
        }
    }

    private void initViews() {
        //hide base header
        hideBaseHeader();
        initPager();
        addButton = (ImageView) findViewById(R.id.iv_add_new_contact_book);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddMenu(view);
            }
        });
        //set custom title
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        titleBar.requestFocus();
        leftButton = (Button) titleBar.findViewById(R.id.buttonLeft);
        titleText = (TextView) titleBar.findViewById(R.id.textViewTitle);
        View right = titleBar.findViewById(R.id.buttonRight);
        right.setVisibility(View.INVISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        noDataView = (LinearLayout) findViewById(R.id.ll_no_data_view);
        vipView = (LinearLayout) findViewById(R.id.ll_vip_view);
        notVipView = (LinearLayout) findViewById(R.id.ll_not_vip_view);

        unreadMsgText = (TextView) findViewById(R.id.tv_un_read_msg);
        openVipButton = (Button) findViewById(R.id.btn_open_vip);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the picker is open and is turned back down in the
                // dismiss listener.
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_vertical_gray_up, 0);
                //set data
                ChildSelectPopup childSelectPopup = new ChildSelectPopup(ContactBookActivity.this, childPresenter.getChildNameList(children));
                childSelectPopup.setOnClassSelectedListener(new ChildSelectPopup.OnChildSelectedListener() {
                    @Override
                    public void onChildSelected(int position) {
                        // The picker's names come from children in order, so the position indexes
                        // children directly.
                        currentChild = children.get(position);
                        titleText.setText(currentChild.getChildName());
                        messagePresenter.loadMessages(currentChild.getChildId(), 0L);
                    }
                });
                childSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_vertical_gray_down, 0);
                    }
                });
                childSelectPopup.show(v);
            }
        });
        // The title stays unclickable until showChildren finds more than one child.
        titleText.setClickable(false);
        if (currentChild != null) {
            titleText.setText(currentChild.getChildName());
        }
    }

    /**
     * add a new contact book according to the type of user
     */
    private void showAddMenu(View view) {
        if (fromTeacher) {
            // The popup is created once, on first use, and reused afterwards.
            if (operatePopup == null) {
                operatePopup = new ContactBookOperatePopup(this);
                operatePopup.initView();
            }
            operatePopup.setOnOperateListener(this);
            operatePopup.show(view, 100);
        } else {
            // Outside the teacher flow, the add button goes straight to text entry with
            // come_from_teacher false.
            Intent intent = new Intent(ContactBookActivity.this, AddContactBookActivity.class);
            intent.putExtra("create_type", "create_type_text");
            intent.putExtra("child_info", currentChild);
            intent.putExtra("come_from_teacher", false);
            startActivity(intent);
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra("child_info") != null) {
            currentChild = (UserChildInfo) intent.getSerializableExtra("child_info");
        }
        fromTeacher = intent.getBooleanExtra("come_from_teacher", false);
        // Presenters are created here so they exist before initViews and the first onResume use
        // them.
        messagePresenter = new ContactBookMessagePresenter(this, this);
        childPresenter = new ChildContactPresenter(this, this);
    }

    protected void initPager() {
        pager = (RecyclerViewPager) findViewById(R.id.viewpager);
        // The horizontal linear layout makes the pager scroll its cards sideways.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        messageAdapter = new ContactBookMessageAdapter(this, messages);
        pager.setAdapter(messageAdapter);
        // improve performance if you know that changes in content do not change the layout size of the RecyclerView
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);
        // load more at the last page; maintain zoom effect of scale when user swipes or drags
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page when scrolling stops and layoutManager.findLastVisibleItemPosition() equals the last
                // adapter index.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == messageAdapter.getItemCount() - 1) {
                    if (CollectionUtils.isNotEmpty(messages)) {
                        // The create date of the last loaded message is the cursor for the next
                        // page.
                        messagePresenter.loadMessages(currentChild.getChildId(), messages.get(messages.size() - 1).getMessageInfo().getCreateDate());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // padding is the gap on each side of a centred card; with pager width 1080 and
                // card width 880 it is 100. A card at or left of the centre slot shrinks as it
                // leaves: left -340 gives rate (100+340)/880 = 0.5 and scale 0.95, and a card
                // fully past gets 0.9. A card to the right grows as it arrives: left 540 gives
                // rate (1080-100-540)/880 = 0.5 and scale 0.95, while left 980 gives 0.9.
                int childCount = pager.getChildCount();
                int width = pager.getChildAt(0).getWidth();
                int padding = (pager.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }
        });
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position, int state) {
            }
        });

        // maintain zoom effect of scale when the layout changes e.g. when the device is rotated
        pager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With fewer than three cards laid out, only the neighbour of the current card is
                // shrunk: child 1 on the first page, child 0 otherwise. With three or more, the
                // outer children 0 and 2 are shrunk and the centre card keeps full size.
                if (pager.getChildCount() < 3) {
                    if (pager.getChildAt(1) != null) {
                        if (pager.getCurrentPosition() == 0) {
                            View neighbour = pager.getChildAt(1);
                            neighbour.setScaleY(0.9f);
                            neighbour.setScaleX(0.9f);
                        } else {
                            View neighbour = pager.getChildAt(0);
                            neighbour.setScaleY(0.9f);
                            neighbour.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (pager.getChildAt(0) != null) {
                        View neighbour = pager.getChildAt(0);
                        neighbour.setScaleY(0.9f);
                        neighbour.setScaleX(0.9f);
                    }
                    if (pager.getChildAt(2) != null) {
                        View neighbour = pager.getChildAt(2);
                        neighbour.setScaleY(0.9f);
                        neighbour.setScaleX(0.9f);
                    }
                }
            }
        });
    }

    @Override
    public void showMessages(List<ContactBookMessage> messageList, boolean isLoadMore) {
        if (isLoadMore) {
            // A load-more appends and keeps the visibility; a fresh load replaces the list and
            // switches between the pager and the no-data view.
            messages.addAll(messageList);
        } else {
            messages = messageList;
            if (CollectionUtils.isEmpty(messages)) {
                pager.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                pager.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
        // The adapter is handed the current list after both kinds of load.
        messageAdapter.setData(messages);
    }

    @Override
    public void openAddContactBook() {
        // Called through the operate popup's listener; it opens text entry for the current child
        // and passes the teacher flag on.
        Intent intent = new Intent(this, AddContactBookActivity.class);
        intent.putExtra("create_type", "create_type_text");
        intent.putExtra("child_info", currentChild);
        intent.putExtra("come_from_teacher", fromTeacher);
        startActivity(intent);
    }

    @Override
    public void openTemplateCenter() {
        // Also called through the popup's listener; it opens the template center with the same
        // child and flag.
        Intent intent = new Intent(this, TemplateCenterActivity.class);
        intent.putExtra("child_info", currentChild);
        intent.putExtra("come_from_teacher", fromTeacher);
        startActivity(intent);
    }

    @Override
    public void showChildren(List<UserChildInfo> children) {
        this.children = children;
        if (CollectionUtils.isNotEmpty(this.children)) {
            // The first child becomes current, and its messages load from the start.
            currentChild = this.children.get(0);
            titleText.setText(currentChild.getChildName());
            messagePresenter.loadMessages(currentChild.getChildId(), 0L);
            // The picker is enabled only when there is a choice between children.
            if (this.children.size() > 1) {
                titleText.setClickable(true);
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_vertical_gray_down, 0);
            }
        } else {
            // With no children, the pager or the no-data view is chosen from whatever messages are
            // already held.
            titleText.setClickable(false);
            if (CollectionUtils.isEmpty(messages)) {
                pager.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                pager.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getChildInfoFailed() {

    }
}
