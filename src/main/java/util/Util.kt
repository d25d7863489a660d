package util

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import com.darkrockstudios.libraries.mpfilepicker.MPFile
import org.midenia.lovequest.BaseApplication

/**
 * Empty text is not numeric. isDigit accepts any Unicode digit, not only 0–9.
 */
fun isNumeric(text: String): Boolean = text.isNotEmpty() && text.all { it.isDigit() }

/**
 * The application context sits outside any activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
 * one from it.
 */
private fun startActivity(intent: Intent) =
    BaseApplication.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

/**
 * Opens the dialer with the number filled in.
 */
fun makeCall(phone: String?) = startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))

/**
 * Opens WhatsApp's chat with the number, the message ready to send.
 */
fun sendWhatsappMessage(number: String?, message: String) = startActivity(
    Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=$number&text=${Uri.encode(message)}"))
)

@Composable
fun BackHandler(onBack: () -> Unit) = androidx.activity.compose.BackHandler(onBack = onBack)

/**
 * The picked document's bytes, read through the content resolver.
 */
fun getImageByteArray(file: MPFile<Any>): ByteArray? =
    BaseApplication.appContext.contentResolver.openInputStream(Uri.parse(file.path))?.use { it.readBytes() }
