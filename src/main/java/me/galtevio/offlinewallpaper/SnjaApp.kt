/*
 * Holds process-wide state shared with PagerActivity: the wallpaper list, the index to open at and
 * the ads object, which must be assigned before PagerActivity uses it.
 */
package me.galtevio.offlinewallpaper

import android.app.Application
import android.os.Build
import android.os.StrictMode

import androidx.annotation.RequiresApi

import me.galtevio.offlinewallpaper.adapter.WallObject
import me.galtevio.offlinewallpaper.server.SnjaAds

class SnjaApp : Application() {
    var indexwallpaper = 0
    var listwallpaper: ArrayList<WallObject> = arrayListOf()
    lateinit var ads: SnjaAds
    private val builder = StrictMode.VmPolicy.Builder()

    init {

        StrictMode.setVmPolicy(builder.build())
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onCreate() {
        super.onCreate()

        builder.detectFileUriExposure()
    }
}
