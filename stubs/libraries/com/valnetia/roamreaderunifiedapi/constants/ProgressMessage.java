// Stand-in for the reader SDK's ProgressMessage (library not served): progress events a reader command reports.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ProgressMessage {
    CardInserted,
    CommandSent,
    DeviceBusy,
    ICCErrorSwipeCard,
    PleaseInsertCard,
    PleaseRemoveCard,
    SwipeDetected,
    SwipeErrorReswipeMagStripe,
    Unknown
}
