/*
 * Holds one page of camera entries in rows together with the page size; it only stores values and
 * does no paging itself.
 */
package com.renvovan.cicada.business.live.domain;

import java.util.List;

/**
 * One page of a school's cameras.
 */
public class CameraListInfo {
    private List<CameraInfo> rows;
    private int pagesize;

    public List<CameraInfo> getRows() {
        return rows;
    }

    public void setRows(List<CameraInfo> rows) {
        this.rows = rows;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
