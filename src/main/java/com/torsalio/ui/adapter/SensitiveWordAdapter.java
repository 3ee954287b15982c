/*
 * Backs a list view with sensitive words, one word per row, and hands row actions to the owning
 * screen. While delete mode is on (setShowDeleteIcon), each row shows a delete icon that passes
 * the row's word to the registered SensitiveWordOperationInterface. A plain tap, allowed only
 * outside delete mode, opens SensitiveWordAddActivity with the word and the class id given to the
 * constructor. A long press opens an operation menu whose delete entry uses the same callback. The
 * list is held by reference, not copied, and setData swaps it and redraws the rows.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.http.model.SensitiveWord;
import com.torsalio.ui.activity.SensitiveWordAddActivity;
import com.torsalio.ui.view.CustomDialogOperationMenus;

import java.util.ArrayList;
import java.util.List;

public class SensitiveWordAdapter extends BaseAdapter {

    /**
     * getCount, getItem and getView all read this list directly; the constructor turns null into
     * an empty list, but setData stores whatever it is given.
     */
    private List<SensitiveWord> sensitieWordList = new ArrayList<>();
    private Context mContext;
    private boolean showDeleteIcon = false;
    private SensitiveWordOperationInterface sensitiveWordOperationInterface;
    /**
     * Sent to SensitiveWordAddActivity as "class_id" on every row tap; 0 until the constructor
     * sets it.
     */
    private long classId = 0;

    public SensitiveWordAdapter(Context context, List<SensitiveWord> sensitieWordList, long classId){
        mContext = context;
        this.classId = classId;
        // A null list becomes an empty one, so getCount returns 0 and the list shows no rows.
        if(sensitieWordList != null){
            this.sensitieWordList = sensitieWordList;
        }else{
            this.sensitieWordList = new ArrayList<>();
        }
    }

    public void setData(List<SensitiveWord> sensitieWordList){
        this.sensitieWordList = sensitieWordList;
        notifyDataSetChanged();
    }

    public void setShowDeleteIcon(boolean showDeleteIcon){
        this.showDeleteIcon = showDeleteIcon;
        // Redraws every row, so the icons appear or vanish and row taps switch between opening the
        // editor and doing nothing.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sensitieWordList.size();
    }

    @Override
    public Object getItem(int position) {
        return sensitieWordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when a word is removed from the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SensitiveWord sensitiveWord;
        ViewHolder holder;
        // Recycled rows carry their ViewHolder in the tag, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_sensitive_word_item, null);
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView
                    .findViewById(R.id.textViewName);

            holder.imageViewDelete = (ImageView) convertView
                    .findViewById(R.id.imageViewDelete);

            holder.contentLine = convertView.findViewById(R.id.contentLine);
            holder.bottomLine = convertView.findViewById(R.id.bottomLine);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        sensitiveWord = sensitieWordList.get(position);

        holder.textViewName.setText(sensitiveWord.getWord());
        if (showDeleteIcon)
            holder.imageViewDelete.setVisibility(View.VISIBLE);
        else
            holder.imageViewDelete.setVisibility(View.GONE);

        // Only the last row shows bottomLine and hides contentLine; with 3 words, position 2 gets
        // bottomLine and positions 0 and 1 get contentLine. Both branches set both views because a
        // recycled row keeps whatever state its previous position left.
        if(position == sensitieWordList.size() - 1){
            holder.contentLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else{
            holder.contentLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }

        convertView.invalidate();

        // The listeners are bound again on every call, so a recycled row acts on the word now at
        // its position, not on the one it showed before.
        final SensitiveWord finalSensitiveWord = sensitiveWord;
        holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sensitiveWordOperationInterface != null){
                    sensitiveWordOperationInterface.delete(finalSensitiveWord);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除状态时候不能编辑
                if(!showDeleteIcon){
                    Intent intent = new Intent(mContext, SensitiveWordAddActivity.class);
                    intent.putExtra("class_id",classId);
                    intent.putExtra("sensitive_word", finalSensitiveWord);
                    mContext.startActivity(intent);
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is not gated by delete mode. Of the menu callbacks, only
                // onOperationDelete acts, passing the row's word to the same delete callback as
                // the icon; the others are left empty.
                CustomDialogOperationMenus customdialogoperationmenus = new CustomDialogOperationMenus(
                        mContext,
                        position, false, false, true, false, false);
                customdialogoperationmenus
                        .setOperationInterface(new CustomDialogOperationMenus.OperationInterface() {

                            @Override
                            public void onOperationSave(int position) {

                            }

                            @Override
                            public void onOperationForwarding(int position) {

                            }

                            @Override
                            public void onOperationEdit(int position) {

                            }

                            @Override
                            public void onOperationDelete(int position) {
                                if(sensitiveWordOperationInterface != null){
                                    sensitiveWordOperationInterface.delete(finalSensitiveWord);
                                }
                            }

                            @Override
                            public void onOperationCopy(int position) {

                            }
                        });
                customdialogoperationmenus.show();
                // Returning true consumes the long press, so the row's plain click listener
                // does not run when the finger lifts.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views; stored as the row's tag in getView.
     */
    private class ViewHolder {
        private TextView textViewName;
        private ImageView imageViewDelete;
        private View contentLine;
        private View bottomLine;
    }

    public void setSensitiveWordOperationInterface(SensitiveWordOperationInterface sensitiveWordOperationInterface) {
        this.sensitiveWordOperationInterface = sensitiveWordOperationInterface;
    }

    /**
     * Implemented by the screen that owns the list; the adapter only reports the word, so removing
     * it and calling setData are left to the implementer.
     */
    public interface SensitiveWordOperationInterface{
        public void delete(SensitiveWord sensitiveWord);
    }
}
