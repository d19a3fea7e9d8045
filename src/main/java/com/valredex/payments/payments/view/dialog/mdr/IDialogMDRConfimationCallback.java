/*
 * Lets the MDR dialog report a confirmed agreement or a declined one.
 */
package com.valredex.payments.payments.view.dialog.mdr;

public interface IDialogMDRConfimationCallback {
    void onMDRConfimationSuccess();

    void onImgCloseClicked();
}
