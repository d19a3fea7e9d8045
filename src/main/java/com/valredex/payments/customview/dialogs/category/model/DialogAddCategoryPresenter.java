/*
 * Checks a new category's name, builds a Category from the dialog's inputs, and then either sends
 * it to the server or stores it locally, reporting through the view. On a reply whose success is
 * 1, the server's id and updated_at replace the local values, status becomes 1 and the row is
 * saved. Any other reply shows the server's message, and an unreadable reply shows a generic
 * error. With no connection, or when the call itself fails, saveOffline stores the category under
 * the caller's status and still reports success.
 */
package com.valredex.payments.customview.dialogs.category.model;

import android.text.TextUtils;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.products.category.CategoryDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.sync_adapter.SyncAdapter;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.UserService;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a category with POST merchant/category and keeps the server's copy in the local table.
 * Without a connection the category is kept locally under the given status (2: still to be
 * created), and SyncAdapter.createCategory sends it later.
 */
public class DialogAddCategoryPresenter {

    private final IDialogAddCategoryView view;

    public DialogAddCategoryPresenter(IDialogAddCategoryView view) {
        this.view = view;
    }

    public void addCategory(String name, String colorCode, int updatedAt, int parentCategoryId, final int offlineStatus) {
        // name must not be null. A name of only spaces is rejected like an empty one, and the
        // trimmed name is what gets stored.
        if (TextUtils.isEmpty(name.trim())) {
            view.onFailure("Please enter category name");
            return;
        }
        final Category category = new Category();
        category.setCategoryName(name.trim());
        category.setproductCategoryColor(colorCode);
        category.setUpdated_at(updatedAt);
        category.setParentProductCategoryId(parentCategoryId);

        // The connectivity check picks the path before any loading is shown, so the offline path
        // never shows or hides the loading indicator.
        if (!Utility.isConnectingToInternet(ValredexApplication.getInstance())) {
            saveOffline(category, offlineStatus);
            return;
        }
        view.showLoading();
        new UserService().createCategory(SyncAdapter.buildRequestParameterForCategory(category), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Loading is hidden first in both callbacks, so every outcome of the request
                // clears it.
                view.hideLoading();
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    // getInt throws if success is missing or not a number, and so does a body that
                    // is not JSON. Both land in the catch below and show the generic error.
                    if (reply.getInt("success") == 1) {
                        JSONObject created = reply.getJSONObject("response");
                        category.setCategoryId(created.getInt("productCategoryId"));
                        // optInt gives 0 when the reply lacks updated_at, so the caller's
                        // updatedAt is replaced either way.
                        category.setUpdated_at(created.optInt("updated_at"));
                        // Status 1 is set on the object and passed to saveCategory. It marks a
                        // category the server has created, as opposed to the offline status.
                        category.setStatus(1);
                        CategoryDataSource.getInstance(ValredexApplication.getInstance())
                                .saveCategory(category, 1, new LoggedInMerchant().getMerchantId());
                        view.onSuccess(category);
                    } else {
                        view.onFailure(reply.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onFailure("Error Occurred \nPlease try again ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.hideLoading();
                // The view gets onSuccess here too, exactly as with a server create, but the
                // category carries offlineStatus and a local id.
                saveOffline(category, offlineStatus);
            }
        });
    }

    /**
     * The local id is the creation time in seconds, so offline categories sort in the order they
     * were made and a parent is sent before its children; the sync replaces it with the server's.
     */
    private void saveOffline(Category category, int status) {
        // Milliseconds are cut to whole seconds, so 1,500,000,123,456 ms gives id 1,500,000,123.
        category.setCategoryId((int) (System.currentTimeMillis() / 1000));
        category.setStatus(status);
        CategoryDataSource.getInstance(ValredexApplication.getInstance())
                .saveCategory(category, status, new LoggedInMerchant().getMerchantId());
        view.onSuccess(category);
    }
}
