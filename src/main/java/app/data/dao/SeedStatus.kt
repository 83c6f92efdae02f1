/*
 * Flag set true while a seeding routine populates the database.
 */
package app.data.dao

object SeedStatus {
    var running = false
}
