/*
 * Screen where the user picks a star rating and writes feedback, then submits both through
 * EvaluatePresenter. initView wires the listeners and creates the presenter, so the commit click
 * relies on initView having run first. Feedback is capped at 300 characters while typing, and the
 * rating is kept as a whole number. On success a toast appears and the host activity closes one
 * second later.
 */
package com.renvovan.cicada.business.evaluate.view.impl;

import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.evaluate.presenter.EvaluatePresenter;
import com.renvovan.cicada.business.evaluate.view.EvaluateView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ToastUtils;

public class EvaluateFragment extends BaseFragment implements EvaluateView{
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.editTextFeedback)
    EditText   editTextFeedback;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    private EvaluatePresenter presenter;
    /**
     * This default is sent when the rating bar is never touched; onRatingChanged overwrites it.
     */
    private int rating = 5;

    public EvaluateFragment() {
        super(R.layout.fragment_evaluate);
    }


    @Override
    public void showNoUpdate() {
        ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.evaluate_success), Toast.LENGTH_SHORT);
        // The Handler posts to the thread that calls showNoUpdate, so finish runs there after 1000
        // ms. The null check covers the fragment having been detached during that second.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        },1000L);
    }

    @Override
    protected void initView() {
        editTextFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Editable editable = editTextFeedback.getText();
                int len = editable.length();

                // Trims anything past 300 characters. For example, a paste that makes the text 320
                // long keeps the first 300, and the cursor goes back to its old place, or to the
                // new end if it was beyond it.
                if(len > 300)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,300);
                    // setText fires onTextChanged again, but the new length of 300 fails the
                    // check, so it does not loop.
                    editTextFeedback.setText(newStr);
                    editable = editTextFeedback.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The cast drops any fraction, so 3.5 stars is sent as 3.
                rating = (int) v;
            }
        });
        presenter = new EvaluatePresenter(getActivity(),this);
    }

    @OnClick(R.id.tv_commit)
    public void onClick() {
        KeyboardUtils.hideSoftInput(getActivity(),editTextFeedback);
        presenter.submitEvaluation(rating,editTextFeedback.getText().toString());
    }
}
