/*
 * Keeps one shared Context in a lazily created singleton and reads resources such as locale
 * configuration and display density from it; init or setSuperContext should run before the other
 * methods.
 */
package com.galnotra.android.base_lib.util

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import app.locale.LoggerUtils
import java.util.Locale

class SuperUtils private constructor() {

    companion object {
        @JvmField
        var superContext: Context? = null

        private var INSTANCE: SuperUtils? = null

        @JvmStatic
        fun getInstance(): SuperUtils {
            if (INSTANCE == null) {
                INSTANCE = SuperUtils()
            }
            return INSTANCE!!
        }
    }

    fun init(application: Application) {
        setSuperContext(application)
    }
    fun setSuperContext(superContext: Context) {
        Companion.superContext = superContext
    }

    /**
     * 更新语言
     */
    fun updateContext(locale: Locale) {
        // Sets the locale on the current resources' Configuration object in place, then stores a
        // context built from it, so later getSuperContext calls return resources in the new
        // locale.
        val configuration = getSuperContext().resources.configuration
        configuration.setLocale(locale)
        val createConfigurationContext = getSuperContext().createConfigurationContext(configuration)
        setSuperContext(createConfigurationContext)
    }

    fun getSuperContext(): Context {
        if (superContext != null) {
            return superContext!!
        }
        // Falls back to the application from LoggerUtils when init or setSuperContext has not run.
        return LoggerUtils.getApp()
    }

    /**
     * 将dp转换为与之相等的px
     */
    fun dp2px(dpValue: Float): Int {
        val scale: Float = getSuperContext().resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (dpValue * scale + 0.5f).toInt()
    }

}
