/*
 * Tests SearchRepository's singleton, with the stub server started once for the class. The first
 * test saves phrases with short sleeps between them, so each save is later than the one before and
 * newest-first order is unambiguous. The second selects a market before asking for suggestions,
 * because the search depends on the selected country. The two phrases helpers turn expected values
 * and stored entities into string lists that can be compared.
 */
package com.selravik.kompis.search;

import static org.junit.Assert.assertEquals;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.kompis.search.db.entity.RecentEntity;
import com.selravik.kompis.search.model.DisplayItems;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRepositoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void recentPhrasesAreLatestFirstMatchTheTypedStartAndCanBeRemoved() throws Exception {
        SearchRepository repository = SearchRepository.getInstance();
        repository.saveSearchPhrase("sofa");
        Thread.sleep(5);
        repository.saveSearchPhrase("lamp");
        Thread.sleep(5);
        // The expected lists show that surrounding spaces are trimmed on save and that a blank
        // phrase is not stored.
        repository.saveSearchPhrase(" sofa bed ");
        repository.saveSearchPhrase("   ");

        // An empty prefix returns every phrase newest first; "so" keeps only those that start with
        // it, so "lamp" drops out.
        assertEquals(phrases("sofa bed", "lamp", "sofa"), phrases(repository.getRecentSearchPhrases("").blockingFirst()));
        assertEquals(phrases("sofa bed", "sofa"), phrases(repository.getRecentSearchPhrases("so").blockingFirst()));

        // Running a phrase again moves it to the front instead of adding it twice.
        Thread.sleep(5);
        repository.saveSearchPhrase("sofa");
        List<RecentEntity> all = repository.getRecentSearchPhrases("").blockingFirst();
        assertEquals(phrases("sofa", "sofa bed", "lamp"), phrases(all));

        // In the order just checked, index 1 is "sofa bed", so only that phrase should disappear.
        repository.removeSearchPhrase(all.get(1));
        assertEquals(phrases("sofa", "lamp"), phrases(repository.getRecentSearchPhrases("").blockingFirst()));
    }

    @Test
    public void suggestionsAreGroupedUnderDividersAndAnUnknownPhraseGivesNone() throws Exception {
        chooseMarket();
        // "lampa" is expected to give exactly one divider followed by one product row.
        List<DisplayItems> found = SearchRepository.getInstance().searchSuggestions("lampa").blockingGet();
        assertEquals(2, found.size());
        assertEquals(DisplayItems.DIVIDER, found.get(0).getType());
        assertEquals("LAMPA", ((com.selravik.kompis.search.model.Product) found.get(1)).getTitle());
        assertEquals("20000002", ((com.selravik.kompis.search.model.Product) found.get(1)).getProductId());

        // A phrase that matches nothing gives an empty list, not an error.
        assertEquals(0, SearchRepository.getInstance().searchSuggestions("zzzz").blockingGet().size());
    }

    private static List<String> phrases(String... values) {
        List<String> list = new ArrayList<>();
        for (String v : values) {
            list.add(v);
        }
        return list;
    }

    /**
     * Reduces entities to their phrase text so that list equality compares only the phrases.
     */
    private static List<String> phrases(List<RecentEntity> entities) {
        List<String> list = new ArrayList<>();
        for (RecentEntity e : entities) {
            list.add(e.getSearchPhrase());
        }
        return list;
    }

    /** Selects Saudi Arabia, English, as the country screen does. */
    private static void chooseMarket() {
        com.selravik.kompis.base.config.model.Country country = new com.google.gson.Gson().fromJson(
                "{\"countrycode\":\"sa\",\"countryname\":\"Saudi Arabia\"}", com.selravik.kompis.base.config.model.Country.class);
        com.selravik.kompis.base.AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
    }
}
