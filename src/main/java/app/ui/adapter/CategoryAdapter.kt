/*
 * Shows a list of categories in a RecyclerView, each row with a title, an optional item count, a
 * cover image loaded through Glide, and a checkbox while selection mode is on. Callers set
 * selection, itemCounts and selectable directly. None of these fields has a setter, so rows only
 * change when they are bound again. isChecked looks up a category's id in selection, and
 * onBindViewHolder uses that result to pick the checkbox icon. The id of the last bound category
 * is kept in each row's view tag, so rebinding the same category does not restart the image load.
 */
package app.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.data.dao.Category
import app.ui.adapter.viewholder.CategoryViewHolder
import app.ui.adapter.viewholder.ItemClickListener
import app.ui.binding.CategoryItemBinding
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.lanberia.app.wallpaper.glide.GlideApp
import com.lanberia.app.wallpaper.kimetsu.live.R

class CategoryAdapter(
    val listener: ItemClickListener
) : ListAdapter<Category, CategoryViewHolder>(Category.CategoryDiffCallback()) {

    /**
     * Maps category id to checked state. When the map is null or has no entry for an id, that
     * category reads as unchecked.
     */
    var selection: HashMap<String, Boolean>? = null
    /**
     * Whether an id has a key here decides if the count label is shown at all. An entry of 0 still
     * shows a count, while a missing key hides the label.
     */
    val itemCounts: HashMap<String, Int> = HashMap()

    var selectable = false

    /**
     * Widened to public and passes straight through to ListAdapter's lookup.
     */
    public override fun getItem(position: Int): Category = super.getItem(position)

    fun isChecked(position: Int): Boolean {
        val item: Category? = currentList[position]
        // Example: with selection = {"a": true}, category "a" gives true and category "b" gives
        // false through the `?: false` fallback.
        return if (item == null) false else selection?.get(item.id) ?: false
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return CategoryViewHolder(listener, CategoryItemBinding.inflate(layoutInflater, parent, false))
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = currentList[position]
        val counts = itemCounts
        val selectable = selectable
        val selected = isChecked(position)

        holder.binding.title.text = item.name
        if (counts.containsKey(item.id)) {
            holder.binding.count.visibility = View.VISIBLE
            holder.binding.count.text = holder.binding.count.resources
                .getString(R.string.category_item_count, counts[item.id] ?: 0)
        } else {
            holder.binding.count.visibility = View.GONE
        }

        // Avoid re-setting image source if the item isn't changed
        if (holder.itemView.tag != item.id) {
            // itemView.tag holds the id from the previous bind, set at the end of this method. A
            // recycled row showing a different category fails the check and starts a new load,
            // with a placeholder colour and a 300 ms cross-fade.
            GlideApp.with(holder.binding.image)
                .asBitmap()
                .load(item.coverImageOrEmpty())
                .placeholder(ColorDrawable(holder.itemView.context.getColor(R.color.placeholder)))
                .transition(BitmapTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder(300).build()))
                .priority(Priority.HIGH)
                .into(holder.binding.image)
        }

        if (selectable) {
            holder.binding.checkbox.visibility = View.VISIBLE
            // In selection mode the title gets a cover background. The else branch clears it, so
            // rows recycled out of selection mode lose it.
            holder.binding.title.background = ColorDrawable(holder.itemView.context.getColor(R.color.bg_cover_item))

            holder.binding.checkbox.apply {
                if (selected) {
                    setImageResource(R.drawable.ic_checkbox_selected)
                } else {
                    setImageResource(R.drawable.ic_checkbox_unselected)
                }
            }
        } else {
            holder.binding.checkbox.visibility = View.GONE
            holder.binding.title.background = null
        }

        // Written last so that the next bind of this holder can compare ids and skip the image
        // reload.
        holder.itemView.tag = item.id
    }
}
