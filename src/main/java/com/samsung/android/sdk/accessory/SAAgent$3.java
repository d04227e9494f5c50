/*
 * Relays SAAdapter.c peer callbacks to the owning SAAgent. Find-peer results are posted through
 * the agent's c_3 and reach the agent once per peer on success, or once with a null peer and the
 * status otherwise. Peer availability updates are forwarded straight away on the calling thread,
 * one call per peer.
 */
package com.samsung.android.sdk.accessory;

import android.util.Log;

import com.samsung.accessory.api.SAAdapter;

import java.util.List;

final class SAAgent$3 implements SAAdapter.c {
    final SAAgent saAgent;

    SAAgent$3(SAAgent agent) {
        this.saAgent = agent;
    }

    @Override // com.samsung.accessory.api.SAAdapter.c
    public final void a(final int status, final List<SAPeerAgent> peers) {
        // When c_3 is null the find result is dropped and the agent gets no callback.
        if (this.saAgent.c_3 != null) {
            this.saAgent.c_3.post(new Runnable() {

                @Override
                public final void run() {
                    SAAgent.access$5900(SAAgent$3.this.saAgent);
                    // Status 0 means peers were found: each peer gets its own callback with result
                    // 0, and an empty list yields no callback at all.
                    if (status == 0) {
                        for (SAPeerAgent peerAgent : peers) {
                            Log.i(SAAgent.a_4, "onFindPeerAgentResponse : PEER_AGENT_FOUND for service " + getClass().getSimpleName());
                            SAAgent$3.this.saAgent.onFindPeerAgentResponse(peerAgent, 0);
                        }
                        return;
                    }
                    Log.d(SAAgent.a_4, "no matching peers found  send  null  to indicate UI");
                    SAAgent$3.this.saAgent.onFindPeerAgentResponse(null, status);
                }
            });
        }
    }

    @Override // com.samsung.accessory.api.SAAdapter.c
    public final void b(int type, List<SAPeerAgent> peers) {
        // Only type 1 (available) and type 2 (unavailable) are forwarded; any other type is
        // ignored.
        if (type == 1) {
            for (SAPeerAgent peer : peers) {
                Log.i(SAAgent.a_4, "onPeerAgentUpdated : PEER_AGENT_AVAILABLE for service " + getClass().getSimpleName());
                this.saAgent.onPeerAgentUpdated(peer, 1);
            }
        } else if (type == 2) {
            for (SAPeerAgent peer : peers) {
                Log.i(SAAgent.a_4, "onPeerAgentUpdated : PEER_AGENT_UNAVAILABLE for service " + getClass().getSimpleName());
                this.saAgent.onPeerAgentUpdated(peer, 2);
            }
        }
    }
}
