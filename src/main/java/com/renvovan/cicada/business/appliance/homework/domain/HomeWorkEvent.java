/*
 * Event object carrying one size count, set by its constructor.
 */
package com.renvovan.cicada.business.appliance.homework.domain;

public class HomeWorkEvent {

	public Integer size;

	public HomeWorkEvent(Integer size) {
		this.size = size;
	}
}
