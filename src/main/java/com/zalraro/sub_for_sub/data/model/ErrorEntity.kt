/*
 * Models a fixed set of error kinds as a sealed class of ten singleton objects.
 */
package com.zalraro.sub_for_sub.data.model

/**
 * Because the class is sealed, a Kotlin when over it can cover all ten cases with no else branch.
 */
sealed class ErrorEntity {
    object Network : ErrorEntity()

    object IncorrectVideoLink : ErrorEntity()

    object Unauthorized : ErrorEntity()

    object LimitReached : ErrorEntity()

    object NotFound : ErrorEntity()

    object ServiceUnavailable : ErrorEntity()

    object BadRequest : ErrorEntity()

    object AccessDenied : ErrorEntity()

    object Unknown : ErrorEntity()

    object VideoNotFound : ErrorEntity()
}
