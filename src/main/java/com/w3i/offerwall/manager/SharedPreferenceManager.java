package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.w3i.common.Log;

/**
 * SharedPreferenceManager is responsible for storing any data which must be
 * passed between activity instances in the offerwall.
 */
public class SharedPreferenceManager {

    /** Name used to identify this SharedPreference data. */
    public static final String sharedPrefsIdentifier = "com.w3i.publisher";

    public static final String SELECTED_CURRENCY_NAME = "SelectedCurrencyName";
    public static final String PREVIOUS_SESSION_END_TIME = "PreviousSessionEndTime";
    public static final String AVAILABLE_BALANCE_RESPONSE = "AvailableBalanceResponse";
    public static final String CACHED_REDEEM_BALANCE = "CahcedRedeemBalance";
    public static final String CACHED_GET_BALANCES = "CachedGetBalances";
    public static final String PREF_INTERSTITIAL_BODY = "InterstitialBody";
    public static final String PREF_INTERSTITIAL_URL = "InterstitialUrl";
    public static final String PREVIOUS_SESSION_ID = "PreviousSessionId";

    /**
     * Shared by every instance and set only by the first constructor call that finds it null.
     * release() resets it, and every instance method dereferences it, so calling one after
     * release() and before a new constructor call throws a NullPointerException.
     */
    private static SharedPreferences sharedPreferences = null;
    
    
    
    /**
     * Uses the Context stored in PublisherSharedDataManager, so
     * PublisherSharedDataManager.setContext() must have been called before
     * to initialize the static SharedPreferences instances.
     */
    public SharedPreferenceManager() {
        // Passing null makes the other constructor take its Context from
        // PublisherSharedDataManager.
        this(null);
    }

    /**
     * Initializes the static SharedPreferences instances. If
     * a null Context is passed then the Context stored in
     * PublisherSharedDataManager is used.
     * @param ctx the Context to use when initializing SharedPreferences
     * instances. If null then the Context stored in PublisherSharedDataManager
     * is used.
     */
    public SharedPreferenceManager(Context ctx) {
        if (ctx == null) {
            ctx = PublisherSharedDataManager.getContext();
        }
        // Once set, later Contexts are ignored for these preferences. If both the argument and the
        // stored Context are null on first use, this line throws a NullPointerException.
        if (sharedPreferences == null) {
            sharedPreferences = ctx.getSharedPreferences(sharedPrefsIdentifier, Context.MODE_PRIVATE);
        }
        // Runs on every construction, not just the first, so the advertiser manager always
        // receives the current Context.
        com.w3i.advertiser.SharedPreferenceManager.initialize(ctx);
    }

    /**
     * Stores the id for the previous session into SharedPreferences.
     * This value may later be retrieved using getPreviousSessionId().
     * @param previousSessionId the id number of the session which just ended i.e. the previous session
     */
    public void storePreviousSessionId(long previousSessionId) {
        // commit() writes synchronously. Each store or clear method commits its own edit.
        sharedPreferences.edit().putLong(PREVIOUS_SESSION_ID, previousSessionId).commit();
    }
    
    /**
     * Gets the previous session id stored by storePreviousSessionId().
     * @return the previous session id; -1 is returned if no session id is currently stored
     */
    public long getPreviousSessionId() {
        // -1 is the "nothing stored" sentinel, so a stored id of -1 cannot be told apart from no
        // id.
        return sharedPreferences.getLong(PREVIOUS_SESSION_ID, SessionManager.NO_PREVIOUS_SESSION_ID);
    }
    
    /**
     * Stores the device balance response.
     * @param balances the balances data string which was the output from the GetBalances query.
     */
    public void storeAvailableBalanceResponse(String balances) {
        sharedPreferences.edit().putString(AVAILABLE_BALANCE_RESPONSE, balances).commit();
    }

    /**
     * Gets the device balance stored in storeAvailableBalanceResponse().
     * @return the balances data string; null is returned if none is currently stored
     */
    public String getAvailableBalanceResponse() {
        return sharedPreferences.getString(AVAILABLE_BALANCE_RESPONSE, null);
    }

    /**
     * Stores the end date of the previous session.
     * @param UtcDateTime the session's end date
     */
    public void storePreviousSessionEndTime(String UtcDateTime) {
        sharedPreferences.edit().putString(PREVIOUS_SESSION_END_TIME, UtcDateTime).commit();
    }

    /**
     * Gets the end date of the previous session.
     * @return the formatted end date of the previous session
     */
    public String getPreviousSessionEndTime() {
        // The value is stored raw and wrapped only on read. For example, a stored "12345" is
        // returned as "/Date(12345)/". A missing value stays null.
        String date = sharedPreferences.getString(PREVIOUS_SESSION_END_TIME, null);
        if (date != null) {
            final String pre = "/Date(";
            final String post = ")/";
            date = pre + date + post;
        }
        return date;
    }
    
    /**
     * Returns whether or not a previous session has been completed and stored.
     * This can be used along with getPreviousSessionEndTime().
     * @return true if a previous session exists, false otherwise
     */
    public boolean hasPreviousSessionEndTime() {
        // This works because wrapping never produces null; the result is null only when nothing is
        // stored.
        return (getPreviousSessionEndTime() != null);
    }

    /**
     * Clears the cached DeviceBalance data from SharedPreferences.
     */
    public void clearStoredDeviceBalance() {
        sharedPreferences.edit().remove(AVAILABLE_BALANCE_RESPONSE).commit();
    }

    /**
     * Retrieves user's selected currency.
     * @return name of currency
     */
    public String getSelectedCurrencyName() {
        // Returns an empty string when nothing is stored. Use hasSelectedCurrencyName() to tell
        // "none" from a stored value.
        return sharedPreferences.getString(SELECTED_CURRENCY_NAME, "");
    }

    /**
     * Stores the name of the currency that the user has selected.
     * @param currencyName the name of the selected currency
     */
    public void storeSelectedCurrencyName(String currencyName) {
        sharedPreferences.edit().putString(SELECTED_CURRENCY_NAME, currencyName).commit();
    }

    /**
     * Clears user's selected currency name.
     */
    public void clearSelectedCurrencyName() {
        sharedPreferences.edit().remove(SELECTED_CURRENCY_NAME).commit();
    }

    /**
     * Checks if user has selected a currency.
     * @return true if the user has selected currency, false otherwise
     */
    public boolean hasSelectedCurrencyName() {
        // The default here is null rather than "", so a stored empty name still counts as
        // selected.
        return (sharedPreferences.getString(SELECTED_CURRENCY_NAME, null) != null);
    }

    /**
     * Stores the response from a redeemBalance query. It can be retrieved via
     * loadRedeemBalance().
     * @param redeemBalanceData the data to store. Pass in null to clear any stored data.
     */
    public void storeRedeemBalance(String redeemBalanceData) {
        // A null argument removes the key instead of storing a value, so loadRedeemBalance() then
        // returns null. Either way, one commit is made.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (redeemBalanceData == null) {
            editor.remove(CACHED_REDEEM_BALANCE);
        } else {
            editor.putString(CACHED_REDEEM_BALANCE, redeemBalanceData);
        }
        editor.commit();
    }

    /**
     * Gets redeemBalance data stored via storeRedeemBalance().
     * @return cached redeemBalance data; null is returned if no data is currently stored.
     */
    public String loadRedeemBalance() {
        return sharedPreferences.getString(CACHED_REDEEM_BALANCE, null);
    }

    /**
     * Stores the response from a getBalances query. It can be retrieved via
     * loadBalances().
     * @param getBalancesData the data to store. Pass in null to clear any stored data.
     */
    public void storeBalances(String getBalancesData) {
        // A null argument removes the key, so loadBalances() then returns null. Otherwise the
        // string replaces any earlier value.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (getBalancesData == null) {
            editor.remove(CACHED_GET_BALANCES);
        } else {
            editor.putString(CACHED_GET_BALANCES, getBalancesData);
        }
        editor.commit();
    }

    /**
     * Gets balance data stored via storeBalances().
     * @return cached getBalances data
     */
    public String loadBalances() {
        return sharedPreferences.getString(CACHED_GET_BALANCES, null);
    }

    /**
     * Checks whether this SharedPreferenceManager has been initialized.
     * @return true if this SharedPreferenceManager has been initialized,
     * false otherwise
     */
    public static boolean isInitialized() {
        // Reflects only this class's static preferences: true after any constructor call until
        // release().
        return (sharedPreferences != null);
    }

    /**
     * Stores the interstitial body and URL into SharedPreferences
     * @param body the html body of the interstitial
     * @param url the launch url of the interstitial
     */
    public void storeInterstitial(String url, String body) {
        // The argument order is url, then body. Any exception, including one from an uninitialized
        // manager, is logged and swallowed, so the caller cannot detect a failed store.
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(PREF_INTERSTITIAL_BODY, body);
            // Body and URL go into one editor and one commit, so they are written together.
            editor.putString(PREF_INTERSTITIAL_URL, url);
            editor.commit();
        } catch (Exception e) {
            Log.e("SharedPreferenceManager: Exception caught while storing interstitial data.");
        }
    }

    /**
     * Retrieves the interstitial html body from SharedPreferences
     * @return the body of the last interstitial that the server responded with
     */
    public String loadInterstitialBody() {
        String body = null;
        try {
            // Null means no body is stored or the read threw.
            body = sharedPreferences.getString(PREF_INTERSTITIAL_BODY, null);
        } catch (Exception e) {
            Log.e("SharedPreferenceManager: Exception caught while loading interstitial body", e);
        }
        return body;
    }

    /**
     * Retrieves the interstitial launch URL from SharedPreferences
     * @return the launch URL of the last cached interstitial
     */
    public String loadInterstitialUrl() {
        String url = null;
        try {
            url = sharedPreferences.getString(PREF_INTERSTITIAL_URL, null);
        } catch (Exception e) {
            Log.e("SharedPreferenceManager: Exception caught while loading interstitial url", e);
        }
        return url;
    }

    /**
     * Clears the cached interstitial data from SharedPreferences,
     * preventing interstitial from displaying
     */
    public void clearInterstitialData() {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Both keys are removed in one commit, so body and URL are never left half-cleared.
            editor.remove(PREF_INTERSTITIAL_BODY);
            editor.remove(PREF_INTERSTITIAL_URL);
            editor.commit();
        } catch (Exception e) {
            Log.e("SharedPreferenceManager: Exception caught while clearing interstitial data", e);
        }
    }
    
    /**
     * Drops this class's static preferences and releases the advertiser manager. isInitialized()
     * then returns false until a constructor runs again.
     */
    public static void release() {
        sharedPreferences = null;
        com.w3i.advertiser.SharedPreferenceManager.release();
    }
}
