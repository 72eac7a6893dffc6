/*
 * Stores ad network identifiers as one JSON text in private shared preferences and exposes them as
 * five string fields. They are parsed on construction and again after each save. Missing keys or
 * unparseable text give empty strings.
 */
package me.galtevio.offlinewallpaper.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject

class SnjaData(var c: Context) {

    val sp = c.getSharedPreferences("snja", Context.MODE_PRIVATE)
    /**
     * Runs after sp is assigned, because initializers run in declaration order.
     */
    init {
        setup()
    }

    lateinit var JSON: JSONObject
    lateinit var ADMOB_PUBLISHER: String
    lateinit var ADMOB_INT: String
    lateinit var ADMOB_BANNER: String
    lateinit var ADMOB_REWARD: String
    lateinit var STARTAPP: String

    fun setup() {
        JSON = try {
            val json = sp.getString("json","")
            JSONObject(json.toString())
        } catch (e: JSONException){
            JSONObject()
        }

        ADMOB_PUBLISHER = getString("admob_publisher")

        ADMOB_INT = getString("admob_interstitial")

        ADMOB_BANNER = getString("admob_banner")

        ADMOB_REWARD = getString("admob_reward")

        STARTAPP = getString("startapp")

    }

    /**
     * Returns an empty string when the key is absent or its value cannot be read as a string.
     */
    private fun getString(str:String): String{
        try {
            if (JSON.has(str)) {
                return JSON.getString(str)
            }
        } catch (e:JSONException){
        }
        return ""
    }

    fun save(str:String){
        sp.edit().putString("json",str).apply()
        // Re-parses at once, since apply updates the in-memory preferences immediately.
        setup()
    }
}
