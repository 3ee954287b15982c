package com.renvovan.cicada.business.appliance.material.domain;

/**
 * The entry picked on the select screen: type is the screen's "from" value (1 company,
 * 2 department, 3 class, 4 applicant), with the picked id and name.
 */
public class EmsgSeleceInfo
{
    public int type;
    public Long id;
    public String name;

    public EmsgSeleceInfo(int type, Long id, String name)
    {
        this.type = type;
        this.id = id;
        this.name = name;
    }
}
