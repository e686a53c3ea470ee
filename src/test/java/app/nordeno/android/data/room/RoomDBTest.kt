/*
 * Writes a version-1 database by hand with plain SQLite, so that Room's migrations run on real old
 * rows rather than on a fresh schema. The raw tables, their indices and a room_master_table row
 * make the file look like one Room created at that version. After the migrations, the test reads
 * the old rows back through the DAOs, checks the columns the migrations add, and writes and
 * queries new rows in every migrated table. The last check reads the file's version.
 */
package app.nordeno.android.data.room

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import app.deck.key.CardUsage
import app.deck.key.DeckSideKey
import app.deck.local.DeckState
import app.deck.local.Side
import app.deck.local.SideUsageEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A "maindb" file at schema version 1 (LocalUsage before dailyLimit/dailyProgress, Side before
// contentSize) opens through RoomDB.getInstance, migrates 1→2→3, and the DAOs then read and write it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDBTest {
    @Test
    fun version1DatabaseMigratesAndDaosReadWrite() {
        val context = RuntimeEnvironment.getApplication()
        // getDatabasePath only names the file; mkdirs creates its folder in case it does not exist
        // yet, before SQLite opens the file.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("maindb").apply { parentFile?.mkdirs() }, null).apply {
            execSQL("CREATE TABLE `LocalUsage` (`userid` TEXT NOT NULL, `usage` TEXT NOT NULL, `practiceProblem` INTEGER NOT NULL, `minNext` INTEGER, `count` INTEGER NOT NULL, `isOwn` INTEGER NOT NULL, `notListed` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`userid`, `usage`))")
            execSQL("CREATE INDEX `index_LocalUsage_userid` ON `LocalUsage` (`userid`)")
            execSQL("CREATE INDEX `index_LocalUsage_usage` ON `LocalUsage` (`usage`)")
            execSQL("CREATE TABLE `Side` (`deckid` TEXT NOT NULL, `cardid` INTEGER NOT NULL, `sideid` INTEGER NOT NULL, `lastModifiedDate` INTEGER NOT NULL, `contentType` TEXT NOT NULL, `textContent` TEXT, `content` BLOB, `rnd` INTEGER NOT NULL, `deckside` TEXT NOT NULL, PRIMARY KEY(`deckid`, `cardid`, `sideid`))")
            // Each entry is a column list, and replacing the backtick-comma-backtick joiner with
            // an underscore yields Room's index name, e.g. "deckid`, `cardid" gives
            // index_Side_deckid_cardid on (`deckid`, `cardid`).
            for (cols in listOf("deckside", "deckid", "deckid`, `cardid", "deckid`, `sideid", "deckid`, `contentType", "deckid`, `lastModifiedDate", "deckid`, `lastModifiedDate`, `contentType"))
                execSQL("CREATE INDEX `index_Side_${cols.replace("`, `", "_")}` ON `Side` (`$cols`)")
            execSQL("CREATE TABLE `DeckState` (`deckid` TEXT NOT NULL, `syncedVersion` INTEGER NOT NULL, `localVersion` INTEGER, PRIMARY KEY(`deckid`))")
            execSQL("CREATE TABLE `SideUsage` (`userid` TEXT NOT NULL, `usage` TEXT NOT NULL, `cardid` INTEGER NOT NULL, `sideid` INTEGER NOT NULL, `last` INTEGER, `next` INTEGER NOT NULL, `box` INTEGER NOT NULL, `answer` INTEGER, `counter` INTEGER, `visible` INTEGER NOT NULL, `version` INTEGER, `custom` TEXT, `servertime` INTEGER, `deckid` TEXT NOT NULL, `deckside` TEXT NOT NULL, PRIMARY KEY(`userid`, `usage`, `cardid`, `sideid`))")
            for (cols in listOf("visible", "userid", "userid`, `usage", "userid`, `usage`, `sideid`, `visible", "userid`, `deckside`, `last", "userid`, `deckside`, `visible", "userid`, `deckside`, `visible`, `next", "deckid`, `cardid", "deckid`, `sideid"))
                execSQL("CREATE INDEX `index_SideUsage_${cols.replace("`, `", "_")}` ON `SideUsage` (`$cols`)")
            // Room keeps its schema identity hash in room_master_table, in the row with id 42, so
            // this row makes the file look like one Room built.
            execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, 'version1')")
            // The values follow the version-1 column order: userid, usage, practiceProblem,
            // minNext, count, isOwn, notListed, title. The usage "d1_5" is the stored form that
            // getUsage must match for CardUsage("d1", 5).
            execSQL("INSERT INTO LocalUsage VALUES (?,?,?,?,?,?,?,?)", arrayOf("u1", "d1_5", -1, null, 3, 1, 0, "Deck"))
            // Nine values for the nine version-1 columns; contentSize does not exist yet, so its 0
            // below can only come from a migration.
            execSQL("INSERT INTO Side VALUES (?,?,?,?,?,?,?,?,?)", arrayOf("d1", 5L, 0, 100L, "TEXT", "front", null, 7, "d1-0"))
            // This sets SQLite's user_version to 1, which tells Room to run its migrations from
            // version 1 when it opens the file.
            version = 1
            close()
        }

        // the app builds its database once per process; this test's process has run other apps before
        RoomDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Room opens the file lazily, so the 1→2 and 2→3 migrations run at the first DAO call
        // below.
        val db = RoomDB.getInstance(context)
        runBlocking {
            val usage = db.localUsageDao().getUsage("u1", CardUsage("d1", 5))!!
            // dailyLimit had no column at version 1, so Int.MAX_VALUE here is the value the
            // migration gave the old row.
            assertEquals(Int.MAX_VALUE, usage.dailyLimit)
            assertEquals(0, db.sideDao().getSides("d1").single().contentSize)

            // A second side of card 5 is inserted, so the list holds both the migrated side 0 and
            // a new side 1.
            db.sideDao().insertAll(Side("d1", 5, 1, 200, "TEXT", "back", null))
            assertEquals(listOf(0, 1), db.sideDao().getSides("d1").map { it.sideid }.sorted())
            db.sideUsageDao().insertAll(SideUsageEntity("u1", CardUsage("d1", 5), 5, 1, 10, 20, 1, null, null, true, null, mapOf("k" to "v"), null))
            // The row just inserted for deck d1, side 1 is the only side usage of that deck side,
            // so the single count must be 1.
            assertEquals(1, db.sideUsageDao().getBoxCounts("u1", listOf(DeckSideKey("d1", 1))).single().count)
            // The custom column is TEXT, so the map goes through a conversion on write and read
            // and must come back equal.
            assertEquals(mapOf("k" to "v"), db.studyQueueDao().getDueCards("u1", 10, listOf(DeckSideKey("d1", 1))).single().custom)
            db.deckStateDao().insertAll(DeckState("d1", 1, 2), DeckState("d2", 3, null))
            // Only d1 has a localVersion, so only d1 counts as modified; d2's null localVersion
            // leaves it out.
            assertEquals(listOf("d1"), db.deckStateDao().getModifiedDeckStates().map { it.deckid })
        }
        // A version of 3 after the DAO calls shows that both migrations ran and were recorded in
        // the file.
        assertEquals(3, db.openHelper.readableDatabase.version)
    }
}
