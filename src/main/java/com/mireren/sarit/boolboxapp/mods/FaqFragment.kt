/*
 * Shows a FAQ layout whose OK button runs the activity's back handling, which leaves this screen.
 */
package com.mireren.sarit.boolboxapp.mods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mireren.sarit.boolboxapp.databinding.FragmentFaqBinding

class FaqFragment : Fragment() {
    /**
     * Inflated lazily from the fragment's own layoutInflater; the inflater and container passed to
     * onCreateView go unused.
     */
    private val binding by lazy { FragmentFaqBinding.inflate(layoutInflater) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.ok.setOnClickListener {
            requireActivity().onBackPressed()
        }
        return binding.root
    }

}
