/*
 * Stores and reads ParameterEntry rows in the LogEntry table through Room. The constructor builds
 * an insert adapter, an update adapter and a shared delete statement once, and the public methods
 * reuse them. add() inserts rows, and the three find methods read rows of one type whose isSent is
 * 0, split by failure count. update() and updateAll() rewrite whole rows by id, and clear()
 * deletes rows whose isSent is 1, so within this class a row leaves the table only after an update
 * has set its flag. All five columns are bound or read by name in each adapter, query and cursor
 * mapping, so a schema change must touch all of them.
 */
package app.messages;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import entry.ParameterEntry;

/**
 * Data access for the LogEntry table. Each write runs between __db.beginTransaction() and
 * __db.endTransaction() in a try/finally block, so endTransaction() runs even if the write throws.
 * setTransactionSuccessful() is reached only when the write succeeds.
 */
public final class LogEntryDaoImpl implements MessageDao {
    /**
     * Room database that owns the connection and transactions; every method here runs on it.
     */
    private final RoomDatabase __db;
    /**
     * Builds the INSERT statement once and binds one ParameterEntry per insert() call.
     */
    private final EntityInsertionAdapter<ParameterEntry> __insertionAdapterOfLogEntry;
    /**
     * Builds the UPDATE statement once; handle() and handleMultiple() bind each entry and run it.
     */
    private final EntityDeletionOrUpdateAdapter<ParameterEntry> __updateAdapterOfLogEntry;
    /**
     * Pooled DELETE statement; acquire() and release() must be paired around each use, as clear()
     * does.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * All three helpers are created here and keep their SQL for the object's lifetime.
     */
    public LogEntryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLogEntry = new EntityInsertionAdapter<ParameterEntry>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so a new entry with id 0 never
                // writes 0 as its key. OR ABORT makes a constraint conflict throw; because add()
                // then skips setTransactionSuccessful(), the insert is rolled back.
                return "INSERT OR ABORT INTO `LogEntry` (`id`,`parameterData`,`type`,`isSent`,`failedLogAttemptCount`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ParameterEntry value) {
                // Indexes 1 to 5 follow the column order in the INSERT text; reordering either one
                // without the other binds values into the wrong columns.
                stmt.bindLong(1, value.getId());
                if (value.getParameterData() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getParameterData());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                // isSent is stored as an integer: true binds 1 and false binds 0, which is what
                // clear() and the find queries compare against.
                final int _tmp = value.isSent() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                stmt.bindLong(5, value.getFailedLogAttemptCount());
            }
        };
        this.__updateAdapterOfLogEntry = new EntityDeletionOrUpdateAdapter<ParameterEntry>(__db) {
            @Override
            public String createQuery() {
                // The row is found by its id, the last placeholder, and every column including id
                // is overwritten. An entry whose id matches no row changes nothing and raises no
                // error.
                return "UPDATE OR ABORT `LogEntry` SET `id` = ?,`parameterData` = ?,`type` = ?,`isSent` = ?,`failedLogAttemptCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ParameterEntry value) {
                // Index 1 rewrites id with the same value that index 6 uses in the WHERE clause,
                // so the key never changes through this update.
                stmt.bindLong(1, value.getId());
                if (value.getParameterData() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getParameterData());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                final int _tmp = value.isSent() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                stmt.bindLong(5, value.getFailedLogAttemptCount());
                // Binds the WHERE id; for example an entry with id 7 updates only the row whose id
                // is 7.
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes only rows already flagged as sent; unsent rows, including those with
                // failed attempts, are kept.
                return "DELETE FROM LogEntry WHERE isSent = 1";
            }
        };
    }

    @Override
    public void update(final ParameterEntry logEntry) {
        // Room check that this blocking call is not made inside a suspending transaction; it runs
        // before any transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The number of rows changed, which handle() returns, is discarded, so a missing row
            // is silent.
            this.__updateAdapterOfLogEntry.handle(logEntry);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken before the write starts and is handed back in finally, even if
        // executeUpdateDelete() throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public List<ParameterEntry> findUnsent(final String type) {
        // Matches rows of one exact type that are not yet sent, whatever their failure count.
        final String _sql = "SELECT * FROM LogEntry WHERE type = ? AND isSent = 0";
        // Takes a pooled query with one argument slot; it goes back to the pool through release()
        // in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null type binds NULL. `type = NULL` is never true in SQL, so a null type always yields
        // an empty list.
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means the query cannot
        // be cancelled.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are looked up by name; if one is missing the call throws before any row is
            // read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfParameterData = CursorUtil.getColumnIndexOrThrow(_cursor, "parameterData");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
            final int _cursorIndexOfFailedLogAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failedLogAttemptCount");
            // The list is sized to the row count, and with no match it is returned empty rather
            // than null.
            final List<ParameterEntry> _result = new ArrayList<ParameterEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                // id is read as an int.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpParameterData;
                _tmpParameterData = _cursor.getString(_cursorIndexOfParameterData);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final boolean _tmpIsSent;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSent);
                // Any non-zero stored value reads as true, matching the 1 that the adapters write.
                _tmpIsSent = _tmp != 0;
                final int _tmpFailedLogAttemptCount;
                _tmpFailedLogAttemptCount = _cursor.getInt(_cursorIndexOfFailedLogAttemptCount);
                // A new ParameterEntry is built per row, so changes to returned objects reach the
                // table only through update() or updateAll().
                final ParameterEntry _item = new ParameterEntry(_tmpId, _tmpParameterData, _tmpType, _tmpIsSent, _tmpFailedLogAttemptCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query is released back to the pool.
            _statement.release();
        }
    }

    @Override
    public void add(final ParameterEntry logEntry) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A thrown constraint error leaves this method before the commit, so the transaction
            // ends without saving the insert.
            this.__insertionAdapterOfLogEntry.insert(logEntry);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<ParameterEntry> findUnsentWithoutFailures(final String type) {
        // Unsent rows with no failed attempts. Together with findUnsentWithFailures (count > 0), this
        // splits the unsent rows of a type without overlap. findUnsent returns their union.
        final String _sql = "SELECT * FROM LogEntry WHERE type = ? AND isSent = 0 AND failedLogAttemptCount = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        this.__db.assertNotSuspendingTransaction();
        // Same read path as findUnsent; only the extra failedLogAttemptCount filter in the SQL
        // differs.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfParameterData = CursorUtil.getColumnIndexOrThrow(_cursor, "parameterData");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
            final int _cursorIndexOfFailedLogAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failedLogAttemptCount");
            // An empty result, for example when every unsent row has a count of 1 or more, gives
            // an empty list.
            final List<ParameterEntry> _result = new ArrayList<ParameterEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpParameterData;
                _tmpParameterData = _cursor.getString(_cursorIndexOfParameterData);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final boolean _tmpIsSent;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp != 0;
                final int _tmpFailedLogAttemptCount;
                _tmpFailedLogAttemptCount = _cursor.getInt(_cursorIndexOfFailedLogAttemptCount);
                final ParameterEntry _item = new ParameterEntry(_tmpId, _tmpParameterData, _tmpType, _tmpIsSent, _tmpFailedLogAttemptCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateAll(final List<ParameterEntry> logs) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All entries are updated inside one transaction, so if any update throws, none of
            // them is kept. An empty list runs no statement and commits an empty transaction.
            this.__updateAdapterOfLogEntry.handleMultiple(logs);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<ParameterEntry> findUnsentWithFailures(final String type) {
        // Unsent rows that have failed at least once, for example a count of 1 or 3. A row with
        // count 0 belongs to findUnsentWithoutFailures instead.
        final String _sql = "SELECT * FROM LogEntry WHERE type = ? AND isSent = 0 AND failedLogAttemptCount > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        this.__db.assertNotSuspendingTransaction();
        // Reads rows exactly as findUnsent does, including the int id and the non-zero test for
        // isSent.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfParameterData = CursorUtil.getColumnIndexOrThrow(_cursor, "parameterData");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
            final int _cursorIndexOfFailedLogAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failedLogAttemptCount");
            // A row with failedLogAttemptCount 2 appears here, and appears again after an update
            // raises it to 3, as long as isSent stays 0.
            final List<ParameterEntry> _result = new ArrayList<ParameterEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpParameterData;
                _tmpParameterData = _cursor.getString(_cursorIndexOfParameterData);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final boolean _tmpIsSent;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp != 0;
                final int _tmpFailedLogAttemptCount;
                _tmpFailedLogAttemptCount = _cursor.getInt(_cursorIndexOfFailedLogAttemptCount);
                final ParameterEntry _item = new ParameterEntry(_tmpId, _tmpParameterData, _tmpType, _tmpIsSent, _tmpFailedLogAttemptCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
