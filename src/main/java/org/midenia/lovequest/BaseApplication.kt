/*
 * Runs initKoin when the process starts, then exposes the application context through a companion
 * field.
 */
package org.midenia.lovequest

import android.app.Application
import android.content.Context
import core.di.initKoin

class BaseApplication : Application() {

    companion object {
        /**
         * Reading this before onCreate assigns it throws.
         */
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        initKoin()
        appContext = applicationContext
    }
}
