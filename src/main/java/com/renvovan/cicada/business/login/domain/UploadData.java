/*
 * Bundles a child's record, its list position and the ImageView showing its photo into one event
 * object; ConfirmBabyInfoActivity subscribes to it and reads info and photo straight from the
 * public fields.
 */
package com.renvovan.cicada.business.login.domain;

import android.widget.ImageView;

import com.renvovan.cicada.business.contact.domain.ChildInfo;

public class UploadData {

    public ChildInfo info;

    public ImageView photo;

    public int position;

    public UploadData(ChildInfo info, int position, ImageView photo) {
        super();
        this.info = info;
        this.position = position;
        this.photo = photo;
    }

    public ChildInfo getInfo() {
        return info;
    }

    public ImageView getPhoto() {
        return photo;
    }

    public int getPosition() {
        return position;
    }

    public void setInfo(ChildInfo info) {
        this.info = info;
    }

    public void setPhoto(ImageView photo) {
        this.photo = photo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
