/*
 * Maps business-type ids 1 to 7 to their display names, both ways, and supplies the names as a
 * sorted list for pickers.
 */
package com.valredex.payments.utility;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BharatQRUtil {

    /**
     * Built once and unmodifiable, so its lookups cannot change at runtime.
     */
    private static final Map<Integer, String> businessTypeOptionMap = createMap();

    private static Map<Integer, String> createMap() {
        Map<Integer, String> result = new HashMap<>();
        result.put(1, "Individual");
        result.put(2, "Private Limited");
        result.put(3, "Public Limited");
        result.put(4, "Partnership");
        result.put(5, "Limited Liabilities Partnership (LLP)");
        result.put(6, "Sole Proprietor");
        result.put(7, "Trust");

        return Collections.unmodifiableMap(result);
    }

    public static ArrayList<String> getBusinessTypeOption() {
        ArrayList<String> businessTypeOptions = new ArrayList<>();
        for (int key :
                businessTypeOptionMap.keySet()) {
            businessTypeOptions.add(businessTypeOptionMap.get(key));
        }
        // Sorted alphabetically, so a name's list position differs from its id. For example,
        // "Trust" (id 7) is last while "Individual" (id 1) is first.
        Collections.sort(businessTypeOptions);
        return businessTypeOptions;
    }

    public static String getBusinessNameForId(int businessId) {
        // Returns null for any id outside 1 to 7.
        return businessTypeOptionMap.get(businessId);
    }

    public static int getIdForBusinessName(String businessName) {
        // 0 is never a key, so it signals an empty or unknown name. Matching uses equals, so it is
        // exact and case-sensitive.
        int businessId = 0;
        if (TextUtils.isEmpty(businessName)) {
            return businessId;
        }
        Set<Integer> businessIdSet = businessTypeOptionMap.keySet();

        for (int id : businessIdSet) {
            if (businessTypeOptionMap.get(id).equals(businessName)) {
                businessId = id;
                break;
            }
        }
        return businessId;
    }

}
