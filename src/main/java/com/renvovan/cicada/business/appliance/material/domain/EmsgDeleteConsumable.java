/*
 * Carries a single int code, from, set by the caller.
 */
package com.renvovan.cicada.business.appliance.material.domain;

public class EmsgDeleteConsumable
{
    public int from;

    public EmsgDeleteConsumable(int from)
    {
        this.from = from;
    }
}
