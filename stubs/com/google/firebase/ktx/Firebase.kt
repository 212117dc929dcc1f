// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx, not in this build): the receiver of the ktx extensions.
package com.google.firebase.ktx

object Firebase
