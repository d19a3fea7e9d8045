// Stand-in for the realtime messaging client's error callback (not served).
package ibt.ortc.extensibility;

public interface OnException {
    void run(OrtcClient sender, Exception ex);
}
