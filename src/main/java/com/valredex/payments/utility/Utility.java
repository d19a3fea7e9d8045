/*
 * Gathers the app's shared static helpers: currency text formatting and parsing with US
 * separators, business-type labels held in a fixed id map, input validators, and country detection
 * from the SIM or network checked against a Base64-encoded JSON country list. It also has small
 * Android shortcuts for views, toasts, sounds and system services. Many helpers read resources
 * through ValredexApplication.getInstance(), so the application object must exist before they run.
 * The business-type map is built during class loading. The date, number, currency and country
 * helpers catch their failures and return null, 0, or an "IN" default instead of throwing.
 */
package com.valredex.payments.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.Country;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import pos.valredex.com.utility.Base64;

public class Utility {

    /**
     * Pattern groups by thousands and always shows two decimals, so 1234567.8 gives
     * "1,234,567.80". Separators are fixed to US, matching the parser below.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#,###,##0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Used by formattedStringToDouble to read amounts back. The US locale makes comma the grouping
     * mark and dot the decimal mark, so "1,234.5" parses to 1234.5.
     */
    public static final NumberFormat format = NumberFormat.getInstance(Locale.US);

    public static Locale locale = Locale.US;

    /**
     * Login result codes. Only these four values are accepted where LoginResponseCode is used.
     */
    public static final int OK = 1;
    public static final int USERNAME_INCORRECT = 1001;
    public static final int PASSWORD_INCORRECT = 1002;
    public static final int SERVER_ERROR = 1003;

    /**
     * Record status codes checked by the STATUS annotation. No constant has the value 1.
     */
    public static final int UPDATE = 0;
    public static final int CREATE = 2;
    public static final int DELETE = 3;
    public static final int CREATE_DELETE = 4;

    /**
     * Built during class loading, so ValredexApplication.getInstance() must already be set before
     * Utility is first touched.
     */
    private static final Map<Integer, String> businessTypeOptionMap = createMap();

    /**
     * Eleven ascending revenue bands, filled in by an instance initializer on an anonymous
     * ArrayList subclass. The list stays mutable, so callers can change what everyone sees.
     */
    public static final ArrayList<String> yearlyRevenueOptions = new ArrayList<String>(){
        {
            add("<100,000.00");
            add("100,000.00 to 200,000.00");
            add("200,000.00 to 300,000.00");
            add("300,000.00 to 400,000.00");
            add("400,000.00 to 500,000.00");
            add("500,000.00 to 600,000.00");
            add("600,000.00 to 700,000.00");
            add("700,000.00 to 800,000.00");
            add("800,000.00 to 900,000.00");
            add("900,000.00 to 1,000,000.00");
            add(">1,000,000.00");
        }
    };


    /**
     * Fixed ids 1 to 13 map to localized string resources, so the labels follow the device
     * language while the ids stay stable. The map is wrapped as unmodifiable after filling.
     */
    private static Map<Integer, String> createMap() {
        Map<Integer, String> result = new HashMap<>();

        result.put(6,ValredexApplication.getInstance().getString(R.string.corporation));
        result.put(1,ValredexApplication.getInstance().getString(R.string.individual));
        result.put(3,ValredexApplication.getInstance().getString(R.string.partnership));
        result.put(4,ValredexApplication.getInstance().getString(R.string.privatelimited));
        result.put(5,ValredexApplication.getInstance().getString(R.string.publiclimited));
        result.put(9,ValredexApplication.getInstance().getString(R.string.registercharity));
        result.put(8,ValredexApplication.getInstance().getString(R.string.religious));
        result.put(7,ValredexApplication.getInstance().getString(R.string.School));
        result.put(2,ValredexApplication.getInstance().getString(R.string.soleprop));
        result.put(10,ValredexApplication.getInstance().getString(R.string.Others));

        result.put(11,ValredexApplication.getInstance().getString(R.string.Retail));
        result.put(12,ValredexApplication.getInstance().getString(R.string.Distributor));
        result.put(13,ValredexApplication.getInstance().getString(R.string.Manufacturer));

        return Collections.unmodifiableMap(result);
    }

    /**
     * HashMap iteration order is undefined, so the labels are sorted to give a stable list. The
     * literal "Others" is removed if present and then appended, so it is always last and appears
     * once.
     */
    public static ArrayList<String> getBusinessTypeOption() {
        ArrayList<String> option = new ArrayList<>();
        for (Integer key : businessTypeOptionMap.keySet()) {
            option.add(businessTypeOptionMap.get(key));
        }
        option.remove("Others");
        Collections.sort(option);
        option.add("Others");
        return option;
    }

    /**
     * Returns null for any id outside 1 to 13.
     */
    public static String getBusinessTypeNameForId(int id) {
        return businessTypeOptionMap.get(id);
    }
    /**
     * Does a linear search over the localized labels. It returns 0 for an empty, null or unknown
     * name, and 0 is never a key, so 0 means not found.
     */
    public static int getBusinessTypeIdForName(String name) {
        if (TextUtils.isEmpty(name))
            return 0;
        for (Integer key : businessTypeOptionMap.keySet()) {
            if(businessTypeOptionMap.get(key).equals(name)) {
                return key;
            }
        }
        return 0;
    }
    
    public static void setLocale(Context context){
    }

    /**
     * Rewrites a yyyy-MM-dd string as dd-MMM-yyyy. The month abbreviation uses the default locale.
     * Null input is returned as null, and an unparsable string also gives null, after printing the
     * stack trace.
     */
    public static String dateFormat(String date) {

        if(date!=null) {
            SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat toFormat = new SimpleDateFormat("dd-MMM-yyyy");

            Date cDate = null;
            String toDate = null;
            try {
                cDate = fromFormat.parse(date);
                toDate = toFormat.format(cDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return toDate;
        }
        return date;
    }

    /**
     * SOURCE retention means this annotation is only a lint check on int arguments and is not kept
     * in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OK, USERNAME_INCORRECT, PASSWORD_INCORRECT,SERVER_ERROR})
    public @interface LoginResponseCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UPDATE, CREATE, DELETE,CREATE_DELETE})
    public @interface STATUS {
    }

    /**
     * Null gives false instead of reaching the matcher.
     */
    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Requires at least 8 characters with a digit, a lowercase letter, an uppercase letter, one of
     * !@#$%^&*()_+, and no whitespace anywhere. A null password throws from Pattern.matcher.
     */
    public static boolean isValidPassword(String password){
        Pattern pattern;
        Matcher matcher;

        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!@#$%^&*()_+])(?=\\S+$).{8,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();
    }

    /**
     * On Lollipop and later, the theme-aware overload resolves theme attributes in the drawable
     * using the activity's theme.
     */
    public static Drawable getDrawable(Resources resources, int id, Activity activity){
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = resources.getDrawable(id, activity.getTheme());
        } else {
            drawable=resources.getDrawable(id);
        }
        return drawable;
    }

    /**
     * Input is uppercased first, so lowercase letters pass. The whole string must be five letters,
     * four digits, then one letter. Empty or null gives false.
     */
    public static boolean isValidPanNumber(String panNo) {

        if(TextUtils.isEmpty(panNo))
            return false;

        boolean isValid = false;
        Pattern pattern;
        Matcher matcher;
        final String PAN_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        pattern = Pattern.compile(PAN_PATTERN);
        matcher = pattern.matcher(panNo.toUpperCase());
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * find on an anchored pattern, together with the group-equals-text check, accepts only strings
     * made entirely of letters and whitespace. An empty string matches and returns true.
     */
    public static boolean isValidText(String text){
        String patternStr = "^[a-zA-Z\\s]*$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(text);
        boolean matchFound = matcher.find();
        if(matchFound && matcher.group().equals(text)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same whole-string check as isValidText, with digits also allowed.
     */
    public static boolean isTextAlphaNumeric(String text){
        String patternStr = "^[A-Za-z0-9\\s]*$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(text);
        boolean matchFound = matcher.find();
        if(matchFound && matcher.group().equals(text)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * A null active network, as in airplane mode, gives false. A network that is still connecting
     * counts as true.
     */
    public static boolean isConnectingToInternet(Context c) {
        ConnectivityManager connectivity = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if(activeNetwork != null)
        {
            if (activeNetwork.isConnectedOrConnecting())
                return true;
        }
        return false;
    }

    /**
     * On Marshmallow and later, ContextCompat resolves the colour with the application theme.
     */
    public static int getColorCode(int resID){
        int colorCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorCode = ContextCompat.getColor(ValredexApplication.getInstance(), resID);
        } else {
            colorCode = ValredexApplication.getInstance().getResources().getColor(resID);
        }
        return colorCode;
    }

    /**
     * Currency.getInstance throws for a country code it has no currency for. That exception is
     * caught and the method returns null.
     */
    public static Currency getCurrencyCode(String cCode){
        Currency currency = null;
        try {
            currency = Currency.getInstance(new Locale("en",cCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currency;
    }

    /**
     * Decodes the countries string resource from Base64 and reads the bytes as UTF-8 JSON text. It
     * returns null if decoding fails.
     */
    public static String readFileAsString() {
        try {
            String base64= ValredexApplication.getInstance().getResources().getString(R.string.countries);
            byte[] decodedData = Base64.decode(base64);
            return new String(decodedData,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers the SIM country, then the network country, but skips the network country on CDMA
     * phones. Codes found this way are lowercase, while the fallback is uppercase "IN".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if(tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return "IN";
    }

    /**
     * Matches the detected code against the "code" field case-insensitively, which covers both the
     * lowercase detected codes and the uppercase fallback. The "dial_code" field becomes the
     * calling code.
     */
    public static Country getCurrentCountry(Context context){
        try {
            String countryCode= getUserCountry(context);
            String countries=readFileAsString();
            JSONArray jsonArray=new JSONArray(countries);
            for(int i=0;i<jsonArray.length();i++){
                if(jsonArray.getJSONObject(i).getString("code").equalsIgnoreCase(countryCode)){
                    Country country=new Country();
                    country.setCode(jsonArray.getJSONObject(i).getString("code"));
                    country.setName(jsonArray.getJSONObject(i).getString("name"));
                    country.setCallingCode(jsonArray.getJSONObject(i).getString("dial_code"));
                    return country;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached when the list cannot be read or parsed, or when no entry matches the code.
        Country country=new Country();
        country.setCode("IN");
        country.setName("India");
        country.setCallingCode("+"+"91");
        return country;
    }

    /**
     * Looks up a drawable id by field name through reflection on R.drawable. Any unknown name
     * returns the india_flag drawable.
     */
    public static int getResId(String resName) {
        try {
            Field idField = R.drawable.class.getField(resName);
            return idField.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            return R.drawable.india_flag;
        }
    }

    /**
     * Strips the currency symbol and every space, then parses with US separators, so the output of
     * the formatting methods below reads back. For example, "- " + symbol + " 1.00" becomes
     * "-1.00", which gives -1.0. Unparsable input returns 0.
     */
    public static double formattedStringToDouble(String num) {
        double result = 0;
        try {
            result = Utility.format.parse(num.replace(ValredexApplication.getInstance().getString(R.string.currency_symbol), "").replaceAll(" ", "")).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatString(String text){
        return ValredexApplication.getInstance().getString(R.string.currency_symbol) + " " + text;
    }

    /**
     * Produces symbol, a space, and the two-decimal grouped amount, so 1234.5 gives symbol + "
     * 1,234.50".
     */
    public static String doubleToFormattedString(double amount) {
        return ValredexApplication.getInstance().getString(R.string.currency_symbol) + " " + decimalFormat.format(amount);
    }

    /**
     * Adds its own "- " prefix. A negative amount would also carry the formatter's own minus sign.
     */
    public static String doubleToFormattedNegativeString(double amount) {
        return "- " + ValredexApplication.getInstance().getString(R.string.currency_symbol) + " " + decimalFormat.format(amount);
    }

    public static String doubleToString(double amount) {
        return decimalFormat.format(amount);
    }

    /**
     * A null context is ignored. The toast is centred on the screen instead of placed at the
     * default bottom position.
     */
    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast toast = Toast.makeText(context,
                    message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void playSound(Context context) {

        MediaPlayer mp = MediaPlayer.create(context, R.raw.success);

        mp.start();

    }

    /**
     * Sizes a list to fit its rows only when it has fewer than exactlyItem rows. Longer lists keep
     * their own height and scroll. For example, 3 rows of 48 px with 2 px dividers give 3*48 + 2*2
     * = 148 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int exactlyItem) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        if(listAdapter.getCount() >= exactlyItem)
            return;

        // AT_MOST with the list's current width lets each row wrap its text as it will on screen.
        // The height is left UNSPECIFIED so each row reports its full height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {

            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Divider count is one fewer than the row count.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Checks only the network provider, so location counts as off when only GPS is turned on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);


        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Parses dd/MM/yyyy and returns null on a parse error. SimpleDateFormat is lenient by default,
     * so out-of-range days roll over into the next month.
     */
    public static Date convertStringToDate(String expiryDate){
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = simpledateformat.parse(expiryDate);

        }catch(ParseException ex){

            ex.printStackTrace();

        }

        return date;
    }

    /**
     * With no focused view, getCurrentFocus returns null. The resulting exception is caught, so
     * nothing happens.
     */
    public static void hideKeyBoard(Activity activity){
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
