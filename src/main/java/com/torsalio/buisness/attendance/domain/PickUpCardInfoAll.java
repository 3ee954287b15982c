/*
 * Groups pickup cards into child cards and teacher cards. The constructor starts both lists empty,
 * so the getters return non-null lists until a setter replaces one, possibly with null.
 */
package com.torsalio.buisness.attendance.domain;

import com.torsalio.http.model.PickupCardInfo;
import java.util.ArrayList;
import java.util.List;

public class PickUpCardInfoAll {
	private List<PickupCardInfo> childCards;

	private List<PickupCardInfo> teacherCards;


	public PickUpCardInfoAll() {
		childCards = new ArrayList<PickupCardInfo>();
		teacherCards = new ArrayList<PickupCardInfo>();
	}

	public List<PickupCardInfo> getChildCards() {
		return childCards;
	}

	public void setChildCards(List<PickupCardInfo> childCards) {
		this.childCards = childCards;
	}

	public List<PickupCardInfo> getTeacherCards() {
		return teacherCards;
	}

	public void setTeacherCards(List<PickupCardInfo> teacherCards) {
		this.teacherCards = teacherCards;
	}
}
