// Stand-in for the Wearable Node: one side of the link.
package com.google.android.gms.wearable;

public interface Node {
	String getId();
	String getDisplayName();
}
