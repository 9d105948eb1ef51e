/*
 * Turns any Throwable into an ErrorEntity. An IOException is sorted by the status code that
 * HttpErrorException derives from its message, and after that by two fixed connectivity messages.
 * A Retrofit HttpException is sorted by its HTTP code, and everything else becomes Unknown.
 */
package app.repository.impl

import android.util.Log
import app.ui.flow.HttpErrorException
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import retrofit2.HttpException
import java.io.IOException

class ErrorMapper : app.data.repository.ErrorMapper {

    override fun toErrorEntity(throwable: Throwable): ErrorEntity {
        Log.d("abc", "getError: ${throwable.message}")
        return when (throwable) {
            is IOException -> {
                // The message is wrapped so that its errorCode can be tested; a null message
                // becomes the text "null" through toString.
                val e = HttpErrorException(throwable.message.toString())
                // Status codes are tested before the message texts; 403 maps to Unauthorized here
                // but to AccessDenied in the HttpException branch.
                when {
                    e.errorCode == 400 -> ErrorEntity.BadRequest
                    (e.errorCode == 401 || e.errorCode == 403) -> ErrorEntity.Unauthorized
                    e.errorCode == 404 -> ErrorEntity.NotFound
                    (e.errorCode == 500 || e.errorCode == 502) -> ErrorEntity.ServiceUnavailable
                    (throwable.message.toString() == "Can't Connect! Check your internet connection and retry." ||
                            throwable.message.toString() == "Make sure you have an active data connection.") -> ErrorEntity.Network
                    else -> ErrorEntity.Unknown
                }
            }
            is HttpException -> {
                // Map HTTP error codes
                when (throwable.code()) {
                    // Only 403, 404 and 503 have their own entities here, so 400, 401 and 500 end
                    // up as Unknown, unlike in the IOException branch.
                    403 -> ErrorEntity.AccessDenied
                    404 -> ErrorEntity.NotFound
                    503 -> ErrorEntity.ServiceUnavailable
                    else -> ErrorEntity.Unknown
                }
            }
            else -> {
                // Map other exceptions
                ErrorEntity.Unknown
            }
        }
    }
}
