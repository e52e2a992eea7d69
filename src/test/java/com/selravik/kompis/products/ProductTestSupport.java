/*
 * Shared helpers for the product tests: they set up the market from the StubServer's
 * configuration, start the welcome activity, drive searches and find views by the text they show.
 * All waiting goes through await, which advances the Robolectric main looper in small steps, so
 * the waiting helpers run on the test thread and return or assert once their condition holds or
 * time runs out. Conditions are evaluated again and again, so they should be cheap and have no
 * side effects, except clickRow, which acts only once it finds its row.
 */
package com.selravik.kompis.products;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.browse.event.GoToSearchEvent;
import com.selravik.kompis.fragments.SearchFragment;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;
import com.selravik.shared.config.model.Country;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the product part's tests: choosing the market as the first-time experience does,
 * starting the welcome screen, and waiting for answers of the server stand-in.
 */
public final class ProductTestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ProductTestSupport() {
    }

    /**
     * A boolean check that await calls after each step of the looper; lambdas over the activity's
     * current views fit it.
     */
    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static boolean await(Condition condition) throws InterruptedException {
        // 200 rounds of 50 ms of looper time plus 25 ms of real sleep allow 10 s of simulated time
        // and at least 5 s of wall time before giving up.
        for (int i = 0; i < 200; i++) {
            // idleFor advances the paused main looper's clock and runs the tasks that fall due in
            // that window, such as posted callbacks and delayed UI work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.met()) {
                return true;
            }
            // The sleep lets work on other threads, such as network answers, go on before the next
            // check.
            Thread.sleep(25);
        }
        // Returning false lets callers assert it or treat a timeout as an ordinary result.
        return false;
    }

    /** Saudi Arabia, English, from the stand-in's configuration as served (its back-end URL is the stand-in). */
    public static void chooseSaudiArabia(StubServer server) throws IOException {
        // A configuration held in server.store is used before the packaged file, and {{base}} is
        // replaced with the server's URL so the chosen country's back end is this server.
        JsonObject config = new Gson().fromJson(String.valueOf(server.store.getOrDefault("configuration",
                StubServer.data("start/configuration.json"))).replace("{{base}}", server.baseUrl()), JsonObject.class);
        // The first country entry is the one used for the market.
        Country saudi = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        // The same JSON entry is parsed into the base package's Country model, so both
        // AppConfigManagers get the market from one source.
        com.selravik.kompis.base.AppConfigManager.getInstance().updateSelectedConfig(new Gson().fromJson(
                config.getAsJsonArray("country").get(0), com.selravik.kompis.base.config.model.Country.class),
                null, "English", "en", "dd/MM/yyyy");
        // Marks the first-time experience as done, as choosing a market does.
        com.selravik.kompis.base.AppConfigManager.getInstance().updateFirstTimeExp(false);
        // The older screens' copy last: it keeps the country's back-end URL.
        com.selravik.shared.AppConfigManager.getInstance().updateSelectedConfig(saudi, null, "English", "en", "dd/MM/yyyy");
    }

    /** The market's welcome screen as its splash starts it, showing its welcome content. */
    public static KSAWelcomeActivity startWelcome() throws InterruptedException {
        // Built with a plain intent to KSAWelcomeActivity that has no extras.
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KSAWelcomeActivity.class)).setup().get();
        // The result of the wait is ignored; callers that need the welcome content check it
        // themselves.
        await(() -> welcome.getContentFragment() instanceof KSAWelcomeFragment && welcome.getContentFragment().isResumed());
        return welcome;
    }

    /** The first view under root showing the text. */
    public static TextView findText(View root, String text) {
        // The root is checked before its children, so the search is depth-first in child order and
        // returns the first match found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // A view that is neither a matching TextView nor a group ends its branch with null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list's row that shows the text, as a finger does; false when no row shows it. */
    public static boolean clickRow(android.widget.ListView list, String text) {
        // The adapter is read again on each round, and a null adapter ends the loop at once, so a
        // list that has not loaded gives false.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so rows that are off screen are
            // found too.
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) {
                // The tap passes the adapter's id for the row; the result is whether an item click
                // listener handled it.
                return list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
        }
        return false;
    }

    /** The toolbar's search opens the search screen, where a phrase is typed and submitted. */
    public static void search(KSAWelcomeActivity welcome, String phrase) throws InterruptedException {
        // Posting the event on the app's bus opens the search screen without touching the toolbar.
        IkeaApplication.mBus.post(new GoToSearchEvent());
        assertTrue(await(() -> welcome.getContentFragment() instanceof SearchFragment
                && welcome.getContentFragment().isResumed() && welcome.findViewById(R.id.find_product_view) != null));
        EditText field = welcome.findViewById(R.id.find_product_view);
        field.setText(phrase);
        // onEditorAction with the search action submits the phrase as the keyboard's search key
        // does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the switch to the list fragment is awaited; its results may still be loading.
        assertTrue(await(() -> welcome.getContentFragment() instanceof ProductListBaseFragment));
    }

    /** Product details as the welcome screen shows them, once they show the product: its add. */
    public static void addShown(KSAWelcomeActivity welcome, String name) throws InterruptedException {
        // Fails the test if the product never shows, before its collect button is pressed.
        assertTrue(shown(welcome, name));
        welcome.getContentFragment().getView().findViewById(R.id.collected_btn).performClick();
    }

    /** Whether the welcome's product details come to show the product. */
    public static boolean shown(KSAWelcomeActivity welcome, String name) throws InterruptedException {
        // Finding the name anywhere in the details view shows that the product's answer has
        // arrived, not just that the fragment exists.
        return await(() -> welcome.getContentFragment() instanceof ProductDetailsBaseFragment
                && welcome.getContentFragment().getView() != null
                && findText(welcome.getContentFragment().getView(), name) != null);
    }

    /**
     * Returns null while the content is not a product list or has no view yet, so await conditions
     * can test for null before using it.
     */
    public static ListView products(KSAWelcomeActivity welcome) {
        return !(welcome.getContentFragment() instanceof ProductListBaseFragment) || welcome.getContentFragment().getView() == null
                ? null : (ListView) welcome.getContentFragment().getView().findViewById(R.id.product_card);
    }
}
