/*
 * Acts as the view model behind the sales-person settings screens. It exposes LiveData channels
 * for the loader, errors, the enable-sales-person pop-up, closing the detail page and the
 * sales-person list, and sends fetch, add, update and delete requests through UserService. Each
 * server method shows the loader, builds a JSON body with the signed-in user's merchant, user and
 * store-location ids, and wraps it with RequestBuilder. Its callback hides the loader, checks the
 * "success" flag and then posts a list, a close signal or an error. Add, update and delete edit
 * the salesPeople field in place and repost it, but the fetch posts its parsed list without
 * storing it, so salesPeople only matches server data once setSalesPeople has been called with
 * that list.
 */
package com.valredex.payments.setting.view_model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.setting.model.salesperson.SalesPerson;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivitySharedViewModel extends AndroidViewModel {

    /**
     * Relays a person handed to saveSalesPerson to observers of onNewSalesPersonAdded; nothing in
     * this class sends that person to the server.
     */
    MutableLiveData<SalesPerson>newSalesPersonMutableLiveData = new MutableLiveData<>();
    /**
     * Holds the last list posted by a fetch, add, update or delete; after local edits it is the
     * same ArrayList instance as salesPeople, not a copy.
     */
    MutableLiveData<ArrayList<SalesPerson>>salesPeopleMutableLiveData = new MutableLiveData<>();
    /**
     * Error text from failed responses; after a failed update or delete with neither "message" nor
     * "messageDetails" it receives an empty string.
     */
    public MutableLiveData<String> errorMessageMutableLiveData = new MutableLiveData<>();
    /**
     * Set true at the start of each server call and false as the first step of both onResponse and
     * onFailure, before any parsing, so the loader hides even when parsing throws.
     */
    MutableLiveData<Boolean>showLoaderMutableLiveData = new MutableLiveData<Boolean>();
    /**
     * Posted true only when a successful fetch has a "list" key but salesPersonEnabled is not 1.
     */
    public MutableLiveData<Boolean>showEnbleSalesPersonPopUpMutableLiveData = new MutableLiveData<>();
    /**
     * Posted true after a successful add or update so the detail page can close;
     * setIsCloseDetailPage posts to it as well.
     */
    public MutableLiveData<Boolean>closeDetailPageMutableLiveData = new MutableLiveData<>();
    /**
     * Public and returned by observereloadSalesPage, so views can observe it or post to it
     * directly.
     */
    public MutableLiveData<Boolean>reloadSalesPageMutableLiveData = new MutableLiveData<>();

    /**
     * Working list that add, update and delete change in place and then repost;
     * getSalesPeopleFromServer never assigns it, so it changes only through setSalesPeople or
     * those three calls.
     */
    public ArrayList<SalesPerson>salesPeople = new ArrayList<>();
    /**
     * Filled only through setSalesPeopleSerachResult; no method here filters salesPeople into it.
     */
    public ArrayList<SalesPerson>salesPeopleSerachResult = new ArrayList<>();

    /**
     * A single UserService instance, reused for every request this view model makes.
     */
    UserService userService  = new UserService();



    public SettingActivitySharedViewModel(Application application) {
        super(application);
    }

    /**
     * postValue can be called from any thread; if two values are posted before the main thread
     * runs, observers see only the second.
     */
    public void setErrormessage(String errorMessage){
        errorMessageMutableLiveData.postValue(errorMessage);
    }
    public MutableLiveData<Boolean> observereloadSalesPage() {
        return reloadSalesPageMutableLiveData;
    }

    public MutableLiveData<String> observeErrorMessage() {
        return errorMessageMutableLiveData;
    }

    public MutableLiveData<Boolean> observeShowEnbleSalesPersonPopUp() {
        return showEnbleSalesPersonPopUpMutableLiveData;
    }

    public void setIsCloseDetailPage(boolean isDismiss){
        closeDetailPageMutableLiveData.postValue(isDismiss);
    }

    public MutableLiveData<Boolean> observeCloseDetailPage() {
        return closeDetailPageMutableLiveData;
    }

    public void setDisplayLoading(boolean isShow){
        showLoaderMutableLiveData.postValue(isShow);
    }

    public MutableLiveData<Boolean> observeDisplayLoading(){
        return showLoaderMutableLiveData;
    }

    public ArrayList<SalesPerson> getSalesPeopleSerachResult() {
        return salesPeopleSerachResult;
    }

    public void setSalesPeopleSerachResult(ArrayList<SalesPerson> salesPeopleSerachResult) {
        this.salesPeopleSerachResult = salesPeopleSerachResult;
    }

    public ArrayList<SalesPerson> getSalesPeople() {
        return salesPeople;
    }

    /**
     * Keeps the caller's reference, so later add, update and delete calls also change the caller's
     * list.
     */
    public void setSalesPeople(ArrayList<SalesPerson> salesPeople) {
        this.salesPeople = salesPeople;
    }
    /**
     * Posts the reference it is given; when that is salesPeople, observers hold the live list that
     * later calls keep mutating.
     */
    public void updateSalesPeaople(ArrayList<SalesPerson>salesPeople){
        salesPeopleMutableLiveData.postValue(salesPeople);
    }
    public MutableLiveData<ArrayList<SalesPerson>>observeSalePeople(){
        return salesPeopleMutableLiveData;
    }
    /**
     * Only notifies observers; it makes no server call.
     */
    public void saveSalesPerson(SalesPerson salesPerson){
        newSalesPersonMutableLiveData.postValue(salesPerson);
    }
    public MutableLiveData<SalesPerson> onNewSalesPersonAdded() {
        return newSalesPersonMutableLiveData;
    }

    /**
     * Requests the first page only (limit 10, offset 0); no later pages are fetched here.
     */
    public  void getSalesPeopleFromServer(){
        setDisplayLoading(true);
        JsonObject inputJson = new JsonObject();
        inputJson.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        inputJson.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        inputJson.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
        inputJson.addProperty("limit", 10);
        inputJson.addProperty("offset",0);
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        // The JSON body is added as the last parameter after the auth key, and build() produces
        // the request passed to the service.
        requestBuilder.addLastParameter(inputJson.toString());
        userService.getSalesPeaople(requestBuilder.build(),new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hiding the loader before parsing means it is cleared even when the body is
                // malformed.
                setDisplayLoading(false);
                try {
                    // There is no null check on the body here; a null body throws a
                    // NullPointerException, which the final catch (Exception) absorbs without
                    // posting anything.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if(jsonObject.getInt("success")==1){
                        JSONObject responseObject =  jsonObject.getJSONObject("response");
                        // Defaults to 0, so a response without salesPersonEnabled is treated as
                        // disabled: {"list":[…]} alone shows the pop-up rather than the list.
                        int isSalePersonEnable = 0;
                        if(responseObject.has("salesPersonEnabled")){
                            isSalePersonEnable = responseObject.getInt("salesPersonEnabled");

                        }
                        // If "list" is absent, neither a list nor the pop-up is posted, whatever
                        // salesPersonEnabled says.
                        if(responseObject.has("list")){
                            if(isSalePersonEnable == 1){
                                try{
                                    JSONArray salesPersonArray = responseObject.getJSONArray("list");
                                    Gson gson = new Gson();
                                    // The anonymous TypeToken subclass keeps the generic argument,
                                    // so Gson builds an ArrayList of SalesPerson instead of a list
                                    // of generic maps.
                                    Type type = new TypeToken<ArrayList<SalesPerson>>() {}.getType();
                                    ArrayList<SalesPerson>salesPersonArrayList = gson.fromJson(salesPersonArray.toString(),type);
                                    updateSalesPeaople(salesPersonArrayList);

                                }catch (JSONException e){
                                    // If "list" is not a JSON array, an empty list is posted so
                                    // observers show no entries rather than keep stale ones.
                                    updateSalesPeaople(new ArrayList<SalesPerson>());
                                }
                            }else{
                                showEnbleSalesPersonPopUpMutableLiveData.postValue(true);
                            }
                        }
                    }else{
                        // Fetch errors are read from the singular string "messageDetail"; if that
                        // key is missing, no error is posted.
                        if(jsonObject.has("messageDetail")){
                            String messageDetail = jsonObject.getString("messageDetail");
                            setErrormessage(messageDetail);
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only hides the loader; no error message reaches the view.
                setDisplayLoading(false);
            }
        });

    }

    /**
     * Sends the person's contact and address fields; on success it stores the server-assigned id
     * on the same object and appends it to salesPeople.
     */
    public void addSalePersonToServer(SalesPerson salesPerson){
        setDisplayLoading(true);
        JsonObject inputJson = new JsonObject();
        inputJson.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        inputJson.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        inputJson.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
        inputJson.addProperty("firstName", salesPerson.getFirstName());
        inputJson.addProperty("lastName", salesPerson.getLastName());
        inputJson.addProperty("email", salesPerson.getEmail());
        inputJson.addProperty("userAddress1", salesPerson.getUserAddress1());
        inputJson.addProperty("userAddress2", salesPerson.getUserAddress2());
        inputJson.addProperty("mobileNumber", salesPerson.getMobileNumber());
        inputJson.addProperty("countryCode", salesPerson.getCountryCode());
        inputJson.addProperty("pincode", salesPerson.getPincode());
        inputJson.addProperty("cityName", salesPerson.getCityName());
        inputJson.addProperty("stateName", salesPerson.getStateName());
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(inputJson.toString());
        userService.addSalePerson(requestBuilder.build(),new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                setDisplayLoading(false);
                try {
                    // Retrofit's body() is null for non-2xx status codes, so those responses
                    // return with the loader hidden and no error posted.
                    if(response.body()==null){
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if(jsonObject.getInt("success")==1){
                        // If "response" is missing or parses to null, the person is still added
                        // locally but keeps whatever salespersonId it already had.
                        if(jsonObject.has("response")){
                            JSONObject salesPersonObject = jsonObject.getJSONObject("response");
                            Gson gson = new Gson();
                            SalesPerson respondedSalesperson = gson.fromJson(salesPersonObject.toString(),SalesPerson.class);
                            if(respondedSalesperson!=null){
                                salesPerson.setSalespersonId(respondedSalesperson.getSalespersonId());
                            }
                        }
                       // Order matters: the list is updated and reposted before the close signal,
                       // so the list screen has the new entry when the detail page closes.
                       salesPeople.add(salesPerson);
                       updateSalesPeaople(salesPeople);
                       closeDetailPageMutableLiveData.postValue(true);
                    }else{
                        // Add failures read only the first element of the "messageDetails" array;
                        // an empty or missing array posts no error, and "message" is not
                        // consulted.
                        if(jsonObject.has("messageDetails")){
                            JSONArray messageDetailsArray = jsonObject.getJSONArray("messageDetails");
                            if(messageDetailsArray.length()>0){
                                String messageDetail = messageDetailsArray.getString(0);
                                setErrormessage(messageDetail);
                            }

                        }



                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                setDisplayLoading(false);
            }
        });

    }

    /**
     * salesPersonOld must be the instance currently held in salesPeople; salesPerson carries the
     * edited values and the id that identifies the record on the server.
     */
    public  void updateSalePersonToServer(SalesPerson salesPerson,SalesPerson salesPersonOld){
        setDisplayLoading(true);
        JsonObject inputJson = new JsonObject();
        inputJson.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        inputJson.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        inputJson.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
        inputJson.addProperty("salespersonId",salesPerson.getSalespersonId());
        inputJson.addProperty("firstName", salesPerson.getFirstName());
        inputJson.addProperty("lastName", salesPerson.getLastName());
        inputJson.addProperty("email", salesPerson.getEmail());
        inputJson.addProperty("userAddress1", salesPerson.getUserAddress1());
        inputJson.addProperty("userAddress2", salesPerson.getUserAddress2());
        inputJson.addProperty("mobileNumber", salesPerson.getMobileNumber());
        inputJson.addProperty("countryCode", salesPerson.getCountryCode());
        inputJson.addProperty("pincode", salesPerson.getPincode());
        inputJson.addProperty("cityName", salesPerson.getCityName());
        inputJson.addProperty("stateName", salesPerson.getStateName());
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(inputJson.toString());
        userService.updateSaleperson(requestBuilder.build(),new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // As in the other callbacks, the loader is hidden before the null-body return and
                // before parsing.
                setDisplayLoading(false);
                try{
                    if(response.body()==null){
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if(jsonObject.getInt("success")==1){
                        // remove(Object) matches by SalesPerson.equals; if nothing matches, no
                        // element is removed and the edited person is still appended. Either way
                        // the edited entry moves to the end of the list.
                        salesPeople.remove(salesPersonOld);
                        salesPeople.add(salesPerson);
                        updateSalesPeaople(salesPeople);
                        closeDetailPageMutableLiveData.postValue(true);
                    }else{
                        // Precedence: {"message":"A","messageDetails":["B"]} yields "B",
                        // {"message":"A"} yields "A", and neither key yields "" posted as the
                        // error.
                        String message = "";
                        if(jsonObject.has("message")){
                            message = jsonObject.getString("message");
                        }
                        if(jsonObject.has("messageDetails")){
                            JSONArray messageDetailsArray = jsonObject.getJSONArray("messageDetails");
                            if(messageDetailsArray.length()>0){
                                message = messageDetailsArray.getString(0);
                            }
                        }
                        setErrormessage(message);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                setDisplayLoading(false);
            }
        });
    }

    /**
     * Only the salespersonId and the user's scope ids are sent; the local list is changed only
     * after the server reports success.
     */
    public void deleteSalePersonFromServer(SalesPerson salesPerson){
        setDisplayLoading(true);
        JsonObject inputJson = new JsonObject();
        inputJson.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        inputJson.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        inputJson.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
        inputJson.addProperty("salespersonId",salesPerson.getSalespersonId());
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(inputJson.toString());
        userService.deleteSaleperson(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loader is cleared first so every exit path below leaves it hidden.
                setDisplayLoading(false);
                try{
                    if(response.body()==null){
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if(jsonObject.getInt("success")==1){
                        // locate the deleted sales person by id in the local list
                        int index = 0;
                        // Linear search by id: for a list with ids 5, 9 and 12, deleting id 9
                        // breaks with index 1, so remove(1) drops that entry.
                        for (SalesPerson salesPersonValue :salesPeople){
                            if(salesPersonValue.getSalespersonId() == salesPerson.getSalespersonId()){
                                break;
                            }
                            index++;
                        }
                        // remove(int) removes by position, using the index found by the search
                        // above.
                        salesPeople.remove(index);
                        // Unlike add and update, a successful delete reposts the list but does not
                        // post the close-detail signal.
                        updateSalesPeaople(salesPeople);
                    }else{
                        // Error text follows the same precedence as in update: the first
                        // "messageDetails" entry wins over "message", and an empty string is
                        // posted when neither is present.
                        String message = "";
                        if(jsonObject.has("message")){
                            message = jsonObject.getString("message");
                        }
                        if(jsonObject.has("messageDetails")){
                            JSONArray messageDetailsArray = jsonObject.getJSONArray("messageDetails");
                            if(messageDetailsArray.length()>0){
                                message = messageDetailsArray.getString(0);
                            }
                        }
                        setErrormessage(message);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure on delete only hides the loader; salesPeople is left unchanged.
                setDisplayLoading(false);
            }
        });
    }

}
