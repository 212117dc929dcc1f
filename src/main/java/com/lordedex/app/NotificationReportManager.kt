/*
 * Records that a notification was opened by incrementing Firestore counters for it. When no
 * Firebase user exists, it signs in anonymously first. reportNotification picks the uid and hands
 * it to send. send writes one batch that touches three documents under notifications_statistic:
 * the notification's totals, a per-user counter and an hourly counter for the current day.
 */
package com.lordedex.app

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors

object NotificationReportManager {
	/**
	 * Runs the anonymous sign-in completion callback, and therefore send, on one background
	 * thread.
	 */
	private val executor = Executors.newSingleThreadExecutor()

	fun reportNotification(notificationId: String) {
		val user = FirebaseAuth.getInstance().currentUser
		if (user != null) {
			send(notificationId, user.uid)
		} else {
			signIn {
				// A successful sign-in that yields no user still reports, under the uid "unknown".
				val uid = it?.uid ?: "unknown"
				send(notificationId, uid)
			}
		}
	}

	fun send(notificationId: String, uid: String) {
		val calendar = Calendar.getInstance()
		val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
		val date = format.format(calendar.time)
		val hour = calendar.get(Calendar.HOUR_OF_DAY).toString()
		// Firestore document ids cannot contain '/' so path separators and dots are replaced
		val safeId = notificationId.replace('.', '_').replace('/', '_')
		val db = FirebaseFirestore.getInstance()
		val batch = db.batch()
		val doc = db.collection("notifications_statistic").document(safeId)
		val count = FieldValue.increment(1)
		// With merge, FieldValue.increment creates each counter at 1 or adds 1 to it. The nested
		// per_day map keeps one counter per yyyy-MM-dd key, so reports on the same day share an
		// entry.
		batch.set(doc, mapOf("count" to count, "per_day" to mapOf(date to count), "per_nusach" to mapOf("1" to count)), SetOptions.merge())
		val per_user_collection = doc.collection("per_user")
		batch.set(per_user_collection.document(uid), mapOf("count" to count), SetOptions.merge())
		val per_day_collection = doc.collection("per_day")
		// Hour keys run from "0" to "23", so a report at 14:05 increments field "14" of today's
		// document.
		batch.set(per_day_collection.document(date), mapOf(hour to count), SetOptions.merge())
		batch.commit().addOnCompleteListener {
			if (it.isSuccessful) {
				Log.d("NReportManager", "notifications_statistic:success")
			} else {
				Log.e("NReportManager", it.exception?.message, it.exception)
			}
		}
	}

	private fun signIn(signInComplete : (FirebaseUser?) -> Unit) {
		FirebaseAuth.getInstance().signInAnonymously()
			.addOnCompleteListener(executor, {
				if (it.isSuccessful) {
					Log.d("NReportManager", "signUp:success")
					val user = it.result.user
					signInComplete(user)
				}
			})
	}
}
