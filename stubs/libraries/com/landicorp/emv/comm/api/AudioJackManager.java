// Stand-in for the reader vendor's audio jack channel (library not served): the stand-in reader channel on the audio jack.
package com.landicorp.emv.comm.api;

import android.content.Context;

public class AudioJackManager extends CommunicationManagerBase {
    private static AudioJackManager instance;

    protected AudioJackManager() {
        super(DeviceCommunicationChannel.AUDIOJACK);
    }

    public static AudioJackManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioJackManager();
        }
        return instance;
    }

    public void closeAudioResource() {
        closeDevice();
    }
}
