/*
 * Writes a Bitmap to a file as PNG on a background thread, asks the media scanner to index it,
 * then starts an activity for that file. save() and setAs() set the setas flag before execute, and
 * onPostExecute reads it to pick between a plain view intent and an "attach data" chooser for
 * setting the image elsewhere. A non-cancelable dialog covers the work from onPreExecute until
 * onPostExecute. As with any AsyncTask, each instance runs only once.
 */
package me.galtevio.offlinewallpaper.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask

import androidx.appcompat.app.AlertDialog

import java.io.File
import java.io.FileOutputStream

import me.galtevio.offlinewallpaper.R

class BitmapSaver(var c: Context, var b: Bitmap, var file: File) :
    AsyncTask<Void, Void, String>() {

    val alert: AlertDialog
    /**
     * Chooses which intent onPostExecute launches; only save() and setAs() set it.
     */
    var setas: Boolean = false

    init {
        alert = AlertDialog.Builder(c)
            .setView(R.layout.dialog_view).create()
    }

    fun save() {
        setas = false
        this.execute()

    }

    fun setAs() {
        setas = true
        this.execute()

    }

    override fun onPreExecute() {

        alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alert.setCancelable(false)
        alert.show()

        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): String {
        try {


            writeBitmap(file, b, Bitmap.CompressFormat.PNG, 100)
            MediaScannerConnection.scanFile(c, arrayOf(file.path), arrayOf("image/*"), null)

            // On success the absolute path is returned, on any exception an empty string;
            // onPostExecute does not read this result and launches an intent for file either way.
            return file.absolutePath

        } catch (e: Exception) {
            e.printStackTrace()
            return ""

        }

    }

    override fun onPostExecute(result: String) {
        super.onPostExecute(result)

        alert.dismiss()

        if (setas) {
            goSetAs()
        } else {
            goSave()
        }

    }

    private fun writeBitmap(
        target: File,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        quality: Int
    ): File {
        val os = FileOutputStream(target)
        // PNG is lossless, so the quality argument has no effect for this format.
        bitmap.compress(format, quality, os)

        os.flush()
        os.close()
        return target
    }

    fun goSetAs() {
        val attachIntent = Intent(Intent.ACTION_ATTACH_DATA)
        attachIntent.addCategory(Intent.CATEGORY_DEFAULT)
        attachIntent.setDataAndType(Uri.fromFile(file), "image/*")
        attachIntent.putExtra("mimeType", "image/*")
        // Wrapped in a chooser so the user picks the app that receives the image.
        c.startActivity(Intent.createChooser(attachIntent, "Set as:"))

    }

    fun goSave() {
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.setDataAndType(Uri.fromFile(file), "image/*")
        c.startActivity(viewIntent)

    }


}
