/*
 * Holds a sensitive-word entry: an id, the word itself, the class it belongs to, a validity flag
 * and the replacement text. The class only holds these values and does no matching or replacing
 * itself.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 敏感词对象
 *
 */
public class SensitiveWord implements Serializable {
    private static final long serialVersionUID = 1L;

    /** id */
    private long id;

    /** 敏感词名称 */
    private String word;

    /** 班级id*/
    private long classId;

    /** 是否有效 */
    private int useable;

    /** 替换字 */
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

    /**
     * Kept as an int rather than a boolean, and this class gives no value a meaning.
     */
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
