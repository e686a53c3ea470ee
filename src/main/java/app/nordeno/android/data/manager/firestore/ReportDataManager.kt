package app.nordeno.android.data.manager.firestore

import app.firebase.database.StatsLogger
import app.firebase.database.FirestoreDB
import app.deck.model.ContactUsTicket
import app.deck.model.Report
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.perf.FirebasePerformance

/**
 * Jelentések és kapcsolatfelvételi üzenetek mentése a firestore adatbázisba.
 */
object ReportDataManager {

    /**
     * Új jelentés mentése a firestore adatbázisba.
     */
    suspend fun saveNewReport(report: Report): Boolean {
        // Started before the try so the finally stops the trace whether the save returns true or
        // false.
        val performanceTrace = FirebasePerformance.startTrace("saveNewReport")

        // true is returned only after the batch commit has completed; any exception, including a
        // missing Firestore instance, gives false.
        return try {
            //Annak jelzése, hogy estünk itt
            StatsLogger.recordStat(
                title = "saveNewReport",
                collectionName = "reports",
                actionType = StatsLogger.ActionType.Write
            )


            //Firestore inicializálásának jelzése
            if (!FirestoreDB.InitGuard.initialized) {
                synchronized(FirestoreDB.InitGuard.initialized) {
                    if (!FirestoreDB.InitGuard.initialized) {
                        FirestoreDB.InitGuard.initialized = true
                    }
                }
            }

            //firestore lekérdezése
            val firebaseFirestore = try {
                FirebaseFirestore.getInstance()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
                // The !! turns this null into an exception, so the outer catch returns false
                // instead of going on without Firestore.
                null
            }!!

            // The batch makes the set and the createDate update commit together, so this write
            // never stores a report without createDate.
            val batch = firebaseFirestore.batch()

            //Firestore inicializálásának jelzése
            if (!FirestoreDB.InitGuard.initialized) {
                synchronized(FirestoreDB.InitGuard.initialized) {
                    if (!FirestoreDB.InitGuard.initialized) {
                        FirestoreDB.InitGuard.initialized = true
                    }
                }
            }

            //firestore lekérdezése a gyűjteményhez
            val firebaseFirestoreForCollection = try {
                FirebaseFirestore.getInstance()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
                null
            }!!

            //jelentés adatbázis pozíciója
            val reportRef =
                firebaseFirestoreForCollection.collection("reports")
                    .document(
                        //időbélyeg + bejelentkezve: userid, egyébként anonym azonosító
                        System.currentTimeMillis().toString() + "-"
                                + (
                                Authentication.getUid() ?: "anonym-${kotlin.random.Random.Default.nextInt()}"
                                )
                    )

            //report betöltése
            batch.set(reportRef, report)

            //bekerült az idő
            batch.update(reportRef, "createDate", FieldValue.serverTimestamp())

            // The document id is the current millisecond time, a dash and the uid, e.g. "1234-u1";
            // when logged out, "anonym-" plus the kotlin.random.Random.Default.nextInt() result takes the uid's place.
            val task = batch.commit()

            // createDate comes from the server timestamp, not from the device clock.
            task.awaitTask("firestore commit batch saveNewReport batch")

            //minden tökéletesen lement
            true
        } catch (e: Throwable) {
            //valami hiba lépett fel
            NordeNoApplication.log(e, "ReportDataManager.saveNewReport", false)

            //valami gáz volt
            false
        } finally {
            performanceTrace.stop()
        }
    }


    /**
     * Új kapcsolatfelvételi üzenetet mentünk.
     */
    suspend fun saveNewContactUsTicket(
        contactUsTicket: ContactUsTicket
    ): Boolean {

        // The passed ticket is changed in place: userID becomes the current uid, or null when
        // logged out.
        return try {
            //userid beállítása
            contactUsTicket.userID = Authentication.getUid()

            //Annak jelzése, hogy estünk itt
            StatsLogger.recordStat(
                title = "saveNewContactUsTicket",
                collectionName = "contactustickets",
                actionType = StatsLogger.ActionType.Write
            )


            //Firestore inicializálásának jelzése
            if (!FirestoreDB.InitGuard.initialized) {
                synchronized(FirestoreDB.InitGuard.initialized) {
                    if (!FirestoreDB.InitGuard.initialized) {
                        FirestoreDB.InitGuard.initialized = true
                    }
                }
            }

            //firestore lekérdezése
            val firebaseFirestore = try {
                FirebaseFirestore.getInstance()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
                // The !! turns this null into an exception, which the outer catch turns into
                // false.
                null
            }!!

            // The ticket set and its createDate update go into one batch so they are committed
            // together or not at all.
            val batch = firebaseFirestore.batch()

            //Firestore inicializálásának jelzése
            if (!FirestoreDB.InitGuard.initialized) {
                synchronized(FirestoreDB.InitGuard.initialized) {
                    if (!FirestoreDB.InitGuard.initialized) {
                        FirestoreDB.InitGuard.initialized = true
                    }
                }
            }

            //firestore lekérdezése a gyűjteményhez
            val firebaseFirestoreForCollection = try {
                FirebaseFirestore.getInstance()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
                null
            }!!

            //kapcsolati pont adatbázis pozíciója
            val contactUsRef =
                firebaseFirestoreForCollection.collection("contactustickets")
                    .document(
                        //időbélyeg + bejelentkezve: userid, egyébként anonym azonosító
                        System.currentTimeMillis().toString() + "-"
                                + (
                                Authentication.getUid() ?: "anonym-${kotlin.random.Random.Default.nextInt()}"
                                )
                    )

            //üzenet betöltése
            batch.set(contactUsRef, contactUsTicket)

            //bekerült az idő
            batch.update(contactUsRef, "createDate", FieldValue.serverTimestamp())

            // Document id format is the same as for reports: millisecond time, dash, uid or the
            // anonym- form.
            val task = batch.commit()

            // true only after this await returns; any failure before or during the commit gives
            // false.
            task.awaitTask("firestore commit batch saveNewContactUsTicket batch")

            //minden tökéletesen lement
            true
        } catch (e: Throwable) {
            //valami hiba lépett fel
            NordeNoApplication.log(e, "ReportDataManager.saveNewContactUsTicket", false)

            //valami gáz volt
            false
        }
    }
}
