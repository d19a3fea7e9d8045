// Stand-in for the reader SDK's ValueFormat (library not served): how a parameter's value is written (text or hex).
package com.valnetia.roamreaderunifiedapi.constants;

public enum ValueFormat {
    ALPHABETIC, ALPHANUMERIC, ALPHANUMERIC_SPECIALCHARACTERS, BINARY
}
