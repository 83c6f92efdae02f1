/*
 * Holds the Room migration from schema version 4 to 5. It changes no schema itself and instead
 * starts background work.
 */
package app.data.dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanberia.app.wallpaper.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WallpaperMigrations {
    val MIGRATION_4_5: Migration = object : Migration(4, 5){
        override fun migrate(database: SupportSQLiteDatabase) {
            val context = MainApplication.context
            // migrate returns as soon as the coroutine is launched. Room therefore finishes
            // opening the database while MigrateUpdateContinuation runs on the IO dispatcher, and
            // GlobalScope ties that work to no lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                MigrateUpdateContinuation(context)()
            }
        }
    }
}
