/*
 * Builds NavDirections for the two actions leaving this fragment, pairing each action id with a
 * bundle of its arguments. The private data classes are reachable only through the companion's
 * factory functions. Each call to getArguments builds a new bundle.
 */
package com.mireren.sarit.boolboxapp.mods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mireren.sarit.boolboxapp.R
import java.io.Serializable

class AllModsFragmentDirections private constructor() {
    private data class ActionMainFragmentToPostFragment(
        val post: Post
    ) : NavDirections {
        override fun getActionId() = R.id.action_mainFragment_to_postFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments() = Bundle().apply {
            // Parcelable is checked before Serializable, so a Post that implements both is stored
            // with putParcelable under "post". A Post that implements neither throws
            // UnsupportedOperationException when the bundle is requested, not when the direction
            // is created.
            if (Parcelable::class.java.isAssignableFrom(Post::class.java)) {
                putParcelable("post", this@ActionMainFragmentToPostFragment.post as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Post::class.java)) {
                putSerializable("post", this@ActionMainFragmentToPostFragment.post as Serializable)
            } else {
                throw UnsupportedOperationException(Post::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    private data class ActionAllModsFragmentToSubscriptionActivity2(
        val needInter: Boolean
    ) : NavDirections {
        override fun getActionId() = R.id.action_allModsFragment_to_subscriptionActivity2

        @Suppress("UNCHECKED_CAST")
        override fun getArguments() = Bundle().apply {
            // Stored under the key "needInter", the name the receiving side reads.
            putBoolean("needInter", this@ActionAllModsFragmentToSubscriptionActivity2.needInter)
        }
    }

    companion object {
        fun actionMainFragmentToPostFragment(post: Post): NavDirections =
                ActionMainFragmentToPostFragment(post)

        fun actionAllModsFragmentToSubscriptionActivity2(needInter: Boolean): NavDirections =
                ActionAllModsFragmentToSubscriptionActivity2(needInter)
    }
}
