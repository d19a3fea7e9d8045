// Stand-in for the reader SDK's ResponseType (library not served): what kind of data an EMV or swipe reply carries.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ResponseType {
    CONTACTLESS_ONLINE_DOL,
    CONTACTLESS_RESPONSE_DOL,
    CONTACT_AMOUNT_DOL,
    CONTACT_ONLINE_DOL,
    CONTACT_RESPONSE_DOL,
    LIST_OF_AIDS,
    MAGNETIC_CARD_DATA,
    UNKNOWN
}
