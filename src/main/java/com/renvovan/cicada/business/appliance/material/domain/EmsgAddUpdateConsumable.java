/*
 * Carries a MaterialItem plus two int codes, from and type, set by the caller.
 */
package com.renvovan.cicada.business.appliance.material.domain;

public class EmsgAddUpdateConsumable
{
    public int from;
    public int type;
    public MaterialItem item;

    public EmsgAddUpdateConsumable(int from, int type, MaterialItem item)
    {
        this.from = from;
        this.type = type;
        this.item = item;
    }
}
