/*
 * Robolectric tests for the block-coding screen, run with Robby linked. They drag palette images
 * and placed blocks between the sixteen slots a to p and press the screen's buttons. They then
 * check the program string that start sends and the fade animations that debug plays. The expected
 * string is C followed by one letter per slot in order a to p, with X for an empty slot.
 */
package com.CyvaNex.codigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CodeTest {
    /**
     * Listed in program order: a gives the first letter after C and p the last.
     */
    private static final int[] SLOTS = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f, R.id.g, R.id.h,
            R.id.i, R.id.j, R.id.k, R.id.l, R.id.m, R.id.n, R.id.o, R.id.p};
    private MainActivity code;

    @Before
    public void openCode() {
        Host.link("Robby");
        code = Host.start(MainActivity.class);
    }

    /** The block in a slot, or null. */
    private View block(int slot) {
        ViewGroup container = code.findViewById(slot);
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    /** Drags a palette image or a placed block and drops it on the middle of a view, as Android does. */
    private void drag(View dragged, int target) {
        // A press on the dragged view comes before the drag events, as a real drag starts from a
        // touch.
        Host.touch(dragged, MotionEvent.ACTION_DOWN);
        View window = code.getWindow().getDecorView();
        int[] at = new int[2];
        View dropOn = code.findViewById(target);
        dropOn.getLocationInWindow(at);
        // The drop point is the target's centre in window coordinates; a 100 by 80 view at (20,
        // 300) gives (70, 340).
        float x = at[0] + dropOn.getWidth() / 2f;
        float y = at[1] + dropOn.getHeight() / 2f;
        // Every drag goes through started, drop and ended in that order, each dispatched from the
        // decor view so the window routes it to the view under the point.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            DragEvent event = DragEvent.obtain(action, x, y, 0, 0, 0, dragged, null, null, null, null, false);
            window.dispatchDragEvent(event);
            event.recycle();
        }
        Host.idle();
    }

    private void drag(int palette, int slot) {
        drag(code.findViewById(palette), slot);
    }

    private String start() throws Exception {
        code.findViewById(R.id.startb).performClick();
        return Host.received();
    }

    @Test
    public void blocksArePlacedReplacedMovedAndDeleted() throws Exception {
        drag(R.id.myimage1, R.id.a);
        drag(R.id.myimage3, R.id.b);
        // From these expectations, myimage1 gives F, myimage3 L, myimage4 R and myimage5 A.
        assertEquals("CFLXXXXXXXXXXXXXX", start());

        // Dropping on a filled slot replaces its block instead of stacking, as the child count
        // below checks.
        drag(R.id.myimage4, R.id.a);
        drag(R.id.myimage5, R.id.p);
        assertEquals("CRLXXXXXXXXXXXXXA", start());
        assertEquals(1, ((ViewGroup) code.findViewById(R.id.a)).getChildCount());

        drag(block(R.id.a), R.id.c);
        assertEquals("CXLRXXXXXXXXXXXXA", start());
        // A placed block dropped on the palette area or the action buttons is removed, and a
        // palette image dropped on the palette places nothing.
        drag(block(R.id.b), R.id.instructions);
        drag(block(R.id.p), R.id.code_action_buttons);
        drag(R.id.myimage1, R.id.instructions);
        assertEquals("CXXRXXXXXXXXXXXXX", start());
    }

    @Test
    public void resetEmptiesEverySlot() throws Exception {
        for (int slot : SLOTS) drag(R.id.myimage1, slot);
        assertEquals("CFFFFFFFFFFFFFFFF", start());
        code.findViewById(R.id.resetb).performClick();
        for (int slot : SLOTS) assertEquals(null, block(slot));
        assertEquals("CXXXXXXXXXXXXXXXX", start());
    }

    @Test
    public void debugFadesTheProgramThroughTheFunction() {
        drag(R.id.myimage1, R.id.a);
        drag(R.id.myimage5, R.id.b);
        drag(R.id.myimage4, R.id.c);
        drag(R.id.myimage3, R.id.m);
        drag(R.id.myimage1, R.id.o);
        int[] placed = {R.id.a, R.id.b, R.id.c, R.id.m, R.id.o};

        code.findViewById(R.id.debugb).performClick();
        // Five seconds of main-looper time lets every fade finish, which the hasEnded check below
        // needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Keyed by animation start time, so iterating the TreeMap gives the slots in the order
        // debug faded them.
        Map<Long, String> faded = new TreeMap<Long, String>();
        for (int slot : placed) {
            for (Animation fade : shadowOf(block(slot)).getAnimations()) {
                assertTrue(fade.hasEnded());
                faded.put(fade.getStartTime(), code.getResources().getResourceEntryName(slot));
            }
        }
        // The A block in b is followed by the blocks in the function slots m and o before play
        // returns to c.
        assertEquals("[a, b, m, o, c]", faded.values().toString());

        // a function body with no main program to call it plays nothing
        code.findViewById(R.id.resetb).performClick();
        int[] body = {R.id.m, R.id.n, R.id.o, R.id.p};
        for (int slot : body) drag(R.id.myimage1, slot);
        code.findViewById(R.id.debugb).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int slot : body) assertTrue(shadowOf(block(slot)).getAnimations().isEmpty());
    }
}
