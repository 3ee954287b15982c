/*
 * Event carrying a photo position and an optional list of image strings; the one-argument
 * constructor leaves mList null.
 */
package com.renvovan.cicada.business.appliance.home.domain;

import java.util.List;

public class PhotoEvent {

    public int position;

    public List<String> mList;

    public PhotoEvent(int position) {
        this.position = position;
    }

    public PhotoEvent(int position, List<String> mList) {
        this.position = position;
        this.mList = mList;
    }

}
