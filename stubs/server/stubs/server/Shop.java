// Stand-in for the merchant API's shop endpoints: settings, sales persons, held carts, customers, invoice settings and GST data.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.MerchantServer.array;
import static stubs.server.MerchantServer.dbl;
import static stubs.server.MerchantServer.error;
import static stubs.server.MerchantServer.list;
import static stubs.server.MerchantServer.num;
import static stubs.server.MerchantServer.obj;
import static stubs.server.MerchantServer.ok;
import static stubs.server.MerchantServer.str;

final class Shop {
    static final String[] INVOICE_TYPES = {"Sale", "Purchase", "Credit Note", "Debit Note", "Advance Receipt", "Bill of Supply", "Delivery Challan"};
    private final MerchantServer server;
    private final Db db;

    Shop(MerchantServer server) {
        this.server = server;
        this.db = server.db;
    }

    void register() {
        server.route("POST setting", c -> {
            JsonArray params = new JsonArray();
            for (JsonObject s : db.settings.of(c.auth().merchantId())) {
                params.add(obj("settingParamId", s.get("settingParamId"), "settingParamName", s.get("settingParamName"),
                        "settingDefaultValue", s.get("settingDefaultValue"), "value", s.get("value"), "edit", s.get("edit")));
            }
            JsonArray groups = new JsonArray();
            groups.add(obj("settingoptionsparams", params));
            return ok(groups);
        });
        server.route("PUT setting", c -> {
            Db.Account a = c.auth();
            JsonElement params = c.json().get("settingoptionsparams");
            if (params == null || !params.isJsonObject()) throw error("Please send the settings to change.", MerchantServer.BAD_REQUEST);
            for (Map.Entry<String, JsonElement> e : params.getAsJsonObject().entrySet()) {
                setSetting(a.merchantId(), e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
            return ok();
        });
        server.route("GET salesperson", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            List<JsonObject> all = db.salesPeople.where(p -> num(p, "storeLocationId", 0) == num(j, "storeLocationId", a.storeId())
                    && num(p, "merchantId", 0) == a.merchantId());
            return ok(obj("salesPersonEnabled", "1".equals(setting(a.merchantId(), "salesPersonEnabled")) ? 1 : 0,
                    "list", MerchantServer.page(all, j, all.size()), "total", all.size()));
        });
        server.route("POST salesperson", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            if (str(j, "firstName", "").trim().isEmpty()) throw error("Please enter the first name.", MerchantServer.BAD_REQUEST);
            JsonObject person = MerchantServer.merge(new JsonObject(), j, "salespersonId", "userId");
            person.addProperty("merchantId", a.merchantId());
            person.addProperty("storeLocationId", num(j, "storeLocationId", a.storeId()));
            return ok(db.salesPeople.insert(person));
        });
        server.route("PUT salesperson", c -> {
            JsonObject j = c.json();
            JsonObject person = db.salesPeople.get(str(j, "salespersonId"), c.auth().merchantId());
            MerchantServer.merge(person, j, "salespersonId", "userId", "merchantId");
            person.addProperty("updated_at", MerchantServer.now());
            return ok(person);
        });
        server.route("DELETE salesperson", c -> {
            db.salesPeople.rows.remove(db.salesPeople.get(str(c.json(), "salespersonId"), c.auth().merchantId()));
            return ok();
        });
        server.route("GET holdtransactions", c -> {
            JsonObject j = c.json();
            List<JsonObject> holds = holdsOf(c.auth(), j);
            holds.removeIf(h -> j.has("userId") && num(h, "userId", 0) != num(j, "userId", 0));
            return ok(list(holds));
        });
        server.route("POST holdtransactions", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            int billNo = 1;
            for (JsonObject hold : db.holds.of(a.merchantId())) billNo = Math.max(billNo, num(hold, "billNo", 0) + 1);
            JsonObject hold = holdFields(new JsonObject(), j, a);
            hold.addProperty("billNo", billNo);
            db.holds.insert(hold);
            return ok(obj("id", hold.get("id"), "billNo", billNo));
        });
        server.route("PUT holdtransactions", c -> {
            Db.Account a = c.auth();
            JsonObject hold = holdFields(db.holds.get(str(c.json(), "id"), a.merchantId()), c.json(), a);
            hold.addProperty("updated_at", MerchantServer.now());
            return ok(obj("id", hold.get("id"), "billNo", hold.get("billNo")));
        });
        server.route("DELETE holdtransactions", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            if (j.has("id")) db.holds.rows.remove(db.holds.get(str(j, "id"), a.merchantId()));
            else db.holds.rows.removeAll(holdsOf(a, j));
            return ok();
        });
        server.route("PUT customer", this::putCustomer);
        server.route("POST customer/validate", c -> {
            JsonObject j = c.json();
            JsonObject customer = db.customers.get(str(j, "customerId"), c.auth().merchantId());
            String contact = contact(customer);
            db.checkOtp(contact, str(j, "otp"), true);
            customer.addProperty("status", 1);
            return ok(customer);
        });
        server.route("POST customer/validateotp", c -> {
            c.auth();
            String phone = str(c.json(), "phoneNumber", "");
            if (Db.otpKey(phone).length() != 10) throw error("Please enter valid mobile number", MerchantServer.BAD_REQUEST);
            db.issueOtp(phone, 4);
            JsonObject reply = ok();
            reply.addProperty("message", "An OTP has been sent to the customer.");
            return reply;
        });
        server.route("POST customer/add", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            String phone = str(j, "phoneNumber", "");
            db.checkOtp(phone, str(j, "otp"), true);
            for (JsonObject known : db.customers.of(a.merchantId())) {
                if (Db.otpKey(phone).equals(Db.otpKey(str(known, "phoneNumber")))) throw error("A customer with this mobile number already exists.", MerchantServer.TAKEN);
            }
            return ok(db.customers.insert(obj("merchantId", a.merchantId(), "firstName", str(j, "firstName", ""), "lastName", str(j, "lastName", ""),
                    "email", str(j, "email", ""), "phoneNumber", phone, "status", 1, "loyaltyPoints", 0, "creditBalance", 0, "creditLimit", 0,
                    "creditEnabled", true)));
        });
        server.route("GET customer", c -> {
            String keyword = str(c.json(), "keyword", "").trim().toLowerCase(Locale.ENGLISH);
            return ok(list(db.customers.where(x -> num(x, "merchantId", 0) == c.auth().merchantId() && (str(x, "firstName", "") + " "
                    + str(x, "lastName", "") + " " + str(x, "phoneNumber", "") + " " + str(x, "email", "")).toLowerCase(Locale.ENGLISH).contains(keyword))));
        });
        server.route("GET customer/unsettledtransactions", c -> customerPayments(c, false));
        server.route("GET customer/settledtransactions", c -> customerPayments(c, true));
        server.route("GET merchant/invoice/settings", c -> invoiceSettings(c.auth(), c.json()));
        server.route("POST merchant/invoice/settings", c -> saveInvoiceSettings(c));
        server.route("PUT merchant/invoice/settings", c -> saveInvoiceSettings(c));
        registerGst();
    }

    String setting(int merchantId, String name) {
        for (JsonObject s : db.settings.of(merchantId)) {
            if (name.equals(str(s, "settingParamName"))) {
                String value = str(s, "value", "");
                return value.isEmpty() ? str(s, "settingDefaultValue", "") : value;
            }
        }
        return "";
    }

    void setSetting(int merchantId, String name, String value) {
        for (JsonObject s : db.settings.of(merchantId)) {
            if (name.equals(str(s, "settingParamName"))) {
                s.addProperty("value", value);
                s.addProperty("updated_at", MerchantServer.now());
                return;
            }
        }
        db.settings.insert(obj("merchantId", merchantId, "settingParamName", name, "settingDefaultValue", "", "value", value, "edit", true));
    }

    private List<JsonObject> holdsOf(Db.Account a, JsonObject j) {
        int store = num(j, "storeLocationId", a.storeId());
        return db.holds.where(h -> num(h, "merchantId", 0) == a.merchantId() && num(h, "storeLocationId", 0) == store);
    }

    private static JsonObject holdFields(JsonObject hold, JsonObject j, Db.Account a) {
        MerchantServer.merge(hold, j, "id", "billNo", "merchantId", "created_at", "updated_at");
        hold.addProperty("merchantId", a.merchantId());
        hold.addProperty("userId", num(j, "userId", a.userId()));
        hold.addProperty("storeLocationId", num(j, "storeLocationId", a.storeId()));
        hold.addProperty("generalDiscountType", num(j, "generalDiscountType", 0));
        return hold;
    }

    private static String contact(JsonObject customer) {
        String phone = str(customer, "phoneNumber", "");
        return phone.isEmpty() ? str(customer, "email") : phone;
    }

    /** A known customer id is used as it is; a new phone number or e-mail makes an unverified customer and sends it an OTP. */
    private JsonObject putCustomer(MerchantServer.Call c) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        JsonObject customer;
        if (j.has("customerId")) {
            customer = db.customers.get(str(j, "customerId"), a.merchantId());
        } else {
            String phone = str(j, "phoneNumber", "").replaceFirst("^IN", ""), email = str(j, "email", "");
            if (phone.isEmpty() && !email.contains("@")) throw error("Please enter valid email or mobile number", MerchantServer.BAD_REQUEST);
            customer = null;
            for (JsonObject known : db.customers.of(a.merchantId())) {
                if (phone.isEmpty() ? email.equalsIgnoreCase(str(known, "email")) : Db.otpKey(phone).equals(Db.otpKey(str(known, "phoneNumber")))) {
                    customer = known;
                }
            }
            if (customer == null) {
                customer = db.customers.insert(obj("merchantId", a.merchantId(), "firstName", str(j, "firstName", ""),
                        "lastName", str(j, "lastName", ""), "email", email, "phoneNumber", phone, "status", 0, "loyaltyPoints", 0,
                        "creditBalance", 0, "creditLimit", 0, "creditEnabled", true));
            }
        }
        if (num(customer, "status", 0) == 1) return ok(obj("customerId", customer.get("customerId")));
        db.issueOtp(contact(customer));
        JsonObject reply = ok(obj("customerId", customer.get("customerId")));
        reply.addProperty("message", "An OTP has been sent to the customer.");
        return reply;
    }

    /** Credit (type 57) sales of a customer: open ones, or the ones a later payment settled. */
    private JsonObject customerPayments(MerchantServer.Call c, boolean settled) {
        Db.Account a = c.auth();
        String customerId = str(c.json(), "customerId");
        db.customers.get(customerId, a.merchantId());
        JsonArray list = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        for (JsonObject p : db.payments.of(a.merchantId())) {
            JsonObject credit = server.payments.approved(p, 57);
            if (credit == null || !customerId.equals(str(p, "paymentCustomerId")) || p.has("settledBy") != settled) continue;
            list.add(obj("paymentId", p.get("paymentId"), "invoiceNumber", str(p, "invoiceNumber", ""), "transactionTypeName", "Credit",
                    "transactionTypeId", 57, "paymentAmount", String.format(Locale.ENGLISH, "%.2f", dbl(credit, "transactionAmount")),
                    "dateString", format.format(new Date(num(p, "created_at", 0) * 1000L))));
        }
        return ok(obj("payments", list));
    }

    // ---- invoice settings ----

    private List<JsonObject> invoiceRows(Db.Account a, JsonObject j) {
        int store = num(j, "storeLocationId", a.storeId());
        return db.invoiceSettings.where(s -> num(s, "merchantId", 0) == a.merchantId() && num(s, "storeLocationId", 0) == store);
    }

    private JsonObject invoiceSettings(Db.Account a, JsonObject j) {
        JsonObject invoice = new JsonObject();
        for (String type : INVOICE_TYPES) invoice.add(type, new JsonArray());
        List<JsonObject> rows = invoiceRows(a, j);
        for (JsonObject row : rows) {
            invoice.getAsJsonArray(str(row, "settingName")).add(obj("gstDetailId", row.get("gstDetailId"),
                    "paramDisplayName", row.get("paramDisplayName"), "paramName", row.get("paramName"), "paramValue", row.get("paramValue"),
                    "isSystemDetails", row.get("isSystemDetails")));
        }
        return ok(obj("total", String.valueOf(rows.size()), "GstDetails", obj("Invoice", invoice)));
    }

    private JsonObject saveInvoiceSettings(MerchantServer.Call c) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        JsonArray params = array(j, "params");
        if (params.size() == 0) throw error("Please send the invoice settings.", MerchantServer.BAD_REQUEST);
        List<JsonObject> rows = invoiceRows(a, j);
        for (JsonElement e : params) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = null;
            for (JsonObject r : rows) {
                if (num(p, "gstDetailId", 0) == num(r, "gstDetailId", -1) || str(r, "paramName").equals(str(p, "paramName"))) row = r;
            }
            if (row == null) {
                String type = str(p, "settingName", str(p, "paramName", "").startsWith("purchase") ? "Purchase" : "Sale");
                if (!Arrays.asList(INVOICE_TYPES).contains(type)) throw error("Unknown invoice type " + type + ".", MerchantServer.BAD_REQUEST);
                row = db.invoiceSettings.insert(obj("merchantId", a.merchantId(), "storeLocationId", num(j, "storeLocationId", a.storeId()),
                        "settingName", type, "paramName", str(p, "paramName"), "isSystemDetails", num(p, "isSystemDetails", 0)));
                rows.add(row);
            }
            row.addProperty("paramDisplayName", str(p, "paramDisplayName", str(row, "paramDisplayName", "")));
            row.addProperty("paramValue", str(p, "paramValue", ""));
        }
        a.store.addProperty("is_InvoiceSettingEnabled", "1");
        return invoiceSettings(a, j);
    }

    /** The next sale invoice number of a store, from its invoice settings (prefix and first serial number). */
    String nextInvoiceNumber(Db.Account a) {
        String prefix = "INV" + a.storeId(), start = "000001";
        for (JsonObject row : invoiceRows(a, new JsonObject())) {
            if ("saleInvoiceNumberFormat".equals(str(row, "paramName"))) prefix = str(row, "paramValue", prefix);
            if ("saleInvoiceNumberStart".equals(str(row, "paramName"))) start = str(row, "paramValue", start);
        }
        int issued = num(a.store, "invoicesIssued", 0);
        a.store.addProperty("invoicesIssued", issued + 1);
        long serial = (start.matches("\\d+") ? Long.parseLong(start) : 1) + issued;
        return prefix + String.format("%0" + Math.max(start.length(), 1) + "d", serial);
    }

    // ---- GST ----

    private void registerGst() {
        server.route("GET merchant/gst", c -> {
            return ok(obj("Gst", list(db.gstAccounts.of(c.auth().merchantId()))));
        });
        server.route("POST merchant/gst", c -> ok(addGstAccount(c.auth(), c.json(), false)));
        server.route("POST merchant/gst/organization-gst", c -> ok(addGstAccount(c.auth(), c.json(), true)));
        server.route("GET merchant/gst/customer", c -> contacts(c, "customer"));
        server.route("GET merchant/gst/supplier", c -> contacts(c, "supplier"));
        server.route("POST merchant/gst/customer", c -> addContact(c, "customer"));
        server.route("POST merchant/gst/supplier", c -> addContact(c, "supplier"));
        for (String kind : new String[]{"sale", "purchase"}) {
            String listKey = "sale".equals(kind) ? "gstSaleInvoices" : "gstPurchaseInvoices";
            String idKey = "sale".equals(kind) ? "gstSaleInvoiceId" : "gstPurchaseInvoiceId";
            server.route("GET merchant/gst/invoice/" + kind, c -> {
                return ok(obj(listKey, list(invoices(c, kind))));
            });
            server.route("GET merchant/gst/invoice/" + kind + "/summary", c -> {
                double total = 0, sgst = 0, cgst = 0, igst = 0, cess = 0;
                List<JsonObject> invoices = invoices(c, kind);
                for (JsonObject invoice : invoices) {
                    total += dbl(invoice, "gstInvoiceValue");
                    for (JsonElement e : array(invoice, "gstInvoiceItems")) {
                        JsonObject item = e.getAsJsonObject();
                        sgst += dbl(item, "sgst");
                        cgst += dbl(item, "cgst");
                        igst += dbl(item, "igst");
                        cess += dbl(item, "cess");
                    }
                }
                return ok(obj("transactions", invoices.size(), "total", total, "totalSgst", sgst, "totalCgst", cgst,
                        "totalIgst", igst, "totalCess", cess));
            });
            server.route("POST merchant/gst/invoice/" + kind, c -> saveInvoice(c, kind, idKey, null));
            server.route("PUT merchant/gst/invoice/" + kind, c -> saveInvoice(c, kind, idKey, str(c.json(), idKey)));
            server.route("GET merchant/gst/invoice/" + kind + "/prepare", c -> {
                JsonObject last = null;
                for (JsonObject invoice : invoices(c, kind)) {
                    if (last == null || num(invoice, "gstInvoiceId", 0) > num(last, "gstInvoiceId", 0)) last = invoice;
                }
                String number = last == null ? "" : str(last, "gstInvoiceNumber", "");
                String prefix = number.replaceAll("\\d+$", "");
                String digits = number.substring(prefix.length());
                return ok(obj("lastGstInvoiceNumberPrefix", prefix.isEmpty() && last == null ? "INV" : prefix,
                        "lastGstInvoiceNumberSerialNumber", digits.isEmpty() ? 0 : Integer.parseInt(digits), "lastGstInvoiceNumber", number));
            });
        }
    }

    private JsonObject addGstAccount(Db.Account a, JsonObject j, boolean organization) {
        String gstin = str(j, "gstin", "").trim().toUpperCase();
        if (!gstin.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][0-9A-Z]Z[0-9A-Z]")) throw error("Please enter a valid GSTIN.", MerchantServer.BAD_REQUEST);
        for (JsonObject g : db.gstAccounts.of(a.merchantId())) {
            if (gstin.equals(str(g, "gstin"))) throw error("This GSTIN is already added.", MerchantServer.TAKEN);
        }
        JsonObject account = MerchantServer.merge(new JsonObject(), j, "gstId", "merchantId");
        account.addProperty("gstin", gstin);
        account.addProperty("merchantId", a.merchantId());
        account.addProperty("organizationId", organization || num(j, "organizationId", 0) == 0
                ? a.merchantId() * 10 + db.gstAccounts.of(a.merchantId()).size() + 1 : num(j, "organizationId", 0));
        for (String key : new String[]{"tradeName", "gstUsername", "primaryContactEmail", "primaryContactMobile"}) {
            if (!account.has(key)) account.addProperty(key, "");
        }
        return db.gstAccounts.insert(account);
    }

    private JsonObject contacts(MerchantServer.Call c, String kind) {
        Db.Account a = c.auth();
        int since = num(c.json(), "updated_at", 0);
        return ok(obj("customer".equals(kind) ? "GstCustomers" : "GstSuppliers", list(db.gstContacts.where(x ->
                num(x, "merchantId", 0) == a.merchantId() && kind.equals(str(x, "kind")) && num(x, "updated_at", 0) >= since))));
    }

    private JsonObject addContact(MerchantServer.Call c, String kind) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        if (str(j, "name", "").trim().isEmpty()) throw error("Please enter the name.", MerchantServer.BAD_REQUEST);
        JsonObject contact = MerchantServer.merge(new JsonObject(), j, "merchantId");
        contact.addProperty("merchantId", a.merchantId());
        contact.addProperty("kind", kind);
        contact.addProperty("provisionalGstId", str(j, "gstin", ""));
        db.gstContacts.insert(contact);
        contact.add(kind + "Id", contact.get("contactId"));
        return ok(obj(kind + "Id", contact.get("contactId")));
    }

    private List<JsonObject> invoices(MerchantServer.Call c, String kind) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        Date from = date(str(j, "fromDate")), to = date(str(j, "toDate"));
        return db.gstInvoices.where(i -> num(i, "merchantId", 0) == a.merchantId() && kind.equals(str(i, "kind"))
                && (!j.has("gstId") || num(i, "gstId", 0) == num(j, "gstId", 0)) && inRange(date(str(i, "gstInvoiceDate")), from, to));
    }

    private JsonObject saveInvoice(MerchantServer.Call c, String kind, String idKey, String id) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        if (str(j, "gstInvoiceNumber", "").trim().isEmpty()) throw error("Please enter the invoice number.", MerchantServer.BAD_REQUEST);
        JsonObject invoice;
        if (id != null) {
            invoice = null;
            for (JsonObject i : db.gstInvoices.of(a.merchantId())) if (id.equals(str(i, idKey))) invoice = i;
            if (invoice == null) throw error("No such invoice.", MerchantServer.UNKNOWN_ID);
            MerchantServer.merge(invoice, j, idKey, "gstInvoiceId", "merchantId", "kind");
            invoice.addProperty("updated_at", MerchantServer.now());
        } else {
            invoice = MerchantServer.merge(new JsonObject(), j, idKey, "merchantId");
            invoice.addProperty("merchantId", a.merchantId());
            invoice.addProperty("kind", kind);
            db.gstInvoices.insert(invoice);
            invoice.addProperty(idKey, str(invoice, "gstInvoiceId"));
        }
        return obj("success", "1", "response", invoice);
    }

    private static Date date(String text) {
        for (String pattern : new String[]{"dd-MM-yyyy", "dd/MM/yyyy", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException | NullPointerException e) {
                // next pattern
            }
        }
        return null;
    }

    private static boolean inRange(Date date, Date from, Date to) {
        return date == null || ((from == null || !date.before(from)) && (to == null || !date.after(to)));
    }
}
