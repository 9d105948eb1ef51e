/*
 * Immutable pairing of a User with a BonusCategory; equality compares both fields.
 */
package app.boost2

import com.zalraro.sub_for_sub.data.model.User
import types.BonusCategory

data class ClaimedBonusData(
    val user: User,
    val bonusCategory: BonusCategory
)
