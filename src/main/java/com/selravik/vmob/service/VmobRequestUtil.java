package com.selravik.vmob.service;

public class VmobRequestUtil {
	
	private VmobRequestUtil(){
		
	}
	
	/*
	 * This method returns a request object for fetching tag details from the given URL.
	 */	
	public static VmobRequest getTagDetailsRequest(String serverUrl) {		
		// Leaves the default GET method with no body or headers.
		VmobRequest vmobHttpRequest =  new VmobRequest();
		vmobHttpRequest.setURI(serverUrl);	
		return vmobHttpRequest;
	}	
}
