package com.brinorel.logger.database;

import androidx.room.e_2;
import androidx.room.i_2;

import app.messages.LogEntryDaoImpl;
import app.messages.MessageDao;

import schema.DbUtil;
import schema.TableInfo;

import sqlite.SqlDatabase;
import sqlite.SqlOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database with a single LogEntry table at schema version 1.
 */
public final class LogDatabase_Impl extends LogDatabase {
  /**
   * Volatile so the double-checked lazy init publishes a fully built DAO to other threads.
   */
  private volatile MessageDao _logEntryDao;

  @Override
  protected e_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views; only LogEntry is tracked for invalidation.
    return new e_2(this, _shadowTablesMap, _viewTables, "LogEntry");
  }

  @Override
  protected SqlOpenHelper f(final androidx.room.a_2 config) {
    // Version 1 here must match the schema below; changing columns needs a version bump and
    // migration.
    final i_2 openCallback = new i_2(config, new i_2.a_2(1) {
      @Override
      public void a(SqlDatabase _db) {
        // The id autoincrements so deleted rows' ids are never reused; every other column is NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parameterData` TEXT NOT NULL, `type` TEXT NOT NULL, `isSent` INTEGER NOT NULL, `failedLogAttemptCount` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stored hash must equal the one passed below, or opening fails with an identity mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa3e1b98f22e7f6d295040f9dc4b16f')");
      }

      @Override
      public void b(SqlDatabase _db) {
        // Destructive path: drops all logged entries before callbacks run.
        _db.execSQL("DROP TABLE IF EXISTS `LogEntry`");
        if (g_3 != null) {
          for (int _i = 0, _size = g_3.size(); _i < _size; _i++) {
            g_3.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(SqlDatabase _db) {
        if (g_3 != null) {
          for (int _i = 0, _size = g_3.size(); _i < _size; _i++) {
            g_3.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SqlDatabase _db) {
        // The database handle is stored before callbacks so they can use it.
        LogDatabase_Impl.this.a = _db;
        LogDatabase_Impl.this.m(_db);
        if (g_3 != null) {
          for (int _i = 0, _size = g_3.size(); _i < _size; _i++) {
            g_3.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(SqlDatabase _db) {
      }

      @Override
      public void f(SqlDatabase _db) {
        // Runs before migration steps, preparing the connection for schema changes.
        DbUtil.prepareForMigration(_db);
      }

      @Override
      protected i_2.b_2 g(final SqlDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLogEntry = new HashMap<String, TableInfo.Column>(5);
        _columnsLogEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLogEntry.put("parameterData", new TableInfo.Column("parameterData", "TEXT", true, 0, null, 1));
        _columnsLogEntry.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsLogEntry.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, 1));
        _columnsLogEntry.put("failedLogAttemptCount", new TableInfo.Column("failedLogAttemptCount", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogEntry = new TableInfo("LogEntry", _columnsLogEntry, _foreignKeysLogEntry, _indicesLogEntry);
        final TableInfo _existingLogEntry = TableInfo.read(_db, "LogEntry");
        // Any column type, nullability or key difference fails validation and reports both
        // layouts.
        if (! _infoLogEntry.equals(_existingLogEntry)) {
          return new i_2.b_2(false, "LogEntry(com.brinorel.logger.database.entity.LogEntry).\n"
                  + " Expected:\n" + _infoLogEntry + "\n"
                  + " Found:\n" + _existingLogEntry);
        }
        return new i_2.b_2(true, null);
      }
    }, "caa3e1b98f22e7f6d295040f9dc4b16f", "fd0992cf9a6826dd3e411fa3d555bcea");
    // An unnamed config yields an in-memory database.
    final SqlOpenHelper.Configuration _sqliteConfig = SqlOpenHelper.Configuration.builder(config.b)
        .name(config.c)
        .callback(openCallback)
        .build();
    final SqlOpenHelper _helper = config.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public MessageDao getLogEntryDao() {
    // Fast path skips locking once the DAO exists.
    if (_logEntryDao != null) {
      return _logEntryDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so two threads never build separate DAOs.
        if(_logEntryDao == null) {
          _logEntryDao = new LogEntryDaoImpl(this);
        }
        return _logEntryDao;
      }
    }
  }
}
