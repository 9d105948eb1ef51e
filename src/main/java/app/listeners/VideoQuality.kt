/*
 * Fixed set of quality labels, from UNKNOWN through HIGH_RES, plus DEFAULT.
 */
package app.listeners

enum class VideoQuality {
    UNKNOWN, SMALL, MEDIUM, LARGE, HD720, HD1080, HIGH_RES, DEFAULT
    ;
}
