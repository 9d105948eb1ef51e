/*
 * Runs a Retrofit call and returns its body, turning every failure into an exception. A thrown
 * error becomes ApiException or HttpErrorException, and a bad or empty response becomes
 * HttpErrorException.
 */
package app.data.network

import app.ui.flow.ApiException
import app.ui.flow.HttpErrorException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

abstract class SafeApiRequest {
    suspend fun <T : Any> apiRequest(call: suspend () -> Response<T>): T{
        val response = try{
            call.invoke()
        }
        catch (e: Exception){
          // An ApiException keeps its type; any other exception, including a transport
          // IOException, is reported as HttpErrorException.
          if (e is ApiException)         {

              throw ApiException(e.message.toString())

          }

            else{
              throw  HttpErrorException(e.message.toString())
          }
        }
        // A 2xx response with a null body also takes the error path.
        if (response.isSuccessful && response.body() != null){

            return response.body()!!
        }
        else{
            // Read the error body content so the server's "message" can be parsed
            val errormessage = try {
                response.errorBody()?.string().toString()
            } catch (e: Exception) {
                response.errorBody().toString()
            }
            var errorsb = StringBuilder()
            // For the body {"message":"Not found"} with status 404, the text becomes "Not
            // found\nError Code: 404"; a non-JSON body yields only the code line.
            try {
                val jObjError = JSONObject(errormessage)
                errorsb.append(jObjError.getString("message")+ "\n")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            errorsb.append("Error Code: " + response.raw().code)

            throw  HttpErrorException(errorsb.toString())
        }

    }
}
