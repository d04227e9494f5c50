// Stand-in for the Wearable API of Google Play services: joins the phone and watch sides in this process.
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each running WearableListenerService class is one node; a message sent to a connected node id reaches that
 * node's service and the listeners added on it, on the main looper.
 */
public class Wearable {
	public static final Api API = new Api();
	public static final MessageApi MessageApi = new Link();
	public static final NodeApi NodeApi = (NodeApi) MessageApi;

	static final Map<String, WearableListenerService> services = new LinkedHashMap<String, WearableListenerService>();
	static final Map<String, List<MessageApi.MessageListener>> listeners = new HashMap<String, List<MessageApi.MessageListener>>();
	static int requestId = 0;

	static String idOf(Object context) {
		// Only a WearableListenerService gets a node id, hashed from its class name; a client
		// built on any other context has none and never connects here, whereas the library's
		// clients connect from any context.
		return context instanceof WearableListenerService ? Integer.toHexString(context.getClass().getName().hashCode()) : null;
	}

	/** The node of a client's service, or null when that service is not running. */
	public static synchronized String nodeOf(GoogleApiClient client) {
		String id = idOf(client.context);
		return services.containsKey(id) ? id : null;
	}

	static synchronized void up(WearableListenerService service) {
		String id = idOf(service);
		services.put(id, service);
		listeners.put(id, new ArrayList<MessageApi.MessageListener>());
		tellPeers(service, true);
	}

	static synchronized void down(WearableListenerService service) {
		String id = idOf(service);
		if (services.get(id) != service) return;
		services.remove(id);
		listeners.remove(id);
		tellPeers(service, false);
	}

	static Node node(final String id, final WearableListenerService service) {
		return new Node() {
			public String getId() { return id; }
			public String getDisplayName() { return service.getClass().getSimpleName(); }
		};
	}

	private static void tellPeers(WearableListenerService service, final boolean connected) {
		String id = idOf(service);
		final Node node = node(id, service);
		for (final WearableListenerService peer : new ArrayList<WearableListenerService>(services.values())) {
			if (idOf(peer).equals(id)) continue;
			post(new Runnable() {
				public void run() {
					if (connected) peer.onPeerConnected(node); else peer.onPeerDisconnected(node);
				}
			});
		}
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

class Link implements MessageApi, NodeApi {
	static class Sent extends Status implements MessageApi.SendMessageResult {
		final int requestId;
		Sent(int code, int requestId) { super(code); this.requestId = requestId; }
		public int getRequestId() { return requestId; }
	}

	public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, final String nodeId, final String path, final byte[] data) {
		final String from = Wearable.idOf(client.context);
		final int id;
		boolean reachable;
		synchronized (Wearable.class) {
			id = ++Wearable.requestId;
			reachable = client.isConnected() && !nodeId.equals(from) && Wearable.services.containsKey(nodeId);
		}
		if (!reachable) return new PendingResult<SendMessageResult>(new Sent(Status.TARGET_NODE_NOT_CONNECTED, -1));
		final MessageEvent event = new MessageEvent() {
			public String getPath() { return path; }
			public byte[] getData() { return data; }
			public int getRequestId() { return id; }
			public String getSourceNodeId() { return from; }
		};
		Wearable.post(new Runnable() {
			public void run() {
				WearableListenerService target;
				List<MessageListener> added;
				synchronized (Wearable.class) {
					target = Wearable.services.get(nodeId);
					added = target == null ? new ArrayList<MessageListener>() : new ArrayList<MessageListener>(Wearable.listeners.get(nodeId));
				}
				if (target != null) target.onMessageReceived(event);
				for (MessageListener listener : added) listener.onMessageReceived(event);
			}
		});
		return new PendingResult<SendMessageResult>(new Sent(Status.SUCCESS, id));
	}

	public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
		synchronized (Wearable.class) {
			// Listeners can be added only through a running service's client here, so a client on
			// any other context gets a not-connected status.
			List<MessageListener> list = Wearable.listeners.get(Wearable.nodeOf(client));
			if (list == null) return new PendingResult<Status>(new Status(Status.TARGET_NODE_NOT_CONNECTED));
			list.add(listener);
		}
		return new PendingResult<Status>(new Status(Status.SUCCESS));
	}

	public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
		synchronized (Wearable.class) {
			List<MessageListener> list = Wearable.listeners.get(Wearable.idOf(client.context));
			if (list != null) list.remove(listener);
		}
		return new PendingResult<Status>(new Status(Status.SUCCESS));
	}

	public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
		final List<Node> nodes = new ArrayList<Node>();
		synchronized (Wearable.class) {
			String own = Wearable.idOf(client.context);
			for (Map.Entry<String, WearableListenerService> e : Wearable.services.entrySet()) {
				if (!e.getKey().equals(own)) nodes.add(Wearable.node(e.getKey(), e.getValue()));
			}
		}
		class Nodes extends Status implements GetConnectedNodesResult {
			Nodes() { super(SUCCESS); }
			public List<Node> getNodes() { return nodes; }
		}
		return new PendingResult<GetConnectedNodesResult>(new Nodes());
	}
}
