/*
 * Returns a read-only delegate that caches a value together with the fragment view it was made
 * for.
 */
package app.util

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A lazy value of a fragment's view, such as its binding: built again once the view is replaced.
 */
fun <T : Any> viewValue(initializer: () -> T) = object : ReadOnlyProperty<Fragment, T> {
    private var value: Pair<View?, T>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value?.takeIf { it.first === thisRef.view }?.second ?: initializer().also { value = thisRef.view to it }
}
