/*
 * Callback carrying the list position of a tapped wallpaper.
 */
package me.galtevio.offlinewallpaper.adapter

interface WallClick {
    fun WallClicked(pos: Int)

}
