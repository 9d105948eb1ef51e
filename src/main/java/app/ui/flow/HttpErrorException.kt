/*
 * IOException whose errorCode is the number after "Error Code: " in its message, or -1 when
 * absent.
 */
package app.ui.flow

import java.io.IOException

class HttpErrorException(message: String): IOException(message) {

    public val errorCode: Int
        get() =
            Regex("Error Code: (\\d+)").find(message.toString())
                ?.groupValues?.get(1)?.toInt() ?: -1

}
