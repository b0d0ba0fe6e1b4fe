package com.dradatro.netguard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import moe.shizuku.server.ShizukuServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): runs MainActivity under Robolectric with the Shizuku server and phone shell
 * stand-ins, prints the status line and the tab titles, and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = ShizukuServer(RuntimeEnvironment.getApplication()).apply { start() }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val status = activity.findViewById<TextView>(R.id.shizukuStatus)
        // The permission is asked for on the first start; a resume then binds the service.
        controller.pause().resume()
        val deadline = System.currentTimeMillis() + 10_000
        while (!status.text.contains("READY") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(1)
        }
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        println(status.text)
        println((0 until tabs.tabCount).joinToString("  ") { tabs.getTabAt(it)!!.text.toString() })

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        controller.pause().stop().destroy()
        server.stop()
    }
}
