/*
 * Concrete Room database for the single amounts table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and validates the schema at version 58, and stores the
 * opened handle for the base class. createInvalidationTracker names the table to watch, so
 * LiveData queries rerun after writes. amountDao lazily builds one DAO bound to this database, and
 * clearAllTables empties the table inside a transaction.
 */
package com.dradero.ccpdz.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AmountRoomDatabase_Impl extends AmountRoomDatabase {
  private volatile storage.AmountDao _amountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 58 is the schema version. The first hash string must equal the one createAllTables
    // writes into room_master_table, since RoomOpenHelper compares the stored hash with it on open
    // to detect a changed schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(58) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list here must match the expected columns checked in onValidateSchema, or
        // validation fails on a newly created database.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `amounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount_dzd` TEXT, `amount_input` TEXT, `unit` INTEGER NOT NULL, `note` INTEGER NOT NULL, `color` INTEGER NOT NULL, `language` INTEGER NOT NULL)");
        // room_master_table keeps one row with id 42 holding the identity hash; INSERT OR REPLACE
        // rewrites that row rather than adding a second.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '633c369fa7493648a39068825b546ada')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the amounts table is dropped; then each entry of mCallbacks, if mCallbacks is set,
        // is handed the same database.
        _db.execSQL("DROP TABLE IF EXISTS `amounts`");
        if (AmountRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AmountRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AmountRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AmountRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AmountRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AmountRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored in mDatabase first, then passed to internalInitInvalidationTracker,
        // and only then to each entry of mCallbacks.
        AmountRoomDatabase_Impl.this.mDatabase = _db;
        AmountRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AmountRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AmountRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AmountRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Called after migrations run; it removes any full-text-search sync triggers left in the
        // file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes name, SQL type, not-null flag, primary-key position (1 for id, 0
        // otherwise), default value and origin. So id, unit, note, color and language are
        // required, while both amount text columns may be null.
        final HashMap<String, TableInfo.Column> _columnsAmounts = new HashMap<String, TableInfo.Column>(7);
        _columnsAmounts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAmounts.put("amount_dzd", new TableInfo.Column("amount_dzd", "TEXT", false, 0, null, 1));
        _columnsAmounts.put("amount_input", new TableInfo.Column("amount_input", "TEXT", false, 0, null, 1));
        _columnsAmounts.put("unit", new TableInfo.Column("unit", "INTEGER", true, 0, null, 1));
        _columnsAmounts.put("note", new TableInfo.Column("note", "INTEGER", true, 0, null, 1));
        _columnsAmounts.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsAmounts.put("language", new TableInfo.Column("language", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAmounts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAmounts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAmounts = new TableInfo("amounts", _columnsAmounts, _foreignKeysAmounts, _indicesAmounts);
        // TableInfo.read inspects the real table on disk. Any difference in columns, keys or
        // indices fails validation, and the open aborts with the Expected/Found text.
        final TableInfo _existingAmounts = TableInfo.read(_db, "amounts");
        if (! _infoAmounts.equals(_existingAmounts)) {
          return new RoomOpenHelper.ValidationResult(false, "amounts(com.dradero.ccpdz.data.Amount).\n"
                  + " Expected:\n" + _infoAmounts + "\n"
                  + " Found:\n" + _existingAmounts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "633c369fa7493648a39068825b546ada", "a3e63723ddb700a349128fe2880bf12a");
    // The callback is attached under the configured database name, and the configuration's factory
    // decides which SQLite helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only amounts is observed, with no shadow or view tables, so a write to that table
    // invalidates every query over it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "amounts");
  }

  @Override
  public void clearAllTables() {
    // Runs blocking SQL, so a call on the main thread throws instead of stalling the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `amounts`");
      super.setTransactionSuccessful();
    } finally {
      // Cleanup runs even if the delete throws: the transaction ends, a full WAL checkpoint
      // flushes the log into the main file, and VACUUM, which SQLite refuses inside a transaction,
      // runs only when no outer transaction is open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public storage.AmountDao amountDao() {
    // Unlocked fast path on the volatile field; the locked recheck makes concurrent first callers
    // share one DAO.
    if (_amountDao != null) {
      return _amountDao;
    } else {
      synchronized(this) {
        if(_amountDao == null) {
          _amountDao = new storage.AmountDao_Impl(this);
        }
        return _amountDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes its implementation reports needing.
    _typeConvertersMap.put(storage.AmountDao.class, storage.AmountDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
