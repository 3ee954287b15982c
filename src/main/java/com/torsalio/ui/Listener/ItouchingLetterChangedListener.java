/*
 * Single-method callback interface that hands a String to its implementer.
 */
package com.torsalio.ui.Listener;

public interface ItouchingLetterChangedListener {
	public void onTouchingLetterChanged(String s);
}
