/*
 * Stores and reads rows of the LocalUsage SQLite table through Room, each row pairing a user id
 * with a CardUsage key plus progress fields such as count, dailyLimit and a nullable minNext.
 * Writes go through a shared insertion adapter or a DELETE built at call time, and each runs
 * inside a transaction. Reads bind their arguments into a pooled query, run it through
 * CoroutinesRoom, and rebuild LocalUsage objects or CardUsage keys column by column. Two
 * converters held as fields turn CardUsage and DeckStatus into stored column values and back, so
 * every write and read that touches those columns depends on them. getTitleForDeck is the one
 * method here that blocks the calling thread instead of returning Room's coroutine result.
 */
package app.db.sideusage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.deck.key.CardUsage;
import app.deck.local.SideUsageEntity.UsageKeyConverter;
import app.deck.local.LocalUsage;
import app.deck.local.LocalUsage.ProblemConverter;
import app.nordeno.android.viewmodels.deckview.DeckStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds one RoomDatabase handle that every method uses, so all queries, compiled statements and
 * transactions here run against the same database.
 */
@SuppressWarnings("unchecked")
public final class LocalUsageDaoImpl implements LocalUsageDao {

    /**
     * Set once in the constructor and used for every query, compiled statement and transaction in
     * this class.
     */
    public final RoomDatabase database;

    /**
     * Built in the constructor around the table's INSERT statement; only insertAll uses it,
     * passing whole arrays.
     */
    public final EntityInsertionAdapter<LocalUsage> insertionAdapter;

    /**
     * Turns a CardUsage into the string kept in the usage column and back. The same instance
     * serves bind, every usage-filtered query and every row read, so stored keys and queried keys
     * share one format.
     */
    public final UsageKeyConverter usageKeyConverter = new UsageKeyConverter();

    /**
     * Maps a DeckStatus to the integer kept in practiceProblem and back; the value is written with
     * bindLong and read with getInt.
     */
    public final ProblemConverter problemConverter = new ProblemConverter();

    /**
     * Takes the database that owns the LocalUsage table and wraps it in the insertion adapter; the
     * anonymous adapter reads the converter fields only when bind is called.
     */
    public LocalUsageDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<LocalUsage>(__db) {

            @Override
            public String createQuery() {
                // The ten placeholders follow the column list in order, so placeholder n here is
                // index n in bind, and adding or reordering a column means changing both together.
                // With INSERT OR REPLACE, SQLite deletes any existing row that a new row would
                // clash with on a unique or primary key and then inserts the new one, instead of
                // failing.
                return "INSERT OR REPLACE INTO `LocalUsage` (`userid`,`usage`,`practiceProblem`,`minNext`,`count`,`isOwn`,`notListed`,`title`,`dailyLimit`,`dailyProgress`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalUsage value) {
                // Nullable text columns get bindNull when the getter returns null, so bindString
                // is never handed null here.
                if (value.getUserid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserid());
                }
                // The key is converted first and the converter's result checked, so a null result
                // is stored as SQL NULL in the usage column.
                final String _tmp = usageKeyConverter.fromUsagekey(value.getUsage());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // There is no null branch here: the converter's result is bound directly as an
                // integer and is later read back with getInt and toProblem.
                stmt.bindLong(3, problemConverter.fromProblem(value.getPracticeProblem()));
                // minNext is nullable; getUndelayedUsages later treats NULL and 0 alike through
                // IFNULL(minNext,0).
                if (value.getMinNext() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getMinNext());
                }
                // count and dailyLimit are bound as plain integers with no null branch.
                stmt.bindLong(5, value.getCount());
                // SQLite has no boolean type, so isOwn is stored as 1 for true and 0 for false;
                // the readers turn any non-zero value back into true.
                final int _tmp_1 = value.isOwn() ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                // notListed uses the same 1/0 encoding as isOwn.
                final int _tmp_2 = value.getNotListed() ? 1 : 0;
                stmt.bindLong(7, _tmp_2);
                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }
                stmt.bindLong(9, value.getDailyLimit());
                // dailyProgress is stored as text exactly as the getter returns it, and a null
                // becomes SQL NULL.
                if (value.getDailyProgress() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDailyProgress());
                }
            }
        };
    }

    /**
     * Inserts every element of the array in one transaction, so either all rows are written or, if
     * any insert throws, none are. The true flag tells CoroutinesRoom to run the callable as a
     * transactional write, and the caller suspends until it finishes.
     */
    @Override
    public Object insertAll(final LocalUsage[] it,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The transaction begins before inserting and is marked successful only after
                // insert returns; an exception skips setTransactionSuccessful, so endTransaction
                // rolls back the whole batch.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(it);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The finally block runs on every path, so the transaction is closed whether
                    // or not the insert threw, and it commits only if it was marked successful.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes the user's rows whose usage key is in the list. For example, user "u" with three
     * keys builds DELETE FROM LocalUsage WHERE userid = (?) AND usage IN (?,?,?), with "u" at
     * index 1 and the converted keys at 2, 3 and 4. A null userid deletes nothing, because userid
     * = NULL is never true in SQL. An empty list gives IN (), which SQLite treats as false, so
     * nothing is deleted then either.
     */
    @Override
    public Object deleteUsages(final String userid, final List<CardUsage> usage,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The SQL is built inside the callable because the number of placeholders depends
                // on the list size at call time.
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM LocalUsage WHERE userid = (");
                _stringBuilder.append("?");
                _stringBuilder.append(") AND usage IN (");
                final int _inputSize = usage.size();
                // Appends one ? per key, separated by commas; this count must equal the number of
                // keys bound below.
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // The statement is compiled directly on the database rather than taken from the
                // query pool, because each list size yields different SQL.
                final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
                int _argIndex = 1;
                if (userid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, userid);
                }
                // Index 1 holds the user id, so the keys start at 2 and advance by one in list
                // order.
                _argIndex = 2;
                for (CardUsage _item : usage) {
                    final String _tmp = usageKeyConverter.fromUsagekey(_item);
                    if (_tmp == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _tmp);
                    }
                    _argIndex += 1;
                }
                // The single delete still runs in its own transaction, with the same
                // commit-or-rollback handling as insertAll.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns every row, for any user, whose usage text starts with the given string. The argument
     * is joined with '%' in SQL, so "abc" matches stored values "abc", "abc1" and "abcdef". Any %
     * or _ inside the argument also acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII case
     * by default. A null argument makes the whole pattern NULL, which matches no row.
     */
    @Override
    public Object getUsagesForDeck(final String usage,
            final Continuation<? super List<LocalUsage>> $completion) {
        final String _sql = "SELECT * FROM LocalUsage WHERE usage LIKE (? || '%')";
        // A pooled query with room for one argument is bound here, before the callable runs, and
        // released in the callable's finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (usage == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, usage);
        }
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs this read outside a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LocalUsage>>() {
            @Override
            public List<LocalUsage> call() throws Exception {
                // The finally block closes the cursor and returns the statement to the pool even
                // if reading a row throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop, and
                    // getColumnIndexOrThrow throws if the result lacks a column.
                    final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                    final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
                    final int _cursorIndexOfPracticeProblem = CursorUtil.getColumnIndexOrThrow(_cursor, "practiceProblem");
                    final int _cursorIndexOfMinNext = CursorUtil.getColumnIndexOrThrow(_cursor, "minNext");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwn");
                    final int _cursorIndexOfNotListed = CursorUtil.getColumnIndexOrThrow(_cursor, "notListed");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDailyLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyLimit");
                    final int _cursorIndexOfDailyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyProgress");
                    // The list is sized to the cursor's row count so it does not grow while rows
                    // are added.
                    final List<LocalUsage> _result = new ArrayList<LocalUsage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final String _tmpUserid;
                        if (_cursor.isNull(_cursorIndexOfUserid)) {
                            _tmpUserid = null;
                        } else {
                            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                        }
                        final CardUsage _tmpUsage;
                        final String _tmp;
                        // The usage column is read as nullable text and passed to the converter
                        // either way, so a stored NULL reaches toUsagekey as null.
                        if (_cursor.isNull(_cursorIndexOfUsage)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUsage);
                        }
                        _tmpUsage = usageKeyConverter.toUsagekey(_tmp);
                        final DeckStatus _tmpPracticeProblem;
                        final int _tmp_1;
                        // practiceProblem is read with getInt and no null check, then turned back
                        // into a DeckStatus by the same converter that wrote it.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPracticeProblem);
                        _tmpPracticeProblem = problemConverter.toProblem(_tmp_1);
                        final Long _tmpMinNext;
                        // A NULL minNext stays a null Long instead of being read as 0.
                        if (_cursor.isNull(_cursorIndexOfMinNext)) {
                            _tmpMinNext = null;
                        } else {
                            _tmpMinNext = _cursor.getLong(_cursorIndexOfMinNext);
                        }
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        final boolean _tmpIsOwn;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOwn);
                        // Any non-zero value counts as true, matching the 1/0 written in bind.
                        _tmpIsOwn = _tmp_2 != 0;
                        final boolean _tmpNotListed;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfNotListed);
                        _tmpNotListed = _tmp_3 != 0;
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final int _tmpDailyLimit;
                        _tmpDailyLimit = _cursor.getInt(_cursorIndexOfDailyLimit);
                        final String _tmpDailyProgress;
                        if (_cursor.isNull(_cursorIndexOfDailyProgress)) {
                            _tmpDailyProgress = null;
                        } else {
                            _tmpDailyProgress = _cursor.getString(_cursorIndexOfDailyProgress);
                        }
                        // The arguments follow the constructor's order, which mirrors the column
                        // list of the INSERT.
                        _result.add(new LocalUsage(_tmpUserid,_tmpUsage,_tmpPracticeProblem,_tmpMinNext,_tmpCount,_tmpIsOwn,_tmpNotListed,_tmpTitle,_tmpDailyLimit,_tmpDailyProgress));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Lists each distinct usage key held by any user other than the given one. Rows whose userid
     * is NULL are left out as well, because userid != value is not true when userid is NULL.
     */
    @Override
    public Object getUsagesOfOtherUsers(final String userid,
            final Continuation<? super List<CardUsage>> $completion) {
        final String _sql = "SELECT DISTINCT usage FROM LocalUsage WHERE userid != (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, userid);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CardUsage>>() {
            @Override
            public List<CardUsage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<CardUsage> _result = new ArrayList<CardUsage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CardUsage _tmp;
                        final String _tmp_1;
                        // The query selects a single column, so index 0 is read directly instead
                        // of being looked up by name.
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(0);
                        }
                        _tmp = usageKeyConverter.toUsagekey(_tmp_1);
                        _result.add(_tmp);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Fetches the row for one user and one key, or null when none matches. LIMIT 1 stops at the
     * first hit, so when several rows match, this query does not fix which one is returned. A null
     * userid matches nothing, since userid = NULL is never true.
     */
    @Override
    public Object getUsage(final String userid, final CardUsage usage,
            final Continuation<? super LocalUsage> $completion) {
        final String _sql = "SELECT * FROM LocalUsage WHERE userid = (?) AND usage = (?) LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        _argIndex = 2;
        // The key goes through the same converter used when writing, so the compared text has the
        // stored format.
        final String _tmp = usageKeyConverter.fromUsagekey(usage);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<LocalUsage>() {
            @Override
            public LocalUsage call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                    final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
                    final int _cursorIndexOfPracticeProblem = CursorUtil.getColumnIndexOrThrow(_cursor, "practiceProblem");
                    final int _cursorIndexOfMinNext = CursorUtil.getColumnIndexOrThrow(_cursor, "minNext");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwn");
                    final int _cursorIndexOfNotListed = CursorUtil.getColumnIndexOrThrow(_cursor, "notListed");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDailyLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyLimit");
                    final int _cursorIndexOfDailyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyProgress");
                    final LocalUsage _result;
                    // moveToFirst returns false on an empty result, which sends control to the
                    // null result below.
                    if(_cursor.moveToFirst()) {
                        final String _tmpUserid;
                        if (_cursor.isNull(_cursorIndexOfUserid)) {
                            _tmpUserid = null;
                        } else {
                            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                        }
                        final CardUsage _tmpUsage;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUsage)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUsage);
                        }
                        _tmpUsage = usageKeyConverter.toUsagekey(_tmp_1);
                        final DeckStatus _tmpPracticeProblem;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPracticeProblem);
                        _tmpPracticeProblem = problemConverter.toProblem(_tmp_2);
                        final Long _tmpMinNext;
                        if (_cursor.isNull(_cursorIndexOfMinNext)) {
                            _tmpMinNext = null;
                        } else {
                            _tmpMinNext = _cursor.getLong(_cursorIndexOfMinNext);
                        }
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        final boolean _tmpIsOwn;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOwn);
                        _tmpIsOwn = _tmp_3 != 0;
                        final boolean _tmpNotListed;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfNotListed);
                        _tmpNotListed = _tmp_4 != 0;
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final int _tmpDailyLimit;
                        _tmpDailyLimit = _cursor.getInt(_cursorIndexOfDailyLimit);
                        final String _tmpDailyProgress;
                        if (_cursor.isNull(_cursorIndexOfDailyProgress)) {
                            _tmpDailyProgress = null;
                        } else {
                            _tmpDailyProgress = _cursor.getString(_cursorIndexOfDailyProgress);
                        }
                        _result = new LocalUsage(_tmpUserid,_tmpUsage,_tmpPracticeProblem,_tmpMinNext,_tmpCount,_tmpIsOwn,_tmpNotListed,_tmpTitle,_tmpDailyLimit,_tmpDailyProgress);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the title of a row whose usage starts with the given text, or null when no row
     * matches or the title is NULL. DISTINCT with LIMIT 1 and no ORDER BY yields a single title;
     * when matching rows carry different titles, SQLite decides which one comes back. The LIKE
     * rules described for getUsagesForDeck apply here too.
     */
    @Override
    public String getTitleForDeck(final String usage) {
        final String _sql = "SELECT DISTINCT title FROM LocalUsage WHERE usage LIKE (? || '%') LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (usage == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, usage);
        }
        // Unlike the other reads, this one runs synchronously on the calling thread, and Room
        // throws here if the call is made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final String _result;
            // An empty cursor and a NULL title both end as null, so callers cannot tell the two
            // apart.
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists each distinct key of the user that is not in usageKeys. For example, if the user holds
     * keys A, B and C and the list is [B], the SQL ends in usage NOT IN (?), with the user at
     * index 1 and B at index 2, and the result is A and C. An empty list gives NOT IN (), which
     * SQLite treats as true, so every key of the user comes back. If any listed key converts to
     * null, NOT IN yields no rows, because comparing with NULL is never true.
     */
    @Override
    public Object getUsagesExcluding(final String userid, final List<CardUsage> usageKeys,
            final Continuation<? super List<CardUsage>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT DISTINCT usage FROM LocalUsage WHERE userid = (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND usage NOT IN (");
        final int _inputSize = usageKeys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument for the user id plus one per key; with two keys this is 3.
        final int _argCount = 1 + _inputSize;
        // Unlike deleteUsages, this query is built and bound before the callable, using a pooled
        // statement sized to the argument count.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        _argIndex = 2;
        // The keys are bound from index 2 in list order, matching the placeholders appended above.
        for (CardUsage _item : usageKeys) {
            final String _tmp = usageKeyConverter.fromUsagekey(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex += 1;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CardUsage>>() {
            @Override
            public List<CardUsage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The result is sized to the row count; DISTINCT in the SQL already removed
                    // duplicate keys.
                    final List<CardUsage> _result = new ArrayList<CardUsage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CardUsage _tmp_1;
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _tmp_1 = usageKeyConverter.toUsagekey(_tmp);
                        _result.add(_tmp_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Lists each distinct usage key stored for the given user, in the order SQLite yields them.
     */
    @Override
    public Object getUsageKeys(final String userid,
            final Continuation<? super List<CardUsage>> $completion) {
        final String _sql = "SELECT DISTINCT usage FROM LocalUsage WHERE userid = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, userid);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CardUsage>>() {
            @Override
            public List<CardUsage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<CardUsage> _result = new ArrayList<CardUsage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CardUsage _tmp_1;
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _tmp_1 = usageKeyConverter.toUsagekey(_tmp);
                        _result.add(_tmp_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns each distinct key from usageKeys that the user holds in a row whose minNext is NULL
     * or 0. IFNULL maps NULL to 0 before the comparison, so rows with minNext NULL or 0 are kept
     * and a row with 5 is dropped. A key that appears in several rows comes back once if any one
     * of those rows qualifies. An empty list returns nothing, since IN () is false.
     */
    @Override
    public Object getUndelayedUsages(final String userid, final List<CardUsage> usageKeys,
            final Continuation<? super List<CardUsage>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT DISTINCT usage FROM LocalUsage WHERE userid = (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND usage IN (");
        final int _inputSize = usageKeys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The closing parenthesis goes before the minNext filter, so the filter is a separate
        // condition on each row rather than part of the IN list.
        _stringBuilder.append(") AND IFNULL(minNext,0) = 0");
        final String _sql = _stringBuilder.toString();
        // One argument for the user id plus one per key; with three keys this is 4.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        _argIndex = 2;
        // Each key is converted the same way bind converts it, so the IN list compares against
        // stored text.
        for (CardUsage _item : usageKeys) {
            final String _tmp = usageKeyConverter.fromUsagekey(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex += 1;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CardUsage>>() {
            @Override
            public List<CardUsage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<CardUsage> _result = new ArrayList<CardUsage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CardUsage _tmp_1;
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _tmp_1 = usageKeyConverter.toUsagekey(_tmp);
                        _result.add(_tmp_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns every full row of one user in the order SQLite yields them; a null userid yields an
     * empty list, since userid = NULL never matches.
     */
    @Override
    public Object getAllUsages(final String userid,
            final Continuation<? super List<LocalUsage>> $completion) {
        final String _sql = "SELECT * FROM LocalUsage WHERE userid = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LocalUsage>>() {
            @Override
            public List<LocalUsage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // These lookups and the row mapping below repeat those in getUsagesForDeck and
                    // getUsage, so a change to the columns has to be made in all three readers and
                    // in bind.
                    final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                    final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
                    final int _cursorIndexOfPracticeProblem = CursorUtil.getColumnIndexOrThrow(_cursor, "practiceProblem");
                    final int _cursorIndexOfMinNext = CursorUtil.getColumnIndexOrThrow(_cursor, "minNext");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwn");
                    final int _cursorIndexOfNotListed = CursorUtil.getColumnIndexOrThrow(_cursor, "notListed");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDailyLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyLimit");
                    final int _cursorIndexOfDailyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyProgress");
                    // The list is sized to the cursor's row count before the rows are read.
                    final List<LocalUsage> _result = new ArrayList<LocalUsage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final String _tmpUserid;
                        if (_cursor.isNull(_cursorIndexOfUserid)) {
                            _tmpUserid = null;
                        } else {
                            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                        }
                        final CardUsage _tmpUsage;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUsage)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUsage);
                        }
                        _tmpUsage = usageKeyConverter.toUsagekey(_tmp);
                        final DeckStatus _tmpPracticeProblem;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPracticeProblem);
                        _tmpPracticeProblem = problemConverter.toProblem(_tmp_1);
                        final Long _tmpMinNext;
                        if (_cursor.isNull(_cursorIndexOfMinNext)) {
                            _tmpMinNext = null;
                        } else {
                            _tmpMinNext = _cursor.getLong(_cursorIndexOfMinNext);
                        }
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        final boolean _tmpIsOwn;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOwn);
                        _tmpIsOwn = _tmp_2 != 0;
                        final boolean _tmpNotListed;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfNotListed);
                        _tmpNotListed = _tmp_3 != 0;
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final int _tmpDailyLimit;
                        _tmpDailyLimit = _cursor.getInt(_cursorIndexOfDailyLimit);
                        final String _tmpDailyProgress;
                        if (_cursor.isNull(_cursorIndexOfDailyProgress)) {
                            _tmpDailyProgress = null;
                        } else {
                            _tmpDailyProgress = _cursor.getString(_cursorIndexOfDailyProgress);
                        }
                        // Each row is rebuilt with the same column-to-argument order as in
                        // getUsagesForDeck, which mirrors the INSERT column list.
                        _result.add(new LocalUsage(_tmpUserid,_tmpUsage,_tmpPracticeProblem,_tmpMinNext,_tmpCount,_tmpIsOwn,_tmpNotListed,_tmpTitle,_tmpDailyLimit,_tmpDailyProgress));
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled statement released even when mapping a
                    // row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
