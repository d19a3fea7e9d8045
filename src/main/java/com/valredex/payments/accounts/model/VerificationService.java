/*
 * Uploads a batch of document images in the background through a JobIntentService. startSync packs
 * the documents into an Intent and enqueues it, and onHandleWork unpacks the list and calls
 * uploadDocuments once per item with its index. Each upload decodes the image at the document's
 * path, recompresses it as JPEG, Base64-encodes it into a JSON body and sends it asynchronously.
 * Problems are reported as toasts posted through the service's Handler.
 */
package com.valredex.payments.accounts.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.JobIntentService;

import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import pos.valredex.com.utility.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationService extends JobIntentService {
    private static final String ACTION_SYNC_DOCUMENT = "ACTION_SYNC_DOCUMENT";
    /**
     * Unique job ID.
     */
    static final int DOWNLOAD_JOB_ID1 = 1001;
    /**
     * Bound to the thread that constructs the service, so toast runs its UI work there instead of
     * on the work thread.
     */
    final Handler mHandler = new Handler();

    /**
     * Convenience method for enqueuing work.
     */
    public static void startSync(Context context, ArrayList<UploadDocumentModel> listOfDocumentDetails) {
        Intent intent = new Intent(context, VerificationService.class);
        intent.setAction(ACTION_SYNC_DOCUMENT);
        intent.putParcelableArrayListExtra("listOfDocumentDetails", listOfDocumentDetails);
        enqueueWork(context, VerificationService.class, DOWNLOAD_JOB_ID1, intent);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_SYNC_DOCUMENT:
                    // Zero-based index passed to each upload; an exception thrown in this block,
                    // such as from a missing list, ends the loop and skips the remaining
                    // documents.
                    int count = 0;
                    try {
                        ArrayList<UploadDocumentModel> listOfDocumentDetails = intent.getParcelableArrayListExtra("listOfDocumentDetails");
                        for (UploadDocumentModel uploadDocumentModel : listOfDocumentDetails) {
                            uploadDocuments(uploadDocumentModel, count);
                            count++;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    private void uploadDocuments(UploadDocumentModel uploadDocumentModel, final int documentNumber) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                    getContentResolver(),
                    Uri.fromFile(new File(uploadDocumentModel.getDocumentPath())));

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 70 trades detail for a smaller body; the whole JPEG is held in memory before
            // encoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            UserService userService = new UserService();
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("merchantId", uploadDocumentModel.getMerchantId());
            jsonObject.addProperty("documentMainType", uploadDocumentModel.getDocumentMainType());
            jsonObject.addProperty("documentSubType", uploadDocumentModel.getDocumentSubType());
            // The Base64 text is sent inline as the files property, so request size grows with the
            // image, about four characters per three bytes of JPEG.
            jsonObject.addProperty("files", new String(Base64.encode(byteArrayOutputStream.toByteArray())));
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addLastParameter(jsonObject.toString());

            // The call returns at once; onHandleWork moves to the next document without waiting
            // for this reply.
            userService.uploadDocument(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // The server refuses an upload with success 0; a non-2xx reply has no body.
                    try {
                        if (new JSONObject(response.body().string()).getInt("success") != 1) {
                            toast(uploadDocumentModel.getDocumentName());
                        }
                    } catch (Exception e) {
                        toast(uploadDocumentModel.getDocumentName());
                    }
                    // Only the reply for the document at index 2 calls stopSelf, whatever its
                    // outcome.
                    if (documentNumber == 2) {
                        stopSelf();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    toast(uploadDocumentModel.getDocumentName());
                }
            });
        } catch (Exception e) {
            // Catching here keeps one unreadable file from aborting uploads of the rest of the
            // list.
            e.printStackTrace();
        }
    }

    /**
     * Posts so Utility.showToast runs on the handler's thread; callers pass the document name as
     * text.
     */
    void toast(final CharSequence text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Utility.showToast(VerificationService.this, "Error while uploading " + text);
            }
        });
    }
}
