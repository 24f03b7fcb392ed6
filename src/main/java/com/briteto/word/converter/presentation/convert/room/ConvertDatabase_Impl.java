/*
 * Implements the Room database for a single table, convert_spec, at schema version 1.
 * createOpenHelper supplies a delegate that creates the table and the identity row, checks the
 * on-disk columns against the expected shape when the database opens, and passes create, open and
 * destructive-migration events to any registered callbacks. The invalidation tracker watches
 * convert_spec so that observers refresh after writes. clearAllTables empties that table, and
 * convertSpecDao lazily builds one DAO that all callers share.
 */
package com.briteto.word.converter.presentation.convert.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.briteto.word.converter.presentation.convert.room.dao.ConvertSpecDao;
import com.briteto.word.converter.presentation.convert.room.dao.ConvertSpecDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConvertDatabase_Impl extends ConvertDatabase {
  // volatile so the double-checked creation in convertSpecDao hands other threads a fully built
  // DAO.
  private volatile ConvertSpecDao _convertSpecDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to the delegate is the schema version; opening a file stored at another version
    // goes through migration handling.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This SQL must stay identical to the column map in onValidateSchema, or validation fails
        // on the next open. uuid is the only key, and the INTEGER NOT NULL columns carry the
        // numeric and flag fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `convert_spec` (`uuid` TEXT NOT NULL, `state` TEXT NOT NULL, `uri` TEXT, `fileNameInput` TEXT, `fileNameOutPut` TEXT, `pathConverted` TEXT, `convertType` TEXT, `convertTimeout` INTEGER NOT NULL, `createAt` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `isFileToTxt` INTEGER NOT NULL, `status` TEXT, `isLock` INTEGER NOT NULL, `password` TEXT, PRIMARY KEY(`uuid`))");
        // The master table stores the identity hash in row 42; later opens compare it with the
        // identity hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef9b20f677ad46c802d39c5b404a951a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `convert_spec`");
        // mCallbacks is null when no callback was added to the builder, so each forwarding loop
        // checks for null first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the tracker and callbacks run, so they can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 14 matches the fourteen columns listed below.
        final HashMap<String, TableInfo.Column> _columnsConvertSpec = new HashMap<String, TableInfo.Column>(14);
        // The third argument marks NOT NULL and the fourth is the position in the primary key: 1
        // for uuid and 0 for every other column.
        _columnsConvertSpec.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("fileNameInput", new TableInfo.Column("fileNameInput", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("fileNameOutPut", new TableInfo.Column("fileNameOutPut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("pathConverted", new TableInfo.Column("pathConverted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("convertType", new TableInfo.Column("convertType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("convertTimeout", new TableInfo.Column("convertTimeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("isFileToTxt", new TableInfo.Column("isFileToTxt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("isLock", new TableInfo.Column("isLock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertSpec.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConvertSpec = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConvertSpec = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConvertSpec = new TableInfo("convert_spec", _columnsConvertSpec, _foreignKeysConvertSpec, _indicesConvertSpec);
        final TableInfo _existingConvertSpec = TableInfo.read(_db, "convert_spec");
        // TableInfo equality compares columns, foreign keys and indices. Any difference, such as a
        // column that became nullable, fails the open with both descriptions in the message.
        if (! _infoConvertSpec.equals(_existingConvertSpec)) {
          return new RoomOpenHelper.ValidationResult(false, "convert_spec(com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec).\n"
                  + " Expected:\n" + _infoConvertSpec + "\n"
                  + " Found:\n" + _existingConvertSpec);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ef9b20f677ad46c802d39c5b404a951a", "5021359a6004d460364fcabd3d8edc1e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configured factory, so the builder's choice of SQLite
    // implementation is respected.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only convert_spec is observed; the shadow-table and view maps are empty because there are no
    // FTS tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "convert_spec");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so calling this on the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `convert_spec`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs after the transaction ends so that VACUUM can reclaim the
      // freed pages. VACUUM is skipped while an outer transaction is still open, because SQLite
      // refuses it inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converters the DAO declares so the database can supply them when the DAO is
    // created.
    _typeConvertersMap.put(ConvertSpecDao.class, ConvertSpecDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist at this schema version, so both of these
    // methods return empty collections.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public ConvertSpecDao convertSpecDao() {
    // The fast path reads the volatile field without locking. The check inside the lock stops two
    // racing threads from each creating a DAO.
    if (_convertSpecDao != null) {
      return _convertSpecDao;
    } else {
      synchronized(this) {
        if(_convertSpecDao == null) {
          _convertSpecDao = new ConvertSpecDao_Impl(this);
        }
        return _convertSpecDao;
      }
    }
  }
}
