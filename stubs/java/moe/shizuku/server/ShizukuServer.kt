/*
 * STAND-IN for the Shizuku server app, which is not on this machine. It serves the calls that the
 * Shizuku API library (rikka.shizuku.Shizuku) makes for this app, inside the Robolectric process:
 * it hands its binder to the app through the library's ShizukuProvider, answers ping and version,
 * grants the permission only once it is requested, starts the user service class named in a bind
 * request with the app's Context and hands its binder back, and drops it on unbind. A test can kill
 * the user services' process, after which calls throw DeadObjectException. Everything else that the
 * real server does throws UnsupportedOperationException.
 */
package moe.shizuku.server

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.DeadObjectException
import android.os.IBinder
import android.os.Parcel
import moe.shizuku.api.BinderContainer
import rikka.shizuku.Shizuku
import rikka.shizuku.ShizukuApiConstants

class ShizukuServer(private val context: Context) : IShizukuService.Stub() {

    /** Whether the app holds the Shizuku permission; false until it calls requestPermission. */
    var granted = false

    private class UserService(val binder: RemoteBinder) {
        val connections = mutableListOf<IShizukuServiceConnection>()
    }

    private val userServices = mutableMapOf<String, UserService>()

    /** What the real server does once it runs: sends its binder to the app's provider. */
    fun start() {
        val extras = Bundle().apply { putParcelable(EXTRA_BINDER, BinderContainer(this@ShizukuServer)) }
        context.contentResolver.call(Uri.parse("content://${context.packageName}.shizuku"), "sendBinder", null, extras)
    }

    /** The user services' process dies: the app's calls fail before it hears of the death. */
    fun killUserServices() = userServices.values.forEach { it.binder.alive = false }

    /** The server dies: user services go with it and the app loses the binder. */
    fun stop() {
        userServices.keys.toList().forEach { drop(it) }
        Shizuku.onBinderReceived(null, null)
    }

    override fun getVersion(): Int = ShizukuApiConstants.SERVER_VERSION

    override fun getUid(): Int = SHELL_UID

    override fun getSELinuxContext(): String = "u:r:shell:s0"

    override fun attachApplication(application: IShizukuApplication, args: Bundle?) {
        application.bindApplication(Bundle().apply {
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, ShizukuApiConstants.SERVER_VERSION)
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, ShizukuApiConstants.SERVER_PATCH_VERSION)
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, SHELL_UID)
            putString(ShizukuApiConstants.BIND_APPLICATION_SERVER_SECONTEXT, getSELinuxContext())
            putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, granted)
            putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, false)
        })
        this.application = application
    }

    private var application: IShizukuApplication? = null

    override fun checkSelfPermission(): Boolean = granted

    override fun shouldShowRequestPermissionRationale(): Boolean = false

    /** The user taps "allow" at once. */
    override fun requestPermission(requestCode: Int) {
        granted = true
        application?.dispatchRequestPermissionResult(requestCode, Bundle().apply {
            putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED, true)
        })
    }

    override fun addUserService(conn: IShizukuServiceConnection, args: Bundle): Int {
        if (!granted) throw SecurityException("Permission denied")
        val className = component(args).className
        val service = userServices.getOrPut(className) { UserService(RemoteBinder(instantiate(className))) }
        if (conn !in service.connections) service.connections += conn
        conn.connected(service.binder)
        return 0
    }

    override fun removeUserService(conn: IShizukuServiceConnection?, args: Bundle): Int {
        drop(component(args).className)
        return 0
    }

    private fun drop(className: String) {
        userServices.remove(className)?.connections?.forEach { it.died() }
    }

    @Suppress("DEPRECATION")
    private fun component(args: Bundle): ComponentName {
        args.classLoader = ComponentName::class.java.classLoader
        return args.getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT)
            ?: throw IllegalArgumentException("no component")
    }

    /** Like the server, uses the (Context) constructor where the class has one. */
    private fun instantiate(className: String): IBinder {
        val type = Class.forName(className)
        return try {
            type.getConstructor(Context::class.java).newInstance(context)
        } catch (e: NoSuchMethodException) {
            type.getConstructor().newInstance()
        } as IBinder
    }

    /**
     * The user service's binder as the app sees it from another process: no local interface, so
     * each call goes through the AIDL proxy and is marshalled into parcels.
     */
    private class RemoteBinder(private val target: IBinder) : Binder() {
        var alive = true
        override fun queryLocalInterface(descriptor: String) = null
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
            if (alive) target.transact(code, data, reply, flags) else throw DeadObjectException("remote process died")
        override fun pingBinder(): Boolean = alive && target.pingBinder()
    }

    override fun checkPermission(permission: String?): Int = unsupported()
    override fun newProcess(cmd: Array<String>?, env: Array<String>?, dir: String?): IRemoteProcess = unsupported()
    override fun getSystemProperty(name: String?, defaultValue: String?): String = unsupported()
    override fun setSystemProperty(name: String?, value: String?): Unit = unsupported()
    override fun exit(): Unit = unsupported()
    override fun attachUserService(binder: IBinder?, options: Bundle?): Unit = unsupported()
    override fun dispatchPackageChanged(intent: android.content.Intent?): Unit = unsupported()
    override fun isHidden(uid: Int): Boolean = unsupported()
    override fun dispatchPermissionConfirmationResult(requestUid: Int, requestPid: Int, requestCode: Int, data: Bundle?): Unit = unsupported()
    override fun getFlagsForUid(uid: Int, mask: Int): Int = unsupported()
    override fun updateFlagsForUid(uid: Int, mask: Int, value: Int): Unit = unsupported()

    private fun unsupported(): Nothing = throw UnsupportedOperationException("not served by the stand-in")

    private companion object {
        const val SHELL_UID = 2000
        const val EXTRA_BINDER = "moe.shizuku.privileged.api.intent.extra.BINDER"
    }
}
