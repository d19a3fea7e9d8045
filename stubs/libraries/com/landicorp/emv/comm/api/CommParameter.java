// Stand-in for the reader vendor's CommParameter (library not served): the kind of link to the reader.
package com.landicorp.emv.comm.api;

public class CommParameter {
    public enum CommParamType {
        TYPE_AUDIOJACK, TYPE_BLUETOOTH
    }
}
