/*
 * Dialog for picking a country from a searchable list, with a separate India row outside the list.
 * onCreate resolves the result callback and builds a presenter. onCreateView binds the views and
 * requests the countries, which arrive in onCountyLoadedSuccess, where the country passed in the
 * arguments gets marked. Row taps, the India row and clearing the search all update
 * lastSelectedPosition: an index into the full list, or -1 for India. Done reads it and returns
 * either that country or a built India entry to the callback, together with the request code.
 */
package com.valredex.payments.customview.dialogs.country.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.country.model.CountryPresenter;
import com.valredex.payments.customview.dialogs.country.model.ICountryView;
import com.valredex.payments.model.Country;
import com.valredex.payments.utility.Logger;

import java.util.List;

public class DialogCountry extends DialogFragment implements ICountryView, View.OnClickListener,
        CountryAdapter.ICountryCallback {

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    /**
     * Highlighted whenever India is the current choice.
     */
    @BindView(R.id.imgCountrySelected)
    ImageView imgCountrySelected;

    @BindView(R.id.txtCountryName)
    TextView txtCountryName;

    /**
     * Request codes for callers; the dialog returns whatever code it was given, unchanged.
     */
    public static int SELECT_COUNTRY_CALLING_CODE = 1;
    public static int SELECT_COUNTRY = 2;

    private int requestCode;
    private IDialogCallback callback;
    private boolean isHostCallback;
    private List<Country> list;
    private CountryPresenter countryPresenter;
    /**
     * Index of the chosen country in the full list, or -1 when the choice is India.
     */
    private int lastSelectedPosition = -1;
    private CountryAdapter countryAdapter;
    private Button btnDone;

    /**
     * Arguments go in a Bundle so they survive fragment recreation. A requestCode of -1 sends the
     * result to the host activity instead of the target fragment.
     */
    public static DialogCountry newInstance(int requestCode, String countryCode) {

        DialogCountry dialogFragment = new DialogCountry();

        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putString("countryCode", countryCode);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_country, container, false);
        ButterKnife.bind(this, rootView);
        // The interactor runs synchronously, so the adapter is built and set on listView inside
        // this call; the views must already be bound. The country passed in is marked later, in
        // onCountyLoadedSuccess.
        countryPresenter.loadCountries("");

        TextView txtDialogTitle = (TextView) ButterKnife.findById(rootView, R.id.txtDialogTitle);
        ImageView imgClose = (ImageView) ButterKnife.findById(rootView, R.id.imgClose);
        btnDone = (Button) ButterKnife.findById(rootView, R.id.btnDone);


        txtDialogTitle.setText(R.string.country);

        btnDone.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        listView.setFastScrollEnabled(true);
        listView.setFastScrollAlwaysVisible(false);

        requestCode = getArguments().getInt("requestCode");

        // India starts highlighted only when the passed code is "IN", in any letter case.
        if (getArguments() != null && getArguments().getString("countryCode") != null && getArguments().getString("countryCode").equalsIgnoreCase("IN")) {

            txtCountryName.setTextColor(getResources().getColor(R.color.text_color_blue));
            imgCountrySelected.setVisibility(View.VISIBLE);


        } else {

            txtCountryName.setTextColor(getResources().getColor(R.color.text_color));
            imgCountrySelected.setVisibility(View.GONE);
        }

        return rootView;
    }

    @OnClick(R.id.rlIndia)
    public void selectIndia() {

        // Acts only while a list country is chosen: it unmarks that country, highlights India and
        // resets the index to -1 so that Done returns India. When India is already chosen, the tap
        // does nothing.
        if (lastSelectedPosition != -1) {
            txtCountryName.setTextColor(getResources().getColor(R.color.text_color_blue));
            imgCountrySelected.setVisibility(View.VISIBLE);

            // Reads from the full list, which the index refers to.
            Country country = list.get(lastSelectedPosition);
            country.setIsCountrySelected(false);
            list.set(lastSelectedPosition, country);
            countryAdapter.notifyDataSetChanged();
            lastSelectedPosition = -1;

            hideKeyboard();
        }
    }

    /**
     * Failures, such as having no focused view, are printed and ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnTextChanged(R.id.edtSearch)
    public void searchCountry(CharSequence s) {
        // Filtering runs asynchronously; the adapter swaps its shown list when the results are
        // published.
        countryAdapter.getFilter().filter(s.toString());
    }

    @OnClick(R.id.imgClearSearch)
    public void clearSearch() {
        edtSearch.setText("");
        lastSelectedPosition = -1;
        // Reloads the list and rebuilds the adapter, which drops any filter and re-marks the
        // country passed in. India is highlighted only when no row is marked, as Done then
        // returns India.
        countryPresenter.loadCountries("");
        txtCountryName.setTextColor(getResources().getColor(lastSelectedPosition == -1 ? R.color.text_color_blue : R.color.text_color));
        imgCountrySelected.setVisibility(lastSelectedPosition == -1 ? View.VISIBLE : View.GONE);

        hideKeyboard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained across configuration changes, so fields such as the list and selection survive;
        // the callback is looked up again in onAttach when the host is recreated.
        setRetainInstance(true);

        // A host that does not implement IDialogCallback fails here, with a clearer message.
        try {
            findHostCallback();
            isHostCallback = true;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }

        countryPresenter = new CountryPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resolves the callback again only after onCreate has already succeeded once, as when a
        // retained instance reattaches to a new host.
        if (isHostCallback)
            findHostCallback();
    }

    private void findHostCallback() {
        // Any requestCode other than -1 expects a target fragment; -1 makes the activity receive
        // the result.
        if (getArguments().getInt("requestCode") != -1) {
            callback = (IDialogCallback) getTargetFragment();
        } else {
            callback = (IDialogCallback) getActivity();
        }
    }


    @Override
    public void onCountyLoadedSuccess(List<Country> countries) {
        // Keeps the same list object the adapter uses as its full list, so the indexes computed
        // here match it.
        list = countries;
        int index = 0;
        String code = getArguments().getString("countryCode");
        for (Country country : countries) {

            // Marks only the first case-insensitive match. A null countryCode argument throws
            // here, inside the interactor's try, so the load is reported as a failure and the
            // dialog closes.
            if (code.equalsIgnoreCase(country.getCode())) {
                countries.get(index).setIsCountrySelected(true);
                lastSelectedPosition = index;
                break;
            }
            index++;
        }
        // A new adapter on every load drops any active filter and shows the full list.
        countryAdapter = new CountryAdapter(getActivity(), countries, this);
        listView.setAdapter(countryAdapter);
    }

    @Override
    public void onCountyLoadedFailure(String msg) {

        // Any load failure shows a generic error and closes the dialog; msg itself is not shown.
        Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar and the window background so only the layout's own drawing shows.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onClick(View v) {

        if (v == btnDone) {

            // With no list country chosen, Done returns India with calling code +91.
            if(lastSelectedPosition != -1) {
                Country country = list.get(lastSelectedPosition);
                callback.handleDialogCallback(country, requestCode);
            } else {
                Country country = new Country();
                country.setCallingCode("+91");
                country.setCode("IN");
                country.setName("India");
                callback.handleDialogCallback(country, requestCode);
            }
        } 

        // Every click, whether Done or close, dismisses the dialog; only Done sends a result.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Size the dialog to 92% of the screen in each direction.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Logger.v("TAG", "WIDTH IS :" + width);
            Logger.v("TAG", "HEIGHT IS :" + height);
            // For example, a 1080x1920 screen gives 1080-86=994 by 1920-153=1767, since the casts
            // truncate the 8% parts.
            dialog.getWindow().setLayout(width - (int) (width * .08), height - (int) (height * .08));
            Logger.v("TAG", "WIDTH IS :" + (width - width * .1));
            Logger.v("TAG", "HEIGHT IS :" + (height - height * .1));
        }
    }

    @Override
    public void onDestroyView() {

        // On a retained instance, clearing the dismiss message stops the view teardown from
        // delivering a dismiss to this fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onClicked(boolean isIndia, int position) {

        // The India highlight follows only the tapped country's code, whether the tap selected
        // that row or cleared it.
        if (isIndia) {
            txtCountryName.setTextColor(getResources().getColor(R.color.text_color_blue));
            imgCountrySelected.setVisibility(View.VISIBLE);

        } else {

            txtCountryName.setTextColor(getResources().getColor(R.color.text_color));
            imgCountrySelected.setVisibility(View.GONE);
        }

        // The position is the shown index; it is kept as the index of that country in the full
        // list so that it stays valid when the filter changes.
        lastSelectedPosition = list.indexOf(listView.getItemAtPosition(position));
    }

    /**
     * Receives the chosen country and the request code the dialog was created with.
     */
    public interface IDialogCallback {
        void handleDialogCallback(Country country, int requestCode);
    }
}
