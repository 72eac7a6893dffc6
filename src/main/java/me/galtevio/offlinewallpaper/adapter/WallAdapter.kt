/*
 * Shows WallObject thumbnails in a RecyclerView grid and reports taps through a WallClick
 * callback. Rows are inflated from row_wallpaper; each bind loads the thumbnail with Picasso and
 * replays a slide-up animation on the row.
 */
package me.galtevio.offlinewallpaper.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import me.galtevio.offlinewallpaper.R

class WallAdapter(var c: Context, var arrayList: ArrayList<WallObject>) :
    RecyclerView.Adapter<WallAdapter.Holder>() {

    /**
     * Must be set through onClick before any row is tapped, or the click handler throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wc: WallClick

    fun onClick(wc: WallClick) {
        this.wc = wc

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_wallpaper, parent, false)

        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val wall = arrayList[position]

        Picasso
            .get().load(wall.thumb)
            .placeholder(R.drawable.placeholder)
            .resize(200, 200).centerCrop()
            .into(holder.img)

        // The position is captured at bind time and passed to the callback.
        holder.img.setOnClickListener { wc.WallClicked(position) }

        val upFromBotAnim = AnimationUtils.loadAnimation(c, R.anim.up_from_bottom)

        // Runs on every bind, including when a recycled row is rebound while scrolling.
        holder.itemView.startAnimation(upFromBotAnim)
    }

    override fun getItemCount(): Int {

        return arrayList.size
    }

    class Holder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val img = viewItem.findViewById<ImageView>(R.id.img)

    }
}
