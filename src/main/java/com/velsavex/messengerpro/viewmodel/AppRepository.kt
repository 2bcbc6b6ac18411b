/*
 * Supplies the apps of a category as LiveData, doing database and package-manager work on the io
 * scheduler and delivering the result on the main thread. The first load of a category finds no
 * rows, so it reads a bundled JSON array of package names, keeps the installed ones, builds App
 * records with label and icon, and stores them. Later loads read the stored rows and fetch fresh
 * icons for packages that are still installed. insert writes one App in the background and logs it
 * afterwards.
 */
package com.velsavex.messengerpro.viewmodel

import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.pm.PackageManager
import android.util.Log
import com.velsavex.messengerpro.R
import com.velsavex.messengerpro.market.MarketLinks
import com.velsavex.messengerpro.model.App
import com.velsavex.messengerpro.model.room.AppDao
import com.velsavex.messengerpro.model.room.AppDatabase
import org.json.JSONArray
import java.nio.charset.Charset

class AppRepository(application: Application) {
    private val dao: AppDao

    private val application: Application

    init {
        dao = AppDatabase.getDatabase(application).appDao()

        this.application = application
    }

    fun loadAppsByCategory(category: String): LiveData<List<App>> {
        // The LiveData is returned at once with no value. Observers receive the list only when the
        // Single succeeds.
        val data: MutableLiveData<List<App>> = MutableLiveData()

        Single.create(SingleOnSubscribe<List<App>> { emitter ->
            var apps: List<App> = dao.findByCategory(category)
            val pm = application.packageManager
            if (apps.isEmpty()) {
                // Nothing stored yet: seed from the bundled package list, keeping only installed apps
                val packageListId = if (category == "social") R.raw.messenger_app_list else R.raw.news_app_list

                // use closes the raw stream after its bytes are read.
                val packages = application.resources.openRawResource(packageListId).use { it.readBytes() }
                val packagesString = String(packages, Charset.defaultCharset())

                JSONArray(packagesString).run {
                    // An empty array leaves apps as the empty list returned by the dao.
                    if (length() > 0) {
                        val appList = ArrayList<App>()
                        for (i in 0..length() - 1) {
                            val packageName = getString(i)

                            // For example, with five listed packages of which two are installed,
                            // appList ends with two records.
                            if (MarketLinks.instance.isInstalled(packageName, pm)) {
                                App().apply {
                                    setPackageName(packageName)
                                    setIcon(pm.getApplicationIcon(packageName))
                                    setName(pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)) as String)
                                    setCategory(category)
                                }.run {
                                    appList.add(this)
                                }
                            }
                        }
                        apps = appList
                    }
                    // The records carry their category, so the next findByCategory for that
                    // category returns them and skips this seeding. If no record was built,
                    // nothing is stored and the next call seeds again.
                    dao.insertAll(apps)
                }
            } else {
                // Stored rows get icons fetched from the package manager. Rows whose package is no
                // longer installed keep what the dao returned and stay in the list.
                for (i in 0..apps.size - 1) {
                    val packageName = apps[i].packageName
                    if (MarketLinks.instance.isInstalled(packageName, pm)) {
                        apps[i].apply {
                            setIcon(pm.getApplicationIcon(packageName))
                        }
                    }
                }
            }

            // The list is emitted on the io thread. observeOn moves its delivery to the main
            // thread.
            emitter.onSuccess(apps)
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<App>> {
                    // This runs on the main thread, where MutableLiveData.setValue may be called.
                    data.value = it
                }, Consumer<Throwable> { throw it })

        return data
    }

    fun insert(app: App) {
        Single.create(SingleOnSubscribe<App> { dao.insert(app); it.onSuccess(app) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<App> {
                    // This log line runs on the main thread after dao.insert has returned.
                    Log.d(TAG, "updated ${it.getName()}")
                })
    }

    companion object {

        private val TAG = "AppRepository"
    }
}
