/*
 * Serializable bean for one sensitive-word entry: its id, the word, an integer useable flag, the
 * owning classId and the text meant to replace it; toString renders it as fastjson JSON.
 */
package com.torsalio.buisness.classinfo.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class SensitiveWord implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private String word;

    /**
     * Held as an int, not a boolean; the bean accepts any value and checks none.
     */
    private int useable;

    private long classId;

    private String replaceContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getUseable() {
        return useable;
    }

    public void setUseable(int useable) {
        this.useable = useable;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getReplaceContent() {
        return replaceContent;
    }

    public void setReplaceContent(String replaceContent) {
        this.replaceContent = replaceContent;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
