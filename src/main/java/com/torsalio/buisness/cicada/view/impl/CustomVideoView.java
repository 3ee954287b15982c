/*
 * Shows a video thumbnail with an optional close button and opens VideoPlayerActivity when the
 * thumbnail is tapped. Each constructor inflates the same item layout through initView, so the
 * child views exist before any bind call. bindMedia takes a ready MediaObject. bindVideoInfo
 * parses JSON and builds a MediaObject only when a tap happens. Two helpers give layout parameters
 * sized from the screen width, for a caller to apply to this view.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.common.utils.FileUtils;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.buisness.cicada.domain.VideoInfo;
import com.torsalio.buisness.video.util.ThumbUrlBuilder;
import com.torsalio.buisness.video.domain.MediaObject;
import com.torsalio.buisness.video.view.impl.VideoPlayerActivity;

public class CustomVideoView extends RelativeLayout{

    /**
     * Kept so that the image loader, the click handlers and the size helpers can all reach
     * resources and start activities.
     */
    private Context context;

    private View itemView;
    
    private ImageView closeButton;

    private ImageView thumbView;

    public CustomVideoView(Context context) {
        super(context);
        initView(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The close button's id comes from a different R class than the thumbnail's id, so both
     * layouts' ids must resolve inside view_item_video.
     */
    private void initView(Context context){
        this.context = context;
        itemView = View.inflate(this.context, R.layout.view_item_video,null);
        closeButton = (ImageView)itemView.findViewById(com.renvovan.image.R.id.iv_close);
        thumbView = (ImageView)itemView.findViewById(R.id.iv_video);

        addView(itemView);
    }

    /**
     * Sets close-button visibility and loads the thumbnail URL that ThumbUrlBuilder picks for this
     * media. A click listener is attached only when a video URL is present.
     */
    public void bindMedia(final MediaObject media,boolean isShowClose){
        if(isShowClose){
            closeButton.setVisibility(View.VISIBLE);
        }else {
            closeButton.setVisibility(View.GONE);
        }

        // The default_image_choose drawable comes from the display options and stands in while the
        // thumbnail loads or if it fails.
        ImageLoader.getInstance().displayImage(new ThumbUrlBuilder(context).getVaildThumbUrl(media),
                thumbView, DisplayOptionsFactory.getOptions(R.drawable.default_image_choose));

        if (!TextUtils.isEmpty(media.getVideoUrl())) {
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    // The same MediaObject instance is passed to the player under the key
                    // "media_Object".
                    intent.putExtra("media_Object", media);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * jsonStr is parsed into a VideoInfo. Its thumbnail URL may be a website address or a local
     * path.
     */
    public void bindVideoInfo(final String videoId, String jsonStr, boolean isShowClose){
        final VideoInfo videoInfo = JSON.parseObject(jsonStr, VideoInfo.class);

        if(isShowClose){
            closeButton.setVisibility(View.VISIBLE);
        }else {
            closeButton.setVisibility(View.GONE);
        }

        // Local thumbnails need the file:// scheme for the image loader
        ImageLoader.getInstance().displayImage(StringUtils.isWebSite(videoInfo.getVideoThumbUrl())?videoInfo.getVideoThumbUrl():"file://"+videoInfo.getVideoThumbUrl(),
                thumbView, DisplayOptionsFactory.getOptions(R.drawable.default_image_choose));

        // With an empty video URL, no listener is attached here, so tapping does nothing new.
        if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video number is built from videoId, so the same id always maps to the
                    // same name, for example "cicada_video_42" for id 42. The object also gets the
                    // app's cache video path.
                    String videoNo = "cicada_video_"+videoId;
                    String cacheVideoPath = FileUtils.getCacheVideoPath(context);
                    MediaObject mediaObject = new MediaObject(videoNo,cacheVideoPath);
                    mediaObject.setVideoUrl(videoInfo.getVideoUrl());
                    mediaObject.setVideoThumbUrl(videoInfo.getVideoThumbUrl());

                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("media_Object", mediaObject);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Full width, with a height of two fifths of the screen width: a 1080-pixel screen gives
     * 1080/5 = 216, times 2 = 432.
     */
    public LinearLayout.LayoutParams getVideoItemLayoutParams(){
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        int screenWidth=dm.widthPixels;
        int videoHeightPx = Math.round((float)screenWidth/5)*2;

        LinearLayout.LayoutParams imageViewLayoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,videoHeightPx);

        return imageViewLayoutParams;
    }


    public LinearLayout.LayoutParams getBabyVideoItemLayoutParams(){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth=dm.widthPixels;
        // This value is computed but not used for the returned parameters.
        int videoHeightPx = Math.round((float)screenWidth/5)*2*16/9;

        // The width is the screen width minus 50dp and minus the DensityUtils.sizeToPx value for
        // 30.
        int videoWidth = screenWidth - DensityUtils.dipToPx(context,50) - DensityUtils.sizeToPx(context,30.0F);
        // Integer division runs first, so this is only roughly 16:9. A width of 950 gives 950/16 =
        // 59, times 9 = 531, not 534.
        int videoHeight = videoWidth/16*9;
        LinearLayout.LayoutParams imageViewLayoutParams= new LinearLayout.LayoutParams(videoWidth,videoHeight);

        return imageViewLayoutParams;
    }
}
