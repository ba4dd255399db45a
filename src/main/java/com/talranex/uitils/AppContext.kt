/*
 * Holds one shared Context and derives locale-specific contexts and pixel sizes from it. Before
 * any context is set, the getter returns the application from LoggerUtils. init stores an
 * Application, and updateContext replaces it with a locale-configured copy, so later getString and
 * dp2px calls use the new locale.
 */
package com.talranex.uitils

import android.app.Application
import android.content.Context
import app.locale.LoggerUtils
import java.util.Locale

open class AppContext  {

    // Falls back to the application from LoggerUtils when no context has been set.
    var superContext: Context
        get() {
            val context = sSuperContext
            if (context != null) {
                return context
            }
            return LoggerUtils.getApp()
        }
        set(value) {
            sSuperContext = value
        }


    /**
     * Builds a configuration context for the locale and stores it as the shared context, so
     * getString resolves resources in that locale from then on.
     */
    fun updateContext(locale: Locale) {
        val configuration = superContext.getResources().getConfiguration()
        configuration.setLocale(locale)

        val context = superContext.createConfigurationContext(configuration)
        superContext = context
    }


    fun dp2px(dpValue: Float): Int {
        val scale = superContext.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so
        // 28px.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun init(application: Application){
        superContext = application
    }

    companion object {
        /**
         * Kept in the companion, so every AppContext instance reads and writes the same context.
         */
        private var sSuperContext: Context? = null
        private var sInstance: AppContext? = null

        @JvmStatic
        val instance: AppContext
            get() {
                if (sInstance == null) {
                    sInstance = AppContext()
                }
                return sInstance!!
            }

        /** The shared context (superContext), for callers that read it statically. */
        @JvmStatic
        fun getContext(): Context = instance.superContext

        @JvmStatic
        fun getString(resId: Int): String = getContext().getString(resId)
    }
}
