package com.fennenex.utillibrary.Miscellaneous;

import java.util.ArrayList;

/**
 * Filters data on a background thread.
 */
public class SearchFilteringData<T> {
    private SearcherRunnable<T> currentRunnable;
    private OnSearchResultListener listener;

    public SearchFilteringData(OnSearchResultListener listener) {
        this.listener = listener;
    }

    public void filter(String searchStr, ArrayList<T> dataList, SearchComparator<T> comparator) {
        // Only the newest search should report. An older one stops at its next per-entry check and
        // skips its listener call.
        if (currentRunnable != null) { // Interrupt last search
            currentRunnable.interruptSearch();
        }
        currentRunnable = new SearcherRunnable<T>(searchStr, dataList, listener, comparator);
        // Each call starts a new thread, so the listener runs on that background thread.
        Thread thread = new Thread(currentRunnable);
        thread.start();
    }

    private static class SearcherRunnable<T> implements Runnable {
        private OnSearchResultListener listener;
        /**
         * This is volatile so that a flag set from the caller's thread is seen by the search
         * thread.
         */
        private volatile boolean isInterrupted = false;
        private String searchStr;
        private ArrayList<T> dataList;
        private SearchComparator<T> comparator;
        /**
         * Each runnable has its own index map, so an abandoned search never touches the map of a
         * newer one.
         */
        private ArrayList<Integer> filteredIndexToOrigIndex;

        private SearcherRunnable(String searchStr, ArrayList<T> dataList, OnSearchResultListener searchResultListener,
                                 SearchComparator<T> comparator) {
            this.listener = searchResultListener;
            this.searchStr = searchStr;
            this.dataList = dataList;
            this.comparator = comparator;
            this.filteredIndexToOrigIndex = new ArrayList<Integer>();
        }

        @Override
        public void run() {
            ArrayList<T> filteredData = filter(searchStr, dataList, comparator);
            if (!isInterrupted && listener != null) {
                listener.onSearchResult(searchStr, filteredData, filteredIndexToOrigIndex);
            }
        }

        private ArrayList<T> filter(String searchStr, ArrayList<T> dataList, SearchComparator<T> comparator) {
            // Only the search term is lower-cased. The comparator must lower-case the entries
            // itself to match without regard to case.
            searchStr = searchStr.toLowerCase();
            ArrayList<T> filteredData = new ArrayList<T>();
            int originalArrayIndex = 0;
            // The list is read on the background thread; changing it meanwhile can throw
            // ConcurrentModificationException.
            for (T entry : dataList) {
                if (comparator.match(searchStr, entry)) {
                    filteredData.add(entry);
                    // For example, matches at 0 and 3 give [0, 3], so filtered index 1 maps to
                    // original index 3.
                    filteredIndexToOrigIndex.add(originalArrayIndex);
                }
                originalArrayIndex += 1;
                // This is checked after the current entry, so an interrupted search may add one
                // more match.
                if (isInterrupted) {
                    break;
                }
            }

            return filteredData;
        }

        public void interruptSearch() {
            isInterrupted = true;
        }
    }

    /**
     * Interface to listen to search results.
     *
     * @param <L> Search result type.
     */
    public interface OnSearchResultListener<L> {
        /**
         * Filtered data available.
         *
         * @param searched                 String that was used to find the data.
         * @param result                   Filtered data that was found.
         * @param filteredIndexToOrigIndex Map of indexes from the filtered data to the original data.
         */
        public void onSearchResult(String searched, ArrayList<L> result, ArrayList<Integer> filteredIndexToOrigIndex);
    }

    /**
     * Decides if one entry matches the filter term.
     *
     * @param <L> data type.
     */
    public interface SearchComparator<L> {
        /**
         * Checks if entry matches the filter term.
         *
         * @param filterTerm term to check if the entry is equal to.
         * @param entry      entry to be checked if it matched the filter.
         * @return true if entry matches the filter term, false otherwise.
         */
        public boolean match(String filterTerm, L entry);
    }
}
