package com.mireren.sarit.boolboxapp.mods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mireren.sarit.boolboxapp.R
import com.mireren.sarit.boolboxapp.databinding.ModItemBinding
import com.squareup.picasso.Picasso

/**
 * Post cards; a tap hands back the post and whether it is premium.
 */
class MainRecyclerAdapter(
    private val posts: List<Post>,
    private val onPostClick: (Post, Boolean) -> Unit
) : RecyclerView.Adapter<MainRecyclerAdapter.ViewHolder>() {

    override fun getItemCount(): Int = posts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ModItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val post = posts[position]
        // No field marks a post as premium: posts at odd positions (the 2nd, 4th, ...) are premium.
        val isPremium = position % 2 == 1
        holder.binding.name.text = post.title
        holder.binding.premiumIcon.visibility = if (isPremium) View.VISIBLE else View.GONE
        Picasso.get().load(post.imagePreview).placeholder(R.drawable.subscription_gif)
            .into(holder.binding.topImage)
        holder.binding.root.setOnClickListener { onPostClick(post, isPremium) }
    }

    class ViewHolder(val binding: ModItemBinding) : RecyclerView.ViewHolder(binding.root)
}
