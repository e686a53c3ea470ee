/*
 * Stores and reads per-user usage rows of card sides in the SideUsage table through Room,
 * converting three field types to and from strings on the way in and out. Every method wraps its
 * work in a Callable passed to CoroutinesRoom.execute, which hands the result to the given
 * Continuation. The two entity-based writes go through adapters built once in the constructor, and
 * deleteUsages compiles its own statement. Reads acquire a RoomSQLiteQuery and bind it before
 * execute, then read a cursor inside the Callable. Methods taking a list build their SQL per call
 * with one placeholder per element. Leading scalar arguments are bound first, then the list
 * elements in order.
 */
package app.db.sideusage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.deck.key.CardUsage;
import app.deck.key.DeckSideKey;
import app.deck.local.SideUsageEntity;
import app.deck.local.SideUsageEntity.BoxCount;
import app.deck.local.SideUsageEntity.CustomConverter;
import app.deck.local.SideUsageEntity.DecksideConverter;
import app.deck.local.SideUsageEntity.UsageCount;
import app.deck.local.SideUsageEntity.UsageKeyConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds no mutable state besides the fields set up here, so one instance can serve every caller of
 * the DAO interface on the same database.
 */
public final class SideUsageDaoImpl implements SideUsageDao {
  /**
   * The one database that both adapters, every query and every explicit transaction in this class
   * run against; the adapters receive it so their statements are compiled on it.
   */
  public final RoomDatabase database;

  /**
   * Used in both directions. fromUsagekey turns a CardUsage into the stored string when binding
   * insert, delete and query parameters, and toUsagekey turns the usage column back into a
   * CardUsage on every read. Stored rows and bound parameters compare equal only if both go
   * through this same mapping.
   */
  public final UsageKeyConverter usageConverter = new UsageKeyConverter();

  /**
   * Turns the Map<String, String> custom field into the string stored in column 12 and back again
   * on read; a null string from fromCustom is stored as SQL NULL.
   */
  public final CustomConverter customConverter = new CustomConverter();

  /**
   * Converts the deckside column on insert and on read, and also every DeckSideKey in the list
   * parameters of the count, box and due-time queries. Those IN lists match rows only because both
   * sides are produced by this same converter, so changing its string form would stop existing
   * rows from matching.
   */
  public final DecksideConverter decksideConverter = new DecksideConverter();

  /**
   * Writes whole entities with INSERT OR REPLACE: a row that breaks a uniqueness constraint of the
   * table replaces the existing row instead of raising an error, so insertAll serves as both
   * insert and update.
   */
  public final EntityInsertionAdapter<SideUsageEntity> insertionAdapter;

  /**
   * Deletes by the four columns userid, usage, cardid and sideid only; every other field of the
   * entity passed in is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<SideUsageEntity> deletionAdapter;

  /**
   * Field initializers for the three converters run before this body, so they already exist when
   * the anonymous adapters below capture them in their bind methods.
   */
  public SideUsageDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SideUsageEntity>(database) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the bind indices 1 to 15 used in bind below; adding,
        // removing or reordering a column means renumbering every bind call to match.
        return "INSERT OR REPLACE INTO `SideUsage` (`userid`,`usage`,`cardid`,`sideid`,`last`,`next`,`box`,`answer`,`counter`,`visible`,`version`,`custom`,`servertime`,`deckid`,`deckside`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SideUsageEntity entity) {
        // Nullable fields are checked and bound as SQL NULL when absent. cardid, sideid, next and
        // box are bound with bindLong without a check, and visible is bound as 0 or 1.
        if (entity.getUserid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserid());
        }
        // The usage key is converted to its string form first; a null result from the converter is
        // stored as NULL, and such a row can then never be matched by the usage = ? or usage IN
        // (...) filters used elsewhere.
        final String _tmp = usageConverter.fromUsagekey(entity.getUsage());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        // Index 3 and 4 hold the card and side ids that, together with userid and usage, form the
        // match key of the delete adapter.
        statement.bindLong(3, entity.getCardid());
        statement.bindLong(4, entity.getSideid());
        // A NULL in last is what countLearnedSideUsages treats as not learned, since it counts
        // only rows where last IS NOT NULL.
        if (entity.getLast() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getLast());
        }
        // next is compared with the caller's time in getNextDueTimes, and box is the grouping key
        // of getBoxCounts.
        statement.bindLong(6, entity.getNext());
        statement.bindLong(7, entity.getBox());
        if (entity.getAnswer() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getAnswer());
        }
        if (entity.getCounter() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getCounter());
        }
        // true is stored as 1 and false as 0. countHiddenSides filters on visible = 0, and
        // getBoxCounts and getNextDueTimes on visible = 1, so these two integers are the only
        // values the queries expect.
        final int _tmp_1 = entity.getVisible() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        if (entity.getVersion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getVersion());
        }
        // The custom map goes through its converter; a null string is stored as NULL and is handed
        // back to toCustom as null on read.
        final String _tmp_2 = customConverter.fromCustom(entity.getCustom());
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_2);
        }
        if (entity.getServertime() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getServertime());
        }
        if (entity.getDeckid() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getDeckid());
        }
        // The deckside key is stored in the same string form that the IN lists of the count, box
        // and due-time queries bind, which is what lets those queries find this row.
        final String _tmp_3 = decksideConverter.fromDeckside(entity.getDeckside());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_3);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SideUsageEntity>(database) {
      @Override
      public String createQuery() {
        // In SQL, comparing with a bound NULL is never true, so an entity whose userid or
        // converted usage is null deletes no row.
        return "DELETE FROM `SideUsage` WHERE `userid` = ? AND `usage` = ? AND `cardid` = ? AND `sideid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SideUsageEntity entity) {
        // Binds only the four key columns, in the same order as the placeholders of the WHERE
        // clause above.
        if (entity.getUserid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserid());
        }
        final String _tmp = usageConverter.fromUsagekey(entity.getUsage());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, entity.getCardid());
        statement.bindLong(4, entity.getSideid());
      }
    };
  }

  @Override
  public Object insertAll(final SideUsageEntity[] usages, Continuation<? super Unit> arg1) {
    // Passing true runs the Callable in Room's transaction context. The explicit begin and end
    // below make the whole array one unit: if any row fails, setTransactionSuccessful is skipped
    // and endTransaction rolls back every row of this call. An empty array runs no statement and
    // commits an empty transaction.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Must come before the insert so that every row of the array is written inside the same
        // transaction.
        database.beginTransaction();
        try {
          insertionAdapter.insert(usages);
          // Marked after the last insert and before the finally block; endTransaction commits only
          // when this flag was set, otherwise it rolls back.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on exception, so the transaction is never left open on this
          // connection.
          database.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object deleteSideUsages(final SideUsageEntity[] usages, Continuation<? super Unit> arg1) {
    // handleMultiple runs the delete statement once per entity inside one transaction; entities
    // with no matching row are passed over without error, and the count it returns is not used.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Each entity is bound with only its four key columns, so differing values in the other
          // fields do not stop a delete.
          deletionAdapter.handleMultiple(usages);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * The SQL is built per call because the IN list length varies. For deckid "d1" and sideids [3,
   * 7] the text becomes "... WHERE deckid = (?) AND sideid IN (?,?)" with three arguments: index 1
   * gets "d1", index 2 gets 3 and index 3 gets 7.
   */
  @Override
  public Object getSideUsagesByIds(final String deckid, final List<Integer> sideids,
      Continuation<? super List<SideUsageEntity>> arg2) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM SideUsage WHERE deckid = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND sideid IN (");
    // sideids must not be null: size() is called on it here, before any query runs.
    final int _inputSize = sideids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for deckid plus one per list element; acquire takes a query object from Room's
    // shared pool sized to this count, and release in the finally block returns it.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null deckid is bound as NULL, and deckid = NULL matches no row, so the result is then an
    // empty list.
    if (deckid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deckid);
    }
    _argIndex = 2;
    // Elements are bound from index 2 in list order; a null element is bound as NULL and matches
    // no row in the IN list.
    for (Integer _item : sideids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Handed to CoroutinesRoom.execute together with the Callable, so cancelling the calling
    // coroutine can signal the read to stop.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs outside a transaction.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<SideUsageEntity>>() {
      @Override
      public List<SideUsageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
          // throws if SELECT * no longer yields one of these columns, for example after the table
          // changes.
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
          final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
          final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
          final int _cursorIndexOfLast = CursorUtil.getColumnIndexOrThrow(_cursor, "last");
          final int _cursorIndexOfNext = CursorUtil.getColumnIndexOrThrow(_cursor, "next");
          final int _cursorIndexOfBox = CursorUtil.getColumnIndexOrThrow(_cursor, "box");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
          final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
          // The list is sized to the row count up front; a query matching nothing returns an empty
          // list, not null.
          final List<SideUsageEntity> _result = new ArrayList<SideUsageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SideUsageEntity _item;
            final String _tmpUserid;
            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
            final CardUsage _tmpUsage;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUsage);
            // The stored string goes back through the same converter used on insert, so a row
            // whose usage is NULL is passed to toUsagekey as null.
            _tmpUsage = usageConverter.toUsagekey(_tmp);
            final long _tmpCardid;
            _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
            final int _tmpSideid;
            _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
            final Long _tmpLast;
            // last, answer, counter, version and servertime are read as boxed values with an
            // isNull check so that SQL NULL stays null instead of becoming 0.
            if (_cursor.isNull(_cursorIndexOfLast)) {
              _tmpLast = null;
            } else {
              _tmpLast = _cursor.getLong(_cursorIndexOfLast);
            }
            final long _tmpNext;
            _tmpNext = _cursor.getLong(_cursorIndexOfNext);
            final int _tmpBox;
            _tmpBox = _cursor.getInt(_cursorIndexOfBox);
            final Integer _tmpAnswer;
            if (_cursor.isNull(_cursorIndexOfAnswer)) {
              _tmpAnswer = null;
            } else {
              _tmpAnswer = _cursor.getInt(_cursorIndexOfAnswer);
            }
            final Integer _tmpCounter;
            if (_cursor.isNull(_cursorIndexOfCounter)) {
              _tmpCounter = null;
            } else {
              _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            }
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            // Any non-zero stored value reads as true, not only 1.
            _tmpVisible = _tmp_1 != 0;
            final Long _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            }
            final Map<String, String> _tmpCustom;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCustom);
            _tmpCustom = customConverter.toCustom(_tmp_2);
            final Long _tmpServertime;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmpServertime = null;
            } else {
              _tmpServertime = _cursor.getLong(_cursorIndexOfServertime);
            }
            final String _tmpDeckid;
            _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
            final DeckSideKey _tmpDeckside;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDeckside);
            _tmpDeckside = decksideConverter.toDeckside(_tmp_3);
            // Arguments follow the same order as the insert column list: userid, usage, cardid,
            // sideid, last, next, box, answer, counter, visible, version, custom, servertime,
            // deckid, deckside.
            _item = new SideUsageEntity(_tmpUserid,_tmpUsage,_tmpCardid,_tmpSideid,_tmpLast,_tmpNext,_tmpBox,_tmpAnswer,_tmpCounter,_tmpVisible,_tmpVersion,_tmpCustom,_tmpServertime,_tmpDeckid,_tmpDeckside);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement run even when mapping a row throws;
          // after release the query object is back in the pool and must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * Same shape as getSideUsagesByIds but filters on cardid with Long ids. For cardids [10, 11, 12]
   * the argument count is 4: deckid at index 1, then 10, 11 and 12 at indices 2 to 4.
   */
  @Override
  public Object getSideUsagesByCards(final String deckid, final List<Long> cardids,
      Continuation<? super List<SideUsageEntity>> arg2) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM SideUsage WHERE deckid = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND cardid IN (");
    // cardids must not be null; its size fixes both the placeholder count and the argument count
    // below.
    final int _inputSize = cardids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null deckid binds NULL and yields an empty list, as in getSideUsagesByIds.
    if (deckid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deckid);
    }
    _argIndex = 2;
    // Each Long is unboxed into bindLong; a null element is bound as NULL and matches nothing.
    for (Long _item : cardids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<SideUsageEntity>>() {
      @Override
      public List<SideUsageEntity> call() throws Exception {
        // The row mapping below matches that of getSideUsagesByIds, getOrphanSideUsages and
        // getSideUsagesByUsage; a change to the entity's columns has to be made in all four loops
        // and in the insert adapter.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
          final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
          final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
          final int _cursorIndexOfLast = CursorUtil.getColumnIndexOrThrow(_cursor, "last");
          final int _cursorIndexOfNext = CursorUtil.getColumnIndexOrThrow(_cursor, "next");
          final int _cursorIndexOfBox = CursorUtil.getColumnIndexOrThrow(_cursor, "box");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
          final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
          // An empty result gives an empty list rather than null.
          final List<SideUsageEntity> _result = new ArrayList<SideUsageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SideUsageEntity _item;
            final String _tmpUserid;
            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
            final CardUsage _tmpUsage;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUsage);
            _tmpUsage = usageConverter.toUsagekey(_tmp);
            final long _tmpCardid;
            _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
            final int _tmpSideid;
            _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
            final Long _tmpLast;
            if (_cursor.isNull(_cursorIndexOfLast)) {
              _tmpLast = null;
            } else {
              _tmpLast = _cursor.getLong(_cursorIndexOfLast);
            }
            final long _tmpNext;
            _tmpNext = _cursor.getLong(_cursorIndexOfNext);
            final int _tmpBox;
            _tmpBox = _cursor.getInt(_cursorIndexOfBox);
            final Integer _tmpAnswer;
            if (_cursor.isNull(_cursorIndexOfAnswer)) {
              _tmpAnswer = null;
            } else {
              _tmpAnswer = _cursor.getInt(_cursorIndexOfAnswer);
            }
            final Integer _tmpCounter;
            if (_cursor.isNull(_cursorIndexOfCounter)) {
              _tmpCounter = null;
            } else {
              _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            }
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_1 != 0;
            final Long _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            }
            final Map<String, String> _tmpCustom;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCustom);
            _tmpCustom = customConverter.toCustom(_tmp_2);
            final Long _tmpServertime;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmpServertime = null;
            } else {
              _tmpServertime = _cursor.getLong(_cursorIndexOfServertime);
            }
            final String _tmpDeckid;
            _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
            final DeckSideKey _tmpDeckside;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDeckside);
            _tmpDeckside = decksideConverter.toDeckside(_tmp_3);
            _item = new SideUsageEntity(_tmpUserid,_tmpUsage,_tmpCardid,_tmpSideid,_tmpLast,_tmpNext,_tmpBox,_tmpAnswer,_tmpCounter,_tmpVisible,_tmpVersion,_tmpCustom,_tmpServertime,_tmpDeckid,_tmpDeckside);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and pooled statement are released even when mapping fails.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * Returns a deck's usage rows whose (deckid, cardid, sideid) has no row in table Side, through a
   * correlated NOT EXISTS subquery checked per usage row. A usage row for deck d1, card 5, side 2
   * is returned when Side has no row with deck d1, card 5 and side 2, even if card 5 has other
   * sides there.
   */
  @Override
  public Object getOrphanSideUsages(final String deckid,
      Continuation<? super List<SideUsageEntity>> arg1) {
    // With a single fixed argument the SQL is constant and needs no building; == is SQLite's
    // alternate spelling of = in the subquery.
    final String _sql = "SELECT * FROM SideUsage su WHERE su.deckid = (?) AND NOT EXISTS (SELECT s.deckid FROM Side s WHERE s.deckid == su.deckid AND s.cardid == su.cardid AND s.sideid == su.sideid)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deckid binds NULL, so su.deckid = NULL matches nothing and the list is empty.
    if (deckid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deckid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<SideUsageEntity>>() {
      @Override
      public List<SideUsageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
          final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
          final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
          final int _cursorIndexOfLast = CursorUtil.getColumnIndexOrThrow(_cursor, "last");
          final int _cursorIndexOfNext = CursorUtil.getColumnIndexOrThrow(_cursor, "next");
          final int _cursorIndexOfBox = CursorUtil.getColumnIndexOrThrow(_cursor, "box");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
          final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
          // Mapping proceeds column by column in the same way as the other entity-returning reads.
          final List<SideUsageEntity> _result = new ArrayList<SideUsageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SideUsageEntity _item;
            final String _tmpUserid;
            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
            final CardUsage _tmpUsage;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUsage);
            _tmpUsage = usageConverter.toUsagekey(_tmp);
            final long _tmpCardid;
            _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
            final int _tmpSideid;
            _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
            final Long _tmpLast;
            if (_cursor.isNull(_cursorIndexOfLast)) {
              _tmpLast = null;
            } else {
              _tmpLast = _cursor.getLong(_cursorIndexOfLast);
            }
            final long _tmpNext;
            _tmpNext = _cursor.getLong(_cursorIndexOfNext);
            final int _tmpBox;
            _tmpBox = _cursor.getInt(_cursorIndexOfBox);
            final Integer _tmpAnswer;
            if (_cursor.isNull(_cursorIndexOfAnswer)) {
              _tmpAnswer = null;
            } else {
              _tmpAnswer = _cursor.getInt(_cursorIndexOfAnswer);
            }
            final Integer _tmpCounter;
            if (_cursor.isNull(_cursorIndexOfCounter)) {
              _tmpCounter = null;
            } else {
              _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            }
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_1 != 0;
            final Long _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            }
            final Map<String, String> _tmpCustom;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCustom);
            _tmpCustom = customConverter.toCustom(_tmp_2);
            final Long _tmpServertime;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmpServertime = null;
            } else {
              _tmpServertime = _cursor.getLong(_cursorIndexOfServertime);
            }
            final String _tmpDeckid;
            _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
            final DeckSideKey _tmpDeckside;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDeckside);
            _tmpDeckside = decksideConverter.toDeckside(_tmp_3);
            _item = new SideUsageEntity(_tmpUserid,_tmpUsage,_tmpCardid,_tmpSideid,_tmpLast,_tmpNext,_tmpBox,_tmpAnswer,_tmpCounter,_tmpVisible,_tmpVersion,_tmpCustom,_tmpServertime,_tmpDeckid,_tmpDeckside);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Releasing the statement returns it to Room's pool for reuse by later queries.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Counts one user's rows in the listed decksides where last is set. For two keys the SQL holds
   * three placeholders: userid at index 1 and the two converted keys at indices 2 and 3.
   */
  @Override
  public Object countLearnedSideUsages(final String userid, final List<DeckSideKey> decksides,
      Continuation<? super Integer> arg2) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM SideUsage WHERE userid = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND deckside IN (");
    // decksides must not be null; an element count of n produces n placeholders in the IN list.
    final int _inputSize = decksides.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND last IS NOT NULL");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    _argIndex = 2;
    for (DeckSideKey _item : decksides) {
      // Each key is converted to the stored string form before binding; a null conversion binds
      // NULL, which matches no row.
      final String _tmp = decksideConverter.fromDeckside(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY returns exactly one row holding 0 when nothing matches, so
          // the null branches are reached only if the cursor yields no row or the value is NULL.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * Same argument layout as countLearnedSideUsages, but counts rows with visible = 0 and ignores
   * last.
   */
  @Override
  public Object countHiddenSides(final String userid, final List<DeckSideKey> decksides,
      Continuation<? super Integer> arg2) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM SideUsage WHERE userid = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND deckside IN (");
    final int _inputSize = decksides.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows are hidden when visible was stored as 0, that is, when the entity's visible flag was
    // false at insert.
    _stringBuilder.append(") AND visible = 0");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    _argIndex = 2;
    for (DeckSideKey _item : decksides) {
      final String _tmp = decksideConverter.fromDeckside(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // A single COUNT(*) row is read from column 0; with no matches it returns 0, not null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * Filters by user, one usage key and a list of side ids, across all decks since no deckid is
   * checked. For sideids [4, 9]: userid at index 1, the converted usage at 2, 4 at 3 and 9 at 4,
   * so the argument count is 4.
   */
  @Override
  public Object getSideUsagesByUsage(final String userid, final CardUsage usage,
      final List<Integer> sideids, Continuation<? super List<SideUsageEntity>> arg3) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM SideUsage WHERE userid = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND usage = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND sideid IN (");
    final int _inputSize = sideids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Sorted by last ascending; SQLite orders NULL before any number there, so rows with no last
    // value come first.
    _stringBuilder.append(") ORDER BY last");
    final String _sql = _stringBuilder.toString();
    // Two leading scalars, userid and usage, precede the list, hence 2 plus the list size.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    _argIndex = 2;
    // The usage is converted the same way as on insert; a null result binds NULL and the query
    // then returns no rows.
    final String _tmp = usageConverter.fromUsagekey(usage);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    // Side ids start at index 3 because indices 1 and 2 are taken by userid and usage.
    for (Integer _item : sideids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<SideUsageEntity>>() {
      @Override
      public List<SideUsageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
          final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
          final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
          final int _cursorIndexOfLast = CursorUtil.getColumnIndexOrThrow(_cursor, "last");
          final int _cursorIndexOfNext = CursorUtil.getColumnIndexOrThrow(_cursor, "next");
          final int _cursorIndexOfBox = CursorUtil.getColumnIndexOrThrow(_cursor, "box");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
          final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
          final List<SideUsageEntity> _result = new ArrayList<SideUsageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SideUsageEntity _item_1;
            final String _tmpUserid;
            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
            final CardUsage _tmpUsage;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUsage);
            _tmpUsage = usageConverter.toUsagekey(_tmp_1);
            final long _tmpCardid;
            _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
            final int _tmpSideid;
            _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
            final Long _tmpLast;
            if (_cursor.isNull(_cursorIndexOfLast)) {
              _tmpLast = null;
            } else {
              _tmpLast = _cursor.getLong(_cursorIndexOfLast);
            }
            final long _tmpNext;
            _tmpNext = _cursor.getLong(_cursorIndexOfNext);
            final int _tmpBox;
            _tmpBox = _cursor.getInt(_cursorIndexOfBox);
            final Integer _tmpAnswer;
            if (_cursor.isNull(_cursorIndexOfAnswer)) {
              _tmpAnswer = null;
            } else {
              _tmpAnswer = _cursor.getInt(_cursorIndexOfAnswer);
            }
            final Integer _tmpCounter;
            if (_cursor.isNull(_cursorIndexOfCounter)) {
              _tmpCounter = null;
            } else {
              _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            }
            final boolean _tmpVisible;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_2 != 0;
            final Long _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            }
            final Map<String, String> _tmpCustom;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCustom);
            _tmpCustom = customConverter.toCustom(_tmp_3);
            final Long _tmpServertime;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmpServertime = null;
            } else {
              _tmpServertime = _cursor.getLong(_cursorIndexOfServertime);
            }
            final String _tmpDeckid;
            _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
            final DeckSideKey _tmpDeckside;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfDeckside);
            _tmpDeckside = decksideConverter.toDeckside(_tmp_4);
            // Builds the entity with the same argument order as the other row-mapping loops.
            _item_1 = new SideUsageEntity(_tmpUserid,_tmpUsage,_tmpCardid,_tmpSideid,_tmpLast,_tmpNext,_tmpBox,_tmpAnswer,_tmpCounter,_tmpVisible,_tmpVersion,_tmpCustom,_tmpServertime,_tmpDeckid,_tmpDeckside);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg3);
  }

  /**
   * Returns the largest servertime among the user's rows. MAX yields one row holding NULL when the
   * user has no rows or every servertime is NULL, and that NULL comes back as a null Long.
   */
  @Override
  public Object getLastServerTime(final String userid, Continuation<? super Long> arg1) {
    final String _sql = "SELECT MAX(servertime) FROM SideUsage WHERE userid = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Long _result;
          // The aggregate row is read from column 0; the null branch covers the NULL that MAX
          // gives over an empty set.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Groups one user's rows by usage and counts each group. Rows with usages A, A and B give two
   * entries, (A, 2) and (B, 1), in the order SQLite returns the groups.
   */
  @Override
  public Object getUsageCounts(final String userid, Continuation<? super List<UsageCount>> arg1) {
    final String _sql = "SELECT usage, COUNT(*) as 'count' FROM SideUsage WHERE userid = (?) GROUP BY usage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<UsageCount>>() {
      @Override
      public List<UsageCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
          // The count column is found by its alias 'count' from the SQL above; renaming the alias
          // breaks this lookup.
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final List<UsageCount> _result = new ArrayList<UsageCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UsageCount _item;
            final CardUsage _tmpUsage;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUsage);
            // The grouped usage string goes through toUsagekey; a NULL usage group reaches the
            // converter as null.
            _tmpUsage = usageConverter.toUsagekey(_tmp);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new UsageCount(_tmpUsage,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Same grouping as getUsageCounts over all rows whose userid differs from the given one, summed
   * across those users together. Rows with a NULL userid are left out, since NULL != ? is never
   * true.
   */
  @Override
  public Object getUsageCountsOfOtherUsers(final String userid,
      Continuation<? super List<UsageCount>> arg1) {
    final String _sql = "SELECT usage, COUNT(*) as 'count' FROM SideUsage WHERE userid != (?) GROUP BY usage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<UsageCount>>() {
      @Override
      public List<UsageCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final List<UsageCount> _result = new ArrayList<UsageCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UsageCount _item;
            final CardUsage _tmpUsage;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUsage);
            // Each group key is turned back into a CardUsage with the shared converter.
            _tmpUsage = usageConverter.toUsagekey(_tmp);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new UsageCount(_tmpUsage,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Counts one user's visible rows in the listed decksides per box value. Two keys give an
   * argument count of 3: userid at index 1 and the keys at 2 and 3.
   */
  @Override
  public Object getBoxCounts(final String userid, final List<DeckSideKey> decksides,
      Continuation<? super List<BoxCount>> arg2) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT box, COUNT(*) as 'count' FROM SideUsage WHERE userid = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND deckside IN (");
    final int _inputSize = decksides.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Only rows stored with visible as 1 are counted; hidden rows are left out of every box count.
    _stringBuilder.append(") AND visible = 1 GROUP BY box");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    _argIndex = 2;
    for (DeckSideKey _item : decksides) {
      final String _tmp = decksideConverter.fromDeckside(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<BoxCount>>() {
      @Override
      public List<BoxCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfBox = CursorUtil.getColumnIndexOrThrow(_cursor, "box");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final List<BoxCount> _result = new ArrayList<BoxCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BoxCount _item_1;
            final Integer _tmpBox;
            // box is read as a boxed Integer so that a NULL group key stays null in the BoxCount.
            if (_cursor.isNull(_cursorIndexOfBox)) {
              _tmpBox = null;
            } else {
              _tmpBox = _cursor.getInt(_cursorIndexOfBox);
            }
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item_1 = new BoxCount(_tmpBox,_tmpCount);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * Returns next values strictly greater than nowL for one user's visible rows in the listed
   * decksides. There is no ORDER BY or DISTINCT, so order is not fixed and equal times repeat. For
   * two keys: userid at 1, nowL at 2, keys at 3 and 4.
   */
  @Override
  public Object getNextDueTimes(final String userid, final long nowL,
      final List<DeckSideKey> decksides, Continuation<? super List<Long>> arg3) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT next FROM SideUsage WHERE userid = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND next > (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND deckside IN (");
    final int _inputSize = decksides.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND visible = 1");
    final String _sql = _stringBuilder.toString();
    // Two leading scalars, userid and nowL, come before the list, hence 2 plus the list size.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    _argIndex = 2;
    // nowL is compared in the same units as the stored next column; a row due exactly at nowL is
    // excluded because the test is strict.
    _statement.bindLong(_argIndex, nowL);
    _argIndex = 3;
    for (DeckSideKey _item : decksides) {
      final String _tmp = decksideConverter.fromDeckside(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item_1;
            // The single selected column is read by position 0; a NULL next becomes a null element
            // of the list.
            if (_cursor.isNull(0)) {
              _item_1 = null;
            } else {
              _item_1 = _cursor.getLong(0);
            }
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg3);
  }

  /**
   * Deletes every row of one user whose usage is in the given list. Unlike the reads, the SQL is
   * built and compiled inside the Callable, which runs in Room's transaction context because of
   * the true argument.
   */
  @Override
  public Object deleteUsages(final String userid, final List<CardUsage> usages,
      Continuation<? super Unit> arg2) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM SideUsage WHERE userid = (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND usage IN (");
        final int _inputSize = usages.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement gives a fresh statement per call rather than a pooled query, bound
        // below before the transaction starts.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        if (userid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userid);
        }
        _argIndex = 2;
        // Usage keys are bound from index 2 in list order; a null conversion binds NULL and
        // deletes nothing for that element.
        for (CardUsage _item : usages) {
          final String _tmp = usageConverter.fromUsagekey(_item);
          if (_tmp == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _tmp);
          }
          _argIndex++;
        }
        database.beginTransaction();
        try {
          // The number of deleted rows is discarded; if the statement throws, the transaction is
          // ended without being marked successful and nothing is removed.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg2);
  }

  /**
   * Returns each distinct usage value of one user that is not in the given list. If any element
   * converts to null, NOT IN with a NULL in the list is never true, so the result is then empty.
   */
  @Override
  public Object getUsagesExcluding(final String userid, final List<CardUsage> usages,
      Continuation<? super List<CardUsage>> arg2) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT usage FROM SideUsage WHERE userid = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND usage NOT IN (");
    // usages must not be null; its size sets both the placeholder count and the argument count.
    final int _inputSize = usages.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    _argIndex = 2;
    for (CardUsage _item : usages) {
      final String _tmp = usageConverter.fromUsagekey(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CardUsage>>() {
      @Override
      public List<CardUsage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<CardUsage> _result = new ArrayList<CardUsage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CardUsage _item_1;
            final CardUsage _tmpUsagekey;
            final String _tmp;
            // DISTINCT usage is the only column, read by position 0 and turned back into a
            // CardUsage with the shared converter.
            _tmp = _cursor.getString(0);
            _tmpUsagekey = usageConverter.toUsagekey(_tmp);
            _item_1 = _tmpUsagekey;
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }
}
