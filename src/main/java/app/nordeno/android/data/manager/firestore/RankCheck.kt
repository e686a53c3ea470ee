package app.nordeno.android.data.manager.firestore

import kotlin.jvm.internal.Ref

// Übernimmt das Nutzerdokument in die Referenz und meldet, ob es gesetzt ist
internal fun rankUserCheck(ref: Ref.ObjectRef<Any?>): suspend () -> Boolean = {
    ref.element = AdManager.userDocument
    ref.element != null
}
