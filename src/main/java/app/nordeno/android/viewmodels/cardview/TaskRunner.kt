package app.nordeno.android.viewmodels.cardview

/** Whatever runs the practice screen's tasks; UiTask3Coroutine is handed one but calls nothing on it. */
interface TaskRunner
