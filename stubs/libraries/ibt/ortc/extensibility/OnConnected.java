// Stand-in for the realtime messaging client's connected callback (not served).
package ibt.ortc.extensibility;

public interface OnConnected {
    void run(OrtcClient sender);
}
