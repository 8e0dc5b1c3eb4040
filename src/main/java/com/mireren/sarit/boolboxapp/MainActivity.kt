package com.mireren.sarit.boolboxapp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.navArgs
import com.mireren.sarit.boolboxapp.databinding.ActivityMainBinding

/**
 * Hosts the post list, post and how-to screens; its sub argument tells them whether to show ads.
 */
class MainActivity : AppCompatActivity() {

    val args: MainActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityMainBinding.inflate(layoutInflater).root)
    }
}
