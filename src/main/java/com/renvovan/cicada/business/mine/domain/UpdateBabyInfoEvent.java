/*
 * Bundles an icon string, a sex string and a boxed birth value into public fields that the
 * constructor sets and that stay mutable.
 */
package com.renvovan.cicada.business.mine.domain;

public class UpdateBabyInfoEvent {
    public String icon;
    public String sex;
    public Long birth;

    public UpdateBabyInfoEvent(String icon,String sex,Long birth){
        this.icon = icon;
        this.sex = sex;
        this.birth = birth;
    }
}
