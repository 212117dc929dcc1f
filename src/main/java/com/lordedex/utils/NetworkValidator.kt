package com.lordedex.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Calls [onConnected] when a network with internet becomes available and [onDisconnected] when one
 * is lost. The callbacks come on the system's connectivity thread. When [context] is a
 * LifecycleOwner the watch ends with its destruction.
 */
fun registerNetworkChanges(context: Context, onConnected: () -> Unit, onDisconnected: () -> Unit) {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val callback = object : ConnectivityManager.NetworkCallback() {
        // Both callbacks fire per network: with Wi-Fi and mobile data up, losing one calls
        // onDisconnected while the other still connects.
        override fun onAvailable(network: Network) = onConnected()
        override fun onLost(network: Network) = onDisconnected()
    }
    // Without a LifecycleOwner the callback stays registered, as nothing else here unregisters it.
    manager.registerNetworkCallback(
        NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback)
    (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) manager.unregisterNetworkCallback(callback)
    })
}
