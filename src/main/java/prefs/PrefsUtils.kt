/*
 * Writes single booleans or strings, each in its own edit that is applied asynchronously.
 * saveBoolean and put are aliases, offered both as static Java-callable functions and as Kotlin
 * extensions.
 */
package prefs

import android.content.SharedPreferences

/**
 * edit().putX().apply() helpers over the app's one preferences file (SharedPrefs.prefs); apply()
 * updates memory at once and writes to disk in the background.
 */
object PrefsUtils {
    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putString(prefs: SharedPreferences, key: String, value: String?) {
        // A null value removes the key, as SharedPreferences.Editor.putString defines.
        prefs.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun saveBoolean(prefs: SharedPreferences, key: String, value: Boolean) = putBoolean(prefs, key, value)

    @JvmStatic
    fun put(prefs: SharedPreferences, key: String, value: String?) = putString(prefs, key, value)
}

fun SharedPreferences.saveBoolean(key: String, value: Boolean) = PrefsUtils.putBoolean(this, key, value)

fun SharedPreferences.put(key: String, value: String?) = PrefsUtils.putString(this, key, value)
