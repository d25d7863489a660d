// Stand-in for compose-imageLoader's rememberImagePainter (its Android core is not served): only what the screens use.
// It loads an http(s) URL, a content: or file: URI, or a name on the classpath (src/main/resources, e.g. sample.png),
// decodes it with BitmapFactory, and shows a plain grey box until then or when loading fails.
package com.seiko.imageloader

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun rememberImagePainter(url: String): Painter {
    val context = LocalContext.current
    var painter: Painter by remember(url) { mutableStateOf(ColorPainter(Color.LightGray)) }
    LaunchedEffect(url) {
        val bitmap = withContext(Dispatchers.IO) {
            runCatching {
                val stream = when (Uri.parse(url).scheme) {
                    "http", "https" -> URL(url).openStream()
                    "content", "file" -> context.contentResolver.openInputStream(Uri.parse(url))
                    else -> context.classLoader.getResourceAsStream(url)
                }
                stream?.use { BitmapFactory.decodeStream(it) }
            }.getOrNull()
        }
        bitmap?.let { painter = BitmapPainter(it.asImageBitmap()) }
    }
    return painter
}
