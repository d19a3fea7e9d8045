/*
 * Holds one user's profile in memory and builds the ContentValues that make up a user row. The
 * outer class is a plain bean; six of its String getters turn null into an empty string so the
 * value can be joined or displayed directly, and the others return fields exactly as stored. The
 * nested Builder never reads a User: it collects values keyed by UserContract column names, so a
 * caller copies fields from a User into it one by one and takes the ContentValues from build().
 */
package pos.valredex.com.user_merchant;

import android.content.ContentValues;

public class User {

    private int id;
    private String username;
    private int merchantId;
    private int storeLocationId;
    /**
     * auth_key, passwordHash, userImage and userRole have no column in UserContract and no Builder
     * method, so they live only in memory and are never part of a row built here.
     */
    private String auth_key;
    private String passwordHash;
    private String userMobileNumber;
    private String userFirstName;
    private String userMiddleName;
    private String userLastName;
    private int roleId;
    private String storeAddress;
    private String storeAddress2;        //Store Address line 2;
    private String storeCityName;          //Store City name
    private String storeStateName;         //Store State name
    private String storePincode;           //Store Pincode
    private int cityId;
    private int stateId;
    private String pincode;
    private String countryCode;
    private String pubsubToken;
    private String userImage;
    private String userAddress1;
    private String userAddress2;
    private String userPANNumber;
    private String dateOfBirth;
    private String rolePlan;
    private String userRole;
    private String storeCaption;
    private int unVerifiedUsername;
    private int unVerifiedUserMobileNumber;

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public int getUnVerifiedUsername() {
        return unVerifiedUsername;
    }

    public void setUnVerifiedUsername(int unVerifiedUsername) {
        this.unVerifiedUsername = unVerifiedUsername;
    }

    public int getUnVerifiedUserMobileNumber() {
        return unVerifiedUserMobileNumber;
    }

    public void setUnVerifiedUserMobileNumber(int unVerifiedUserMobileNumber) {
        this.unVerifiedUserMobileNumber = unVerifiedUserMobileNumber;
    }

    public String getStoreCaption() {
        return storeCaption;
    }

    public void setStoreCaption(String storeCaption) {
        this.storeCaption = storeCaption;
    }

    public String getPubsubToken() {
        return pubsubToken;
    }

    public void setPubsubToken(String pubsubToken) {
        this.pubsubToken = pubsubToken;
    }

    public String getStoreAddress2() {
        return storeAddress2;
    }

    public void setStoreAddress2(String storeAddress2) {
        this.storeAddress2 = storeAddress2;
    }

    public String getStoreStateName() {
        return storeStateName;
    }

    public void setStoreStateName(String storeStateName) {
        this.storeStateName = storeStateName;
    }

    public String getStoreCityName() {
        return storeCityName;
    }

    public void setStoreCityName(String storeCityName) {
        this.storeCityName = storeCityName;
    }

    public String getStorePincode() {
        return storePincode;
    }

    public void setStorePincode(String storePincode) {
        this.storePincode = storePincode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserRoleId() {
        return roleId;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setUserRoleId(final int roleId) {
        this.roleId = roleId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getStorelocationId() {
        return storeLocationId;
    }

    public void setStorelocationId(final int storeLocationId) {
        this.storeLocationId = storeLocationId;
    }

    public String getAuthKey() {
        return auth_key;
    }

    public void setAuthKey(final String auth_key) {
        this.auth_key = auth_key;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(final String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getUserMobileNumber() {
        return userMobileNumber;
    }

    public void setUserMobileNumber(final String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }

    /**
     * Returns "" for null so that joining the first, middle and last names never yields the text
     * null; with only a first name set, getUserMiddleName() and getUserLastName() both return "".
     */
    public String getUserFirstName() {
        if(userFirstName == null)
            return "";
        return userFirstName;
    }

    public void setUserFirstName(final String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserMiddleName() {
        if(userMiddleName == null)
            return "";
        return userMiddleName;
    }

    public void setUserMiddleName(final String userMiddleName) {
        this.userMiddleName = userMiddleName;
    }

    /**
     * Follows the same null-to-empty rule as getUserFirstName.
     */
    public String getUserLastName() {
        if(userLastName == null)
            return "";
        return userLastName;
    }

    public void setUserLastName(final String userLastName) {
        this.userLastName = userLastName;
    }

    /**
     * Returns the userImage field as stored, which is null until setUserLogo is called, unlike the
     * name getters.
     */
    public String getUserLogo()
    {
        return userImage;
    }

    public void setUserLogo(final String userImage) {
        this.userImage = userImage;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(final int cityId) {
        this.cityId = cityId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(final int stateId) {
        this.stateId = stateId;
    }

    /**
     * getPINCode turns null into "" but getStorePincode does not, so the two codes need different
     * null checks.
     */
    public String getPINCode() {
        if(pincode == null)
            return "";
        return pincode;
    }

    public void setPINCode(final String pincode) {
        this.pincode = pincode;
    }

    /**
     * May return null; unlike the address and name getters it has no empty-string fallback.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Both address getters return "" for null, so address lines can be concatenated without
     * checks.
     */
    public String getUserAddress1() {
        if(userAddress1 == null)
            return "";
        return userAddress1;
    }

    public void setUserAddress1(final String userAddress1) {
        this.userAddress1 = userAddress1;
    }

    public String getUserAddress2() {
        if(userAddress2 == null)
            return "";
        return userAddress2;
    }

    public void setUserAddress2(final String userAddress2) {
        this.userAddress2 = userAddress2;
    }

    public String getUserPANNumber() {
        return userPANNumber;
    }

    public void setUserPANNumber(final String userPANNumber) {
        this.userPANNumber = userPANNumber;
    }

    public String getRolePlan() {
        return rolePlan;
    }

    public void setRolePlan(String rolePlan) {
        this.rolePlan = rolePlan;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Each call adds one entry keyed by a UserContract.UserEntry column name, and there is one
     * method for each of the 28 columns of user_table; calling a method twice for the same column
     * keeps only the last value.
     */
    public static final class Builder{
        /**
         * Created once per Builder and returned by build() itself rather than as a copy, so calls
         * made after build() still change the ContentValues already handed out.
         */
        private final ContentValues values = new ContentValues();
        public Builder(){}

        /**
         * Writes user_id, the primary key; an insert that leaves it out lets SQLite assign the
         * next rowid.
         */
        public Builder id(int userId){
            values.put(UserContract.UserEntry.COLUMN_NAME_USER_ID, userId);
            return this;
        }

        public Builder userRoleId(int userRoleId) {
            values.put(UserContract.UserEntry.COLUMN_NAME_USER_ROLE_ID, userRoleId);
            return this;
        }

        public Builder userRolePlan(String userRolePlan) {
            values.put(UserContract.UserEntry.COLUMN_NAME_USER_ROLE_PLAN, userRolePlan);
            return this;
        }

        /**
         * Links the row to a merchant by value only; the column has no foreign-key constraint.
         */
        public Builder merchantID(int merchantID){
            values.put(UserContract.UserEntry.COLUMN_NAME_MERCHANT_ID, merchantID);
            return this;
        }
        /**
         * int arguments are boxed, so a default 0 is stored as 0, not as NULL.
         */
        public Builder stateId(int id){
            values.put(UserContract.UserEntry.COLUMN_NAME_STATE_ID, id);
            return this;
        }

        public Builder storeId(int storeId) {
            values.put(UserContract.UserEntry.COLUMN_NAME_STORE_ID, storeId);
            return this;
        }

        public Builder cityId(int cityId){
            values.put(UserContract.UserEntry.COLUMN_NAME_CITY_ID, cityId);
            return this;
        }

        /**
         * String arguments may be null: put records the key with a null value, which an update
         * applies as SQL NULL and so clears the column, whereas not calling the method leaves that
         * column untouched.
         */
        public Builder mobileNumber(String mob_no){
            values.put(UserContract.UserEntry.COLUMN_NAME_MOBILE_NUMBER, mob_no);
            return this;
        }

        public Builder userPanNumber(String pan_no){
            values.put(UserContract.UserEntry.COLUMN_NAME_PAN_NUMBER, pan_no);
            return this;
        }

        public Builder userName(String user_name){
            values.put(UserContract.UserEntry.COLUMN_NAME_USERNAME, user_name);
            return this;
        }

        public Builder firstName(String firstName){
            values.put(UserContract.UserEntry.COLUMN_NAME_FIRST_NAME, firstName);
            return this;
        }

        public Builder middleName(String middleName){
            values.put(UserContract.UserEntry.COLUMN_NAME_MIDDLE_NAME, middleName);
            return this;
        }

        public Builder pubSubToken(String pubSubToken) {
            values.put(UserContract.UserEntry.COLUMN_NAME_PUB_SUB, pubSubToken);
            return this;
        }

        public Builder lastName(String lastName){
            values.put(UserContract.UserEntry.COLUMN_NAME_LAST_NAME, lastName);
            return this;
        }

        public Builder storeAddress(String storeAddress){
            values.put(UserContract.UserEntry.COLUMN_NAME_STORE_ADDRESS, storeAddress);
            return this;
        }

        public Builder storeAddress2(String storeAddress2){
            values.put(UserContract.UserEntry.COLUMN_NAME_STORE_ADDRESS_2, storeAddress2);
            return this;
        }

        public Builder storeStateName(String storeStateName){
            values.put(UserContract.UserEntry.COLUMN_NAME_STORE_STATE_NAME, storeStateName);
            return this;
        }

        public Builder storeCityName(String storeCityName){
            values.put(UserContract.UserEntry.COLUMN_NAME_STORE_CITY_NAME, storeCityName);
            return this;
        }

        public Builder storePincode(String storePincode){
            values.put(UserContract.UserEntry.COLUMN_NAME_STORE_PINCODE, storePincode);
            return this;
        }

        public Builder dateOfBirth(String dateOfBirth) {
            values.put(UserContract.UserEntry.COLUMN_NAME_DOB, dateOfBirth);
            return this;
        }

        public Builder pinCode(String pinCode){
            values.put(UserContract.UserEntry.COLUMN_NAME_PINCODE, pinCode);
            return this;
        }

        public Builder address1(String address1){
            values.put(UserContract.UserEntry.COLUMN_NAME_ADDRESS_1, address1);
            return this;
        }

        public Builder address2(String address2){
            values.put(UserContract.UserEntry.COLUMN_NAME_ADDRESS_2, address2);
            return this;
        }

        public Builder countryCode(String countryCode){
            values.put(UserContract.UserEntry.COLUMN_NAME_COUNTRY_CODE, countryCode);
            return this;
        }

        /**
         * User has no status field, so the caller passes this value in directly.
         */
        public Builder status(int status){
            values.put(UserContract.UserEntry.COLUMN_NAME_STATUS,status);
            return this;
        }

        /**
         * Writes storeCaption to the user_store_name column.
         */
        public Builder storeCaption(String storeCaption) {
            values.put(UserContract.UserEntry.COLUMN_NAME_STORE_NAME, storeCaption);
            return this;
        }

        /**
         * Stores the int as given in unverified_email.
         */
        public Builder unverifiedEmail(int unverifiedEmail) {
            values.put(UserContract.UserEntry.COLUMN_NAME_UNVERIFIED_EMAIL, unverifiedEmail);
            return this;
        }

        public Builder unverifiedMobile(int unverifiedMobile) {
            values.put(UserContract.UserEntry.COLUMN_NAME_UNVERIFIED_MOBILE, unverifiedMobile);
            return this;
        }

        /**
         * Returns the live map; a Builder with no calls yields an empty ContentValues.
         */
        public ContentValues build(){
            return values;
        }
    }
}
