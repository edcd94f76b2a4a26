package app.messages;

import android.database.Cursor;

import androidx.room.h_2;

import h0.a_2;
import h0.d_2;
import h0.e_2;

import j0.b_2;
import j0.c_2;

import java.util.ArrayList;
import java.util.List;

import k0.f_2;

import entry.ParameterEntry;

/**
 * Data access for the LogEntry table. Each write runs between __db.c() and __db.g() in a
 * try/finally block, so g() runs even if the write throws. r() is reached only when the write
 * succeeds.
 */
public final class LogEntryDaoImpl implements MessageDao {
    private final h_2 __db;
    private final h0.b_2<ParameterEntry> __insertionAdapterOfLogEntry;
    private final a_2<ParameterEntry> __updateAdapterOfLogEntry_1;
    private final e_2 __preparedStmtOfClear;

    public LogEntryDaoImpl(h_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfLogEntry = new h0.b_2<ParameterEntry>(__db) {
            @Override
            public String d() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid. For example,
                // an entry with id 0 gets the next key, while id 7 is stored as 7. A key conflict
                // aborts the statement and throws.
                return "INSERT OR ABORT INTO `LogEntry` (`id`,`parameterData`,`type`,`isSent`,`failedLogAttemptCount`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void g(final f_2 stmt, final ParameterEntry value) {
                stmt.T(1, value.getId());
                if (value.getParameterData() == null) {
                    stmt.v(2);
                } else {
                    stmt.o(2, value.getParameterData());
                }
                if (value.getType() == null) {
                    stmt.v(3);
                } else {
                    stmt.o(3, value.getType());
                }
                // The boolean is stored as 1 or 0. On reading, any nonzero value becomes true.
                final int _tmp = value.getEnabled() ? 1 : 0;
                stmt.T(4, _tmp);
                stmt.T(5, value.getCount());
            }
        };
        this.__updateAdapterOfLogEntry_1 = new a_2<ParameterEntry>(__db) {
            @Override
            public String d() {
                // The id is bound twice, once as the new value and once in WHERE, so a row keeps
                // its id. If no row has that id, nothing changes.
                return "UPDATE OR ABORT `LogEntry` SET `id` = ?,`parameterData` = ?,`type` = ?,`isSent` = ?,`failedLogAttemptCount` = ? WHERE `id` = ?";
            }

            @Override
            public void g(final f_2 stmt, final ParameterEntry value) {
                stmt.T(1, value.getId());
                if (value.getParameterData() == null) {
                    stmt.v(2);
                } else {
                    stmt.o(2, value.getParameterData());
                }
                if (value.getType() == null) {
                    stmt.v(3);
                } else {
                    stmt.o(3, value.getType());
                }
                final int _tmp = value.getEnabled() ? 1 : 0;
                stmt.T(4, _tmp);
                stmt.T(5, value.getCount());
                // This must be the same id as slot 1; otherwise the row matched by WHERE would be
                // renumbered.
                stmt.T(6, value.getId());
            }
        };
        this.__preparedStmtOfClear = new e_2(__db) {
            @Override
            public String d() {
                // Only rows flagged as sent are removed. Unsent rows stay for the finders below.
                return "DELETE FROM LogEntry WHERE isSent = 1";
            }
        };
    }

    @Override
    public void insert(final ParameterEntry logEntry) {
        this.__db.b();
        this.__db.c();
        try {
            this.__updateAdapterOfLogEntry_1.h(logEntry);
            this.__db.r();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void clear() {
        this.__db.b();
        // The statement is taken before the write starts and is handed back in finally, even if
        // q() throws.
        final f_2 _stmt = this.__preparedStmtOfClear.a();
        this.__db.c();
        try {
            _stmt.q();
            this.__db.r();
        } finally {
            this.__db.g();
            this.__preparedStmtOfClear.f(_stmt);
        }
    }

    @Override
    public List<ParameterEntry> findByKey(final String name) {
        final String _sql = "SELECT * FROM LogEntry WHERE type = ? AND isSent = 0";
        final d_2 _statement = d_2.k(_sql, 1);
        // A null name binds NULL. `type = NULL` is never true in SQL, so a null name always yields
        // an empty list.
        if (name == null) {
            _statement.v(1);
        } else {
            _statement.o(1, name);
        }
        this.__db.b();
        // The cursor and the statement are both closed in finally, including when reading a row
        // throws.
        final Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfParameterData = b_2.b(_cursor, "parameterData");
            final int _cursorIndexOfType = b_2.b(_cursor, "type");
            final int _cursorIndexOfIsSent = b_2.b(_cursor, "isSent");
            final int _cursorIndexOfFailedLogAttemptCount = b_2.b(_cursor, "failedLogAttemptCount");
            // The list is presized to the row count, so it does not grow while rows are added.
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
            _statement.K();
        }
    }

    @Override
    public void delete(final ParameterEntry logEntry) {
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfLogEntry.h(logEntry);
            this.__db.r();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public List<ParameterEntry> findByTag(final String name) {
        // Unsent rows with no failed attempts. Together with findByOwner (count > 0), this splits
        // the unsent rows of a type without overlap. findByKey returns their union.
        final String _sql = "SELECT * FROM LogEntry WHERE type = ? AND isSent = 0 AND failedLogAttemptCount = 0";
        final d_2 _statement = d_2.k(_sql, 1);
        if (name == null) {
            _statement.v(1);
        } else {
            _statement.o(1, name);
        }
        this.__db.b();
        final Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfParameterData = b_2.b(_cursor, "parameterData");
            final int _cursorIndexOfType = b_2.b(_cursor, "type");
            final int _cursorIndexOfIsSent = b_2.b(_cursor, "isSent");
            final int _cursorIndexOfFailedLogAttemptCount = b_2.b(_cursor, "failedLogAttemptCount");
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
            _statement.K();
        }
    }

    @Override
    public void insertAll(final List<ParameterEntry> logs) {
        this.__db.b();
        this.__db.c();
        try {
            this.__updateAdapterOfLogEntry_1.i(logs);
            this.__db.r();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public List<ParameterEntry> findByOwner(final String name) {
        // Unsent rows that have failed at least once, for example a count of 1 or 3. A row with
        // count 0 belongs to findByTag instead.
        final String _sql = "SELECT * FROM LogEntry WHERE type = ? AND isSent = 0 AND failedLogAttemptCount > 0";
        final d_2 _statement = d_2.k(_sql, 1);
        if (name == null) {
            _statement.v(1);
        } else {
            _statement.o(1, name);
        }
        this.__db.b();
        final Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfParameterData = b_2.b(_cursor, "parameterData");
            final int _cursorIndexOfType = b_2.b(_cursor, "type");
            final int _cursorIndexOfIsSent = b_2.b(_cursor, "isSent");
            final int _cursorIndexOfFailedLogAttemptCount = b_2.b(_cursor, "failedLogAttemptCount");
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
            _statement.K();
        }
    }
}
