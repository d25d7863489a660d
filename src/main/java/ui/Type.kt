package ui

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import org.midenia.lovequest.R

/**
 * Only the regular face is bundled, so bold styles are derived from it.
 */
val poppinsFontFamily = FontFamily(Font(R.font.poppins_regular))

/**
 * Material's typography with Poppins as the font of every style.
 */
val appTypography = Typography(defaultFontFamily = poppinsFontFamily)
