/*
 * Stores and reads conversion job records in the convert_spec SQLite table through Room, turning
 * each ConvertSpec object into one row and back. Writes go through three entity adapters
 * (insert-or-replace, delete by uuid, update by uuid) and one shared delete-by-uuid statement,
 * each run inside its own transaction on the RoomDatabase passed to the constructor. Reads pull
 * rows with a SELECT, resolve column positions by name, and copy each column into a new
 * ConvertSpec. Enum fields are stored as their constant names, and private switch methods convert
 * them in both directions.
 */
package com.briteto.word.converter.presentation.convert.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.WorkInfo;

import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;
import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec.Status;
import com.briteto.word.converter.presentation.convert.task.ConvertType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every public method checks that it is not called from inside a suspending Room transaction
 * before it touches the database, and runs blocking on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal", "KotlinInternalInJava"})
public final class ConvertSpecDao_Impl implements ConvertSpecDao {
  // The one database handle shared by all adapters and queries; every write begins, marks and ends
  // its transaction on it.
  private final RoomDatabase db;

  // Writes a whole ConvertSpec as one row. Because the SQL is INSERT OR REPLACE, a row that
  // conflicts on a unique constraint is deleted and the new row takes its place instead of the
  // insert failing.
  private final EntityInsertionAdapter<ConvertSpec> __insertionAdapterOfConvertSpec;

  // Deletes by matching only the uuid of the given entity; no other field of the entity is read.
  private final EntityDeletionOrUpdateAdapter<ConvertSpec> __deletionAdapterOfConvertSpec;

  // Rewrites every column of the row whose uuid matches the entity's uuid.
  private final EntityDeletionOrUpdateAdapter<ConvertSpec> __updateAdapterOfConvertSpec;

  // Holds one compiled DELETE statement that delete(String) borrows with acquire and hands back
  // with release, so repeated calls reuse it rather than recompiling the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only builds the adapters and statement objects; no SQL runs here. Each adapter pairs a
  // createQuery string with a bind method, and the bind positions must match the placeholder order
  // in that string.
  public ConvertSpecDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfConvertSpec = new EntityInsertionAdapter<ConvertSpec>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConvertSpec entity) {
        // Positions 1 to 14 follow the column list in createQuery exactly; adding, removing or
        // reordering a column means changing both places together. Nullable text fields bind SQL
        // NULL when the getter returns null.
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        // State has no null check: a null state makes the switch in __state_enumToString throw
        // NullPointerException, so every stored entity must carry a state.
        statement.bindString(2, __state_enumToString(entity.getState()));
        if (entity.getUri() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUri());
        }
        if (entity.getFileNameInput() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFileNameInput());
        }
        if (entity.getFileNameOutPut() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileNameOutPut());
        }
        if (entity.getPathConverted() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPathConverted());
        }
        if (entity.getConvertType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, __convertTypeToString(entity.getConvertType()));
        }
        // Numeric fields are primitives and are bound as-is, with no null case.
        statement.bindLong(8, entity.getConvertTimeout());
        statement.bindLong(9, entity.getCreateAt());
        statement.bindLong(10, entity.getProgress());
        // Booleans are stored as 1 or 0; the readers below turn any non-zero value back into true.
        final int _tmp_1 = entity.isFileToTxt() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        if (entity.getStatus() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, __statusToString(entity.getStatus()));
        }
        final int _tmp_3 = entity.isLock() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        if (entity.getPassword() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getPassword());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `convert_spec` (`uuid`,`state`,`uri`,`fileNameInput`,`fileNameOutPut`,`pathConverted`,`convertType`,`convertTimeout`,`createAt`,`progress`,`isFileToTxt`,`status`,`isLock`,`password`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The deletion adapter binds only position 1; a null uuid binds NULL, and since `uuid = NULL`
    // is never true in SQL, no row is deleted.
    this.__deletionAdapterOfConvertSpec = new EntityDeletionOrUpdateAdapter<ConvertSpec>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConvertSpec entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `convert_spec` WHERE `uuid` = ?";
      }
    };
    // Binds 15 values: positions 1 to 14 feed the SET list in the same order as the insert
    // adapter, and position 15 feeds the WHERE clause.
    this.__updateAdapterOfConvertSpec = new EntityDeletionOrUpdateAdapter<ConvertSpec>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ConvertSpec entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        // As in the insert adapter, a null state throws here before any SQL runs.
        statement.bindString(2, __state_enumToString(entity.getState()));
        if (entity.getUri() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUri());
        }
        if (entity.getFileNameInput() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFileNameInput());
        }
        if (entity.getFileNameOutPut() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileNameOutPut());
        }
        if (entity.getPathConverted() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPathConverted());
        }
        if (entity.getConvertType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, __convertTypeToString(entity.getConvertType()));
        }
        statement.bindLong(8, entity.getConvertTimeout());
        statement.bindLong(9, entity.getCreateAt());
        statement.bindLong(10, entity.getProgress());
        final int _tmp_1 = entity.isFileToTxt() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        if (entity.getStatus() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, __statusToString(entity.getStatus()));
        }
        final int _tmp_3 = entity.isLock() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        if (entity.getPassword() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getPassword());
        }
        // The WHERE value is the entity's own uuid, the same value written to position 1, so the
        // matched row keeps its key and only the other columns change.
        if (entity.getUuid() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getUuid());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR REPLACE means that if the new values collide with a unique constraint held by
        // another row, that other row is removed so the update can succeed.
        return "UPDATE OR REPLACE `convert_spec` SET `uuid` = ?,`state` = ?,`uri` = ?,`fileNameInput` = ?,`fileNameOutPut` = ?,`pathConverted` = ?,`convertType` = ?,`convertTimeout` = ?,`createAt` = ?,`progress` = ?,`isFileToTxt` = ?,`status` = ?,`isLock` = ?,`password` = ? WHERE `uuid` = ?";
      }
    };
    // Same SQL as the deletion adapter, but used by delete(String), which has only a uuid and no
    // entity.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM convert_spec WHERE uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ConvertSpec convertSpec) {
    // Fails fast if the caller is inside a suspending Room transaction, where this blocking call
    // is not allowed.
    this.db.assertNotSuspendingTransaction();
    // The transaction wraps the adapter call: if insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfConvertSpec.insert(convertSpec);
      // Must come after the insert and before endTransaction; without it endTransaction would roll
      // the insert back.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void delete(final ConvertSpec convertSpec) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded here; deleting an entity
      // whose uuid matches no row changes nothing and raises no error.
      this.__deletionAdapterOfConvertSpec.handle(convertSpec);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void update(final ConvertSpec convertSpec) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Like delete, the affected row count is discarded, so updating an entity with no matching
      // uuid silently changes nothing; it does not insert.
      this.__updateAdapterOfConvertSpec.handle(convertSpec);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void delete(final String uuid) {
    this.db.assertNotSuspendingTransaction();
    // The borrowed statement is bound before the try, and the outer finally hands it back with
    // release so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
    // A null uuid binds NULL, which matches no row, so the call removes nothing.
    if (uuid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, uuid);
    }
    try {
      this.db.beginTransaction();
      try {
        // The returned row count is discarded; the result is the same whether zero or one row
        // matched.
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      // Releasing in the outer finally returns the statement even when the delete or the
      // transaction throws.
      this.__preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<ConvertSpec> getAllConvert() {
    // Newest first: a row with createAt 200 comes before one with createAt 100.
    final String _sql = "SELECT * FROM convert_spec ORDER BY createAt DESC";
    // Takes a pooled query object with zero bind arguments; it is returned to the pool by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    // Runs the read without an explicit transaction and without a cancellation signal; the
    // returned cursor must be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop, so the loop reads by index; a
      // missing column throws here instead of returning partial objects.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFileNameInput = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameInput");
      final int _cursorIndexOfFileNameOutPut = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameOutPut");
      final int _cursorIndexOfPathConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "pathConverted");
      final int _cursorIndexOfConvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "convertType");
      final int _cursorIndexOfConvertTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "convertTimeout");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsFileToTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileToTxt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      // The list is presized to the row count, so filling it does not resize the backing array.
      final List<ConvertSpec> _result = new ArrayList<ConvertSpec>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConvertSpec _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item = new ConvertSpec();
        _item.setUuid(_tmpUuid);
        final WorkInfo.State _tmpState;
        // The state column is read with no isNull check: a NULL or unrecognised text makes
        // __stringToState throw, which aborts the whole list.
        _tmpState = __stringToState(_cursor.getString(_cursorIndexOfState));
        _item.setState(_tmpState);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        final String _tmpFileNameInput;
        if (_cursor.isNull(_cursorIndexOfFileNameInput)) {
          _tmpFileNameInput = null;
        } else {
          _tmpFileNameInput = _cursor.getString(_cursorIndexOfFileNameInput);
        }
        _item.setFileNameInput(_tmpFileNameInput);
        final String _tmpFileNameOutPut;
        if (_cursor.isNull(_cursorIndexOfFileNameOutPut)) {
          _tmpFileNameOutPut = null;
        } else {
          _tmpFileNameOutPut = _cursor.getString(_cursorIndexOfFileNameOutPut);
        }
        _item.setFileNameOutPut(_tmpFileNameOutPut);
        final String _tmpPathConverted;
        if (_cursor.isNull(_cursorIndexOfPathConverted)) {
          _tmpPathConverted = null;
        } else {
          _tmpPathConverted = _cursor.getString(_cursorIndexOfPathConverted);
        }
        _item.setPathConverted(_tmpPathConverted);
        final ConvertType _tmpConvertType;
        if (_cursor.isNull(_cursorIndexOfConvertType)) {
          _tmpConvertType = null;
        } else {
          // Convert type may be NULL and maps back to null, but a non-null text outside the known
          // names throws IllegalArgumentException.
          _tmpConvertType = __stringToConvertType(_cursor.getString(_cursorIndexOfConvertType));
        }
        _item.setConvertType(_tmpConvertType);
        final long _tmpConvertTimeout;
        _tmpConvertTimeout = _cursor.getLong(_cursorIndexOfConvertTimeout);
        _item.setConvertTimeout(_tmpConvertTimeout);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _item.setCreateAt(_tmpCreateAt);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsFileToTxt;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFileToTxt);
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        _tmpIsFileToTxt = _tmp != 0;
        _item.setFileToTxt(_tmpIsFileToTxt);
        final Status _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          // Status follows the same rule as convert type: NULL gives null, unknown text throws.
          _tmpStatus = __stringToStatus(_cursor.getString(_cursorIndexOfStatus));
        }
        _item.setStatus(_tmpStatus);
        final boolean _tmpIsLock;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLock);
        _tmpIsLock = _tmp_1 != 0;
        _item.setLock(_tmpIsLock);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
        _result.add(_item);
      }
      // An empty table yields an empty list, never null.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally happens on both the normal
      // and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConvertSpec findByUuid(final String uuid) {
    // Looks up one record by uuid; if several rows shared a uuid, only the first row the cursor
    // returns is used.
    final String _sql = "SELECT * FROM convert_spec WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null uuid binds NULL, so the query matches nothing and the method returns null.
    if (uuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uuid);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFileNameInput = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameInput");
      final int _cursorIndexOfFileNameOutPut = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameOutPut");
      final int _cursorIndexOfPathConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "pathConverted");
      final int _cursorIndexOfConvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "convertType");
      final int _cursorIndexOfConvertTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "convertTimeout");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsFileToTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileToTxt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final ConvertSpec _result;
      // moveToFirst returns false on an empty result, which leads to the null result below instead
      // of an exception.
      if (_cursor.moveToFirst()) {
        _result = new ConvertSpec();
        _result.setUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
        final WorkInfo.State _tmpState;
        // State is read without an isNull check, so a NULL or unknown state in the matched row
        // throws.
        _tmpState = __stringToState(_cursor.getString(_cursorIndexOfState));
        _result.setState(_tmpState);
        _result.setUri(_cursor.isNull(_cursorIndexOfUri) ? null : _cursor.getString(_cursorIndexOfUri));
        _result.setFileNameInput(_cursor.isNull(_cursorIndexOfFileNameInput) ? null : _cursor.getString(_cursorIndexOfFileNameInput));
        _result.setFileNameOutPut(_cursor.isNull(_cursorIndexOfFileNameOutPut) ? null : _cursor.getString(_cursorIndexOfFileNameOutPut));
        _result.setPathConverted(_cursor.isNull(_cursorIndexOfPathConverted) ? null : _cursor.getString(_cursorIndexOfPathConverted));
        _result.setConvertType(_cursor.isNull(_cursorIndexOfConvertType) ? null : __stringToConvertType(_cursor.getString(_cursorIndexOfConvertType)));
        _result.setConvertTimeout(_cursor.getLong(_cursorIndexOfConvertTimeout));
        _result.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final boolean _tmpIsFileToTxt;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFileToTxt);
        _tmpIsFileToTxt = _tmp != 0;
        _result.setFileToTxt(_tmpIsFileToTxt);
        final Status _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = __stringToStatus(_cursor.getString(_cursorIndexOfStatus));
        }
        _result.setStatus(_tmpStatus);
        final boolean _tmpIsLock;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLock);
        _tmpIsLock = _tmp_1 != 0;
        _result.setLock(_tmpIsLock);
        _result.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
      } else {
        // A missing record gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConvertSpec findOldestByState(final WorkInfo.State state) {
    // Picks the record with the smallest createAt among those in the given state; for ENQUEUED
    // rows with createAt 300 and 120, the row with 120 is returned. Rows with equal createAt come
    // back in an order SQL does not fix.
    final String _sql = "SELECT * FROM convert_spec WHERE state = ? ORDER BY createAt ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (state == null) {
      _statement.bindNull(1);
    } else {
      // The state is bound as its constant name, the same text the adapters store, so the equality
      // test in SQL compares like with like.
      _statement.bindString(1, __state_enumToString(state));
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFileNameInput = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameInput");
      final int _cursorIndexOfFileNameOutPut = CursorUtil.getColumnIndexOrThrow(_cursor, "fileNameOutPut");
      final int _cursorIndexOfPathConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "pathConverted");
      final int _cursorIndexOfConvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "convertType");
      final int _cursorIndexOfConvertTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "convertTimeout");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsFileToTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileToTxt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final ConvertSpec _result;
      // Only the first row is read, and LIMIT 1 means at most one exists; no matching row yields
      // null.
      if (_cursor.moveToFirst()) {
        _result = new ConvertSpec();
        _result.setUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
        final WorkInfo.State _tmpState;
        _tmpState = __stringToState(_cursor.getString(_cursorIndexOfState));
        _result.setState(_tmpState);
        _result.setUri(_cursor.isNull(_cursorIndexOfUri) ? null : _cursor.getString(_cursorIndexOfUri));
        _result.setFileNameInput(_cursor.isNull(_cursorIndexOfFileNameInput) ? null : _cursor.getString(_cursorIndexOfFileNameInput));
        _result.setFileNameOutPut(_cursor.isNull(_cursorIndexOfFileNameOutPut) ? null : _cursor.getString(_cursorIndexOfFileNameOutPut));
        _result.setPathConverted(_cursor.isNull(_cursorIndexOfPathConverted) ? null : _cursor.getString(_cursorIndexOfPathConverted));
        _result.setConvertType(_cursor.isNull(_cursorIndexOfConvertType) ? null : __stringToConvertType(_cursor.getString(_cursorIndexOfConvertType)));
        _result.setConvertTimeout(_cursor.getLong(_cursorIndexOfConvertTimeout));
        _result.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final boolean _tmpIsFileToTxt;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFileToTxt);
        _tmpIsFileToTxt = _tmp != 0;
        _result.setFileToTxt(_tmpIsFileToTxt);
        final Status _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = __stringToStatus(_cursor.getString(_cursorIndexOfStatus));
        }
        _result.setStatus(_tmpStatus);
        final boolean _tmpIsLock;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLock);
        _tmpIsLock = _tmp_1 != 0;
        _result.setLock(_tmpIsLock);
        _result.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: no external type converter classes are required, since the enum
  // mappings this class uses are its own private methods below.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Turns a WorkInfo.State into the text stored in the state column. It must stay in step with
  // __stringToState, and renaming a returned string would make rows already stored unreadable.
  private String __state_enumToString(@NonNull final WorkInfo.State _value) {
    switch (_value) {
      case ENQUEUED:
        return "ENQUEUED";
      case RUNNING:
        return "RUNNING";
      case SUCCEEDED:
        return "SUCCEEDED";
      case FAILED:
        return "FAILED";
      case BLOCKED:
        return "BLOCKED";
      case CANCELLED:
        return "CANCELLED";
      default:
        // Reached only by a State constant not listed above; the write fails rather than storing
        // text the reader could not map back.
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Turns a ConvertType into its stored text, one case per constant listed. A ConvertType constant
  // not listed here reaches default and throws, so a new constant needs a case here and in
  // __stringToConvertType.
  private String __convertTypeToString(@NonNull final ConvertType _value) {
    switch (_value) {
      case DOC_TO_PDF:
        return "DOC_TO_PDF";
      case XLS_TO_PDF:
        return "XLS_TO_PDF";
      case PPT_TO_PDF:
        return "PPT_TO_PDF";
      case PDF_TO_DOC:
        return "PDF_TO_DOC";
      case DOC_TO_TXT:
        return "DOC_TO_TXT";
      case XLS_TO_TXT:
        return "XLS_TO_TXT";
      case IMG_TO_PDF:
        return "IMG_TO_PDF";
      case PDF_TO_TXT:
        return "PDF_TO_TXT";
      case IMG_TO_XLS:
        return "IMG_TO_XLS";
      case IMG_TO_TXT:
        return "IMG_TO_TXT";
      case IMG_TO_DOC:
        return "IMG_TO_DOC";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Turns a Status into its stored text. A Status constant not listed above throws, so new
  // constants need cases here and in __stringToStatus.
  private String __statusToString(@NonNull final Status _value) {
    switch (_value) {
      case INIT:
        return "INIT";
      case PROCESS:
        return "PROCESS";
      case UPLOADING:
        return "UPLOADING";
      case CONVERTING:
        return "CONVERTING";
      case DOWNLOADING:
        return "DOWNLOADING";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reverses __state_enumToString by exact, case-sensitive match: "RUNNING" gives RUNNING, while
  // "running" or any other text throws. A null argument would throw NullPointerException from the
  // string switch.
  private WorkInfo.State __stringToState(@NonNull final String _value) {
    switch (_value) {
      case "ENQUEUED":
        return WorkInfo.State.ENQUEUED;
      case "RUNNING":
        return WorkInfo.State.RUNNING;
      case "SUCCEEDED":
        return WorkInfo.State.SUCCEEDED;
      case "FAILED":
        return WorkInfo.State.FAILED;
      case "BLOCKED":
        return WorkInfo.State.BLOCKED;
      case "CANCELLED":
        return WorkInfo.State.CANCELLED;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Reverses __convertTypeToString by exact text match; any stored text not listed throws
  // IllegalArgumentException, which aborts the read that called it.
  private ConvertType __stringToConvertType(@NonNull final String _value) {
    switch (_value) {
      case "DOC_TO_PDF":
        return ConvertType.DOC_TO_PDF;
      case "XLS_TO_PDF":
        return ConvertType.XLS_TO_PDF;
      case "PPT_TO_PDF":
        return ConvertType.PPT_TO_PDF;
      case "PDF_TO_DOC":
        return ConvertType.PDF_TO_DOC;
      case "DOC_TO_TXT":
        return ConvertType.DOC_TO_TXT;
      case "XLS_TO_TXT":
        return ConvertType.XLS_TO_TXT;
      case "IMG_TO_PDF":
        return ConvertType.IMG_TO_PDF;
      case "PDF_TO_TXT":
        return ConvertType.PDF_TO_TXT;
      case "IMG_TO_XLS":
        return ConvertType.IMG_TO_XLS;
      case "IMG_TO_TXT":
        return ConvertType.IMG_TO_TXT;
      case "IMG_TO_DOC":
        return ConvertType.IMG_TO_DOC;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Reverses __statusToString by exact text match; the callers check for NULL first, so only
  // non-null unknown text reaches the throwing default branch.
  private Status __stringToStatus(@NonNull final String _value) {
    switch (_value) {
      case "INIT":
        return Status.INIT;
      case "PROCESS":
        return Status.PROCESS;
      case "UPLOADING":
        return Status.UPLOADING;
      case "CONVERTING":
        return Status.CONVERTING;
      case "DOWNLOADING":
        return Status.DOWNLOADING;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
