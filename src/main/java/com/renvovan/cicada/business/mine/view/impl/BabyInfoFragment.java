/*
 * Shows one child's profile, passed in through the fragment arguments, and lets the user change
 * the photo, sex and birthday. Each edit is sent through UserInfoPresenter.updateChild. A new
 * photo goes through more steps first: the image picker returns a local path, the presenter
 * fetches an upload token, UploadManager uploads the file, and only then is the returned URL sent.
 * The edit handlers share the pending values photoUrl and childBirth with showNoUpdate.
 * showNoUpdate writes those values into childInfo, saves it to the local contacts database and
 * posts an UpdateBabyInfoEvent. Each edit path clears the pending value it does not own, so
 * showNoUpdate applies only the latest change.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.mine.domain.UpdateBabyInfoEvent;
import com.renvovan.cicada.business.mine.presenter.UserInfoPresenter;
import com.renvovan.cicada.business.mine.view.UploadView;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.ImageResultListener;
import com.renvovan.image.domain.ImageItem;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.ui.DatePicker;
import com.renvovan.startup.common.ui.OptionPicker;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BabyInfoFragment extends BaseFragment implements View.OnTouchListener, UploadView, ImageResultListener {
    @BindView(R.id.fr_babyinfo_babyphoto)
    ImageView photo;
    @BindView(R.id.fr_babyinfo_babyname)
    TextView name;
    @BindView(R.id.fr_babyinfo_babysex)
    TextView sex;
    @BindView(R.id.fr_babyinfo_babybirthday)
    TextView birthday;
    @BindView(R.id.fr_babyinfo_class)
    TextView babyClass;
    @BindView(R.id.fr_babyinfo_receivercard)
    TextView receiverCard;
    @BindView(R.id.fr_babyinfo_relation)
    TextView relation;
    @BindView(R.id.fr_babyinfo_contactclient)
    TextView contactClient;
    /**
     * The child being shown. It is loaded in initView and changed in place by showNoUpdate, so
     * later requests build on the last saved icon, birthday and sex.
     */
    private ChildInfo childInfo;
    /**
     * Created on the first click on the sex view and reused after that; its listener is replaced
     * on every click.
     */
    private OptionPicker sexPicker;
    /**
     * Created on the first click on the birthday view and reused after that; its listener is
     * replaced on every click.
     */
    private DatePicker birthdayPicker;
    /**
     * Boxed so that null means no birthday change is pending. showNoUpdate then keeps the
     * stored value.
     */
    private Long childBirth;
    /**
     * Local file path of the image picked in onImagesSelected; onUploadToken reads it once the
     * token arrives.
     */
    private String photoPath;
    /**
     * URL of an uploaded photo waiting for showNoUpdate; null or empty means the stored icon is
     * left as it is.
     */
    private String photoUrl;
    /**
     * Created in initView, so clicks and image results depend on initView having run first.
     */
    private UserInfoPresenter presenter;

    public BabyInfoFragment() {
        super(R.layout.fr_babyinfo);
    }

    @Override
    public void showNoUpdate() {
        // The icon changes only when an upload has set photoUrl. Sex and birthday edits null it,
        // so they keep the stored icon and skip reloading the image.
        if (!TextUtils.isEmpty(photoUrl)){
            childInfo.setChildIcon(photoUrl);
            GlideImageDisplayer.display(getActivity(),photo,photoUrl,R.drawable.default_user_icon);
        }
        if (null != childBirth){
            childInfo.setChildBirth(childBirth);
        }
        // The sex is copied from the text view on every path. initView fills that view from
        // childInfo and the sex picker updates it, so it holds the current value.
        childInfo.setChildSex(sex.getText().toString());
        // The database copy and the event both read childInfo after the fields above are set, so
        // they carry the same values.
        DBContactsHelper.getInstance(getActivity()).updateChildInfo(childInfo);
        //发送修改信息消息
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new UpdateBabyInfoEvent(childInfo.getChildIcon(),childInfo.getChildSex(),childInfo.getChildBirth()));
        showToast(getString(R.string.update_success));
    }

    @Override
    public void onUploadToken(UploadToken uploadToken) {
        // A null token ends the photo flow here. The wait dialog is dismissed because no upload
        // callback will follow.
        if (null == uploadToken){
            dismissWaitDialog();
            showToast(getString(R.string.app_exception_server));
            return;
        }
        UploadManager.getInstance().upload(photoPath, uploadToken, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(UploadResult uploadResult) {
                // The URL is kept for showNoUpdate and any pending birthday is cleared, so this
                // update changes only the icon. The stored birthday and sex are sent again
                // unchanged.
                photoUrl = uploadResult.getUrl();
                childBirth = null;
                presenter.updateChild(uploadResult.getUrl(),childInfo.getChildBirth(),childInfo.getChildId(),childInfo.getChildSex());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // When the upload fails, nothing is sent to the presenter. The wait dialog is
                // closed and a toast reports the error.
                dismissWaitDialog();
                showToast(getString(R.string.app_exception_server));
            }
        });
    }

    @Override
    public void showUploadResult(String url, String key, String token){

    }

    @Override
    public void onImagesSelected(List<String> images, List<ImageItem> imageItems) {
        // Only the first path is used, because onClick opens the picker with a limit of one image.
        // An empty result list does nothing.
        if (!CollectionUtils.isEmpty(images)) {
            photoPath = images.get(0);
            if (TextUtils.isEmpty(photoPath)) {
                showToast("获取图片失败");
                return;
            }
            // The token comes back through onUploadToken, which uploads the file at photoPath.
            presenter.loadUploadToken();
        }
    }


    @Override
    protected void initView() {
        //接收宝宝信息
        childInfo = (ChildInfo)getArguments().getParcelable("transfer_data");
        GlideImageDisplayer.display(getActivity(),photo,childInfo.getChildIcon(),R.drawable.default_user_icon);
        name.setText(childInfo.getChildName());
        sex.setText(String.valueOf(childInfo.getChildSex()));
        // Uses the same yyyy.MM.dd layout that onDateSet builds, so the text looks the same before
        // and after an edit; for example, month 09 and day 05 show as ....09.05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String text = simpleDateFormat.format(new Date(childInfo.getChildBirth()));
        birthday.setText(text);
        babyClass.setText(formatClassNames(childInfo));
        receiverCard.setText(formatCardNumbers());
        relation.setText(childInfo.getRelation());
        // The presenter gets this fragment as its UploadView and reports results back through
        // onUploadToken and showNoUpdate.
        presenter = new UserInfoPresenter(getActivity(),this);
    }

    /**
     * 格式化班级
     */
    private String formatClassNames(ChildInfo childInfo) {
        StringBuilder classNames = new StringBuilder();
        if (CollectionUtils.isNotEmpty(childInfo.getChildClassInfos())){
            // With more than five classes, the view is fixed at 80 dp and made scrollable, and
            // onTouch keeps the parent from taking the scroll gesture. The cast requires the
            // view's parent to be a LinearLayout.
            if (childInfo.getChildClassInfos().size() > 5) {
               ViewGroup.LayoutParams layoutParams = babyClass.getLayoutParams();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
                lp.height = DisplayUtils.dipToPx(getActivity(),80F);
                babyClass.setLayoutParams(lp);
                babyClass.setMovementMethod(ScrollingMovementMethod.getInstance());
                babyClass.setOnTouchListener(this);
            }
            for (ClassInfo classInfo : childInfo.getChildClassInfos()) {
                // A newline goes before each name once the builder holds text, so classes A and B
                // give A\nB with no leading or trailing break. With no classes the result is an
                // empty string.
                if (!TextUtils.isEmpty(classNames)){
                    classNames.append("\n");
                }
                classNames.append(classInfo.getFinalClassName());
            }
        }
        return classNames.toString();
    }
    /**
     * 格式化卡号
     */
    private String formatCardNumbers() {
        String cardNumbers = "";
        // With no cards, a fixed placeholder text is shown instead of an empty field.
        if (CollectionUtils.isEmpty(childInfo.getCardInfos())){
            cardNumbers = "暂未绑卡";
        }else {
            StringBuilder stringBuilder = new StringBuilder();
            int size = childInfo.getCardInfos().size();
            //最大显示5个 ，设置文本框高度
            if (size > 5){
                // Same 80 dp scrolling setup as in formatClassNames, including the requirement
                // that the parent is a LinearLayout.
                ViewGroup.LayoutParams layoutParams = receiverCard.getLayoutParams();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
                lp.height = DisplayUtils.dipToPx(getActivity(),80F);
                receiverCard.setLayoutParams(lp);
                receiverCard.setMovementMethod(ScrollingMovementMethod.getInstance());
                receiverCard.setOnTouchListener(this);
            }
            for (int i = 0;i<size;i++){
                // The last card gets no trailing newline, so three cards C1, C2 and C3 become
                // C1\nC2\nC3.
                if (i == childInfo.getCardInfos().size()-1){
                    stringBuilder.append(childInfo.getCardInfos().get(i).getCardNumber());
                }else {
                    stringBuilder.append(childInfo.getCardInfos().get(i).getCardNumber()+"\n");
                }
            }
            cardNumbers = stringBuilder.toString();
        }
        return cardNumbers;
    }

    @OnClick({R.id.fr_babyinfo_babyphoto, R.id.fr_babyinfo_babysex, R.id.fr_babyinfo_babybirthday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_babyinfo_babyphoto:
                ImageLauncher imageLauncher = new ImageLauncher(getActivity());
                // Opens the picker with a limit of one image and an empty preselection list; the
                // result arrives in onImagesSelected.
                imageLauncher.chooseImages(StartupConfig.getDeviceModel(),
                        1, true, new ArrayList<String>(), this);
                break;
            case R.id.fr_babyinfo_babysex:
                // Built once with the two fixed options and bound to the sex view.
                if (sexPicker == null){
                    sexPicker = new OptionPicker(getActivity());
                    ArrayList<String> options = new ArrayList<>();
                    options.add("男");
                    options.add("女");
                    sexPicker.init(sex,options);
                }
                sexPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(Object o) {
                        sex.setText((String) o);
                        // Clearing both pending values makes showNoUpdate store only the new sex.
                        // The request sends the stored icon and birthday again.
                        photoUrl = null;
                        childBirth = null;
                        presenter.updateChild(childInfo.getChildIcon(),childInfo.getChildBirth(),childInfo.getChildId(),sex.getText().toString());
                    }
                });
                sexPicker.show();
                break;
            case R.id.fr_babyinfo_babybirthday:
                if (birthdayPicker == null){
                    birthdayPicker = new DatePicker(getContext());
                    birthdayPicker.setType(DatePicker.TYPE_YMD);
                    // On first creation the picker starts at today's date, read from a
                    // China-locale calendar.
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    int y = calendar.get(Calendar.YEAR);
                    int moy = calendar.get(Calendar.MONTH);
                    int d = calendar.get(Calendar.DATE);
                    birthdayPicker.init(findView(R.id.mainLayout), y, moy, d);
                }
                birthdayPicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        DecimalFormat addZero = new DecimalFormat("00");
                        // Picker months are zero-based, matching Calendar.MONTH in the init call,
                        // hence month + 1. Month 8 and day 5 become 09 and 05, which matches the
                        // yyyy.MM.dd text from initView.
                        String text_birthday = year+"."+addZero.format(month+1)+"."+addZero.format(day);
                        birthday.setText(text_birthday);
                        // The new timestamp is both the pending value for showNoUpdate and the
                        // value sent now. Clearing photoUrl keeps the stored icon, and the stored
                        // sex is sent again.
                        childBirth = DateUtils.toTimestamp(year, month, day);
                        photoUrl = null;
                        presenter.updateChild(childInfo.getChildIcon(),childBirth,childInfo.getChildId(),childInfo.getChildSex());
                    }
                });
                birthdayPicker.show();
                break;
        }
    }


    /**
     * 按下和移动时禁止父布局拦截事件，抬起时恢复
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                view.getParent().requestDisallowInterceptTouchEvent(true);

            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }

            // Returning false lets the TextView run its own touch handling, so its
            // ScrollingMovementMethod still scrolls the text.
            return false;
    }

}
