/*
 * Shows one of five kinds of list in a dialog (plain strings, cities, states, Bluetooth printers
 * or printer names) and reports the tapped item through the callback method that fits that kind.
 * Each factory stores its list under its own argument key together with requestCode. onCreateView
 * reads every key and fills the list from the first non-null one in a fixed order, and onItemClick
 * checks the same order so that the reported item matches what is shown. The host is resolved in
 * onAttach as the target fragment or the activity, and the activity wins when it implements the
 * callback. The instance is retained across configuration changes, and onStart sizes the window,
 * taller for city and state lists.
 */
package com.valredex.payments.customview.dialogs.selection;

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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.valredex.payments.R;
import com.valredex.payments.model.settings.DevicePrinter;
import com.valredex.payments.utility.Logger;

import java.util.ArrayList;
import java.util.List;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.State;

public class DialogSelection extends DialogFragment {


//region Fields
	@BindView(R.id.listViewOptions)
	ListView listViewOptions;
/**
 * Printer names from the "devicePrinters" argument; this kind comes last in the precedence order.
 */
String[] printers;
	private List<String> options;
	private List<City> cities;
	private List<State> states;
	/**
	 * Bluetooth printers from "bluetoothPrinters"; each row shows the object's toString(), and a
	 * tap reports its name and MAC address.
	 */
	public ArrayList<DevicePrinter> devicePrinters;
	//endregion
	private IDialogSelectionCallback callback;

	/**
	 * callbacks for the selected list item
	 */
	public interface IDialogSelectionCallback {
		/**
		 * Used for plain string lists; it receives the text, its position and the requestCode the
		 * dialog was created with.
		 */
		void handleDialogSelctionCallback(String  selectedOption , int position , int requestCode);
		void handleCallbackForDevicePrinter(String  selectedOption , int position , int requestCode);

		/**
		 * City and state lists both report through this method, so a host tells them apart only by
		 * requestCode.
		 */
		void handleCallbackForCityOrState(String name,int id , int requestCode);
		/**
		 * The int argument is the tapped position.
		 */
		void handleCallbackForBluetoothPrinter(String name,String address, int i, int requestCode);

	}


	//new instance for standard dialog
	public static DialogSelection newInstance(ArrayList<String> list, int requestCode) {
		DialogSelection d = new DialogSelection();
		Bundle args = new Bundle();
		// Each factory writes a key that no other factory writes, so a dialog built by a factory
		// has exactly one non-null list, and requestCode is passed back unchanged in every
		// callback.
		args.putStringArrayList("options", list);
		args.putInt("requestCode", requestCode);
		d.setArguments(args);
		return d;
	}

	//new instance for city
	public static DialogSelection newInstanceForCity(ArrayList<City> cityList, int requestCode) {
		DialogSelection d = new DialogSelection();
		Bundle args = new Bundle();
		args.putParcelableArrayList("city",cityList);
		args.putInt("requestCode", requestCode);
		d.setArguments(args);
		return d;
	}

	//new instance for state
	public static DialogSelection newInstanceForState(ArrayList<State> stateList, int requestCode) {
		DialogSelection d = new DialogSelection();
		Bundle args = new Bundle();
		args.putParcelableArrayList("states", stateList);
		args.putInt("requestCode", requestCode);
		d.setArguments(args);
		return d;
	}

	//new instance for bluetooth printers
	public static DialogSelection newInstanceForBluetoothPrinter(ArrayList<DevicePrinter> printersList, int requestCode) {
		DialogSelection d = new DialogSelection();
		Bundle args = new Bundle();
		args.putParcelableArrayList("bluetoothPrinters", printersList);
		args.putInt("requestCode", requestCode);
		d.setArguments(args);
		return d;
	}

	/**
	 * Stores a plain String array under "devicePrinters", not a Parcelable list.
	 */
	public static DialogSelection newInstanceForDevicePrinters(String[] printersList
			, int requestCode) {
		DialogSelection d = new DialogSelection();
		Bundle args = new Bundle();
		args.putStringArray("devicePrinters", printersList);
		args.putInt("requestCode", requestCode);
		d.setArguments(args);
		return d;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_selection, container, false);
		ButterKnife.bind(this, view);
		//getting data for different criteria
		options = getArguments().getStringArrayList("options");
		// Keys that the factory did not set read back as null, and the branches below depend on
		// that.
		cities = getArguments().getParcelableArrayList("city");
		states = getArguments().getParcelableArrayList("states");
		devicePrinters = getArguments().getParcelableArrayList("bluetoothPrinters");
		printers = getArguments().getStringArray("devicePrinters");

		//passing data to adapter according to the criteria
		if(options !=null) {
			listViewOptions.setAdapter(new ArrayAdapter(getActivity(), R.layout.dialog_selection_row, R.id.txtOptionName, options));
		}
		else if(cities !=null){
			listViewOptions.setAdapter(new ArrayAdapter(getActivity(), R.layout.dialog_selection_row, R.id.txtOptionName, cities));
		}
		else if(states !=null){
			listViewOptions.setAdapter(new ArrayAdapter(getActivity(), R.layout.dialog_selection_row, R.id.txtOptionName, states));
		}
		else if(devicePrinters !=null){
			listViewOptions.setAdapter(new ArrayAdapter(getActivity(), R.layout.dialog_selection_row, R.id.txtOptionName, devicePrinters));
		}
		else if(printers !=null){
			// ArrayAdapter also has an array constructor, and each row shows the element's
			// toString().
			listViewOptions.setAdapter(new ArrayAdapter(getActivity(), R.layout.dialog_selection_row, R.id.txtOptionName, printers));
		}

		setCancelable(true);
		return view;
	}

	//here handle the item click according to the requirement
	//the callback method used depends on which kind of data the dialog shows
	@OnItemClick(R.id.listViewOptions)
	void onItemClick(int position) {

        // With no callback the tap only dismisses. The branch order matches onCreateView, so
        // position indexes the list that is on screen.
        if (callback != null) {
            if (options !=null) {
                callback.handleDialogSelctionCallback(options.get(position), position, getArguments().getInt("requestCode"));
            }
            else if (cities !=null) {
                // Reports the city's name and id rather than its position.
                callback.handleCallbackForCityOrState(cities.get(position).getCityName(),cities.get(position).getCityId(),getArguments().getInt("requestCode"));
            }
            else if (states !=null) {
                callback.handleCallbackForCityOrState(states.get(position).getStateName(),states.get(position).getStateId() ,getArguments().getInt("requestCode"));
            }
            else if (devicePrinters !=null) {
	            callback.handleCallbackForBluetoothPrinter(devicePrinters.get(position).getPrinterName(), devicePrinters.get(position).getPrinterMacAddress(), position, getArguments().getInt("requestCode"));
            }
            else if (printers !=null) {
	            // Reads the text back through the adapter rather than from printers; for a String
	            // array both give the same string.
	            callback.handleCallbackForDevicePrinter(listViewOptions.getItemAtPosition(position).toString(), position, getArguments().getInt("requestCode"));
            }
        }
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Retaining keeps the lists and callback across rotation, while onAttach still runs for
		// the new host and rebinds callback.
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		boolean parentLoaded = false;
		try {
			// Casting null succeeds, so parentLoaded is false only when a target fragment exists
			// and does not implement the callback.
			callback = (IDialogSelectionCallback) getTargetFragment();
			parentLoaded = true;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		try {
			// An implementing activity replaces the target fragment. On a failed cast, callback
			// keeps the target value, and the exception below is thrown only if parentLoaded is
			// false.
			callback = (IDialogSelectionCallback) getActivity();
		} catch (Exception ex) {
			if (!parentLoaded)
				throw new ClassCastException(
						"Calling Activity/Fragment must implement DialogClickListener interface");
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog result = super.onCreateDialog(savedInstanceState);
		result.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		result.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return result;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog d = getDialog();
		if (d != null) {
			//region CALCULATE WIDTH AND SET THE WIDTH AND HEIGHT
			int margin = (int) ((40 * getContext().getResources().getDisplayMetrics().density) + 0.5f);
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = (int) (size.y * 0.7);

			Logger.v("TAG", "WIDTH IS :"+width);
			// City and state lists get a fixed height of 70 percent of the screen, e.g. 1344 px on
			// a 1920 px screen; the other kinds wrap their content.
			if (getArguments().getParcelableArrayList("city")!=null || getArguments().getParcelableArrayList("states")!=null) {
				d.getWindow().setLayout(width - margin, height);
			}
			else {

				d.getWindow().setLayout(width - margin, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			//endregion
		}
	}


	@Override
	public void onDestroyView() {
		// For a retained dialog this stops view teardown during a configuration change from
		// delivering the dismiss that would remove the fragment.
		if ( (getDialog() != null) && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

}
