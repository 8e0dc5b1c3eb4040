/*
 * Builds NavDirections for the two actions that leave the splash fragment, each carrying one
 * Boolean under a fixed Bundle key. Callers use the companion factories. Each private class pairs
 * its action id with a newly built Bundle, and equality and hashing depend only on that Boolean,
 * so two directions with the same flag compare equal.
 */
package com.mireren.sarit.boolboxapp.splash

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mireren.sarit.boolboxapp.R

class SplashFragmentDirections private constructor() {
  companion object {
    fun actionSplashFragmentToMainActivity2(sub: Boolean): NavDirections =
        ActionSplashFragmentToMainActivity2(sub)

    fun actionSplashFragmentToSubscriptionActivity(needInter: Boolean): NavDirections =
        ActionSplashFragmentToSubscriptionActivity(needInter)
  }

  private class ActionSplashFragmentToMainActivity2(
    private val sub: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splashFragment_to_mainActivity2

    /**
     * A fresh Bundle is built on every call; the "sub" key must match the name the destination
     * reads.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putBoolean("sub", sub)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Comparing exact classes rather than using an is-check means no subclass instance can
      // compare equal.
      if (other == null || this::class != other::class) return false

      other as ActionSplashFragmentToMainActivity2

      if (sub != other.sub) return false

      return true
    }

    override fun hashCode(): Int {
      // Only two hash values are possible, and they agree with equals, which compares this one
      // field.
      return if (sub) 1 else 0
    }

    override fun toString(): String {
      return "ActionSplashFragmentToMainActivity2(sub=$sub)"
    }
  }

  private class ActionSplashFragmentToSubscriptionActivity(
    private val needInter: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splashFragment_to_subscriptionActivity

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The "needInter" key is the same one SubscriptionActivityArgs.fromBundle requires.
        result.putBoolean("needInter", needInter)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionSplashFragmentToSubscriptionActivity

      if (needInter != other.needInter) return false

      return true
    }

    override fun hashCode(): Int {
      return if (needInter) 1 else 0
    }

    override fun toString(): String {
      return "ActionSplashFragmentToSubscriptionActivity(needInter=$needInter)"
    }
  }
}
