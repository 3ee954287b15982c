/*
 * Null-tolerant equality. compare orders only by identity and null (null first) and returns
 * UNCOMPARE for two distinct non-null values.
 */
package com.torsalio.utils;

public class EqualUtils {

	public static final int UNCOMPARE = Integer.MIN_VALUE;

	public static <T> boolean equals(T lhs, T rhs) {
		if (lhs == rhs) {
			return true;
		} else if (lhs == null || rhs == null) {
			return false;
		}

		return lhs.equals(rhs);
	}
	
	public static <T> int compare(T lhs, T rhs) {
		if (lhs == rhs) {
			return 0;
		} else if (rhs == null) {
			return 1;
		} else if (lhs == null) {
			return -1;
		}

		return UNCOMPARE;
	}

}
