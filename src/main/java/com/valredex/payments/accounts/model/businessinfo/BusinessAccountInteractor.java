/*
 * Checks a merchant's business details and saves them, and loads a stored merchant by user id,
 * reporting each outcome to an OnBusinessInfoSaved listener instead of returning it. Validation
 * and saving run on the calling thread, while a loaded merchant is delivered on the Android main
 * thread.
 */
package com.valredex.payments.accounts.model.businessinfo;

import android.text.TextUtils;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.utility.Utility;

import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.MerchantDataSource;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class BusinessAccountInteractor implements IBusinessInteractor {

    @Override
    public void validatedBusinessInfo(OnBusinessInfoSaved listener, Merchant merchant,String authKey) {

        // A null or empty company name fails first, so the PAN check below is reached only when a
        // name is present.
        if (TextUtils.isEmpty(merchant.getMerchantCompanyName())) {
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_company_name));
        } else if (merchant.getMerchantPANCode().length()!=0 && !Utility.isValidPanNumber(merchant.getMerchantPANCode())) {
            // A PAN fails only when it is non-empty and rejected by Utility.isValidPanNumber, so
            // an empty PAN is accepted.
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_pan_number));
        } else {

            // The merchant is saved only after both checks pass; authKey is not used in this path.
            MerchantDataSource.getInstance(ValredexApplication.getInstance()).saveMerchant(merchant,0);

            listener.onVerificationSuccess(true);
        }

    }

    @Override
    public void readMerchantDetails(final OnBusinessInfoSaved listener, int userId) {
        // The condition is built from userId, e.g. userId 42 gives "merchant_id = 42", and each
        // emitted merchant is passed to the listener.
        MerchantDataSource.getInstance(ValredexApplication.getInstance())
                .getMerchant("merchant_id = "+userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Merchant>() {
                    @Override
                    public void call(Merchant merchant) {
                        listener.merchantDetailsLoaded(merchant);
                    }
                });
    }
}
