// Stand-in for Google Play services Status: a call's status code (0 is success).
package com.google.android.gms.common.api;

public class Status implements Result {
	public static final int SUCCESS = 0;
	public static final int TARGET_NODE_NOT_CONNECTED = 4000;
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		// Only 0 succeeds here; the library also counts negative codes as success.
		return statusCode == SUCCESS;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Status getStatus() {
		return this;
	}
}
