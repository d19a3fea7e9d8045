// Stand-in for the merchant API's catalogue endpoints: products with variants, categories, taxes, manufacturers, distributors, classifications, product images.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.MerchantServer.array;
import static stubs.server.MerchantServer.error;
import static stubs.server.MerchantServer.list;
import static stubs.server.MerchantServer.num;
import static stubs.server.MerchantServer.obj;
import static stubs.server.MerchantServer.ok;
import static stubs.server.MerchantServer.str;

final class Catalogue {
    private final MerchantServer server;
    private final Db db;
    /** Uploaded images (products, documents) by their path under the base URL. */
    final Map<String, byte[]> media = new HashMap<>();

    Catalogue(MerchantServer server) {
        this.server = server;
        this.db = server.db;
    }

    void register() {
        server.route("GET merchant/product", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject product : db.products.of(a.merchantId())) all.add(reply(product));
            return ok(obj("Products", MerchantServer.page(all, j, 100), "total", all.size()));
        });
        server.route("POST merchant/product", c -> saveProduct(c, null));
        server.route("PUT merchant/product", c -> saveProduct(c, db.products.get(str(c.json(), "productId"), c.auth().merchantId())));
        server.route("DELETE merchant/product", c -> {
            Db.Account a = c.auth();
            JsonObject product = db.products.get(str(c.json(), "productId"), a.merchantId());
            db.products.rows.remove(product);
            for (JsonElement v : product.getAsJsonArray("variants")) db.variants.rows.remove(v.getAsJsonObject());
            server.push.realtime(a, "merchant/product", "DELETE", c.json(), ok());
            return ok();
        });
        server.route("GET merchant/category", c -> {
            Db.Account a = c.auth();
            int since = num(c.json(), "updated_at", 0);
            return ok(obj("Categories", list(db.categories.where(x -> num(x, "merchantId", 0) == a.merchantId() && num(x, "updated_at", 0) >= since))));
        });
        server.route("POST merchant/category", c -> {
            Db.Account a = c.auth();
            JsonObject j = c.json();
            if (str(j, "productCategoryName", "").trim().isEmpty()) throw error("Please enter a category name.", MerchantServer.BAD_REQUEST);
            JsonObject category = db.categories.insert(obj("merchantId", a.merchantId(), "productCategoryName", str(j, "productCategoryName"),
                    "productCategoryColor", str(j, "productCategoryColor", ""), "parentProductCategoryId", num(j, "parentProductCategoryId", 0)));
            server.push.realtime(a, "merchant/category", "POST", j, ok(category));
            return ok(category);
        });
        server.route("GET tax", c -> {
            JsonArray list = list(db.taxes.of(c.auth().merchantId()));
            if (list.size() == 0) throw error("No taxes found.", "2.8.5");
            return ok(obj("Tax", list));
        });
        server.route("POST tax", c -> saveTax(c, null));
        server.route("PUT tax", c -> saveTax(c, db.taxes.get(str(c.json(), "taxId"), c.auth().merchantId())));
        server.route("DELETE tax", c -> {
            Db.Account a = c.auth();
            String taxId = c.jsonField() == null ? c.field(1).trim() : str(c.json(), "taxId");
            JsonObject tax = db.taxes.get(taxId, a.merchantId());
            db.taxes.rows.remove(tax);
            for (JsonObject product : db.products.of(a.merchantId())) removeTaxes(product, taxId);
            server.push.realtime(a, "tax", "DELETE", obj("taxId", tax.get("taxId")), ok());
            return ok();
        });
        server.route("POST merchant/tax/product", c -> applyTaxes(c, true));
        server.route("DELETE merchant/tax/product", c -> applyTaxes(c, false));
        server.route("GET user/manufacturers", c -> ok(obj("Manufacturers", list(db.manufacturers.of(c.auth().merchantId())))));
        server.route("GET user/distributors", c -> ok(obj("Distributors", list(db.distributors.of(c.auth().merchantId())))));
        server.route("GET merchantclassification", c -> {
            Db.Account a = c.auth();
            JsonArray list = new JsonArray();
            for (JsonObject label : db.classifications.of(a.merchantId())) {
                list.add(obj("classificationLabel", label.get("classificationLabel"), "isRequired", str(label, "isRequired"),
                        "status", str(label, "status"), "isCustom", str(label, "isCustom"), "isVariant", str(label, "isVariant", "0"),
                        "isUpdated", str(label, "isUpdated")));
            }
            if (list.size() == 0) throw error("No classification found.", "2.2.4");
            boolean updated = str(a.merchant, "classificationUpdated") != null;
            return ok(obj("classification", list, "isUpdated", updated ? 1 : 0, "customClassificationLimit", 5));
        });
        server.route("PUT merchantclassification", c -> {
            Db.Account a = c.auth();
            JsonArray labels = array(c.json(), "classification");
            if (labels.size() == 0) throw error("Please send the classification.", MerchantServer.BAD_REQUEST);
            // the settings screen sends the variant attributes, default and custom; the others stay
            db.classifications.rows.removeAll(db.classifications.where(l -> num(l, "merchantId", 0) == a.merchantId()
                    && "1".equals(str(l, "isVariant", "0"))));
            for (JsonElement e : labels) {
                JsonObject label = e.getAsJsonObject();
                db.classifications.insert(obj("merchantId", a.merchantId(), "classificationLabel", str(label, "classificationLabel"),
                        "isRequired", str(label, "isRequired", "0"), "status", str(label, "status", "1"),
                        "isCustom", str(label, "isCustom", "0"), "isVariant", str(label, "isVariant", "0"), "isUpdated", "1"));
            }
            a.merchant.addProperty("classificationUpdated", 1);
            return ok();
        });
    }

    /** The product as the app reads it: taxes as Tax objects, variants in full, attributes an object. */
    JsonObject reply(JsonObject product) {
        JsonObject copy = product.deepCopy();
        JsonArray taxes = new JsonArray();
        for (JsonElement id : product.getAsJsonArray("taxes")) {
            JsonObject tax = db.taxes.find(id.getAsString());
            if (tax != null) taxes.add(tax);
        }
        copy.add("taxes", taxes);
        if (!copy.has("attributes") || !copy.get("attributes").isJsonObject()) copy.add("attributes", new JsonObject());
        return copy;
    }

    private JsonObject saveProduct(MerchantServer.Call c, JsonObject existing) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        if (str(j, "productDisplayName", "").trim().isEmpty()) throw error("Please enter the product name.", MerchantServer.BAD_REQUEST);
        JsonArray sent = array(j, "variants");
        if (sent.size() == 0) throw error("A product needs at least one variant.", "2.8.5");
        JsonObject product = existing != null ? existing : new JsonObject();
        JsonArray oldVariants = existing != null ? existing.getAsJsonArray("variants") : new JsonArray();
        MerchantServer.merge(product, j, "variants", "taxes", "files", "deletedVariants", "productId", "merchantId", "userId");
        product.addProperty("merchantId", a.merchantId());
        product.addProperty("storeLocationId", num(j, "storeLocationId", a.storeId()));
        product.addProperty("status", 1);
        if (existing == null) db.products.insert(product);
        String productId = str(product, "productId");
        Set<String> deleted = new HashSet<>();
        for (JsonElement id : array(j, "deletedVariants")) deleted.add(id.getAsString());
        JsonArray variants = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject v = e.getAsJsonObject();
            JsonObject stored = existing == null ? null : db.variants.find(str(v, "variantId"));
            if (deleted.contains(str(v, "variantId"))) continue;
            if (stored == null || !productId.equals(str(stored, "productId"))) {
                stored = db.variants.insert(new JsonObject());
            }
            MerchantServer.merge(stored, v, "variantId", "productId");
            stored.addProperty("productId", productId);
            stored.addProperty("merchantId", a.merchantId());
            stored.addProperty("updated_at", MerchantServer.now());
            variants.add(stored);
        }
        for (JsonElement old : oldVariants) if (!variants.contains(old)) db.variants.rows.remove(old.getAsJsonObject());
        product.add("variants", variants);
        JsonArray taxIds = new JsonArray();
        for (JsonElement t : array(j, "taxes")) {
            String taxId = t.isJsonObject() ? str(t.getAsJsonObject(), "taxId") : t.getAsString();
            db.taxes.get(taxId, a.merchantId());
            taxIds.add(new JsonPrimitive(Integer.parseInt(taxId)));
        }
        product.add("taxes", taxIds);
        String files = str(j, "files");
        if (files != null && !files.replaceAll("[\\[\\]\"]", "").trim().isEmpty()) {
            String path = "media/p" + productId + ".jpg";
            media.put(path, Accounts.decodeFile(files));
            JsonArray m = new JsonArray();
            m.add(obj("productFileId", "p" + productId, "thumb_url", server.url() + path));
            product.add("media", m);
        }
        product.addProperty("updated_at", MerchantServer.now());
        for (JsonElement name : array(j, "manufacturers")) named(db.manufacturers, a, "manufacturerName", name.getAsString());
        for (JsonElement name : array(j, "distributors")) named(db.distributors, a, "distributorName", name.getAsString());
        JsonObject reply = reply(product);
        server.push.realtime(a, "merchant/product", c.verb, j, ok(reply));
        return ok(reply);
    }

    /** Manufacturers and distributors are the names the merchant's products carry. */
    private static void named(Db.Table table, Db.Account a, String key, String name) {
        if (name == null || name.trim().isEmpty()) return;
        for (JsonObject row : table.of(a.merchantId())) if (name.equalsIgnoreCase(str(row, key))) return;
        JsonObject row = obj("merchantId", a.merchantId(), key, name);
        if (key.startsWith("distributor")) {
            for (String field : new String[]{"distributorAccountHolderName", "distributorAccountNumber", "distributorAddressLine1",
                    "distributorAddressLine2", "distributorBankAddress", "distributorBankName", "distributorIFSCCode", "distributorPinCode"}) {
                row.addProperty(field, "");
            }
        }
        table.insert(row);
    }

    private JsonObject saveTax(MerchantServer.Call c, JsonObject existing) {
        Db.Account a = c.auth();
        JsonObject j = c.json();
        if (str(j, "taxDisplayName", "").trim().isEmpty()) throw error("Please enter the tax name.", MerchantServer.BAD_REQUEST);
        double value = MerchantServer.dbl(j, "taxValue");
        if (value < 0 || value > 100) throw error("The tax value must lie between 0 and 100.", MerchantServer.BAD_REQUEST);
        JsonObject tax = existing != null ? existing : new JsonObject();
        tax.addProperty("merchantId", a.merchantId());
        tax.addProperty("taxDisplayName", str(j, "taxDisplayName"));
        tax.addProperty("taxValue", value);
        tax.addProperty("taxMode", str(j, "taxMode", "Exclusive"));
        tax.addProperty("taxType", str(j, "taxType", "Percentage"));
        tax.addProperty("taxScope", str(j, "taxScope", "Global"));
        tax.addProperty("taxServiceIncluded", num(j, "taxServiceIncluded", 0));
        tax.addProperty("taxRuleApplyFor", str(j, "taxRuleApplyFor", ""));
        tax.addProperty("status", 1);
        if (existing == null) db.taxes.insert(tax);
        tax.addProperty("updated_at", MerchantServer.now());
        server.push.realtime(a, "tax", c.verb, j, ok(tax));
        return ok(tax);
    }

    /** merchant/tax/product: the taxes apply to (or are taken off) every product of the merchant. */
    private JsonObject applyTaxes(MerchantServer.Call c, boolean apply) {
        Db.Account a = c.auth();
        JsonArray ids = array(c.json(), "taxesId");
        for (JsonElement id : ids) db.taxes.get(id.getAsString(), a.merchantId());
        for (JsonObject product : db.products.of(a.merchantId())) {
            for (JsonElement id : ids) {
                removeTaxes(product, id.getAsString());
                if (apply) product.getAsJsonArray("taxes").add(new JsonPrimitive(id.getAsInt()));
            }
            product.addProperty("updated_at", MerchantServer.now());
        }
        return ok();
    }

    private static void removeTaxes(JsonObject product, String taxId) {
        JsonArray kept = new JsonArray();
        for (JsonElement id : product.getAsJsonArray("taxes")) if (!id.getAsString().equals(taxId)) kept.add(id);
        product.add("taxes", kept);
    }
}
