/*
 * Image carousel: a ViewPager added in code shows one Glide-loaded ImageView per Banner in the
 * internal list. A self-reposting Runnable moves to the next page every four seconds and wraps
 * from the last page to the first. setBanners replaces the list, refreshes the pages, goes back to
 * page 0 and restarts the timer; stopAutoScroll or detaching from the window stops it. Tapping an
 * image passes its Banner to the click listener.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvovan.startup.common.domain.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 显示各条Banner的图片, 每隔几秒翻到下一张, 点击时交给监听器
 */
public class BannerView extends FrameLayout {
    private static final long INTERVAL_MS = 4000;

    public interface BannerClickListener {
        void onBannerClick(Banner banner);

        void onBannerCacheUpdated(String url, String localCache);
    }

    private final ViewPager pager;
    private final List<Banner> banners = new ArrayList<>();
    private BannerClickListener listener;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner the Runnable neither pages nor reposts itself, so the timer
            // stays stopped until setBanners is called again. Example: with 3 banners on page 2,
            // (2 + 1) % 3 gives page 0.
            if (banners.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % banners.size());
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final Banner banner = banners.get(position);
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(banner.getImage()).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerClick(banner);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a
                // new list does not leave old images on screen.
                return POSITION_NONE;
            }
        });
    }

    /** 换成这些图并从第一张开始轮播 */
    public void setBanners(List<Banner> list) {
        // The banners are copied into the field, so later changes to the caller's list do not
        // reach the adapter. A null list leaves the carousel empty.
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0);
        // Removing the Runnable first keeps at most one pending, so repeated calls do not speed up
        // the paging.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScroll);
    }

    public void setBannerOnClickInterface(BannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the Runnable does not keep reposting itself for a view that is no
        // longer in a window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
