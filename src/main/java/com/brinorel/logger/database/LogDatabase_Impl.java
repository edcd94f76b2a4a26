/*
 * Room database implementation for one LogEntry table at schema version 1. createOpenHelper builds
 * a RoomOpenHelper delegate that creates, drops, validates and opens the schema, then hands that
 * callback to the configuration's SQLite helper factory. createInvalidationTracker observes
 * LogEntry, clearAllTables empties it, and messageDao lazily builds a single DAO for this
 * database.
 */
package com.brinorel.logger.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.messages.LogEntryDaoImpl;
import app.messages.MessageDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LogDatabase_Impl extends LogDatabase {
  /**
   * Volatile so that messageDao's unlocked read sees a fully built DAO published by another
   * thread.
   */
  private volatile MessageDao _logEntryDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LogEntry");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) is the schema version; the first hash after the delegate matches the one written
    // into room_master_table when the tables are created.
    final RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns, types and NOT NULL flags here must stay in step with the expected columns in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parameterData` TEXT NOT NULL, `type` TEXT NOT NULL, `isSent` INTEGER NOT NULL, `failedLogAttemptCount` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one identity row, at the fixed id 42.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa3e1b98f22e7f6d295040f9dc4b16f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the table is dropped, each registered callback is told of the destructive
        // migration; a null callback list is skipped.
        _db.execSQL("DROP TABLE IF EXISTS `LogEntry`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and invalidation tracking is started before the user callbacks run,
        // so those callbacks see a database that is ready to use.
        LogDatabase_Impl.this.mDatabase = _db;
        LogDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLogEntry = new HashMap<String, TableInfo.Column>(5);
        // Arguments are name, type, notNull, primary-key position, default value and a final 1
        // shared by all columns; only id has position 1, and all five columns are NOT NULL.
        _columnsLogEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLogEntry.put("parameterData", new TableInfo.Column("parameterData", "TEXT", true, 0, null, 1));
        _columnsLogEntry.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsLogEntry.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, 1));
        _columnsLogEntry.put("failedLogAttemptCount", new TableInfo.Column("failedLogAttemptCount", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogEntry = new TableInfo("LogEntry", _columnsLogEntry, _foreignKeysLogEntry, _indicesLogEntry);
        // The table as it exists on disk must equal the expected TableInfo. If, for example,
        // isSent were nullable on disk, the result fails and its message shows both Expected and
        // Found.
        final TableInfo _existingLogEntry = TableInfo.read(_db, "LogEntry");
        if (! _infoLogEntry.equals(_existingLogEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "LogEntry(com.brinorel.logger.database.entity.LogEntry).\n"
                  + " Expected:\n" + _infoLogEntry + "\n"
                  + " Found:\n" + _existingLogEntry);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "caa3e1b98f22e7f6d295040f9dc4b16f", "fd0992cf9a6826dd3e411fa3d555bcea");
    // The database name and open callback go into the configuration, and the factory from config
    // decides which helper implementation is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM that follow
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LogEntry`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the deleted pages reach the main file;
      // its cursor is closed immediately.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Double-checked locking: the fast path avoids the lock, and the second check under the lock
    // makes racing callers share one LogEntryDaoImpl.
    if (_logEntryDao != null) {
      return _logEntryDao;
    } else {
      synchronized(this) {
        if(_logEntryDao == null) {
          _logEntryDao = new LogEntryDaoImpl(this);
        }
        return _logEntryDao;
      }
    }
  }
}
