/*
 * Shows a class's members, passed in the launching intent, as a list sorted by pinyin with a side
 * letter bar, a search box and, when the header flag is 1 or more, an edit mode for removing
 * members. refreshSections sorts the shared members list and rebuilds the letter index.
 * filterMembers derives filteredMembers from that list and feeds the adapter. The letter bar maps
 * a touched letter through shownPosition onto whichever list is shown. onCreate must read the
 * intent and build the sections before initViews, because the letter bar receives sectionLetters
 * when it is created. A confirmed removal goes to ClassInfoPresenter with this activity as
 * callback, and onMemberRemoved then drops the member and rebuilds sections and filter.
 */
package com.torsalio.buisness.classinfo.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.classinfo.presenter.ClassInfoPresenter;
import com.torsalio.buisness.classinfo.view.ClassContactCallback;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.cicada.ui.view.MyLetterListView;
import com.torsalio.utils.KeyboardUtils;
import com.torsalio.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyClassInfoClassMemberActivity extends BaseActivity implements ClassContactCallback, ClassMemberAdapter.OperationInterface, ClassMemberAdapter.ClickListener {

    /**
     * Intent extra keys that the launching code must use. A header value of 1 or more turns on the
     * edit button.
     */
    public static String extraIsHeader = "is_header";
    public static String extraClassMemberList = "class_member_list";
    public static String extraClassId = "class_id";

    private Context context;
    private ListView memberListView;
    private ClassMemberAdapter adapter = null;
    /**
     * Full list from the intent, sorted in place by refreshSections. The adapter is first built on
     * this same list object, and removals edit it directly.
     */
    private List<BaseContactsUser> members;
    /**
     * Null until the first search-text change or removal. shownPosition treats null as meaning the
     * full list is shown.
     */
    private List<BaseContactsUser> filteredMembers;
    private int isHeader = 0;
    private long classId = 0;
    private boolean editMode;

    /**
     * Distinct initial letters in the order they first occur in the sorted list, handed to the
     * letter bar.
     */
    private String[] sectionLetters;
    /**
     * Maps an initial letter to the index of its first member in the sorted full list, not in the
     * filtered list.
     */
    private HashMap<String, Integer> letterPositions;
    private Handler handler;
    private HidePopupRunnable hidePopupRunnable;
    private TextView overlayTextView;
    WindowManager windowManager;
    private EditText searchEditText;
    private ImageView clearImageView;
    private MyLetterListView letterListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_class_info_classmember);
        AppManager.getInstance().addActivity(this);
        context = this;
        getIntentData();
        // Runs while adapter is still null, so it only sorts and indexes. Its view updates are
        // skipped until initViews has created the views.
        refreshSections();
        initViews();
    }

    private void getIntentData() {
        isHeader = getIntent().getIntExtra(extraIsHeader, 0);
        classId = getIntent().getExtras().getLong(extraClassId, 0);
        // The list must be present, because refreshSections iterates it right away.
        members = (List<BaseContactsUser>) getIntent().getSerializableExtra(extraClassMemberList);
    }

    // Sorts members by pinyin and records the first position of each initial letter
    private void refreshSections() {
        sortByPinyin(members);
        letterPositions = new HashMap<>();
        List<String> list = new ArrayList<>();
        String alpha;
        // Example: pinyin "an", "Bo", "bai" sort case-insensitively to an, bai, Bo. That gives
        // letters A, B, B, so letterPositions is {A=0, B=1} and sectionLetters is [A, B].
        for (int index = 0; index < members.size(); index++) {
            alpha = getAlpha(members.get(index).getUserNickNamePinYin());
            members.get(index).setSections(alpha);

            int preIndex = index - 1;
            String preAlpha;
            if (preIndex >= 0) {
                preAlpha = getAlpha(members.get(preIndex).getUserNickNamePinYin());
            } else {
                // getAlpha never returns a blank, so index 0 always opens a section.
                preAlpha = " ";
            }

            if (!preAlpha.equalsIgnoreCase(alpha)) {
                letterPositions.put(alpha, index);
                list.add(alpha);
            }
        }

        sectionLetters = new String[list.size()];
        for (int index = 0; index < list.size(); index++) {
            sectionLetters[index] = list.get(index);
        }

        // Non-null only after initViews, which means the call came from onMemberRemoved. It pushes
        // the new letters to the bar and reapplies the current search so the adapter gets the
        // updated list.
        if (adapter != null) {
            letterListView.setLetter(sectionLetters);
            letterListView.invalidate();
            filterMembers(searchEditText.getText().toString().trim());
        }
    }

    private static void sortByPinyin(List<BaseContactsUser> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareUsers((BaseContactsUser) o1, (BaseContactsUser) o2);
            }

            public int compareUsers(BaseContactsUser a, BaseContactsUser b) {
                // Case-insensitive, so Bo and bai sort together. An empty pinyin sorts before any
                // non-empty one and so lands in a leading "#" section.
                return a.getUserNickNamePinYin().compareToIgnoreCase(b.getUserNickNamePinYin());
            }
        });
    }

    private String getAlpha(String str) {
        // Empty or null pinyin is grouped under "#".
        if (TextUtils.isEmpty(str)) {
            return "#";
        }
        String first = str.trim().substring(0, 1);
        char c = first.charAt(0);
        // Only the first character after trimming is kept, upper-cased with the device locale:
        // "zhang" gives "Z".
        return (c + "").toUpperCase(Locale.getDefault());
    }

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.editTextSearch);
        initSearch();

        memberListView = (ListView) findViewById(R.id.listViewClassMember);
        // The adapter starts on the full sorted list, and filterMembers later swaps its data.
        adapter = new ClassMemberAdapter(context, members, isHeader);
        memberListView.setAdapter(adapter);

        adapter.setClassMemberOperationInterface(this);

        adapter.setClassMemberClickListener(this);

        letterListView = (MyLetterListView) findViewById(R.id.myletterlistView);
        letterListView.setLetter(sectionLetters);
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());

        clearImageView = (ImageView) findViewById(R.id.imageViewClear);
        clearImageView.setOnClickListener(clearClickListener);

        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });

        // Only a header value of 1 or more gets the edit/done toggle. Otherwise the right header
        // button is hidden.
        if (isHeader >= 1) {
            hideHeaderButtonRight(false);
            getHeaderButtonRight().setText(context.getResources().getString(com.renvovan.image.R.string.edit));
            getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardUtils.hideKeyboard(context,searchEditText);
                    // The button's label holds the mode state: showing edit means enter edit mode,
                    // and any other label means leave it. editMode also blocks row taps in
                    // onMemberClick.
                    if (getHeaderButtonRight().getText().equals(context.getString(com.renvovan.image.R.string.edit))) {
                        editMode = true;
                        adapter.setShowDeleteIcon(true);
                        getHeaderButtonRight().setText(context.getString(R.string.done));
                        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        adapter.setShowDeleteIcon(false);
                        editMode = false;
                        getHeaderButtonRight().setText(context.getString(com.renvovan.image.R.string.edit));
                        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            });
        } else {
            hideHeaderButtonRight(true);
        }

        getHeaderTextViewTitle().setText(getString(com.renvovan.image.R.string.class_member));

        // Both are created before any letter touch, since the touch listener and onDestroy use
        // handler and hidePopupRunnable.
        handler = new Handler();
        hidePopupRunnable = new HidePopupRunnable();
        initOverlay();
    }

    // Floating letter shown in the middle of the screen while the index bar is touched
    private void initOverlay() {
        overlayTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_choosecity_overlay, null);
        overlayTextView.setVisibility(View.INVISIBLE);
        // Not touchable or focusable, so the floating letter never takes touches or focus from the
        // list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Added straight to the window manager, so onDestroy has to remove it.
        windowManager.addView(overlayTextView, lp);
    }

    @Override
    public void onMemberClick(BaseContactsUser baseContactsUser) {
        // In edit mode a row tap opens nothing, which leaves the rows to the delete icons.
        if (!editMode) {
            WebViewLauncher.openUserPage(context, Long.valueOf(baseContactsUser.getUserId()), baseContactsUser.getClassId());
        }
    }

    private void initSearch() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    clearImageView.setVisibility(View.GONE);
                } else {
                    clearImageView.setVisibility(View.VISIBLE);
                }

                // Each change rebuilds filteredMembers from the full list, so deleting characters
                // widens the result again.
                filterMembers(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The nickname is matched against the keyword as typed, while the pinyin and the keyword are
     * lowercased first.
     * An empty keyword matches every member. Example: "zh" matches pinyin "Zhang".
     */
    private void filterMembers(String keyword) {
        // A fresh list on each call keeps the members' pinyin order, which shownPosition relies
        // on.
        filteredMembers = new ArrayList<BaseContactsUser>();
        for (BaseContactsUser member : members) {
            if ((member.getUserNickName() != null && member.getUserNickName().contains(keyword))
                    || (member.getUserNickNamePinYin().toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault())))) {
                filteredMembers.add(member);
            }
        }
        // When nothing matches, the adapter is given the empty list, which clears the rows.
        if (filteredMembers.size() > 0) {
            if (adapter == null) {
                adapter = new ClassMemberAdapter(context, filteredMembers, isHeader);
                memberListView.setAdapter(adapter);
            } else {
                adapter.setData(filteredMembers);
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.setData(filteredMembers);
            adapter.notifyDataSetChanged();
        }
    }

    private void confirmRemoveMember(final BaseContactsUser baseContactsUser) {
        new ConfirmDialog.Builder(context)
                .setMessage(getString(R.string.activity_classmember_dialog_message_remove_other_pre) + baseContactsUser.getUserName() + "?")
                .setPositiveButton(getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // A new presenter is made per removal, with this activity as its
                        // ClassContactCallback. The last argument is passed as false.
                        new ClassInfoPresenter(context, MyClassInfoClassMemberActivity.this)
                                .removeClassMember(Long.valueOf(baseContactsUser.getUserId()), classId, false);
                    }
                }).setNegativeButton(getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onMemberRemoved(long delClassId, long delUserId) {
        // The broadcast goes out before the local list changes, with no receiver permission.
        sendBroadcast(new Intent("action_remove_classmember"), null);
        // Scans from the end and stops at the first entry matching both user id and class id, so
        // at most one entry is removed.
        for (int index = members.size() - 1; index >= 0; index--) {
            if (delUserId == Long.valueOf(members.get(index).getUserId()) && delClassId == members.get(index).getClassId()) {
                members.remove(index);
                break;
            }
        }
        // Rebuilds letters and reapplies the search so the list and the letter bar match the
        // shortened list.
        refreshSections();
    }

    @Override
    public void onRemoveClick(BaseContactsUser baseContactsUser) {
        confirmRemoveMember(baseContactsUser);
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageViewClear:
                    // Clearing the text fires the text watcher, which refilters with an empty
                    // keyword. The adapter is then pointed at the full list directly.
                    searchEditText.setText("");
                    adapter.setData(members);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hide so it cannot run against the overlay that is nulled below.
        handler.removeCallbacks(hidePopupRunnable);
        // The overlay was added to the window manager by hand, so it must be removed here.
        windowManager.removeView(overlayTextView);
        windowManager = null;
        overlayTextView = null;
    }

    private class LetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Positions index the sorted full list and are mapped to the list shown. A letter with
            // no section jumps to the top.
            if (letterPositions.get(s) != null) {
                int position = shownPosition(s, letterPositions.get(s));
                memberListView.setSelection(position);
                overlayTextView.setText(s);
                overlayTextView.setVisibility(View.VISIBLE);
                // Restarts the 1.5 second timer. While the finger moves across letters, the
                // overlay stays until 1.5 s after the last change.
                handler.removeCallbacks(hidePopupRunnable);
                handler.postDelayed(hidePopupRunnable, 1500);
            } else {
                memberListView.setSelection(0);
            }
        }

        @Override
        public void onTouchingLetterEnd() {

        }
    }

    /**
     * Without a filter, the full-list index is used as is. Otherwise it returns the first filtered
     * member whose initial equals the letter, or 0 if the search removed them all. Example: full
     * list A, A, B, C filtered to the B and C members; touching C gives full position 3 but shown
     * position 1.
     */
    private int shownPosition(String letter, int fullPosition) {
        if (filteredMembers == null) {
            return fullPosition;
        }
        for (int i = 0; i < filteredMembers.size(); i++) {
            if (letter.equals(getAlpha(filteredMembers.get(i).getUserNickNamePinYin()))) {
                return i;
            }
        }
        return 0;
    }

    private class HidePopupRunnable implements Runnable {
        @Override
        public void run() {
            // GONE rather than INVISIBLE; the next letter touch sets it VISIBLE again.
            overlayTextView.setVisibility(View.GONE);
        }
    }
}
