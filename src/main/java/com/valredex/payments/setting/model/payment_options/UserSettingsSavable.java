/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.valredex.payments.setting.model.payment_options;

public class UserSettingsSavable {
}
