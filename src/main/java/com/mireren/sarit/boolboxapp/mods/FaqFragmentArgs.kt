/*
 * Carries one required Post argument to and from a Bundle under the key "post". toBundle writes it
 * as Parcelable if possible, otherwise as Serializable. fromBundle reads it back and throws
 * IllegalArgumentException if the key is missing or the value is null.
 */
package com.mireren.sarit.boolboxapp.mods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class FaqFragmentArgs(
        val post: Post
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Post::class.java)) {
            result.putParcelable("post", this.post as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Post::class.java)) {
            result.putSerializable("post", this.post as Serializable)
        } else {
            throw UnsupportedOperationException(Post::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FaqFragmentArgs {
            // Setting the class loader lets the bundle restore Post from this app's classes when
            // it unparcels the entry.
            bundle.classLoader = FaqFragmentArgs::class.java.classLoader
            val __post : Post?
            if (bundle.containsKey("post")) {
                if (Parcelable::class.java.isAssignableFrom(Post::class.java) ||
                        Serializable::class.java.isAssignableFrom(Post::class.java)) {
                    // Both storage forms are read back with the same generic get and cast, so the
                    // value comes out as Post or null whichever branch toBundle took.
                    __post = bundle.get("post") as Post?
                } else {
                    throw UnsupportedOperationException(Post::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null still fails, because post is non-null in
                // the data class.
                if (__post == null) {
                    throw IllegalArgumentException("Argument \"post\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"post\" is missing and does not have an android:defaultValue")
            }
            return FaqFragmentArgs(__post)
        }
    }
}
