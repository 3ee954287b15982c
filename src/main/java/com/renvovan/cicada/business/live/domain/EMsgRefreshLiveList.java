package com.renvovan.cicada.business.live.domain;

/**
 * Posted when the live list should reload its first page (open times saved, service paid).
 */
public class EMsgRefreshLiveList {
}
