/*
 * Shows one matched user as a card with a photo, name, age and gender, location, phone, WhatsApp
 * and call icons, and an overflow menu for deleting the user. The only local state is whether that
 * menu is open. Every other action goes to the caller through callbacks. Click and delete pass the
 * user back, while the WhatsApp and call callbacks take no arguments, so the caller must bind them
 * to the right user.
 */
package presentation.match.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.seiko.imageloader.rememberImagePainter
import domain.model.User
import org.jetbrains.compose.resources.painterResource

/**
 * All callbacks default to no-ops, so a caller can supply only the actions it needs.
 */
@Composable
fun MatchCard(
    user: User,
    onDeleteClick: (User) -> Unit = {},
    onClick: (User) -> Unit = {},
    onWhatsappClick: () -> Unit = {},
    onCallClick: () -> Unit = {}
) {

    // Remembered across recompositions and starts closed. The overflow icon opens it, and either
    // dismissing the menu or choosing the delete item closes it.
    var dropDownExpanded by remember { mutableStateOf(false) }

    // The card's height is set to its content's minimum intrinsic height. This gives the columns
    // below a bounded height to fill, so their SpaceBetween arrangements can spread children from
    // top to bottom.
    Card(
        modifier = Modifier
            .wrapContentSize()
            .padding(10.dp)
            .clickable { onClick(user) }
            .height(IntrinsicSize.Min),
        shape = RoundedCornerShape(14.dp),
        elevation = 3.dp
    ) {
        // The weights 1.5, 2 and 0.5 split the row's width in the ratio 3:4:1. For example, a
        // 320dp row gives the photo 120dp, the details 160dp and the menu column 40dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The 4:5 aspect ratio applies to the padded outer box, so a 120dp-wide slot is 150dp
            // tall. The 10dp padding sits inside that box.
            Card(
                modifier = Modifier
                    .aspectRatio(4f / 5f)
                    .padding(10.dp)
                    .weight(1.5f)
                    .align(Alignment.CenterVertically),
                elevation = 5.dp,
            ) {
                // When photo is null, the fixed path "sample.png" goes to the loader instead.
                // FillBounds stretches the image to the frame without keeping its own proportions.
                Image(
                    rememberImagePainter(user.photo ?: "sample.png"),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
            // SpaceBetween places the profile text at the top and the contact icons at the bottom,
            // with the phone line between them.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(2f)
                    .padding(4.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The name line is left out entirely when name is null, and the following
                    // lines move up.
                    user.name?.let { name ->
                        Text(
                            text = name, color = Color.Black, fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    // Age and gender are combined into one line through string interpolation.
                    Text(
                        text = "${user.age}, ${user.gender}", color = Color.Black, fontSize = 16.sp,
                        fontWeight = FontWeight.Normal
                    )
                    Text(
                        text = user.location.toString(),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
                // This spacer keeps at least 5dp between the profile block and the phone line,
                // even when SpaceBetween leaves no extra room.
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = user.phone.toString(),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Each icon has its own clickable, so a tap here goes to its own callback and not
                // to the card's onClick.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The white circular background is drawn behind the 35dp icon.
                    Image(
                        painter = painterResource("whatsapp_icon_2.xml"),
                        contentDescription = "whatsapp",
                        modifier = Modifier
                            .size(35.dp)
                            .background(Color.White, CircleShape)
                            .clickable { onWhatsappClick() },
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    Image(
                        painter = painterResource("phone_icon.xml"),
                        contentDescription = "phone",
                        modifier = Modifier
                            .size(35.dp)
                            .background(Color.White, CircleShape)
                            .clickable { onCallClick() },
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // The End alignment pushes the overflow icon toward the card's right edge. The top
            // padding moves it down from the card's top.
            Column(
                modifier = Modifier
                    .weight(0.5f)
                    .padding(top = 15.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.End,
            ) {
                // The Box anchors the DropdownMenu to the icon, so the popup opens relative to the
                // icon's position.
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // The icon only opens the menu. Deletion happens through the menu item.
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "delete",
                        modifier = Modifier
                            .height(25.dp)
                            .width(25.dp)
                            .clickable { dropDownExpanded = true }
                    )
                    // The 100dp width fixes the popup's size. Because focusable is false, the
                    // popup does not take input focus when it opens.
                    DropdownMenu(
                        expanded = dropDownExpanded,
                        onDismissRequest = {
                            dropDownExpanded = false
                        },
                        modifier = Modifier.width(100.dp),
                        offset = with(LocalDensity.current) {
                            // This shifts the popup 15dp to the right of its anchor, with no
                            // vertical shift.
                            DpOffset(
                                x = 15.dp,
                                y = 0.dp
                            )
                        },
                        properties = PopupProperties(
                            focusable = false
                        )
                    ) {
                        // The menu is closed before onDeleteClick runs. This resets the flag even
                        // if the caller then removes this card from the list.
                        DropdownMenuItem(
                            content = {
                                Image(
                                    painter = painterResource("delete_forever.xml"),
                                    contentDescription = "whatsapp",
                                    modifier = Modifier
                                        .height(35.dp)
                                        .width(35.dp)
                                    ,
                                )
                            },
                            onClick = {
                                dropDownExpanded = false
                                onDeleteClick(user)
                            },
                        )
                    }
                }
            }
        }
    }
}
