/*
 * Maps an exception to user-facing text by the HTTP status found in its message.
 */
package app.ui.flow

class ErrorMessageMapper {

    fun toErrorMessage(e: Exception): String =
        when (Regex("Error Code: (\\d+)").find(e.message.toString())
            ?.groupValues?.get(1)?.toInt() ?: -1) {
            400 -> "Incorrect Api Call Data Found or Already Responded For It."
            401, 403 -> "Perform Sign Out"
            500 -> "Internal Server Error."
            404 -> "Page Not Found Error."
            502 -> "Bad Gateway."
            else -> e.localizedMessage ?: "Unexpected Error."
        }

}
