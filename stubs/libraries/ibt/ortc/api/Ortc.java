// Stand-in for the realtime messaging client's entry point (not served): hands out the in-process client factory.
package ibt.ortc.api;

import ibt.ortc.extensibility.OrtcFactory;

public class Ortc {
    /**
     * The name is ignored here; the real Ortc loads the factory class that the name picks.
     */
    public OrtcFactory loadOrtcFactory(String factoryName) {
        return new OrtcFactory();
    }
}
