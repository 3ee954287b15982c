/*
 * Plain data holder for a page header: a title, a theme string and two lists of Action entries for
 * the left and right sides. The getters and setters apply no checks, so any field may be null and
 * a list is stored as passed.
 */
package com.torsalio.hybrid.ui.header;

import java.util.List;

/**
 * com.torsalio.hybrid.ui.header$
 *
 * @Desc 页头
 */
public class Header {
    private String title;         //标题
    private List<Action> left;   //头部左边
    private List<Action> right;  //头部右边
    private String theme;         //页头主题

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Action> getLeft() {
        return left;
    }

    public void setLeft(List<Action> left) {
        this.left = left;
    }

    public List<Action> getRight() {
        return right;
    }

    public void setRight(List<Action> right) {
        this.right = right;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
