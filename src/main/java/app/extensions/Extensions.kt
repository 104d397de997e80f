/*
 * Adds two helpers: one starts main-thread coroutines in a view model's scope, and one relays a
 * LiveData through a MediatorLiveData.
 */
package app.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The job belongs to viewModelScope, so clearing the view model cancels it; Dispatchers.Main lets
 * block update UI state directly.
 */
fun ViewModel.launchMain(block: suspend CoroutineScope.() -> Unit): Job =
	viewModelScope.launch(Dispatchers.Main) { block() }

/**
 * Passes on only the non-null values that match predicate.
 */
fun <T> LiveData<T>.filter(predicate: (T) -> Boolean): LiveData<T> =
	MediatorLiveData<T>().also { it.addSource(this, ConditionalObserver(it, this, predicate)) }
