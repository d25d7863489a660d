// Stand-in for the multiplatform file picker (no Android build of it is served): only what ProfileScreen uses.
// It opens Android's document picker for the given extensions and hands back the chosen document.
package com.darkrockstudios.libraries.mpfilepicker

import android.webkit.MimeTypeMap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * A picked document; path is its URI's text.
 */
class MPFile<out T : Any>(val path: String)

/**
 * While show is true the document picker is open; onFileSelected gets the chosen document, or null
 * when the picker is cancelled.
 */
@Composable
fun FilePicker(
    show: Boolean,
    fileExtensions: List<String> = emptyList(),
    onFileSelected: (MPFile<Any>?) -> Unit,
) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        onFileSelected(uri?.let { MPFile(it.toString()) })
    }
    LaunchedEffect(show) {
        if (show) {
            val types = fileExtensions.map { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) ?: "*/*" }
            launcher.launch(types.toTypedArray())
        }
    }
}
