/*
 * Finds image files at the root of the app's assets on a background thread and hands them back as
 * WallObject entries. A caller sets a listener through listener(), which also starts the task. A
 * non-cancelable dialog with a transparent background stays up from onPreExecute until
 * onPostExecute, which dismisses it and passes the list to the listener on the main thread.
 */
package me.galtevio.offlinewallpaper.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log

import androidx.appcompat.app.AlertDialog

import me.galtevio.offlinewallpaper.R

class AssetAsync(val c: Context) : AsyncTask<Void, Void, Boolean>() {
    var listener: AssetAsyncListener? = null
    val alert: AlertDialog
    var list: ArrayList<WallObject> = ArrayList()

    init {
        alert = AlertDialog.Builder(c)
            .setView(R.layout.dialog_view).create()
    }

    fun listener(listener: AssetAsyncListener) {
        this.listener = listener

        // Set before execute so onPostExecute finds it; an AsyncTask instance runs only once, so
        // each call needs a new AssetAsync.
        this.execute()

    }

    override fun onPreExecute() {
        super.onPreExecute()
        alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alert.setCancelable(false)
        alert.show()
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        val am = c.resources.assets
        val assetlist = am.list("")
        val rlist = ArrayList<String>()
        for (s in assetlist!!) {
            // Case-sensitive suffix check on the bare name, so "sea.JPG" is skipped.
            if (s.endsWith("png") || s.endsWith("jpg") || s.endsWith("gif") || s.endsWith("jpeg")) {
                rlist.add(s)
            }
        }

        for (r in rlist) {
            val url = "file:///android_asset/${r.trim()}"
            val wallObject = WallObject(url, url)
            list.add(wallObject)
        }

        return true
    }

    override fun onPostExecute(result: Boolean?) {

        alert.dismiss()

        listener?.let {
            it.onAssetAsyncResult(list)
            Log.d("AssetAsync", "${list.size}")

        }

    }

    interface AssetAsyncListener {
        fun onAssetAsyncResult(list: ArrayList<WallObject>)
    }
}
