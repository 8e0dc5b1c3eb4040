/*
 * Converts MainActivity's single required boolean "sub" argument to and from a Bundle. toBundle
 * writes it under that key, and fromBundle reads it back but throws IllegalArgumentException when
 * the key is absent, rather than reading false.
 */
package com.mireren.sarit.boolboxapp

import android.os.Bundle
import androidx.navigation.NavArgs

data class MainActivityArgs(
  val sub: Boolean
) : NavArgs {
  /**
   * Writes under "sub", the key SplashFragmentDirections uses and fromBundle requires.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("sub", this.sub)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MainActivityArgs {
      bundle.setClassLoader(MainActivityArgs::class.java.classLoader)
      val __sub : Boolean
      if (bundle.containsKey("sub")) {
        __sub = bundle.getBoolean("sub")
      } else {
        throw IllegalArgumentException("Required argument \"sub\" is missing and does not have an android:defaultValue")
      }
      return MainActivityArgs(__sub)
    }
  }
}
