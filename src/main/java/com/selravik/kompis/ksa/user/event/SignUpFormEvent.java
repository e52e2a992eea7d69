/*
 * Immutable set of three flags; the fLogin argument is stored in fromFTE.
 */
package com.selravik.kompis.ksa.user.event;

public class SignUpFormEvent {

	public final boolean fromFTE;
	public final boolean fromfamily;
	public final boolean mCompactView;
	
	public SignUpFormEvent(boolean fLogin, boolean fFamily, boolean isCompactView) {
		fromFTE=fLogin;
		fromfamily=fFamily;
		mCompactView=isCompactView;
		
	}
	
}
