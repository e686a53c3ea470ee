/*
 * Runs four coroutine-based study queries over the Side and SideUsage tables, each filtered by a
 * list of deck-side keys and one user id. Each method builds its SQL with one placeholder per key,
 * then binds the converted keys, then the user id, and, for the two list queries, a row limit. It
 * then runs the query through Room's coroutine executor with a cancellation signal and maps the
 * cursor to a Boolean, a Long or a list of SideWithUsage. hasStudyableCards and getStudyCards
 * left-join Side to SideUsage, so a side without a usage row counts as visible with box 0.
 * getNextDueTime and getDueCards read SideUsage alone and keep only rows with box above 0.
 */
package app.db.sideusage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.deck.key.DeckSideKey;
import app.deck.local.SideUsageEntity;
import app.deck.model.SideWithUsage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * One instance serves every query and shares the database and both converters. Each call acquires
 * its own statement and releases it, so calls keep no state between them.
 */
@SuppressWarnings("ALL")
public final class SideUsageDaoImpl2 implements StudyQueueDao {
    /**
     * Used by each query both to schedule its Callable and to open the cursor inside it.
     */
    public final RoomDatabase database;

    /**
     * Turns each DeckSideKey into the string bound in the IN list. A null result is bound as SQL
     * NULL, which matches no deckside value under IN.
     */
    public final SideUsageEntity.DecksideConverter deckSideConverter = new SideUsageEntity.DecksideConverter();

    /**
     * Turns the stored custom column string back into a map for each SideWithUsage.
     */
    public final SideUsageEntity.CustomConverter customConverter = new SideUsageEntity.CustomConverter();

    /**
     * Takes the database that all four queries run against. The converters come from their field
     * initialisers.
     */
    public SideUsageDaoImpl2(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Resolves through the continuation to whether at least one of the given sides is studyable
     * for the user: visible, box 0 or no usage row, and owned by the user or by no one.
     */
    @Override
    public Object hasStudyableCards(String userid, List<DeckSideKey> decksides, Continuation<? super Boolean> $completion) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The NATURAL LEFT OUTER JOIN keeps every Side row and joins SideUsage on all same-named
        // columns. Sides with no usage row get NULL for every su column.
        _stringBuilder.append("SELECT EXISTS(SELECT 1 FROM Side s NATURAL LEFT OUTER JOIN SideUsage su WHERE s.deckside IN (");
        final int _inputSize = decksides.size();
        // Writes one comma-separated placeholder per key. For example, 3 keys give "?,?,?".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // A side passes when it has no usage row, or its joined row belongs to the given user. The
        // IFNULL defaults then treat the missing visible as 1 and the missing box as 0.
        _stringBuilder.append(") AND (su.userid IS NULL OR su.userid = (")
                      .append("?").append(")) AND IFNULL(su.visible,1) = 1 AND IFNULL(su.box,0) = 0 LIMIT 1)");
        final String _sql = _stringBuilder.toString();
        // Keys take positions 1 to n and the user id takes the last one. For example, 3 keys give
        // 4 arguments with the user id at index 4.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite argument indices start at 1, so the loop binds keys in list order to 1..n.
        int _argIndex = 1;
        for (DeckSideKey _item : decksides) {
            final String _tmp = deckSideConverter.fromDeckside(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // The user id goes into the final slot, _argCount. A null binds NULL, so su.userid = NULL
        // is never true and only sides without a usage row pass.
        if (userid == null) {
            _statement.bindNull(_argCount);
        } else {
            _statement.bindString(_argCount, userid);
        }
        // Lets coroutine cancellation abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs the query outside a transaction. The Callable runs on Room's
        // executor and resumes $completion with its result.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Boolean _result;
                    // Under SELECT EXISTS the single row always holds 0 or 1, so in practice the
                    // result is true or false rather than null.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        if (_tmp == null) {
                            _result = null;
                        } else {
                            _result = _tmp != 0;
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the statement back to Room's pool happens
                    // even when mapping throws. The statement must not be reused after this.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Resolves to at most total studyable sides, in the same sense as hasStudyableCards, as
     * SideWithUsage rows.
     */
    @Override
    public Object getStudyCards(String userid, int total,
            List<DeckSideKey> decksides, Continuation<? super List<SideWithUsage>> $completion) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // IFNULL gives next 0 and visible 1 to sides without a usage row. The other su columns
        // come back NULL for those sides.
        _stringBuilder.append("SELECT s.deckid as deckid, s.cardid as cardid, s.sideid as sideid, su.last as last, IFNULL(su.next,0) as next, su.box as box, su.answer as answer, su.counter as counter, IFNULL(su.visible,1) as visible, su.version as version, su.custom as custom FROM Side s NATURAL LEFT OUTER JOIN SideUsage su WHERE s.deckside IN (");
        final int _inputSize = decksides.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Rows sort by next ascending, and RANDOM() shuffles rows that share the same next. The
        // second placeholder carries the row limit.
        _stringBuilder.append(") AND (su.userid IS NULL OR su.userid = (")
                      .append("?").append(")) AND IFNULL(su.visible,1) = 1 AND IFNULL(su.box,0) = 0 ORDER BY next, RANDOM() LIMIT (")
                      .append("?").append(")");
        final String _sql = _stringBuilder.toString();
        // With 2 keys there are 4 arguments: keys at 1 and 2, the user id at 3, and total at 4.
        final int _argCount = 1 + _inputSize + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (DeckSideKey _item : decksides) {
            final String _tmp = deckSideConverter.fromDeckside(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Positions are set explicitly after the key loop, so the user id and the limit land right
        // after the n key slots.
        _argIndex = 1 + _inputSize;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        _argIndex = 1 + _inputSize + 1;
        // Binds total as the LIMIT value.
        _statement.bindLong(_argIndex, total);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<SideWithUsage>>() {
            @Override
            public List<SideWithUsage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up once by alias before the loop. A missing
                    // alias throws before any row is read.
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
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
                    // Sized from the row count, which the LIMIT already caps at total.
                    final List<SideWithUsage> _result = new ArrayList<SideWithUsage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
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
                        // Read as a primitive, because the query's IFNULL guarantees next is never
                        // NULL.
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
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVisible);
                        // Visible is stored as an integer, and any non-zero value maps to true.
                        // The WHERE filter keeps only rows where it is 1.
                        _tmpVisible = _tmp != 0;
                        final Long _tmpVersion;
                        if (_cursor.isNull(_cursorIndexOfVersion)) {
                            _tmpVersion = null;
                        } else {
                            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                        }
                        final String _tmpCustom;
                        _tmpCustom = _cursor.getString(_cursorIndexOfCustom);
                        // The custom column is converted per row by the shared customConverter.
                        final Map<String, String> _tmpCustom_1 = customConverter.toCustom(_tmpCustom);
                        // The argument order must match the SideWithUsage constructor's parameter
                        // order exactly.
                        _result.add(new SideWithUsage(_tmpDeckid,_tmpCardid,_tmpSideid,_tmpLast,_tmpNext,_tmpBox,_tmpAnswer,_tmpCounter,_tmpVisible,_tmpVersion,_tmpCustom_1));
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
     * Resolves to the smallest next among the user's visible usage rows with box above 0 for the
     * given sides, or null when there are none.
     */
    @Override
    public Object getNextDueTime(String userid, List<DeckSideKey> decksides,
            Continuation<? super Long> $completion) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Reads SideUsage alone without a join, so sides with no usage row can never supply a
        // value here.
        _stringBuilder.append("SELECT su.next as next FROM SideUsage su WHERE su.deckside IN (");
        final int _inputSize = decksides.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND su.userid = (")
                      .append("?").append(") AND su.visible = 1 AND su.box > 0 ORDER BY next LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (DeckSideKey _item : decksides) {
            final String _tmp = deckSideConverter.fromDeckside(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // A null user id binds NULL, so su.userid = NULL matches nothing and the result becomes
        // null.
        if (userid == null) {
            _statement.bindNull(_argCount);
        } else {
            _statement.bindString(_argCount, userid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    // No row means no side is due, so the result is null.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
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
        }, $completion);
    }

    /**
     * Resolves to at most total of the user's visible usage rows with box above 0 for the given
     * sides, ordered by next.
     */
    @Override
    public Object getDueCards(String userid, int total, List<DeckSideKey> decksides,
            Continuation<? super List<SideWithUsage>> $completion) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Every column comes straight from SideUsage without IFNULL defaults, because each row
        // here comes from an existing usage record.
        _stringBuilder.append("SELECT su.deckid as deckid, su.cardid as cardid, su.sideid as sideid, su.last as last, su.next as next, su.box as box, su.answer as answer, su.counter as counter, su.visible as visible, su.version as version, su.custom as custom FROM SideUsage su WHERE su.deckside IN (");
        final int _inputSize = decksides.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Unlike getStudyCards, a row must belong to the user exactly, and box must be above 0
        // instead of 0.
        _stringBuilder.append(") AND su.userid = (")
                      .append("?").append(") AND su.visible = 1 AND su.box > 0 ORDER BY next, RANDOM() LIMIT (")
                      .append("?").append(")");
        final String _sql = _stringBuilder.toString();
        // Uses the same layout as getStudyCards: n key slots, then the user id at n+1, then total
        // at n+2.
        final int _argCount = 1 + _inputSize + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (DeckSideKey _item : decksides) {
            final String _tmp = deckSideConverter.fromDeckside(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        _argIndex = 1 + _inputSize;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        _argIndex = 1 + _inputSize + 1;
        // Caps the list at total rows, and ties in next are broken randomly by the ORDER BY.
        _statement.bindLong(_argIndex, total);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<SideWithUsage>>() {
            @Override
            public List<SideWithUsage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The aliases match those in getStudyCards, so both queries map rows
                    // identically.
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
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
                    final List<SideWithUsage> _result = new ArrayList<SideWithUsage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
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
                        // Read as a primitive long.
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
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVisible);
                        _tmpVisible = _tmp != 0;
                        final Long _tmpVersion;
                        if (_cursor.isNull(_cursorIndexOfVersion)) {
                            _tmpVersion = null;
                        } else {
                            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                        }
                        final String _tmpCustom;
                        _tmpCustom = _cursor.getString(_cursorIndexOfCustom);
                        final Map<String, String> _tmpCustom_1 = customConverter.toCustom(_tmpCustom);
                        // Each row becomes one SideWithUsage in cursor order, which preserves the
                        // SQL ordering by next.
                        _result.add(new SideWithUsage(_tmpDeckid,_tmpCardid,_tmpSideid,_tmpLast,_tmpNext,_tmpBox,_tmpAnswer,_tmpCounter,_tmpVisible,_tmpVersion,_tmpCustom_1));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
