/*
 * Stand-in for the PIN lock library (lollipin): keeps the PIN. A PIN that is set is also kept in
 * the app's "islock" preferences under "pass", where its forgot-PIN dialog reads it.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLock {
    private static final String KEY_PASSCODE = "passcode";
    private final SharedPreferences store;
    private final SharedPreferences islock;

    AppLock(Context context) {
        store = context.getSharedPreferences("lollipin", Context.MODE_PRIVATE);
        islock = context.getSharedPreferences("islock", Context.MODE_PRIVATE);
    }

    /**
     * null removes the PIN.
     */
    public void setPasscode(String passcode) {
        if (passcode == null) {
            store.edit().remove(KEY_PASSCODE).apply();
            islock.edit().remove("pass").apply();
        } else {
            store.edit().putString(KEY_PASSCODE, passcode).apply();
            islock.edit().putString("pass", passcode).apply();
        }
    }

    public boolean isPasscodeSet() {
        return store.contains(KEY_PASSCODE);
    }

    public boolean checkPasscode(String passcode) {
        return passcode.equals(store.getString(KEY_PASSCODE, null));
    }

    public void disableAndRemoveConfiguration() {
        store.edit().clear().apply();
    }
}
