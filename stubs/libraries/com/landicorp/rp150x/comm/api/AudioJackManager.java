// Stand-in for the magstripe reader vendor's audio jack channel (library not served): the same stand-in reader channel as the EMV one.
package com.landicorp.rp150x.comm.api;

import android.content.Context;

import com.landicorp.emv.comm.api.CommunicationManagerBase;

public class AudioJackManager extends CommunicationManagerBase {
    private static AudioJackManager instance;

    private AudioJackManager() {
        super(DeviceCommunicationChannel.AUDIOJACK);
    }

    public static AudioJackManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioJackManager();
        }
        return instance;
    }
}
