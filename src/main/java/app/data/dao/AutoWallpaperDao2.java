/*
 * Stores and reads rows of the auto_wallpaper table through Room, each row holding an index, a
 * type and an id. Inserts go through a prepared insertion adapter and deletes through a shared,
 * reusable statement, both built once in the constructor against the same database. Each write
 * runs in its own transaction. Each read acquires a pooled query, maps each cursor row to an
 * AutoWallpaper, and closes the cursor and releases the query in finally. getByIndex picks one
 * random row of a type and getByType returns all of them.
 */
package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AutoWallpaperDao2 extends AutoWallpaperDao {
    public final RoomDatabase database;

    /**
     * Builds and binds the INSERT OR REPLACE statement for one AutoWallpaper; Room prepares its
     * SQL once and reuses it for each insert.
     */
    public final EntityInsertionAdapter<AutoWallpaper> insertionAdapter;

    /**
     * Shared DELETE of rows matching both type and id; acquire hands out the compiled statement
     * and release returns it for the next call.
     */
    public final SharedSQLiteStatement deleteStatement;

    public AutoWallpaperDao2(
            RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AutoWallpaper>(database) {
            @Override
            public String createQuery() {
                // nullif sends an index of 0 as NULL and any other value unchanged, e.g. 0 becomes
                // NULL and 7 stays 7. OR REPLACE makes an insert that conflicts on a uniqueness
                // constraint replace the old row rather than fail.
                return "INSERT OR REPLACE INTO `auto_wallpaper` (`index`,`type`,`id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          AutoWallpaper entity) {
                statement.bindLong(1, (long) entity.getIndex());
                statement.bindLong(2, (long) entity.getType());
                // A null id is stored as SQL NULL through bindNull; any other id goes through
                // bindString.
                if (entity.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getId());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM auto_wallpaper WHERE type = ? AND id = ?";
                return query;
            }
        };
    }

    @Override
    public long insertAndReturnId(AutoWallpaper __object) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long __result;
        try {
            __result = insertionAdapter.insertAndReturnId(__object);
            // Reached only when the insert did not throw. endTransaction() in finally runs either way.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return __result;
    }

    @Override
    public void updateId(int type, String id) {
        database.assertNotSuspendingTransaction();
        // Values are bound before the transaction starts, and the release in finally returns the
        // statement even when the delete throws.
        final SupportSQLiteStatement _stmt_deleteStatement = deleteStatement.acquire();
        _stmt_deleteStatement.bindLong(1, (long) type);
        _stmt_deleteStatement.bindString(2, id);
        database.beginTransaction();
        try {
            _stmt_deleteStatement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // hand the shared statement back for reuse
            deleteStatement.release(_stmt_deleteStatement);
        }
    }

    @Override
    public AutoWallpaper getByIndex(int type) {
        // ORDER BY RANDOM() LIMIT 1 shuffles the rows of the given type and keeps the first, so
        // repeated calls may return different rows. The 1 is the number of bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM auto_wallpaper WHERE type = ? ORDER BY RANDOM() LIMIT 1", 1);
        _statement.bindLong(1, (long) type);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are resolved by name once, before any row is read; a missing column
            // throws instead of reading the wrong one.
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final AutoWallpaper _result;
            // When no row has this type, moveToFirst is false and the method returns null.
            if (_cursor.moveToFirst()) {
                final long _tmpIndex;
                _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result = new AutoWallpaper(_tmpIndex,_tmpType,_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AutoWallpaper> getByType(int type) {
        // Returns every row of the type in the order SQLite yields them; no match gives an empty
        // list, not null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM auto_wallpaper WHERE type = ?", 1);
        _statement.bindLong(1, (long) type);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The list is presized to the cursor's row count.
            final List<AutoWallpaper> _result = new ArrayList<AutoWallpaper>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AutoWallpaper _item;
                final long _tmpIndex;
                _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item = new AutoWallpaper(_tmpIndex,_tmpType,_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on success and on exception
            // alike.
            _cursor.close();
            _statement.release();
        }
    }
}
