/*
 * Connects the views of PublishRecipeFragment's layout to its fields and sends clicks on six of
 * them to its onClick. The constructor looks up each id in the source view and assigns the
 * matching field. For each clickable view it keeps a private reference and attaches a click
 * listener that forwards to target.onClick. unbind reverses this: it clears every field, detaches
 * the listeners through the kept references, and drops the target, so it can be called only once.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class PublishRecipeFragment_ViewBinding<T extends PublishRecipeFragment>
        implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null, which marks this binding as
     * used up.
     */
    protected T target;

    /**
     * Kept so unbind can remove the click listener even after the matching field on the target has
     * been cleared.
     */
    private View addPicView;

    private View manageMaterialView;

    private View addMaterialView;

    private View addRecipeView;

    private View notPublishView;

    private View publishView;

    /**
     * Must run on the UI thread. Each lookup throws if the layout lacks the id, and the
     * description string names the missing field in the error.
     */
    @UiThread
    public PublishRecipeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Holder reused for every clickable view. It is found as a plain View first, so one
        // reference can serve both the typed field cast and the listener.
        View view;
        target.recipeTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_publish_recipe_type_recyclerview, "field 'recipeTypeRecyclerView'", RecyclerView.class);
        target.recipePicRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_publish_recipe_pic_recyclerview, "field 'recipePicRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fr_publish_recipe_addpic, "field 'addPic' and method 'onClick'");
        target.addPic = Utils.castView(view, R.id.fr_publish_recipe_addpic, "field 'addPic'", TextView.class);
        addPicView = view;
        // ButterKnife's debouncing listener drops repeat clicks that come in too quickly before
        // passing the click to the fragment's single onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.materialRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_publish_recipe_material_recyclerview, "field 'materialRecyclerView'", RecyclerView.class);
        target.ll_dish = Utils.findRequiredViewAsType(source, R.id.fr_publish_recipe_ll_dish, "field 'll_dish'", LinearLayout.class);
        target.etDish = Utils.findRequiredViewAsType(source, R.id.fr_publish_recipe_et_dish, "field 'etDish'", EditText.class);
        target.etMaterial = Utils.findRequiredViewAsType(source, R.id.fr_publish_recipe_et_material, "field 'etMaterial'", EditText.class);
        view = Utils.findRequiredView(source, R.id.fr_publish_recipe_manage_material, "field 'manageMaterial' and method 'onClick'");
        target.manageMaterial = Utils.castView(view, R.id.fr_publish_recipe_manage_material, "field 'manageMaterial'", TextView.class);
        manageMaterialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_publish_recipe_add_material, "field 'addMaterial' and method 'onClick'");
        target.addMaterial = Utils.castView(view, R.id.fr_publish_recipe_add_material, "field 'addMaterial'", RelativeLayout.class);
        addMaterialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_publish_recipe_add_recipe, "field 'addRecipe' and method 'onClick'");
        target.addRecipe = Utils.castView(view, R.id.fr_publish_recipe_add_recipe, "field 'addRecipe'", TextView.class);
        addRecipeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_publish_recipe_recyclerview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fr_publish_recipe_notpublish, "field 'notPublish' and method 'onClick'");
        target.notPublish = Utils.castView(view, R.id.fr_publish_recipe_notpublish, "field 'notPublish'", TextView.class);
        notPublishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The not-publish and publish views are wired like the others, but the fragment's onClick
        // switch has no case for them and ends in its default branch.
        view = Utils.findRequiredView(source, R.id.fr_publish_recipe_publish, "field 'tvPublish' and method 'onClick'");
        target.tvPublish = Utils.castView(view, R.id.fr_publish_recipe_publish, "field 'tvPublish'", TextView.class);
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a second unbind call, since every reference below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recipeTypeRecyclerView = null;
        target.recipePicRecyclerView = null;
        target.addPic = null;
        target.materialRecyclerView = null;
        target.ll_dish = null;
        target.etDish = null;
        target.etMaterial = null;
        target.manageMaterial = null;
        target.addMaterial = null;
        target.addRecipe = null;
        target.recyclerView = null;
        target.notPublish = null;
        target.tvPublish = null;

        // Listeners are removed through the kept references because the target's fields were
        // cleared just above.
        addPicView.setOnClickListener(null);
        addPicView = null;
        manageMaterialView.setOnClickListener(null);
        manageMaterialView = null;
        addMaterialView.setOnClickListener(null);
        addMaterialView = null;
        addRecipeView.setOnClickListener(null);
        addRecipeView = null;
        notPublishView.setOnClickListener(null);
        notPublishView = null;
        publishView.setOnClickListener(null);
        publishView = null;

        // Releases the fragment last, which lets the check at the top reject any later call.
        this.target = null;
    }
}
