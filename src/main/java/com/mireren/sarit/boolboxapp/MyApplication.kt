package com.mireren.sarit.boolboxapp

import android.app.Application
import com.mireren.sarit.boolboxapp.advert.AppOpenManager

/**
 * Holds the subscription status for the whole process and starts the app open ad manager.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppOpenManager(this)
    }

    companion object {
        private var subStatus = false

        fun setSubStatus(status: Boolean) {
            subStatus = status
        }

        fun getSubStatus(): Boolean = subStatus
    }
}
