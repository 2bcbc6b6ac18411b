/*
 * Hosts the main screen: a toolbar, a bottom navigation bar that reloads the home list for the
 * news or social category, and a settings screen opened from the options menu. Both screens enter
 * the full-screen container through showFragment. Home is added without a back-stack entry and
 * settings with one. A back-stack listener sets currentFragment to the fragment whose tag tops the
 * back stack and then invalidates the menu. onPrepareOptionsMenu reads currentFragment to hide the
 * settings item, show the up arrow and hide the bottom bar while settings is current.
 */
package com.velsavex.messengerpro

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.velsavex.messengerpro.view.BottomNavigationViewBehavior
import com.velsavex.messengerpro.view.HomeFragment
import com.velsavex.messengerpro.view.SettingsFragment

class HomeActivity : AppCompatActivity() {
    private lateinit var homeFragment: HomeFragment
    private lateinit var settingsFragment: SettingsFragment
    private var currentFragment: Fragment? = null


    /**
     * Adds [fragment] to the full-screen container, first removing any fragment already tagged [tag].
     */
    private fun showFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        // Nothing is added if the fragment is already current or already added. After recreation
        // the restored home is already added, and a second tap on settings does not add another
        // copy.
        if (currentFragment != fragment && !fragment.isAdded) {
            try {
                val fm = supportFragmentManager
                var ft = fm.beginTransaction()
                // A fragment left under the same tag is removed in its own transaction so the new
                // instance does not stack on top of it.
                val oldF = fm.findFragmentByTag(tag)
                if (oldF != null) {
                    ft.remove(oldF)
                    ft.commit()
                    ft = fm.beginTransaction()
                }
                ft.add(R.id.full_fl, fragment, tag)

                // Only settings passes true. The entry's name is the tag, which the back-stack
                // listener later resolves back to the fragment.
                if (addToBackStack)
                    ft.addToBackStack(tag)
                ft.commit()
            } catch (e: Exception) {
                // A failed transaction is printed and not rethrown, so the screen stays as it was.
                e.printStackTrace()
            }
        } else {
            Log.d(TAG, "currentFragment == fragment || fragment.isAdded")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)

        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        setTitle(R.string.app_name)

        // After recreation the FragmentManager has restored both screens and the back stack, so
        // the restored instances are kept.
        settingsFragment = supportFragmentManager.findFragmentByTag("mSettingsFrag") as? SettingsFragment ?: SettingsFragment()
        homeFragment = supportFragmentManager.findFragmentByTag("mHomeFrag") as? HomeFragment ?: HomeFragment()

        val fm = supportFragmentManager

        // Home is never put on the back stack, so an empty back stack means home is showing and
        // currentFragment is null; a restored settings screen is on the back stack and current.
        showFragment(homeFragment, "mHomeFrag", false)
        if (settingsFragment.isAdded) currentFragment = settingsFragment

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // The selection is set before the listener below is attached, so this initial choice does
        // not call loadApps through that listener.
        bottomNavigationView.selectedItemId = R.id.actions_social

        bottomNavigationView.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    // Both items reuse the same homeFragment and only change the category string
                    // instead of swapping fragments.
                    R.id.action_news -> homeFragment.loadApps("news")
                    R.id.actions_social -> homeFragment.loadApps("social")
                }
                // Returning true lets the tapped item show as selected.
                return true
            }
        })

        // The cast requires the bar's parent to be a CoordinatorLayout, otherwise it throws
        // ClassCastException.
        val layoutParams = bottomNavigationView.layoutParams as CoordinatorLayout.LayoutParams

        layoutParams.behavior = BottomNavigationViewBehavior()

        fm.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                Log.d(TAG, "OnBackStackChanged()")
                // For example, opening settings gives a count of 1 and the top entry
                // "mSettingsFrag" resolves to settingsFragment. Pressing back gives a count of 0,
                // so the value is null and home is showing.
                currentFragment = if (fm.backStackEntryCount > 0) {
                    val tag = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name

                    fm.findFragmentByTag(tag)
                } else
                    null

                // Invalidating the menu reruns onPrepareOptionsMenu, so the toolbar and bottom bar
                // follow the new current screen.
                invalidateOptionsMenu()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_settings -> {
                showFragment(settingsFragment, "mSettingsFrag", true)
            }
            // The up arrow is enabled only while settings is current, so this pops settings
            // through the normal back handling.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val settingsItem = menu.findItem(R.id.menu_settings)
        // The home-screen defaults are restored on every call. The block below overrides them only
        // while settings is current.
        settingsItem.isVisible = true
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.visibility = View.VISIBLE
        if (currentFragment == settingsFragment) {
            settingsItem.isVisible = false
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.visibility = View.GONE
        }
        return true
    }

    companion object {
        private val TAG = "HomeActivity"
    }
}
