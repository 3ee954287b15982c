/*
 * Carries a MaterialItem list and a Long id list. Nothing here checks that they match.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

public class EmsgSearchAddConsumable
{
    public List<MaterialItem> list;
    public List<Long> idList;

    public EmsgSearchAddConsumable(List<MaterialItem> list, List<Long> idList)
    {
        this.list = list;
        this.idList = idList;
    }
}
