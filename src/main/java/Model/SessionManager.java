/*
 * Persists login state and assorted user and browsing values in the private SharedPreferences file
 * named by PREF_NAME, and reads them back. Each store method writes its values together with the
 * logged-in flag set to true and then commits. Each get method copies the requested entries into a
 * new HashMap keyed by the same KEY_ constants. The editor is a static field that every
 * constructor replaces, so all instances write through the editor of the most recently built
 * SessionManager, while each instance reads through its own pref. logoutUser wipes every key in
 * the file, which also turns isLoggedIn back to false.
 */
package Model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Manages the current session and login states.
 *
 */
public class SessionManager {

    /**
     * Keys under which values are stored in the preference file; callers read the returned maps
     * back with these same constants.
     */
    public static final String KEY_SBACK = "searchback";
    public static final String KEY_LOGINCHECK = "logincheck";
    public static final String KEY_LASTID = "lastid";
    public static final String KEY_SUBCETID = "subcetid";
    public static final String KEY_DEVICEID = "deviceid";
    public static final String KEY_FBLOGINCHECK = "fblogincheck";
    public static final String KEY_FBID = "fbid";
    public static final String KEY_CITYNAME = "cityname";
    /**
     * KEY_CURRENTCITY and KEY_CITY both hold "city", so they address one preference entry:
     * storecurrentcity writes the value that either key reads, and getcurrentcity returns it.
     */
    public static final String KEY_CURRENTCITY = "city";
    public static final String KEY_CETID = "cetid";
    public static final String KEY_CETNAME = "cetname";
    public static final String KEY_CETSUBNAME = "subcetname";
    public static final String KEY_DIRECT = "direct";
    public static final String KEY_UID = "uid";

    /**
     * Profile keys written together by storeUserDetail and returned together by getUserDetails.
     */
    public static final String KEY_EMAIL = "email";
    public static final String KEY_FNAME = "fname";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ZIPCODE = "zipcode";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_STATUS = "status";
    public static final String KEY_SELLERID = "sellerid";
    public static final String KEY_LNAME = "Lname";
    public static final String KEY_CITY = "city";

    // Shared Preferences reference
    SharedPreferences pref;
    // Editor reference for Shared preferences
    public static SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Sharedpref file name
    private static final String PREF_NAME = "Login_Status";
    // Key of the logged-in flag
    private static final String IS_LOGIN = "IsLoggedIn";
    // Constructor
    public SessionManager(Context context) {
        // MODE_PRIVATE restricts the file to this app, and every instance opens the same file
        // name, so all of them see the same stored values.
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Assigning the static editor here means a newer SessionManager replaces it for every
        // existing instance; values put on an editor reach the file only when commit runs.
        editor = pref.edit();
    }
    //Create login session
    public void createLoginSession(String uid){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // The uid is saved alongside the flag, so a later getUserDetails call returns it under
        // KEY_UID even if storeUserDetail was never called.
        editor.putString(KEY_UID, uid);
        // commit writes the staged edits synchronously on the calling thread; its boolean success
        // result is not checked.
        editor.commit();
    }
    /**
     * Replaces the whole profile in one commit; under SharedPreferences.Editor rules a null
     * argument removes that key, so getUserDetails then yields null for it.
     */
    public void storeUserDetail(String uid, String fullname, String email, String phone,
                                String mPassword,
                                String zipcode, String address, String status,
                                String sellerid) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_UID, uid);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_FNAME, fullname);
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_PASSWORD, mPassword);
        editor.putString(KEY_ZIPCODE, zipcode);
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_STATUS, status);
       editor.putString(KEY_SELLERID, sellerid);
        editor.commit();
    }
    /**
     * Like every store method below, this also sets the logged-in flag, so saving any single value
     * makes isLoggedIn return true even without createLoginSession.
     */
    public void storesback(String sback) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_SBACK, sback);
        editor.commit();
    }
    public void fblogincheck(String fblogincheck) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_FBLOGINCHECK, fblogincheck);
        editor.commit();
    }
    public void storelogincheck(String logincheck) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_LOGINCHECK, logincheck);
        editor.commit();
    }
    public void storeLastId(String lastid) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_LASTID, lastid);
        editor.commit();
    }
    public void storeSubcetId(String subcetid) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_SUBCETID, subcetid);
        editor.commit();
    }
    public void storeDeviceId(String deviceid) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_DEVICEID, deviceid);
        editor.commit();
    }
    public void storeFbId(String fbid) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_FBID, fbid);
        editor.commit();
    }
    public void storeCityname(String cityname) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_CITYNAME, cityname);
        editor.commit();
    }
    public void storecurrentcity(String city) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_CURRENTCITY, city);
        editor.commit();
    }
    /**
     * Saves the three category values in one commit, so getCetId returns a triple from the same
     * write.
     */
    public void storeCetId(String cetid, String cetname, String subcetname) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_CETID, cetid);
        editor.putString(KEY_CETNAME, cetname);
        editor.putString(KEY_CETSUBNAME, subcetname);
        editor.commit();
    }
    public void storeDirect(String direct) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_DIRECT, direct);
        editor.commit();
    }
    /**
     * Builds a fresh map with all nine profile keys present; keys never stored map to null, so an
     * empty preference file yields nine null values rather than an empty map.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_UID, pref.getString(KEY_UID, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_FNAME, pref.getString(KEY_FNAME, null));
        user.put(KEY_PHONE, pref.getString(KEY_PHONE, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        user.put(KEY_ZIPCODE, pref.getString(KEY_ZIPCODE, null));
        user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
        user.put(KEY_STATUS, pref.getString(KEY_STATUS, null));
        user.put(KEY_SELLERID, pref.getString(KEY_SELLERID, null));
        return user;
    }
    /**
     * Single-entry getters like this one return a map with exactly one key, whose value stays null
     * until the matching store method has run.
     */
    public HashMap<String, String> getsback() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_SBACK, pref.getString(KEY_SBACK, null));
        return user;
    }
    public HashMap<String, String> getfblogincheck() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_FBLOGINCHECK, pref.getString(KEY_FBLOGINCHECK, null));
        return user;
    }

    public HashMap<String, String> getlogincheck() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_LOGINCHECK, pref.getString(KEY_LOGINCHECK, null));
        return user;
    }
    public HashMap<String, String> getLastId() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_LASTID, pref.getString(KEY_LASTID, null));
        return user;
    }
    public HashMap<String, String> getsubcetId() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_SUBCETID, pref.getString(KEY_SUBCETID, null));
        return user;
    }
    public HashMap<String, String> getDeviceId() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_DEVICEID, pref.getString(KEY_DEVICEID, null));
        return user;
    }
    public HashMap<String, String> getFbId() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_FBID, pref.getString(KEY_FBID, null));
        return user;
    }
    public HashMap<String, String> getcurrentcity() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_CURRENTCITY, pref.getString(KEY_CURRENTCITY, null));
        return user;
    }
    public HashMap<String, String> getCityName() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_CITYNAME, pref.getString(KEY_CITYNAME, null));
        return user;
    }
    public HashMap<String, String> getDirect() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_DIRECT, pref.getString(KEY_DIRECT, null));
        return user;
    }
    /**
     * Returns the three category entries saved together by storeCetId, each null if storeCetId has
     * not run.
     */
    public HashMap<String, String> getCetId() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_CETID, pref.getString(KEY_CETID, null));
        user.put(KEY_CETNAME, pref.getString(KEY_CETNAME, null));
        user.put(KEY_CETSUBNAME, pref.getString(KEY_CETSUBNAME, null));
        return user;
    }
    public void logoutUser() {
        // clear empties the whole file, including the logged-in flag and the device, city and
        // category entries, not just the profile; on commit the clear is applied before any puts
        // staged on the same editor.
        editor.clear();
        editor.commit();
    }
    public boolean isLoggedIn() {
        // Defaults to false when the flag is absent, as on first launch or after logoutUser.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
