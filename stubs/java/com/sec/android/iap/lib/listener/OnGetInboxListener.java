// Stand-in for the Samsung in-app purchase library: the inbox (purchased items) callback.
package com.sec.android.iap.lib.listener;

import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;

import java.util.ArrayList;

public interface OnGetInboxListener {
	void onGetItemInbox(ErrorVo _errorVo, ArrayList<InboxVo> _inboxList);
}
