// Stand-in for the merchant API's user endpoints: register, login, OTPs, passwords, profile, documents, permissions, devices, notifications.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import pos.valredex.com.utility.EncryptionHelper;

import static stubs.server.MerchantServer.error;
import static stubs.server.MerchantServer.list;
import static stubs.server.MerchantServer.num;
import static stubs.server.MerchantServer.obj;
import static stubs.server.MerchantServer.ok;
import static stubs.server.MerchantServer.str;

final class Accounts {
    private final MerchantServer server;
    private final Db db;

    Accounts(MerchantServer server) {
        this.server = server;
        this.db = server.db;
    }

    void register() {
        // coldlogin (the app's key refresh) refuses empty or wrong credentials like login, and a user id that is not theirs
        server.route("POST user/login", c -> loginReply(c.json()));
        server.route("POST user/coldlogin", c -> loginReply(c.json()));
        server.route("POST user/check", c -> check(c.json(), false));
        server.route("POST user/checkqr", c -> check(c.json(), true));
        server.route("POST user/registeruser", c -> registerUser(c.json()));
        server.route("POST user/registerdriversales", this::registerDriverSales);
        server.route("GET user/merchantlist", c -> ok(obj("Merchants", onboarded(c.auth(), str(c.json(), "keyword", "")))));
        server.route("POST user/verify", c -> {
            JsonObject user = c.auth().user;
            db.issueOtp(num(c.json(), "type", 2) == 1 ? str(user, "username") : str(user, "userMobileNumber"));
            return ok();
        });
        server.route("PUT user/verify", c -> {
            JsonObject j = c.json();
            Db.Account a = j.has("userId") ? db.accountByUserId(num(j, "userId", 0)) : c.auth();
            if (a == null) throw error("No such user.", MerchantServer.UNKNOWN_ID);
            c.auth();
            boolean email = num(j, "type", 2) == 1;
            String target = email ? str(a.user, "username") : str(a.user, "userMobileNumber");
            db.checkOtp(target, str(j, "otpValue"), true);
            a.user.addProperty(email ? "unVerifiedUsername" : "unVerifiedUserMobileNumber", 0);
            return ok();
        });
        server.route("PUT user/validateotp", c -> {
            JsonObject j = c.json();
            String target = j.has("email") ? str(j, "email") : str(j, "0");
            Db.Account a = j.has("email") ? db.accountByUsername(target) : db.accountByMobile(target);
            if (a == null) throw error("No account is registered with " + target + ".", MerchantServer.UNKNOWN_ID);
            db.checkOtp(target, j.has("email") ? str(j, "otp") : str(j, "1"), false);
            String key = MerchantServer.newToken();
            db.sessions.put(key, a);
            return ok(obj("auth_key", key));
        });
        server.route("POST user/forgotpassword", c -> {
            JsonObject j = c.json();
            String target = j.has("email") ? str(j, "email") : str(j, "mobile");
            Db.Account a = j.has("email") ? db.accountByUsername(target) : db.accountByMobile(target);
            if (a == null) throw error("No account is registered with " + target + ".", MerchantServer.UNKNOWN_ID);
            if (!j.has("newpassword")) {
                db.issueOtp(target);
                return obj("success", 1, "message", "An OTP has been sent to " + target + ".");
            }
            if (!(j.has("token") && db.sessions.get(str(j, "token")) == a)) db.checkOtp(target, str(j, "otp"), true);
            a.password = str(j, "newpassword");
            return obj("success", 1, "message", "Your password has been changed.");
        });
        server.route("PUT user/changepassword", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            if (a.password == null || !a.password.equals(str(j, "currentPassword"))) {
                throw error("The current password is wrong.", MerchantServer.WRONG_CREDENTIALS);
            }
            a.password = str(j, "newPassword");
            return ok();
        });
        server.route("PUT user/profile", c -> {
            updateProfile(c.auth(), c.json());
            return ok();
        });
        server.route("POST user/doc", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            int merchantId = num(j, "merchantId", a.merchantId());
            JsonObject doc = db.documents.insert(obj("merchantId", merchantId, "documentMainType", str(j, "documentMainType"),
                    "documentSubType", str(j, "documentSubType"), "documentFileType", "jpg", "status", 1, "verificationStatus", 0));
            String name = "media/doc" + doc.get("documentId").getAsInt() + ".jpg";
            server.catalogue.media.put(name, decodeFile(str(j, "files")));
            doc.addProperty("documentPath", name);
            doc.addProperty("documentName", str(j, "documentSubType") + ".jpg");
            doc.addProperty("documentLink", server.url() + name);
            return ok(doc);
        });
        server.route("GET user/doc", c -> {
            Db.Account a = c.auth();
            int merchantId = num(c.json(), "merchantId", a.merchantId());
            return ok(obj("MerchantDocuments", list(db.documents.of(merchantId))));
        });
        server.route("GET user/permission", c -> {
            c.auth();
            return ok(obj("RoleDetails", list(Arrays.asList(
                    obj("name", "merchant_panel", "subTypes", list(Arrays.asList(obj("name", "tax", "value", "3")))),
                    obj("name", "products", "subTypes", list(Arrays.asList(obj("name", "merchants_products", "value", "3"),
                            obj("name", "product_limit_15", "value", ""))))))));
        });
        server.route("GET user/devices", c -> {
            Db.Account a = c.auth();
            JsonArray readers = new JsonArray();
            for (JsonObject reader : db.devices.of(num(c.json(), "merchantId", a.merchantId()))) {
                JsonObject copy = reader.deepCopy();
                for (String secret : new String[]{"username", "password", "saltKey", "appKey", "rennetixMerchantId"}) {
                    if (str(copy, secret) != null) copy.addProperty(secret, EncryptionHelper.encryptText(str(copy, secret)));
                }
                readers.add(copy);
            }
            return ok(obj("cardReaders", readers));
        });
        server.route("GET notifications/list", c -> {
            Db.Account a = c.auth();
            JsonArray list = new JsonArray();
            for (JsonObject n : db.notifications.of(a.merchantId())) {
                JsonObject copy = new JsonObject();
                for (String key : n.keySet()) copy.addProperty(key, str(n, key));
                list.add(copy);
            }
            return ok(obj("Notifications", list, "total", list.size()));
        });
    }

    static byte[] decodeFile(String files) {
        if (files == null) return new byte[0];
        try {
            return Base64.getMimeDecoder().decode(files.replaceAll("[\\[\\]\"]", ""));
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private JsonObject loginReply(JsonObject j) {
        Db.Account a = db.accountByUsername(str(j, "username"));
        if (a == null || a.password == null || !a.password.equals(str(j, "password")) || (num(j, "userId", 0) != 0 && num(j, "userId", 0) != a.userId())) {
            throw error("Invalid username or password.", MerchantServer.WRONG_CREDENTIALS);
        }
        return loginReply(a);
    }

    /** The LoginResponse of an account, with a new auth key; earlier keys stay valid. */
    JsonObject loginReply(Db.Account a) {
        String key = MerchantServer.newToken();
        db.sessions.put(key, a);
        a.user.addProperty("auth_key", key);
        boolean unverified = num(a.user, "unVerifiedUsername", 0) == 1 && num(a.user, "unVerifiedUserMobileNumber", 0) == 1;
        JsonObject reply = obj("success", 1, "message", "", "errorCode", "", "showAlertPopup", 0, "verifyAlert", unverified ? 1 : 0);
        reply.add("response", a.user.deepCopy());
        reply.add("merchant", a.merchant.deepCopy());
        reply.add("store", a.store.deepCopy());
        return reply;
    }

    private JsonObject check(JsonObject j, boolean withVerified) {
        Db.Account byMobile = db.accountByMobile(str(j, "mobile"));
        Db.Account byName = db.accountByUsername(str(j, "username"));
        JsonObject mobile = obj("exists", byMobile != null), username = obj("exists", byName != null);
        if (withVerified) {
            mobile.addProperty("verified", byMobile != null && num(byMobile.user, "unVerifiedUserMobileNumber", 1) == 0);
            username.addProperty("verified", byName != null && num(byName.user, "unVerifiedUsername", 1) == 0);
        }
        return ok(obj("mobile", mobile, "username", username));
    }

    private JsonObject registerUser(JsonObject j) {
        String username = str(j, "Username"), mobile = str(j, "UserMobileNumber");
        if (username == null || username.trim().isEmpty()) throw error("Please enter your e-mail address.", MerchantServer.BAD_REQUEST);
        if (db.accountByUsername(username) != null) throw error("This e-mail address is already registered.", MerchantServer.TAKEN);
        if (db.accountByMobile(mobile) != null) throw error("This mobile number is already registered.", MerchantServer.TAKEN);
        JsonObject user = create(username, str(j, "Password"), mobile, str(j, "CountryCode", "IN"), str(j, "UserFirstName", ""),
                str(j, "UserLastName", ""), num(j, "BusinessTypeId", 0), num(j, "IndustryId", 0));
        return loginReply(db.accountByUserId(user.get("id").getAsInt()));
    }

    /** A new merchant with its store and owner, and the merchant's default settings and classifications. */
    JsonObject create(String username, String password, String mobile, String countryCode, String firstName, String lastName,
                      int businessTypeId, int industryId) {
        int merchantId = db.nextMerchantId++, storeId = db.nextStoreId++, userId = db.nextUserId++;
        JsonObject merchant = obj("merchantId", merchantId, "planId", 1, "businessTypeId", businessTypeId, "countryCode", countryCode,
                "stateId", 0, "cityId", 0, "areaId", 0, "merchantCompanyName", "", "merchantPANCode", "", "merchantYearlyRevenue", 0,
                "subcategoryId", 0, "SubcategoryNames", new JsonArray(), "Subcategory", new JsonArray());
        setIndustry(merchant, String.valueOf(industryId));
        JsonObject store = obj("storeLocationId", storeId, "inventoryTracking", 1, "negativeInventory", 1,
                "is_InvoiceSettingEnabled", "0", "details", new JsonArray());
        JsonObject user = obj("id", userId, "username", username, "merchantId", merchantId, "storeLocationId", storeId,
                "userMobileNumber", mobile, "userFirstName", firstName, "userMiddleName", "", "userLastName", lastName, "roleId", 1,
                "userRole", "Owner", "storeCaption", "Main Store", "storeAddress", "", "storeAddress2", "", "storeCityName", "",
                "storeStateName", "", "storePincode", "", "cityId", 0, "stateId", 0, "pincode", "", "countryCode", countryCode,
                "pubsubToken", MerchantServer.newToken(), "userImage", "", "userAddress1", "", "userAddress2", "", "userPANNumber", "",
                "dateOfBirth", "", "unVerifiedUsername", 1, "unVerifiedUserMobileNumber", 1);
        db.accounts.add(new Db.Account(user, merchant, store, password));
        for (String[] setting : MasterData.SETTINGS) {
            db.settings.insert(obj("merchantId", merchantId, "settingParamId", Integer.parseInt(setting[0]), "settingParamName", setting[1],
                    "settingDefaultValue", setting[2], "value", "", "edit", true));
        }
        for (String[] label : MasterData.CLASSIFICATIONS) {
            db.classifications.insert(obj("merchantId", merchantId, "classificationLabel", label[0], "isRequired", Integer.parseInt(label[1]),
                    "status", 1, "isCustom", 0, "isUpdated", 0));
        }
        return user;
    }

    private static void setIndustry(JsonObject merchant, String industryId) {
        JsonObject found = MasterData.findIndustry(industryId);
        if (found == null) {
            merchant.addProperty("industryId", industryId);
            return;
        }
        boolean category = found.has("parentId");
        merchant.addProperty("industryId", category ? found.get("parentId").getAsString() : industryId);
        merchant.addProperty("Industry", category ? str(found, "parentName") : str(found, "industryName"));
        if (category) {
            merchant.addProperty("categoryId", industryId);
            merchant.addProperty("Category", str(found, "industryName"));
        }
    }

    /** Agent onboarding: the first call (personal details) makes the merchant, later calls add business, bank and UPI details. */
    private JsonObject registerDriverSales(MerchantServer.Call c) {
        c.auth();
        JsonObject j = c.json(), p = j.has("params") ? j.getAsJsonObject("params") : new JsonObject();
        Db.Account a;
        if (!j.has("userId")) {
            if (db.accountByUsername(str(p, "username")) != null) throw error("This e-mail address is already registered.", MerchantServer.TAKEN);
            if (db.accountByMobile(str(p, "userMobileNumber")) != null) throw error("This mobile number is already registered.", MerchantServer.TAKEN);
            JsonObject user = create(str(p, "username"), null, str(p, "userMobileNumber"), "IN", str(p, "userFirstName", ""),
                    str(p, "userLastName", ""), num(p, "businessTypeId", 0), num(p, "industryId", 0));
            a = db.accountByUserId(user.get("id").getAsInt());
            a.agentId = c.auth().userId();
            db.issueOtp(str(p, "userMobileNumber"));
        } else {
            a = db.accountByUserId(num(j, "userId", 0));
            if (a == null) throw error("No such user.", MerchantServer.UNKNOWN_ID);
        }
        merge(a.user, p, "userAddress1", "userAddress2", "dateOfBirth", "pincode", "stateName", "cityName");
        if (p.has("userPanNumber")) a.user.addProperty("userPANNumber", str(p, "userPanNumber"));
        if (p.has("stateName") || p.has("pincode")) {
            JsonObject area = MasterData.area(str(p, "pincode"));
            if (area != null) {
                a.user.add("stateId", area.get("stateId"));
                a.user.add("cityId", area.get("cityId"));
                a.merchant.add("stateId", area.get("stateId"));
                a.merchant.add("cityId", area.get("cityId"));
            }
        }
        if (p.has("companyName")) a.merchant.addProperty("merchantCompanyName", str(p, "companyName"));
        if (p.has("userPanNumber")) a.merchant.addProperty("merchantPANCode", str(p, "userPanNumber"));
        merge(a.merchant, p, "merchantType", "merchantLegalName", "userBankName", "userAccountNumber", "userAccountName",
                "userBranchAddress", "userIFSCCode", "virtualAddress");
        if (str(p, "gstNumber") != null) a.store.getAsJsonArray("details").add(obj("paramName", "gstin", "paramValue", str(p, "gstNumber")));
        int verify = num(a.user, "unVerifiedUserMobileNumber", 1) == 0 ? 1 : 0;
        return ok(obj("merchantId", a.merchantId(), "userId", a.userId(), "storeLocationId", a.storeId(), "verify", verify,
                "roleId", String.valueOf(num(a.user, "roleId", 1))));
    }

    /** The merchants this agent onboarded whose name, e-mail, mobile number or company contains the keyword, as the onboarding screen reads them. */
    private JsonArray onboarded(Db.Account agent, String keyword) {
        JsonArray list = new JsonArray();
        String key = keyword.trim().toLowerCase(Locale.ENGLISH);
        for (Db.Account a : db.accounts) {
            if (a.agentId != agent.userId()) continue;
            JsonObject m = obj("merchantId", String.valueOf(a.merchantId()), "userId", String.valueOf(a.userId()),
                    "roleId", String.valueOf(num(a.user, "roleId", 1)), "storeLocationId", a.storeId(),
                    "verify", num(a.user, "unVerifiedUserMobileNumber", 1) == 0 ? 1 : 0, "isUber", 0,
                    "companyName", str(a.merchant, "merchantCompanyName"), "userPanNumber", str(a.user, "userPANNumber"),
                    "documents", list(db.documents.of(a.merchantId())));
            merge(m, a.user, "username", "userFirstName", "userLastName", "userMobileNumber", "countryCode", "pincode",
                    "stateName", "cityName", "userAddress1", "userAddress2", "dateOfBirth");
            merge(m, a.merchant, "merchantType", "merchantLegalName", "userBankName", "userAccountNumber", "userAccountName",
                    "userBranchAddress", "userIFSCCode", "virtualAddress");
            for (JsonElement d : a.store.getAsJsonArray("details")) {
                if ("gstin".equals(str(d.getAsJsonObject(), "paramName"))) m.addProperty("gstNumber", str(d.getAsJsonObject(), "paramValue"));
            }
            String text = (str(m, "userFirstName", "") + " " + str(m, "userLastName", "") + " " + str(m, "username", "") + " "
                    + str(m, "userMobileNumber", "") + " " + str(m, "companyName", "")).toLowerCase(Locale.ENGLISH);
            if (text.contains(key)) list.add(m);
        }
        return list;
    }

    private static void merge(JsonObject to, JsonObject from, String... keys) {
        for (String key : keys) if (from.has(key)) to.add(key, from.get(key));
    }

    /** user/profile carries either the user's details (or just the mobile number) or the merchant's. */
    private void updateProfile(Db.Account a, JsonObject j) {
        if (j.has("merchantCompanyName") || j.has("merchantPANCode") || j.has("industryId")) {
            merge(a.merchant, j, "merchantCompanyName", "businessTypeId", "merchantPANCode", "merchantYearlyRevenue", "Category");
            if (j.has("industryId")) a.merchant.addProperty("industryId", str(j, "industryId"));
            if (j.has("Industry")) a.merchant.addProperty("Industry", str(j, "Industry"));
            return;
        }
        String oldMobile = str(a.user, "userMobileNumber");
        merge(a.user, j, "userMobileNumber", "userFirstName", "userMiddleName", "userLastName", "dateOfBirth", "pincode",
                "userAddress1", "userAddress2");
        if (j.has("userCountryCode")) a.user.add("countryCode", j.get("userCountryCode"));
        if (j.has("userCityId")) a.user.addProperty("cityId", num(j, "userCityId", 0));
        if (j.has("userStateId")) a.user.addProperty("stateId", num(j, "userStateId", 0));
        if (j.has("userMobileNumber") && !Db.otpKey(str(j, "userMobileNumber")).equals(Db.otpKey(oldMobile))) {
            a.user.addProperty("unVerifiedUserMobileNumber", 1);
        }
    }

    void notify(int merchantId, String title, String body) {
        Date now = new Date();
        JsonObject n = db.notifications.insert(obj("merchantId", merchantId, "title", title, "body", body, "type", "general",
                "receivers", "merchant", "date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now),
                "time", new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(now), "isScheduled", "0", "status", "1",
                "createdUserId", "0", "updatedUserId", "0"));
        server.push.notification(merchantId, title, body, obj("notificationId", n.get("notificationId")));
    }
}
