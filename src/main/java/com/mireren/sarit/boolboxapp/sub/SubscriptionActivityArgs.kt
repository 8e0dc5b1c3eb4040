/*
 * Moves the single needInter flag to and from a Bundle. SubscriptionFragment reads it through its
 * activity to decide whether to show an interstitial before leaving.
 */
package com.mireren.sarit.boolboxapp.sub

import android.os.Bundle
import androidx.navigation.NavArgs

data class SubscriptionActivityArgs(
  val needInter: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("needInter", this.needInter)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SubscriptionActivityArgs {
      // Sets the bundle's class loader to the one that loaded this class before any values are
      // read.
      bundle.setClassLoader(SubscriptionActivityArgs::class.java.classLoader)
      val __needInter : Boolean
      if (bundle.containsKey("needInter")) {
        __needInter = bundle.getBoolean("needInter")
      } else {
        // The argument has no default, so a bundle without the key fails here instead of yielding
        // false.
        throw IllegalArgumentException("Required argument \"needInter\" is missing and does not have an android:defaultValue")
      }
      return SubscriptionActivityArgs(__needInter)
    }
  }
}
