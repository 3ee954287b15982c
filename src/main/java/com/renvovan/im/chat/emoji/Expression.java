/*
 * Holds one emoji entry: a local drawable id or remote thumbnail and image URLs, an emoticon code,
 * a label, an id and a type that separates normal from big expressions. ExpressionAdapter reads
 * these to pick each grid cell's image and label.
 */
package com.renvovan.im.chat.emoji;

public class Expression {
    /**
     * Zero means no local drawable, and ExpressionAdapter then falls back to the thumbnail URL.
     */
    private int resId;
    private String emoticonCode;
    private String label;
    private String thumbnailUrl;
    private ExpressionType type;
    private String imageUrl;
    private String expressionId;
    
    public enum ExpressionType {
        NORMAL, BIG_EXPRESSION
    };
    
    
    public Expression() {
    }
    
    /**
     * Leaves label, both URLs and expressionId null, and this class has no setters for them.
     */
    public Expression(int resId, String emoticonCode, ExpressionType type) {
        this.resId = resId;
        this.emoticonCode = emoticonCode;
        this.type = type;
    }
    
    public int getResId() {
        return resId;
    }
    
    public void setEmoticonCode(String emoticonCode) {
        this.emoticonCode = emoticonCode;
    }
    
    public String getEmoticonCode() {
        return emoticonCode;
    }
    
    public String getLabel() {
        return label;
    }
    
    public ExpressionType getType() {
        return type;
    }
    
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public String getExpressionId() {
        return expressionId;
    }

}
