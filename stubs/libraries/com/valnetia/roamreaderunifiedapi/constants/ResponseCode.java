// Stand-in for the reader SDK's ResponseCode (library not served).
package com.valnetia.roamreaderunifiedapi.constants;

public enum ResponseCode {
    Success, Error
}
