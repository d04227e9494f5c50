// Stand-in for the Wearable WearableListenerService: while it runs, its side of the link is a connected node.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		Wearable.up(this);
	}

	@Override
	public void onDestroy() {
		Wearable.down(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Always null here; the Play services class returns its binder.
		return null;
	}

	public void onDataChanged(DataEventBuffer dataEvents) {
	}

	public void onMessageReceived(MessageEvent messageEvent) {
	}

	public void onPeerConnected(Node peer) {
	}

	public void onPeerDisconnected(Node peer) {
	}
}
