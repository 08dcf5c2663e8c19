/*
 * Renders a searchable city picker. It collects the view model's UI state and feeds the query into
 * a search bar, whose edits go back to the view model's onSearch. Below the bar it shows either an
 * error text or a clickable list of cities. Tapping a row returns that City to the previous screen
 * through the result navigator, while the top bar's back action pops the stack without a result. A
 * search counts as empty only when a successful response has no cities for a non-empty query and
 * nothing is loading.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.annotation.Destination
import unnamed.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.fennenex.ccid.domain.city.model.City

@OptIn(ExperimentalMaterial3Api::class)
@Destination
@Composable
fun CitiesScreen(
    resultNavigator: ResultBackNavigator<City>,
    navigator: DestinationsNavigator,
    viewModel: CitiesViewModel = hiltViewModel()
) {
    // Reading value here subscribes the composable, so every new state emitted by the view model
    // triggers recomposition.
    val uiState = viewModel.uiState.collectAsState().value
    val query = uiState.query
    val citiesResponse = uiState.citiesResponse
    // A null response, as before any search completes, becomes an empty list, so the list code
    // below needs no null checks.
    val cities = citiesResponse?.cities ?: emptyList()

    // All four conditions must hold. For example, query "xyz" with isLoading false and a Success
    // holding zero cities gives true, while an empty query or a load in flight gives false, so no
    // error appears while a search is pending.
    val nothingFound =
        cities.isEmpty() && query.isNotEmpty() && !uiState.isLoading && citiesResponse is CitiesResponse.Success

    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopBar(
                title = stringResource(R.string.cities_title),
                scrollBehavior = scrollBehavior,
                onBackClick = navigator::popBackStack
            )
        },
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = CenterHorizontally
        ) {

            // isError reuses nothingFound, so the field is highlighted exactly when the no-results
            // text below is shown.
            SearchBar(
                query = query,
                label = stringResource(R.string.search_label),
                isError = nothingFound,
                onSearch = viewModel::onSearch,
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text)
            )

            // An Error response takes precedence; null and every other response fall through to
            // the else branch.
            when (citiesResponse) {
                is CitiesResponse.Error -> {
                    ErrorText(messageId = citiesResponse.message.messageId)
                }
                else -> {
                    if (nothingFound) {
                        ErrorText(messageId = R.string.no_results_found)
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Rows are keyed by position (key null), so item state follows the
                            // index rather than the city when the list changes.
                            items(
                                count = cities.size,
                                key = null
                            ) { index ->
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(48.dp)
                                        .clickable { resultNavigator.navigateBack(result = cities[index]) },
                                    contentAlignment = Alignment.CenterStart
                                ) {
                                    // Shows the name and state acronym joined by a slash,
                                    // truncated to one line; for example, a city named Springfield
                                    // with acronym XY shows as Springfield/XY.
                                    Text(
                                        text = "${cities[index].cityName}/${cities[index].stateAcronym}",
                                        modifier = Modifier.padding(horizontal = 16.dp),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = defaultTextStyle().copy(fontWeight = FontWeight.Normal)
                                    )
                                }
                            }
                        }
                    }
                }
            }

        }

    }

}
