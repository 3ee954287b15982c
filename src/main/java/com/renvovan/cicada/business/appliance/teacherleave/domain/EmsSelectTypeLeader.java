/*
 * Carries one pick from the leave type or leader chooser. The two constructors fill either typeId
 * or leaderId and leave the other null, and PublishTeacherLeave reads type to know which one is
 * set.
 */
package com.renvovan.cicada.business.appliance.teacherleave.domain;

public class EmsSelectTypeLeader {

    public EmsSelectTypeLeader(int type , String name , Integer typeId){
        this.type = type;
        this.name = name;
        this.typeId = typeId;
    }

    public EmsSelectTypeLeader(int type , String name , Long leaderId){
        this.type = type;
        this.name = name;
        this.leaderId = leaderId;
    }

    public String name;

    public int type;

    public Long leaderId;

    public Integer typeId;
}
