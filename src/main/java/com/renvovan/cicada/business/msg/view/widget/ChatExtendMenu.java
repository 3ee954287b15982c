/*
 * Shows a grid of icon-and-label buttons for extra chat actions. addItem and addItemRes only
 * append an entry to an internal list, and updateAdapter then builds a new adapter so the grid
 * shows the entries. Each cell is a MenuItemView filled from its entry. A tap forwards that
 * entry's id and the tapped view to the entry's own listener. The column count comes from the
 * chatExtendMenu styleable.
 */
package com.renvovan.cicada.business.msg.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;

import java.util.ArrayList;
import java.util.List;

public class ChatExtendMenu extends GridView {

	protected Context context;
	/**
	 * Entries in display order; this same list is handed to each new adapter.
	 */
	private List<ExtendMenuItem> items = new ArrayList<>();

	public ChatExtendMenu(Context context) {
		super(context);
		init(context, null);
	}

	public ChatExtendMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ChatExtendMenu(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.chatExtendMenu);
		// Index 0 of the chatExtendMenu styleable gives the column count, with 4 used when the
		// attribute is absent, including when attrs is null.
		int numColumns = ta.getInt(0, 4);
		// A TypedArray must be recycled once its values are read.
		ta.recycle();
		
		setNumColumns(numColumns);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER_VERTICAL);
		// 8dp between rows, converted to pixels for the device density.
		setVerticalSpacing(com.hyphenate.util.DensityUtil.dip2px(context, 8.0F));
	}

	/**
	 * Entries added after a call show up only once this is called again, because each call builds
	 * a fresh adapter over the list.
	 */
	public void updateAdapter() {
		MenuAdapter adapter = new MenuAdapter(context, items);
		this.setAdapter(adapter);
	}

	/**
	 * Resolves the label from a string resource with this view's context, then adds the entry
	 * exactly as addItem does.
	 */
	public void addItemRes(int strRes, int iconRes, int itemId, OnItemClickListener listener) {
		addItem(context.getString(strRes), iconRes, itemId, listener);
	}

	/**
	 * Ids are not checked for duplicates; two entries with the same itemId both appear and both
	 * report that id.
	 */
	public void addItem(String text, int iconRes, int itemId, OnItemClickListener listener) {
		ExtendMenuItem item = new ExtendMenuItem();
		item.text = text;
		item.iconRes = iconRes;
		item.itemId = itemId;
		item.listener = listener;
		items.add(item);
	}

	private class MenuAdapter extends ArrayAdapter<ExtendMenuItem> {
		private Context context;

		public MenuAdapter(Context context, List<ExtendMenuItem> objects) {
			// Resource id 1 is never inflated, because getView is overridden and builds its own
			// cell views.
			super(context, 1, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemView menuItemView = null;
			// Reuses the recycled cell the grid passes in when there is one, or otherwise creates
			// a new one.
			if (convertView == null) {
				menuItemView = new MenuItemView(context);
				convertView = menuItemView;
			} else {
				menuItemView = (MenuItemView) convertView;
			}

			menuItemView.setIconResource(getItem(position).iconRes);
			menuItemView.setLabel(getItem(position).text);
			// The listener is set again on every bind so a reused cell reports the entry now at
			// its position; an entry without a listener makes its tap do nothing.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (getItem(position).listener != null) {
						getItem(position).listener.onItemClick(getItem(position).itemId, view);
					}
				}
			});
			return convertView;
		}
	}

	class MenuItemView extends LinearLayout {
		private ImageView icon;
		private TextView label;

		public MenuItemView(Context context) {
			super(context);
			inflateViews(context, null);
		}

		private void inflateViews(Context context, AttributeSet attrs) {
			LayoutInflater.from(context).inflate(R.layout.chat_menu_item, this);
			icon = (ImageView) findViewById(R.id.image);
			label = (TextView) findViewById(R.id.text);
		}

		public void setIconResource(int imageViewlevel) {
			// The icon is applied as the background of the ImageView, not as its image drawable.
			icon.setBackgroundResource(imageViewlevel);
		}

		public void setLabel(String labelText) {
			label.setText(labelText);
		}

	}

	class ExtendMenuItem {
		String text;
		int iconRes;
		int itemId;
		OnItemClickListener listener;
	}

	/**
	 * callback when an item is clicked
	 *
	 */
	public interface OnItemClickListener {
		/**
		 * on click
		 * @param itemId id of the clicked item
		 * @param view the clicked view
		 */
		void onItemClick(int itemId, View view);
	}
}
