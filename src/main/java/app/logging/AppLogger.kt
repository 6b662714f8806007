package app.logging

/** The app's logger under the name some screens use. */
typealias AppLogger = Logger
