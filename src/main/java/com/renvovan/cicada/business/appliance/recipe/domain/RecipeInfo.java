/*
 * Describes one recipe row in the RecipeListInfo answer of getRecipesAndWeekDay: its name, type
 * and description, its first picture, its maker, the praise it received, a sent marker and several
 * timestamps. Each field is set and read only through plain accessors, with no check tying one
 * field to another.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import java.util.List;

public class RecipeInfo {

    private String description;

    private Long endTime;

    private String firstPic;

    /**
     * id and recipeId are separate Long values filled independently; compare either with equals,
     * since == on Long objects compares references.
     */
    private Long id;

    // 判断是否已经发过
    private Integer isSend;

    /**
     * maker holds a Long while makerName holds a name string; the two are set separately, so one
     * can be present without the other.
     */
    private Long maker;

    private String makerName;

    /**
     * Boxed like stapleCount and isSend, so all three are null until set, and unboxing them into
     * an int throws NullPointerException.
     */
    private Integer praiseCount;

    //点赞用户列表
    private List<ContextUserInfo> praiseUsers;

    private Long recipeId;

    //菜谱名字
    private String recipeName;

    private Integer recipeType;

    /**
     * sendTime, startTime, endTime and time are four separate Long values with no order enforced
     * here, so startTime need not come before endTime.
     */
    private Long sendTime;

    private Integer stapleCount;

    private Long startTime;

    private Long time;

    public String getDescription() {
        return description;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsSend() {
        return isSend;
    }

    public Long getMaker() {
        return maker;
    }

    public String getMakerName() {
        return makerName;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public List<ContextUserInfo> getPraiseUsers() {
        return praiseUsers;
    }

    public Long getRecipeId() {
        return recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public Integer getRecipeType() {
        return recipeType;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public Integer getStapleCount() {
        return stapleCount;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getTime() {
        return time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsSend(Integer isSend) {
        this.isSend = isSend;
    }

    public void setMaker(Long maker) {
        this.maker = maker;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseUsers(List<ContextUserInfo> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public void setRecipeType(Integer recipeType) {
        this.recipeType = recipeType;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public void setStapleCount(Integer stapleCount) {
        this.stapleCount = stapleCount;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
