/*
 * Keeps category_table rows through Room with four kinds of work: bulk insert-or-replace, delete
 * all, setting one row's number, and reads. The reads return all rows sorted by number, one active
 * row, or a LiveData that re-runs its query whenever the table changes. Each write asserts it is
 * not inside a suspending transaction, runs its statement in a transaction, and marks success only
 * if the statement returned; endTransaction runs either way, and a shared statement is then handed
 * back. Readers map each cursor row to a Category, turning is_active's integer into a boolean and
 * NULL text columns into null.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CategoryDao2 extends CategoryDao {
    /**
     * The Room database that every statement and query here runs against; the adapter and both
     * shared statements are built on it in the constructor.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Category> insertionAdapter;

    public final SharedSQLiteStatement updateNumberStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public CategoryDao2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Category>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an incoming Category that conflicts on a uniqueness constraint
                // replace the stored row instead of failing the insert.
                return "INSERT OR REPLACE INTO `category_table` (`id`,`key`,`name`,`cover_image`,`number`,`is_active`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                          Category entity) {
                // id, name and cover_image go in as SQL NULL when null; key and number are ints
                // widened to long.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                statement.bindLong(2, (long) entity.getKey());
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getCoverImage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCoverImage());
                }
                statement.bindLong(5, (long) entity.getNumber());
                final int _tmp;
                // The boolean is stored as an integer, true as 1 and false as 0, which the readers
                // turn back into a boolean with != 0.
                _tmp = entity.isActive() ? 1 : 0;
                statement.bindLong(6, (long) _tmp);
            }
        };
        // Shared UPDATE statement: parameter 1 is the new number and parameter 2 is the id of the
        // row to change.
        this.updateNumberStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE category_table SET number = ? WHERE id = ?";
                return query;
            }
        };
        // Shared statement that deletes every row of category_table; it has no parameters to bind.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM category_table";
                return query;
            }
        };
    }

    @Override
    public void insertAll(List<Category> categories) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list goes in under one transaction. setTransactionSuccessful() follows
            // only if insert(categories) returns, and endTransaction() runs either way. An empty
            // list inserts nothing.
            insertionAdapter.insert(categories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
            throw throwable;
        }
        // Reached only on success, after the transaction was marked successful.
        database.endTransaction();
        // hand the shared statement back for reuse
        deleteAllStatement.release(_stmt);
    }

    @Override
    public void setNumber(String id, int number) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateNumberStatement.acquire();
        _stmt.bindLong(1, (long) number);
        if (id == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, id);
        }
        // Values are bound before beginTransaction(). The hand-back in finally runs after
        // endTransaction(), even when the update throws.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // hand the shared statement back for reuse
            updateNumberStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Category>> observeAll() {
        // Returns every row, active or not, highest number first.
        final String _sql = "SELECT * FROM category_table ORDER BY number DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only category_table is watched, so writes to other tables do not trigger a re-query.
        return database.getInvalidationTracker().createLiveData(new String[]{"category_table"}, false, new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                // Each run opens a new cursor from the same acquired query and closes it in
                // finally, but does not release the query, because later runs reuse it.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_image");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
                    // The list is presized to the row count; an empty table gives an empty list.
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
                        // Any nonzero is_active reads as true, e.g. 1 gives true and 0 gives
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

            // The query is released here, when the Callable is finalized, because call may run
            // many times over the LiveData's life.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<Category> getAll() {
        // Highest number first, e.g. numbers 3, 10 and 7 come back as 10, 7, 3; rows with equal
        // numbers have no fixed order among them.
        final String _sql = "SELECT * FROM category_table ORDER BY number DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_image");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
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
            _statement.release();
        }
    }

    @Override
    public Category getActive() {
        // Has no ORDER BY. It returns whichever active row the query yields first, or null when
        // none is active.
        final String _sql = "SELECT * FROM category_table WHERE is_active = 1 LIMIT 1";
        // Zero bind arguments, because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_image");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final Category _result;
            // LIMIT 1 allows at most one row; an empty result returns null.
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
            // The cursor is closed and the query released whether the mapping succeeds or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
