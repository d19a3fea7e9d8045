// Stand-in for the realtime messaging client's factory (not served).
package ibt.ortc.extensibility;

public class OrtcFactory {
    public OrtcClient createClient() {
        return new OrtcClient();
    }
}
