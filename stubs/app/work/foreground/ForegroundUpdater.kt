// Stand-in for androidx.work.ForegroundUpdater.
package app.work.foreground

typealias ForegroundUpdater = androidx.work.ForegroundUpdater
