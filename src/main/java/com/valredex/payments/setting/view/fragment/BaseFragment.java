/*
 * Gives every settings and account screen the same save contract and keyboard helper, picking up
 * the host as ICallBack when the fragment is attached.
 */
package com.valredex.payments.setting.view.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

/**
 * A settings or account screen hosted by an activity with a SAVE button: the host calls
 * saveSettings, and the screen reports that it is done through getCallBack().callBack().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Stays null when the host does not implement ICallBack, so getCallBack() can return null.
     */
    private ICallBack callBack;

    public abstract void saveSettings();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ICallBack) {
            callBack = (ICallBack) context;
        }
    }

    public ICallBack getCallBack() {
        return callBack;
    }

    public void hideKeyboard() {
        // With no focused view or no activity the call throws; the exception is printed and the
        // keyboard is left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity.
     */
    public interface ICallBack {
        void callBack();
    }
}
