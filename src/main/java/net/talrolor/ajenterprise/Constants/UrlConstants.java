/*
 * Holds the app's endpoint URLs and related settings as public static String fields that the whole
 * process shares, each with a matching static getter and setter. Most fields start null.
 * URL_FOR_LOGIN and URL_OF_COFIG_FILE have built-in values. parseConfigJson reads a JSON text,
 * selects the section named by its "mode" value, and overwrites each field whose key appears in
 * that section. Callers must therefore run it, or the setters, before reading endpoints that have
 * no default. Setters and parsing write the same fields, so whichever runs last decides the value
 * a later getter returns.
 */
package net.talrolor.ajenterprise.Constants;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so there is one copy of each URL per class loader, and all callers see
 * each other's writes.
 */
public class UrlConstants {

    /**
     * Plain string value that plays no URL role in this class. It is public and not final, so any
     * code can reassign it.
     */
    public static String PREF_CONFIG_JSON = "configValue";
    private static String TEST_URL_API = "http://test-host.example/API/";
    /**
     * Starts with a built-in value. parseConfigJson has no key for this field, so only
     * setUrlForLogin can change it.
     */
    public static String URL_FOR_LOGIN = "http://config-host.example/api/Login";
    /**
     * Each field declared here is null until something assigns it. Every field except
     * URL_FOR_CUSTOMER_REGISTER has a config key with exactly the same name in parseConfigJson.
     */
    public static String URL_FOR_CUSTOMER_REGISTER, URL_FOR_GET_STATE_LIST,
            URL_FOR_GET_REGISTARTION, URL_FOR_GET_LOGIN, URL_FOR_GET_COUNTRY_LIST, URL_FOR_GET_CATEGORY_LIST, URL_FOR_GET_SUB_CATEGORY_LIST,
            URL_FOR_GET_PRODUCTS, URL_FOR_GET_PRODUCTS_DETAILS, URL_FOR_UPDATE_CART_LIST, URL_FOR_GET_CART_ITEM,
            URL_FOR_DELETE_CART_ITEM, URL_FOR_GET_CLEAR_CART, URL_FOR_GET_UPDATE_CART, URL_FOR_GET_PROMO_CODE,
            URL_FOR_APPLY_PROMO_CODE, URL_FOR_GET_DELIVERY_ADDRESS, URL_FOR_GET_SUMMARY_DETAILS, URL_FOR_GET_PLACE_ORDER,
            URL_FOR_GET_FORGOT_PASSWORD, URL_FOR_GET_CHANGE_PASSWORD, URL_FOR_GET_CART_INFO, URL_FOR_GET_ODER_HISTORY,
            URL_FOR_GET_ODER_HISTORY_DETAILS, URL_FOR_GET_CART_INCREMENT_DECREMENT, URL_FOR_GET_UPLOAD_IMAGE,
            URL_FOR_GET_PINCODES, URL_FOR_GET_CART_COUNT,URL_FOR_GET_HASH,
            URL_FOR_GET_PAYMENT_INFO,URL_FOR_GET_PAYMENT_CALL,URL_FOR_GET_PAYMENT_KEY,URL_FOR_GET_PAYMENT_SALT,
            URL_FOR_GET_PAYMENT_SURL,URL_FOR_GET_PAYMENT_FURL,URL_FOR_GET_PROVIDER_ID,URL_FOR_GET_MERCHANTID,
            URL_FOR_GET_DEBUG,URL_FOR_GET_MENU_LIST,URL_FOR_GET_CATEGORY_ID;
    /**
     * Has a built-in value, like URL_FOR_LOGIN. parseConfigJson never writes it, so only
     * setUrlOfCofigFile changes it.
     */
    public static String URL_OF_COFIG_FILE = "http://config-host.example/namba_parambariam_config.txt";

    public static ArrayList<String> opcode = new ArrayList<>();


    /**
     * Returns null unless setUrlForCustomerRegister has been called, because parseConfigJson reads
     * no key for this field.
     */
    public static String getUrlForCustomerRegister() {
        return URL_FOR_CUSTOMER_REGISTER;
    }

    /**
     * The only write path for URL_FOR_CUSTOMER_REGISTER. No config section can supply or override
     * it.
     */
    public static void setUrlForCustomerRegister(String urlForCustomerRegister) {
        URL_FOR_CUSTOMER_REGISTER = urlForCustomerRegister;
    }

    /**
     * Returns the built-in value from the field declaration until setUrlForLogin replaces it.
     * Parsing a config leaves it as it is.
     */
    public static String getUrlForLogin() {
        return URL_FOR_LOGIN;
    }

    /**
     * Any string, including null, replaces the default outright; nothing restores the original
     * afterwards.
     */
    public static void setUrlForLogin(String urlForLogin) {
        URL_FOR_LOGIN = urlForLogin;
    }

    public static String getUrlForGetStateList() {
        return URL_FOR_GET_STATE_LIST;
    }

    public static void setUrlForGetStateList(String urlForGetStateList) {
        URL_FOR_GET_STATE_LIST = urlForGetStateList;
    }

    /**
     * Backed by a field whose name is also the config key, so the config must spell the key
     * exactly as the field is spelled here.
     */
    public static String getUrlForGetRegistartion() {
        return URL_FOR_GET_REGISTARTION;
    }

    public static void setUrlForGetRegistartion(String urlForGetRegistartion) {
        URL_FOR_GET_REGISTARTION = urlForGetRegistartion;
    }

    /**
     * Reads URL_FOR_GET_LOGIN, a separate field from URL_FOR_LOGIN. This one is filled from
     * config, while URL_FOR_LOGIN keeps its built-in value.
     */
    public static String getUrlForGetLogin() {
        return URL_FOR_GET_LOGIN;
    }

    public static void setUrlForGetLogin(String urlForGetLogin) {
        URL_FOR_GET_LOGIN = urlForGetLogin;
    }

    public static String getUrlForGetCountryList() {
        return URL_FOR_GET_COUNTRY_LIST;
    }

    public static void setUrlForGetCountryList(String urlForGetCountryList) {
        URL_FOR_GET_COUNTRY_LIST = urlForGetCountryList;
    }

    public static String getUrlForGetCategoryList() {
        return URL_FOR_GET_CATEGORY_LIST;
    }

    public static void setUrlForGetCategoryList(String urlForGetCategoryList) {
        URL_FOR_GET_CATEGORY_LIST = urlForGetCategoryList;
    }


    public static String getUrlForGetSubCategoryList() {
        return URL_FOR_GET_SUB_CATEGORY_LIST;
    }

    public static void setUrlForGetSubCategoryList(String urlForGetSubCategoryList) {
        URL_FOR_GET_SUB_CATEGORY_LIST = urlForGetSubCategoryList;
    }


    /**
     * Returns null until a config section containing URL_FOR_GET_PRODUCTS has been parsed, or
     * until the setter runs.
     */
    public static String getUrlForGetProducts() {
        return URL_FOR_GET_PRODUCTS;
    }

    public static void setUrlForGetProducts(String urlForGetProducts) {
        URL_FOR_GET_PRODUCTS = urlForGetProducts;
    }


    public static String getUrlForGetProductsDetails() {
        return URL_FOR_GET_PRODUCTS_DETAILS;
    }

    public static void setUrlForGetProductsDetails(String urlForGetProductsDetails) {
        URL_FOR_GET_PRODUCTS_DETAILS = urlForGetProductsDetails;
    }


    public static String getUrlForUpdateCartList() {
        return URL_FOR_UPDATE_CART_LIST;
    }

    public static void setUrlForUpdateCartList(String urlForUpdateCartList) {
        URL_FOR_UPDATE_CART_LIST = urlForUpdateCartList;
    }


    public static String getUrlForGetCartItem() {
        return URL_FOR_GET_CART_ITEM;
    }

    public static void setUrlForGetCartItem(String urlForGetCartItem) {
        URL_FOR_GET_CART_ITEM = urlForGetCartItem;
    }


    public static String getUrlForDeleteCartItem() {
        return URL_FOR_DELETE_CART_ITEM;
    }

    public static void setUrlForDeleteCartItem(String urlForDeleteCartItem) {
        URL_FOR_DELETE_CART_ITEM = urlForDeleteCartItem;
    }


    public static String getUrlForGetClearCart() {
        return URL_FOR_GET_CLEAR_CART;
    }

    public static void setUrlForGetClearCart(String urlForGetClearCart) {
        URL_FOR_GET_CLEAR_CART = urlForGetClearCart;
    }


    /**
     * URL_FOR_GET_UPDATE_CART and URL_FOR_UPDATE_CART_LIST are two independent fields with two
     * separate config keys. Setting one does not affect the other.
     */
    public static String getUrlForGetUpdateCart() {
        return URL_FOR_GET_UPDATE_CART;
    }

    public static void setUrlForGetUpdateCart(String urlForGetUpdateCart) {
        URL_FOR_GET_UPDATE_CART = urlForGetUpdateCart;
    }


    public static String getUrlForGetPromoCode() {
        return URL_FOR_GET_PROMO_CODE;
    }

    public static void setUrlForGetPromoCode(String urlForGetPromoCode) {
        URL_FOR_GET_PROMO_CODE = urlForGetPromoCode;
    }


    public static String getUrlForApplyPromoCode() {
        return URL_FOR_APPLY_PROMO_CODE;
    }

    public static void setUrlForApplyPromoCode(String urlForApplyPromoCode) {
        URL_FOR_APPLY_PROMO_CODE = urlForApplyPromoCode;
    }


    public static String getUrlForGetDeliveryAddress() {
        return URL_FOR_GET_DELIVERY_ADDRESS;
    }

    public static void setUrlForGetDeliveryAddress(String urlForGetDeliveryAddress) {
        URL_FOR_GET_DELIVERY_ADDRESS = urlForGetDeliveryAddress;
    }

    public static String getUrlForGetSummaryDetails() {
        return URL_FOR_GET_SUMMARY_DETAILS;
    }

    public static void setUrlForGetSummaryDetails(String urlForGetSummaryDetails) {
        URL_FOR_GET_SUMMARY_DETAILS = urlForGetSummaryDetails;
    }


    public static String getUrlForGetPlaceOrder() {
        return URL_FOR_GET_PLACE_ORDER;
    }

    public static void setUrlForGetPlaceOrder(String urlForGetPlaceOrder) {
        URL_FOR_GET_PLACE_ORDER = urlForGetPlaceOrder;
    }


    public static String getUrlForGetForgotPassword() {
        return URL_FOR_GET_FORGOT_PASSWORD;
    }

    public static void setUrlForGetForgotPassword(String urlForGetForgotPassword) {
        URL_FOR_GET_FORGOT_PASSWORD = urlForGetForgotPassword;
    }


    public static String getUrlForGetChangePassword() {
        return URL_FOR_GET_CHANGE_PASSWORD;
    }

    public static void setUrlForGetChangePassword(String urlForGetChangePassword) {
        URL_FOR_GET_CHANGE_PASSWORD = urlForGetChangePassword;
    }


    public static String getUrlForGetCartInfo() {
        return URL_FOR_GET_CART_INFO;
    }

    public static void setUrlForGetCartInfo(String urlForGetCartInfo) {
        URL_FOR_GET_CART_INFO = urlForGetCartInfo;
    }


    /**
     * Backed by URL_FOR_GET_ODER_HISTORY. The config key uses that same spelling, and a
     * differently spelled key would leave this getter returning its old value.
     */
    public static String getUrlForGetOderHistory() {
        return URL_FOR_GET_ODER_HISTORY;
    }

    public static void setUrlForGetOderHistory(String urlForGetOderHistory) {
        URL_FOR_GET_ODER_HISTORY = urlForGetOderHistory;
    }


    public static String getUrlForGetOderHistoryDetails() {
        return URL_FOR_GET_ODER_HISTORY_DETAILS;
    }

    public static void setUrlForGetOderHistoryDetails(String urlForGetOderHistoryDetails) {
        URL_FOR_GET_ODER_HISTORY_DETAILS = urlForGetOderHistoryDetails;
    }


    public static String getUrlForGetCartIncrementDecrement() {
        return URL_FOR_GET_CART_INCREMENT_DECREMENT;
    }

    public static void setUrlForGetCartIncrementDecrement(String urlForGetCartIncrementDecrement) {
        URL_FOR_GET_CART_INCREMENT_DECREMENT = urlForGetCartIncrementDecrement;
    }

    public static String getUrlForGetUploadImage() {
        return URL_FOR_GET_UPLOAD_IMAGE;
    }

    public static void setUrlForGetUploadImage(String urlForGetUploadImage) {
        URL_FOR_GET_UPLOAD_IMAGE = urlForGetUploadImage;
    }


    /**
     * Returns the built-in config-file address unless setUrlOfCofigFile replaced it.
     * parseConfigJson does not touch this field.
     */
    public static String getUrlOfCofigFile() {
        return URL_OF_COFIG_FILE;
    }

    /**
     * Changing this value alters only what the getter returns later. It has no effect on URL
     * fields already filled by an earlier parse.
     */
    public static void setUrlOfCofigFile(String urlOfCofigFile) {
        URL_OF_COFIG_FILE = urlOfCofigFile;
    }


    public static String getUrlForGetPincodes() {
        return URL_FOR_GET_PINCODES;
    }

    public static void setUrlForGetPincodes(String urlForGetPincodes) {
        URL_FOR_GET_PINCODES = urlForGetPincodes;
    }


    public static String getUrlForGetCartCount() {
        return URL_FOR_GET_CART_COUNT;
    }

    public static void setUrlForGetCartCount(String urlForGetCartCount) {
        URL_FOR_GET_CART_COUNT = urlForGetCartCount;
    }


    public static String getUrlForGetHash() {
        return URL_FOR_GET_HASH;
    }

    public static void setUrlForGetHash(String urlForGetHash) {
        URL_FOR_GET_HASH = urlForGetHash;
    }


    public static String getUrlForGetPaymentInfo() {
        return URL_FOR_GET_PAYMENT_INFO;
    }

    public static void setUrlForGetPaymentInfo(String urlForGetPaymentInfo) {
        URL_FOR_GET_PAYMENT_INFO = urlForGetPaymentInfo;
    }


    public static String getUrlForGetPaymentCall() {
        return URL_FOR_GET_PAYMENT_CALL;
    }

    public static void setUrlForGetPaymentCall(String urlForGetPaymentCall) {
        URL_FOR_GET_PAYMENT_CALL = urlForGetPaymentCall;
    }


    /**
     * Holds whatever string the config's URL_FOR_GET_PAYMENT_KEY entry contained. No format or URL
     * check is applied.
     */
    public static String getUrlForGetPaymentKey() {
        return URL_FOR_GET_PAYMENT_KEY;
    }

    public static void setUrlForGetPaymentKey(String urlForGetPaymentKey) {
        URL_FOR_GET_PAYMENT_KEY = urlForGetPaymentKey;
    }


    /**
     * Same pattern as the payment key: the value is the raw string from the config entry, or null
     * if no parse or setter has supplied it.
     */
    public static String getUrlForGetPaymentSalt() {
        return URL_FOR_GET_PAYMENT_SALT;
    }

    public static void setUrlForGetPaymentSalt(String urlForGetPaymentSalt) {
        URL_FOR_GET_PAYMENT_SALT = urlForGetPaymentSalt;
    }


    public static String getUrlForGetPaymentSurl() {
        return URL_FOR_GET_PAYMENT_SURL;
    }

    public static void setUrlForGetPaymentSurl(String urlForGetPaymentSurl) {
        URL_FOR_GET_PAYMENT_SURL = urlForGetPaymentSurl;
    }


    public static String getUrlForGetPaymentFurl() {
        return URL_FOR_GET_PAYMENT_FURL;
    }

    public static void setUrlForGetPaymentFurl(String urlForGetPaymentFurl) {
        URL_FOR_GET_PAYMENT_FURL = urlForGetPaymentFurl;
    }


    public static String getUrlForGetProviderId() {
        return URL_FOR_GET_PROVIDER_ID;
    }

    public static void setUrlForGetProviderId(String urlForGetProviderId) {
        URL_FOR_GET_PROVIDER_ID = urlForGetProviderId;
    }


    public static String getUrlForGetMerchantid() {
        return URL_FOR_GET_MERCHANTID;
    }

    public static void setUrlForGetMerchantid(String urlForGetMerchantid) {
        URL_FOR_GET_MERCHANTID = urlForGetMerchantid;
    }


    /**
     * Filled from the URL_FOR_GET_DEBUG config key, like the other endpoint fields. Before that it
     * is null.
     */
    public static String getUrlForGetDebug() {
        return URL_FOR_GET_DEBUG;
    }

    public static void setUrlForGetDebug(String urlForGetDebug) {
        URL_FOR_GET_DEBUG = urlForGetDebug;
    }


    public static String getUrlForGetMenuList() {
        return URL_FOR_GET_MENU_LIST;
    }

    public static void setUrlForGetMenuList(String urlForGetMenuList) {
        URL_FOR_GET_MENU_LIST = urlForGetMenuList;
    }


    /**
     * Backed by URL_FOR_GET_CATEGORY_ID, which parseConfigJson assigns just before
     * URL_FOR_GET_MENU_LIST.
     */
    public static String getUrlForGetCategoryId() {
        return URL_FOR_GET_CATEGORY_ID;
    }

    public static void setUrlForGetCategoryId(String urlForGetCategoryId) {
        URL_FOR_GET_CATEGORY_ID = urlForGetCategoryId;
    }

    // Reads URLs from the section named by "mode"; missing keys keep their current value.
    public static void parseConfigJson(String jsonString) throws JSONException {
        // Logs the whole input text under the tag "Provision Store" before parsing, so malformed
        // input still appears in the log.
        Log.i("Provision Store", "Parsing config : "+jsonString);
        // Malformed text throws JSONException here and it propagates to the caller. This happens
        // before any field is assigned, so every URL keeps its previous value.
        JSONObject jsonObject = new JSONObject(jsonString);
        // Throws JSONException if "mode" is absent. This also happens before any assignment, so a
        // config without a mode changes nothing.
        String mode = jsonObject.getString("mode");
        // Narrows the object to the section named by mode; all other sections are ignored. For
        // example, with {"mode":"live","live":{...},"test":{...}}, only the keys inside "live" are
        // read. A missing section, or one that is not an object, throws before any field changes.
        jsonObject = jsonObject.getJSONObject(mode);
        // optString falls back to the field's current value, so a key absent from the section
        // keeps what the field already held. For example, if a first parse sets
        // URL_FOR_GET_PRODUCTS to value A and a second section lacks that key, it stays A. From
        // this step on nothing throws, so the rest of the section is always applied in full.
        URL_FOR_GET_STATE_LIST = jsonObject.optString("URL_FOR_GET_STATE_LIST", URL_FOR_GET_STATE_LIST);
        // Logs the state-list URL as it stands after the fallback. It may be null if neither the
        // config nor an earlier write supplied it.
        Log.i("Provision Store", "URL of get access token : "+URL_FOR_GET_STATE_LIST);
        // Each key string must match the config text verbatim. Renaming a field leaves the key
        // unchanged, but editing a key string silently stops that entry from being read.
        URL_FOR_GET_REGISTARTION = jsonObject.optString("URL_FOR_GET_REGISTARTION", URL_FOR_GET_REGISTARTION);
        URL_FOR_GET_COUNTRY_LIST = jsonObject.optString("URL_FOR_GET_COUNTRY_LIST", URL_FOR_GET_COUNTRY_LIST);
        // Writes URL_FOR_GET_LOGIN only. URL_FOR_LOGIN is not read from config anywhere in this
        // method.
        URL_FOR_GET_LOGIN = jsonObject.optString("URL_FOR_GET_LOGIN", URL_FOR_GET_LOGIN);
        URL_FOR_GET_CATEGORY_LIST = jsonObject.optString("URL_FOR_GET_CATEGORY_LIST", URL_FOR_GET_CATEGORY_LIST);
        URL_FOR_GET_SUB_CATEGORY_LIST = jsonObject.optString("URL_FOR_GET_SUB_CATEGORY_LIST", URL_FOR_GET_SUB_CATEGORY_LIST);
        URL_FOR_GET_PRODUCTS = jsonObject.optString("URL_FOR_GET_PRODUCTS", URL_FOR_GET_PRODUCTS);
        URL_FOR_GET_PRODUCTS_DETAILS = jsonObject.optString("URL_FOR_GET_PRODUCTS_DETAILS", URL_FOR_GET_PRODUCTS_DETAILS);
        URL_FOR_UPDATE_CART_LIST = jsonObject.optString("URL_FOR_UPDATE_CART_LIST", URL_FOR_UPDATE_CART_LIST);
        URL_FOR_GET_CART_ITEM = jsonObject.optString("URL_FOR_GET_CART_ITEM", URL_FOR_GET_CART_ITEM);
        URL_FOR_DELETE_CART_ITEM = jsonObject.optString("URL_FOR_DELETE_CART_ITEM", URL_FOR_DELETE_CART_ITEM);
        URL_FOR_GET_CLEAR_CART = jsonObject.optString("URL_FOR_GET_CLEAR_CART", URL_FOR_GET_CLEAR_CART);
        URL_FOR_GET_UPDATE_CART = jsonObject.optString("URL_FOR_GET_UPDATE_CART", URL_FOR_GET_UPDATE_CART);
        URL_FOR_GET_PROMO_CODE = jsonObject.optString("URL_FOR_GET_PROMO_CODE", URL_FOR_GET_PROMO_CODE);
        URL_FOR_APPLY_PROMO_CODE = jsonObject.optString("URL_FOR_APPLY_PROMO_CODE", URL_FOR_APPLY_PROMO_CODE);
        URL_FOR_GET_DELIVERY_ADDRESS = jsonObject.optString("URL_FOR_GET_DELIVERY_ADDRESS", URL_FOR_GET_DELIVERY_ADDRESS);
        URL_FOR_GET_SUMMARY_DETAILS = jsonObject.optString("URL_FOR_GET_SUMMARY_DETAILS", URL_FOR_GET_SUMMARY_DETAILS);
        URL_FOR_GET_PLACE_ORDER = jsonObject.optString("URL_FOR_GET_PLACE_ORDER", URL_FOR_GET_PLACE_ORDER);
        URL_FOR_GET_FORGOT_PASSWORD = jsonObject.optString("URL_FOR_GET_FORGOT_PASSWORD", URL_FOR_GET_FORGOT_PASSWORD);
        URL_FOR_GET_CHANGE_PASSWORD = jsonObject.optString("URL_FOR_GET_CHANGE_PASSWORD", URL_FOR_GET_CHANGE_PASSWORD);
        URL_FOR_GET_CART_INFO = jsonObject.optString("URL_FOR_GET_CART_INFO", URL_FOR_GET_CART_INFO);
        URL_FOR_GET_ODER_HISTORY = jsonObject.optString("URL_FOR_GET_ODER_HISTORY", URL_FOR_GET_ODER_HISTORY);
        URL_FOR_GET_ODER_HISTORY_DETAILS = jsonObject.optString("URL_FOR_GET_ODER_HISTORY_DETAILS", URL_FOR_GET_ODER_HISTORY_DETAILS);
        URL_FOR_GET_CART_INCREMENT_DECREMENT = jsonObject.optString("URL_FOR_GET_CART_INCREMENT_DECREMENT", URL_FOR_GET_CART_INCREMENT_DECREMENT);
        URL_FOR_GET_UPLOAD_IMAGE = jsonObject.optString("URL_FOR_GET_UPLOAD_IMAGE", URL_FOR_GET_UPLOAD_IMAGE);
        // A section that omits this key leaves URL_FOR_GET_PINCODES null on a first parse, because
        // the fallback is the field's current value.
        URL_FOR_GET_PINCODES = jsonObject.optString("URL_FOR_GET_PINCODES", URL_FOR_GET_PINCODES);
        URL_FOR_GET_CART_COUNT = jsonObject.optString("URL_FOR_GET_CART_COUNT", URL_FOR_GET_CART_COUNT);
        // The hash and payment entries that follow are read the same way as the URL entries. They
        // are treated as opaque strings and copied into fields with no validation.
        URL_FOR_GET_HASH = jsonObject.optString("URL_FOR_GET_HASH", URL_FOR_GET_HASH);
        URL_FOR_GET_PAYMENT_INFO = jsonObject.optString("URL_FOR_GET_PAYMENT_INFO", URL_FOR_GET_PAYMENT_INFO);
        URL_FOR_GET_PAYMENT_CALL = jsonObject.optString("URL_FOR_GET_PAYMENT_CALL", URL_FOR_GET_PAYMENT_CALL);
        URL_FOR_GET_PAYMENT_KEY = jsonObject.optString("URL_FOR_GET_PAYMENT_KEY", URL_FOR_GET_PAYMENT_KEY);
        URL_FOR_GET_PAYMENT_SALT = jsonObject.optString("URL_FOR_GET_PAYMENT_SALT", URL_FOR_GET_PAYMENT_SALT);
        URL_FOR_GET_PAYMENT_SURL = jsonObject.optString("URL_FOR_GET_PAYMENT_SURL", URL_FOR_GET_PAYMENT_SURL);
        URL_FOR_GET_PAYMENT_FURL = jsonObject.optString("URL_FOR_GET_PAYMENT_FURL", URL_FOR_GET_PAYMENT_FURL);
        URL_FOR_GET_PROVIDER_ID = jsonObject.optString("URL_FOR_GET_PROVIDER_ID", URL_FOR_GET_PROVIDER_ID);
        URL_FOR_GET_MERCHANTID = jsonObject.optString("URL_FOR_GET_MERCHANTID", URL_FOR_GET_MERCHANTID);
        // Debug value comes from the same mode section as the endpoints, so switching mode
        // switches it along with them.
        URL_FOR_GET_DEBUG = jsonObject.optString("URL_FOR_GET_DEBUG", URL_FOR_GET_DEBUG);
        // Assignment order is irrelevant. Each line reads only its own key and its own field, so
        // reordering these lines changes nothing.
        URL_FOR_GET_CATEGORY_ID = jsonObject.optString("URL_FOR_GET_CATEGORY_ID", URL_FOR_GET_CATEGORY_ID);
        // Last assignment. After it returns, every key present in the selected section has been
        // copied, and every absent key has left its field unchanged.
        URL_FOR_GET_MENU_LIST = jsonObject.optString("URL_FOR_GET_MENU_LIST", URL_FOR_GET_MENU_LIST);
    }
}
