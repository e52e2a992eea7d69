/*
 * Immutable holder for a single boolean, launchedFromAccount, fixed at construction.
 */
package com.selravik.kompis.fragments;

public class OpenBaseFamily {
	public final boolean launchedFromAccount;

	public OpenBaseFamily(boolean launchedFromAccount) {
		this.launchedFromAccount = launchedFromAccount;
	}
}
