/*
 * Bottom sheet that lists sort options and stores the chosen one. onCreateView finds the required
 * views by id and hides the random option when pagination is on. It bolds the option matching the
 * stored sort order and wires every numbered TextView to save its number, tell the listener and
 * dismiss. newInstance is the way to create it, since it sets both the listener and the pagination
 * argument.
 */
package app.ui.paged

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.data.dao.AppPreferences
import app.ui.binding.HeaderItemBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textview.MaterialTextView
import com.lanberia.app.wallpaper.kimetsu.live.R

class SortOptionDialog : BottomSheetDialogFragment() {

    /**
     * Read once from arguments on first use; false when there are no arguments or no such key.
     */
    private val paginationEnabled: Boolean by lazy { arguments?.getBoolean("key_pagination") ?: false }
    /**
     * Set only by newInstance and not kept in arguments, so a sheet recreated by the system has it
     * null and a click then only saves the preference.
     */
    var listener: Listener? = null
    lateinit var binding: HeaderItemBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.layout_sort_by, container, false)
        // missingId is moved forward before each lookup, so the exception names the first id not
        // found; with divider_1 and newest present but oldest absent, it names oldest.
        var missingId = R.id.divider_1
        val divider: View? = layout.findViewById(R.id.divider_1)
        if (divider != null) {
            missingId = R.id.newest
            val newest: MaterialTextView? = layout.findViewById(R.id.newest)
            if (newest != null) {
                missingId = R.id.oldest
                val oldest: MaterialTextView? = layout.findViewById(R.id.oldest)
                if (oldest != null) {
                    missingId = R.id.random
                    val random: MaterialTextView? = layout.findViewById(R.id.random)
                    if (random != null) {
                        // The inflated root must be a LinearLayoutCompat, or this cast throws.
                        binding = HeaderItemBinding(layout as LinearLayoutCompat, divider, newest, oldest, random)
                        binding.apply {
                            // With pagination on, the random option and its separator are hidden.
                            if (this@SortOptionDialog.paginationEnabled) {
                                random.isVisible = false
                                separator.isVisible = false
                            }
                            val context = requireContext()
                            val sortBy = AppPreferences.getInstance(context).sortBy
                            // The range includes childCount; getChildAt returns null for that
                            // index, which the TextView check below skips.
                            for (i in 0..rootLayout.childCount) {
                                val view = rootLayout.getChildAt(i)
                                if (view is TextView && view.tag is String) {
                                    // A tag such as "2" gives option 2; a tag that is not a whole
                                    // number gives -1 and that view gets no click listener.
                                    val tag = try {
                                        view.tag.toString().toInt()
                                    } catch (e: Exception) {
                                        -1
                                    }
                                    if (tag != -1) {
                                        if (sortBy == tag) {
                                            view.setTypeface(view.typeface, Typeface.BOLD)
                                        }
                                        view.setOnClickListener {
                                            val editor = AppPreferences.getInstance(requireContext()).prefs.edit()
                                            editor.putInt("key_sort_by", tag)
                                            // apply updates the in-memory preferences at once and
                                            // writes to disk in the background, so later reads
                                            // through the same preferences see the new value.
                                            editor.apply()
                                            listener?.onOptionClick(tag)
                                            this@SortOptionDialog.dismiss()
                                        }
                                    }
                                }
                            }
                        }
                        return binding.rootLayout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun show(fragmentManager: FragmentManager) {
        // Returns early when a sheet with this tag is already registered, so repeated taps do not
        // stack sheets.
        if (fragmentManager.findFragmentByTag("SortBottomSheetFragment") != null) return
        show(fragmentManager, "SortBottomSheetFragment")
    }

    companion object {

        @JvmStatic
        fun newInstance(listener: Listener, pagination: Boolean): SortOptionDialog {
            return SortOptionDialog().apply {
                this.listener = listener
                arguments = Bundle().apply { putBoolean("key_pagination", pagination) }
            }
        }
    }

    interface Listener {

        fun onOptionClick(sortBy: Int)
    }
}
