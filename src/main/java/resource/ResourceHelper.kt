package resource

import android.content.Context

/**
 * Holds the application context for views that need resources after their fragment is detached
 * (LoginDialog's button colours).
 */
class ResourceHelper(val context: Context)
