// Stand-in for the Samsung in-app purchase library: the result code of a store call.
package com.sec.android.iap.lib.vo;

public class ErrorVo {
	private int mErrorCode;
	private String mErrorString;
	private String mExtraString;

	public ErrorVo(int errorCode, String errorString, String extraString) {
		mErrorCode = errorCode;
		mErrorString = errorString;
		mExtraString = extraString;
	}

	public int getErrorCode() { return mErrorCode; }
	public String getErrorString() { return mErrorString; }
	public String getExtraString() { return mExtraString; }

	public String dump() {
		return "ErrorCode: " + mErrorCode + "\nErrorString: " + mErrorString + "\nExtraString: " + mExtraString;
	}
}
