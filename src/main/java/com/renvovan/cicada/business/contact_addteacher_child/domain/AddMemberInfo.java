/*
 * Holds the data for one row of an add-member list: a view type that tells rows apart, plus
 * optional key, hint, title and head picture text. Each constructor sets the view type and only
 * the fields its row needs; the rest stay null until a setter fills them.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

public class AddMemberInfo {
    private String headPic;
    private String hint;
    private String key;
    private String title;
    private int viewType;

    /**
     * Leaves title, key, hint and headPic null.
     */
    public AddMemberInfo(int viewType) {
        this.viewType = viewType;
    }

    public AddMemberInfo(int viewType, String title) {
        this.viewType = viewType;
        this.title = title;
    }

    public AddMemberInfo(int viewType, String key, String hint) {
        this.viewType = viewType;
        this.key = key;
        this.hint = hint;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHint() {
        return hint;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
