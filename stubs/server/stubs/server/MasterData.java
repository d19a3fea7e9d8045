// Stand-in for the merchant API's master data: the reference lists a fresh server needs (industries, business types, India's states, cities and PIN areas, units, options, banks, settings).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubs.server.MerchantServer.obj;
import static stubs.server.MerchantServer.ok;

/** Read-only reference data and the endpoints that serve it. */
final class MasterData {

    /** Industry, then its categories, each with its sub-categories after a colon. */
    private static final String[] INDUSTRIES = {
            "Retail|Grocery:Supermarket,Kirana Store|Apparel:Men,Women,Kids|Electronics:Mobiles,Appliances|Pharmacy:Medicines,Wellness",
            "Food & Beverage|Restaurant:Dine-in,Takeaway|Cafe:Coffee Shop,Bakery|Sweets:Sweet Shop",
            "Services|Salon & Spa:Salon,Spa|Repair:Mobile Repair,Electronics Repair|Laundry:Dry Cleaning",
            "Health|Clinic:General,Dental|Fitness:Gym,Yoga Studio",
    };

    static final String[] BUSINESS_TYPES = {"Proprietorship", "Partnership", "Private Limited Company",
            "Public Limited Company", "Limited Liability Partnership", "Trust / Society"};

    /** State, then its cities, each with the PIN code prefix of its area. */
    private static final String[] STATES = {
            "Andhra Pradesh|Amaravati:522,Visakhapatnam:530", "Arunachal Pradesh|Itanagar:791", "Assam|Guwahati:781",
            "Bihar|Patna:800", "Chhattisgarh|Raipur:492", "Goa|Panaji:403", "Gujarat|Ahmedabad:380,Gandhinagar:382,Surat:395",
            "Haryana|Gurugram:122,Faridabad:121", "Himachal Pradesh|Shimla:171", "Jharkhand|Ranchi:834",
            "Karnataka|Bengaluru:560,Mysuru:570", "Kerala|Thiruvananthapuram:695,Kochi:682", "Madhya Pradesh|Bhopal:462,Indore:452",
            "Maharashtra|Mumbai:400,Pune:411,Nagpur:440", "Manipur|Imphal:795", "Meghalaya|Shillong:793", "Mizoram|Aizawl:796",
            "Nagaland|Kohima:797", "Odisha|Bhubaneswar:751", "Punjab|Ludhiana:141,Amritsar:143", "Rajasthan|Jaipur:302,Jodhpur:342",
            "Sikkim|Gangtok:737", "Tamil Nadu|Chennai:600,Coimbatore:641", "Telangana|Hyderabad:500", "Tripura|Agartala:799",
            "Uttar Pradesh|Lucknow:226,Noida:201,Kanpur:208", "Uttarakhand|Dehradun:248", "West Bengal|Kolkata:700",
            "Andaman and Nicobar Islands|Port Blair:744", "Chandigarh|Chandigarh:160",
            "Dadra and Nagar Haveli and Daman and Diu|Daman:3962", "Delhi|New Delhi:110", "Jammu and Kashmir|Srinagar:190,Jammu:180",
            "Ladakh|Leh:194", "Lakshadweep|Kavaratti:682555", "Puducherry|Puducherry:605",
    };

    /** Unit type, then its units as name:abbreviation:precision. */
    private static final String[] UNITS = {
            "Quantity|Piece:pcs:0,Dozen:dz:0,Box:box:0", "Weight|Kilogram:kg:3,Gram:g:0", "Volume|Litre:l:3,Millilitre:ml:0",
            "Length|Metre:m:2,Centimetre:cm:0",
    };

    private static final String[] DOCUMENTS = {
            "IDPROOF|PAN Card,Aadhaar Card,Passport,Voter ID,Driving Licence", "BANKPROOF|Cancelled Cheque,Bank Statement,Passbook",
            "COMPANYPROOF|GST Certificate,Shop and Establishment Certificate,Certificate of Incorporation,Partnership Deed",
            "ADDRESSPROOF|Aadhaar Card,Passport,Electricity Bill,Rent Agreement",
    };

    private static final String[] YEARLY_REVENUE = {"Below 10 Lakh", "10 Lakh - 50 Lakh", "50 Lakh - 1 Crore", "Above 1 Crore"};

    /** IFSC bank code, bank name. */
    static final String[] BANKS = {"SBIN|State Bank of India", "HDFC|HDFC Bank", "ICIC|ICICI Bank", "UTIB|Axis Bank",
            "PUNB|Punjab National Bank", "BARB|Bank of Baroda", "KKBK|Kotak Mahindra Bank", "CNRB|Canara Bank",
            "UBIN|Union Bank of India", "IDIB|Indian Bank", "YESB|Yes Bank", "IDFB|IDFC FIRST Bank"};

    /** EMI gateway name, yearly interest in percent, processing fee in percent; tenures of 3, 6, 9 and 12 months. */
    static final String[] EMI_BANKS = {"HDFC|13|1", "ICICI|14|1", "AXIS|14|1.5", "KOTAK|15|1", "SBI|14|1"};

    /**
     * Setting id, name, default value: the merchant settings every new merchant starts with (PaymentCategoriesEnabled holds
     * PaymentOption ids). A setting's id is the same for every merchant; the transaction and loyalty screens address
     * theirs by id (29-31, 154, 160-180).
     */
    static final String[][] SETTINGS = {
            {"1", "TransactionTypeEnabled", "[2,10,20,21,22,27,34,35,57]"}, {"2", "PaymentCategoriesEnabled", "[1,2,3,4,5,6,7,8,9,10]"},
            {"3", "OneClickCashPayment", "0"}, {"4", "emiPaymentOptionEnabled", "1"}, {"5", "cashatposOptionEnabled", "0"},
            {"6", "isSecurityQuestionRequired", "1"}, {"7", "bharatQrPaymentStatus", ""}, {"8", "business_logo", ""}, {"9", "business_name", ""},
            {"10", "show_logo", "True"}, {"11", "show_location", "True"}, {"12", "serviceCharges", "0"}, {"13", "deliveryCharges", "0"},
            {"29", "OfflineTransactions", "True"}, {"30", "RoundOff", "1"}, {"31", "TaxSelection", "Manual"}, {"17", "customField", "0"},
            {"18", "customField1", ""}, {"19", "customField2", ""}, {"20", "customField3", ""}, {"21", "customField4", ""}, {"22", "customField5", ""},
            {"23", "customField6", ""}, {"24", "customField7", ""}, {"25", "EnableSound", "1"}, {"26", "EnableCamera", "1"}, {"27", "terms_condition", ""},
            {"28", "return_policy", ""}, {"14", "custom_text", ""}, {"15", "custom_invoiceEnabled", "0"}, {"154", "saveTransactionViaMobNo", "0"},
            {"32", "billingAllowed", "1"}, {"33", "salesPersonEnabled", "1"},
            {"160", "loyaltyPointEarnAmount", ""}, {"161", "loyaltyPointRedeemAmount", ""}, {"162", "loyaltyPointExpiryDays", ""},
            {"163", "loyaltyBirthdayPoints", ""}, {"164", "loyaltySpecialOfferEnabled", "0"}, {"165", "loyaltySpecialOfferStartDate", ""},
            {"166", "loyaltySpecialOfferEndDate", ""}, {"167", "loyaltySpecialOfferAmount", ""}, {"168", "loyaltyHappyHoursEnabled", "0"},
            {"169", "loyaltyHappyHoursStartTime", ""}, {"170", "loyaltyHappyHoursEndTime", ""}, {"171", "loyaltyHappyHoursOfferAmount", ""},
            {"172", "loyaltyPointRedemptionRate", ""}, {"173", "loyaltyMinOrderAmountToEarn", ""}, {"174", "loyaltyMinOrderAmountToRedeem", ""},
            {"175", "loyaltySmsOnPointsEarned", "0"}, {"176", "loyaltyEnabled", "0"}, {"177", "loyaltySmsOnPointsRedeemed", "0"},
            {"178", "loyaltyOtpOnRedeem", "0"}, {"179", "loyaltyNotifyCustomerDays", ""}, {"180", "loyaltySmsOnBirthday", "0"},
    };

    /** Product classification labels a new merchant starts with: label, required. */
    static final String[][] CLASSIFICATIONS = {{"Category", "1"}, {"Manufacturer", "0"}, {"Distributor", "0"}, {"Unit", "0"}};

    static JsonArray industries() {
        JsonArray list = new JsonArray();
        int id = 1;
        for (String line : INDUSTRIES) {
            String[] parts = line.split("\\|");
            JsonObject industry = industry(id++, parts[0], 0);
            JsonArray types = new JsonArray();
            for (int i = 1; i < parts.length; i++) {
                String[] type = parts[i].split(":");
                JsonObject category = industry(id++, type[0], 1);
                JsonArray subTypes = new JsonArray();
                for (String sub : type[1].split(",")) subTypes.add(industry(id++, sub, 2));
                category.add("IndustrySubType", subTypes);
                types.add(category);
            }
            industry.add("IndustryType", types);
            list.add(industry);
        }
        return list;
    }

    private static JsonObject industry(int id, String name, int level) {
        return obj("industryId", id, "industryName", name, "updated_at", 1500000000, "industryLevel", level);
    }

    /** The industry (level 0) or category (level 1) with that id, searched through the tree. */
    static JsonObject findIndustry(String id) {
        for (com.google.gson.JsonElement i : industries()) {
            JsonObject industry = i.getAsJsonObject();
            if (industry.get("industryId").getAsString().equals(id)) return industry;
            for (com.google.gson.JsonElement t : industry.getAsJsonArray("IndustryType")) {
                JsonObject type = t.getAsJsonObject();
                if (type.get("industryId").getAsString().equals(id)) {
                    type.addProperty("parentName", industry.get("industryName").getAsString());
                    type.addProperty("parentId", industry.get("industryId").getAsInt());
                    return type;
                }
            }
        }
        return null;
    }

    static JsonArray states() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < STATES.length; i++) {
            list.add(obj("stateId", i + 1, "countryId", 1, "stateName", STATES[i].split("\\|")[0]));
        }
        return list;
    }

    /** Every city: cityId, stateId, cityName, plus the PIN prefix and state name used by area/index. */
    static JsonArray cities() {
        JsonArray list = new JsonArray();
        int cityId = 1;
        for (int i = 0; i < STATES.length; i++) {
            String[] parts = STATES[i].split("\\|");
            for (String city : parts[1].split(",")) {
                String[] c = city.split(":");
                list.add(obj("cityId", cityId++, "stateId", i + 1, "cityName", c[0], "pin", c[1], "stateName", parts[0]));
            }
        }
        return list;
    }

    static void register(MerchantServer server) {
        server.route("GET masterdata/industries", c -> ok(obj("Industry", industries())));
        server.route("GET masterdata/businesstypes", c -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < BUSINESS_TYPES.length; i++) list.add(obj("businessTypeId", i + 1, "businessTypeName", BUSINESS_TYPES[i]));
            return ok(obj("businessTypes", list));
        });
        server.route("POST state/index", c -> ok(obj("States", states())));
        server.route("POST city/index", c -> {
            int stateId = Integer.parseInt(c.field(0).trim());
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement e : cities()) {
                JsonObject city = e.getAsJsonObject();
                if (city.get("stateId").getAsInt() == stateId) list.add(obj("cityId", city.get("cityId"), "stateId", stateId, "cityName", city.get("cityName")));
            }
            return ok(obj("Cities", list));
        });
        server.route("POST area/index", c -> {
            JsonObject area = area(c.field(0));
            if (area == null) throw MerchantServer.error("Please enter a valid pincode.", MerchantServer.UNKNOWN_ID);
            return ok(obj("Areas", area));
        });
        server.route("GET options", c -> {
            c.auth();
            JsonObject options = new JsonObject();
            JsonArray revenue = new JsonArray();
            for (int i = 0; i < YEARLY_REVENUE.length; i++) revenue.add(obj("name", YEARLY_REVENUE[i], "value", String.valueOf(i + 1)));
            options.add("yearlyRevenue", revenue);
            for (String line : DOCUMENTS) {
                String[] parts = line.split("\\|");
                JsonArray docs = new JsonArray();
                for (String doc : parts[1].split(",")) docs.add(obj("name", doc, "value", doc));
                options.add(parts[0], docs);
            }
            return ok(obj("Options", options));
        });
        server.route("GET merchant/unit", c -> {
            c.auth();
            JsonObject units = new JsonObject();
            for (String line : UNITS) {
                String[] parts = line.split("\\|");
                JsonArray list = new JsonArray();
                for (String unit : parts[1].split(",")) {
                    String[] u = unit.split(":");
                    list.add(obj("name", u[0], "abbreviation", u[1], "precision", Integer.parseInt(u[2])));
                }
                units.add(parts[0], list);
            }
            return ok(units);
        });
        server.route("GET bank", c -> {
            c.auth();
            String ifsc = MerchantServer.str(c.json(), "bankIFSC", "").trim().toUpperCase();
            for (String line : BANKS) {
                String[] bank = line.split("\\|");
                if (ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") && ifsc.startsWith(bank[0])) {
                    JsonArray list = new JsonArray();
                    list.add(obj("bankName", bank[1], "bankAddress", bank[1] + ", branch " + ifsc.substring(5)));
                    return ok(obj("Bank", list));
                }
            }
            throw MerchantServer.error("Invalid IFSC code.", MerchantServer.UNKNOWN_ID);
        });
    }

    /** The state and city of a PIN code, by the longest PIN prefix that matches. */
    static JsonObject area(String pincode) {
        String pin = pincode == null ? "" : pincode.trim();
        if (!pin.matches("[1-9][0-9]{5}")) return null;
        JsonObject best = null;
        for (com.google.gson.JsonElement e : cities()) {
            JsonObject city = e.getAsJsonObject();
            String prefix = city.get("pin").getAsString();
            if (pin.startsWith(prefix) && (best == null || prefix.length() > best.get("pin").getAsString().length())) best = city;
        }
        return best == null ? null : obj("stateId", best.get("stateId"), "cityId", best.get("cityId"), "stateName",
                best.get("stateName"), "cityName", best.get("cityName"), "countryName", "India");
    }
}
