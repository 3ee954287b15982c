/*
 * Data holder describing the header a page asks for: a title, a theme string and lists of Action
 * entries for the left and right sides. Every field stays null until its setter is called.
 */
package com.renvovan.cicada.hybrid.ui.header;

import java.util.List;

public class Header {
    private String title;
    private List<Action> left;
    private List<Action> right;
    private String theme;

    public List<Action> getLeft() {
        return left;
    }

    public List<Action> getRight() {
        return right;
    }

    public String getTheme() {
        return theme;
    }

    public String getTitle() {
        return title;
    }

    public void setLeft(List<Action> left) {
        this.left = left;
    }

    public void setRight(List<Action> right) {
        this.right = right;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
