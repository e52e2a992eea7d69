package com.selravik.kompis.extendedcontent;

/**
 * Listener notified of a loading dialog event.
 */

public interface LoadingDialogEvent {
	/**
	 * Called once the event happens; carries no data.
	 */
	public void onEvent();
}
