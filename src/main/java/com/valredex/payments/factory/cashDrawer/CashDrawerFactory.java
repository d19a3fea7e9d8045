/*
 * Picks a drawer by type name, ignoring case: "Star CashDrawer" gives the Star drawer, while
 * "Bluetooth" and any other name give the Bluetooth drawer; a null type throws
 * NullPointerException.
 */
package com.valredex.payments.factory.cashDrawer;

public abstract class CashDrawerFactory {

  public static ICashDrawer getCashDrawerDetails(String drawerType) {
    if (drawerType.equalsIgnoreCase("Star CashDrawer")) {
      return new StarCashDrawer();
    } else if (drawerType.equalsIgnoreCase("Bluetooth")) {
      return new BluetoothCashDrawer();
    } else {
      return new BluetoothCashDrawer();

    }
  }
}
