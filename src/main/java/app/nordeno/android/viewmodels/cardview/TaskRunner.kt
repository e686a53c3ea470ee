package app.nordeno.android.viewmodels.cardview

/** What runs the practice screen's tasks; UiTask3Coroutine is handed one. */
interface TaskRunner
