/*
 * Drives the recipe screens, first as a parent (type 1) and then as a teacher (type 2), opening
 * each by route through the support class. Tests assert on the texts shown and on the request
 * bodies recorded per path. When one screen starts another, the test takes the recorded intent,
 * checks its "router_fragment_protocol" extra and builds a CompontentActivity from it. Answers
 * arrive from the backend's thread, so every check on them goes through waitForText or waitFor.
 */
package com.renvovan.cicada.publish;

import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.image.domain.PathHolder;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recipes: the parents' list and a recipe, the teacher's lists, creating and composing one. */
@RunWith(RobolectricTestRunner.class)
public class RecipeTest extends PublishTestSupport {

    @Test
    public void parentsOpenARecipeFromTheListAndGiveItAHeart() throws Exception {
        signIn(41, 1);
        ContextInfo me = new ContextInfo();
        me.setUserInfo(new ContextUserInfo());
        me.getUserInfo().setUserId(41L);
        // Stores a contact record for user 41, the same id signIn used.
        DBContactsHelper.getInstance(app()).insertContactsInfo(app(), me); // as the login stores it
        // The list is opened only after the contacts helper returns a record for the signed-in
        // user.
        waitFor(() -> DBContactsHelper.getInstance(app()).getMyUserInfo() != null);
        CompontentActivity list = open("yxb://recipe_parent", args("schoolId", 11L, "schoolName", "阳光幼儿园"));
        waitForText(list, "2道菜谱");
        assertTrue(backend.lastBody("/kidscare/app/diet/recipe/getRecipesAndWeekDay") != null);

        ((RecyclerView) list.findViewById(R.id.fr_mypublish_recyclerview)).getChildAt(0).performClick();
        // The click's intent is recorded on the application's shadow and taken from there to build
        // the detail screen.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("yxb://recipe_detail", intent.getStringExtra("router_fragment_protocol"));
        CompontentActivity detail = Robolectric.buildActivity(CompontentActivity.class, intent).setup().get();
        waitForText(detail, "番茄炒蛋 80g");
        waitForText(detail, "爱心3个");
        // waitForText returns every text shown, so this last wait's list is used to check all the
        // pieces at once.
        List<String> shown = waitForText(detail, "动物性食物 30.00%"); // the dishes and the chart come in their own turns
        assertTrue(shown.contains("爱心3个") && shown.contains("动物性食物 30.00%"));
        // A loose check: "21" anywhere in the body; the praise and unPraise checks below use the
        // same test.
        assertTrue(backend.lastBody("/kidscare/app/diet/recipe/recipeDetail").contains("21"));

        // The heart count goes 3 to 4 on the first tap with a praise request, then back to 3 on
        // the second tap with an unPraise request.
        detail.findViewById(R.id.fr_recipe_detail_ll_heart).performClick();
        waitForText(detail, "爱心4个");
        assertTrue(backend.lastBody("/kidscare/app/diet/recipe/praise").contains("21"));

        detail.findViewById(R.id.fr_recipe_detail_ll_heart).performClick(); // the heart given is taken back
        waitForText(detail, "爱心3个");
        assertTrue(backend.lastBody("/kidscare/app/diet/recipe/unPraise").contains("21"));
    }

    @Test
    public void parentsOpenAWeekRecipeFromTheListAndSeeItsGrid() throws Exception {
        signIn(41, 1);
        CompontentActivity list = open("yxb://recipe_parent", args("schoolId", 11L, "schoolName", "阳光幼儿园"));
        // Each row of the list is a recipe, and row 1 opens the week recipe built below.
        waitForText(list, "5道菜谱");
        ((RecyclerView) list.findViewById(R.id.fr_mypublish_recyclerview)).getChildAt(1).performClick();
        CompontentActivity week = Robolectric.buildActivity(CompontentActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        // The cell text includes a leading "· " and a trailing newline, and must match exactly.
        List<String> shown = waitForText(week, "· 小米粥\n"); // Monday's breakfast cell
        assertTrue(shown.contains("早餐") && shown.contains("周一") && shown.contains("第一周食谱"));
    }

    @Test
    public void aPictureSavedAfterAFailedPublishPublishesTheDayRecipeAgain() throws Exception {
        signIn(31, 2);
        // The customer type is set in UserPreferences too, alongside the one signIn caches.
        UserPreferences.getInstance().setCustomType(2);
        CompontentActivity detail = open("yxb://recipe_detail", args("schoolId", 11L, "id", 21L, "diet", 1, "from", 1));
        waitForText(detail, "番茄炒蛋 80g");
        detail.getRightTitleView().performClick(); // 发布: the stand-in has no answer for it
        // Exactly one publishRecipe request so far, after the first attempt.
        waitFor(() -> backend.bodies("/kidscare/app/diet/recipe/publishRecipe").size() == 1);

        // Posting a PathHolder with one picture path starts a second publishRecipe request, so the
        // count goes from 1 to 2.
        EventBus.getDefault().post(new PathHolder(new ArrayList<>(Arrays.asList("files/dish.png")))); // as the preview does
        waitFor(() -> backend.bodies("/kidscare/app/diet/recipe/publishRecipe").size() == 2);
        // The picture is saved through setPicture, and the week-day publish path is never used for
        // this day recipe.
        assertTrue(backend.lastBody("/kidscare/app/diet/recipe/setPicture").contains("files/dish.png"));
        assertEquals(null, backend.lastBody("/kidscare/app/diet/recipe/publishRecipeWeekDay"));
    }

    @Test
    public void teachersHomeListsWaitingAndPublishedRecipes() throws Exception {
        signIn(31, 2);
        CompontentActivity home = open("yxb://recipe_teacher", args("schoolId", 11L, "schoolName", "阳光幼儿园"));
        List<String> shown = waitForText(home, "创建人: 王老师");
        assertTrue(shown.contains("未发布") && shown.contains("已发布") && shown.contains("周一食谱"));
        TextView type = home.findViewById(R.id.fr_recipe_item_recipetype); // its edge stays thin, the text inside it
        // A nine-patch background together with a left padding above zero keeps the label's text
        // inside the drawn edge.
        assertTrue(type.getBackground() instanceof NinePatchDrawable && type.getPaddingLeft() > 0);
        // The home screen sends at least two list requests.
        assertTrue(backend.bodies("/kidscare/app/diet/recipe/getRecipesAndWeekDay").size() >= 2);
    }

    @Test
    public void creatingARecipeAsksForItsTypeAndNameThenComposesIt() throws Exception {
        signIn(31, 2);
        CompontentActivity create = open("yxb://create_recipe", args("schoolId", 11L));
        // Waits for the isDietSchool request before saving.
        waitFor(() -> backend.lastBody("/kidscare/app/diet/recipe/isDietSchool") != null);
        // Save checks the meal type first and the name second, each with its own toast.
        create.findViewById(R.id.fr_createrecipe_save).performClick();
        assertEquals("请设置餐别", ShadowToast.getTextOfLatestToast());

        idle();
        create.findViewById(R.id.fr_createrecipe_choosetype).performClick();
        // The meal type is accepted at the dialog's default.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSure).performClick();
        idle();
        create.findViewById(R.id.fr_createrecipe_save).performClick();
        assertEquals("请输入食谱名称", ShadowToast.getTextOfLatestToast());

        idle();
        ((EditText) create.findViewById(R.id.fr_createrecipe_et_name)).setText("周一午餐");
        // With both set, save starts the compose screen, which is recognised by its route extra.
        create.findViewById(R.id.fr_createrecipe_save).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("yxb://publish_recipe", intent.getStringExtra("router_fragment_protocol"));
        CompontentActivity compose = Robolectric.buildActivity(CompontentActivity.class, intent).setup().get();
        idle();
        // Adding a material without a dish name is refused; once dish and material are filled, the
        // dish appears after "add recipe".
        compose.findViewById(R.id.fr_publish_recipe_add_material).performClick();
        assertEquals("请输入菜肴名称", ShadowToast.getTextOfLatestToast());
        idle();
        ((EditText) compose.findViewById(R.id.fr_publish_recipe_et_dish)).setText("番茄炒蛋");
        ((EditText) compose.findViewById(R.id.fr_publish_recipe_et_material)).setText("鸡蛋");
        compose.findViewById(R.id.fr_publish_recipe_add_material).performClick();
        idle();
        compose.findViewById(R.id.fr_publish_recipe_add_recipe).performClick();
        idle();
        List<String> shown = texts(compose.getWindow().getDecorView());
        assertTrue(shown.contains("番茄炒蛋"));
    }
}
