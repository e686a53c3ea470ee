/*
 * Keeps a synced and a local version per deck id in the DeckState table, using Room. Writes go
 * through insertionAdapter or a compiled DELETE statement, each inside an explicit transaction
 * that is committed only when every step succeeds. Reads acquire a RoomSQLiteQuery, bind its
 * arguments, and pass it to readDeckIds or readDeckStates. Those helpers own the query from then
 * on: they close the cursor and release the query whether reading succeeds or throws. Each public
 * method acquires its own query, so no query object is shared between calls.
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

import app.deck.local.DeckState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the DeckState table. Every method except findDeckIds suspends and runs its
 * work through CoroutinesRoom.execute; findDeckIds blocks the calling thread.
 */
@SuppressWarnings("unchecked")
public final class DeckStateRoomDao implements DeckStateDao {

    /**
     * Every statement, transaction and query in this class runs against this database.
     */
    public final RoomDatabase database;

    /**
     * Built once in the constructor and reused by every insertAll call.
     */
    public final EntityInsertionAdapter<DeckState> insertionAdapter;

    public DeckStateRoomDao(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<DeckState>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with a unique constraint replaces the stored
                // row instead of failing the insert.
                return "INSERT OR REPLACE INTO `DeckState` (`deckid`,`syncedVersion`,`localVersion`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeckState value) {
                // Indices are 1-based and follow the column order of the INSERT above.
                stmt.bindString(1, value.getDeckid());
                stmt.bindLong(2, value.getSyncedVersion());
                // A null local version is stored as SQL NULL, which getModifiedDeckStates then
                // leaves out.
                if (value.getLocalVersion() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getLocalVersion());
                }
            }
        };
    }

    @Override
    public Object insertAll(final DeckState[] deckStates, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // With this explicit transaction, the whole array is written as one unit rather
                // than one row at a time.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(deckStates);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Reached without setTransactionSuccessful when an insert throws, which rolls
                    // back the entire batch.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteDeckStates(final String[] deckids, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM DeckState WHERE deckid IN (");
                // Writes one placeholder per id, so three ids give "deckid IN (?,?,?)"; the loop
                // below binds them in the same order.
                StringUtil.appendPlaceholders(_stringBuilder, deckids.length);
                _stringBuilder.append(")");
                final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
                int _argIndex = 1;
                for (String _item : deckids) {
                    _stmt.bindString(_argIndex, _item);
                    _argIndex += 1;
                }
                // The delete runs in a transaction, so a failure leaves every row in place.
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

    @Override
    public Object getAllDeckIds(final Continuation<? super List<String>> $completion) {
        // The query has no bind arguments, hence the count of 0. It is acquired here and released
        // by readDeckIds after the read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT deckid FROM DeckState", 0);
        // Lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                return readDeckIds(_statement);
            }
        }, $completion);
    }

    @Override
    public Object getModifiedDeckStates(final Continuation<? super List<DeckState>> $completion) {
        // Matches rows whose local version is ahead of the synced one: synced 3 with local 5
        // matches, while local 3 or a null local version does not.
        final String _sql = "SELECT * FROM DeckState WHERE localVersion IS NOT NULL AND localVersion > syncedVersion";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DeckState>>() {
            @Override
            public List<DeckState> call() throws Exception {
                return readDeckStates(_statement);
            }
        }, $completion);
    }

    @Override
    public Object getDeckState(final String deckid, final Continuation<? super DeckState> $completion) {
        // The count of 1 is the number of placeholders, which is bound on the next line.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DeckState WHERE deckid = (?) LIMIT 1", 1);
        _statement.bindString(1, deckid);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<DeckState>() {
            @Override
            public DeckState call() throws Exception {
                final List<DeckState> _rows = readDeckStates(_statement);
                // A deck id with no row gives null instead of throwing.
                return _rows.isEmpty() ? null : _rows.get(0);
            }
        }, $completion);
    }

    @Override
    public List<String> findDeckIds(final String... deckids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT deckid FROM DeckState WHERE deckid IN (");
        StringUtil.appendPlaceholders(_stringBuilder, deckids.length);
        _stringBuilder.append(")");
        // The argument count passed here must equal the number of placeholders, and both come from
        // deckids.length.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), deckids.length);
        int _argIndex = 1;
        for (String _item : deckids) {
            _statement.bindString(_argIndex, _item);
            _argIndex += 1;
        }
        // Room throws here if this blocking read is made from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        return readDeckIds(_statement);
    }

    // Reads the single deckid column of every row, then closes the cursor and releases the query.
    private List<String> readDeckIds(final RoomSQLiteQuery _statement) {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // getCount sizes the list up front, so one row per cursor position fills it without
            // regrowing.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private List<DeckState> readDeckStates(final RoomSQLiteQuery _statement) {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter; if a
            // column is missing, this line throws.
            final int _cursorIndexOfDeckid = CursorUtil.getColumnIndexOrThrow(_cursor, "deckid");
            final int _cursorIndexOfSyncedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedVersion");
            final int _cursorIndexOfLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersion");
            final List<DeckState> _result = new ArrayList<DeckState>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // getLong would read a NULL as 0, so isNull is checked first to keep an unset
                // local version as null.
                final Long _tmpLocalVersion = _cursor.isNull(_cursorIndexOfLocalVersion) ? null : _cursor.getLong(_cursorIndexOfLocalVersion);
                _result.add(new DeckState(_cursor.getString(_cursorIndexOfDeckid), _cursor.getLong(_cursorIndexOfSyncedVersion), _tmpLocalVersion));
            }
            return _result;
        } finally {
            _cursor.close();
            // A released query goes back to Room and must not be used again; this is why every
            // caller acquires a fresh one.
            _statement.release();
        }
    }
}
