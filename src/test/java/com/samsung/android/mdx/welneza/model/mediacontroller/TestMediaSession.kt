package com.samsung.android.mdx.welneza.model.mediacontroller

import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.Process
import android.view.KeyEvent
import java.lang.reflect.Proxy
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A media app's side of its session, as the tests and the start host play it: answers its package
 * (null: the host's) and records the keys and seeks that reach it. add() lists it as active.
 */
class TestMediaSession(packageName: String? = null) {
    val received = mutableListOf<String>()
    private val binder = Binder()
    val token = MediaSession.Token(Process.myUid(), Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { proxy, method, args ->
        when (method.name) {
            "sendMediaButton" -> (args[1] as KeyEvent).let { received += "key ${it.action} ${it.keyCode}" }
            "seekTo" -> received += "seek ${args[1]}"
            "getPackageName" -> return@newProxyInstance packageName
            "asBinder" -> return@newProxyInstance binder
            "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
        }
        if (method.returnType == Boolean::class.javaPrimitiveType) true else null
    } as ISessionController)

    fun add() = RuntimeEnvironment.getApplication().let {
        shadowOf(it.getSystemService(MediaSessionManager::class.java)).addController(MediaController(it, token))
    }
}
