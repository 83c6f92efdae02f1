package app.data.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import j.q.a;
import j.s.e;
import j.s.j_2;
import j.s.l_2;
import j.s.o_2;
import j.s.r.b;
import j.u.a.f;

/**
 * Reads and writes AutoWallpaper rows made of index, type and id. Every SQL text here is fixed,
 * and only bound values vary.
 */
public final class AutoWallpaperDao2 extends AutoWallpaperDao {
    public final j_2 database;

    public final e<AutoWallpaper> insertionAdapter;

    public final o_2 deleteStatement;

    public AutoWallpaperDao2(
            j_2 database) {
        this.database = database;
        this.insertionAdapter = new e<AutoWallpaper>(database) {
            @Override
            public String c() {
                // INSERT OR REPLACE overwrites a conflicting row instead of failing. nullif sends
                // NULL in place of an index of 0, and any other index is written as given.
                return "INSERT OR REPLACE INTO `AutoWallpaper` (`index`,`type`,`id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void e(f statement,
                          AutoWallpaper entity) {
                // Positions 1 to 3 follow the column list above: index, type, id. The int values
                // are widened to long.
                statement.W(1, (long) entity.getIndex());
                statement.W(2, (long) entity.getType());
                // A null id takes its own branch instead of being passed on.
                if (entity.getId() == null) {
                    statement.C(3);
                } else {
                    statement.t(3, entity.getId());
                }
            }
        };
        new AtomicBoolean(false);
        this.deleteStatement = new o_2(database) {
            @Override
            public String c() {
                // Removes every row matching both type and id. Matching no rows is not an error.
                final String query = "DELETE FROM AutoWallpaper WHERE type = ? AND id = ?";
                return query;
            }
        };
    }

    @Override
    public long insertAndReturnId(AutoWallpaper __object) {
        database.b();
        database.c();
        long __result;
        try {
            final f _stmt = insertionAdapter.a();
            try {
                insertionAdapter.e(_stmt, __object);
                __result = _stmt.k0();
            } catch (Throwable throwable) {
                insertionAdapter.d(_stmt);
                throw throwable;
            }
            // hand the shared statement back for reuse
            if (_stmt == insertionAdapter.c) {
                insertionAdapter.a.set(false);
            }
            // Reached only when the insert did not throw. database.f() in finally runs either way.
            database.m();
        } finally {
            database.f();
        }
        return __result;
    }

    @Override
    public void updateId(int type, String id) {
        database.b();
        final f _stmt_deleteStatement = deleteStatement.a();
        _stmt_deleteStatement.W(1, (long) type);
        _stmt_deleteStatement.t(2, id);
        database.c();
        try {
            _stmt_deleteStatement.w();
            database.m();
        } finally {
            database.f();
            // hand the shared statement back for reuse
            if (_stmt_deleteStatement == deleteStatement.c) {
                deleteStatement.a.set(false);
            }
        }
    }

    @Override
    public AutoWallpaper getByIndex(int type) {
        // Filters by type and returns one randomly ordered row, so repeated calls may differ. The
        // result is null when the type has no rows.
        final l_2 _statement = l_2.f("SELECT * FROM AutoWallpaper WHERE type = ? ORDER BY RANDOM() LIMIT 1", 1);
        _statement.W(1, (long) type);
        database.b();
        final Cursor _cursor = b.a(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read.
            final int _cursorIndexOfIndex = a.h(_cursor, "index");
            final int _cursorIndexOfType = a.h(_cursor, "type");
            final int _cursorIndexOfId = a.h(_cursor, "id");
            final AutoWallpaper _result;
            // An empty result makes moveToFirst return false, and the method then returns null.
            if (_cursor.moveToFirst()) {
                final long _tmpIndex;
                _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpId;
                // A NULL id column becomes a null String.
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
            // The cursor and the statement are released in finally, even when reading throws.
            _cursor.close();
            _statement.g();
        }
    }

    @Override
    public List<AutoWallpaper> getByType(int type) {
        final l_2 _statement = l_2.f("SELECT * FROM AutoWallpaper WHERE type = ?", 1);
        _statement.W(1, (long) type);
        database.b();
        final Cursor _cursor = b.a(database, _statement, false, null);
        try {
            final int _cursorIndexOfIndex = a.h(_cursor, "index");
            final int _cursorIndexOfType = a.h(_cursor, "type");
            final int _cursorIndexOfId = a.h(_cursor, "id");
            // The list is sized to the row count. An empty result gives an empty list, never null.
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
            _cursor.close();
            _statement.g();
        }
    }
}
