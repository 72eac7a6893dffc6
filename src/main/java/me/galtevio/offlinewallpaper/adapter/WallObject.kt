/*
 * Pair of image URLs: thumb for the grid, image for the pager.
 */
package me.galtevio.offlinewallpaper.adapter

data class WallObject(var thumb: String, var image: String)
