/*
 * Defines the Room database for Category, Image and AutoWallpaper rows at schema version 5, and
 * hands out one shared instance per process. getInstance builds it lazily. The builder registers
 * the migrations from 1→2 through 4→5 and a callback that seeds data on first creation. Both the
 * seeding and the 3→4 backfill are launched on the IO dispatcher in GlobalScope and not awaited,
 * so they can finish after the database is already in use. The AutoWallpaper DAO is not an
 * abstract Room DAO: it is an AutoWallpaperDao2 built by hand around this database.
 */
package com.lanberia.app.wallpaper.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanberia.app.wallpaper.MainApplication
import app.data.dao.AutoWallpaper
import app.data.dao.AutoWallpaperDao
import app.data.dao.AutoWallpaperDao2
import app.data.dao.Category
import app.data.dao.CategoryDao
import app.data.dao.Image
import app.data.dao.ImageDao
import app.data.dao.WallpaperMigrations
import app.data.dao.InitDatabaseContinuation
import app.data.dao.MigrateUpdateContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Database(entities = [Category::class, Image::class, AutoWallpaper::class], version = 5)
abstract class AppDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao
    /**
     * Each call constructs a new AutoWallpaperDao2 wrapping this database.
     */
    fun autoWallpaperDao(): AutoWallpaperDao = AutoWallpaperDao2(this)
    abstract fun imageDao(): ImageDao

    /**
     * Room calls onCreate only when the database file is first created, not on later opens or
     * after migrations.
     */
    class PopulateCallback(private val context: Context) : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            // Fill the freshly created database in the background
            GlobalScope.launch(Dispatchers.IO) {
                // The launch is not awaited, so queries made right after creation can see empty
                // tables until seeding finishes.
                InitDatabaseContinuation(context)()
            }
        }
    }

    companion object {
        /**
         * Volatile makes the write inside the lock visible to other threads' unlocked first read.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * Existing Category rows get is_active = 1 through the column default.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Category ADD COLUMN is_active INTEGER NOT NULL DEFAULT 1")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.apply {
                    // SQLite's ALTER TABLE cannot change a primary key, so Image is rebuilt as
                    // ImageNew with an autoincrement ind key, the rows are copied, the old table
                    // is dropped and the new one is renamed.
                    execSQL(
                        "CREATE TABLE IF NOT EXISTS ImageNew (ind INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "id TEXT NOT NULL, " +
                                "category_id TEXT NOT NULL, " +
                                "path TEXT NOT NULL, " +
                                "is_active INTEGER NOT NULL, " +
                                "is_favourite INTEGER NOT NULL, " +
                                "favourite_time INTEGER NOT NULL, " +
                                "is_downloaded INTEGER NOT NULL, " +
                                "downloaded_time INTEGER NOT NULL, " +
                                "media_uri TEXT, " +
                                "date_added INTEGER NOT NULL)"
                    )
                    // Every column except ind is copied, so each old row gets a fresh ind from
                    // AUTOINCREMENT while its id is kept as an ordinary text column.
                    execSQL(
                        "INSERT INTO ImageNew (id, category_id, path," +
                                "is_active, is_favourite, favourite_time, is_downloaded, downloaded_time, media_uri," +
                                "date_added) " +
                                "SELECT id, category_id, path," +
                                "is_active, is_favourite, favourite_time, is_downloaded, downloaded_time, media_uri," +
                                "date_added FROM Image"
                    )
                    // The drop has to come before the rename, because the name Image stays taken
                    // until then.
                    execSQL("DROP TABLE Image")
                    execSQL("ALTER TABLE ImageNew RENAME TO Image")
                }
            }
        }

        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Added NOT NULL columns need defaults so existing rows stay valid; they hold ''
                // and 0 until the backfill below runs.
                database.execSQL("ALTER TABLE Image ADD COLUMN video_name TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Image ADD COLUMN duration INTEGER NOT NULL DEFAULT 0")

                // The new columns are filled in the background after the schema change
                val context = MainApplication.context
                // migrate returns before this finishes, so Room opens the database at version 4
                // while the backfill may still be running. The context comes from MainApplication
                // because a Migration receives none.
                GlobalScope.launch(Dispatchers.IO) {
                    MigrateUpdateContinuation(context)()
                }
            }
        }

        /**
         * The database file is named "wallpaper". No destructive fallback is set, so an upgrade
         * with no registered migration path makes Room throw instead of wiping data.
         */
        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, "wallpaper")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                .addMigrations(WallpaperMigrations.MIGRATION_4_5)
                .addCallback(PopulateCallback(context))
                .build()
        }
    }
}
