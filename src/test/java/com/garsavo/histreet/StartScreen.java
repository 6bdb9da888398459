/*
 * Launches the app in Robolectric and saves what its first screen shows. A fixed last-known
 * position is given and MainActivity is launched. Once the home fragment's text contains "Hot
 * picks", the window's decor view is drawn into a bitmap and written as a PNG, then walked
 * recursively into an indented text listing. The qualifiers fix the window at 360 by 720 dp, and
 * native graphics mode makes the drawing produce real pixels.
 */
package com.garsavo.histreet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavo.histreet.ui.fragments.FragmentChoice;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The README's start command (mvn -B test -Dtest=StartScreen): starts the app from its launcher
 * against the server stand-in and leaves what the first screen shows in target/screens/start.png
 * and a text dump of its views in target/screens/start.txt.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class StartScreen extends AppTest {

    @Test
    public void start() throws Exception {
        StartTest.giveLocation(116.41, 39.91);
        MainActivity main = launch();
        FragmentChoice home = fragment(main, FragmentChoice.class);
        waitFor("the home modules", () -> text(home.getView()).contains("Hot picks"));
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it is made only after the wait
        // above; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screens.dir system property overrides the output folder; mkdirs' result is ignored,
        // so a folder that already exists is fine.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "start.txt"), "UTF-8")) {
            dump(root, "", out);
        }
    }

    private static void dump(View v, String indent, PrintWriter out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Views without an id (NO_ID is -1) get no "#name" suffix, and empty TextViews get no
        // quoted text.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                + (v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup) {
            // Each nesting level adds two spaces to the indent.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }
}
