/*
 * Parses the top-search response: a topSearches array of envelopes, each holding a phrases array,
 * of which only the first envelope is used. getTopSearchPhrases copies that envelope's phrases
 * into a new ArrayList, so callers may modify the result. TopSearchPhrases items are shown as
 * TOP_SEARCH rows.
 */
package com.selravik.kompis.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopSearches {

    @Expose
    @SerializedName("topSearches")
    private List<TopSearchesEnvelope> mTopSearchesEnvelopes;

    public List<TopSearchPhrases> getTopSearchPhrases() {
        if (mTopSearchesEnvelopes == null || mTopSearchesEnvelopes.isEmpty()) {
            return Collections.emptyList();
        }
        List<TopSearchesEnvelope> topSearchesPhrases =
                JavaUtil.safeValue(mTopSearchesEnvelopes, Collections.emptyList());
        if (topSearchesPhrases.isEmpty()) {
            return Collections.emptyList();
        }
        // Later envelopes are ignored. For example, two envelopes with 3 and 5 phrases yield only
        // the 3.
        return new ArrayList<>(topSearchesPhrases.get(0).getTopSearchesEnvelopes());
    }

    public static class TopSearchPhrases implements DisplayItems {

        @Expose
        @SerializedName("text")
        private String mPhrase;

        public String getPhrase() {
            return JavaUtil.safeValue(mPhrase, "");
        }

        @Override
        public boolean isValid() {
            // Tests the raw text field rather than getPhrase, so only phrases with actual text
            // count as displayable.
            return !StringUtil.isEmpty(mPhrase);
        }

        @Override
        public int getType() {
            return TOP_SEARCH;
        }
    }

    /**
     * Holds one element of topSearches. Its list is the phrases array and defaults to an empty
     * list.
     */
    private static class TopSearchesEnvelope {

        @Expose
        @SerializedName("phrases")
        private List<TopSearchPhrases> mTopSearchesEnvelopes;

        List<TopSearchPhrases> getTopSearchesEnvelopes() {
            return JavaUtil.safeValue(mTopSearchesEnvelopes, Collections.emptyList());
        }
    }
}
