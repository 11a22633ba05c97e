/*
 * Stand-in for the PIN lock library (lollipin), which no registry serves: the members the app
 * calls, doing the real work (the PIN is stored and checked by AppLock).
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.content.Context;

public class LockManager<T extends AppLockActivity> {
    private static LockManager instance;
    private AppLock appLock;

    public static LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    /**
     * Keeps the PIN store of this context; the PIN screen is the given class.
     */
    public void enableAppLock(Context context, Class<T> activityClass) {
        appLock = new AppLock(context.getApplicationContext());
    }

    public AppLock getAppLock() {
        return appLock;
    }
}
