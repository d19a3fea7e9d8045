/*
 * A drawer type whose open request does nothing, so choosing it opens no drawer.
 */
package com.valredex.payments.factory.cashDrawer;

class StarCashDrawer implements ICashDrawer {

  @Override
  public void openCashDrawer(String address) {
  }
}
