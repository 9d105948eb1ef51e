/*
 * Gives every subclass a locale-adjusted base context, so its resources resolve in the chosen
 * language.
 */
package app.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.locale.LocaleHelper

/**
 * Base of the app's activities: each one runs in the language the user chose.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The context must be wrapped here, before the activity loads any resources, since every later
     * resource lookup goes through it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
