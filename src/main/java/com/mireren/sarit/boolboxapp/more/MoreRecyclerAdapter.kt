/*
 * Shows a list of MoreMods rows in a RecyclerView. onCreateViewHolder inflates each row and keeps
 * its name, button and image views in the holder, and onBindViewHolder fills them from the list
 * entry at that position. Picasso loads the image and shows a placeholder until it arrives, and
 * tapping the row's button hands that entry to the caller's callback.
 */
package com.mireren.sarit.boolboxapp.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mireren.sarit.boolboxapp.R
import com.squareup.picasso.Picasso

class MoreRecyclerAdapter (
    private val context: Context,
    private val list: List<MoreMods>,
    private val callback: (MoreMods) -> Unit
) : RecyclerView.Adapter<MoreRecyclerAdapter.ViewHoled>() {
    override fun getItemCount(): Int {
        return if (list.isNotEmpty()) {
            list.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ViewHoled, position: Int) {
        // The click listener reads list[position] with the position captured at bind time, and
        // each rebind replaces the listener on that holder.
        if (list.isNotEmpty()) {
            holder.name.text = list[position].name
            holder.download.setOnClickListener {
                callback(list[position])
            }
            val req = Picasso.get()
                .load(list[position].img)
            req.placeholder(R.drawable.subscription_gif)
            // Passing null as the callback means no success or error notice comes back from
            // Picasso for this image.
            req.into(holder.image, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHoled {
        val view = LayoutInflater.from(context).inflate(R.layout.more_apps_item, parent, false)
        return ViewHoled(view)
    }

    class ViewHoled (view: View): RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val download: LinearLayout = view.findViewById(R.id.actionBtn)
        val image: ImageView = view.findViewById(R.id.topImage)
    }
}
