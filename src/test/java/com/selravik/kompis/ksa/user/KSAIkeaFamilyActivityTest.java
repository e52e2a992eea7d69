/*
 * Drives the family-card screen under Robolectric. One test reaches it as a new user does, from
 * the welcome screen's shopping-list message, types a card number and confirms. It then reads the
 * drawn DataMatrix back with ZXing. Another test types a number differing only in its last digit
 * and checks the field error and that nothing is stored. A third checks how the compact card view
 * switches the system brightness mode across pause and resume. Every test leaves its controller in
 * mController for close() to tear down, and noCard() first empties the stored card number.
 */
package com.selravik.kompis.ksa.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.kompis.user.IkeaFamilyViewCompactFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * The family card: KSAIkeaFamilyActivity as a new user opens it from the welcome's shopping-list
 * panel (KSAShoppingListFragment's family message, shown in the start's market with family cards
 * light); the card number typed in is kept and shown as the card's barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class KSAIkeaFamilyActivityTest {

    /** A number that passes the card's rules (627598, 0, two Luhn check digits). */
    private static final String CARD = "6275980012345678974";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, so every test talks to the same server.
        AccountTestSupport.startServer();
    }

    @Before
    public void noCard() throws Exception {
        // The card number is cleared in both user services. Each test then starts from the empty
        // string that the refused-number test expects to find unchanged at its end.
        com.selravik.shared.user.service.UserService.i(RuntimeEnvironment.getApplication()).saveLocalIkeaFamilyNumber("");
        UserService.getInstance().saveLocalIkeaFamilyNumber("");
    }

    /**
     * Every test assigns this, through enter() or directly, because close() uses it with no null
     * check.
     */
    private ActivityController<KSAIkeaFamilyActivity> mController;

    /** The screen leaves the application's bus, as it does when closed. */
    @After
    public void close() {
        // Walks the activity down in lifecycle order from the resumed state that setup() left it
        // in.
        mController.pause().stop().destroy();
    }

    private KSAIkeaFamilyActivity enter(Intent intent, String number) {
        // setup() runs create, start, resume and makes the window visible, so the field and button
        // looked up below already exist.
        mController = Robolectric.buildActivity(KSAIkeaFamilyActivity.class, intent).setup();
        KSAIkeaFamilyActivity activity = mController.get();
        ((TextInputLayout) activity.findViewById(R.id.ikea_family_lay)).getEditText().setText(number);
        // The click submits the typed number. The outcome shows either as an error on the field or
        // as a card child fragment, which the callers inspect.
        activity.findViewById(R.id.ikea_ok_button).performClick();
        return activity;
    }

    /**
     * A new user from the start adds a product (searched) to the list; the welcome panel's family
     * message then invites to the family section, and a tap opens the family card screen.
     */
    private static Intent fromThePanel() throws Exception {
        // The start flow runs as a new user, so the shopping-list panel shows its family message
        // rather than a card.
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        ProductTestSupport.search(welcome, "shelving");
        // await repeats the click until the search results contain the named row and the click
        // lands; assertTrue fails the test if that never happens.
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "HYLLSTAD")));
        ProductTestSupport.addShown(welcome, "HYLLSTAD");

        View message = welcome.getSupportFragmentManager().findFragmentByTag("SL_FRAGMENT").getView()
                .findViewById(R.id.sc_ikea_message_view);
        // The message view only appears once the added product reaches the shopping-list fragment,
        // so it is polled on the main looper instead of checked once.
        assertTrue(StartTestSupport.awaitMain(() -> message.isShown()));
        assertEquals(welcome.getString(R.string.go_to_the_ikea_family_section_and_see_your_ikea_family_benefits),
                ((TextView) message.findViewById(R.id.sc_ikea_message)).getText().toString());
        message.performClick();
        // Robolectric records started activities instead of launching them. The recorded intent
        // becomes the one enter() builds the family screen from.
        Intent toFamily = shadowOf(welcome).getNextStartedActivity();
        assertEquals(KSAIkeaFamilyActivity.class.getName(), toFamily.getComponent().getClassName());
        return toFamily;
    }

    private static Fragment child(KSAIkeaFamilyActivity activity, String tag) {
        // The family screen hosts its content in a fragment tagged LOGIN_FRAGMENT, and the card
        // view is one of that fragment's children.
        Fragment base = activity.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAGMENT");
        // Child transactions may still be pending after a commit. Running them first keeps
        // findFragmentByTag from missing a fragment that was just added.
        base.getChildFragmentManager().executePendingTransactions();
        return base.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Depth-first, pre-order search that returns the view itself when it is an ImageView.
     * Otherwise it returns the first ImageView found among its children from left to right, or
     * null when there is none.
     */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cardNumber_keptAndShownAsBarcode() throws Exception {
        KSAIkeaFamilyActivity activity = enter(fromThePanel(), CARD);

        // The card's binding draws the barcode on the next frame.
        AccountTestSupport.waitUntil(() -> child(activity, "IKEA_FAMILY_VIEW") != null
                && child(activity, "IKEA_FAMILY_VIEW").getView() != null
                && firstImage(child(activity, "IKEA_FAMILY_VIEW").getView()).getDrawable() != null);
        // The typed number must now be the stored user's card number.
        assertEquals(CARD, UserService.getInstance().getUser().getIkeaFamilyNumber());
        ImageView barcode = firstImage(child(activity, "IKEA_FAMILY_VIEW").getView());
        assertTrue(barcode.getDrawable() instanceof BitmapDrawable);
        // The drawn DataMatrix reads back as the card's number.
        Bitmap drawn = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array. With the stride equal to the width, rows sit
        // back to back: a 200 by 200 bitmap gives 40,000 entries.
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // PURE_BARCODE tells the reader the image holds only an unrotated code, so it can decode
        // without a detection step. The decoded text must equal all 19 digits.
        assertEquals(CARD, new DataMatrixReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(drawn.getWidth(), drawn.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
    }

    @Test
    public void wrongCheckDigit_refusedWithTheCodesMessage() throws Exception {
        // Selects the Saudi Arabia market against a newly started StubServer, so this test opens
        // the screen directly rather than through the welcome panel.
        OfferTestSupport.selectSaudiArabia(stubserver.StubServer.start());
        KSAIkeaFamilyActivity activity = enter(new Intent(RuntimeEnvironment.getApplication(), KSAIkeaFamilyActivity.class),
                "6275980012345678970");

        TextInputLayout field = activity.findViewById(R.id.ikea_family_lay);
        // getError returns a CharSequence, so String.valueOf compares plain text. A missing error
        // becomes "null" and fails.
        assertEquals(activity.getString(R.string.family_invalid_email_error_new), String.valueOf(field.getError()));
        // A refused number adds no card view.
        assertNull(child(activity, "IKEA_FAMILY_VIEW"));
        // The stored number stays the empty string that noCard() saved.
        assertEquals("", UserService.getInstance().getUser().getIkeaFamilyNumber());
    }

    /** The card (its tablet form) switches automatic brightness off while shown and back on when it pauses. */
    @Test
    public void automaticBrightness_backWhenTheCardPauses() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Brightness 100 and automatic mode are set first, so the switch to manual made by the
        // card view is observable.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        OfferTestSupport.selectSaudiArabia(stubserver.StubServer.start());
        mController = Robolectric.buildActivity(KSAIkeaFamilyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KSAIkeaFamilyActivity.class)).setup();
        // commitNow adds the compact card fragment synchronously, so its effect on the setting has
        // happened before the next assertion.
        mController.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new IkeaFamilyViewCompactFragment()).commitNow();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));

        mController.pause();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        // Resuming again must switch back to manual, so the change follows every pause and resume,
        // not only the first.
        mController.resume();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
    }
}
