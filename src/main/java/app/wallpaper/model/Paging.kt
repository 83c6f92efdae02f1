package app.wallpaper.model

import j.r.b.q

data class Paging(val start: Int, val count: Int, val itemSize: Int, val max: Int) {

    class PagingDiffCallback : q.e<Paging>() {
        // Any two paging items count as the same item
        override fun a(oldItem: Paging, newItem: Paging): Boolean {
            return true
        }

        /**
         * Contents match only when start, count, itemSize and max are all equal.
         */
        override fun b(oldItem: Paging, newItem: Paging): Boolean {
            return oldItem == newItem
        }
    }
}
