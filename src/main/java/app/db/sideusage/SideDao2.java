/*
 * Stores and reads card side rows in the `Side` table, and exposes each operation as a suspending
 * call through CoroutinesRoom.execute. Writes run with the transaction flag set and wrap their
 * statement in beginTransaction, setTransactionSuccessful and endTransaction, so a thrown
 * exception rolls the change back. Reads bind a RoomSQLiteQuery on the calling thread, map the
 * cursor into Side or one of its narrower projection types, and release the query in a finally
 * block. Each IN list is built per call with StringUtil.appendPlaceholders, so its placeholder
 * count equals the size of the collection being bound. The deckside column passes through one
 * shared DecksideConverter in both directions, so the stored form and the form searched for by
 * countBySideKeys come from the same instance.
 */
package app.db.sideusage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.deck.key.DeckSideKey;
import app.deck.local.Side;
import app.deck.local.Side.SideCount;
import app.deck.local.Side.SideForName;
import app.deck.local.Side.SideForUpload;
import app.deck.local.Side.SideForVersion;
import app.deck.local.SideUsageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements SideDao for one RoomDatabase. Each method hands its work to CoroutinesRoom.execute,
 * and the adapters and shared statements built in the constructor are reused across calls instead
 * of being rebuilt per call.
 */
public final class SideDao2 implements SideDao {
    /**
     * Database that every statement and query runs against; it also supplies the transaction calls
     * and the compileStatement used by the list-based deletes.
     */
    public final RoomDatabase __db;

    /**
     * Writes whole Side objects with INSERT OR REPLACE, so a row that conflicts with an existing
     * unique key replaces the old row instead of failing; only insertAll uses it.
     */
    public final EntityInsertionAdapter<Side> __insertionAdapterOfSide;

    /**
     * Deletes a stored row by matching its deckid, cardid and sideid; only deleteSides uses it.
     */
    public final EntityDeletionOrUpdateAdapter<Side> __deletionAdapterOfSide;

    /**
     * Reusable UPDATE of content and contentSize for one side. Each acquire must be paired with a
     * release, as updateContent does in its finally block, so the next caller can reuse the
     * statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateContent;

    /**
     * One converter instance shared by the insert binding, every full-row read and
     * countBySideKeys, so the string written for a DeckSideKey and the string searched for are
     * produced the same way.
     */
    public final SideUsageEntity.DecksideConverter __decksideConverter = new SideUsageEntity.DecksideConverter();

    /**
     * Reusable DELETE of a deck's sides that have neither blob content nor non-empty text; only
     * deleteEmptySides uses it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteEmpty;

    /**
     * Only stores the database and builds the adapter and statement objects. Each of them supplies
     * its SQL through createQuery, and no statement is executed here.
     */
    public SideDao2(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSide = new EntityInsertionAdapter<Side>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder positions that bind uses: deckid is
                // 1, cardid 2, and so on up to deckside at 10. Adding or reordering a column means
                // changing this list and bind together.
                return "INSERT OR REPLACE INTO `Side` (`deckid`,`cardid`,`sideid`,`lastModifiedDate`,`contentType`,`textContent`,`content`,`contentSize`,`rnd`,`deckside`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Side value) {
                // Nullable object fields bind SQL NULL rather than passing null to bindString or
                // bindBlob. The primitive fields at positions 2, 3, 4, 8 and 9 always bind their
                // value.
                if (value.getDeckid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDeckid());
                }
                stmt.bindLong(2, value.getCardid());
                stmt.bindLong(3, value.getSideid());
                stmt.bindLong(4, value.getLastModifiedDate());
                if (value.getContentType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContentType());
                }
                if (value.getTextContent() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTextContent());
                }
                // A null blob is stored as NULL. When the text is also NULL or empty, that makes
                // the row a target of deleteEmptySides.
                if (value.getContent() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindBlob(7, value.getContent());
                }
                stmt.bindLong(8, value.getContentSize());
                stmt.bindLong(9, value.getRnd());
                // deckside is stored as the converter's string. A null result from the converter
                // is written as NULL, which a later lookup by deckside cannot match, because NULL
                // never equals anything in SQL.
                final String _tmp = __decksideConverter.fromDeckside(value.getDeckside());
                if (_tmp == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp);
                }
            }
        };
        this.__deletionAdapterOfSide = new EntityDeletionOrUpdateAdapter<Side>(__db) {
            @Override
            public String createQuery() {
                // Matches on deckid, cardid and sideid only. The other fields of the passed Side
                // are ignored, so a Side whose content differs from the stored row still deletes
                // that row.
                return "DELETE FROM `Side` WHERE `deckid` = ? AND `cardid` = ? AND `sideid` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt,
                    final Side value) {
                // A null deckid binds NULL, and deckid = NULL is never true, so such a Side
                // deletes nothing.
                if (value.getDeckid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDeckid());
                }
                stmt.bindLong(2, value.getCardid());
                stmt.bindLong(3, value.getSideid());
            }
        };
        this.__preparedStmtOfUpdateContent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 and 2 carry the new values and 3 to 5 locate the row; updateContent
                // binds them in exactly this order.
                final String _query = "UPDATE Side SET content = (?), contentSize = (?) WHERE deckid = (?) AND cardid = (?) AND sideid = (?)";
                return _query;
            }
        };
        // Created but never kept; no method of this DAO uses it.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Side WHERE deckid = (?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteEmpty = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A row is removed only when content is NULL and its text is NULL or the empty
                // string. For example, a row with an image blob and empty text stays, and so does
                // a row with text 'a' and no blob.
                final String _query = "DELETE FROM Side WHERE deckid = (?) AND content IS NULL AND (textContent IS NULL OR textContent == '')";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces all given sides in one transaction. If any row fails,
     * setTransactionSuccessful is skipped and endTransaction rolls back the rows already written,
     * so none of the batch is kept. An empty array runs an empty transaction and changes nothing.
     */
    @Override
    public Object insertAll(final Side[] sides, final Continuation<? super Unit> arg1) {
        return
                CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        __db.beginTransaction();
                        try {
                            __insertionAdapterOfSide.insert(sides);
                            // Success must be marked before endTransaction runs; without this call
                            // endTransaction rolls the inserts back.
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            // Runs on both success and exception, so the transaction opened above
                            // is always closed.
                            __db.endTransaction();
                        }
                    }
                }, arg1);
    }

    // Deletes the given sides by their primary key.
    @Override
    public Object deleteSides(final Side[] sides, final Continuation<? super Unit> arg1) {
        // Runs the deletes inside one write transaction, so either every matching row in the array
        // is removed or none is.
        return
                CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        __db.beginTransaction();
                        try {
                            // handleMultiple binds and runs the shared DELETE once per Side. Sides
                            // with no matching row are skipped without error, and the count of
                            // deleted rows it returns is not passed on.
                            __deletionAdapterOfSide.handleMultiple(sides);
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, arg1);
    }

    /**
     * Replaces the blob and recorded size of one side, found by deck, card and side, and leaves
     * every other column untouched, lastModifiedDate included. If no row matches, the UPDATE
     * changes nothing and no error is raised.
     */
    @Override
    public Object updateContent(final String deckId, final long cardId, final int sideId,
            final byte[] content, final int contentSize, final Continuation<? super Unit> arg5) {
        return
                CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // The shared statement is acquired inside the callable, so binding and
                        // execution happen on the worker thread. It is released in the finally
                        // block below.
                        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContent.acquire();
                        int _argIndex = 1;
                        // Passing null content writes NULL. If the row's text is also empty,
                        // deleteEmptySides will then remove the row.
                        if (content == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindBlob(_argIndex, content);
                        }
                        _argIndex = 2;
                        // contentSize is stored as given and is not derived from content.length,
                        // so the caller must keep the two consistent.
                        _stmt.bindLong(_argIndex, contentSize);
                        _argIndex = 3;
                        if (deckId == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindString(_argIndex, deckId);
                        }
                        _argIndex = 4;
                        _stmt.bindLong(_argIndex, cardId);
                        _argIndex = 5;
                        _stmt.bindLong(_argIndex, sideId);
                        // Binding happens before the transaction opens and only the execute step
                        // runs inside it. The finally block ends the transaction before releasing
                        // the statement.
                        __db.beginTransaction();
                        try {
                            _stmt.executeUpdateDelete();
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                            __preparedStmtOfUpdateContent.release(_stmt);
                        }
                    }
                }, arg5);
    }

    /**
     * Removes every side of every listed deck in one statement. The SQL is rebuilt on each call
     * because its placeholder count follows the array: three ids give "DELETE FROM Side WHERE
     * deckid IN (?,?,?)" with the ids bound at positions 1 to 3. A null element binds NULL and
     * removes nothing for that slot.
     */
    @Override
    public Object deleteByDeckIds(final String[] deckIds, final Continuation<? super Unit> arg1) {
        return
                CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                        _stringBuilder.append("DELETE FROM Side WHERE deckid IN (");
                        // An empty array yields "IN ()", which SQLite accepts and which matches no
                        // row, so nothing is deleted.
                        StringUtil.appendPlaceholders(_stringBuilder, deckIds.length);
                        _stringBuilder.append(")");
                        final String _sql = _stringBuilder.toString();
                        // compileStatement makes a new statement on each call rather than using a
                        // shared one, because the SQL text changes with the array length.
                        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                        int _argIndex = 1;
                        for (String _item : deckIds) {
                            if (_item == null) {
                                _stmt.bindNull(_argIndex);
                            } else {
                                _stmt.bindString(_argIndex, _item);
                            }
                            _argIndex++;
                        }
                        __db.beginTransaction();
                        try {
                            _stmt.executeUpdateDelete();
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, arg1);
    }

    /**
     * Deletes all sides of the listed cards within one deck. For deckId "d" and cardIds [7, 9],
     * the SQL becomes "DELETE FROM Side WHERE deckid = (?) AND cardid IN (?,?)" with "d" at 1, 7
     * at 2 and 9 at 3. Cards with the same ids in other decks are not touched.
     */
    @Override
    public Object deleteCards(final String deckId, final List<Long> cardIds,
            final Continuation<? super Unit> arg2) {
        return
                CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                        _stringBuilder.append("DELETE FROM Side WHERE deckid = (");
                        _stringBuilder.append("?");
                        _stringBuilder.append(") AND cardid IN (");
                        // The list is read when the callable runs, not when deleteCards is called,
                        // so the caller should leave it unchanged until the suspending call
                        // returns. Otherwise the placeholder count and the bound items could
                        // disagree.
                        final int _inputSize = cardIds.size();
                        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                        _stringBuilder.append(")");
                        final String _sql = _stringBuilder.toString();
                        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                        int _argIndex = 1;
                        if (deckId == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindString(_argIndex, deckId);
                        }
                        _argIndex = 2;
                        // Card ids start at position 2 because position 1 holds the deck id. A
                        // null element binds NULL, which matches no card.
                        for (Long _item : cardIds) {
                            if (_item == null) {
                                _stmt.bindNull(_argIndex);
                            } else {
                                _stmt.bindLong(_argIndex, _item);
                            }
                            _argIndex++;
                        }
                        __db.beginTransaction();
                        try {
                            _stmt.executeUpdateDelete();
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, arg2);
    }

    /**
     * Loads one side by its three key values, or returns null when no row matches; LIMIT 1 stops
     * after the first match. The query is acquired and bound on the calling thread before the work
     * goes to CoroutinesRoom, and the callable releases it once the cursor is closed.
     */
    @Override
    public Object getSide(final String deckId, final long cardId, final int sideId,
            final Continuation<? super Side> arg3) {
        final String _sql = "SELECT * FROM Side WHERE deckid = (?) AND cardid = (?) AND sideid = (?) LIMIT 1";
        // The 3 equals the number of '?' marks in the SQL, and all three are bound below before
        // the query leaves this thread.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, cardId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, sideId);
        // The signal is handed to CoroutinesRoom.execute, which cancels it if the awaiting
        // coroutine is cancelled. The false flag runs this read outside a transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Side>() {
            @Override
            public Side call() throws Exception {
                // The false argument makes DBUtil.query return the cursor directly instead of
                // copying the rows into memory first.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, and the lookup throws
                    // IllegalArgumentException if one is missing. The mapping below therefore
                    // works only while the result keeps all ten of these column names.
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
                    final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
                    final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
                    final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                    final int _cursorIndexOfTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "textContent");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
                    final int _cursorIndexOfRnd = CursorUtil.getColumnIndexOrThrow(_cursor, "rnd");
                    final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
                    final Side _result;
                    // moveToFirst returns false on an empty result, which is the only way this
                    // method returns null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
                        final long _tmpCardid;
                        _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
                        final int _tmpSideid;
                        _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
                        final long _tmpLastModifiedDate;
                        _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final String _tmpTextContent;
                        _tmpTextContent = _cursor.getString(_cursorIndexOfTextContent);
                        final byte[] _tmpContent;
                        _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                        final int _tmpContentSize;
                        _tmpContentSize = _cursor.getInt(_cursorIndexOfContentSize);
                        final int _tmpRnd;
                        _tmpRnd = _cursor.getInt(_cursorIndexOfRnd);
                        final DeckSideKey _tmpDeckside;
                        final String _tmp;
                        // The stored string is turned back into a DeckSideKey by the same
                        // converter that wrote it during insertAll.
                        _tmp = _cursor.getString(_cursorIndexOfDeckside);
                        _tmpDeckside = __decksideConverter.toDeckside(_tmp);
                        // The constructor arguments follow the table's column order. Swapping two
                        // arguments of the same type here would still compile but would silently
                        // mix up the fields.
                        _result = new Side(_tmpDeckid,_tmpCardid,_tmpSideid,_tmpLastModifiedDate,_tmpContentType,_tmpTextContent,_tmpContent,_tmpContentSize,_tmpRnd,_tmpDeckside);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the query object is released back to Room, and
                    // both steps run even if mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg3);
    }

    /**
     * Counts the distinct card ids among a deck's sides, so a card with several sides counts once.
     * The rows (card 1, side 0), (card 1, side 1) and (card 2, side 0) give 2. A deck with no
     * sides gives 0, and so does a null deckId, because deckid = NULL matches no row.
     */
    @Override
    public Object countCards(final String deckId, final Continuation<? super Integer> arg1) {
        // The inner SELECT DISTINCT reduces the sides to one row per card before the outer COUNT
        // runs.
        final String _sql = "SELECT COUNT(*) FROM (SELECT DISTINCT cardid FROM Side WHERE deckid = (?))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // The single result cell is read as an Integer, and a NULL cell or a missing
                    // row maps to null.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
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
        }, arg1);
    }

    /**
     * Returns every side of one deck as full Side objects, blobs included, in whatever order
     * SQLite produces. An unknown or null deck yields an empty list, not null.
     */
    @Override
    public Object getSides(final String deckId, final Continuation<? super List<Side>> arg1) {
        final String _sql = "SELECT * FROM Side WHERE deckid = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Side>>() {
            @Override
            public List<Side> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
                    final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
                    final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
                    final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                    final int _cursorIndexOfTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "textContent");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
                    final int _cursorIndexOfRnd = CursorUtil.getColumnIndexOrThrow(_cursor, "rnd");
                    final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
                    // The list is sized to the cursor's row count up front, so it never has to
                    // grow while the rows are mapped.
                    final List<Side> _result = new ArrayList<Side>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Side _item;
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
                        final long _tmpCardid;
                        _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
                        final int _tmpSideid;
                        _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
                        final long _tmpLastModifiedDate;
                        _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final String _tmpTextContent;
                        _tmpTextContent = _cursor.getString(_cursorIndexOfTextContent);
                        final byte[] _tmpContent;
                        _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                        final int _tmpContentSize;
                        _tmpContentSize = _cursor.getInt(_cursorIndexOfContentSize);
                        final int _tmpRnd;
                        _tmpRnd = _cursor.getInt(_cursorIndexOfRnd);
                        final DeckSideKey _tmpDeckside;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDeckside);
                        _tmpDeckside = __decksideConverter.toDeckside(_tmp);
                        _item = new Side(_tmpDeckid,_tmpCardid,_tmpSideid,_tmpLastModifiedDate,_tmpContentType,_tmpTextContent,_tmpContent,_tmpContentSize,_tmpRnd,_tmpDeckside);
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
     * Returns at most limit sides of the deck, sorted by cardid only, so sides of the same card
     * come in no defined order. With limit 5, a card with three sides followed by one with four
     * yields the first card's three sides plus two of the second's. SQLite treats a negative limit
     * as no limit.
     */
    @Override
    public Object getSidesOrderedByCard(final String deckId, final int limit,
            final Continuation<? super List<Side>> arg2) {
        final String _sql = "SELECT * FROM Side WHERE deckid = (?) ORDER BY cardid LIMIT (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        _argIndex = 2;
        // limit is bound as a parameter at position 2, so it can change per call without changing
        // the SQL text.
        _statement.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Side>>() {
            @Override
            public List<Side> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
                    final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
                    final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
                    final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                    final int _cursorIndexOfTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "textContent");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
                    final int _cursorIndexOfRnd = CursorUtil.getColumnIndexOrThrow(_cursor, "rnd");
                    final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
                    final List<Side> _result = new ArrayList<Side>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Side _item;
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
                        final long _tmpCardid;
                        _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
                        final int _tmpSideid;
                        _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
                        final long _tmpLastModifiedDate;
                        _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final String _tmpTextContent;
                        _tmpTextContent = _cursor.getString(_cursorIndexOfTextContent);
                        final byte[] _tmpContent;
                        _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                        final int _tmpContentSize;
                        _tmpContentSize = _cursor.getInt(_cursorIndexOfContentSize);
                        final int _tmpRnd;
                        _tmpRnd = _cursor.getInt(_cursorIndexOfRnd);
                        final DeckSideKey _tmpDeckside;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDeckside);
                        _tmpDeckside = __decksideConverter.toDeckside(_tmp);
                        _item = new Side(_tmpDeckid,_tmpCardid,_tmpSideid,_tmpLastModifiedDate,_tmpContentType,_tmpTextContent,_tmpContent,_tmpContentSize,_tmpRnd,_tmpDeckside);
                        _result.add(_item);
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
     * Fetches chosen sides of one card. Placeholders are built for the list size, so sideIds [0,
     * 2, 3] give a query with five parameters: the deck at 1, the card at 2 and the three side ids
     * at 3 to 5. Unlike the list deletes, this SQL is built and bound on the calling thread.
     */
    @Override
    public Object getSidesByIds(final String deckId, final long cardId, final List<Integer> sideIds,
            final Continuation<? super List<Side>> arg3) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM Side WHERE deckid = (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND cardid = (");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND sideid IN (");
        final int _inputSize = sideIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // acquire must be told how many arguments will be bound. The two fixed parameters plus the
        // list size equals the number of '?' marks in the SQL.
        final int _argCount = 2 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, cardId);
        _argIndex = 3;
        // Side ids fill positions 3 onward in list order. A null element binds NULL and matches
        // nothing, and an empty list gives "IN ()", which returns no rows.
        for (Integer _item : sideIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Side>>() {
            @Override
            public List<Side> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
                    final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
                    final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
                    final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                    final int _cursorIndexOfTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "textContent");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
                    final int _cursorIndexOfRnd = CursorUtil.getColumnIndexOrThrow(_cursor, "rnd");
                    final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
                    final List<Side> _result = new ArrayList<Side>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Side _item_1;
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
                        final long _tmpCardid;
                        _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
                        final int _tmpSideid;
                        _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
                        final long _tmpLastModifiedDate;
                        _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final String _tmpTextContent;
                        _tmpTextContent = _cursor.getString(_cursorIndexOfTextContent);
                        final byte[] _tmpContent;
                        _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                        final int _tmpContentSize;
                        _tmpContentSize = _cursor.getInt(_cursorIndexOfContentSize);
                        final int _tmpRnd;
                        _tmpRnd = _cursor.getInt(_cursorIndexOfRnd);
                        final DeckSideKey _tmpDeckside;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDeckside);
                        _tmpDeckside = __decksideConverter.toDeckside(_tmp);
                        _item_1 = new Side(_tmpDeckid,_tmpCardid,_tmpSideid,_tmpLastModifiedDate,_tmpContentType,_tmpTextContent,_tmpContent,_tmpContentSize,_tmpRnd,_tmpDeckside);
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
     * Reads only the card id, side id and modification time of each side in a deck and skips the
     * text and blob columns, so versions can be compared without loading content.
     */
    @Override
    public Object getSideTimestamps(final String deckId,
            final Continuation<? super List<SideForVersion>> arg1) {
        // The selected column names must match the names looked up below, and SideForVersion
        // receives them in the order cardid, sideid, lastModifiedDate.
        final String _sql = "SELECT cardid, sideid, lastModifiedDate FROM Side WHERE deckid = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SideForVersion>>() {
            @Override
            public List<SideForVersion> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
                    final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
                    final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
                    final List<SideForVersion> _result = new ArrayList<SideForVersion>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SideForVersion _item;
                        final long _tmpCardid;
                        _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
                        final int _tmpSideid;
                        _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
                        final long _tmpLastModifiedDate;
                        _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
                        _item = new SideForVersion(_tmpCardid,_tmpSideid,_tmpLastModifiedDate);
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
     * Deletes sides by side id across all cards of one deck. sideIds [1] removes side 1 of every
     * card in the deck, not of a single card. The SQL is rebuilt per call, as in the other list
     * deletes.
     */
    @Override
    public Object deleteSidesByIds(final String deckId, final List<Integer> sideIds,
            final Continuation<? super Unit> arg2) {
        return
                CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                        _stringBuilder.append("DELETE FROM Side WHERE deckid = (");
                        _stringBuilder.append("?");
                        _stringBuilder.append(") AND sideid IN (");
                        final int _inputSize = sideIds.size();
                        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                        _stringBuilder.append(")");
                        final String _sql = _stringBuilder.toString();
                        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                        int _argIndex = 1;
                        if (deckId == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindString(_argIndex, deckId);
                        }
                        _argIndex = 2;
                        // Side ids follow the deck id, starting at position 2, and their count
                        // matches the placeholders appended above.
                        for (Integer _item : sideIds) {
                            if (_item == null) {
                                _stmt.bindNull(_argIndex);
                            } else {
                                _stmt.bindLong(_argIndex, _item);
                            }
                            _argIndex++;
                        }
                        __db.beginTransaction();
                        try {
                            _stmt.executeUpdateDelete();
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, arg2);
    }

    /**
     * Adds up contentSize over the deck's sides. SUM over no rows gives NULL, so a deck with no
     * sides returns null rather than 0, and SUM skips rows whose contentSize is NULL.
     */
    @Override
    public Object getTotalContentSize(final String deckId, final Continuation<? super Integer> arg1) {
        final String _sql = "SELECT SUM(contentSize) FROM Side WHERE deckid = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        // isNull is checked before getInt, so an empty deck comes back as a null
                        // Integer and not as a number.
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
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
        }, arg1);
    }

    /**
     * Loads the identity, timestamp, type and text of each side in a deck into SideForUpload. It
     * leaves out content, contentSize, rnd and deckside, so no binary payload is read into memory.
     */
    @Override
    public Object getSideContentRows(final String deckId,
            final Continuation<? super List<SideForUpload>> arg1) {
        // The column list here and the six names looked up below must stay in step, or
        // getColumnIndexOrThrow throws when the query runs.
        final String _sql = "SELECT deckid, cardid, sideid, lastModifiedDate, contentType, textContent FROM Side WHERE deckid = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SideForUpload>>() {
            @Override
            public List<SideForUpload> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
                    final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
                    final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
                    final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                    final int _cursorIndexOfTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "textContent");
                    final List<SideForUpload> _result = new ArrayList<SideForUpload>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SideForUpload _item;
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
                        final long _tmpCardid;
                        _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
                        final int _tmpSideid;
                        _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
                        final long _tmpLastModifiedDate;
                        _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final String _tmpTextContent;
                        _tmpTextContent = _cursor.getString(_cursorIndexOfTextContent);
                        _item = new SideForUpload(_tmpDeckid,_tmpCardid,_tmpSideid,_tmpLastModifiedDate,_tmpContentType,_tmpTextContent);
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
     * Returns full sides of the deck that changed strictly after lastModifiedTime and whose
     * contentType is not 'TEXT'. With lastModifiedTime 1000, a row stamped 1000 is left out and
     * one stamped 1001 is included. A row with a NULL contentType is also left out, because NULL
     * != 'TEXT' is not true in SQL.
     */
    @Override
    public Object getModifiedSides(final String deckId, final long lastModifiedTime,
            final Continuation<? super List<Side>> arg2) {
        final String _sql = "SELECT * FROM Side WHERE deckid = (?) AND lastModifiedDate > (?) AND contentType != 'TEXT'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        _argIndex = 2;
        // The threshold is bound as a long, the same type stored in lastModifiedDate by insertAll,
        // so the comparison is numeric.
        _statement.bindLong(_argIndex, lastModifiedTime);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Side>>() {
            @Override
            public List<Side> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
                    final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
                    final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
                    final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                    final int _cursorIndexOfTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "textContent");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
                    final int _cursorIndexOfRnd = CursorUtil.getColumnIndexOrThrow(_cursor, "rnd");
                    final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
                    final List<Side> _result = new ArrayList<Side>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Side _item;
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
                        final long _tmpCardid;
                        _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
                        final int _tmpSideid;
                        _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
                        final long _tmpLastModifiedDate;
                        _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final String _tmpTextContent;
                        _tmpTextContent = _cursor.getString(_cursorIndexOfTextContent);
                        final byte[] _tmpContent;
                        _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                        final int _tmpContentSize;
                        _tmpContentSize = _cursor.getInt(_cursorIndexOfContentSize);
                        final int _tmpRnd;
                        _tmpRnd = _cursor.getInt(_cursorIndexOfRnd);
                        final DeckSideKey _tmpDeckside;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDeckside);
                        _tmpDeckside = __decksideConverter.toDeckside(_tmp);
                        _item = new Side(_tmpDeckid,_tmpCardid,_tmpSideid,_tmpLastModifiedDate,_tmpContentType,_tmpTextContent,_tmpContent,_tmpContentSize,_tmpRnd,_tmpDeckside);
                        _result.add(_item);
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
     * Deletes the deck's sides that have no content blob and no text, and returns how many rows
     * were removed: 2 when two such rows existed, 0 when none did. The count is captured inside
     * the transaction and returned only after the transaction is marked successful.
     */
    @Override
    public Object deleteEmptySides(final String deckId, final Continuation<? super Integer> arg1) {
        return
                CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // The shared statement follows the same order as in updateContent:
                        // acquire, bind, execute inside a transaction, then release in finally.
                        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmpty.acquire();
                        int _argIndex = 1;
                        if (deckId == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindString(_argIndex, deckId);
                        }
                        __db.beginTransaction();
                        try {
                            // executeUpdateDelete reports the number of rows removed, and that
                            // number is boxed into the Integer result.
                            final Integer _result = _stmt.executeUpdateDelete();
                            __db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            __db.endTransaction();
                            __preparedStmtOfDeleteEmpty.release(_stmt);
                        }
                    }
                }, arg1);
    }

    /**
     * Groups all rows by deckid and returns one SideCount per deck found in the table. Decks
     * without sides do not appear, and all rows with a NULL deckid fall into one group of their
     * own.
     */
    @Override
    public Object countSidesPerDeck(final Continuation<? super List<SideCount>> arg1) {
        // The quoted alias names the result column count, which is the name looked up below, so
        // renaming one requires renaming the other.
        final String _sql = "SELECT deckid, COUNT(*) as 'count' FROM Side GROUP BY deckid";
        // The query has no parameters, so it is acquired with an argument count of 0 and nothing
        // is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SideCount>>() {
            @Override
            public List<SideCount> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final List<SideCount> _result = new ArrayList<SideCount>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SideCount _item;
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        _item = new SideCount(_tmpDeckid,_tmpCount);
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
     * Lists the card id, side id and type of each side in the deck whose contentType is set and is
     * not 'TEXT'. NULL types are excluded by the same SQL rule as in getModifiedSides.
     */
    @Override
    public Object getNonTextSideTypes(final String deckId,
            final Continuation<? super List<SideForName>> arg1) {
        final String _sql = "SELECT cardid, sideid, contentType FROM Side WHERE deckid = (?) AND contentType != 'TEXT'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SideForName>>() {
            @Override
            public List<SideForName> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
                    final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                    final List<SideForName> _result = new ArrayList<SideForName>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SideForName _item;
                        final long _tmpCardid;
                        _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
                        final int _tmpSideid;
                        _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        _item = new SideForName(_tmpCardid,_tmpSideid,_tmpContentType);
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
     * Returns all sides of one card in one deck as full Side objects, in whatever order SQLite
     * produces. A card with no sides gives an empty list.
     */
    @Override
    public Object getSidesForCard(final String deckId, final long cardId,
            final Continuation<? super List<Side>> arg2) {
        final String _sql = "SELECT * FROM Side WHERE deckid = (?) AND cardid = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, cardId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Side>>() {
            @Override
            public List<Side> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
                    final int _cursorIndexOfCardid = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
                    final int _cursorIndexOfSideid = CursorUtil.getColumnIndexOrThrow(_cursor, "sideid");
                    final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
                    final int _cursorIndexOfTextContent = CursorUtil.getColumnIndexOrThrow(_cursor, "textContent");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
                    final int _cursorIndexOfRnd = CursorUtil.getColumnIndexOrThrow(_cursor, "rnd");
                    final int _cursorIndexOfDeckside = CursorUtil.getColumnIndexOrThrow(_cursor, "deckside");
                    final List<Side> _result = new ArrayList<Side>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Side _item;
                        final String _tmpDeckid;
                        _tmpDeckid = _cursor.getString(_cursorIndexOfDeckid);
                        final long _tmpCardid;
                        _tmpCardid = _cursor.getLong(_cursorIndexOfCardid);
                        final int _tmpSideid;
                        _tmpSideid = _cursor.getInt(_cursorIndexOfSideid);
                        final long _tmpLastModifiedDate;
                        _tmpLastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final String _tmpTextContent;
                        _tmpTextContent = _cursor.getString(_cursorIndexOfTextContent);
                        final byte[] _tmpContent;
                        _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                        final int _tmpContentSize;
                        _tmpContentSize = _cursor.getInt(_cursorIndexOfContentSize);
                        final int _tmpRnd;
                        _tmpRnd = _cursor.getInt(_cursorIndexOfRnd);
                        final DeckSideKey _tmpDeckside;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDeckside);
                        _tmpDeckside = __decksideConverter.toDeckside(_tmp);
                        _item = new Side(_tmpDeckid,_tmpCardid,_tmpSideid,_tmpLastModifiedDate,_tmpContentType,_tmpTextContent,_tmpContent,_tmpContentSize,_tmpRnd,_tmpDeckside);
                        _result.add(_item);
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
     * Counts the rows whose deckside equals any of the given keys, after each key is converted by
     * the same converter the insert used. For keys A and B the SQL is "SELECT COUNT(*) FROM Side
     * WHERE deckside IN (?,?)" with two bound strings. A row counts once even if its key appears
     * twice in the list.
     */
    @Override
    public Object countBySideKeys(final List<DeckSideKey> sides, final Continuation<? super Integer> arg1) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT COUNT(*) FROM Side WHERE deckside IN (");
        final int _inputSize = sides.size();
        // An empty list gives "IN ()", which matches no row, so the count is 0.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // No fixed parameters come before the list, so the argument count is just the list size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (DeckSideKey _item : sides) {
            // A key that the converter turns into null binds NULL, which matches no row and adds
            // nothing to the count.
            final String _tmp = __decksideConverter.fromDeckside(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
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
        }, arg1);
    }

    /**
     * Returns the newest lastModifiedDate among the deck's sides. MAX over no rows gives NULL, so
     * an empty or unknown deck returns null, which is distinct from a stored value of 0.
     */
    @Override
    public Object getLastModifiedTime(final String deckId, final Continuation<? super Long> arg1) {
        final String _sql = "SELECT MAX(lastModifiedDate) FROM Side WHERE deckid = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deckId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deckId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        // isNull is checked first, so a NULL maximum becomes a null Long instead
                        // of a number.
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
        }, arg1);
    }
}
