package com.mireren.sarit.boolboxapp.mods

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The post screen's required "post" argument, kept under the same key and in the same way as
 * FaqFragmentArgs.
 */
data class SingleFragmentArgs(
        val post: Post
) : NavArgs {
    fun toBundle(): Bundle = FaqFragmentArgs(post).toBundle()

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SingleFragmentArgs =
                SingleFragmentArgs(FaqFragmentArgs.fromBundle(bundle).post)
    }
}
