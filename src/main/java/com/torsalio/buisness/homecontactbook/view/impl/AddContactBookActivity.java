/*
 * Screen for composing a contact-book entry for one child. The user types up to 140 characters and
 * picks at least one tag, then either sends the entry as a message or saves it as a template,
 * depending on the create_type extra. onCreate reads the extras, builds the views, wires the
 * listeners and sets the mode labels. It then asks AddContactBookPresenter for tags and pre-fills
 * the editor from a passed template. The tag panel (tagFlowLayout over allTags) fills
 * selectedTags, which tagShowView displays. Results come back through the AddContactBookView
 * overrides showTags, jumpToContactBook and notifyTemplateUpdated.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.taglayout.FlowLayout;
import com.renvovan.cicada.taglayout.TagAdapter;
import com.renvovan.cicada.taglayout.TagFlowLayout;
import com.torsalio.buisness.homecontactbook.presenter.AddContactBookPresenter;
import com.torsalio.buisness.homecontactbook.domain.ContactBookTemplate;
import com.torsalio.buisness.homecontactbook.domain.MessageTag;
import com.torsalio.buisness.homecontactbook.view.AddContactBookView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.startup.common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AddContactBookActivity extends BaseActivity implements AddContactBookView {
    private LayoutInflater inflater;
    private TagFlowLayout tagFlowLayout;
    private TagFlowLayout tagShowView;
    private Context context;

    private AddContactBookPresenter presenter;

    private LinearLayout titleBar;
    private LinearLayout toolBar;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;

    private LinearLayout tagSelectView;
    private Button keyboardInputButton;
    private Button tagSelectButton;

    private RelativeLayout replaceTextLayout;
    private TextView replaceDescription;
    private TextView replaceTagName;
    private TextView replaceTagClass;

    private EditText messageContent;
    private TextView countView;

    /**
     * Full tag list behind the selection panel. Positions reported by tagFlowLayout index into
     * this list, so showTags replaces it as a whole.
     */
    private List<MessageTag> allTags = new ArrayList<>();
    /**
     * Tags the entry will carry; submitMessage refuses to continue while this is empty.
     * selectedTagAdapter wraps this exact list, so edits made in place become visible after
     * notifyDataChanged.
     */
    private List<MessageTag> selectedTags = new ArrayList<>();
    private MessageTagAdapter tagAdapter;
    private MessageTagAdapter selectedTagAdapter = new MessageTagAdapter(selectedTags);

    private UserChildInfo childInfo;
    /**
     * Passed on as 1 or 0 to loadTags and sendMessage, and as a boolean extra to
     * ContactBookActivity.
     */
    private boolean comeFromTeacher;
    /**
     * create_type_text and create_type_use_template send a message, and create_type_template saves
     * a template. Any other value leaves the title unset and makes the submit button do nothing.
     */
    private String createType;
    /**
     * Non-null only when the screen is opened with the template extra; it drives the pre-filled
     * text and tag selection.
     */
    private ContactBookTemplate template;

    /**
     * Limit shared by the counter and the submit button. Longer text can still be typed but cannot
     * be submitted.
     */
    private int maxLength = 140;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_contact_book);

        readIntentExtras();

        initViews();
        setListener();
        setText();

        presenter = new AddContactBookPresenter(this, this);
        presenter.loadTags(comeFromTeacher ? 1L : 0L);

        setTemplateData();
    }

    /**
     * Pre-fills the editor with the template text after placeholder substitution, and shows the
     * template's tags as selected. It swaps in a fresh selectedTags list and adapter rather than
     * filling the old one, and later panel selections clear and refill that new list.
     */
    private void setTemplateData() {
        if (template != null) {
            messageContent.setText(getTemplateText(template.getTemplateContent(), childInfo));
            List<MessageTag> selected = template.getTags();
            if (CollectionUtils.isNotEmpty(selected)) {
                selectedTags = new ArrayList<>(selected);
                selectedTagAdapter = new MessageTagAdapter(selectedTags);
                tagShowView.setAdapter(selectedTagAdapter);
            }
        }
    }

    private void setListener() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });

        // Adapter over the still-empty allTags; showTags replaces it once the tags arrive.
        tagAdapter = new MessageTagAdapter(allTags);
        tagFlowLayout.setAdapter(tagAdapter);
        tagShowView.setAdapter(selectedTagAdapter);
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> positions) {
                setSelectTag(positions);
            }
        });
        keyboardInputButton.setTag(0);
        keyboardInputButton.setOnClickListener(clickListener);
        tagSelectButton.setOnClickListener(clickListener);

        messageContent.addTextChangedListener(textWatcher);

        // Tapping the text field closes the tag panel and restores the icons like the keyboard
        // button does, but does not toggle the soft input.
        messageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagSelectView.setVisibility(View.GONE);
                tagSelectButton.setBackgroundResource(R.drawable.icon_tag_nor);
                keyboardInputButton.setBackgroundResource(R.drawable.icon_keyboard_press);
                messageContent.requestFocus();
            }
        });

        replaceTagName.setOnClickListener(clickListener);
        replaceTagClass.setOnClickListener(clickListener);
    }

    /**
     * Rebuilds selectedTags from the panel's whole current selection instead of adding to it, so
     * deselected tags drop out. Tags with the same tagId are kept only once: with allTags ids
     * [5,7,5] and positions {0,2}, a single tag 5 remains.
     */
    private void setSelectTag(Set<Integer> positions) {
        selectedTags.clear();
        for (Integer pos : positions) {
            MessageTag tag = allTags.get(pos);
            if (!isContains(selectedTags, tag)) {
                selectedTags.add(tag);
            }
        }
        selectedTagAdapter.notifyDataChanged();
    }

    /**
     * Matches on tagId only, not on object identity.
     */
    private boolean isContains(List<MessageTag> tags, MessageTag tag) {
        for (MessageTag t : tags) {
            if (t.getTagId() == tag.getTagId()) {
                return true;
            }
        }
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // The counter uses the raw, untrimmed length. For example, 150 characters show a red 150
        // followed by /140.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //超过字数改变字数颜色通知用户
            if (s.length() > maxLength) {
                String str = "<font color=\"#ff0000\">%s</font>/" + maxLength;
                countView.setText(Html.fromHtml(String.format(str, s.length())));

            } else {
                countView.setText(s.length() + "/" + maxLength);
            }

            updateSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The button is enabled only when the trimmed length is between 1 and maxLength. Because only
     * this check trims, 140 characters plus trailing spaces show a red count but still enable the
     * button.
     */
    private void updateSubmitButton() {
        if ((messageContent.getText().toString().trim().length() <= 0)
                || (messageContent.getText().toString().trim().length() > maxLength)) {
            // View.setAlpha exists only from API level 11, hence the guard.
            if (Build.VERSION.SDK_INT > 10) {
                rightButton.setAlpha(0.3f);
            }
            rightButton.setEnabled(false);

        } else {
            if (Build.VERSION.SDK_INT > 10) {
                rightButton.setAlpha(1);
            }
            rightButton.setEnabled(true);
        }
    }

    /**
     * One listener serves the keyboard, tag, submit and both placeholder views, dispatching on
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index;

            switch (v.getId()) {
                case R.id.buttonKeyBoardInput:
                    messageContent.requestFocus();
                    tagSelectView.setVisibility(View.GONE);
                    tagSelectButton.setBackgroundResource(R.drawable.icon_tag_nor);
                    keyboardInputButton.setBackgroundResource(R.drawable.icon_keyboard_press);
                    KeyboardUtils.toggleSoftInput(context, messageContent);
                    break;

                case R.id.buttonTagSelect:
                    showTagPanel(v);
                    break;

                case R.id.buttonRight:
                    submitMessage();
                    break;

                case R.id.tv_replace_tag_name:
                    index = messageContent.getSelectionStart();
                    // Html.fromHtml yields grey span styling around the label, and
                    // getText().toString() in submitMessage drops the spans, so only the plain
                    // label text is sent or saved.
                    messageContent.getText().insert(index, Html.fromHtml(String.format("<font color=\"#9b9b9b\">%s</font>", replaceTagName.getText().toString())));
                    break;

                case R.id.tv_replace_tag_class:
                    index = messageContent.getSelectionStart();
                    messageContent.getText().insert(index, Html.fromHtml(String.format("<font color=\"#9b9b9b\">%s</font>", replaceTagClass.getText().toString())));
                    break;
            }

        }
    };

    /**
     * Marks the tag button as pressed, moves focus to the passed view and starts the fade that
     * reveals the panel. It is called from the tag button and from the empty-tag dialog.
     */
    private void showTagPanel(View v) {
        KeyboardUtils.toggleSoftInput(context, v);
        tagSelectButton.setBackgroundResource(R.drawable.icon_tag_press);
        keyboardInputButton.setBackgroundResource(R.drawable.icon_keyboard_nor);
        v.requestFocus();
        animateTagSelectView();
    }

    /**
     * At least one tag is required; otherwise a tip dialog leads back to the tag panel. Text is
     * trimmed before use, and the picture and voice lists are passed empty. The second sendMessage
     * argument is fixed at 0.
     */
    private void submitMessage() {
        if (CollectionUtils.isEmpty(selectedTags)) {
            showTagTipDialog(getString(R.string.tag_is_empty_tip));
        } else {
            String messageText = messageContent.getText().toString().trim();
            if ("create_type_text".equals(createType)
                    || "create_type_use_template".equals(createType)) {
                // childInfo must have been supplied in the extras, since its id is read here.
                presenter.sendMessage(childInfo.getChildId(), 0, selectedTags, messageText
                        , new ArrayList<String>(), new ArrayList<String>(), comeFromTeacher ? 1 : 0);

            } else if ("create_type_template".equals(createType)) {
                presenter.saveTemplate(messageText, selectedTags, new ArrayList<String>(), new ArrayList<String>());

            }
        }
    }

    /**
     * The dialog ignores back presses and outside taps, so its one button, which reopens the tag
     * panel, is the only way to close it.
     */
    private void showTagTipDialog(String message) {
        ConfirmDialog tipDialog = new ConfirmDialog.Builder(context)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("\u77e5\u9053\u5566~", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showTagPanel(tagSelectButton);
                    }
                }).create();

        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * Replaces allTags and its adapter with the loaded list. When a template is present, every
     * panel position whose tagId appears among the template's tags is marked selected. For
     * example, panel ids [3,8,9] and template ids [9,3] give positions [0,2].
     */
    @Override
    public void showTags(List<MessageTag> tags) {
        allTags = tags;
        tagAdapter = new MessageTagAdapter(allTags);
        tagFlowLayout.setAdapter(tagAdapter);

        if (template != null) {
            List<MessageTag> selectTags = template.getTags();
            List<Integer> contains = new ArrayList<>();

            if (CollectionUtils.isNotEmpty(allTags)) {
                for (int index = 0; index < allTags.size(); index++) {
                    MessageTag tag = allTags.get(index);
                    for (MessageTag selectTag : selectTags) {
                        if (selectTag.getTagId() == tag.getTagId()) {
                            contains.add(index);
                            // Stops at the first match so each panel index is added at most once.
                            break;
                        }
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(contains)) {
                // setSelectedList takes an int array, so the collected positions are unboxed into
                // one.
                int[] array = new int[contains.size()];
                for (int index = 0; index < array.length; index++) {
                    array[index] = contains.get(index);
                }
                tagAdapter.setSelectedList(array);
            }
        }
    }

    /**
     * The base header is hidden in favour of the layout's own title bar, which takes initial
     * focus. Submit starts disabled until updateSubmitButton sees valid text.
     */
    private void initViews() {
        hideBaseHeader();
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        toolBar = (LinearLayout) findViewById(R.id.linearlayoutToolBar);
        titleBar.requestFocus();
        leftButton = (Button) titleBar.findViewById(R.id.buttonLeft);
        keyboardInputButton = (Button) findViewById(R.id.buttonKeyBoardInput);
        tagSelectButton = (Button) findViewById(R.id.buttonTagSelect);

        titleView = (TextView) titleBar.findViewById(R.id.textViewTitle);
        rightButton = (Button) titleBar.findViewById(R.id.buttonRight);
        rightButton.setOnClickListener(clickListener);
        //提交按钮设为不可用状态
        rightButton.setEnabled(false);
        rightButton.setAlpha(0.5f);

        tagShowView = (TagFlowLayout) findViewById(R.id.tag_show_view);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_flowLayout);
        tagSelectView = (LinearLayout) findViewById(R.id.tag_select_view);
        messageContent = (EditText) findViewById(R.id.editTextMessageContent);
        countView = (TextView) findViewById(R.id.textViewCount);

        keyboardInputButton.setBackgroundResource(R.drawable.icon_keyboard_press);

        replaceTextLayout = (RelativeLayout) findViewById(R.id.rl_replace_text);
        replaceDescription = (TextView) findViewById(R.id.tv_replace_description);
        replaceTagName = (TextView) findViewById(R.id.tv_replace_tag_name);
        replaceTagClass = (TextView) findViewById(R.id.tv_replace_tag_class);
    }

    /**
     * Send modes show the send label and hide the placeholder bar. Template mode shows the bar and
     * its description with a save label. In send modes replaceTextLayout is INVISIBLE rather than
     * GONE, so it still takes up its space.
     */
    private void setText() {
        if ("create_type_text".equals(createType)
                || "create_type_use_template".equals(createType)) {
            titleView.setText(R.string.activity_add_contact_book_text_title);
            rightButton.setText(com.renvovan.image.R.string.send);
            messageContent.setHint(R.string.new_contact_book_hint);
            replaceTextLayout.setVisibility(View.INVISIBLE);
            replaceDescription.setVisibility(View.GONE);

        } else if ("create_type_template".equals(createType)) {
            replaceTextLayout.setVisibility(View.VISIBLE);
            replaceDescription.setVisibility(View.VISIBLE);
            titleView.setText(R.string.activity_add_contact_book_template_title);
            rightButton.setText(com.renvovan.image.R.string.save);
            messageContent.setHint(R.string.new_contact_book_template_hint);
        }
    }

    @Override
    public void jumpToContactBook() {
        AppManager.getInstance().finishCurrentActivity();

        Intent intent = new Intent(this, ContactBookActivity.class);
        intent.putExtra("child_info", childInfo);
        intent.putExtra("come_from_teacher", comeFromTeacher);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void notifyTemplateUpdated() {
        sendBroadcast(new Intent("TemplateFragment:My_tag_update"));
        sendBroadcast(new Intent("action_mytemplate_update"));
        AppManager.getInstance().finishCurrentActivity();
    }

    /**
     * Replaces every occurrence of the class and name placeholder strings with the child's class
     * name and name. Null or empty content yields an empty string, and non-empty content needs
     * childInfo to be set.
     */
    private String getTemplateText(String content, UserChildInfo childInfo) {
        if (!TextUtils.isEmpty(content)) {
            return content.replace(getString(R.string.replace_tag_class), childInfo.getChildClassName())
                    .replace(getString(R.string.replace_tag_name), childInfo.getChildName());
        }
        return "";
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        // childInfo stays null unless the child_info extra is present. The other extras fall back
        // to false or null when absent.
        if (intent != null && intent.getSerializableExtra("child_info") != null) {
            childInfo = (UserChildInfo) intent.getSerializableExtra("child_info");
        }

        comeFromTeacher = intent.getBooleanExtra("come_from_teacher", false);
        createType = intent.getStringExtra("create_type");
        template = intent.getParcelableExtra("TemplateFragment:Template_Info");

        // Set here, before initViews and the adapters run, because MessageTagAdapter inflates
        // through inflater and the listeners use context.
        inflater = LayoutInflater.from(this);
        context = this;
    }

    /**
     * Renders each tag as an item_tag TextView and serves both the panel and the selected-tag row.
     * It inflates against the activity's tagFlowLayout field with attachToRoot false, so that
     * layout supplies only layout params.
     */
    private class MessageTagAdapter extends TagAdapter<MessageTag> {

        public MessageTagAdapter(List<MessageTag> tags) {
            super(tags);
        }

        @Override
        public View getView(FlowLayout tagFlowLayout, int position, MessageTag messageTag) {
            TextView textView = (TextView) inflater.inflate(R.layout.item_tag, AddContactBookActivity.this.tagFlowLayout, false);
            textView.setText(messageTag.getTagName());
            return textView;
        }
    }

    // Fades the toolbar, then shows the tag selection panel
    private void animateTagSelectView() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.view_animi_alpha);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tagSelectView.setVisibility(View.VISIBLE);
            }
        });
        // The animation runs on the toolbar while tagSelectView stays hidden until it ends.
        // Pressing the tag button again replays it and leaves the panel visible; only the keyboard
        // button or a tap on the text field hides the panel.
        toolBar.startAnimation(alphaAnimation);
    }
}
