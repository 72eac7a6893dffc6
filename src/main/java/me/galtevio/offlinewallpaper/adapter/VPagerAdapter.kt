/*
 * Feeds a ViewPager one full-size, pinch-zoomable ImageView per WallObject. Each page's ImageView
 * is added to the container and returned as the page key, so isViewFromObject compares by identity
 * and destroyItem removes that same view.
 */
package me.galtevio.offlinewallpaper.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler
import com.squareup.picasso.Picasso

class VPagerAdapter(var list: ArrayList<WallObject>) : PagerAdapter() {
    @SuppressLint("ClickableViewAccessibility")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val wall = list[position]

        val imgView = ImageView(container.context)

        container.addView(imgView)

        Picasso.get().load(wall.image).into(imgView)

        // ImageMatrixTouchHandler handles pinch-to-zoom gestures on the view.
        imgView.setOnTouchListener(ImageMatrixTouchHandler(container.context))

        return imgView
    }

    /**
     * Receives the ImageView returned by instantiateItem as its object.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        container.removeViewInLayout(`object` as View)

    }

    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {

        return view === `object`
    }
}
