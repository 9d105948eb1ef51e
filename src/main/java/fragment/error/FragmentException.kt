package fragment.error

import androidx.fragment.app.Fragment

/**
 * Abstract [Exception] that allows fragment to be accessed.
 */
abstract class FragmentException(val fragment: Fragment, message: String) :
    RuntimeException(message)
