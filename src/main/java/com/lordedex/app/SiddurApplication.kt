/*
 * Application startup that turns on Firestore offline persistence and records the current version
 * code in default preferences. When the app was updated rather than freshly installed, it also
 * sets preference flags based on the previous version. It then builds AppContainer, which holds
 * one billing data source and repository. Finally it starts a Remote Config fetch whose success
 * refreshes the repository's product state. AppContainer must exist before the fetch starts,
 * because the completion listener reads it.
 */
package com.lordedex.app

import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.lordedex.R
import com.lordedex.inapppurchase.billing.BillingDataSource
import com.lordedex.inapppurchase.repo.BillingRepository
import com.lordedex.lib.ReaderApplication
import kotlinx.coroutines.GlobalScope
import org.apache.commons.lang3.ArrayUtils

class SiddurApplication : ReaderApplication() {

	override fun onCreate() {
		super.onCreate()
		// Firestore accepts settings only before the instance is otherwise used, so this runs
		// right after super.onCreate.
		FirebaseFirestore.getInstance()
			.setFirestoreSettings(
				FirebaseFirestoreSettings.Builder()
					.setPersistenceEnabled(true)
					.build())
		val prefs = PreferenceManager.getDefaultSharedPreferences(this)
		val oldVersion = prefs.getInt("VERSION_CODE", 0)
		val currentVersion = 34
		// A fresh install reads 0 and only stores the version. An update from 15 sets .CALENDAR
		// but not .ASK_RAV, while an update from 5 sets both.
		if(oldVersion != currentVersion ) {
			val editor = prefs.edit().putInt("VERSION_CODE",currentVersion)
			Log.d(TAG, "old version:$oldVersion, new version:$currentVersion")
			if(isInstallFromUpdate()) {
				Log.d(TAG, "InstallFromUpdate")
				if(oldVersion < 7) editor.putBoolean(".ASK_RAV", true)
				if(oldVersion < 20) editor.putBoolean(".CALENDAR", true)
			}
			editor.apply()
		}
		appContainer = AppContainer()
		setUpRemoteConfig()
	}

	lateinit var appContainer: AppContainer
	inner class AppContainer {
		private val applicationScope = GlobalScope
		private val billingDataSource = BillingDataSource.getInstance(
			this@SiddurApplication,
			applicationScope,
			BillingRepository.INAPP_SKUS,
			null,
			null
		)
		val billingRepository = BillingRepository(
			this@SiddurApplication,
			billingDataSource,
			BillingRepository.PRODUCTS,
			applicationScope
		)
	}

	private fun setUpRemoteConfig() {
		val configSettings = remoteConfigSettings {
			minimumFetchIntervalInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
		}
		val application = this
		Firebase.remoteConfig.apply {
			setConfigSettingsAsync(configSettings)
			fetchAndActivate()
				.addOnCompleteListener{
					if (it.isSuccessful) {
						Log.d(TAG, "Config params updated: ${it.result}")
						application.appContainer.billingRepository.refreshProductsState()
					} else {
						Log.e(TAG, "Config params updated failed: ${it.exception?.message}")
					}
				}
		}
	}

	fun isInstallFromUpdate(): Boolean {
		try {
			// The two timestamps stay equal until the first update, so inequality means the
			// package was updated in place.
			if(packageManager.getPackageInfo(packageName, 0).firstInstallTime != packageManager.getPackageInfo(packageName, 0).lastUpdateTime){
				return true
			}
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}
		return false
	}

	override fun showNewVersionDialog(): Boolean {
		// ArrayUtils.isEmpty also treats null as empty, so the dialog shows only when the
		// changelist array has at least one item.
		return !ArrayUtils.isEmpty(resources.getStringArray(R.array.welcome_wizard_new_changelist_items))
	}

	override fun getAdditionalPreferences(): Int {
		return R.xml.siddur_additional_prefs
	}

	override fun getAppIcon(): Int {
		return R.mipmap.ic_launcher
	}

	companion object {
		const val TAG = "SiddurApplication"
	}
}
