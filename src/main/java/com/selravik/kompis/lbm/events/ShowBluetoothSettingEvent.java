package com.selravik.kompis.lbm.events;

/**
 * Event carrying the requested Bluetooth setting state.
 */
public class ShowBluetoothSettingEvent {
	
		private boolean isActivate = false;
		/**
		 * The requested state is fixed at construction; there is no setter.
		 */
		public  ShowBluetoothSettingEvent (boolean isActivate) {
			this.isActivate = isActivate;
		}
		
		/**
		 * @return true if activated and false if Deactivated.
		 */
		public boolean getState(){
			return this.isActivate;
		}
		
}
