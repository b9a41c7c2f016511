package com.dradero.ccpdz.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import u0.g_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AmountRoomDatabase_Impl extends AmountRoomDatabase {
  private volatile storage.AmountDao _amountDao;

  @Override
  protected v0.c_2 h(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(58) {
      @Override
      public void a(v0.b_2 _db) {
        // The column list here must match the expected columns checked in g, or validation fails
        // on a newly created database.
        _db.k("CREATE TABLE IF NOT EXISTS `amounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount_dzd` TEXT, `amount_input` TEXT, `unit` INTEGER NOT NULL, `note` INTEGER NOT NULL, `color` INTEGER NOT NULL, `language` INTEGER NOT NULL)");
        _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first hash passed to RoomOpenHelper below; if one
        // changes without the other, the stored and expected identities disagree.
        _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '633c369fa7493648a39068825b546ada')");
      }

      @Override
      public void b(v0.b_2 _db) {
        // Only the amounts table is dropped; then each entry of h, if h is set, is handed the same
        // database.
        _db.k("DROP TABLE IF EXISTS `amounts`");
        if (AmountRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AmountRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AmountRoomDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(v0.b_2 _db) {
        if (AmountRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AmountRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AmountRoomDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(v0.b_2 _db) {
        // The handle is stored in a first, then passed to t, and only then to each entry of h.
        AmountRoomDatabase_Impl.this.a = _db;
        AmountRoomDatabase_Impl.this.t(_db);
        if (AmountRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AmountRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AmountRoomDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(v0.b_2 _db) {
      }

      @Override
      public void f(v0.b_2 _db) {
        u0.c_2.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(v0.b_2 _db) {
        // Seven columns are expected. id is the only primary-key column, and only the two TEXT
        // columns may be null.
        final HashMap<String, g_2.a_2> _columnsAmounts = new HashMap<String, g_2.a_2>(7);
        _columnsAmounts.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAmounts.put("amount_dzd", new g_2.a_2("amount_dzd", "TEXT", false, 0, null, 1));
        _columnsAmounts.put("amount_input", new g_2.a_2("amount_input", "TEXT", false, 0, null, 1));
        _columnsAmounts.put("unit", new g_2.a_2("unit", "INTEGER", true, 0, null, 1));
        _columnsAmounts.put("note", new g_2.a_2("note", "INTEGER", true, 0, null, 1));
        _columnsAmounts.put("color", new g_2.a_2("color", "INTEGER", true, 0, null, 1));
        _columnsAmounts.put("language", new g_2.a_2("language", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysAmounts = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesAmounts = new HashSet<g_2.d_2>(0);
        final g_2 _infoAmounts = new g_2("amounts", _columnsAmounts, _foreignKeysAmounts, _indicesAmounts);
        final g_2 _existingAmounts = g_2.a(_db, "amounts");
        // Any difference from the table as found fails validation, and both descriptions go into
        // the message. No foreign keys or indices are expected.
        if (! _infoAmounts.equals(_existingAmounts)) {
          return new RoomOpenHelper.ValidationResult(false, "amounts(com.dradero.ccpdz.data.Amount).\n"
                  + " Expected:\n" + _infoAmounts + "\n"
                  + " Found:\n" + _existingAmounts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "633c369fa7493648a39068825b546ada", "a3e63723ddb700a349128fe2880bf12a");
    final v0.c_2.b_2 _sqliteConfig = v0.c_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
    final v0.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker g() {
    // With no shadow tables or views, only changes to amounts are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "amounts");
  }

  @Override
  public storage.AmountDao amountDao() {
    // _amountDao is volatile, so the unlocked first read sees a fully built DAO. The locked
    // recheck creates at most one.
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
  protected Map<Class<?>, List<Class<?>>> n() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(storage.AmountDao.class, storage.AmountDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
