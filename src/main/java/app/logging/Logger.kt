package app.logging

/**
 * The application-wide logger that AppComponent provides as a singleton. No caller uses a member
 * of it yet.
 */
class Logger
