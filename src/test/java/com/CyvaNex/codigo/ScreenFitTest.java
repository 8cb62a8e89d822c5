/*
 * Lays out every screen on a 320dp and a 360dp phone. It walks each screen's view tree and
 * collects every button that is clipped, wraps onto more lines, or has text taller than the space
 * inside its padding. A name is seeded and a robot linked first, so the splash routes to login and
 * the screens that need a connected chat service can open. All misfits are gathered into one list
 * and compared with an empty string, so a failure reports every one of them at once.
 */
package com.CyvaNex.codigo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Every button of every screen shows whole, its word on one line, on a 320dp and a 360dp phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenFitTest {

    /** Adds each button of the screen that is cut off, missing or wrapped, with what shows of it. */
    private static void misfits(Activity screen, View view, List<String> found) {
        // A hidden view is skipped together with all its children.
        if (view.getId() == R.id.featurescrollview || view.getVisibility() != View.VISIBLE) {
            return; // the feature menu's strip scrolls
        }
        if (view instanceof Button) {
            Button button = (Button) view;
            Rect shown = new Rect();
            // getGlobalVisibleRect is false when the button is entirely clipped; when it is partly
            // clipped, the visible rectangle is smaller than the button. For example, a 100x48
            // button with 20 px cut off shows 80x48 and is not whole.
            boolean whole = button.getGlobalVisibleRect(shown)
                    && shown.width() == button.getWidth() && shown.height() == button.getHeight();
            // Total padding includes compound drawables. For example, a 48 px button with 12 px
            // top and 12 px bottom leaves 24 px, so a 28 px text layout overflows.
            int textRoom = button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom();
            if (!whole || button.getLineCount() != 1 || button.getLayout().getHeight() > textRoom) {
                // Each entry names the width, the screen, the button's text, the visible
                // rectangle, the full size and the line count.
                found.add(screen.getResources().getConfiguration().screenWidthDp + "dp "
                        + screen.getClass().getSimpleName() + " " + button.getText() + ": shows " + shown
                        + " of " + button.getWidth() + "x" + button.getHeight() + ", " + button.getLineCount() + " lines");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                misfits(screen, ((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void check(Activity screen, List<String> found) {
        Host.idle();
        misfits(screen, screen.getWindow().getDecorView(), found);
    }

    @Test
    public void everyButtonShowsWholeOnBothWidths() {
        List<String> found = new ArrayList<String>();
        Host.app().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("username", "Ada").putInt("usernameint", 1).commit();
        Host.link("Robby");
        for (String phone : new String[] {"w320dp-h470dp", "w360dp-h640dp"}) {
            // The qualifiers apply to activities started after this call, so each screen below is
            // laid out at this width and height.
            RuntimeEnvironment.setQualifiers(phone);
            check(Host.start(Username.class), found);
            check(Host.next(Host.splash(), login.class), found);
            check(Host.start(Connection.class), found);
            check(Host.start(Menu.class), found);
            check(Host.start(RemoteActivity.class), found);
            check(Host.start(Scribble.class), found);
            ScribbleLevels levels = Host.start(ScribbleLevels.class);
            check(levels, found);
            // Choosing a level changes the screen, so it is checked a second time.
            Host.click(levels, "Easy");
            check(levels, found);
            check(Host.start(MainActivity.class), found);
            check(Host.start(FeatureVision.class), found);
            check(Host.start(TalkFeature.class), found);
            check(Host.start(Commands.class), found);
        }
        // Comparing with an empty string puts every misfit into the failure message.
        assertEquals("", String.join("\n", found));
    }
}
