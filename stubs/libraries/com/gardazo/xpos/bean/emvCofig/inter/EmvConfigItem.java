// Stand-in for the terminal SDK's EmvConfigItem (library not served): one record of an EMV configuration (an application or a CA public key).
package com.gardazo.xpos.bean.emvCofig.inter;

public interface EmvConfigItem {
    void setValue(String value);

    byte[] toBytes();

    byte[] getExtraBytes();
}
