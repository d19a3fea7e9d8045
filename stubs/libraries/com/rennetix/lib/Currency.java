// Stand-in for the card reader SDK's Currency (library not served).
package com.rennetix.lib;

public enum Currency {
    INR
}
