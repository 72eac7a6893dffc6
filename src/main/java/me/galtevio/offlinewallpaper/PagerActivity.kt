/*
 * Shows the wallpaper list kept in SnjaApp in a swipeable pager that opens at the app's stored
 * index, and lets the user favorite, set, save or "set as" the shown image. A favorite checkbox
 * mirrors the WallFavorite state of the current page and is re-synced whenever scrolling settles.
 * The three action buttons share one click handler, which downloads the full image with Picasso
 * and passes the bitmap to action, keyed by the button id. Setting the wallpaper runs in
 * SetWallpaper, which shows a blocking progress dialog and then a result dialog.
 */
package me.galtevio.offlinewallpaper

import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.huanhailiuxin.coolviewpager.CoolViewPager
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.File

import me.galtevio.offlinewallpaper.adapter.BitmapSaver
import me.galtevio.offlinewallpaper.adapter.VPagerAdapter

class PagerActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var app: SnjaApp
    lateinit var wallFavorite: WallFavorite
    lateinit var target: Target // Picasso holds a Target only weakly
    override fun onCreate(savedInstanceState: Bundle?) {
        app = application as SnjaApp
        wallFavorite = WallFavorite(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pager)
        findViewById<CoolViewPager>(R.id.vp).setAdapter(VPagerAdapter(app.listwallpaper))
        findViewById<CoolViewPager>(R.id.vp).setCurrentItem(app.indexwallpaper, false)
        findViewById<CoolViewPager>(R.id.vp).addOnPageChangeListener(object : CoolViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Re-syncing only on idle updates the checkbox once per settled page instead of on
                // every scroll frame.
                if (state != CoolViewPager.SCROLL_STATE_IDLE) {
                    return
                }
                likeSet()
            }
        })
        findViewById<Button>(R.id.button2).setOnClickListener(this)
        findViewById<Button>(R.id.button3).setOnClickListener(this)
        findViewById<Button>(R.id.button4).setOnClickListener(this)
        findViewById<CheckBox>(R.id.button_like).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The key is the current page's "thumb|image" string, the same one likeSet checks.
                var data = getData()
                if (isChecked) {
                    wallFavorite.add(data)
                } else {
                    wallFavorite.remove(data)
                }
                app.ads.show()
            }
        })
        // The page listener is attached after setCurrentItem, so the starting page is synced here.
        likeSet()
        this.app.ads.banner(findViewById<RelativeLayout>(R.id.banner))
    }

    fun likeSet() {
        var data = getData()
        var box = findViewById<CheckBox>(R.id.button_like)
        // Changing isChecked here fires the checkbox listener from onCreate when the value
        // differs, which writes the same favorite state again and calls app.ads.show().
        box.isChecked = wallFavorite.isFavorite(data)
    }

    fun getData(): String {

        // currentItem indexes listwallpaper directly, so the list must hold the pager's items; an
        // empty list makes this get throw.
        val wall = app.listwallpaper[findViewById<CoolViewPager>(R.id.vp).currentItem]
        // For example thumb "a.jpg" and image "b.jpg" give the key "a.jpg|b.jpg".
        return wall.thumb + "|" + wall.image
    }

    fun getUrl(): String {
        val wall = app.listwallpaper[findViewById<CoolViewPager>(R.id.vp).currentItem]
        return wall.image
    }

    override fun onClick(view: View) {
        val wall = app.listwallpaper[findViewById<CoolViewPager>(R.id.vp).currentItem]
        // A new Target is made per click and kept in the field so it stays reachable until Picasso
        // delivers; a second click before then replaces it. view.id is captured so the loaded
        // bitmap is routed to the button that was pressed.
        target = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                Log.e("BITMAPSAVE", "failed save")
            }

            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {

                action(bitmap, view.id)
            }
        }
        Picasso.get().load(wall.image).into(target)
        app.ads.show()
    }

    fun action(b: Bitmap, i: Int) {

        // The wallpaper button returns early, so the folder below is created only for the save and
        // set-as buttons.
        if (i == R.id.button2) {
            //wallpaper
            SetWallpaper(b, this)
            return
        }
        //save

        val url = getUrl()
        // For an image URL ending in "/sea.jpg" the name is packageName + ".sea.jpg"; with no
        // slash, lastIndexOf gives -1 and the whole URL is used.
        val fname = this.packageName + "." + url.substring(url.lastIndexOf("/") + 1)
        val path: File = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
        )

        val folder = File(path, getString(R.string.app_name))
        if (!folder.exists()) folder.mkdirs()
        val f = File(path, getString(R.string.app_name) + "/" + fname)
        if (i == R.id.button3) {
            BitmapSaver(this, b, f).save()
        }
        if (i == R.id.button4) {
            BitmapSaver(this, b, f).setAs()
        }
    }


    /**
     * Construction starts the task from init, so creating an instance is enough; it must be
     * created on the main thread because onPreExecute shows a dialog.
     */
    class SetWallpaper(var b: Bitmap, var c: Context) : AsyncTask<Void, Void, Boolean>() {

        val alert = AlertDialog.Builder(c).setView(R.layout.dialog_view).create()

        init {
            execute()
        }


        override fun onPreExecute() {
            // A transparent window background leaves only the dialog_view layout visible, and it
            // cannot be dismissed while the wallpaper is being set.
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            alert.setCancelable(false)
            alert.show()
            super.onPreExecute()
        }


        override fun doInBackground(vararg params: Void?): Boolean {
            try {

                // Runs off the main thread; any exception turns into a false result for
                // onPostExecute.
                WallpaperManager.getInstance(c).setBitmap(b);

            } catch (e: Exception) {

                e.printStackTrace();
                return false
            }
            return true
        }

        override fun onPostExecute(result: Boolean) {
            alert.dismiss()
            val builder = AlertDialog.Builder(c)
            if (result) {
                builder.setMessage("Wallpaper was successfully set")
                builder.setPositiveButton("OK", null)
                builder.setNeutralButton("View HomeScreen",
                        DialogInterface.OnClickListener { di, _ ->
                            val i = Intent(Intent.ACTION_MAIN)
                            i.addCategory(Intent.CATEGORY_HOME)
                            // The home intent is started from the stored Context, and NEW_TASK
                            // lets it launch from a non-activity context too.
                            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            c.startActivity(i)
                        })
                builder.show()
            } else {
                builder.setMessage("Failed")
                builder.show()
                // show failed
            }
        }
    }
}
