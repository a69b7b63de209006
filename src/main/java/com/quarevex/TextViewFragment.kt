/*
 * Shows one block of text inside a one-item RecyclerView built in code on a white background.
 * getInstance stores the text in the arguments, and onCreateView reads it back before building the
 * adapter.
 */
package com.quarevex

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.utils.DisplayUtil
import tv.vellalio.app.R

//    作为只显示文字的fragment使用
class TextViewFragment : BaseFragment() {
    /**
     * Set from the "briefText" argument in onCreateView and read when the single holder is
     * created, so it must be supplied through getInstance.
     */
    private lateinit  var brief: String


    companion object {
        fun getInstance(brief: String): TextViewFragment {
            val bundle = Bundle()
            bundle.putString("briefText", brief)
            val textViewFragment = TextViewFragment()
            textViewFragment.arguments = bundle
            return textViewFragment
        }
    }



    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (arguments != null) {
            brief = arguments!!.getString("briefText")
        }
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = GridLayoutManager(mContext, 1)
        recyclerView.adapter = object : RecyclerView.Adapter<TextViewViewHolder>() {
            // The text is set here, not in onBindViewHolder, because the only item never needs
            // rebinding to different data.
            override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): TextViewFragment.TextViewViewHolder {
                val textView = TextView(mContext)
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.layoutParams = params
                textView.text = brief
                textView.textSize = 16f
                // Converts 16 dp of padding on every side to pixels for the current screen
                // density.
                textView.setPadding(DisplayUtil.dp2px(16f), DisplayUtil.dp2px(16f), DisplayUtil.dp2px(16f), DisplayUtil.dp2px(16f))
                return TextViewViewHolder(textView)
            }

            // Exactly one row: the whole brief text.
            override fun getItemCount(): Int {
                return 1
            }

            override fun onBindViewHolder(holder: TextViewFragment.TextViewViewHolder?, position: Int) {
            }

        }
        recyclerView.background = ColorDrawable(ContextCompat.getColor(mContext, R.color.white))
        return recyclerView
    }

    inner class TextViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
