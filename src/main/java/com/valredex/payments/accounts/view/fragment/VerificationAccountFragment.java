/*
 * Lets a merchant supply four proof documents, numbered 1 to 4 as ID, company, bank and address.
 * Each document is a kind chosen from a list plus a picture. When the view is created, it fetches
 * the documents the server already holds and shows them. View tags carry the group number into the
 * help, dialog, camera and gallery handlers; selectedImageType keeps that number across the trip
 * to the camera or gallery, and the compressed file's path lands in the matching path field. Kind
 * lists come from JSON in the "options" preferences, mapping labels to codes, and saveSettings
 * hands all four documents to VerificationService.startSync once each is complete.
 */
package com.valredex.payments.accounts.view.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.accounts.model.UploadDocumentModel;
import com.valredex.payments.accounts.model.VerificationService;
import com.valredex.payments.customview.dialogs.DialogHelp;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.imageCompressor.Compressor;
import com.valredex.payments.utility.imageCompressor.FileUtil;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the target of the kind selection dialog. Of the callbacks it implements, only
 * handleDialogSelctionCallback does anything; the others are left empty.
 */
public class VerificationAccountFragment extends BaseFragment implements DialogSelection.IDialogSelectionCallback {

    /**
     * One picture per group, in the order of tags 1 to 4: ID, company, bank, address.
     */
    @BindView(R.id.img_idProof)
    ImageView imgIdProof;
    @BindView(R.id.img_companyProof)
    ImageView imgCompanyProof;
    @BindView(R.id.img_bankProof)
    ImageView imgBankProof;
    @BindView(R.id.img_addressProof)
    ImageView imgAddressProof;
    @BindView(R.id.help)
    TextView help;
    private int chooserType;
    private String media_path;
    /**
     * Paths of the compressed picture files, one per group. They are set only by the compression
     * callback in onActivityResult or restored from saved state, and each must be non-empty before
     * saveSettings will upload.
     */
    private String bankProofImagePath,companyProofImagePath,idProofImagePath,addressProofImagePath;
    /**
     * Label-to-code maps, one per group. Each is null until its group's dialog is opened or a
     * saved state restores it; saveSettings then falls back to the stored options.
     */
    private HashMap<String, String> bankProofMap,idProofMap,companyProofMap,addressProofMap;
    /**
     * Show each group's chosen label. saveSettings reads this text back and uses it as the key
     * into that group's map to find the code.
     */
    @BindView(R.id.txt_select_IDProof)
    TextView txtSelectIDProof;
    @BindView(R.id.txt_select_companyProof)
    TextView txtSelectCompanyProof;
    @BindView(R.id.txt_select_bankProof)
    TextView txtSelectBankProof;
    @BindView(R.id.txt_select_addressProof)
    TextView txtSelectAddressProof;

    /**
     * Where the camera writes its full-size picture. It is kept in saved state, so the result can
     * still find the picture if the fragment is recreated while the camera is open.
     */
    private Uri mCameraTempUri;
    /**
     * Group number of the picture being fetched, taken from the view's tag before the camera or
     * gallery opens. The result handler treats any value other than 1, 2 or 3 as address.
     */
    private int selectedImageType;

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery one.
     */
    private int PICK_IMAGE_REQUEST = 100;
    private int PICK_CAMERA_IMAGE = 999;

    public VerificationAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_kyc, container, false);
        // Binding must come before loadDocuments, because its network callback writes into the
        // bound views.
        ButterKnife.bind(this, view);
        loadDocuments();
        return view;
    }

    /**
     * Shows the documents the server holds for the merchant: each group's kind, turned back from its
     * sub-type code into its label, and its picture. A later document of a group replaces an earlier one.
     */
    private void loadDocuments() {
        // The merchant id goes in a JSON body, passed as the builder's last parameter after the
        // auth key.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("merchantId", new LoggedInMerchant().getMerchantId());
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());
        new UserService().getDocuments(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Expects a body shaped as response.MerchantDocuments holding an array. A null
                    // body or a missing key throws, and the catch below then skips every document
                    // not yet shown.
                    JSONArray documents = new JSONObject(response.body().string()).getJSONObject("response").getJSONArray("MerchantDocuments");
                    for (int position = 0; position < documents.length(); position++) {
                        // Each entry is mapped by Gson onto UploadDocumentModel, the same model
                        // that saveSettings later uploads.
                        UploadDocumentModel document = new Gson().fromJson(documents.getJSONObject(position).toString(), UploadDocumentModel.class);
                        // The same 1 to 4 numbering as the tags, less one: ID, company, bank, address.
                        int type = Arrays.asList("IDPROOF", "COMPANYPROOF", "BANKPROOF", "ADDRESSPROOF").indexOf(document.getDocumentMainType());
                        // A document whose main type is none of the four groups is skipped.
                        if (type < 0) {
                            continue;
                        }
                        // Reverse lookup: the stored map goes from label to code, so the label is
                        // found by scanning for the entry whose value equals the document's
                        // sub-type. With no match the text view keeps its current text. If two
                        // labels share a code, the last one met in the map's iteration order wins.
                        for (Map.Entry<String, String> entry : loadMap(document.getDocumentMainType()).entrySet()) {
                            if (entry.getValue().equals(document.getDocumentSubType())) {
                                new TextView[]{txtSelectIDProof, txtSelectCompanyProof, txtSelectBankProof, txtSelectAddressProof}[type].setText(entry.getKey());
                            }
                        }
                        // Only the picture view is filled; the group's path field stays empty. So
                        // a document shown here does not count as complete in saveSettings until a
                        // new picture is picked.
                        Picasso.with(getActivity()).load(document.getDocumentLink())
                                .into(new ImageView[]{imgIdProof, imgCompanyProof, imgBankProof, imgAddressProof}[type]);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, and whatever was shown before the failure
                    // stays on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Called with a view whose tag is the group number. Tags 1 to 4 each open the help dialog for
     * that number, and any other number does nothing. A tag that is not a number throws
     * NumberFormatException.
     */
    public void openHelp(View view) {
        int tag = Integer.parseInt(view.getTag().toString());
        switch (tag) {
            case 1:
                DialogHelp.newInstance(1).show(getFragmentManager(), "dialogHelp");
                break;

            case 2:
                DialogHelp.newInstance(2).show(getFragmentManager(), "dialogHelp");
                break;

            case 3:
                DialogHelp.newInstance(3).show(getFragmentManager(), "dialogHelp");
                break;

            case 4:
                DialogHelp.newInstance(4).show(getFragmentManager(), "dialogHelp");
                break;
        }

    }

    /**
     * Reloads the group's map from preferences on every opening and keeps it in the field. As a
     * result, saveSettings turns the label back into a code with the same map the dialog showed.
     * The tag serves as both the dialog's type and the target request code.
     */
    public void selectDocumentSubType(View view) {
        int tag = Integer.parseInt(view.getTag().toString());
        DialogSelection dialogSelection;
        switch (tag) {
            case 1:
                this.idProofMap = loadMap("IDPROOF");

                // The dialog lists the map's labels in HashMap order, which is not sorted. An
                // option with nothing stored gives an empty list.
                dialogSelection = DialogSelection.newInstance(new ArrayList<String>(idProofMap.keySet()), tag);
                dialogSelection.setTargetFragment(VerificationAccountFragment.this, tag);
                dialogSelection.show(getFragmentManager(), "dialogSelection");
                break;

            case 2:
                this.companyProofMap = loadMap("COMPANYPROOF");

                dialogSelection = DialogSelection.newInstance(new ArrayList<String>(companyProofMap.keySet()), tag);
                dialogSelection.setTargetFragment(VerificationAccountFragment.this, tag);
                dialogSelection.show(getFragmentManager(), "dialogSelection");
                break;

            case 3:
                this.bankProofMap = loadMap("BANKPROOF");

                dialogSelection = DialogSelection.newInstance(new ArrayList<String>(bankProofMap.keySet()), tag);
                dialogSelection.setTargetFragment(VerificationAccountFragment.this, tag);
                dialogSelection.show(getFragmentManager(), "dialogSelection");
                break;

            case 4:
                this.addressProofMap = loadMap("ADDRESSPROOF");

                dialogSelection = DialogSelection.newInstance(new ArrayList<String>(addressProofMap.keySet()), tag);
                dialogSelection.setTargetFragment(VerificationAccountFragment.this, tag);
                dialogSelection.show(getFragmentManager(), "dialogSelection");
                break;

        }
    }

    /**
     * Reads the JSON object stored under optionType in the "options" preferences and copies each
     * pair as label to code. A missing entry falls back to an empty JSON object and so yields an
     * empty map. On a parse error the error is printed and the pairs read so far are returned.
     * Example: a stored {"Label A":"A1"} yields a map from "Label A" to "A1".
     */
    private HashMap<String, String> loadMap(String optionType) {
        HashMap<String, String> outputMap = new HashMap<String, String>();
        SharedPreferences pSharedPref = getActivity().getSharedPreferences(
                "options", Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            try {
                String jsonString = pSharedPref.getString(optionType,
                        (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    String value = jsonObject.getString(key);
                    outputMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputMap;
    }


    /**
     * Writes the picked label into the text view of the group, numbered as the tags; other chooser
     * types are ignored. Only the label is kept here, and saveSettings looks up the code again
     * from it.
     */
    @Override
    public void handleDialogSelctionCallback(String selectedValue, int selectedIndex, int chooserType) {

        switch (chooserType) {
            case 1:
                txtSelectIDProof.setText(selectedValue);
                break;

            case 2:
                txtSelectCompanyProof.setText(selectedValue);
                break;

            case 3:
                txtSelectBankProof.setText(selectedValue);
                break;

            case 4:
                txtSelectAddressProof.setText(selectedValue);
                break;
        }

    }

    /**
     * Stores the tag's group number before the camera opens, since the result later arrives in
     * onActivityResult carrying only the request code.
     */
    public void captureImage(View view) {
        Logger.v("TAG", "TAG " + view.getTag());
        selectedImageType = Integer.parseInt(view.getTag().toString());
        doTakePhoto();

    }


    /**
     * Inserts an empty JPEG entry into the external MediaStore images and passes its URI to
     * takePhoto. Any exception, such as a failed insert, is printed, and no camera opens.
     */
    private void doTakePhoto() {

        try {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            takePhoto(getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates its own MediaStore entry, keeps it in mCameraTempUri and hands it to the camera as
     * EXTRA_OUTPUT. The camera writes the picture to that URI, and onActivityResult reads it from
     * there rather than from the returned intent.
     */
    public void takePhoto(Uri uri) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            mCameraTempUri = getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
            startActivityForResult(intent, PICK_CAMERA_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Works like captureImage but picks an existing picture through openGallery instead of taking
     * a new one.
     */
    public void choseImage(View view) {
        Logger.v("TAG", "TAG " + view.getTag());
        selectedImageType = Integer.parseInt(view.getTag().toString());
        openGallery();

    }


    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Checks the groups in the order ID, company, bank, address and stops at the first one missing
     * a label or a picture path, showing a toast that names it. Only when all four are complete
     * and the device is connecting are the documents built and handed on. Otherwise a network
     * toast is shown and nothing is sent.
     */
    @Override
    public void saveSettings() {
        if(!TextUtils.isEmpty(txtSelectIDProof.getText().toString()) && !TextUtils.isEmpty(idProofImagePath)){
            if(!TextUtils.isEmpty(txtSelectCompanyProof.getText().toString()) && !TextUtils.isEmpty(companyProofImagePath)) {
                if(!TextUtils.isEmpty(txtSelectBankProof.getText().toString())  && !TextUtils.isEmpty(bankProofImagePath)) {
                    if(!TextUtils.isEmpty(txtSelectAddressProof.getText().toString())  && !TextUtils.isEmpty(addressProofImagePath)) {
                        if(Utility.isConnectingToInternet(getContext())) {
                            // The auth key and merchant id are read once and copied into all four
                            // models.
                            String auth_key = new LoggedInMerchant().getAuthKey();
                            int merchantId = new LoggedInMerchant().getMerchantId();

                            ArrayList<UploadDocumentModel> uploadDocuments = new ArrayList<>();
                            UploadDocumentModel uploadDocumentModel = new UploadDocumentModel();
                            uploadDocumentModel.setAuthKey(auth_key);
                            // Documents are added in the order ID, bank, company, address. The
                            // sub-type comes from the map filled when that group's dialog was
                            // opened, or from the map restored from saved state, or else from the
                            // stored options. A label with no entry in the map gives a null sub-type.
                            uploadDocumentModel.setDocumentMainType("IDPROOF");
                            uploadDocumentModel.setDocumentSubType((idProofMap != null ? idProofMap : loadMap("IDPROOF")).get(txtSelectIDProof.getText().toString()));
                            uploadDocumentModel.setDocumentPath(idProofImagePath);
                            uploadDocumentModel.setMerchantId(merchantId);
                            uploadDocumentModel.setDocumentName(txtSelectIDProof.getText().toString());
                            uploadDocuments.add(uploadDocumentModel);

                            uploadDocumentModel = new UploadDocumentModel();
                            uploadDocumentModel.setAuthKey(auth_key);
                            uploadDocumentModel.setDocumentMainType("BANKPROOF");
                            uploadDocumentModel.setDocumentSubType((bankProofMap != null ? bankProofMap : loadMap("BANKPROOF")).get(txtSelectBankProof.getText().toString()));
                            uploadDocumentModel.setDocumentPath(bankProofImagePath);
                            uploadDocumentModel.setMerchantId(merchantId);
                            uploadDocumentModel.setDocumentName(txtSelectBankProof.getText().toString());
                            uploadDocuments.add(uploadDocumentModel);


                            uploadDocumentModel = new UploadDocumentModel();
                            uploadDocumentModel.setAuthKey(auth_key);
                            uploadDocumentModel.setDocumentMainType("COMPANYPROOF");
                            uploadDocumentModel.setDocumentSubType((companyProofMap != null ? companyProofMap : loadMap("COMPANYPROOF")).get(txtSelectCompanyProof.getText().toString()));
                            uploadDocumentModel.setDocumentPath(companyProofImagePath);
                            uploadDocumentModel.setMerchantId(merchantId);
                            uploadDocumentModel.setDocumentName(txtSelectCompanyProof.getText().toString());
                            uploadDocuments.add(uploadDocumentModel);


                            uploadDocumentModel = new UploadDocumentModel();
                            uploadDocumentModel.setAuthKey(auth_key);
                            uploadDocumentModel.setDocumentMainType("ADDRESSPROOF");
                            uploadDocumentModel.setDocumentSubType((addressProofMap != null ? addressProofMap : loadMap("ADDRESSPROOF")).get(txtSelectAddressProof.getText().toString()));
                            uploadDocumentModel.setDocumentPath(addressProofImagePath);
                            uploadDocumentModel.setMerchantId(merchantId);
                            uploadDocumentModel.setDocumentName(txtSelectAddressProof.getText().toString());
                            uploadDocuments.add(uploadDocumentModel);

                            // After the sync is started, the user is told to wait for verification
                            // and the host is notified through getCallBack(). This method does not
                            // read any upload result.
                            VerificationService.startSync(getActivity(), uploadDocuments);
                            Utility.showToast(getActivity(),"We will notify you once your documents are verified");
                            getCallBack().callBack();
                        }else {
                            Utility.showToast(getActivity(),"Network Issue");
                        }
                    }else {
                        Utility.showToast(getActivity(),"Please select Address Proof");
                    }
                }else {
                    Utility.showToast(getActivity(),"Please select Bank Proof");
                }
            }else {
                Utility.showToast(getActivity(),"Please select Company Proof");
            }
        }else {
            Utility.showToast(getActivity(),"Please select ID Proof");
        }

    }


    /**
     * Remaining dialog callbacks; they take no action on this screen.
     */
    @Override
    public void handleCallbackForCityOrState(String selectedValue, int selectedIndex, int chooserType) {
        // do nothing
    }

    public void openSupport() {
        // do nothing
    }

    @Override
    public void handleCallbackForBluetoothPrinter(String selectedValue, String resource_value, int selectedIndex, int chooserType) {
        // do nothing

    }

    @Override
    public void handleCallbackForDevicePrinter(String selectedValue, int selectedIndex, int chooserType) {
        // do nothing
    }


    /**
     * Saves the picking state so a camera or gallery round trip survives recreation. Numbers are
     * put only when non-zero, strings only when non-empty and the URI only when set. The four maps
     * are always put, even when null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (chooserType != 0) {
            outState.putInt("chooser_type", chooserType);
        }

        if (selectedImageType != 0) {
            outState.putInt("selectedImageType", selectedImageType);
        }

        if (!TextUtils.isEmpty(bankProofImagePath)) {
            outState.putString("bankProofImagePath", bankProofImagePath);
        }

        if (!TextUtils.isEmpty(media_path)) {
            outState.putString("media_path", media_path);
        }


        if (!TextUtils.isEmpty(companyProofImagePath)) {
            outState.putString("companyProofImagePath", companyProofImagePath);
        }

        if (!TextUtils.isEmpty(idProofImagePath)) {
            outState.putString("idProofImagePath", idProofImagePath);
        }

        if (!TextUtils.isEmpty(addressProofImagePath)) {
            outState.putString("addressProofImagePath", addressProofImagePath);
        }
        // Without the camera URI, a recreated fragment could not find the picture the camera
        // wrote.
        if (mCameraTempUri != null) {
            outState.putParcelable("mCameraTempUri", mCameraTempUri);
        }
        outState.putSerializable("idProofMap",idProofMap);
        outState.putSerializable("bankProofMap",bankProofMap);
        outState.putSerializable("companyProofMap",companyProofMap);
        outState.putSerializable("addressProofMap",addressProofMap);
    }

    /**
     * Restores what onSaveInstanceState put. Each containsKey check leaves its field at the
     * default when no value was saved. A map saved as null comes back null, and saveSettings then
     * reads that group from preferences.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type");
            }


            if (savedInstanceState.containsKey("selectedImageType")) {
                selectedImageType = savedInstanceState.getInt("selectedImageType");
            }

            if (savedInstanceState.containsKey("media_path")) {
                media_path = savedInstanceState.getString("media_path");
            }


            if (savedInstanceState.containsKey("idProofImagePath")) {
                idProofImagePath = savedInstanceState.getString("idProofImagePath");
            }

            if (savedInstanceState.containsKey("bankProofImagePath")) {
                bankProofImagePath = savedInstanceState.getString("bankProofImagePath");
            }
            if (savedInstanceState.containsKey("companyProofImagePath")) {
                companyProofImagePath = savedInstanceState.getString("companyProofImagePath");
            }
            if (savedInstanceState.containsKey("addressProofImagePath")) {
                addressProofImagePath = savedInstanceState.getString("addressProofImagePath");
            }
            if (savedInstanceState.containsKey("mCameraTempUri")) {
                mCameraTempUri = savedInstanceState.getParcelable("mCameraTempUri");
            }
            idProofMap = (HashMap<String, String>) savedInstanceState.getSerializable("idProofMap");
            bankProofMap = (HashMap<String, String>)savedInstanceState.getSerializable("bankProofMap");
            companyProofMap = (HashMap<String, String>)savedInstanceState.getSerializable("companyProofMap");
            addressProofMap = (HashMap<String, String>)savedInstanceState.getSerializable("addressProofMap");

        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick leaves every field as it was. The camera code
     * takes its picture from mCameraTempUri, and every other request code is treated as a gallery
     * pick read from the intent's data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(this.getClass().getName(), "" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_CAMERA_IMAGE) {

                Uri selectedImageUri = mCameraTempUri;
                // FileUtil.from turns the URI into a file for the Compressor. Compression runs on
                // the io scheduler, and the resulting path arrives on the main thread, where the
                // image views may be set.
                Compressor.getDefault(getActivity())
                        .compressToFileAsObservable(FileUtil.from(getActivity(), selectedImageUri))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String path) {
                                // Routed by selectedImageType as it stands when compression ends:
                                // 1 is ID, 2 company, 3 bank, and anything else address. The path
                                // is stored next to the preview, and saveSettings uploads from
                                // that path.
                                if (selectedImageType == 1) {
                                    imgIdProof.setImageBitmap(BitmapFactory.decodeFile(path));
                                    idProofImagePath = path;
                                } else if (selectedImageType == 2) {
                                    imgCompanyProof.setImageBitmap(BitmapFactory.decodeFile(path));
                                    companyProofImagePath = path;
                                } else if (selectedImageType == 3) {
                                    imgBankProof.setImageBitmap(BitmapFactory.decodeFile(path));
                                    bankProofImagePath = path;
                                } else {
                                    imgAddressProof.setImageBitmap(BitmapFactory.decodeFile(path));
                                    addressProofImagePath = path;
                                }

                            }
                        }, new Action1<Throwable>() {
                            // Errors are dropped. The group's path keeps its old value, so if none
                            // was set before, saveSettings still asks for that proof.
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            } else {

                // For a gallery pick, the URI comes from the returned intent's data.
                Uri selectedImageUri = data.getData();
                Compressor.getDefault(getActivity())
                        .compressToFileAsObservable(FileUtil.from(getActivity(), selectedImageUri))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String path) {
                                // Same routing by group number as the camera branch above.
                                if (selectedImageType == 1) {
                                    imgIdProof.setImageBitmap(BitmapFactory.decodeFile(path));
                                    idProofImagePath = path;
                                } else if (selectedImageType == 2) {
                                    imgCompanyProof.setImageBitmap(BitmapFactory.decodeFile(path));
                                    companyProofImagePath = path;
                                } else if (selectedImageType == 3) {
                                    imgBankProof.setImageBitmap(BitmapFactory.decodeFile(path));
                                    bankProofImagePath = path;
                                } else {
                                    imgAddressProof.setImageBitmap(BitmapFactory.decodeFile(path));
                                    addressProofImagePath = path;
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });

            }


        }
    }
}
