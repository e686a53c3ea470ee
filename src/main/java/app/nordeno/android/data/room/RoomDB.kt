/*
 * Declares the Room database over four entity tables, exposes one DAO per data area, and hands out
 * a single lazily built instance per process. getInstance builds it on the first call under a lock
 * and registers migrations 1→2 and 2→3, so a database on disk at version 1 or 2 is upgraded step
 * by step to version 3 when it is opened.
 */
package app.nordeno.android.data.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.adapter.AppHelper
import app.db.sideusage.DeckStateDao
import app.db.sideusage.LocalUsageDao
import app.db.sideusage.SideDao
import app.db.sideusage.SideUsageDao
import app.db.sideusage.StudyQueueDao
import app.deck.local.DeckState
import app.deck.local.LocalUsage
import app.deck.local.Side
import app.deck.local.SideUsageEntity

@Database(
    entities = [LocalUsage::class, Side::class, DeckState::class, SideUsageEntity::class],
    version = 3,
    exportSchema = false
)
@TypeConverters(
    LocalUsage.ProblemConverter::class,
    SideUsageEntity.CustomConverter::class,
    SideUsageEntity.DecksideConverter::class,
    SideUsageEntity.UsageKeyConverter::class
)
abstract class RoomDB : RoomDatabase() {
    abstract fun localUsageDao(): LocalUsageDao
    abstract fun sideDao(): SideDao
    abstract fun studyQueueDao(): StudyQueueDao
    abstract fun deckStateDao(): DeckStateDao
    abstract fun sideUsageDao(): SideUsageDao

    companion object {
        /**
         * Shared by all callers and written only inside the synchronized block in getInstance.
         */
        private var instance: RoomDB? = null

        /**
         * The context defaults to the one from AppHelper, so callers may leave it out. It is used
         * only on the first call; later calls return the cached database whatever context they
         * pass.
         */
        fun getInstance(context: Context = AppHelper.applicationContext()): RoomDB {
            synchronized(this) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context, RoomDB::class.java, "maindb")
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .build()
                }

                return instance as RoomDB
            }
        }

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing LocalUsage rows get Int.MAX_VALUE as dailyLimit; a NOT NULL column
                // added to a table that already has rows needs this DEFAULT.
                db.execSQL("ALTER TABLE LocalUsage ADD COLUMN dailyLimit INTEGER NOT NULL DEFAULT 2147483647")
                db.execSQL("ALTER TABLE LocalUsage ADD COLUMN dailyProgress TEXT")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing Side rows start with a contentSize of 0.
                db.execSQL("ALTER TABLE Side ADD COLUMN contentSize INTEGER NOT NULL DEFAULT 0")
            }
        }
    }
}
