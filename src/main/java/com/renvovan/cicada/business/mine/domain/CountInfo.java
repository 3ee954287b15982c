/*
 * Carries two boxed Integer counts; an unset one is null, so unboxing it into an int throws
 * NullPointerException.
 */
package com.renvovan.cicada.business.mine.domain;

/**
 * 实体对象
 */
public class CountInfo {
    private Integer collectionCount;
    private Integer publishCount;

    public Integer getCollectionCount() {
        return collectionCount;
    }

    public Integer getPublishCount() {
        return publishCount;
    }

    public void setCollectionCount(Integer collectionCount) {
        this.collectionCount = collectionCount;
    }

    public void setPublishCount(Integer publishCount) {
        this.publishCount = publishCount;
    }
}
