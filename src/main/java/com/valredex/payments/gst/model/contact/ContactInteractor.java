/*
 * Loads the customer and supplier lists from the GST service, and validates and submits new
 * contacts, reporting each outcome asynchronously to an IContactResponseListener. Each request
 * wraps a JSON payload in a RequestBuilder and hands it to a fresh GSTService with a Retrofit
 * callback. A reply counts as successful only when its integer success flag is 1. Any other flag,
 * any parse exception and any transport failure all end in customerFailed, the one failure
 * callback shared by every operation. A contact added as both customer and supplier takes two
 * chained requests, customer first and then supplier.
 */
package com.valredex.payments.gst.model.contact;

import android.util.Log;

import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.GSTService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields, so every call builds its own service, builder and callback, and nothing ties
 * one reply to another.
 */
class ContactInteractor implements IContactInteractor {
    @Override
    public void getCustomersList(final IContactResponseListener listener) {
        GSTService service = new GSTService();
        JsonObject object = new JsonObject();
        object.addProperty("updated_at", 0);
        RequestBuilder builder = new RequestBuilder();
        // Every request in this class is built the same way: authKey, then the JSON string through
        // addLastParameter, then build(), whose result is passed to the GSTService call.
        builder.authKey();
        builder.addLastParameter(object.toString());
        service.fetchCustomerList(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for non-2xx responses, so those replies throw
                    // here and end in the catch as a parse error rather than going through
                    // ErrorUtils.parseError.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // getInt throws if success is missing or not numeric, and the catch reports
                    // that too; any number other than 1 is treated as a server-side failure.
                    if (jsonObject.getInt("success") == 1) {
                        List<CustomerOrSupplier> customers = new ArrayList();
                        // The list sits at response.GstCustomers; an empty array yields an empty
                        // list that is still delivered as a success.
                        JSONArray customerJSONArray = jsonObject.getJSONObject("response").getJSONArray("GstCustomers");
                        for (int i = 0; i < customerJSONArray.length(); i++) {
                            // Each element is turned back into a string and mapped by Gson onto
                            // CustomerOrSupplier; an element Gson cannot map throws, which drops
                            // the whole list, so nothing partial reaches the listener.
                            String customerObj = customerJSONArray.getJSONObject(i).toString();
                            customers.add(new Gson().fromJson(customerObj, CustomerOrSupplier.class));
                        }
                        listener.customersLoadedSuccessfully(customers);
                    } else {
                        // The whole reply is handed to ErrorUtils.parseError to build the
                        // APIError.
                        listener.customerFailed(ErrorUtils.parseError(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.customerFailed(ErrorUtils.customError("Unable parse a response"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // Retrofit calls onFailure when the request could not complete, for example with
                // no connection or a timeout; all such cases become the fixed Network Error
                // message.
                listener.customerFailed(ErrorUtils.customError("Network Error"));
            }
        });
    }

    @Override
    public void getSuppliersList(final IContactResponseListener listener) {
        // Same as getCustomersList except for fetchSupplierList, the GstSuppliers key and
        // suppliersLoadedSuccessfully; its failures still go through customerFailed.
        GSTService service = new GSTService();
        JsonObject object = new JsonObject();
        object.addProperty("updated_at", 0);
        RequestBuilder builder = new RequestBuilder();
        builder.authKey();
        builder.addLastParameter(object.toString());
        service.fetchSupplierList(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        List<CustomerOrSupplier> suppliers = new ArrayList();
                        JSONArray customerJSONArray = jsonObject.getJSONObject("response").getJSONArray("GstSuppliers");
                        for (int i = 0; i < customerJSONArray.length(); i++) {
                            String customerObj = customerJSONArray.getJSONObject(i).toString();
                            suppliers.add(new Gson().fromJson(customerObj, CustomerOrSupplier.class));
                        }
                        listener.suppliersLoadedSuccessfully(suppliers);
                    } else {
                        listener.customerFailed(ErrorUtils.parseError(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.customerFailed(ErrorUtils.customError("Unable parse a response"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                listener.customerFailed(ErrorUtils.customError("Network Error"));
            }
        });
    }

    /**
     * Validates on the calling thread and starts a network request only if every check passes; a
     * failed check reports one error and sends nothing.
     */
    @Override
    public void addContact(final IContactResponseListener listener, final CustomerOrSupplier customerOrSupplier, boolean isCustomer, boolean isSupplier) {
        // Checks run in this order and stop at the first failure: role, name, GSTIN, state,
        // mobile, email; with both flags false this error wins even when every field is empty.
        if (!isCustomer && !isSupplier) {
            listener.customerFailed(ErrorUtils.customError("Please select customer or supplier"));
        } else if (customerOrSupplier.getName().isEmpty()) {
            listener.customerFailed(ErrorUtils.customError("Please enter customer/supplier name"));
        } else if (!customerOrSupplier.getProvisionalGstId().isEmpty() && !GSTUtility.isGSTINValid(customerOrSupplier.getProvisionalGstId())) {
            listener.customerFailed(ErrorUtils.customError("Please enter valid gstin"));
        } else if (customerOrSupplier.getAddressState().isEmpty()) {
            listener.customerFailed(ErrorUtils.customError("Please select state"));
        } else if (customerOrSupplier.getPrimaryMobile().length() == 0) {
            listener.customerFailed(ErrorUtils.customError("Please enter mobile number"));
        } else if (customerOrSupplier.getPrimaryMobile().length() != 10) {
            listener.customerFailed(ErrorUtils.customError("Please enter valid mobile number"));
        } else if (!customerOrSupplier.getPrimaryEmail().isEmpty() && !Utility.isValidEmail(customerOrSupplier.getPrimaryEmail())) {
            listener.customerFailed(ErrorUtils.customError("Please enter valid email address"));
        } else if ((isCustomer && isSupplier) || isCustomer) {
            // When both are selected, the customer is added first and the supplier afterwards
            callCustomerAPI(listener, customerOrSupplier, isSupplier);
        } else if (isSupplier) {
            // The branch above reduces to isCustomer, so this one is reached only when isCustomer
            // is false; because the both-false case was rejected first, isSupplier is always true
            // here.
            callSupplierAPI(listener, customerOrSupplier);
        }
    }

    /**
     * Posts the contact as a customer; isSupplier decides whether a successful reply ends the flow
     * or chains callSupplierAPI with the same contact object.
     */
    private void callCustomerAPI(final IContactResponseListener listener, final CustomerOrSupplier customerOrSupplier, final boolean isSupplier) {
        GSTService service = new GSTService();
        JsonObject object = new JsonObject();
        // Customer and supplier requests send identical payloads built from the same eight getters
        // and differ only in endpoint; primaryEmail is validated in addContact but is not part of
        // the payload.
        object.addProperty("organizationId", customerOrSupplier.getOrganizationId());
        object.addProperty("gstUsername", customerOrSupplier.getGstUsername());
        object.addProperty("gstId", customerOrSupplier.getGstId());
        object.addProperty("name", customerOrSupplier.getName());
        object.addProperty("contactName", customerOrSupplier.getContactName());
        object.addProperty("primaryMobile", customerOrSupplier.getPrimaryMobile());
        object.addProperty("addressState", customerOrSupplier.getAddressState());
        object.addProperty("gstin", customerOrSupplier.getProvisionalGstId());

        RequestBuilder builder = new RequestBuilder();
        builder.authKey();
        builder.addLastParameter(object.toString());
        // Only the request type is written to the log, not its contact details.
        Log.i("TAG : ", "request--addCustomer");
        service.addCustomer(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        // With isSupplier set, the customerId in this reply is not read, and the
                        // single contactAddedSuccessfully call comes from the supplier request; if
                        // that second request fails, customerFailed is reported even though the
                        // customer add already succeeded.
                        if (isSupplier) {
                            callSupplierAPI(listener, customerOrSupplier);
                        } else {
                            // A missing response.customerId throws and is reported as a parse
                            // error, even though the server flagged success.
                            int customerId = jsonObject.getJSONObject("response").getInt("customerId");
                            listener.contactAddedSuccessfully(customerOrSupplier, customerId);
                        }
                    } else {
                        listener.customerFailed(ErrorUtils.parseError(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.customerFailed(ErrorUtils.customError("Unable parse a response"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                listener.customerFailed(ErrorUtils.customError("Network Error"));
            }
        });
    }

    /**
     * Called either directly from addContact or as the second step after a successful customer
     * add; each run ends in exactly one listener call, a success or customerFailed.
     */
    private void callSupplierAPI(final IContactResponseListener listener, final CustomerOrSupplier customerOrSupplier) {
        GSTService service = new GSTService();
        JsonObject object = new JsonObject();
        object.addProperty("organizationId", customerOrSupplier.getOrganizationId());
        object.addProperty("gstUsername", customerOrSupplier.getGstUsername());
        object.addProperty("gstId", customerOrSupplier.getGstId());
        object.addProperty("name", customerOrSupplier.getName());
        object.addProperty("contactName", customerOrSupplier.getContactName());
        object.addProperty("primaryMobile", customerOrSupplier.getPrimaryMobile());
        object.addProperty("addressState", customerOrSupplier.getAddressState());
        object.addProperty("gstin", customerOrSupplier.getProvisionalGstId());

        RequestBuilder builder = new RequestBuilder();
        builder.authKey();
        builder.addLastParameter(object.toString());
        Log.i("TAG : ", "request--addSupplier");
        service.addSupplier(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        // supplierId becomes the contact's id for the listener, including for
                        // contacts added as both customer and supplier.
                        int supplierId = jsonObject.getJSONObject("response").getInt("supplierId");
                        listener.contactAddedSuccessfully(customerOrSupplier, supplierId);
                    } else {
                        listener.customerFailed(ErrorUtils.parseError(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.customerFailed(ErrorUtils.customError("Unable parse a response"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                listener.customerFailed(ErrorUtils.customError("Network Error"));
            }
        });
    }
}
