/*
 * Like PhotoEvent, but its only constructor always sets both the position and the list.
 */
package com.renvovan.cicada.business.appliance.home.domain;

import java.util.List;

public class PhotoPreviewEvent {

    public int position;

    public List<String> mList;

    public PhotoPreviewEvent(int position, List<String> mList) {
        this.position = position;
        this.mList = mList;
    }

}
