package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)

fun <T> LiveData<T>.observeLiveData(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { block(it) }
}

fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { block(it) }
}
