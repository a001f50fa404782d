/*
 * RecyclerView adapter that shows each LifeTipItem's title and content in two TextViews of an
 * item_life_tip row. setItems copies the given list into the adapter's own list, so later changes
 * to the caller's list only show after another setItems call.
 */
package com.ixvomex.enjoy.step

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class LifeTipsAdapter : RecyclerView.Adapter<LifeTipsAdapter.Holder>() {
    private val items = ArrayList<LifeTipItem>()
    fun setItems(list: List<LifeTipItem>) {
        items.clear()
        items.addAll(list)
        // Rebinds every row, since the whole list may have changed.
        notifyDataSetChanged()
    }
    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_life_tip, parent, false))
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = items[position].title
        holder.content.text = items[position].content
    }
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tip_title)
        val content: TextView = view.findViewById(R.id.tip_content)
    }
}
