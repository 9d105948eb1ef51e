/*
 * IOException carrying only a message; NoInternetException is an alias for this same class.
 */
package app.ui.flow

import java.io.IOException

class ApiException(message: String): IOException(message)
typealias NoInternetException = ApiException
