/*
 * Common contract for scales: start reading from a MAC address, then close.
 */
package com.valredex.payments.factory.weighingScale;

public interface IWeighingScale {
    void read(String macaddress);
    void endConnectionWithWeighingScale();
}
