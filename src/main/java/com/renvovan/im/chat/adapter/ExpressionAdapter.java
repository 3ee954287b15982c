/*
 * Supplies one cell per Expression for an emoji grid. Every cell inflates the same layout, chosen
 * from the adapter's expressionType, so recycled views always match. The image comes from the
 * first matching source: the delete icon for the code "delete_delete_expression", then a local
 * drawable when resId is non-zero, then the thumbnail URL loaded through GlideImageDisplayer with
 * a default placeholder.
 */
package com.renvovan.im.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.im.chat.R;
import com.renvovan.im.chat.emoji.Expression;
import com.renvovan.startup.common.glide.GlideImageDisplayer;

import java.util.List;

/**
 * 表情gridveiw适配器
 */
public class ExpressionAdapter extends ArrayAdapter<Expression> {
    
    private Context context;
    /**
     * Fixed at construction; it decides which row layout every cell inflates.
     */
    private Expression.ExpressionType expressionType;
    
    public ExpressionAdapter(Context context, int textViewResourceId, List<Expression> objects, Expression.ExpressionType expressionType) {
        super(context, textViewResourceId, objects);
        this.expressionType = expressionType;
        this.context = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (expressionType == Expression.ExpressionType.BIG_EXPRESSION) {
                convertView = View.inflate(getContext(), R.layout.chat_row_big_expression, null);
            } else {
                convertView = View.inflate(getContext(), R.layout.chat_row_expression, null);
            }
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        Expression expression = getItem(position);

        // The label is set only when the inflated layout has a tv_name view and the expression has
        // a label.
        if (textView != null && expression.getLabel() != null) {
            textView.setText(expression.getLabel());
        }
        // Checked first, so the delete cell shows its icon whatever resId or thumbnail it carries.
        if("delete_delete_expression".equals(expression.getEmoticonCode())){
            imageView.setImageResource(R.drawable.chat_delete_expression);
        }else if (expression.getResId() != 0) {
            imageView.setImageResource(expression.getResId());
        } else if (expression.getThumbnailUrl() != null) {
        		GlideImageDisplayer.displayImage(context, imageView, expression.getThumbnailUrl(), R.drawable.chat_default_expression);
        }
        return convertView;
    }
}
