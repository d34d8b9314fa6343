/*
 * Runs as a command rather than a check. It builds the activity named by the "activity" system
 * property, StartActivity by default, and idles the main looper so posted work runs. It then
 * prints each visible, non-empty text in view-tree order and renders the decor view into
 * target/screen.png. Native graphics and the fixed 360x640 dp xhdpi qualifiers give real pixels at
 * a fixed size.
 */
package com.rennonex.glitchvideophoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test (surefire skips the name): mvn test -Dtest=StartScreen [-Dactivity=Cls].
 * Launches the activity, prints the texts on its screen, writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", StartActivity.class.getName());
        // A wrong name fails with ClassNotFoundException, and a class that is not an Activity
        // fails with ClassCastException.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The size comes from the layout pass that visible() triggered; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + root.getWidth() + "x" + root.getHeight() + " written to target/screen.png");
    }

    private static void print(View v) {
        // Returning before the recursion also skips every child of an INVISIBLE or GONE group,
        // even children that are themselves VISIBLE.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
