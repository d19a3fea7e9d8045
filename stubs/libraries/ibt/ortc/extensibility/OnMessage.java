// Stand-in for the realtime messaging client's message callback (not served).
package ibt.ortc.extensibility;

public interface OnMessage {
    void run(OrtcClient sender, String channel, String message);
}
