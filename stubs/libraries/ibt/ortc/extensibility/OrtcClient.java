// Stand-in for the realtime messaging client (not served): an in-process channel registry on this machine.
// connect() reports onConnected (or onException without a key and token) on the main thread after it returns, so handlers set just after it are called;
// subscribe() registers the handler of a channel, and publish(channel, message), which the server stand-in calls, hands the message to every handler
// subscribed to that channel, on the main thread.
package ibt.ortc.extensibility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class OrtcClient {

    private static final List<Subscription> SUBSCRIPTIONS = new ArrayList<>();

    public OnException onException;
    public OnConnected onConnected;

    private String connectionMetadata;
    private String clusterUrl;
    private volatile boolean connected;

    private static class Subscription {
        final OrtcClient client;
        final String channel;
        final OnMessage onMessage;

        Subscription(OrtcClient client, String channel, OnMessage onMessage) {
            this.client = client;
            this.channel = channel;
            this.onMessage = onMessage;
        }
    }

    public void setConnectionMetadata(String connectionMetadata) {
        this.connectionMetadata = connectionMetadata;
    }

    public void setClusterUrl(String clusterUrl) {
        this.clusterUrl = clusterUrl;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * No server is contacted and the cluster URL and metadata go unused, so any non-empty key and
     * token connect, unlike the real client, which authenticates against the cluster over the
     * network.
     */
    public void connect(final String applicationKey, final String authenticationToken) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (applicationKey == null || applicationKey.isEmpty() || authenticationToken == null || authenticationToken.isEmpty()) {
                    if (onException != null) {
                        onException.run(OrtcClient.this, new IllegalArgumentException("Application key and authentication token are required"));
                    }
                    return;
                }
                connected = true;
                if (onConnected != null) {
                    onConnected.run(OrtcClient.this);
                }
            }
        });
    }

    /**
     * subscribeOnReconnected is ignored because this stub never reconnects; the real client uses
     * it to subscribe again after a reconnection.
     */
    public void subscribe(String channel, boolean subscribeOnReconnected, OnMessage onMessage) {
        if (!connected) {
            if (onException != null) {
                onException.run(this, new IllegalStateException("Not connected"));
            }
            return;
        }
        synchronized (SUBSCRIPTIONS) {
            SUBSCRIPTIONS.add(new Subscription(this, channel, onMessage));
        }
    }

    /** Delivers a message to the handlers subscribed to the channel; returns how many there are. */
    public static int publish(final String channel, final String message) {
        List<Subscription> receivers = new ArrayList<>();
        synchronized (SUBSCRIPTIONS) {
            for (Subscription subscription : SUBSCRIPTIONS) {
                if (subscription.channel.equals(channel)) {
                    receivers.add(subscription);
                }
            }
        }
        for (final Subscription subscription : receivers) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    subscription.onMessage.run(subscription.client, channel, message);
                }
            });
        }
        return receivers.size();
    }
}
