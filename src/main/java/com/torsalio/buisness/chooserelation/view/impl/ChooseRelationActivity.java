/*
 * Shows a grid of relations to a child and returns the chosen relation text to the calling screen
 * as the "relation" extra with RESULT_OK. The intent extras "who_choose_relation" and "child_id"
 * pick the tip and dialog wording and the child whose relations the presenter loads. The presenter
 * calls back into showRelations, which stores the list and binds a fresh adapter. A grid tap
 * returns an item's relation, and the add button opens a text dialog for a custom relation of at
 * most 10 characters. onCreate must read the intent before initViews, which creates the presenter
 * that onResume uses.
 */
package com.torsalio.buisness.chooserelation.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.chooserelation.domain.Relation;
import com.torsalio.buisness.chooserelation.presenter.RelationPresenter;
import com.torsalio.buisness.chooserelation.view.RelationView;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.ui.view.EditTextDialog;
import com.torsalio.utils.EmojiFilter;
import com.torsalio.utils.SpecialCharFilter;
import com.torsalio.utils.ToastUtils;

import java.util.List;

/**
 * 选择关系界面
 * 
 */
public class ChooseRelationActivity extends BaseActivity implements RelationView {

	private Context context;
	private CustomGridView relationGrid;
	private RelationPresenter presenter;
	private TextView descriptionView;
	private EditTextDialog dialog;
	/**
	 * Set by showRelations and read by position in the grid click listener; it is the same list
	 * the adapter renders, so positions line up.
	 */
	private List<Relation> relations;
	// 由调用页面传入，决定界面显示的文字
	private String chooseWho = "who_choose_relation_me";
	// 调用页面传入的宝宝id
	private long childId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_choose_relation);
		AppManager.getInstance().addActivity(this);

		this.context = this;
		// Must come before initViews, because initViews picks the tip text from chooseWho.
		getIntentData();
		this.initViews();
	}

	/**
	 * Overwrites the defaults only when an extra is present; a child_id of 0 counts as absent, so
	 * childId stays 0 in that case.
	 */
	private void getIntentData() {

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("who_choose_relation") != null) {
				chooseWho = intent.getStringExtra("who_choose_relation");
			}
			if (intent.getLongExtra("child_id", 0) != 0) {
				childId = intent.getLongExtra("child_id", 0);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the grid refreshes whenever this screen comes back to the
		// front; presenter is already built by initViews during onCreate.
		this.presenter.loadRelations(childId);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		this.getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppManager.getInstance().finishActivity();
			}
		});
		this.hideHeaderButtonRight(true);
		this.getHeaderTextViewTitle().setText(getString(R.string.activity_choose_relation_title));
		this.relationGrid = (CustomGridView) this.findViewById(R.id.customGridRelation);
		this.findViewById(R.id.linearLayoutAdd).setOnClickListener(addClickListener);
		this.descriptionView = (TextView) this.findViewById(R.id.tv_relation_description);

		// Any value other than "who_choose_relation_me", including one from another caller,
		// selects the alternative tip.
		if ("who_choose_relation_me".equals(chooseWho)) {
			this.descriptionView.setText(R.string.activity_choose_relation_tip);
		} else {
			this.descriptionView.setText(R.string.activity_choose_relation_tip_1);
		}

		this.presenter = new RelationPresenter(context, this);
		this.relationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Relation relation = relations.get(position);
				// Items that carry a user name are shown by that name in the adapter and do
				// nothing when tapped; only unnamed items return their relation string.
				if (TextUtils.isEmpty(relation.getUserName())) {
					setResult(relation.getRelation());
				}
			}
		});
	}

	/**
	 * 将用户结果返回给调用页面
	 */
	private void setResult(String relationString) {
		// Reuses the launching intent as the result carrier, so its original extras go back to the
		// caller along with "relation".
		Intent intent = getIntent();
		intent.putExtra("relation", relationString);
		setResult(RESULT_OK, intent);

		// The result is set first so the caller receives it when the activity closes.
		AppManager.getInstance().finishActivity();
	}

	@Override
	public void showRelations(List<Relation> relations) {

		this.relations = relations;
		// A new adapter is bound on each call rather than updating the old one.
		RelationAdapter relationAdapter = new RelationAdapter(this.context, baseImageLoader, relations);
		this.relationGrid.setAdapter(relationAdapter);
		// The add entry is made visible only after a relation list has arrived.
		this.findViewById(R.id.linearLayoutAdd).setVisibility(View.VISIBLE);
	}

	/**
	 * 关系列表适配器
	 * 
	 */
	class RelationAdapter extends BaseAdapter {

		private ImageLoader imageLoader = null;
		private Context context;
		private DisplayImageOptions displayOptions = null;
		private List<Relation> relations;

		/**
		 * Renders each Relation as a label and icon, looking items up by position in the list it
		 * was given.
		 */
		public RelationAdapter(Context context, ImageLoader imageLoader, List<Relation> relations) {

			this.context = context;
			this.imageLoader = imageLoader;
			this.relations = relations;
			// Uses default_image_head as the placeholder for remotely loaded icons.
			displayOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
		}

		@Override
		public int getCount() {

			return this.relations.size();
		}

		@Override
		public Object getItem(int position) {

			return this.relations.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The position doubles as the item id, since Relation supplies no id here.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder holder = null;
			// Recycled views keep their ViewHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (view == null) {

				holder = new ViewHolder();
				view = View.inflate(context, R.layout.activity_choose_relation_item, null);
				holder.label = (TextView) view.findViewById(R.id.textViewRelation);
				holder.icon = (ImageView) view.findViewById(R.id.imageViewRelationIcon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Relation relation = this.relations.get(position);
			// Example: a relation with user name "Tom" shows "Tom"; one with an empty user name
			// shows its relation text.
			if (TextUtils.isEmpty(relation.getUserName())) {
				holder.label.setText(relation.getRelation());
			} else {
				holder.label.setText(relation.getUserName());
			}

			// With no icon URL the local drawable id is shown; otherwise the image loader fetches
			// the URL into the view.
			if (TextUtils.isEmpty(relation.getUserIcon())) {
				holder.icon.setImageResource(relation.getLocalDrawableId());
			} else {
				imageLoader.displayImage(relation.getUserIcon(), holder.icon, displayOptions);
			}
			return view;
		}

		/**
		 * 列表项控件
		 */
		private class ViewHolder {

			TextView label;
			ImageView icon;
		}
	}

	/**
	 * 新增关系监听
	 */
	private View.OnClickListener addClickListener = new View.OnClickListener() {

		@Override
		public void onClick(android.view.View v) {

			// Only the add entry is handled; clicks from any other view id fall through.
			switch (v.getId()) {
				case R.id.linearLayoutAdd:

					// The dialog is built once and reused, so its title is fixed by chooseWho at
					// the first click.
					if (dialog == null) {

						EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
						String title = "who_choose_relation_me".equals(chooseWho) ? context.getResources().getString(
								R.string.activity_choose_relation_dialog_title) : context.getResources().getString(
								R.string.activity_choose_relation_dialog_title_1);
						dialog = builder.setTitle(title).setPositiveButton(getResources().getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								String editTextContent = builder.getEditTextContent();
								if (TextUtils.isEmpty(editTextContent)) {

									// Empty input shows a toast and neither dismisses the dialog
									// nor returns a result.
									ToastUtils.showToast(context, "\u8bf7\u60a8\u8f93\u5165\u4e0e\u5b69\u5b50\u7684\u5173\u7cfb\uff01", Toast.LENGTH_SHORT);
								} else {
									// Text longer than 10 characters is rejected with a toast, the
									// same limit as the LengthFilter on the field.
									if (editTextContent.length() > 10) {
										ToastUtils.showToast(context, "关系长度不能超过10个字符，请重新输入！", Toast.LENGTH_SHORT);
										return;
									}
									// Dismissed before setResult finishes the activity.
									dialog.dismiss();
									setResult(editTextContent);
								}
							}
						}).setNegativeButton(getResources().getString(com.renvovan.image.R.string.no), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
							}
						}).create();
						// Filters run in array order on each edit; they are set once because the
						// dialog is reused.
						builder.getEdit().setFilters(new InputFilter[]{new EmojiFilter(), new SpecialCharFilter(), new InputFilter.LengthFilter(10)});
						dialog.show();
					} else {
						dialog.show();
					}
					break;
			}
		}
	};
}
