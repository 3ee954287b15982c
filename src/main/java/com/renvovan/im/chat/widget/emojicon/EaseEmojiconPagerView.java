/*
 * Shows expression groups as one pager, splitting each group into grid pages and reporting group
 * changes, in-group paging and clicks to one listener. setEmojiconGroups builds every page view,
 * installs the adapter and page-change listener, and reports page counts. After that,
 * setGroupPostion can jump to a group's first page. countPages and createPageViews must use the
 * same paging arithmetic, because page indexes are mapped back to groups with countPages while the
 * pager holds the views from createPageViews. The listener receives onPagesCreated only if it was
 * set before setEmojiconGroups.
 */
package com.renvovan.im.chat.widget.emojicon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvovan.im.chat.R;
import com.renvovan.im.chat.adapter.ExpressionAdapter;
import com.renvovan.im.chat.adapter.ViewListPagerAdapter;
import com.renvovan.im.chat.emoji.Expression;
import com.renvovan.im.chat.emoji.ExpressionPage;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconPagerView extends ViewPager {
    private Context context;
    private List<View> pageViews;
    private List<Expression> allEmojicons = new ArrayList<Expression>();
    /**
     * Number of pages built for group 0, passed to onPagesCreated.
     */
    private int firstPageCount;
    /**
     * Small-expression grid size; each page uses rows * columns - 1 cells for expressions and
     * keeps the last cell for the delete button.
     */
    private int rows = 3;
    private int columns = 7;
    private int bigRows = 2;
    private int bigColumns = 4;
    private List<ExpressionPage> emojiconGroups;
    private PagerAdapter pagerAdapter;
    /**
     * Last selected global page index, starting at 0; onPageSelected compares the new page against
     * it to tell a group change from paging inside a group.
     */
    private int currentPage;
    private OnEmojiconPagerListener pagerViewListener;

    public EaseEmojiconPagerView(Context context) {
        this(context, null);
    }

    public EaseEmojiconPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Maps a global page index back to its group by adding up per-group page counts.
     */
    private class PageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Total pages in the groups before the one that holds the new page.
            int countBefore = 0;

            int index = 0;
            for (ExpressionPage group : emojiconGroups) {
                int count = countPages(group);
                // The new page lies beyond this group, so skip past it. For example, with groups
                // of 3 and 2 pages and arg0 = 3, group 0 gives 0 + 3 <= 3, so countBefore becomes
                // 3 and index becomes 1.
                if (countBefore + count <= arg0) {
                    countBefore += count;
                    index++;
                } else {
                    // The previous page came before this group's range, so the group changed. The
                    // page reported is 0, not the offset of the new page.
                    if (currentPage - countBefore < 0) {
                        if (pagerViewListener != null) {
                            pagerViewListener.onGroupChanged(index, count);
                            pagerViewListener.onGroupPageSelected(0);
                        }
                    } else if (currentPage - countBefore >= count) {
                        if (pagerViewListener != null) {
                            pagerViewListener.onGroupChanged(index, count);
                            pagerViewListener.onGroupPageSelected(arg0 - countBefore);
                        }
                    } else {
                        if (pagerViewListener != null) {
                            pagerViewListener.onPageMoved(currentPage - countBefore, arg0 - countBefore);
                        }
                    }
                    break;
                }
            }
            // Updated on every selection, including when no group matched.
            currentPage = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Must match the paging in createPageViews. For example, 7 columns × 3 rows gives 20
     * expressions per page, so 45 expressions need 3 pages. Big expressions use bigColumns ×
     * bigRows (default 8) per page with no delete cell. An empty group gives 0 pages, and a zero
     * item size makes the modulo throw ArithmeticException.
     */
    private int countPages(ExpressionPage group) {
        List<Expression> emojicons = group.getExpressions();
        int itemSize = columns * rows - 1;
        int emojiconsSize = emojicons.size();
        if (group.getType() == Expression.ExpressionType.BIG_EXPRESSION) {
            itemSize = bigColumns * bigRows;
        }
        int pageSize = emojiconsSize % itemSize == 0 ? emojiconsSize / itemSize : emojiconsSize / itemSize + 1;
        return pageSize;
    }

    /**
     * Inflates one grid page per chunk of itemSize expressions. On a 20-per-page layout, 45
     * expressions become pages of 20, 20 and 5.
     */
    public List<View> createPageViews(ExpressionPage group) {
        List<Expression> emojicons = group.getExpressions();
        int itemSize = columns * rows - 1;
        int emojiconsSize = emojicons.size();
        final Expression.ExpressionType expressionType = group.getType();
        if (expressionType == Expression.ExpressionType.BIG_EXPRESSION) {
            itemSize = bigColumns * bigRows;
        }
        int pageSize = emojiconsSize % itemSize == 0 ? emojiconsSize / itemSize : emojiconsSize / itemSize + 1;

        List<View> pageViews = new ArrayList<View>();
        for (int i = 0; i < pageSize; i++) {
            View view = View.inflate(context, R.layout.chat_expression_gridview, null);
            GridView gv = (GridView) view.findViewById(R.id.gridview);
            if (expressionType== Expression.ExpressionType.BIG_EXPRESSION){
                gv.setNumColumns(bigColumns);
            }else{
                gv.setNumColumns(columns);
            }
            List<Expression> list = new ArrayList<Expression>();
            // Pages other than the last take a full chunk; the last takes whatever remains up to
            // the list end.
            if (i != pageSize - 1) {
                list.addAll(emojicons.subList(i * itemSize, (i + 1) * itemSize));
            } else {
                list.addAll(emojicons.subList(i * itemSize, emojiconsSize));
            }
            // Small-expression pages get an extra delete entry marked by a sentinel code, which
            // the click handler tells apart from real expressions.
            if (expressionType != Expression.ExpressionType.BIG_EXPRESSION) {
                Expression deleteIcon = new Expression();
                deleteIcon.setEmoticonCode("delete_delete_expression");
                list.add(deleteIcon);
            }

            final ExpressionAdapter emojiconAdapter = new ExpressionAdapter(context, 1, list, expressionType);
            gv.setAdapter(emojiconAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks are dropped while no listener is set.
                    Expression emojicon = emojiconAdapter.getItem(position);
                    if (pagerViewListener != null) {
                        String code = emojicon.getEmoticonCode();
                        if(code != null && code.equals("delete_delete_expression")) {
                            pagerViewListener.onDeleteClick();
                        }else{
                            pagerViewListener.onEmojiconClick(emojicon);
                        }
                    }
                }
            });
            pageViews.add(view);
        }
        return pageViews;
    }

    /**
     * Appends every group's pages in list order, so a group's pages start at the sum of the
     * earlier groups' page counts. The column counts are stored before any page is built, so they
     * override the defaults for both grid layout and paging.
     */
    public void setEmojiconGroups(List<ExpressionPage> list, int emojiconColumns, int bigEmojiconColumns) {
        if (list == null) {
            throw new RuntimeException("emojiconGroupList is null");
        }
        emojiconGroups = list;
        this.columns = emojiconColumns;
        this.bigColumns = bigEmojiconColumns;
        pageViews = new ArrayList<View>();
        int maxPageCount = 0;
        for (int i = 0; i < emojiconGroups.size(); i++) {
            ExpressionPage group = emojiconGroups.get(i);
            List<Expression> emojicons = group.getExpressions();
            allEmojicons.addAll(emojicons);
            List<View> emojiViews = createPageViews(group);
            if(i==0){
                firstPageCount = emojiViews.size();
            }
            maxPageCount = Math.max(emojiViews.size(), maxPageCount);
            pageViews.addAll(emojiViews);
        }
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        setAdapter(pagerAdapter);
        // Replaces any earlier page-change listener with a fresh one.
        this.setOnPageChangeListener(new PageChangeListener());
        if(pagerViewListener != null){
            pagerViewListener.onPagesCreated(maxPageCount, firstPageCount);
        }
    }

    /**
     * Jumps to the first page of a group by adding up the page counts of the groups before it. For
     * example, groups of 3, 2 and 4 pages with groupPos 2 select page 5. The call does nothing
     * before setEmojiconGroups has installed an adapter, or for an out-of-range position.
     */
    public void setGroupPostion(int groupPos) {
        if (getAdapter() == null) {
            return;
        }
        if (groupPos < 0 || groupPos >= emojiconGroups.size()) {
            return;
        }
        int index = 0;
        for (int i = 0; i < groupPos; i++) {
            ExpressionPage group = emojiconGroups.get(i);
            int count = countPages(group);
            index += count;
        }
        setCurrentItem(index);
    }

    public interface OnEmojiconPagerListener {

        void onPagesCreated(int maxPageCount, int firstPageCount);

        void onGroupChanged(int groupIndex, int pageSizeForGroup);

        /**
         * 当前表普分组页码变换
         *
         * @param pageIndex
         */
        void onGroupPageSelected(int pageIndex);

        /**
         * 表情包点击事件
         *
         * @param emojicon
         */
        void onEmojiconClick(Expression emojicon);

        /**
         * 删除按钮点击事件
         */
        void onDeleteClick();

        /**
         * 显示分组页面时，分组内翻页了
         *
         * @param oldPageIndex
         * @param newPageIndex
         */
        void onPageMoved(int oldPageIndex, int newPageIndex);
    }

    public void setPagerViewListener(OnEmojiconPagerListener listener) {
        pagerViewListener = listener;
    }
}
