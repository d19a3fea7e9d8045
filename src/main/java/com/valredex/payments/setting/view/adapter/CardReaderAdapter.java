/*
 * Backs a list view with the caller's CardReader list, building each row from the reader's fields
 * on every getView call.
 */
package com.valredex.payments.setting.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.model.devices.CardReader;

import java.util.List;

/**
 * List adapter for the merchant's card readers: type, serial number and maker of each, with a
 * mark on the active one. The list is held by reference; the owner refills it and notifies.
 */
public class CardReaderAdapter extends BaseAdapter {

    private final List<CardReader> cardReaders;
    private final LayoutInflater inflater;

    public CardReaderAdapter(Context context, List<CardReader> cardReaders) {
        this.cardReaders = cardReaders;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cardReaders.size();
    }

    @Override
    public Object getItem(int position) {
        return cardReaders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The device id is the row id, so ids stay with their readers when the list is refilled or
        // reordered.
        return cardReaders.get(position).getDeviceId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its views are looked up again below because no holder
        // is kept.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_reader_list_item, parent, false);
        }
        TextView txtDeviceName = convertView.findViewById(R.id.txtDeviceName);
        TextView txtDeviceManufacturer = convertView.findViewById(R.id.txtDeviceManufacturer);
        ImageView imgDeviceActive = convertView.findViewById(R.id.imgDeviceActive);

        CardReader cardReader = cardReaders.get(position);
        // Type and serial are joined with a space; a null part shows as the text null, because
        // Java string concatenation writes null that way.
        txtDeviceName.setText(cardReader.getDeviceTypeName() + " " + cardReader.getDeviceSerialNumber());
        txtDeviceManufacturer.setText(cardReader.getManufacturerName());
        // Only a value of exactly 1 shows the mark; INVISIBLE, not GONE, keeps its space so every
        // row lines up.
        imgDeviceActive.setVisibility(cardReader.getDeviceActive() == 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
