/*
 * Maps a printer id to an IPrinter, ignoring case: "Bluetooth", "Other", "TS7003" and "HMPOS" each
 * pick their own class. Any other id, including an empty one, gets BluetoothPrinterNew1. A null id
 * throws a NullPointerException.
 */
package com.valredex.payments.factory.printer;

public abstract class PrinterFactory {
    public static IPrinter getPrintDetails(String printerID) {
        if(printerID.equalsIgnoreCase("Bluetooth")){
            return new BluetoothPrinterNew();

        } else if(printerID.equalsIgnoreCase("Other")) {
            return new OtherPrinter();
        }else if(printerID.equalsIgnoreCase("TS7003")) {
            return new TS7003Printer();
        }else if(printerID.equalsIgnoreCase("HMPOS")) {
            return new HMPOSPrinter();
        }

        return new BluetoothPrinterNew1();
    }
}
