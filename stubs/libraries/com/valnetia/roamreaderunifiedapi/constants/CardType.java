// Stand-in for the reader SDK's CardType (library not served).
package com.valnetia.roamreaderunifiedapi.constants;

public enum CardType {
    ContactEMV, ContactlessEMV, MagneticStripe
}
