package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.common.base.FlowSource
import app.common.base.IndexedUniqueIdGenerator
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference

/**
 * Base for helpers that belong to a root ViewModel and borrow its coroutine scope
 * as long as that ViewModel is still reachable.
 */
abstract class RootViewModelRef<T : BaseViewModel>(
    rootViewModel: WeakReference<T>
) : IndexedUniqueIdGenerator, FlowSource
{
    val viewModelRef = rootViewModel

    // Null once the root ViewModel has been collected, so callers must handle having no scope.
    override fun flow(): CoroutineScope? =
        viewModelRef.get()?.viewModelScope

    /** Called when the root ViewModel is cleared, so the helper can let go of what it holds. */
    open fun onCleared() {}
}
