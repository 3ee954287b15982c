/*
 * Holds no data, so its type alone is the signal.
 */
package com.renvovan.cicada.business.appliance.material.domain;

public class EmsgRefreshList
{
}
