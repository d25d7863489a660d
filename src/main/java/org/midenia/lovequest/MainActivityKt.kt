@file:JvmName("MainActivityKt")

package org.midenia.lovequest

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import presentation.home.screen.HomeScreen

/**
 * Preview renders HomeScreen without going through login.
 */
@Composable
@Preview
fun AppAndroidPreview() {
    HomeScreen()
}
