/*
 * Inflates, through DataBindingUtil, every layout that the generated DataBinderMapperImpl maps, in
 * a context themed with AppTheme. Failures are collected rather than thrown, so a single run
 * reports every layout that breaks. Finally it checks that exactly 68 layouts were mapped.
 */
package app.nordeno.android

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.nordeno.android.basic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {
    /** Every layout the app's binding mapper knows inflates into its binding class through DataBindingUtil. */
    @Test
    fun everyBoundLayoutInflatesThroughItsBindingClass() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val mapper = DataBinderMapperImpl()
        val failures = mutableListOf<String>()
        var bound = 0
        for (field in R.layout::class.java.fields) {
            val name = field.name
            // A tag unknown to the mapper gives 0, so layouts without a binding are skipped.
            if (mapper.getLayoutId("layout/${name}_0") == 0) continue
            bound++
            try {
                val binding: ViewDataBinding? =
                    DataBindingUtil.inflate(inflater, field.getInt(null), FrameLayout(context), true)
                if (binding == null) failures += "$name: no binding"
            } catch (t: Throwable) {
                failures += "$name: $t"
            }
        }
        // A fixed count makes a layout that gains or loses its binding fail the test, as does a
        // mapper that finds none.
        assertEquals(68, bound)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
