/*
 * Renders an editable profile form for name, gender, age, location and photo, backed by
 * ProfileScreenModel's uiState, and sends each edit back through updateUserState as a copy of the
 * current user. Pressing Save sets uploadPhoto and calls saveUser or updateUser, chosen by
 * isLogin. Once the model reports saved, the block in composition reads the picked file's bytes
 * and calls savePhoto, or calls refresh when no file was picked. When isLogin is true an effect
 * calls getUserByPhone on entry, and userFound, reload or the back action replace this screen with
 * HomeScreen.
 */
package presentation.profile.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.darkrockstudios.libraries.mpfilepicker.FilePicker
import com.darkrockstudios.libraries.mpfilepicker.MPFile
import com.seiko.imageloader.rememberImagePainter

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.painterResource

import presentation.home.component.RoundedButton
import presentation.home.component.RoundedChip
import presentation.home.component.toSelectChip
import presentation.home.screen.HomeScreen
import presentation.profile.component.DropDownField
import presentation.profile.component.RoundedInputTextField

import util.BackHandler
import util.getImageByteArray

/**
 * isLogin seeds isLoginUser, which decides whether getUserByPhone runs on entry and whether Save
 * calls saveUser or updateUser.
 */
class ProfileScreen(val isLogin: Boolean = false) : Screen {
    @OptIn(ExperimentalLayoutApi::class, ExperimentalResourceApi::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps the same ProfileScreenModel for this screen across
        // recompositions, so edits held in its uiState survive re-renders.
        val viewModel = rememberScreenModel { ProfileScreenModel() }
        // Callbacks below read uiState.value when they fire, so each edit copies the user as it is
        // at click time rather than as it was when the lambda was composed.
        val uiState = viewModel.uiState.collectAsState()
        // This copy of isLogin keys the LaunchedEffect below; nothing in this screen changes it
        // after the first composition.
        var isLoginUser by remember { mutableStateOf(isLogin) }
        var showFilePicker by remember { mutableStateOf(false) }
        // The picked file takes precedence over user.photo in the preview, and on Save it decides
        // between uploading bytes and calling refresh.
        var selectedFile by remember { mutableStateOf<MPFile<Any>?>(null) }
        var uploadPhoto by remember { mutableStateOf(false) }
        // The picker is shown only while showFilePicker is true and offers jpg and png files; a
        // null result leaves the user and the selection untouched.
        FilePicker(showFilePicker, fileExtensions = listOf("jpg", "png")) { file ->
            file?.let {
                // When uiState holds no user, the safe call passes null to updateUserState instead
                // of a copy; the same holds for every field edit below.
                viewModel.updateUserState(
                    uiState.value.user?.copy(photo = file.path)
                )
                selectedFile = file
            }
            // The flag is cleared for both a picked file and a null result, so the picker closes
            // and a later click on the photo box can reopen it.
            showFilePicker = false
        }
        // Runs during composition, not in an effect: it fires once the Save click has set
        // uploadPhoto and the model reports saved. Clearing uploadPhoto at the end keeps the
        // next recomposition from uploading the same photo again while saved stays true.
        if (uploadPhoto && uiState.value.saved) {
            if (selectedFile != null) {
                // For a path such as "photos/me.png" this yields "png"; a path with no dot yields
                // the empty default.
                val extension = selectedFile!!.path.substringAfterLast('.', "")
                // When no bytes come back, savePhoto is skipped, but uploadPhoto is still cleared
                // below, so nothing retries the upload.
                val imageByteArray = getImageByteArray(selectedFile!!)
                imageByteArray?.let {
                    viewModel.savePhoto(it, extension)
                }
            } else {
                // Without a newly picked file there is nothing to upload, so after a save the
                // model is only asked to refresh.
                viewModel.refresh()
            }
            uploadPhoto = false
        }
        // This check and the reload check below both run on every recomposition while their flag
        // is true.
        if (uiState.value.userFound) {
            // replace swaps HomeScreen into this screen's place on the stack, so going back from
            // home does not return to the profile form.
            navigator.replace(HomeScreen())
        }
        // The effect runs on first composition and again only if isLoginUser changes;
        // getUserByPhone is called only when it is true.
        LaunchedEffect(isLoginUser) {
            if (isLoginUser) {
                viewModel.getUserByPhone()
            }
        }
        // Like userFound, reload leads to the same replacement with HomeScreen.
        if (uiState.value.reload) {
            navigator.replace(HomeScreen())
        }
        // The back action also replaces this screen with HomeScreen instead of popping, matching
        // the other two exits.
        BackHandler {
            navigator.replace(HomeScreen())
        }
        Column(
            modifier = Modifier.fillMaxSize()
                .background(Color.White)
                .padding(10.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                "My",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 32.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )
            Text(
                "Profile.",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
            )
            Spacer(Modifier.height(40.dp))
            Text(
                "Name",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
            )
            Spacer(Modifier.height(5.dp))
            // The field shows the user's name, or an empty string when there is no user or name,
            // and maxChar 50 is passed as its limit.
            RoundedInputTextField(
                onValueChange = { viewModel.updateUserState(uiState.value.user?.copy(name = it)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                maxChar = 50,
                externalText = uiState.value.user?.name ?: "",
                label = "Name"
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "Gender",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
            )
            Spacer(Modifier.height(5.dp))
            // The chips are remembered without a key, so their selection is built once from the
            // gender present at first composition; a user loaded later by getUserByPhone does not
            // reselect them.
            var genderChips by remember {
                mutableStateOf(
                    listOf("Male", "Female").map { sex ->
                        sex.toSelectChip(
                            isSelected = sex == uiState.value.user?.gender
                        )
                    }
                )
            }
            FlowRow(
                modifier = Modifier.fillMaxWidth()
            ) {
                genderChips.forEach {
                    RoundedChip(
                        modifier = Modifier.padding(horizontal = 5.dp),
                        chip = it,
                        onClick = { chip ->
                            genderChips = genderChips.map { c ->
                                if (it.name == c.name)
                                    chip
                                else
                                    c.copy(isSelected = false)
                            }
                            viewModel.updateUserState(uiState.value.user?.copy(gender = genderChips.find { c -> c.isSelected }?.name))
                        }
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            Text(
                "Age",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
            )
            Spacer(Modifier.height(5.dp))
            RoundedInputTextField(
                onValueChange = {
                    viewModel.updateUserState(
                        uiState.value.user?.copy(age = it.toIntOrNull())
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                maxChar = 2,
                externalText = (uiState.value.user?.age ?: "").toString(),
                label = ""
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "Location",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
            )
            Spacer(Modifier.height(5.dp))
            // The choices come from uiState.locations, and the chosen value is written into
            // user.location through the same copy-and-update path as the other fields.
            DropDownField(
                selected = uiState.value.user?.location,
                options = uiState.value.locations
            ) { loc ->
                viewModel.updateUserState(
                    uiState.value.user?.copy(location = loc)
                )
            }
            Spacer(Modifier.height(10.dp))
            Text(
                "Photo",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
            )
            // Clicking the bordered 200 dp box opens the file picker; clip keeps the image inside
            // the rounded corners.
            Box(
                modifier = Modifier.size(200.dp)
                    .padding(5.dp)
                    .border(
                        1.dp,
                        Color.LightGray,
                        RoundedCornerShape(15.dp)
                    )
                    .clip(
                        RoundedCornerShape(15.dp)
                    )
                    .align(Alignment.CenterHorizontally)
                    .clickable { showFilePicker = true },
                contentAlignment = Alignment.Center
            ) {
                // Preview order: the locally picked file's path first, then the stored user.photo,
                // then a placeholder prompting the user to add a photo.
                selectedFile?.path?.let {
                    Image(
                        painter = rememberImagePainter(it),
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds
                    )
                } ?: uiState.value.user?.photo?.let {
                    Image(
                        painter = rememberImagePainter(it),
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds
                    )
                } ?: Column {
                    Icon(
                        painter = painterResource("double_heart.xml"),
                        contentDescription = "more",
                        modifier = Modifier.size(50.dp).align(alignment = Alignment.CenterHorizontally),
                        tint = Color.Unspecified
                    )
                    Spacer(Modifier.height(10.dp))
                    Text(
                        "Add Photo",
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        "(Choose your best photo)",
                        modifier = Modifier.fillMaxWidth().padding(4.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Spacer(Modifier.height(20.dp))
            Spacer(Modifier.weight(1f))
            // Save is the only place uploadPhoto becomes true, so the upload block runs only after
            // a Save click followed by a saved state.
            RoundedButton(
                modifier = Modifier.fillMaxWidth()
                    .padding(start = 70.dp, end = 70.dp),
                text = "Save"
            ) {
                // This is set before the save call so the upload block above runs as soon as
                // saved turns true.
                uploadPhoto = true
                // saveUser and updateUser are both called on the same model; which one runs
                // depends only on isLoginUser.
                if (isLoginUser) {
                    viewModel.saveUser()
                } else {
                    viewModel.updateUser()
                }
            }
            Spacer(Modifier.height(40.dp))
        }
    }
}
