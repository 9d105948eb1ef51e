package sync

import symbols.MutexState

/**
 * Mutex states
 */
object MutexStates {
    /** Represents unlock failed state */
    val unlockFail = MutexState("UNLOCK_FAIL")

    /** Represents successful locked mutex state */
    val locked = MutexState("LOCKED")

    /** Represents unlocked mutex state */
    val unlocked = MutexState("UNLOCKED")

    /**
     * Built once with the object, so every caller shares these same wrappers.
     */
    val lockedState = EmptyState(locked)

    val unlockedState = EmptyState(unlocked)

}
