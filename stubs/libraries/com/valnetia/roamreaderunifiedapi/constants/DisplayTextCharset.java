// Stand-in for the reader SDK's DisplayTextCharset (library not served).
package com.valnetia.roamreaderunifiedapi.constants;

public enum DisplayTextCharset {
    EMVL1, EMVL2
}
