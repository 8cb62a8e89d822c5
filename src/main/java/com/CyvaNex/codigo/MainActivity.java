/*
 * Lets the user build a small program by dragging instruction blocks from a palette into a 4x4
 * grid of slots, then send it over Bluetooth or step through it with fade animations. Palette
 * views carry instruction tags 1, 3, 4 and 5, and slots carry the tag of the block they hold, with
 * 0 for empty. Each drop gives the placed copy the id 1 to 16 of its slot. The debug button later
 * finds blocks by those ids to chain MyAlphaAnimation instances through the main slots and the
 * function slots. Analytics hits are sent on create, start and stop.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends Activity {

    public Button mSendButton;
    private View topLevelLayout;
    /**
     * Filled only by the debug button: index k holds the placed block whose id is k+1, or null
     * when that slot is empty. Indices 0-11 are the main program and 12-15 the function body.
     */
    View image[]=new View[16];


    /**
     * Maps slot a..p, row by row, to ids 1..16 on the block placed there, so slot f gives id 6 and
     * later image[5]. A block moved to a new slot is renumbered, and an unlisted container leaves
     * the id unchanged.
     */
    public void setIdOnView(View vv, View v)
    {
        switch (v.getId()) {
            case R.id.a:
                vv.setId(1);
                break;
            case R.id.b:
                vv.setId(2);
                break;
            case R.id.c:
                vv.setId(3);
                break;
            case R.id.d:
                vv.setId(4);
                break;
            case R.id.e:
                vv.setId(5);
                break;
            case R.id.f:
                vv.setId(6);
                break;
            case R.id.g:
                vv.setId(7);
                break;
            case R.id.h:
                vv.setId(8);
                break;
            case R.id.i:
                vv.setId(9);
                break;
            case R.id.j:
                vv.setId(10);
                break;
            case R.id.k:
                vv.setId(11);
                break;
            case R.id.l:
                vv.setId(12);
                break;
            case R.id.m:
                vv.setId(13);
                break;
            case R.id.n:
                vv.setId(14);
                break;
            case R.id.o:
                vv.setId(15);
                break;
            case R.id.p:
                vv.setId(16);
                break;
        }
    }

    /**
     * Called from onCreate and again after reset. Each view gets its own new listener instance,
     * and findViewById needs the inflated layout.
     */
    public void setListener()
    {
        findViewById(R.id.myimage1).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.myimage3).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.myimage4).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.myimage5).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.startb).setOnClickListener(new MyClickListener());
        findViewById(R.id.resetb).setOnClickListener(new MyClickListener());
        findViewById(R.id.debugb).setOnClickListener(new MyClickListener());
        findViewById(R.id.a).setOnDragListener(new MyDragListener());
        findViewById(R.id.b).setOnDragListener(new MyDragListener());
        findViewById(R.id.c).setOnDragListener(new MyDragListener());
        findViewById(R.id.d).setOnDragListener(new MyDragListener());
        findViewById(R.id.e).setOnDragListener(new MyDragListener());
        findViewById(R.id.f).setOnDragListener(new MyDragListener());
        findViewById(R.id.g).setOnDragListener(new MyDragListener());
        findViewById(R.id.h).setOnDragListener(new MyDragListener());
        findViewById(R.id.i).setOnDragListener(new MyDragListener());
        findViewById(R.id.j).setOnDragListener(new MyDragListener());
        findViewById(R.id.k).setOnDragListener(new MyDragListener());
        findViewById(R.id.l).setOnDragListener(new MyDragListener());
        findViewById(R.id.m).setOnDragListener(new MyDragListener());
        findViewById(R.id.n).setOnDragListener(new MyDragListener());
        findViewById(R.id.o).setOnDragListener(new MyDragListener());
        findViewById(R.id.p).setOnDragListener(new MyDragListener());
        // These two areas take drops too: a block moved from a slot onto them is deleted, and a
        // palette block dropped there is refused.
        findViewById(R.id.instructions).setOnDragListener(new MyDragListener());
        findViewById(R.id.code_action_buttons).setOnDragListener(new MyDragListener());
    }

    /**
     * Tag 0 marks a slot as empty, and the start button encodes it as 'X'. Must run after
     * setContentView like setListener.
     */
    public void resetTag()
    {
        findViewById(R.id.a).setTag(0);
        findViewById(R.id.b).setTag(0);
        findViewById(R.id.c).setTag(0);
        findViewById(R.id.d).setTag(0);
        findViewById(R.id.e).setTag(0);
        findViewById(R.id.f).setTag(0);
        findViewById(R.id.g).setTag(0);
        findViewById(R.id.h).setTag(0);
        findViewById(R.id.i).setTag(0);
        findViewById(R.id.j).setTag(0);
        findViewById(R.id.k).setTag(0);
        findViewById(R.id.l).setTag(0);
        findViewById(R.id.m).setTag(0);
        findViewById(R.id.n).setTag(0);
        findViewById(R.id.o).setTag(0);
        findViewById(R.id.p).setTag(0);
        // Palette tags are the instruction codes copied onto placed blocks: 1 forward, 3 left, 4
        // right and 5 function, as used by copyImage and the encoder.
        findViewById(R.id.myimage1).setTag(1);
        findViewById(R.id.myimage3).setTag(3);
        findViewById(R.id.myimage4).setTag(4);
        findViewById(R.id.myimage5).setTag(5);
}

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Listeners are attached before tags are set. Both need the layout inflated by the line
        // above.
        setListener();
        resetTag();

        // Google Analytics
        // Get tracker.
        ((CodigoApplication) getApplication()).getTracker(
                CodigoApplication.TrackerName.CODIGO_TRACKER);

        // Build and send an Event.
        ((CodigoApplication) getApplicationContext()).mTrackers.get(CodigoApplication.TrackerName.CODIGO_TRACKER).send(new HitBuilders.EventBuilder()
                .setCategory("Codigo"+((CodigoApplication) getApplicationContext()).phoneID.toString()).setValue(1).build());

        // A second lookup of the same named tracker. It turns on advertising-id collection and
        // sends a screen-view hit under the name "codigo", after the event hit above, which
        // carries the phone id in its category.
        Tracker tracker = ((CodigoApplication)getApplicationContext()).getTracker(
                CodigoApplication.TrackerName.CODIGO_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("codigo");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onBackPressed()
    {
        // Back closes this activity outright, the same as OpenMenu.
        finish();
    }
    @Override
    public void onStart(){
        super.onStart();
        // Every time an Activity is started, it sends a View hit to the Google Analytics tracker.
        // You should do this in all your Activities.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    public synchronized void onResume() {
        super.onResume();
        // The chat service is started only when it exists and reports STATE_NONE.
        if ((((CodigoApplication) getApplicationContext()).mChatService != null) && (((CodigoApplication) getApplicationContext()).mChatService.getState() == BluetoothChatService.STATE_NONE)) {
            // Start the Bluetooth chat services
            ((CodigoApplication) getApplicationContext()).mChatService.start();
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }
    @Override
    public void onStop(){
        // Every time an Activity is stopped, it sends a View hit to the Google Analytics tracker.
        // You should do this in all your Activities.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears drawable callbacks and detaches the whole view tree after the superclass
        // teardown, then asks for a garbage collection.
        unbindDrawables(findViewById(R.id.main_layout));
        System.gc();
    }

    /**
     * Recursive, depth first. The background callback is cleared on each view, and children are
     * handled before their parent group empties itself.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // getChildCount is read on every pass. Children are only removed after this loop ends,
            // so the count stays stable while it runs.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }
    public void OpenMenu(View v)
    {
        finish();
    }

    public void CodeHowToUse(View v)
    {
        Intent i = new Intent(this, CodeHowToUse.class);
        startActivity(i);
    }
    /**
     * Starts a drag as soon as a block is touched. It is used on the palette images and on every
     * copy placed in a slot.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        view);
                // The touched view itself is passed as local state. MyDragListener reads it back
                // with getLocalState to tell palette blocks from placed ones and to move the
                // actual view. The clip data stays empty.
                view.startDrag(data, shadowBuilder, view, 0);
                view.setVisibility(View.VISIBLE);
                return true;
            } else {
                // Only ACTION_DOWN is consumed. All other touch events return false and go on to
                // normal handling.
                return false;
            }
        }
    }
    /**
     * A 400 ms fade from 1 to 0 on one block. When it ends, it builds and starts the next fade, so
     * a single debug press walks the whole program like a linked chain.
     */
    class MyAlphaAnimation extends AlphaAnimation {
        /**
         * Index in image to resume at after the function body. 0 means no call is pending, which
         * works because a call always stores its slot index plus 1, so the value is at least 1.
         */
        public int functionReturnView=0;
        /**
         * Index in image of the block to animate when this fade ends. It may step past empty slots
         * before use.
         */
        public int nextView;
        public MyAlphaAnimation(float from, float to){
            super(from, to);
            this.setDuration(400);
            this.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Each step gets a fresh instance. State is carried only through the two
                    // public fields set below.
                    MyAlphaAnimation nextAnimation = new MyAlphaAnimation(1, 0);
                    View nxt = image[nextView];
                    // Skip empty slots; slots 12-15 hold the function body
                    while (nxt == null) {
                        // In the main area, empty slots are skipped forward. For example, nextView
                        // 3 with image[3] and image[4] null ends at image[5] if that is filled.
                        if(nextView<12)
                        {
                            nextView++;
                            nxt = image[nextView];
                        }
                        else if (nextView>=12 && nextView <15 && functionReturnView!=0) {
                            nextView++;
                            nxt = image[nextView];
                        }
                        else if(nextView == 15)
                        {
                            nextView=functionReturnView;
                            nxt = image[nextView];
                            functionReturnView = 0;
                        }
                        else
                            break;
                    }
                    if (nxt != null)
                    {
                        // Picks where the following fade goes. Plain moves advance by one and keep
                        // any pending call.
                        switch((int)nxt.getTag())
                        {
                            case   1:
                                nextAnimation.functionReturnView = functionReturnView;
                                nextAnimation.nextView = nextView+1;
                                break;
                            case   3:
                                nextAnimation.functionReturnView = functionReturnView;
                                nextAnimation.nextView = nextView+1;
                                break;
                            case   4:
                                nextAnimation.functionReturnView = functionReturnView;
                                nextAnimation.nextView = nextView+1;
                                break;
                            case   5:
                                // A function block saves the index after itself and jumps to slot
                                // 12. For example, a function block at index 4 gives return 5 and
                                // next 12.
                                nextAnimation.functionReturnView = nextView+1;
                                nextAnimation.nextView = 12;
                                break;
                        }
                        // next 13 with no pending call means the chain reached slot 12 from the
                        // main program. The chain stops there without animating it, so the
                        // function body only runs when called.
                        if(nextAnimation.nextView!=13 || nextAnimation.functionReturnView != 0) {
                            // Stepping past index 15 inside a call returns to the saved index. For
                            // example, a block at 15 with return 7 sets next to 7 and clears the
                            // return, which also keeps image from being read past its end.
                            if(nextAnimation.nextView >= 16 && functionReturnView != 0) {
                                nextAnimation.nextView = functionReturnView;
                                nextAnimation.functionReturnView = 0;
                            }
                            if (nxt != null)
                                nxt.startAnimation(nextAnimation);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
    /**
     * One shared handler for the start, reset and debug buttons, dispatched by the clicked view's
     * id.
     */
    public class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.startb:
                    char ch = 0;
                    // The four rows of slots a..p, read row by row so that character order matches
                    // slot order.
                    View all[][]= new View[4][];
                    all[0] = new View[]{findViewById(R.id.a), findViewById(R.id.b), findViewById(R.id.c), findViewById(R.id.d)};
                    all[1] = new View[]{findViewById(R.id.e), findViewById(R.id.f), findViewById(R.id.g), findViewById(R.id.h)};
                    all[2] = new View[]{findViewById(R.id.i), findViewById(R.id.j), findViewById(R.id.k), findViewById(R.id.l)};
                    all[3] = new View[]{findViewById(R.id.m), findViewById(R.id.n), findViewById(R.id.o), findViewById(R.id.p)};
                    // Builds "C" followed by one character per slot. For example, forward in slot
                    // a and function in slot b, with all other slots empty, gives
                    // "CFAXXXXXXXXXXXXXX", which is 17 characters.
                    String sendText = "C";
                    for(int i = 0; i < 4; i++ ) {
                        for (int j = 0; j < 4; j++) {
                            View vv = all[i][j];
                            if (vv==null) continue;
                            if(vv.getTag()==null) continue;
                            // Reads the slot container's tag, not the block's. Drops keep both in
                            // step, and moves and deletions reset the source slot to 0.
                            switch ((int) vv.getTag()) {
                                case 0:
                                    ch='X';
                                    break;
                                case 1:
                                    ch='F';
                                    break;
                                case 2:
                                    ch='B';
                                    break;
                                case 3:
                                    ch='L';
                                    break;
                                case 4:
                                    ch='R';
                                    break;
                                case 5:
                                    ch ='A';
                                    break;
                            }
                            // ch is declared outside the loops, so a tag outside 0-5 would repeat
                            // the previous slot's character, or char 0 for the first slot.
                            sendText+=ch;
                        }
                    }
                    ((CodigoApplication) getApplicationContext()).sendMessage(sendText);
                    break;
                case R.id.debugb:
                    // Re-collects the blocks on every press by their slot ids 1..16, so moves made
                    // since the last run are picked up.
                    for(int i=0;i<=15;i++)
                    {
                        image[i] = findViewById(i+1);
                    }
                    int i;
                    // Find the first filled slot of the main program; i reaches 12 when it is empty
                    for(i=0;image[i]==null;i++) {
                        // The loop test reads image[i] before this check, so the scan stops at
                        // index 12, after reading image[12], when all of 0-11 are empty.
                        if(i==12)
                            break;
                    }
                    // Nothing runs when the main area is empty, even if function slots are filled.
                    if (i < 12 && image[i] != null)
                    {
                        ImageView v1 = (ImageView)image[i];
                        MyAlphaAnimation anim = new MyAlphaAnimation(1, 0);
                        // The first block starts the chain. If it is a function call, the chain
                        // goes straight to slot 12 and returns to i+1 afterwards.
                        switch((int)v1.getTag())
                        {
                            case   5:
                                anim.functionReturnView = i+1;
                                anim.nextView = 12;
                                break;
                            default:
                                anim.nextView = i+1;
                                break;
                        }
                        // Only the first block is animated here. Every later step starts from the
                        // previous fade's onAnimationEnd.
                        image[i].startAnimation(anim);
                    }
                    break;
                case R.id.resetb:

                    // The cast assumes every slot in the layout is a LinearLayout, the same cast
                    // that onDrag makes.
                    LinearLayout av = (LinearLayout)findViewById(R.id.a);
                    LinearLayout bv = (LinearLayout)findViewById(R.id.b);
                    LinearLayout cv = (LinearLayout)findViewById(R.id.c);
                    LinearLayout dv = (LinearLayout)findViewById(R.id.d);
                    LinearLayout ev = (LinearLayout)findViewById(R.id.e);
                    LinearLayout fv = (LinearLayout)findViewById(R.id.f);
                    LinearLayout gv = (LinearLayout)findViewById(R.id.g);
                    LinearLayout hv = (LinearLayout)findViewById(R.id.h);
                    LinearLayout iv = (LinearLayout)findViewById(R.id.i);
                    LinearLayout jv = (LinearLayout)findViewById(R.id.j);
                    LinearLayout kv = (LinearLayout)findViewById(R.id.k);
                    LinearLayout lv = (LinearLayout)findViewById(R.id.l);
                    LinearLayout mv = (LinearLayout)findViewById(R.id.m);
                    LinearLayout nv = (LinearLayout)findViewById(R.id.n);
                    LinearLayout ov = (LinearLayout)findViewById(R.id.o);
                    LinearLayout pv = (LinearLayout)findViewById(R.id.p);
                    av.removeAllViews();
                    bv.removeAllViews();
                    cv.removeAllViews();
                    dv.removeAllViews();
                    ev.removeAllViews();
                    fv.removeAllViews();
                    gv.removeAllViews();
                    hv.removeAllViews();
                    iv.removeAllViews();
                    jv.removeAllViews();
                    kv.removeAllViews();
                    lv.removeAllViews();
                    mv.removeAllViews();
                    nv.removeAllViews();
                    ov.removeAllViews();
                    pv.removeAllViews();
                    // Re-runs the startup wiring. resetTag then zeroes every slot tag, so the
                    // encoder sees an empty grid of 'X'.
                    setListener();
                    resetTag();
                    break;
            }
        }
    }

    /**
     * One instance per drop target. It handles copying from the palette, moving between slots,
     * replacing a slot's block and deleting a block dropped outside the grid.
     */
    class MyDragListener implements View.OnDragListener
    {
        /**
         * Chooses the drawable for a copied block. Palette ids other than those listed, such as
         * myimage4, get the right-turn image by default.
         */
        public int copyImage(int id)
        {
            int res=R.drawable.right;
            switch (id) {
                case R.id.myimage1:
                    res = R.drawable.forward;
                    break;
                case R.id.myimage3:
                    res = R.drawable.left;
                    break;
                case R.id.myimage5:
                    res = R.drawable.function;
                    break;
            }
            return res;
        }
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Runs for every drag event and assumes the dragged view is an ImageView, which holds
            // for the palette and for placed copies.
            ImageView orgViewBeingDragged = (ImageView) event.getLocalState();
            ImageView copyImageView = new ImageView(orgViewBeingDragged.getContext());
            // Every view registered in setListener is cast to LinearLayout, including the
            // instructions and button areas.
            LinearLayout container = (LinearLayout) v;
            // Every event type other than a drop falls through to return true. That keeps this
            // target receiving the rest of the drag.
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    View view = (View) event.getLocalState();
                    ViewGroup owner = (ViewGroup) view.getParent();
                        // True only when the drop target is one of the 16 grid slots.
                        if (container.getId() == R.id.a || container.getId() == R.id.b || container.getId() == R.id.c
                                || container.getId() == R.id.d || container.getId() == R.id.e
                                || container.getId() == R.id.f || container.getId() == R.id.g
                                || container.getId() == R.id.h || container.getId() == R.id.i
                                || container.getId() == R.id.j || container.getId() == R.id.k
                                || container.getId() == R.id.l || container.getId() == R.id.m
                                || container.getId() == R.id.n || container.getId() == R.id.o || container.getId() == R.id.p) {
                            if (orgViewBeingDragged.getId()==R.id.myimage1 || orgViewBeingDragged.getId()==R.id.myimage3 || orgViewBeingDragged.getId()==R.id.myimage4 || orgViewBeingDragged.getId()==R.id.myimage5) {
                                // Dragged from the palette: place a copy
                                copyImageView.setImageResource(copyImage(orgViewBeingDragged.getId()));
                                copyImageView.setOnTouchListener(new MyTouchListener());
                                // Dropping onto a filled slot replaces its block. The slot keeps a
                                // single child.
                                container.removeAllViews();
                                container.addView(copyImageView);
                                v.setVisibility(View.VISIBLE);
                                // The copy and its slot both take the palette block's instruction
                                // code, so the encoder and the debug chain agree.
                                if (orgViewBeingDragged.getId() == R.id.myimage1) {
                                    copyImageView.setTag(1);
                                    container.setTag(1);
                                }
                                else if (orgViewBeingDragged.getId() == R.id.myimage3) {
                                    copyImageView.setTag(3);
                                    container.setTag(3);
                                }
                                else if (orgViewBeingDragged.getId() == R.id.myimage4) {
                                    copyImageView.setTag(4);
                                    container.setTag(4);
                                }
                                else if (orgViewBeingDragged.getId() == R.id.myimage5) {
                                    copyImageView.setTag(5);
                                    container.setTag(5);
                                }
                                else if (v.getVisibility() == View.INVISIBLE) {
                                    container.setTag(0);
                                }
                                // Gives the copy its slot number so that debug can find it with
                                // findViewById.
                                setIdOnView(copyImageView, container);
                                return true;
                            } else {
                                // Dragged from another slot: move the block
                                owner.removeView(view);
                                // Clears the source slot and marks it empty. If the source is also
                                // the target, the steps below add the block back and set its tag
                                // again.
                                owner.removeAllViews();
                                owner.setTag(0);


                                // Any block already in the target slot is discarded, so moving
                                // onto a filled slot overwrites it.
                                container.removeAllViews();
                                container.addView(view);
                                view.setVisibility(View.VISIBLE);
                                if (view.getId() == R.id.myimage1) {
                                    view.setTag(1);
                                    container.setTag(1);
                                } else if (view.getId() == R.id.myimage3) {
                                    view.setTag(3);
                                    container.setTag(3);
                                } else if (view.getId() == R.id.myimage4) {
                                    view.setTag(4);
                                    container.setTag(4);
                                } else if (view.getId() == R.id.myimage5) {
                                    view.setTag(5);
                                    container.setTag(5);
                                } else if (v.getVisibility() == View.INVISIBLE) {
                                    container.setTag(0);
                                } else {
                                    container.setTag(view.getTag());
                                }
                                // Renumbers the moved block to its new slot. Its old slot number
                                // is no longer used by any block.
                                setIdOnView(view, container);
                                return true;
                            }
                        } else {
                            // Palette blocks dropped outside the grid are refused, and the palette
                            // stays as it was.
                            if (orgViewBeingDragged.getId()==R.id.myimage1 || orgViewBeingDragged.getId()==R.id.myimage3 || orgViewBeingDragged.getId()==R.id.myimage4 || orgViewBeingDragged.getId()==R.id.myimage5) {
                                return false;
                            } else {
                                // Dropped outside the grid: delete the block
                                owner.removeView(view);
                                // The dragged block leaves its slot and the slot's tag goes back
                                // to 0, which deletes that instruction.
                                owner.removeAllViews();
                                owner.setTag(0);
                                return true;
                            }
                        }
                case DragEvent.ACTION_DRAG_ENDED:
                default:
                    break;
            }
            // Reached for drag start, enter, exit, end and any other non-drop event.
            return true;
        }

    }
}
