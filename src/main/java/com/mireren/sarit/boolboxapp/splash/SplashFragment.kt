/*
 * Shows a progress bar that fills in fixed steps on a timer, then navigates to the main activity
 * with a true argument, but only if the hosting SplashActivity's sub flag is set. onCreateView
 * sets up the bar, starts a coroutine tied to the fragment's lifecycle that runs the timed steps
 * and the navigation, and returns the binding's root at once.
 */
package com.mireren.sarit.boolboxapp.splash

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.mireren.sarit.boolboxapp.MainActivityArgs
import com.mireren.sarit.boolboxapp.R
import com.mireren.sarit.boolboxapp.databinding.FragmentSplashBinding
import kotlinx.coroutines.delay

class SplashFragment : Fragment() {

    /**
     * Inflated on first use and then kept for the whole fragment instance, so a later onCreateView
     * returns the same root view rather than a new one.
     */
    private val binding: FragmentSplashBinding by lazy {
        FragmentSplashBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
        Bundle?
    )
            : View {
        // The five steps below add 2 + 4 + 2 + 1 + 1 = 10, so the bar ends exactly full.
        binding.progressSplash.max = 10
        binding.progressSplash.animate()
        // Bound to the fragment lifecycle, so the sequence stops if the fragment is destroyed and
        // waits while it is stopped, as when the main screen covers it. The whole run takes about
        // 4 s: 1000 + 500 + 5 × 500 ms.
        lifecycleScope.launchWhenStarted {
            delay(1000)
            binding.progressSplash.visibility = View.VISIBLE
            delay(500)
            // The two-argument setProgress with animation exists only from API 24 (N), so older
            // devices jump straight to each value while newer ones animate the same steps.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                binding.progressSplash.progress += 2
                delay(500)
                binding.progressSplash.progress += 4
                delay(500)
                binding.progressSplash.progress += 2
                delay(500)
                binding.progressSplash.progress += 1
                delay(500)
                binding.progressSplash.progress += 1
                delay(500)
            } else {
                binding.progressSplash.setProgress(
                    binding.progressSplash.progress + 2, true
                )
                delay(500)
                binding.progressSplash.setProgress(
                    binding.progressSplash.progress + 4, true
                )
                delay(500)
                binding.progressSplash.setProgress(
                    binding.progressSplash.progress + 2, true
                )
                delay(500)
                binding.progressSplash.setProgress(
                    binding.progressSplash.progress + 1, true
                )
                delay(500)
                binding.progressSplash.setProgress(
                    binding.progressSplash.progress + 1, true
                )
                delay(500)
            }
            // The bar is hidden once it is full, whether or not navigation follows.
            binding.progressSplash.visibility = View.INVISIBLE

            // The host activity must be a SplashActivity or this cast throws; when sub is false
            // nothing further happens in this fragment.
            if ((activity as SplashActivity).sub) {
                findNavController().navigate(
                    R.id.action_splashFragment_to_mainActivity2,
                    MainActivityArgs(true).toBundle()
                )
            }
        }
        return binding.root
    }
}
