/*
 * Defines the concrete Room database behind RoomDB. It builds the SQLite open helper, creates and
 * checks the schema for the tables LocalUsage, Side, DeckState and SideUsage, and hands out one
 * lazily built DAO object per accessor. Room calls createOpenHelper when the database is first
 * used. The RoomOpenHelper it builds runs createAllTables on a fresh file or checks existing
 * tables in onValidateSchema, and onOpen then stores the connection and starts the invalidation
 * tracker. The DAO accessors share the instance's monitor for their one-time construction, and
 * clearAllTables empties the tables inside one transaction before compacting the file.
 */
package app.nordeno.android.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.sideusage.DeckStateDao;
import app.db.sideusage.DeckStateRoomDao;
import app.db.sideusage.LocalUsageDao;
import app.db.sideusage.LocalUsageDaoImpl;
import app.db.sideusage.SideDao;
import app.db.sideusage.SideDao2;
import app.db.sideusage.SideUsageDao;
import app.db.sideusage.SideUsageDaoImpl;
import app.db.sideusage.SideUsageDaoImpl2;
import app.db.sideusage.StudyQueueDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomDB_Impl extends RoomDB {
  /**
   * Holds the LocalUsageDao built by localUsageDao(). It is volatile so that the unlocked first
   * read in that getter sees a fully constructed object published by another thread.
   */
  public volatile LocalUsageDao sideDao;

  /**
   * Holds the SideDao built by sideDao(). It starts null and is set under the instance lock.
   */
  public volatile SideDao deckStateDao;

  /**
   * Holds the DeckStateDao built by deckStateDao().
   */
  public volatile DeckStateDao localUsageDao;

  /**
   * Holds the StudyQueueDao built by studyQueueDao(), which constructs a SideUsageDaoImpl2.
   */
  public volatile StudyQueueDao deckSideDao;

  /**
   * Holds the SideUsageDao built by sideUsageDao().
   */
  public volatile SideUsageDao sideUsageDao;

  /**
   * Room calls this while initialising the database. The returned helper opens the file named in
   * config, and the callback below decides whether to create, migrate or validate the schema.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Version 3 is the schema version compared with the file's stored version. The two strings
    // after the delegate are the identity hash and legacy hash that Room checks against
    // room_master_table, so the first must stay equal to the value inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      // Runs only for a brand-new database file. IF NOT EXISTS makes each statement harmless if
      // the table or index is already there.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // userid and usage together form the key, so there is one row per pair. minNext and
        // dailyProgress are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalUsage` (`userid` TEXT NOT NULL, `usage` TEXT NOT NULL, `practiceProblem` INTEGER NOT NULL, `minNext` INTEGER, `count` INTEGER NOT NULL, `isOwn` INTEGER NOT NULL, `notListed` INTEGER NOT NULL, `title` TEXT NOT NULL, `dailyLimit` INTEGER NOT NULL, `dailyProgress` TEXT, PRIMARY KEY(`userid`, `usage`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_LocalUsage_userid` ON `LocalUsage` (`userid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_LocalUsage_usage` ON `LocalUsage` (`usage`)");
        // Side is keyed by deckid, cardid and sideid. content is a nullable BLOB alongside a
        // nullable textContent.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Side` (`deckid` TEXT NOT NULL, `cardid` INTEGER NOT NULL, `sideid` INTEGER NOT NULL, `lastModifiedDate` INTEGER NOT NULL, `contentType` TEXT NOT NULL, `textContent` TEXT, `content` BLOB, `contentSize` INTEGER NOT NULL, `rnd` INTEGER NOT NULL, `deckside` TEXT NOT NULL, PRIMARY KEY(`deckid`, `cardid`, `sideid`))");
        // These seven Side indexes must match, name for name, the set declared in
        // onValidateSchema, or opening fails validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Side_deckside` ON `Side` (`deckside`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Side_deckid` ON `Side` (`deckid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Side_deckid_cardid` ON `Side` (`deckid`, `cardid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Side_deckid_sideid` ON `Side` (`deckid`, `sideid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Side_deckid_contentType` ON `Side` (`deckid`, `contentType`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Side_deckid_lastModifiedDate` ON `Side` (`deckid`, `lastModifiedDate`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Side_deckid_lastModifiedDate_contentType` ON `Side` (`deckid`, `lastModifiedDate`, `contentType`)");
        // DeckState has one row per deckid. localVersion may be null, while syncedVersion may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeckState` (`deckid` TEXT NOT NULL, `syncedVersion` INTEGER NOT NULL, `localVersion` INTEGER, PRIMARY KEY(`deckid`))");
        // The four-column key allows one row per user, usage, card and side. deckid and deckside
        // are required columns here as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SideUsage` (`userid` TEXT NOT NULL, `usage` TEXT NOT NULL, `cardid` INTEGER NOT NULL, `sideid` INTEGER NOT NULL, `last` INTEGER, `next` INTEGER NOT NULL, `box` INTEGER NOT NULL, `answer` INTEGER, `counter` INTEGER, `visible` INTEGER NOT NULL, `version` INTEGER, `custom` TEXT, `servertime` INTEGER, `deckid` TEXT NOT NULL, `deckside` TEXT NOT NULL, PRIMARY KEY(`userid`, `usage`, `cardid`, `sideid`))");
        // Nine SideUsage indexes follow, several sharing the userid prefix. Each must also appear
        // in the validation set.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SideUsage_visible` ON `SideUsage` (`visible`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SideUsage_userid` ON `SideUsage` (`userid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SideUsage_userid_usage` ON `SideUsage` (`userid`, `usage`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SideUsage_userid_usage_sideid_visible` ON `SideUsage` (`userid`, `usage`, `sideid`, `visible`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SideUsage_userid_deckside_last` ON `SideUsage` (`userid`, `deckside`, `last`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SideUsage_userid_deckside_visible` ON `SideUsage` (`userid`, `deckside`, `visible`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SideUsage_userid_deckside_visible_next` ON `SideUsage` (`userid`, `deckside`, `visible`, `next`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SideUsage_deckid_cardid` ON `SideUsage` (`deckid`, `cardid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SideUsage_deckid_sideid` ON `SideUsage` (`deckid`, `sideid`)");
        // room_master_table stores the schema identity hash under the fixed id 42. INSERT OR
        // REPLACE keeps a single row for that id.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30a49a0f025b306195f638082e0a9450')");
      }

      // Drops the four entity tables but leaves room_master_table. It then tells each registered
      // callback about the destructive migration after the tables are gone.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `LocalUsage`");
        db.execSQL("DROP TABLE IF EXISTS `Side`");
        db.execSQL("DROP TABLE IF EXISTS `DeckState`");
        db.execSQL("DROP TABLE IF EXISTS `SideUsage`");
        // mCallbacks may be null, so each loop is guarded. Callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Room runs this after createAllTables on a new file. It only forwards to the registered
      // callbacks, which therefore see the tables already present.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is assigned before the tracker and the callbacks run, so anything they call on
        // this database instance already has the open connection.
        mDatabase = db;
        // Attaches the invalidation tracker to this connection so that changes to the tables
        // listed in createInvalidationTracker reach observers.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes Room's FTS content-sync triggers before migrations run.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file. The first mismatch ends the check with a message showing both shapes, and Room
      // then refuses the open. Tables are checked in the order LocalUsage, Side, DeckState,
      // SideUsage.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsLocalUsage = new HashMap<String, TableInfo.Column>(10);
        // The third argument marks NOT NULL. The fourth is the column's position in the primary
        // key, with 0 for non-key columns: userid is 1 and usage is 2, matching PRIMARY
        // KEY(`userid`, `usage`).
        _columnsLocalUsage.put("userid", new TableInfo.Column("userid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUsage.put("usage", new TableInfo.Column("usage", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUsage.put("practiceProblem", new TableInfo.Column("practiceProblem", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false marks minNext as nullable, matching the missing NOT NULL in its CREATE statement.
        // A mismatch in this flag alone fails validation.
        _columnsLocalUsage.put("minNext", new TableInfo.Column("minNext", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUsage.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUsage.put("isOwn", new TableInfo.Column("isOwn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUsage.put("notListed", new TableInfo.Column("notListed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUsage.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUsage.put("dailyLimit", new TableInfo.Column("dailyLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUsage.put("dailyProgress", new TableInfo.Column("dailyProgress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // None of the four tables has foreign keys, so each such set stays empty but still takes
        // part in the equality check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalUsage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalUsage = new HashSet<TableInfo.Index>(2);
        // false means a non-unique index. Both the name and the column list must match the index
        // found on disk.
        _indicesLocalUsage.add(new TableInfo.Index("index_LocalUsage_userid", false, Arrays.asList("userid")));
        _indicesLocalUsage.add(new TableInfo.Index("index_LocalUsage_usage", false, Arrays.asList("usage")));
        final TableInfo _infoLocalUsage = new TableInfo("LocalUsage", _columnsLocalUsage, _foreignKeysLocalUsage, _indicesLocalUsage);
        // Reads the live table definition from the opened file for comparison.
        final TableInfo _existingLocalUsage = TableInfo.read(db, "LocalUsage");
        if (!_infoLocalUsage.equals(_existingLocalUsage)) {
          // The message names the entity class and prints the expected and found shapes, so schema
          // drift can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "LocalUsage(app.nordeno.android.data.model.room.LocalUsage).\n"
                  + " Expected:\n" + _infoLocalUsage + "\n"
                  + " Found:\n" + _existingLocalUsage);
        }
        final HashMap<String, TableInfo.Column> _columnsSide = new HashMap<String, TableInfo.Column>(10);
        // Key positions 1, 2 and 3 follow PRIMARY KEY(`deckid`, `cardid`, `sideid`).
        _columnsSide.put("deckid", new TableInfo.Column("deckid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSide.put("cardid", new TableInfo.Column("cardid", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSide.put("sideid", new TableInfo.Column("sideid", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSide.put("lastModifiedDate", new TableInfo.Column("lastModifiedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSide.put("contentType", new TableInfo.Column("contentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSide.put("textContent", new TableInfo.Column("textContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSide.put("content", new TableInfo.Column("content", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSide.put("contentSize", new TableInfo.Column("contentSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSide.put("rnd", new TableInfo.Column("rnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSide.put("deckside", new TableInfo.Column("deckside", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSide = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 7 fits the seven Side indexes added below.
        final HashSet<TableInfo.Index> _indicesSide = new HashSet<TableInfo.Index>(7);
        _indicesSide.add(new TableInfo.Index("index_Side_deckside", false, Arrays.asList("deckside")));
        _indicesSide.add(new TableInfo.Index("index_Side_deckid", false, Arrays.asList("deckid")));
        _indicesSide.add(new TableInfo.Index("index_Side_deckid_cardid", false, Arrays.asList("deckid", "cardid")));
        _indicesSide.add(new TableInfo.Index("index_Side_deckid_sideid", false, Arrays.asList("deckid", "sideid")));
        _indicesSide.add(new TableInfo.Index("index_Side_deckid_contentType", false, Arrays.asList("deckid", "contentType")));
        _indicesSide.add(new TableInfo.Index("index_Side_deckid_lastModifiedDate", false, Arrays.asList("deckid", "lastModifiedDate")));
        _indicesSide.add(new TableInfo.Index("index_Side_deckid_lastModifiedDate_contentType", false, Arrays.asList("deckid", "lastModifiedDate", "contentType")));
        final TableInfo _infoSide = new TableInfo("Side", _columnsSide, _foreignKeysSide, _indicesSide);
        final TableInfo _existingSide = TableInfo.read(db, "Side");
        if (!_infoSide.equals(_existingSide)) {
          return new RoomOpenHelper.ValidationResult(false, "Side(app.nordeno.android.data.model.room.Side).\n"
                  + " Expected:\n" + _infoSide + "\n"
                  + " Found:\n" + _existingSide);
        }
        final HashMap<String, TableInfo.Column> _columnsDeckState = new HashMap<String, TableInfo.Column>(3);
        _columnsDeckState.put("deckid", new TableInfo.Column("deckid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeckState.put("syncedVersion", new TableInfo.Column("syncedVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeckState.put("localVersion", new TableInfo.Column("localVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeckState = new HashSet<TableInfo.ForeignKey>(0);
        // DeckState declares no indexes besides its primary key, so the expected set is empty.
        final HashSet<TableInfo.Index> _indicesDeckState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeckState = new TableInfo("DeckState", _columnsDeckState, _foreignKeysDeckState, _indicesDeckState);
        final TableInfo _existingDeckState = TableInfo.read(db, "DeckState");
        if (!_infoDeckState.equals(_existingDeckState)) {
          return new RoomOpenHelper.ValidationResult(false, "DeckState(app.nordeno.android.data.model.room.DeckState).\n"
                  + " Expected:\n" + _infoDeckState + "\n"
                  + " Found:\n" + _existingDeckState);
        }
        // Fifteen columns. userid, usage, cardid and sideid carry key positions 1 to 4, in the
        // order of the PRIMARY KEY clause.
        final HashMap<String, TableInfo.Column> _columnsSideUsage = new HashMap<String, TableInfo.Column>(15);
        _columnsSideUsage.put("userid", new TableInfo.Column("userid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("usage", new TableInfo.Column("usage", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("cardid", new TableInfo.Column("cardid", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("sideid", new TableInfo.Column("sideid", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("last", new TableInfo.Column("last", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("next", new TableInfo.Column("next", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("box", new TableInfo.Column("box", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("answer", new TableInfo.Column("answer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("counter", new TableInfo.Column("counter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("custom", new TableInfo.Column("custom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("servertime", new TableInfo.Column("servertime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("deckid", new TableInfo.Column("deckid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSideUsage.put("deckside", new TableInfo.Column("deckside", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSideUsage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSideUsage = new HashSet<TableInfo.Index>(9);
        _indicesSideUsage.add(new TableInfo.Index("index_SideUsage_visible", false, Arrays.asList("visible")));
        _indicesSideUsage.add(new TableInfo.Index("index_SideUsage_userid", false, Arrays.asList("userid")));
        _indicesSideUsage.add(new TableInfo.Index("index_SideUsage_userid_usage", false, Arrays.asList("userid", "usage")));
        _indicesSideUsage.add(new TableInfo.Index("index_SideUsage_userid_usage_sideid_visible", false, Arrays.asList("userid", "usage", "sideid", "visible")));
        _indicesSideUsage.add(new TableInfo.Index("index_SideUsage_userid_deckside_last", false, Arrays.asList("userid", "deckside", "last")));
        _indicesSideUsage.add(new TableInfo.Index("index_SideUsage_userid_deckside_visible", false, Arrays.asList("userid", "deckside", "visible")));
        _indicesSideUsage.add(new TableInfo.Index("index_SideUsage_userid_deckside_visible_next", false, Arrays.asList("userid", "deckside", "visible", "next")));
        _indicesSideUsage.add(new TableInfo.Index("index_SideUsage_deckid_cardid", false, Arrays.asList("deckid", "cardid")));
        _indicesSideUsage.add(new TableInfo.Index("index_SideUsage_deckid_sideid", false, Arrays.asList("deckid", "sideid")));
        final TableInfo _infoSideUsage = new TableInfo("SideUsage", _columnsSideUsage, _foreignKeysSideUsage, _indicesSideUsage);
        final TableInfo _existingSideUsage = TableInfo.read(db, "SideUsage");
        if (!_infoSideUsage.equals(_existingSideUsage)) {
          return new RoomOpenHelper.ValidationResult(false, "SideUsage(app.nordeno.android.data.model.room.SideUsage).\n"
                  + " Expected:\n" + _infoSideUsage + "\n"
                  + " Found:\n" + _existingSideUsage);
        }
        // Reached only when all four tables matched their expected shapes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "30a49a0f025b306195f638082e0a9450", "00ab9bc8805ba20534730e9eb795e118");
    // Wraps the callback in a configuration using the context and file name from config. The
    // factory in config decides the concrete helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tracks changes to the four entity tables. The empty maps mean no FTS shadow tables and no
   * views are registered against them.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocalUsage","Side","DeckState","SideUsage");
  }

  /**
   * Empties every entity table but keeps the schema and room_master_table. assertNotMainThread
   * makes a call from the main thread fail unless main-thread queries were allowed, since the
   * deletes and VACUUM block.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so either every table is emptied or, on an
      // exception, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LocalUsage`");
      _db.execSQL("DELETE FROM `Side`");
      _db.execSQL("DELETE FROM `DeckState`");
      _db.execSQL("DELETE FROM `SideUsage`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed even when a delete throws.
      // Without setTransactionSuccessful it rolls back.
      super.endTransaction();
      // A full WAL checkpoint writes the deletions into the main database file before VACUUM
      // rebuilds it. Closing the cursor releases it at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each of the five DAO interfaces to the type converters it needs. Every list is empty, so
   * none of them requires a converter to be supplied.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocalUsageDao.class, Collections.emptyList());
    _typeConvertersMap.put(SideDao.class, Collections.emptyList());
    _typeConvertersMap.put(SideUsageDao.class, Collections.emptyList());
    _typeConvertersMap.put(DeckStateDao.class, Collections.emptyList());
    _typeConvertersMap.put(StudyQueueDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking. The unlocked read returns the cached object on the common path, and
   * the second null check under the lock stops two racing threads from each building a
   * LocalUsageDaoImpl. Later calls return the cached instance.
   */
  @Override
  public LocalUsageDao localUsageDao() {
    if (sideDao != null) {
      return sideDao;
    } else {
      synchronized(this) {
        if(sideDao == null) {
          sideDao = new LocalUsageDaoImpl(this);
        }
        return sideDao;
      }
    }
  }

  /**
   * Follows the same lazy pattern: it builds a SideDao2 on first use and caches it in the field
   * deckStateDao.
   */
  @Override
  public SideDao sideDao() {
    if (deckStateDao != null) {
      return deckStateDao;
    } else {
      synchronized(this) {
        if(deckStateDao == null) {
          deckStateDao = new SideDao2(this);
        }
        return deckStateDao;
      }
    }
  }

  /**
   * Builds a DeckStateRoomDao once and caches it in the field localUsageDao.
   */
  @Override
  public DeckStateDao deckStateDao() {
    if (localUsageDao != null) {
      return localUsageDao;
    } else {
      synchronized(this) {
        if(localUsageDao == null) {
          localUsageDao = new DeckStateRoomDao(this);
        }
        return localUsageDao;
      }
    }
  }

  /**
   * Builds a SideUsageDaoImpl on the first call. Every accessor locks on this, so construction of
   * different DAOs is serialised as well.
   */
  @Override
  public SideUsageDao sideUsageDao() {
    if (sideUsageDao != null) {
      return sideUsageDao;
    } else {
      synchronized(this) {
        if(sideUsageDao == null) {
          sideUsageDao = new SideUsageDaoImpl(this);
        }
        return sideUsageDao;
      }
    }
  }

  /**
   * Returns a StudyQueueDao backed by SideUsageDaoImpl2, created under the lock only while
   * deckSideDao is still null.
   */
  @Override
  public StudyQueueDao studyQueueDao() {
    if (deckSideDao != null) {
      return deckSideDao;
    } else {
      synchronized(this) {
        if(deckSideDao == null) {
          deckSideDao = new SideUsageDaoImpl2(this);
        }
        return deckSideDao;
      }
    }
  }
}
