/*
 * Carries a list of MaterialItem in a public field as an event payload.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

public class EmsgAddConsumable
{
    public List<MaterialItem> list;

    public EmsgAddConsumable(List<MaterialItem> list)
    {
        this.list = list;
    }
}
