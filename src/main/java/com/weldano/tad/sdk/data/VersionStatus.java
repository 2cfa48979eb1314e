/*
 * fromOrdinal maps 0, 1 and 2 to the constants in declared order; any other value throws
 * ArrayIndexOutOfBoundsException.
 */
package com.weldano.tad.sdk.data;

public enum VersionStatus {
	NoRecentVersion, RecentVersion, WithdrawerThroughCSCenter;

	public static VersionStatus fromOrdinal(int ordinal) {
		return values()[ordinal];
	}
}
