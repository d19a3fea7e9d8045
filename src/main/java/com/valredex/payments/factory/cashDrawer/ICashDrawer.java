package com.valredex.payments.factory.cashDrawer;

/**
 * To connect to different types of cash drawer implement this interface
 * Bluetooth, Star cash drawer etc.
 */

public interface ICashDrawer {

  /**
   * address identifies the drawer device to open; what it means depends on the implementation.
   */
  void openCashDrawer(String address);

}
