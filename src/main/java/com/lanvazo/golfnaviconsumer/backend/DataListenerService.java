/*
 * Wear-side background service that links to connected nodes through the Wearable API and
 * dispatches the messages they send. onStartCommand builds and connects a client. onConnected
 * registers this service as message listener and sends an ACCESS_REQ. An ACCESS_RSP whose result
 * is "Y" leads to a start-navigation request, and any other non-empty message id goes to
 * BranchProcess. Each message carries its JSON text in the message path with an empty payload.
 * Suspension, connection failure, peer loss or a refused access all clear isConnected and raise
 * the exit dialog.
 */
package com.lanvazo.golfnaviconsumer.backend;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lanvazo.bluetooth.BranchProcess;
import com.lanvazo.bluetooth.GolfDataFetchModelImpl;
import com.lanvazo.dialog.DialogAlertActivity;
import com.lanvazo.json.JsonAPI;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class DataListenerService extends WearableListenerService implements
		MessageApi.MessageListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "DataListenerService";
	private static final String START_ACTIVITY_PATH = "/START_ACTIVITY";
	/**
	 * Assigned by the constructor, so it points to the most recently constructed service object.
	 */
	public static DataListenerService instance = null;
	/**
	 * Set true only in onConnected and cleared on suspension, failure or peer disconnect.
	 */
	public static boolean isConnected = false;
	/**
	 * Static, so the highest request id seen so far is shared by every instance of the service.
	 */
	private static int message_seq = 1;
	/**
	 * Cleared once access is granted and set back to true whenever the exit alert is shown.
	 */
	private boolean isFirst = true;

	private GoogleApiClient mGoogleApiClient;

	public DataListenerService() {
		instance = this;
	}

	@Override
	public void onDataChanged(final DataEventBuffer dataEvents) {
		super.onDataChanged(dataEvents);
		Log.d(TAG, "@WEAR>> onDataChanged()");
	}

	@Override
	public void onMessageReceived(final MessageEvent messageEvent) {
		super.onMessageReceived(messageEvent);
		Log.e(TAG,
				"\r\n@WEAR>> ==========================================================");

		// Request ids at or below the last one accepted are dropped as duplicates. With
		// message_seq 5, ids 5 and 4 are ignored and 6 is accepted. Because the field starts at 1,
		// id 1 is never processed.
		if (messageEvent.getRequestId() <= message_seq) {
			Log.e(TAG, "@WEAR>> >>>This Message is duplicated. messageEvent.getRequestId() = "
					+ messageEvent.getRequestId() + ", message_seq = "+ message_seq);
			return;
		}

		Log.i(TAG, "@WEAR>> >>>[IN] onMessageReceived[" + messageEvent.getRequestId()
				+ "] > onMessageReceived data = [" + messageEvent.getPath() + "]");
			
		// The sequence advances only after the duplicate check passes, so a rejected id never
		// moves it.
		message_seq = messageEvent.getRequestId();

		/*
		 * check Message_Type
		 */
		JSONObject messageHeaderJsonObj = null;
		try {
			messageHeaderJsonObj = new JSONObject(messageEvent.getPath()); // 메시지는 날아 왔을때, Args를 JSONObject로 변환
		} catch (JSONException e1) {
			e1.printStackTrace();
			Log.e(TAG, "@WEAR>> handleFile() > step 1 : Cannot Convert to Json");
		}

		// header json값 object 변환
		GolfDataFetchModelImpl.MessageHeader replyHeaderObj = new GolfDataFetchModelImpl.MessageHeader();
		try {
			replyHeaderObj.fromJSON(messageHeaderJsonObj);
		} catch (JSONException e1) {
			Log.e(TAG, "@WEAR>> >>> handleFile() > step 2 : Cannot Convert from Json");
		}

		// The match ignores case. The full path string, not the parsed object, is passed on so
		// that each handler can parse its own message type.
		if (replyHeaderObj.msgId.equalsIgnoreCase("ACCESS_RSP")) {
			Log.i(TAG, "@WEAR>> >>> onDataAvailableonChannel Model.ACCESS_RSP");
			handleAccessRsp(messageEvent.getPath());
		} else if (!"".equals(replyHeaderObj.msgId)) {
			BranchProcess.instance.Branching(replyHeaderObj.msgId, messageEvent.getPath());
		}
	}

	/**
	 * Returns false only when the request cannot be serialized. A true result means the send was
	 * started, not that it was delivered.
	 */
	public boolean requestAccessReq() {
		Log.d(TAG, "@WEAR>> requestAccessReq() ");
		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ACCESS_REQ uRequest = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ACCESS_REQ();

		String uJsonStringToSend = null;
		try {
			uJsonStringToSend = uRequest.toJSON().toString();
		} catch (JSONException e1) {
			Log.e(TAG, "@WEAR>> request Message() Cannot Convert Json to  string");
			e1.printStackTrace();
			return false;
		}
		requestMessage(uJsonStringToSend);
		return true;
	}

	private void handleAccessRsp(String resp) {
		JSONObject obj = null;
		// The path is parsed again here because the access response uses a different model than
		// the header.
		try {
			obj = new JSONObject(resp);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "@WEAR>> >>> handleFile() Cannot Convert to Json");
			// A malformed response returns silently, with no exit alert and no change to isFirst.
			return;
		}

		GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ACCESS_RSP uResponse = new GolfDataFetchModelImpl.NEARBY_CLUBLIST_RSP.ACCESS_RSP();
		try {
			uResponse.fromJSON(obj);
		} catch (JSONException e) {
			Log.e(TAG, "@WEAR>> >>> handleFile() Cannot Convert from Json");
			return;
		}

		Log.i(TAG, "@WEAR>> >>> handleAccessData getResult = " + uResponse.getResult());

		// Only "Y", in any case, counts as granted. Any other value shows the exit alert.
		if (uResponse.mAccessResult.equalsIgnoreCase("Y")) {
			/* 네비폰 정상 로딩됨.... */
			JsonAPI.getInstance().request_START_GOLFNAVI_REQ();
			isFirst = false;
		} else {
			Log.i(TAG, "@WEAR>> >>> stopping GearNAVI... Unexpected Message ");
			alert_Exit_Message();
		}
	}
	
	public void alert_Exit_Message() {
		isFirst = true;
			// The text goes into a static field before the activity starts, so the dialog can read
			// it when it opens.
			DialogAlertActivity.strDialogNotifyMsg = 
					DataListenerService.this.getString(com.lanvazo.naviplus.R.string.check_phones_navi);
			Intent intent = new Intent(DataListenerService.this, DialogAlertActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// NEW_TASK is needed because the activity is started from a service context rather
			// than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DataListenerService.this.startActivity(intent);
	}

	private Collection<String> getNodes() {
		HashSet<String> results = new HashSet<String>();
		NodeApi.GetConnectedNodesResult nodes =
				Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
		for (Node node : nodes.getNodes()) {
			results.add(node.getId());
		}
		return results;
	}

	public boolean requestMessage(final String requestMessage) {

		Log.v(TAG, "@WEAR>> =================================================================");
		Log.i(TAG, "@WEAR>> <<< [OUT] requestMessage =" + requestMessage);
		// Sending is asynchronous. The method returns true before the result is known, and a
		// failed status is only logged. getNodes() blocks, so the sending runs on its own thread.
		new Thread(new Runnable() { public void run() { for (String node : getNodes()) {
		// Each connected node receives the same text as the message path, with an empty byte
		// payload.
		Wearable.MessageApi.sendMessage(
				mGoogleApiClient, node, requestMessage, new byte[0]).setResultCallback(
						new ResultCallback<MessageApi.SendMessageResult>() {

							@Override
							public void onResult(final MessageApi.SendMessageResult sendMessageResult) {
								if (!sendMessageResult.getStatus().isSuccess()) {
									Log.e(TAG, "@>> Failed to send message with status code: "
											+ sendMessageResult.getStatus().getStatusCode());
								}
							}
				});
		} } }).start();

		Log.d(TAG, "@>> sendMessage() Done!");

		return true;
	}

	/**
	 * When no instance exists, the constructor both creates one and stores it in the static field.
	 */
	public static DataListenerService getInstance() {
		if (instance == null) {
			instance = new DataListenerService();
			Log.v(TAG, "@>> NAVI_PHONE >>> DataListenerService > getInstance()");
		}
		return instance;
	}
	
	@Override
	public void onPeerConnected(Node peer) {
		super.onPeerConnected(peer);
		
		Log.d(TAG, "@>> onPeerConnected() peer = " + peer.getDisplayName());
	}
	
	@Override
	public void onPeerDisconnected(Node peer) {
		super.onPeerDisconnected(peer);
		
		Log.d(TAG, "@>> onPeerDisconnected() peer = " + peer.getDisplayName());
		isConnected = false;
		alert_Exit_Message();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {
		Log.d(TAG, "\r\n\r\n\r\n@>> ==================================================");
		Log.d(TAG, "@>> onStartCommand()");
		// A new client is built on every start command, in place of the previous one. Setup
		// continues in onConnected or onConnectionFailed.
		if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
		// The service is registered for both callbacks, so exactly one of onConnected or
		// onConnectionFailed continues the setup.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Wearable.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		mGoogleApiClient.connect();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d(TAG, "@>> onConnected() ");

		// The listener is registered before the access request is sent, so the reply can reach
		// onMessageReceived.
		Wearable.MessageApi.addListener(mGoogleApiClient, DataListenerService.this);
		
		isConnected = true;
		requestAccessReq();

	}


	@Override
	public void onConnectionSuspended(int cause) {
		Log.d(TAG, "@>> onConnectionSuspended()");
		isConnected = false;
		alert_Exit_Message();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG, "@>> onConnectionFailed()");
		isConnected = false;
		alert_Exit_Message();
	}
	
	@Override
	public boolean stopService(Intent i) {
		return super.stopService(i);
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "@>> onDestroy()");
		
		try {
			// Any exception from removing the listener is ignored, so super.onDestroy still runs.
			Wearable.MessageApi.removeListener(mGoogleApiClient, this);
		} catch (Exception e) {
					
		}
		
		super.onDestroy();
	}
}
