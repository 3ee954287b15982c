/*
 * Declares the Retrofit endpoints for the recipe feature. Retrofit builds the implementation, and
 * each call returns an RxJava 1 Observable whose body is converted into a domain type from this
 * package, NotifyStatus or ResponseEmpty. The POST calls send a Request as the body, while the GET
 * calls take no arguments. Every path starts with a slash, so Retrofit resolves it against the
 * host of the base URL and drops any path the base URL carries.
 */
package com.renvovan.cicada.business.appliance.recipe.api;

import com.renvovan.cicada.business.appliance.recipe.domain.EnergyAnalyes;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeDetail;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeListInfo;
import com.renvovan.cicada.business.appliance.recipe.domain.WeekRecipeDetail;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface RecipeApi {
    /**
     * No request goes out until the Observable is subscribed, and each new subscription sends the
     * call again.
     */
    @GET("/kidscare/app/diet/recipe/isDietSchool")
    Observable<NotifyStatus> isDietSchool();

    @POST("/kidscare/app/diet/recipe/getWeekEvaluations")
    Observable<WeekRecipeDetail> getWeekEvaluations(@Body Request request);

    @GET("/kidscare/app/diet/recipe/getRecipesAndWeekDay")
    Observable<RecipeListInfo> getRecipesAndWeekDay();

    /**
     * Unlike publishRecipe and withdrawRecipe below, this pair answers with ResponseEmpty rather
     * than NotifyStatus.
     */
    @POST("/kidscare/app/diet/recipe/publishRecipeWeekDay")
    Observable<ResponseEmpty> publishRecipeWeekDay(@Body Request request);

    @POST("/kidscare/app/diet/recipe/withdrawRecipeWeekDay")
    Observable<ResponseEmpty> withdrawRecipeWeekDay(@Body Request request);

    @POST("/kidscare/app/diet/recipe/recipeDetail")
    Observable<RecipeDetail> getRecipeDetail(@Body Request request);

    @POST("/kidscare/app/diet/recipe/getEvaluations")
    Observable<EnergyAnalyes> getEvaluations(@Body Request request);

    @POST("/kidscare/app/diet/recipe/praise")
    Observable<NotifyStatus> praise(@Body Request request);

    @POST("/kidscare/app/diet/recipe/unPraise")
    Observable<NotifyStatus> unPraise(@Body Request request);

    @POST("/kidscare/app/diet/recipe/setPicture")
    Observable<NotifyStatus> setPicture(@Body Request request);

    @POST("/kidscare/app/diet/recipe/publishRecipe")
    Observable<NotifyStatus> publishRecipe(@Body Request request);

    @POST("/kidscare/app/diet/recipe/withdrawRecipe")
    Observable<NotifyStatus> withdrawRecipe(@Body Request request);
}
