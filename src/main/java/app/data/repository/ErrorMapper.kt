/*
 * Contract for turning any Throwable into the app's ErrorEntity model.
 */
package app.data.repository

import com.zalraro.sub_for_sub.data.model.ErrorEntity

interface ErrorMapper {
    fun toErrorEntity(throwable: Throwable): ErrorEntity
}
