/*
 * Callback through which a finished NetworkResponse is handed to a listener.
 */
package com.evtetec.data;

public interface NetResultHandler {

	
		public void netResultReceived(NetworkResponse resp);
	
	
}
