/*
 * Mutable holder for four strings, classNmae, name, old and url, each read and written only
 * through its own getter and setter with no checks, so any of them may be null.
 */
package com.renvovan.cicada.business.mine.domain;

public class BannerItem {
    private String classNmae;
    private String name;
    private String old;
    private String url;

    public String getClassNmae() {
        return classNmae;
    }

    public String getName() {
        return name;
    }

    public String getOld() {
        return old;
    }

    public String getUrl() {
        return url;
    }

    public void setClassNmae(String classNmae) {
        this.classNmae = classNmae;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
