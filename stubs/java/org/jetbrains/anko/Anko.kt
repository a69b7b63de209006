// Stand-in for Anko (org.jetbrains.anko): dip, doAsync and the few layout builders the app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

private val asyncExecutor = Executors.newCachedThreadPool()

/**
 * The task runs here with no receiver, so it has no uiThread helper. Anko instead hands the task
 * an async context, whose uiThread posts work back to the main thread.
 */
fun <T> T.doAsync(task: () -> Unit): Future<Unit> = asyncExecutor.submit(Callable { task() })

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

/** Runs init on the view and adds it to this parent, which must be a ViewGroup. */
fun <T : View> ViewManager.ankoView(view: T, init: T.() -> Unit): T {
    view.init()
    (this as ViewGroup).addView(view)
    return view
}

fun Context.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = _LinearLayout(this).apply(init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoView(_LinearLayout((this as View).context), init)

fun Context.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        _LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }.apply(init)

fun Context.horizontalScrollView(init: _HorizontalScrollView.() -> Unit): HorizontalScrollView =
        _HorizontalScrollView(this).apply(init)
