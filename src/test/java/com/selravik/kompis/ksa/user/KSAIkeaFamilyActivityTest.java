package com.selravik.kompis.ksa.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.R;
import com.selravik.kompis.base.user.service.UserService;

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
 * The family card: KSAIkeaFamilyActivity as the shopping list (KSAShoppingListFragment) opens it;
 * the card number typed in is kept and shown as the card's barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class KSAIkeaFamilyActivityTest {

    /** A number that passes the card's rules (627598, 0, two Luhn check digits). */
    private static final String CARD = "6275980012345678974";

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Before
    public void noCard() throws Exception {
        AccountTestSupport.selectCountry();
        com.selravik.shared.user.service.UserService.i(RuntimeEnvironment.getApplication()).saveLocalIkeaFamilyNumber("");
        UserService.getInstance().saveLocalIkeaFamilyNumber("");
    }

    private ActivityController<KSAIkeaFamilyActivity> mController;

    /** The screen leaves the application's bus, as it does when closed. */
    @After
    public void close() {
        mController.pause().stop().destroy();
    }

    private KSAIkeaFamilyActivity enter(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSAIkeaFamilyActivity.class);
        mController = Robolectric.buildActivity(KSAIkeaFamilyActivity.class, intent).setup();
        KSAIkeaFamilyActivity activity = mController.get();
        ((TextInputLayout) activity.findViewById(R.id.ikea_family_lay)).getEditText().setText(number);
        activity.findViewById(R.id.ikea_ok_button).performClick();
        return activity;
    }

    private static Fragment child(KSAIkeaFamilyActivity activity, String tag) {
        Fragment base = activity.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAGMENT");
        base.getChildFragmentManager().executePendingTransactions();
        return base.getChildFragmentManager().findFragmentByTag(tag);
    }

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
        KSAIkeaFamilyActivity activity = enter(CARD);

        // The card's binding draws the barcode on the next frame.
        AccountTestSupport.waitUntil(() -> child(activity, "IKEA_FAMILY_VIEW") != null
                && child(activity, "IKEA_FAMILY_VIEW").getView() != null
                && firstImage(child(activity, "IKEA_FAMILY_VIEW").getView()).getDrawable() != null);
        assertEquals(CARD, UserService.getInstance().getUser().getIkeaFamilyNumber());
        ImageView barcode = firstImage(child(activity, "IKEA_FAMILY_VIEW").getView());
        assertTrue(barcode.getDrawable() instanceof BitmapDrawable);
        // The drawn DataMatrix reads back as the card's number.
        Bitmap drawn = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertEquals(CARD, new DataMatrixReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(drawn.getWidth(), drawn.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
    }

    @Test
    public void wrongCheckDigit_refusedWithTheCodesMessage() throws Exception {
        KSAIkeaFamilyActivity activity = enter("6275980012345678970");

        TextInputLayout field = activity.findViewById(R.id.ikea_family_lay);
        assertEquals(activity.getString(R.string.family_invalid_email_error_new), String.valueOf(field.getError()));
        assertNull(child(activity, "IKEA_FAMILY_VIEW"));
        assertEquals("", UserService.getInstance().getUser().getIkeaFamilyNumber());
    }
}
