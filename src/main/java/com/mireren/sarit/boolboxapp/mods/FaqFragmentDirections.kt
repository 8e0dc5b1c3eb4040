/*
 * Builds the single NavDirections from the FAQ screen to singleFragment, carrying the Post in a
 * bundle under "post". The direction is a private data class exposed only through the companion
 * factory, so callers see just the NavDirections interface.
 */
package com.mireren.sarit.boolboxapp.mods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mireren.sarit.boolboxapp.R
import java.io.Serializable

class FaqFragmentDirections private constructor() {
    private data class ActionFaqFragmentToSingleFragment(
        val post: Post
    ) : NavDirections {
        override fun getActionId() = R.id.action_faqFragment_to_singleFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments() = Bundle().apply {
            // Parcelable takes priority over Serializable here too. A Post that is neither throws
            // only when getArguments runs, not when the direction is built.
            if (Parcelable::class.java.isAssignableFrom(Post::class.java)) {
                putParcelable("post", this@ActionFaqFragmentToSingleFragment.post as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Post::class.java)) {
                putSerializable("post", this@ActionFaqFragmentToSingleFragment.post as Serializable)
            } else {
                throw UnsupportedOperationException(Post::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    companion object {
        fun actionFaqFragmentToSingleFragment(post: Post): NavDirections =
                ActionFaqFragmentToSingleFragment(post)
    }
}
