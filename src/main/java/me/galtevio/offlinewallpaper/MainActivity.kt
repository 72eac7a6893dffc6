/*
 * Shows wallpapers in a three-column grid, with a navigation drawer that switches between
 * favorites and the bundled set. The adapter shares the activity's list, so each load clears or
 * refills that same ArrayList, notifies the adapter and stores a list in app.listwallpaper. A tap
 * saves its index in app.indexwallpaper and opens PagerActivity. selectedNavId records the drawer
 * choice so that onResume can rebuild the favorites grid.
 */
package me.galtevio.offlinewallpaper

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.material.navigation.NavigationView
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_main.*
import me.galtevio.offlinewallpaper.adapter.AssetAsync
import me.galtevio.offlinewallpaper.adapter.WallAdapter
import me.galtevio.offlinewallpaper.adapter.WallClick
import me.galtevio.offlinewallpaper.adapter.WallObject
import me.galtevio.offlinewallpaper.server.SnjaAds

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, WallClick, AssetAsync.AssetAsyncListener {
    lateinit var app : SnjaApp
    /**
     * Stays 0 until a group-100 drawer item is picked, then holds 1 for favorites or 2 for the
     * bundled set.
     */
    private var selectedNavId = 0
    var list = ArrayList<WallObject>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The ads object is bound to this activity before super.onCreate, but banner() runs only
        // after setContentView, once the banner view exists.
        app = application as SnjaApp
        app.ads  = SnjaAds(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        val toggle = ActionBarDrawerToggle(
            this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        nav_view.setNavigationItemSelectedListener(this)

        rec.layoutManager = GridLayoutManager(this,3)
        rec.hasFixedSize()
        // The adapter keeps this very list, so list must be changed in place and never reassigned,
        // or the grid stops following it.
        val adapter = WallAdapter(this, list)
        adapter.onClick(this)
        rec.adapter = adapter


        navInit()


        app.ads.banner(banner)
        GDPRInit()
        // onAssetAsyncResult receives the list from this AssetAsync and fills the grid with it.
        AssetAsync(this).listener(this)

        permissionPopup()
    }
    override fun onResume() {
        super.onResume()
        // Only favorites are rebuilt here, by re-reading WallFavorite each time the activity
        // returns. With selectedNavId 0 or 2, the grid is left as it is.
        when (selectedNavId) {
            1 -> createGrid(WallFavorite(this).list())
        }

    }
    override fun onAssetAsyncResult(mlist: ArrayList<WallObject>) {
        // Copies into the adapter's list, while app.listwallpaper gets mlist itself rather than
        // this copy.
        list.clear()
        list.addAll(mlist)
        app.listwallpaper = mlist
        rec.adapter!!.notifyDataSetChanged()
    }
    fun navInit(){
        val men = nav_view.menu
        men.clear()

            // Groups 100 and 200 both use ids 1 and 2, so onNavigationItemSelected tells them
            // apart by groupId.
            men.add(100,1,0,"Favorite").apply {
                setIcon(R.drawable.ic_favorite)
            }

            men.add(100,2,0,getString(R.string.app_name)).apply {
                setIcon(R.drawable.ic_wallpaper)
            }
            // Exclusive checking means only one of Favorite or the app-name entry shows as
            // selected.
            men.setGroupCheckable(100,true,true)
        men.add(200,1,0,"Rate App").apply {
            val url = "https://play.google.com/store/apps/details?id=${packageName}"
            setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            setIcon(R.drawable.ic_favorite_on)
        }
        men.add(200,2,0,"Privacy Policy").apply {
            setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(ConfigApp.PRIVACY_POLICY)))
            setIcon(R.drawable.ic_insert_link)
        }
    }
    fun createGrid(list:String){
        this.list.clear()
        rec.adapter!!.notifyDataSetChanged()
        // Each entry is "a|name|path", "name|path" or just "path"
        val regex ="(.*)\\|(.*)\\|(.*)|(.*)\\|(.*)|(.*)"
        val entryPattern = Pattern.compile(regex)
        val matcher = entryPattern.matcher(list)
        while (matcher.find()) {
            var wallpath = ""
            val wallname: String?
            if (!matcher.group(6).isNullOrEmpty()){
                wallname = matcher.group(6)
                wallpath = matcher.group(6)
            }
            else if (!matcher.group(5).isNullOrEmpty()){
                wallname = matcher.group(4)
                wallpath = matcher.group(5)
            }
            else  if (!matcher.group(3).isNullOrEmpty()){
                wallname = matcher.group(2)
                wallpath = matcher.group(3)
            }
            else{
                wallname=""
            }
            // An empty match reaches the else branch with wallpath still "", so it adds nothing.
            if (wallname!=null && wallpath!=null && wallpath.isNotEmpty()){
                this.list.add(WallObject(wallpath,wallname))
                rec.adapter!!.notifyItemInserted(0)
                rec.scrollToPosition(0)
            }
        }
        // This shares the adapter's list, so a later clear of list also empties app.listwallpaper.
        app.listwallpaper = this.list
    }
    override fun onBackPressed() {
        // With the drawer open, Back only closes it. Otherwise it shows a rating prompt and an ad
        // together.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Like This App?")

            builder.setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, which ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            })
            // Only No finishes the activity; Yes opens the store page and leaves the activity
            // running.
            builder.setNegativeButton("No", DialogInterface.OnClickListener { dialog, which -> finish() })
            builder.show()

            app.ads.show()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer_layout.closeDrawer(GravityCompat.START)
        // Sets the title and checked item, and records the choice for onResume. Id 1 loads
        // favorites and id 2 reloads the bundled set.
        if (item.groupId==100){
            title = item.title
            nav_view.setCheckedItem(item.itemId)
            selectedNavId = item.itemId
            if (item.itemId==1){ createGrid(WallFavorite(this).list()) }
            if (item.itemId==2){ AssetAsync(this).listener(this) }
            app.ads.show()
            return true
        }
        if (item.groupId==200){
            startActivity(item.intent)
        }
        return true
    }

    override fun WallClicked(pos: Int) {
        // pos indexes the list last stored in app.listwallpaper.
        app.indexwallpaper = pos
        startActivity(Intent(this@MainActivity,PagerActivity::class.java))
        app.ads.show()
    }

    fun GDPRInit(){
        val consentInformation = ConsentInformation.getInstance(this)
        val publisherIds = arrayOf(ConfigApp.ADMOB_PUB)
        Log.d("GDPR::PUB::",publisherIds[0])
        consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                // User's consent status successfully updated.
                Log.d("GDPR::status::",consentStatus.name)
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                // User's consent status failed to update.
                Log.d("GDPR::error::",errorDescription)
            }
        })
        // If PRIVACY_POLICY is malformed, privacyUrl stays null and is still passed to the
        // builder.
        var privacyUrl: URL? = null
        var form: ConsentForm? = null

        try {
            privacyUrl = URL(ConfigApp.PRIVACY_POLICY)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        form = ConsentForm.Builder(this, privacyUrl)
            .withListener(object : ConsentFormListener() {
                override fun onConsentFormLoaded() {
                    // Consent form loaded successfully.
                    Log.d("GDPR:::","onConsentFormLoaded")
                    // form is assigned before load() is called, so form!! is set here. The form
                    // shows only for UNKNOWN status when the location is in the EEA or unknown.
                    if (consentInformation.consentStatus == ConsentStatus.UNKNOWN && consentInformation.isRequestLocationInEeaOrUnknown) form!!.show()
                }

                override fun onConsentFormOpened() {
                    // Consent form was displayed.
                    Log.d("GDPR:::","onConsentFormOpened")
                }

                override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
                    // Consent form was closed.
                    Log.d("GDPR:::","onConsentFormClosed")
                }

                override fun onConsentFormError(errorDescription: String?) {
                    // Consent form error.
                    Log.d("GDPR:::","onConsentFormError "+errorDescription)
                }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .withAdFreeOption()
            .build()
        form.load()

    }

    private fun permissionPopup() {
        // Runtime permission requests exist only from API 23; earlier versions grant permissions
        // at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.SET_WALLPAPER), 1)
        }
    }
}
