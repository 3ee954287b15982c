/*
 * Lets the user pick one child from a class roster. onCreate reads the class and an optional
 * contact book template from the intent and asks the presenter for that class's children.
 * showChildren then takes the list, sorts it by nickname pinyin and builds a letter index for the
 * side bar. Typing in the search box filters that same users list by nickname or pinyin and swaps
 * the adapter's data, and the clear button restores the full list. Touching a side-bar letter
 * jumps to that letter's first row and briefly shows the letter in a floating overlay window,
 * which onDestroy removes; choosing a child opens the next screen.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classinfo.view.impl.ClassMemberAdapter;
import com.torsalio.buisness.homecontactbook.domain.ContactBookTemplate;
import com.torsalio.buisness.homecontactbook.view.ChooseChildView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.cicada.ui.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 选择孩子界面
 */
public class ChooseChildActivity extends BaseActivity implements ClassMemberAdapter.OnClassMemberClickListener, ChooseChildView {

    private Context context;
    private ClassMemberAdapter adapter = null;
    private EditText searchEditText;
    private com.torsalio.buisness.homecontactbook.presenter.ChooseChildPresenter presenter;
    /**
     * Maps an upper-case first letter to the index of the first user with that letter in the
     * sorted users list; buildLetterIndex replaces it on every load.
     */
    private HashMap<String, Integer> letterIndexMap;
    private ClassInfo classInfo;
    private ListView listView;
    /**
     * Passed unchanged to every ClassMemberAdapter created here.
     */
    private int displayMode = 0;
    /**
     * The full roster, sorted in place by buildLetterIndex; showChildren replaces the reference,
     * and filterChildren searches it.
     */
    private List<BaseContactsUser> users = new ArrayList<>();
    private ImageView clearButton;
    /**
     * Distinct first letters in list order, handed to the letter side bar.
     */
    private String[] sectionLetters;
    private TextView overlayText;
    private WindowManager windowManager;
    private MyLetterListView letterListView;
    private Handler handler;
    private RelativeLayout emptyView;
    /**
     * Search results, rebuilt from users on every change to the search text.
     */
    private List<BaseContactsUser> filteredUsers;
    /**
     * When null, selecting a child opens ContactBookActivity; otherwise AddContactBookActivity is
     * opened with this template.
     */
    private ContactBookTemplate template;
    private HideOverlayRunnable hideOverlayTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_class_info_classmember);
        context = ChooseChildActivity.this;
        presenter = new com.torsalio.buisness.homecontactbook.presenter.ChooseChildPresenter(this, this);
        // The class is required: its id drives the child query and its name is copied into the
        // selected child.
        classInfo = (ClassInfo) getIntent().getSerializableExtra("class_info");
        template = (ContactBookTemplate)getIntent().getParcelableExtra("TemplateFragment:Template_Info");
        // Views and the adapter are created before the request, so they exist when the children
        // arrive.
        initViews();
        presenter.getChildrenByClassId(classInfo.getClassId());
    }

    /**
     * this method will sort the user list by the nick name
     * also add the indexer data
     */
    private void buildLetterIndex() {
        // Sorting first puts equal first letters next to each other, so each row only needs
        // comparing with the row before it. Example: pinyins "bo", "an", "bai" sort to "an",
        // "bai", "bo", giving letters A, B, B, the map A->0, B->1 and the sections [A, B].
        sortByNickname(users);
        letterIndexMap = new HashMap<>();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            String currentLetter = getAlpha(users.get(i).getUserNickNamePinYin());
            users.get(i).setSections(currentLetter);
            String previousLetter;
            if (i - 1 >= 0) {
                previousLetter = getAlpha(users.get(i - 1).getUserNickNamePinYin());
            } else {
                // getAlpha never returns a space, so the first row always starts a section.
                previousLetter = " ";
            }
            if (!previousLetter.equalsIgnoreCase(currentLetter)) {
                letterIndexMap.put(currentLetter, i);
                letters.add(currentLetter);
            }
        }
        sectionLetters = new String[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            sectionLetters[i] = letters.get(i);
        }
        // The adapter gets the sorted list, whose rows carry their section letters.
        if (adapter != null) {
            adapter.setData(users);
        }
    }

    /**
     * @param list default sort by the pingyin position
     */
    private static void sortByNickname(List<BaseContactsUser> list) {
        // Orders users ascending by nickname pinyin, ignoring case, so "Bai" comes before "bo".
        Collections.sort(list, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                BaseContactsUser user1 = (BaseContactsUser) o1;
                BaseContactsUser user2 = (BaseContactsUser) o2;
                return user1.getUserNickNamePinYin().compareToIgnoreCase(user2.getUserNickNamePinYin());
            }
        });
    }

    /**
     * @param string get the first letter from the nick name
     */
    private String getAlpha(String string) {
        // A null or empty pinyin is grouped under "#".
        if (TextUtils.isEmpty(string)) {
            return "#";
        }
        // 首字母大写
        String str = string.trim().substring(0, 1);
        // After trimming, the first character is upper-cased with the default locale, so " li"
        // yields "L".
        char c = str.charAt(0);
        String pingyin = c + "";
        return pingyin.toUpperCase(Locale.getDefault());
    }

    private void initViews() {
        // 1 header init
        setHeaderStyleWhiteWithoutLine();
        hideHeaderButtonRight(true);// hide right top button
        getHeaderTextViewTitle().setText(R.string.activity_classjoin_choosechild_title);
        searchEditText = (EditText) findViewById(R.id.editTextSearch);
        // The watcher reads clearButton only when the text changes, after clearButton has been
        // assigned below.
        setupSearch();
        listView = (ListView) findViewById(R.id.listViewClassMember);
        emptyView = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        // The adapter starts on the still-empty users list; its data is replaced when children
        // load or the search changes.
        adapter = new ClassMemberAdapter(context, users, displayMode);
        listView.setAdapter(adapter);
        adapter.setClassMemberClickListener(this);
        adapter.setShowDeleteIcon(false);
        letterListView = (MyLetterListView) findViewById(R.id.myletterlistView);
        clearButton = (ImageView) findViewById(R.id.imageViewClear);
        clearButton.setOnClickListener(clearClickListener);
        getHeaderButtonLeft().setOnClickListener(headerLeftClickListener);
        // Created while the activity is being set up; it posts the delayed hiding of the letter
        // overlay.
        handler = new Handler();
        hideOverlayTask = new HideOverlayRunnable();
        initOverlay();
    }

    /**
     * init the letter indexer view
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because it is added straight to the WindowManager rather than to
        // the activity layout.
        overlayText = (TextView) inflater.inflate(R.layout.activity_choosecity_overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        // Wrap-content window of application type, not touchable and not focusable, so touches and
        // keys pass through to the list beneath; the pixel format is translucent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Added once per activity; onDestroy removes it so the window does not outlive the
        // activity.
        windowManager.addView(overlayText, lp);
    }

    @Override
    public void showChildren(List<BaseContactsUser> list) {
        // The activity now works on the presenter's list itself, so sorting and later searches act
        // on that list.
        users = list;
        buildLetterIndex();
        // The side bar gets its letters only after buildLetterIndex has filled sectionLetters.
        letterListView.setLetter(sectionLetters);
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        // The empty-state view is shown when the loaded list has no children and hidden otherwise.
        emptyView.setVisibility(CollectionUtils.isEmpty(list)?View.VISIBLE:View.GONE);
    }

    @Override
    public void onChildSelected(BaseContactsUser userInfo) {
        // The child record is built from the selected user's id and name plus the class name from
        // the intent.
        UserChildInfo childInfo = new UserChildInfo();
        childInfo.setChildId(userInfo.getUserId());
        childInfo.setChildName(userInfo.getUserName());
        childInfo.setChildClassName(classInfo.getClassName());
        if(template == null) {
            Intent intent = new Intent(context, ContactBookActivity.class);
            intent.putExtra("child_info", childInfo);
            intent.putExtra("come_from_teacher", true);
            // With CLEAR_TOP, an existing instance of the target activity in the task is brought
            // forward and the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, AddContactBookActivity.class);
            intent.putExtra("TemplateFragment:Template_Info", template);
            intent.putExtra("child_info", childInfo);
            intent.putExtra("create_type", "create_type_use_template");
            intent.putExtra("come_from_teacher", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageViewClear:
                    // Clearing the text also fires the watcher; setting the full list again makes
                    // sure every user is shown.
                    searchEditText.setText("");
                    adapter.setData(users);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * while touching letter in the indexer
     */
    private class LetterTouchListener implements MyLetterListView.OnLetterChangedListener {
        @Override
        public void onLetterSelected(String s) {
            //change the view to element
            if (letterIndexMap.get(s) != null) {
                // Jumps the list to the first row of the touched letter and shows that letter in
                // the overlay.
                int position = letterIndexMap.get(s);
                listView.setSelection(position);
                overlayText.setText(s);
                overlayText.setVisibility(View.VISIBLE);
                // The pending hide is cancelled before reposting, so the overlay stays 1.5 seconds
                // after the last letter touched rather than the first.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500L);// 延迟消失
            } else {
                //no such match element
                listView.setSelection(0);
            }
        }

        @Override
        public void onTouchUp() {
            // NO-OP
            //when finish to touch the letter view
        }
    }

    View.OnClickListener headerLeftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppManager.getInstance().finishCurrentActivity();
        }
    };

    /**
     * hides the letter overlay
     */
    private class HideOverlayRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on the handler 1.5 s after the last letter touch.
            overlayText.setVisibility(View.GONE);
        }
    }

    private void setupSearch() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is trimmed, and the clear button is shown only while the keyword is
                // non-empty.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Filtering runs on every change, including the change to empty text.
                filterChildren(keyword);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filterChildren(String keyword) {
        filteredUsers = new ArrayList<>();
        // A user matches when the nickname contains the keyword exactly (case-sensitive) or the
        // pinyin contains it ignoring case; for example, "Li" matches pinyin "xiaoli". An empty
        // keyword matches every user.
        for (BaseContactsUser userInfo : users) {
            // 匹配姓名/拼音
            if ((userInfo.getUserNickName() != null && userInfo.getUserNickName().contains(keyword))
                    || userInfo.getUserNickNamePinYin().toLowerCase(Locale.getDefault())
                    .contains(keyword.toLowerCase(Locale.getDefault()))
                    ) {
                filteredUsers.add(userInfo);
            }
        }
        // An adapter is created only if none exists; otherwise both branches just swap in the
        // filtered list.
        if (filteredUsers.size() > 0) {
            if (adapter == null) {
                adapter = new ClassMemberAdapter(context, filteredUsers, displayMode);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(filteredUsers);
                adapter.notifyDataSetChanged();
            }
        } else {
            // No matches leaves an empty list on screen.
            adapter.setData(filteredUsers);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay window added in initOverlay.
        windowManager.removeView(overlayText);
    }
}
