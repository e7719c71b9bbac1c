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
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.ReflectionHelpers

/**
 * A media app's side of its session, as the tests and the start host play it: records the keys and
 * seeks that reach it. Its package (null: the host's) is the one Robolectric gives its controllers.
 * add() lists it as active.
 */
class TestMediaSession(packageName: String? = null) {
    val received = mutableListOf<String>()
    private val binder = Binder()
    private val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { proxy, method, args ->
        when (method.name) {
            "sendMediaButton" -> (args[1] as KeyEvent).let { received += "key ${it.action} ${it.keyCode}" }
            "seekTo" -> received += "seek ${args[1]}"
            "asBinder" -> return@newProxyInstance binder
            "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
            "equals" -> return@newProxyInstance proxy === args[0]
        }
        if (method.returnType == Boolean::class.javaPrimitiveType) true else null
    } as ISessionController
    val token = MediaSession.Token(Process.myUid(), session)

    init {
        if (packageName != null) ReflectionHelpers.getStaticField<MutableMap<Any, String>>(ShadowMediaSession::class.java, "binderToPackage")[session] = packageName
    }

    fun add() = RuntimeEnvironment.getApplication().let {
        shadowOf(it.getSystemService(MediaSessionManager::class.java)).addController(MediaController(it, token))
    }
}
