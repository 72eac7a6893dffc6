/*
 * Keeps favorites as boolean entries in a private SharedPreferences file named "favorite", using
 * the caller's string as the key. Removing deletes the key, so isFavorite falls back to false, and
 * list joins all keys line by line.
 */
package me.galtevio.offlinewallpaper

import android.content.Context
import android.util.Log

class WallFavorite(c: Context) {
    private val sp = c.getSharedPreferences("favorite", Context.MODE_PRIVATE)

    fun add(string: String) {
        sp.edit().putBoolean(string, true).apply()
    }

    fun remove(string: String) {
        sp.edit().remove(string).apply()
    }

    fun isFavorite(string: String): Boolean {
        return sp.getBoolean(string, false)
    }

    fun list(): String {
        val keys = sp.all
        val b = StringBuilder()
        keys.forEach { e: Map.Entry<String, Any?> ->
            b.append(e.key);b.appendLine()
        }
        Log.d("listkey", b.toString())
        return b.toString()
    }
}
