/*
 * Implements AmountDao on a Room database. Inserts and deletes each run in their own transaction,
 * and the two reads return LiveData that the database's invalidation tracker refreshes. The
 * insertion and deletion adapters are built once in the constructor and hold the SQL and how an
 * Amount is bound to it; insert and delete only wrap them in a transaction. Each read copies
 * cursor rows into Amount objects, calling the six-argument constructor and then setId, since the
 * id is not a constructor argument.
 */
package storage;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AmountDao_Impl implements AmountDao {
  // Every statement runs on this database, and its invalidation tracker drives both LiveData
  // reads.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Amount> __insertionAdapterOfAmount;

  private final EntityDeletionOrUpdateAdapter<Amount> __deletionAdapterOfAmount;

  public AmountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAmount = new EntityInsertionAdapter<Amount>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so the database assigns the next id.
        return "INSERT OR ABORT INTO `amounts` (`id`,`amount_dzd`,`amount_input`,`unit`,`note`,`color`,`language`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Amount value) {
        // Placeholders are 1-based and follow the column list: id, amount_dzd, amount_input, unit,
        // note, color, language.
        stmt.bindLong(1, value.getId());
        // Both text columns may be null, so each is bound with bindNull instead of bindString.
        if (value.getAmount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAmount());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        // The int fields widen to long; a colour int with its top bit set, such as 0xFFFF0000
        // (-65536), is stored as a negative number and getInt reads back the same int.
        stmt.bindLong(4, value.getUnit());
        stmt.bindLong(5, value.getNote());
        stmt.bindLong(6, value.getColor());
        stmt.bindLong(7, value.getLanguage());
      }
    };
    // Only the id is bound, so an Amount that was never inserted, or was built without setId,
    // keeps id 0 and deletes no row.
    this.__deletionAdapterOfAmount = new EntityDeletionOrUpdateAdapter<Amount>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone.
        return "DELETE FROM `amounts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Amount value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final Amount amount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // endTransaction in finally commits only if setTransactionSuccessful was reached; if the
    // insert throws, for example on an aborted constraint, the work rolls back and the exception
    // propagates.
    try {
      __insertionAdapterOfAmount.insert(amount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Amount amount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not used, so deleting an absent row passes silently.
      __deletionAdapterOfAmount.handle(amount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Amount>> getAllAmounts() {
    final String _sql = "SELECT * FROM amounts ORDER BY id DESC";
    // No arguments are bound because the query has no placeholders; the statement is released only
    // in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs again each time the amounts table is invalidated while the LiveData is
    // observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"amounts"}, false, new Callable<List<Amount>>() {
      @Override
      public List<Amount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per query, not per row; a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_dzd");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_input");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          // Sized to the row count; an empty table gives an empty list, never null.
          final List<Amount> _result = new ArrayList<Amount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Amount _item;
            final String _tmpAmount;
            _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final int _tmpUnit;
            _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
            final int _tmpNote;
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpLanguage;
            _tmpLanguage = _cursor.getInt(_cursorIndexOfLanguage);
            _item = new Amount(_tmpAmount,_tmpValue,_tmpUnit,_tmpNote,_tmpColor,_tmpLanguage);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The id is set after construction because the constructor does not take it.
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement once the callable is garbage-collected, which is after the
        // LiveData is no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Amount> getLatestAmount() {
    final String _sql = "SELECT * FROM amounts ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the same table as getAllAmounts, so any insert or delete reruns this query too.
    return __db.getInvalidationTracker().createLiveData(new String[]{"amounts"}, false, new Callable<Amount>() {
      @Override
      public Amount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_dzd");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_input");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          // An empty table gives null.
          final Amount _result;
          // With LIMIT 1 there is at most one row, so moveToFirst is the only move needed.
          if(_cursor.moveToFirst()) {
            final String _tmpAmount;
            _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final int _tmpUnit;
            _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
            final int _tmpNote;
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpLanguage;
            _tmpLanguage = _cursor.getInt(_cursorIndexOfLanguage);
            _result = new Amount(_tmpAmount,_tmpValue,_tmpUnit,_tmpNote,_tmpColor,_tmpLanguage);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // The entity has only int and String fields, so no type converters are listed.
    return Collections.emptyList();
  }
}
