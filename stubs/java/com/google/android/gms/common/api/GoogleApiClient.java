// Stand-in for Google Play services GoogleApiClient: a client of the Wearable link stand-in.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wearable.Wearable;

/** Owned by the WearableListenerService it is built from: that service's side is its node. */
public class GoogleApiClient {
	public final Context context;
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connected;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		public Builder addApi(Api api) {
			// The api is ignored here, unlike the library's builder, which records the APIs the
			// client connects to.
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private GoogleApiClient(Context context) {
		this.context = context;
	}

	/** Connects on the main looper: only a client of a running WearableListenerService has a node. */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connected = Wearable.nodeOf(GoogleApiClient.this) != null;
				if (connected && callbacks != null) {
					callbacks.onConnected(null);
				} else if (!connected && failedListener != null) {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
