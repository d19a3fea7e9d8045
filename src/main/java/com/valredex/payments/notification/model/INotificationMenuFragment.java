/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.valredex.payments.notification.model;

public interface INotificationMenuFragment {
}
