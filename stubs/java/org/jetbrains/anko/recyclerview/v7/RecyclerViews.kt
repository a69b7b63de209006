// Stand-in for Anko (org.jetbrains.anko.recyclerview.v7): the recyclerView builder.
package org.jetbrains.anko.recyclerview.v7

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.ankoView

fun ViewManager.recyclerView(init: RecyclerView.() -> Unit): RecyclerView =
        ankoView(RecyclerView((this as View).context), init)
