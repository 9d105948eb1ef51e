/*
 * Stores a language code in private shared preferences and rebuilds a context whose configuration
 * uses it. setLocale writes the code and then applies it; onAttach reads it and then applies it.
 * Both also change the JVM default locale for the whole process.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the language the user chose (key `_language_key` of the app's prefs, default "en") and
 * applies it to a context.
 */
object LocaleHelper {

    private const val LANGUAGE_KEY = "_language_key"

    /** Saves the language and returns a context that uses it. */
    @JvmStatic
    fun setLocale(context: Context, language: String): Context {
        context.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE)
            .edit().putString(LANGUAGE_KEY, language).apply()
        return updateResources(context, language)
    }

    /** A context in the saved language; activities pass their base context through it. */
    @JvmStatic
    fun onAttach(context: Context): Context {
        val language = context.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE)
            .getString(LANGUAGE_KEY, "en") ?: "en"
        return updateResources(context, language)
    }

    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // Changes the default for the whole process, not only for the returned context.
        Locale.setDefault(locale)
        // A copy is edited, so the passed context's own configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
