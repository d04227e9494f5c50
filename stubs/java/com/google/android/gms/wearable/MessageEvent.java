// Stand-in for the Wearable MessageEvent: a message as the receiving side gets it.
package com.google.android.gms.wearable;

public interface MessageEvent {
	String getPath();
	byte[] getData();
	int getRequestId();
	String getSourceNodeId();
}
