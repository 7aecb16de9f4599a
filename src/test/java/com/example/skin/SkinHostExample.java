package com.example.skin;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the skin: does the part of the music-player app that loads it, and no more.
 * Robolectric stands in for the Android device and this class for the app. It loads target/skin.apk
 * from its path, looks up each resource by name as a host does, and prints one line a resource.
 * Run: mvn -q test -Dtest=SkinHostExample -Dskin.names="color/skin_white dimen/dp_m_10 drawable/btn_dms"
 */
@RunWith(RobolectricTestRunner.class)
public class SkinHostExample {
    private static final String SKIN_PACKAGE = "com.example.skin";
    private static final int[] PRESSED = {android.R.attr.state_pressed};

    @Test
    public void printSkin() throws Exception {
        Resources host = RuntimeEnvironment.getApplication().getResources();
        // A separate AssetManager over the skin file keeps its resources apart from the app's. The
        // host's display metrics and configuration make density and qualifiers resolve as they
        // would for the host.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(new File("target/skin.apk").getAbsolutePath());
        Resources skin = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
        for (String resource : names()) {
            // The limit of 2 keeps any later slash as part of the name. An entry with no slash has
            // no second element and throws here.
            String[] typeAndName = resource.split("/", 2);
            // getIdentifier returns 0 when the skin has no resource with that type and name.
            int id = skin.getIdentifier(typeAndName[1], typeAndName[0], SKIN_PACKAGE);
            System.out.println(resource + ": " + (id == 0 ? "not in the skin; the host keeps its own" : describe(skin, typeAndName[0], id)));
        }
    }

    private static List<String> names() throws Exception {
        // Trimming first stops a leading space from producing an empty first name.
        String given = System.getProperty("skin.names", "").trim();
        if (!given.isEmpty()) {
            return Arrays.asList(given.split("\\s+"));
        }
        List<String> all = new ArrayList<>();
        // The simple names of R's nested classes, such as color and dimen, match the type names
        // that getIdentifier takes.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                all.add(type.getSimpleName() + "/" + field.getName());
            }
        }
        return all;
    }

    private static String describe(Resources skin, String type, int id) {
        switch (type) {
            case "color":
                ColorStateList colors = skin.getColorStateList(id, null);
                return colors.isStateful()
                        ? "state list, pressed " + argb(colors.getColorForState(PRESSED, 0)) + ", normal " + argb(colors.getDefaultColor())
                        : argb(colors.getDefaultColor());
            case "dimen":
                return skin.getDimension(id) + "px at " + skin.getDisplayMetrics().densityDpi + "dpi";
            // Every type other than color and dimen is read as a drawable.
            default:
                Drawable drawable = skin.getDrawable(id, null);
                return drawable instanceof StateListDrawable
                        ? "state list"
                        : "image " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
        }
    }

    private static String argb(int color) {
        // All eight hex digits are printed, alpha first: 0xFF777777 prints as #FF777777.
        return String.format("#%08X", color);
    }
}
