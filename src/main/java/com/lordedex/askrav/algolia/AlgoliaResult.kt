/*
 * Immutable data classes nesting one page of search results: paging counts and the query, then the
 * hits, each with highlight entries for its fields.
 */
package com.lordedex.askrav.algolia

data class AlgoliaResult(
    val nbHits: Int,
    val page: Int,
    val nbPages: Int,
    val hitsPerPage: Int,
    val processingTimeMS: Int,
    val exhaustiveNbHits: Boolean,
    val query: String,
    val params: String,
    val hits: List<HitsBean>
) {
    /**
     * One matched record; highlightResult holds one ResultBean for each of seven fields.
     */
    data class HitsBean(
        val question: String,
        val title: String,
        val objectID: String,
        val highlightResult: HighlightResultBean
    ) {
        data class HighlightResultBean(
            val email: ResultBean,
            val name: ResultBean,
            val nusach: ResultBean,
            val question: ResultBean,
            val questionedAt: ResultBean,
            val title: ResultBean,
            val uid: ResultBean
        ) {
            /**
             * fullyHighlighted defaults to false when a caller omits it; the other properties have
             * no defaults.
             */
            data class ResultBean(
                val value: String,
                val matchLevel: String,
                val fullyHighlighted: Boolean = false,
                val matchedWords: List<String>
            )
        }
    }
}
