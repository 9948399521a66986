/*
 * Shows a full-screen, searchable list of guides and surveys for debugging. Text typed into the
 * search field is held in query, trimmed, and used to filter items by title. The filtered list is
 * drawn as one button per item inside a scrollable card, and tapping a button hands that item to
 * onVariantSelected. The header's back arrow calls onBack directly. All state lives in this
 * composable, so the query is lost when it leaves the composition.
 */
package app.debug.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import engagement.types.GuideOrSurvey
import kotlinx.coroutines.launch
import app.theme.css.DebugTheme

@Composable
fun DebugNudgeListView(
    @Suppress("unused", "UNUSED_PARAMETER") variantId: Int?,
    items: List<GuideOrSurvey>,
    onVariantSelected: (GuideOrSurvey) -> Unit,
    onBack: () -> Unit,
) {
    // Holds the raw text exactly as typed, so the field shows any spaces the user entered;
    // remember keeps it across recompositions only.
    var query by remember { mutableStateOf("") }
    // Because of trimming, a query of only spaces counts as empty and shows every item, and " abc
    // " searches for "abc".
    val trimmed = query.trim()
    // Keyed on trimmed and items, so the filter reruns only when the trimmed text or the list
    // changes; typing a trailing space reuses the previous result.
    val filtered = remember(trimmed, items) {
        if (trimmed.isEmpty()) {
            items
        } else {
            // Matches a case-insensitive substring of the title only; for example, "sur" keeps an
            // item titled "Exit Survey".
            items.filter { it.title.contains(trimmed, ignoreCase = true) }
        }
    }
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    Column(modifier = Modifier.fillMaxSize().background(DebugTheme.background)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DebugTheme.spacing)
                .padding(top = 20.dp),
        ) {
            IconButton(
                onClick = onBack,
                modifier = Modifier.align(Alignment.CenterStart).width(40.dp).height(40.dp),
            ) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
            Text(
                text = "Available Guides & Surveys",
                modifier = Modifier.align(Alignment.Center),
                color = DebugTheme.primaryText,
                fontSize = DebugTheme.titleFontSize,
                fontWeight = FontWeight.SemiBold,
            )
            // Keeps the title centered opposite the back button.
            Spacer(modifier = Modifier.align(Alignment.CenterEnd).width(48.dp).height(48.dp))
        }
        Card(
            modifier = Modifier.fillMaxWidth().padding(DebugTheme.spacing),
            shape = RoundedCornerShape(DebugTheme.cornerRadius),
            colors = CardDefaults.cardColors(containerColor = DebugTheme.cardBackground),
            border = BorderStroke(1.dp, DebugTheme.border),
        ) {
            // Every keystroke writes query, which recomposes this function and refilters through
            // the remembered block above.
            TextField(
                value = query,
                onValueChange = { query = it },
                placeholder = {
                    Text(
                        text = "Search by slot or ID",
                        fontSize = 14.sp,
                        color = Color(0xFF9E9E9E),
                    )
                },
                singleLine = true,
            )
        }
        // weight(1f) gives this column whatever height the header and search card leave, and
        // verticalScroll lets a long list scroll within it. The padding comes after the scroll
        // modifier, so it pads the scrolled content rather than the viewport.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(horizontal = DebugTheme.spacing)
                .padding(bottom = DebugTheme.spacing),
        ) {
            // The message needs a non-empty query; with no query and an empty items list, the else
            // branch draws an empty card instead.
            if (filtered.isEmpty() && trimmed.isNotEmpty()) {
                Text(
                    text = "No matches found",
                    modifier = Modifier.fillMaxWidth().padding(DebugTheme.spacing),
                    color = DebugTheme.secondaryText,
                    fontSize = DebugTheme.bodyFontSize,
                )
            } else {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(DebugTheme.cornerRadius),
                    colors = CardDefaults.cardColors(containerColor = DebugTheme.cardBackground),
                    border = BorderStroke(1.dp, DebugTheme.border),
                ) {
                    // All filtered items are composed at once in a plain Column. A click launches
                    // onVariantSelected in a coroutine from coroutineScope instead of calling it
                    // inside the click handler.
                    filtered.forEach { item ->
                        TextButton(onClick = { coroutineScope.launch { onVariantSelected(item) } }) {
                            Text(text = item.title)
                        }
                    }
                }
            }
        }
    }
}
