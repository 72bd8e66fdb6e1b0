/*
 * Stores app state in one private SharedPreferences file: the logged-in user as Gson JSON, boolean
 * flags, the push registration ID, and a search history. The history is one string of JSON
 * objects, each followed by "and". saveSearchHistory appends to that string, and getSearchHistory
 * splits and parses it, newest first. logout clears the user and the history and sets the
 * reserve-failed flag.
 */
package cn.lorrodex.park.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.lorrodex.park.entity.SearchAddress;
import cn.lorrodex.park.entity.User;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PreferenceUtils {

    private static SharedPreferences getPreferences(Context context) {
        // Every method goes through this one file, so all keys share a single namespace.
        return context.getSharedPreferences("PARK_FILE_NAME", Context.MODE_PRIVATE);
    }

    // History entries are JSON objects joined by "and", newest last. Only an "and" between entries
    // (after a "}", another such "and" or the start, before a "{", another one or the end) splits,
    // so an "and" inside a name or address stays.
    public static List<SearchAddress> getSearchHistory(Context context) {
        List<SearchAddress> addresses = new ArrayList<>();
        String history = getPreferences(context).getString("SEARCH_HISTORY", "");
        // On the default "" the split yields one empty piece, which Gson parses to null and the
        // check below skips. Trailing empty pieces after the last "and" are dropped by split.
        String[] jsonStrings = history.split("(?<=^|\\}|and)and(?=\\{|and|$)");
        for (String jsonString : jsonStrings) {
            SearchAddress address = new Gson().fromJson(jsonString, SearchAddress.class);
            if (null != address)
                addresses.add(address);
        }

        // Entries are stored oldest first, so reversing puts the newest first.
        Collections.reverse(addresses);

        return addresses;
    }

    public static void setFlag(Context context, String key) {
        getPreferences(context).edit().putBoolean(key, true).apply();
    }

    public static boolean getFlag(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setReserveFailed(Context context) {
        getPreferences(context).edit().putBoolean("RESERVE_FAILED", true).apply();
    }

    public static boolean isReserveFailed(Context context) {
        // Defaults to true, so the flag reads as set until clearReserveFailed has stored false.
        return getPreferences(context).getBoolean("RESERVE_FAILED", true);
    }

    public static void clearReserveFailed(Context context) {
        getPreferences(context).edit().putBoolean("RESERVE_FAILED", false).apply();
    }

    public static void saveUser(Context context, User user) {
        getPreferences(context).edit().putString("USER", new Gson().toJson(user)).apply();
    }

    public static User getUser(Context context) {
        String user = getPreferences(context).getString("USER", null);
        // With no stored user the string is null and Gson returns null, so callers must handle a
        // null user.
        return new Gson().fromJson(user, User.class);
    }

    private static boolean clearUser(Context context) {
        // commit writes synchronously and returns whether it succeeded; logout uses that result to
        // decide whether to clear the rest.
        return getPreferences(context).edit().putString("USER", null).commit();
    }

    public static void clearSearchHistory(Context context) {
        getPreferences(context).edit()
                .putString("SEARCH_HISTORY", null).apply();
    }

    public static void saveRegistrationId(Context context, String id) {
        getPreferences(context).edit().putString("JI_GUANG_REGISTRATION_ID", id).apply();
    }

    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString("JI_GUANG_REGISTRATION_ID", "");
    }

    public static boolean logout(Context context) {
        // The history and the reserve flag change only after the user entry is removed; on failure
        // nothing else is touched and false is returned.
        if (clearUser(context)) {
            clearSearchHistory(context);
            setReserveFailed(context);
            return true;
        } else {
            return false;
        }
    }

    public static void saveSearchHistory(Context context, SearchAddress searchAddress) {
        String jsonString = getPreferences(context).getString("SEARCH_HISTORY", "");
        String newJsonString = new Gson().toJson(searchAddress);

        // Move an existing entry to the end instead of duplicating it
        if (jsonString.contains(newJsonString)) {
            // replace removes every copy but leaves its "and", which the split in getSearchHistory
            // ignores. Example: saving A into "{A}and{B}and" gives "and{B}and", then
            // "and{B}and{A}and", which reads back as A, B.
            jsonString = jsonString.replace(newJsonString, "");
        }

        jsonString = jsonString + newJsonString + "and";
        getPreferences(context).edit().putString("SEARCH_HISTORY", jsonString).apply();
    }

}
