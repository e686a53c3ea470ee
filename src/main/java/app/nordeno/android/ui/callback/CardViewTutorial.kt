/*
 * Runs the card view tutorial in two steps: it inflates the tutorial stub and binds the inflated
 * layout to the activity's CardViewViewModel, then starts four arrow animators, one for each of
 * the right, left, up and down arrows.
 */
package app.nordeno.android.ui.callback

import android.animation.AnimatorInflater
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.StatusBinding
import app.nordeno.android.view.CardViewActivity
import app.nordeno.android.viewmodels.cardview.CardViewViewModel

class CardViewTutorial(private val activity: CardViewActivity):Runnable {

    override fun run() {
        // A null result means no stub with this id is present, and inflation is skipped. The arrow
        // animations below still start.
        activity.findViewById<ViewStub>(R.id.cardview_stub_tutorial)?.let { stub ->
            stub.setOnInflateListener { _, inflated ->
                DataBindingUtil.bind<StatusBinding>(inflated)?.apply {
                    // Assigning lifecycleOwner lets LiveData in the bound view model update the
                    // layout while the activity is active.
                    status = activity.getViewModel() as CardViewViewModel
                }?.lifecycleOwner = activity
            }
            // The inflate listener is registered before this call, so the binding is attached to
            // the layout that inflate() produces.
            stub.inflate()
        }

        // Each animator resource is loaded into a new Animator, aimed at one arrow image and
        // started at once. The four blocks differ only in the resource and the view id.
        AnimatorInflater.loadAnimator(activity, R.animator.tutorial_arrow_right).apply {
            this.setTarget(activity.findViewById<AppCompatImageView>(R.id.cardview_tutorial_step2_arrow_right))
            this.start()
        }

        AnimatorInflater.loadAnimator(activity, R.animator.tutorial_arrow_left).apply {
            this.setTarget(activity.findViewById<AppCompatImageView>(R.id.cardview_tutorial_step2_arrow_left))
            this.start()
        }

        AnimatorInflater.loadAnimator(activity, R.animator.tutorial_arrow_up).apply {
            this.setTarget(activity.findViewById<AppCompatImageView>(R.id.cardview_tutorial_step2_arrow_top))
            this.start()
        }

        AnimatorInflater.loadAnimator(activity, R.animator.tutorial_arrow_down).apply {
            this.setTarget(activity.findViewById<AppCompatImageView>(R.id.cardview_tutorial_step2_arrow_bottom))
            this.start()
        }
    }
}
