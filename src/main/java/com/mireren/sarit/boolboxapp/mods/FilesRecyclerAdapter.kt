/*
 * Shows a post's download files as a fixed list of rows, one per file in list order, each
 * displaying the file's name. Pressing a row's action button passes that file to the callback,
 * which decides what happens next.
 */
package com.mireren.sarit.boolboxapp.mods

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mireren.sarit.boolboxapp.databinding.DownloadsItemBinding

/**
 * One row per download file of a post; the row's action hands the file to the callback.
 */
class FilesRecyclerAdapter(
    private val context: Context,
    private val files: List<Post.MetaBox.DownloadFile>,
    private val callback: (Post.MetaBox.DownloadFile) -> Unit
) : RecyclerView.Adapter<FilesRecyclerAdapter.ViewHolder>() {

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DownloadsItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.name.text = files[position].name
        // The listener is replaced on every bind, so a recycled holder calls back with the file at
        // the position it was last bound to.
        holder.binding.actionBtn.setOnClickListener { callback(files[position]) }
    }

    class ViewHolder(val binding: DownloadsItemBinding) : RecyclerView.ViewHolder(binding.root)
}
