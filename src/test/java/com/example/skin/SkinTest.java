/*
 * Checks the skin's resources as Robolectric loads them into the app. Each id in three R classes
 * must map back to its own type and name, and sample colors, dimensions and drawables must hold
 * the values their names carry. Every read goes through skin(), so results follow the qualifiers
 * and font scale in force at that moment.
 */
package com.example.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reads the skin that the build made (target/skin.apk), loaded by Robolectric as the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    /**
     * Shared by the color and drawable state-list checks.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};

    private static Resources skin() {
        return RuntimeEnvironment.getApplication().getResources();
    }

    @Test
    public void everyIdResolvesToItsResource() throws Exception {
        // Each public static field holds an id, read with getInt(null).
        for (Class<?> type : new Class<?>[] {R.color.class, R.dimen.class, R.drawable.class}) {
            for (Field field : type.getFields()) {
                assertEquals("com.example.skin:" + type.getSimpleName() + "/" + field.getName(),
                        skin().getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void colorsComeFromTheirNames() {
        assertEquals(0xFFFCE4BD, skin().getColor(R.color.color_FCE4BD, null));
        assertEquals(0x99000000, skin().getColor(R.color.tint_black_60, null));
        ColorStateList list = skin().getColorStateList(R.color.color_press_777_red, null);
        assertEquals(0xFFFB3660, list.getColorForState(PRESSED, 0));
        assertEquals(0xFF777777, list.getDefaultColor());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dimensionsComeFromTheirNames() {
        // Set before the reads, since sp scales with it. At xxhdpi the density is 3: 0.5dp gives
        // 1.5px, -10dp gives -30px, and 14sp gives 14×3×1.5 = 63px.
        RuntimeEnvironment.setFontScale(1.5f);
        assertEquals(1.5f, skin().getDimension(R.dimen.dp_0_5), 0f);
        assertEquals(-30f, skin().getDimension(R.dimen.dp_m_10), 0f);
        assertEquals(63f, skin().getDimension(R.dimen.sp_14), 0f);
    }

    @Test
    public void stateListsPickPressedAndNormalArt() {
        StateListDrawable list = (StateListDrawable) skin().getDrawable(R.drawable.btn_dms, null);
        list.setState(PRESSED);
        assertEquals(R.drawable.btn_dms_p, createdFrom(list.getCurrent()));
        // An empty state matches no pressed item, so the list falls back to its normal entry.
        list.setState(new int[0]);
        assertEquals(R.drawable.btn_dms_n, createdFrom(list.getCurrent()));
        Drawable placeholder = skin().getDrawable(R.drawable.img_mqa, null);
        assertTrue(placeholder instanceof BitmapDrawable);
        assertEquals(1, placeholder.getIntrinsicWidth());
    }

    /**
     * Reads the resource id that the Robolectric shadow records as the drawable's source.
     */
    private static int createdFrom(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
