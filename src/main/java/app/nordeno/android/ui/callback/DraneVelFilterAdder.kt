/*
 * Adds a checked toggle button for a filter ID to the box filter group and records the filter in
 * the activity's query string. The query uses a "[hasbox]" marker plus one "#id#" token per active
 * filter. The nested listener adds or removes the token as the button toggles, then calls
 * applyCardFilter.
 */
package app.nordeno.android.ui.callback

import android.view.View
import app.nordeno.android.basic.R
import app.nordeno.android.view.DraneVelActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

class DraneVelFilterAdder(private val activity: DraneVelActivity, private val filterId:Int):
    Runnable {
    override fun run() {
        // For filterId 3 the token is "#3#". If it is already present, the run returns before a
        // second button is created. The surrounding # marks keep "#3#" from matching inside
        // "#13#".
        if(activity.query.contains("#$filterId#"))
            return //avoid to re-add twice the same tag

        // "[hasbox]" is appended once, before the first filter token.
        if(!activity.query.contains("[hasbox]"))
            activity.query = activity.query + "[hasbox]"

        activity.findViewById<MaterialButtonToggleGroup>(R.id.deckstat_cardsfilter_box_group)?.also { layout ->
            val button = MaterialButton(activity, null, R.attr.materialButtonOutlinedStyle)
            button.text = "#$filterId"
            button.isCheckable = true
            button.isChecked = true
            // The token is added only when the button group exists. Without the group, the query
            // gains only "[hasbox]".
            activity.query = activity.query + "#$filterId#"

            button.setOnClickListener(DraneVelFilterClickListener(
                    button,
                    this
            ))

            layout.addView(button)
        }
    }

    class DraneVelFilterClickListener(private val button:MaterialButton, val adder: DraneVelFilterAdder): View.OnClickListener {
        override fun onClick(v: View?) {
            if (button.isChecked)
                // Re-checking appends the token at the end of the query, so token order follows
                // the order of toggling.
                adder.activity.query += "#${adder.filterId}#"
            else
                adder.activity.query = adder.activity.query.replace("#${adder.filterId}#", "")

            adder.activity.applyCardFilter()
        }
    }
}
