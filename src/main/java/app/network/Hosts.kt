/*
 * Rewrites a url onto the host named by the app.host system property and keeps its path, so tests
 * can send every request to a local server.
 */
package app.network

/**
 * Points the app's hosts at another server for runs and tests: when the system property app.host
 * is set (e.g. "http://127.0.0.1:8765/"), it replaces the scheme and host of a url; otherwise the
 * url is returned unchanged.
 */
object Hosts {
    @JvmStatic
    fun resolve(url: String): String {
        val host = System.getProperty("app.host")?.takeIf { it.isNotEmpty() } ?: return url
        val schemeEnd = url.indexOf("://")
        if (schemeEnd < 0) return url
        val pathStart = url.indexOf('/', schemeEnd + 3)
        val path = if (pathStart < 0) "" else url.substring(pathStart + 1)
        return host.trimEnd('/') + "/" + path
    }
}
