/*
 * Funnels every display call into one private load. That method builds a Glide request on the
 * application context, centre-cropped, and adds a placeholder that also serves as the error image.
 * When the radius is above zero it also adds a CornerTransformation. Most public methods are
 * aliases that differ only in name or in passing a View's context. A radius of CIRCLE turns the
 * corner rounding into a full circle. The rounded-package CornerType is mapped onto
 * CornerTransformation's own enum by constant name.
 */
package com.renvovan.startup.common.glide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.renvovan.startup.common.glide.transform.CornerTransformation;
import com.renvovan.startup.common.glide.transformations.rounded.CornerType;

/**
 * Shows pictures (a link, "file://" path or drawable) in image views with Glide, with a
 * placeholder while loading or when the picture can't be had, square or with rounded corners.
 */
public class GlideImageDisplayer {

    /**
     * Large enough that CornerTransformation always clamps it to half the shorter side. A square
     * result therefore becomes a circle, and a 100x60 result gets radius 30.
     */
    private static final int CIRCLE = Integer.MAX_VALUE;

    private static void load(Context context, ImageView view, Object model, int placeholder, int radius,
                             CornerTransformation.CornerType corners) {
        // Binding Glide to the application context ties the request to the app's lifetime rather
        // than the caller's activity or fragment. The request is therefore not paused or cleared
        // when that screen stops.
        Context app = context.getApplicationContext();
        DrawableRequestBuilder<Object> request = Glide.with(app).load(model).centerCrop();
        // A placeholder of 0 means none. When one is set, the same resource is shown both while
        // loading and when the load fails.
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        // A radius of 0 or less keeps the plain centreCrop. Otherwise the request is rebuilt as
        // CenterCrop followed by rounding, and that pair takes the place of the earlier
        // centreCrop.
        if (radius > 0) {
            request = request.bitmapTransform(new CenterCrop(app), new CornerTransformation(app, radius, corners));
        }
        request.into(view);
    }

    public static void displayImage(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder, 0, null);
    }

    public static void displayImage(Context context, ImageView view, String url) {
        load(context, view, url, 0, 0, null);
    }

    public static void displayImage(View parent, ImageView view, String url, int placeholder) {
        load(parent.getContext(), view, url, placeholder, 0, null);
    }

    public static void displayImage(View parent, ImageView view, String url, int placeholder, int radius) {
        load(parent.getContext(), view, url, placeholder, radius, CornerTransformation.CornerType.ALL);
    }

    public static void display(Context context, ImageView view, String url) {
        displayImage(context, view, url);
    }

    public static void display(Context context, ImageView view, String url, int placeholder) {
        displayImage(context, view, url, placeholder);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        displayImage(context, view, url, placeholder);
    }

    public static void displayWithPlaceholder(Context context, ImageView view, String url, int placeholder) {
        displayImage(context, view, url, placeholder);
    }

    public static void loadWithPlaceholder(Context context, ImageView view, String url, int placeholder) {
        displayImage(context, view, url, placeholder);
    }

    /**
     * A round picture, as user icons show.
     */
    public static void displayAvatar(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder, CIRCLE, CornerTransformation.CornerType.ALL);
    }

    public static void displayRounded(Context context, ImageView view, String url, int placeholder, int radius) {
        load(context, view, url, placeholder, radius, CornerTransformation.CornerType.ALL);
    }

    public static void displayRoundImage(Context context, ImageView view, String url, int placeholder, int radius) {
        displayRounded(context, view, url, placeholder, radius);
    }

    public static void displayImageWithRadius(Context context, ImageView view, String url, int placeholder, int radius) {
        displayRounded(context, view, url, placeholder, radius);
    }

    public static void displayRoundedImage(Context context, ImageView view, String url, int placeholder, int radius) {
        displayRounded(context, view, url, placeholder, radius);
    }

    public static void displayRoundedImage(Context context, ImageView view, String url, int placeholder, int radius,
                                           CornerType cornerType) {
        // The rounded-package enum is converted by constant name. This works because both enums
        // declare ALL and TOP. A constant present in only one of them would make valueOf throw
        // IllegalArgumentException.
        load(context, view, url, placeholder, radius, CornerTransformation.CornerType.valueOf(cornerType.name()));
    }

    public static void displayCornerImage(Context context, ImageView view, String url, int placeholder, int radius,
                                          CornerTransformation.CornerType cornerType) {
        load(context, view, url, placeholder, radius, cornerType);
    }

    public static void displayResource(Context context, ImageView view, int resId, int placeholder, int radius) {
        // Passing the int id as the model makes Glide load a drawable resource instead of a URL.
        load(context, view, resId, placeholder, radius, CornerTransformation.CornerType.ALL);
    }

    public static void displayResource(Context context, ImageView view, int resId) {
        // The image resource also serves as its own placeholder and error image, and it is not
        // rounded.
        displayResource(context, view, resId, resId, 0);
    }
}
