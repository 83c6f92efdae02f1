package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import j.q.a;
import j.s.e;
import j.s.j_2;
import j.s.l_2;
import j.s.o_2;
import j.s.r.b;
import j.u.a.f;

/**
 * Reads and writes Category rows. The active flag is stored as the integer 1 or 0.
 */
public final class CategoryDao2 extends CategoryDao {
    public final j_2 database;

    public final e<Category> insertionAdapter;

    public final o_2 updateNumberStatement;

    public final o_2 deleteAllStatement;

    public CategoryDao2(j_2 database) {
        this.database = database;
        this.insertionAdapter = new e<Category>(database) {
            @Override
            public String c() {
                // INSERT OR REPLACE overwrites a row that hits a uniqueness conflict. Inserting
                // the same category again therefore replaces it rather than failing.
                return "INSERT OR REPLACE INTO `Category` (`id`,`key`,`name`,`cover_image`,`number`,`is_active`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void e(f statement,
                          Category entity) {
                // Positions 1 to 6 follow the column order above. id, name and cover_image may be
                // null, and each takes a separate branch.
                if (entity.getId() == null) {
                    statement.C(1);
                } else {
                    statement.t(1, entity.getId());
                }
                statement.W(2, (long) entity.getKey());
                if (entity.getName() == null) {
                    statement.C(3);
                } else {
                    statement.t(3, entity.getName());
                }
                if (entity.getCoverImage() == null) {
                    statement.C(4);
                } else {
                    statement.t(4, entity.getCoverImage());
                }
                statement.W(5, (long) entity.getNumber());
                final int _tmp;
                // true is written as 1 and false as 0.
                _tmp = entity.isActive() ? 1 : 0;
                statement.W(6, (long) _tmp);
            }
        };
        new AtomicBoolean(false);
        this.updateNumberStatement = new o_2(database) {
            @Override
            public String c() {
                // Changes number only on the row whose id matches. An unmatched id changes
                // nothing.
                final String query = "UPDATE Category SET number = ? WHERE id = ?";
                return query;
            }
        };
        this.deleteAllStatement = new o_2(database) {
            @Override
            public String c() {
                // Has no WHERE clause, so it removes every row, active or not.
                final String query = "DELETE FROM Category";
                return query;
            }
        };
    }

    @Override
    public void insertAll(List<? extends Category> categories) {
        database.b();
        database.c();
        try {
            // The whole list goes in under one transaction. database.m() follows only if
            // f(categories) returns, and database.f() runs either way. An empty list inserts
            // nothing.
            insertionAdapter.f(categories);
            database.m();
        } finally {
            database.f();
        }
    }

    @Override
    public void deleteAll() {
        database.b();
        final f _stmt = deleteAllStatement.a();
        database.c();
        try {
            _stmt.w();
            database.m();
        } catch (Throwable throwable) {
            database.f();
            deleteAllStatement.d(_stmt);
            throw throwable;
        }
        database.f();
        // hand the shared statement back for reuse
        if (_stmt == deleteAllStatement.c) {
            deleteAllStatement.a.set(false);
        }
    }

    @Override
    public void setNumber(String id, int number) {
        database.b();
        final f _stmt = updateNumberStatement.a();
        _stmt.W(1, (long) number);
        // A null id takes its own bind branch.
        if (id == null) {
            _stmt.C(2);
        } else {
            _stmt.t(2, id);
        }
        // Values are bound before database.c(). The hand-back in finally runs after database.f(),
        // even when the update throws.
        database.c();
        try {
            _stmt.w();
            database.m();
        } finally {
            database.f();
            // hand the shared statement back for reuse
            if (_stmt == updateNumberStatement.c) {
                updateNumberStatement.a.set(false);
            }
        }
    }

    @Override
    public LiveData<List<Category>> observeAll() {
        // Returns only rows with is_active = 1, lowest number first. The lowercase table name
        // reaches the same table, because SQLite table names are case-insensitive.
        final String _sql = "SELECT * FROM category WHERE is_active = 1 ORDER BY number ASC";
        final l_2 _statement = l_2.f(_sql, 0);
        return database.e_3.b(new String[]{"category"}, false, new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                // Each run of call() opens a fresh cursor over the same _statement and closes it
                // before returning.
                final Cursor _cursor = b.a(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a.h(_cursor, "id");
                    final int _cursorIndexOfKey = a.h(_cursor, "key");
                    final int _cursorIndexOfName = a.h(_cursor, "name");
                    final int _cursorIndexOfCoverImage = a.h(_cursor, "cover_image");
                    final int _cursorIndexOfNumber = a.h(_cursor, "number");
                    final int _cursorIndexOfIsActive = a.h(_cursor, "is_active");
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Category _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpKey;
                        _tmpKey = _cursor.getInt(_cursorIndexOfKey);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpCoverImage;
                        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                            _tmpCoverImage = null;
                        } else {
                            _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                        }
                        final int _tmpNumber;
                        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                        final boolean _tmpIsActive;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                        // Any nonzero stored value reads as true: 2 gives true, and only 0 gives
                        // false.
                        _tmpIsActive = _tmp != 0;
                        _item = new Category(_tmpId,_tmpKey,_tmpName,_tmpCoverImage,_tmpNumber,_tmpIsActive);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Cleanup of _statement happens here, not in call()'s finally, because every run of
            // call() reuses the same _statement.
            @Override
            public void finalize() {
                _statement.g();
            }
        });
    }

    @Override
    public List<Category> getAll() {
        // Uses the same filter and order as observeAll, but the query runs once, on the calling
        // thread.
        final String _sql = "SELECT * FROM category WHERE is_active = 1 ORDER BY number ASC";
        final l_2 _statement = l_2.f(_sql, 0);
        database.b();
        final Cursor _cursor = b.a(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = a.h(_cursor, "id");
            final int _cursorIndexOfKey = a.h(_cursor, "key");
            final int _cursorIndexOfName = a.h(_cursor, "name");
            final int _cursorIndexOfCoverImage = a.h(_cursor, "cover_image");
            final int _cursorIndexOfNumber = a.h(_cursor, "number");
            final int _cursorIndexOfIsActive = a.h(_cursor, "is_active");
            // An empty result yields an empty list, never null.
            final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Category _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final int _tmpKey;
                _tmpKey = _cursor.getInt(_cursorIndexOfKey);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpCoverImage;
                if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                    _tmpCoverImage = null;
                } else {
                    _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                }
                final int _tmpNumber;
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                final boolean _tmpIsActive;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIsActive = _tmp != 0;
                _item = new Category(_tmpId,_tmpKey,_tmpName,_tmpCoverImage,_tmpNumber,_tmpIsActive);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.g();
        }
    }

    @Override
    public Category getActive() {
        // Has no is_active filter and no ORDER BY. It returns whichever row the query yields
        // first, active or not, or null when the table is empty.
        final String _sql = "SELECT * FROM Category LIMIT 1";
        final l_2 _statement = l_2.f(_sql, 0);
        database.b();
        final Cursor _cursor = b.a(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = a.h(_cursor, "id");
            final int _cursorIndexOfKey = a.h(_cursor, "key");
            final int _cursorIndexOfName = a.h(_cursor, "name");
            final int _cursorIndexOfCoverImage = a.h(_cursor, "cover_image");
            final int _cursorIndexOfNumber = a.h(_cursor, "number");
            final int _cursorIndexOfIsActive = a.h(_cursor, "is_active");
            final Category _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final int _tmpKey;
                _tmpKey = _cursor.getInt(_cursorIndexOfKey);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpCoverImage;
                if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                    _tmpCoverImage = null;
                } else {
                    _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                }
                final int _tmpNumber;
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                final boolean _tmpIsActive;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIsActive = _tmp != 0;
                _result = new Category(_tmpId,_tmpKey,_tmpName,_tmpCoverImage,_tmpNumber,_tmpIsActive);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.g();
        }
    }
}
