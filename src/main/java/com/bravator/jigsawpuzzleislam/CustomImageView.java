/*
 * Runs a jigsaw board in which each entry of parts carries a piece image, its outline path and its
 * home index. On the first draw each entry is replaced with a board-size bitmap and a small
 * outlined tray copy; the list is then shuffled and a border strip is loaded. Touches scroll the
 * tray row, pull a piece onto the board, drag board pieces, and snap a dropped piece onto its home
 * cell when it lands close enough. The order of parts carries state: snapped pieces sit at the
 * front, tray pieces in the middle and dragged-out pieces at the end. When every piece is ready,
 * onDraw posts the win effects and saves a completion flag. The fields parts, width, height, UI,
 * context and puzzle must be set before the first draw.
 */
package com.bravator.jigsawpuzzleislam;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.appbrain.AppBrain;
import com.bravator.jigsawpuzzleislam.Const.BitmapIn;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class CustomImageView extends ImageView implements View.OnTouchListener {
    private final Paint strokePaint = new Paint();
    private float mPrevX = 0.0f;
    private float mPrevY = 0.0f;
    /**
     * Grid columns (width) and rows (height); grid loops address parts as height*i+k for column i
     * and row k.
     */
    int width = 0;
    int height = 0;
    int puzzle = 0;
    Bitmap bo = null;
    public ArrayList<BitmapIn> parts;
    /**
     * Set once when completion is handled; it stops both repeated celebration and further touch
     * handling.
     */
    boolean complete = false;
    /**
     * True until the one-time setup in onDraw has run; setup waits for the draw because the view
     * size is only known then.
     */
    boolean needto = true;
    /**
     * Horizontal scroll offset of the tray row. It starts at viewWidth/36, so a 720 px view gives
     * 20.
     */
    float left = 0;
    /**
     * Board piece size is 1.5 grid cells, rounded up, so neighbouring pieces overlap; a 1000 px
     * view with 5 columns gives 300.
     */
    int w = 0;
    int h = 0;
    Matrix matrix = new Matrix();
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean is_moving = false;
    float diffX = 0.0f;
    float diffY = 0.0f;
    /**
     * True while the current touch began in the tray band rather than on the board.
     */
    boolean is_lotok = false;
    /**
     * Index in parts of the tray piece picked at touch down.
     */
    int takedind = 0;
    /**
     * Tray offset at touch down; moves scroll relative to it.
     */
    float prevleft = 0;
    protected PuzzleActivity UI = null;
    /**
     * When true the tray band is drawn along the top edge, otherwise along the bottom.
     */
    boolean lotok_up = false;

    /**
     * True while any piece is still in the tray; once false the tray is neither drawn nor
     * hit-tested.
     */
    boolean stillnee = true;

    ParticleSystem ps;
    ParticleSystem ps2;
    /**
     * Number of snapped pieces at the front of parts; subtracting it numbers the tray entries from
     * slot 0.
     */
    int readycounter = 0;
    Context context;

    public CustomImageView(Context context) {
        super(context);
        initView();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOnTouchListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Replaces each input entry with a new BitmapIn and reads the input bitmap and path from
        // the old entry before the replacement.
        if (needto) {
            w = (int) Math.ceil(1.5 * getWidth() / width);
            h = (int) Math.ceil(1.5 * getHeight() / height);
            left = getWidth() / 6;
            left = left / 6;
            for (int i = 0; i < width; i++) {
                for (int k = 0; k < height; k++) {
                    BitmapIn bi = new BitmapIn();
                    bi.bitmap = Bitmap.createScaledBitmap(parts.get(height * i + k).bitmap, w, h, true);
                    bi.index = parts.get(height * i + k).index;
                    matrix.reset();
                    matrix.postScale((float) w / (float) parts.get(height * i + k).bitmap.getWidth(), (float) h / (float) parts.get(height * i + k).bitmap.getHeight());
                    // The new entry shares the input Path object, which the transform below scales
                    // in place to board size.
                    bi.path = parts.get(height * i + k).path;
                    // This copy is taken before the in-place scaling, so the tray outline is
                    // scaled from the original size.
                    Path path = new Path(parts.get(height * i + k).path);
                    bi.path.transform(matrix);
                    // small copy of the piece for the tray, outlined in black
                    Bitmap b = Bitmap.createScaledBitmap(parts.get(height * i + k).bitmap, getHeight() * w / h / 6, getHeight() / 6, true);
                    Canvas temp = new Canvas(b);
                    matrix.reset();
                    // The tray copy is one sixth of the view height tall and keeps the w:h aspect
                    // ratio; a 1200 px tall view with w = h = 300 gives 200x200.
                    matrix.postScale((float) (getHeight() * w / h / 6) / (float) parts.get(height * i + k).bitmap.getWidth(), (float) (getHeight() / 6) / (float) parts.get(height * i + k).bitmap.getHeight());

                    path.transform(matrix);
                    Paint pp = new Paint(Paint.ANTI_ALIAS_FLAG);
                    pp.setDither(true);
                    pp.setColor(Color.BLACK);
                    pp.setStyle(Style.STROKE);
                    pp.setStrokeWidth(2f);
                    temp.drawPath(path, pp);
                    bi.piece = b;
                    // The original is recycled only when neither scaled copy matches it, since
                    // createScaledBitmap can return its source when no resize is needed.
                    if (!parts.get(height * i + k).bitmap.sameAs(bi.bitmap) && !parts.get(height * i + k).bitmap.sameAs(bi.piece)
                            && parts.get(height * i + k).bitmap != null
                            && !parts.get(height * i + k).bitmap.isRecycled())
                        parts.get(height * i + k).bitmap.recycle();
                    bi.ready = false;
                    parts.set(height * i + k, bi);
                }
            }
            needto = false;
            // The shuffle makes the tray order random. The positions set below are defaults that
            // are replaced when a piece leaves the tray.
            Collections.shuffle(parts);
            for (int i = 0; i < width; i++) {
                for (int k = 0; k < height; k++) {
                    float cx = (float) getWidth() / width;
                    float cy = (float) getHeight() / height;
                    // Centre of cell (i, k): in a 1000 px view with 5 columns, cx is 200, so i = 2
                    // gives x = 500.
                    parts.get(height * i + k).x = i * cx + cx / 2;
                    parts.get(height * i + k).y = k * cy + cy / 2;

                }
            }
            Bitmap bo2 = BitmapFactory.decodeResource(getResources(), R.drawable.border);
            // The strip is stretched to the view width at one third of its source height. Its
            // height (bo) is the border thickness used by all the tray geometry.
            bo = Bitmap.createScaledBitmap(bo2, getWidth(), bo2.getHeight() / 3, true);
            if (bo2 != null && !bo2.isRecycled())
                bo2.recycle();
        }
        boolean is_complete = true;

        for (int i = 0; i < width; i++) {
            for (int k = 0; k < height; k++) {
                if (!parts.get(height * i + k).ready) is_complete = false;
            }
        }
        // The complete flag makes the celebration fire only once, even though onDraw keeps
        // running.
        if (is_complete && !complete) {
            complete = true;
            UI.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UI.findViewById(R.id.buttons).setVisibility(View.VISIBLE);
                    UI.findViewById(R.id.title).setVisibility(View.VISIBLE);
                    Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setInterpolator(new DecelerateInterpolator());
                    fadeIn.setDuration(4000);

                    AnimationSet animation = new AnimationSet(false);
                    animation.addAnimation(fadeIn);
                    UI.findViewById(R.id.buttons).setAnimation(animation);
                    UI.findViewById(R.id.title).setAnimation(animation);
                    ps = new ParticleSystem(UI.activity,80, R.drawable.confeti2, 10000)
                            .setSpeedModuleAndAngleRange(0f, 0.15f, 180, 220)
                            .setRotationSpeed(144)
                            .setAcceleration(0.00005f, 90);
                    ps.emit(UI.findViewById(R.id.emiter_top_right), 8);
                    ps2 = new ParticleSystem(UI.activity,80, R.drawable.confeti, 10000)
                            .setSpeedModuleAndAngleRange(0f, 0.15f, 0, 40)
                            .setRotationSpeed(144)
                            .setAcceleration(0.00005f, 90);
                    Const.playSound(context,R.raw.applause);
                    ps2.emit(UI.findViewById(R.id.emiter_top_left), 8);
                    // The timer stops both confetti emitters after 2500 ms and then cancels
                    // itself.
                    Timer t = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {

                            ps.stopEmitting();
                            ps2.stopEmitting();
                            t.cancel();
                        }
                    };
                    t.schedule(task, 2500);
                    AppBrain.getAdvertiserService().sendConversionEvent("Puzzle Complete", 1);
                    SharedPreferences sharedPref = context.getSharedPreferences("SAVED", Context.MODE_PRIVATE);
                    // Records this puzzle as solved under "pic_"+puzzle in the "SAVED"
                    // preferences; commit writes synchronously.
                    sharedPref.edit().putBoolean("pic_" + puzzle, true).commit();
                }

            });
        }
        // Pieces are drawn in list order, so later entries cover earlier ones and the dragged
        // piece, kept last, is on top.
        if (canvas != null) {
            for (int i = 0; i < width; i++) {
                for (int k = 0; k < height; k++) {
                    p.setColor(Color.BLACK);
                    p.setStrokeWidth(4f);
                    p.setStyle(Style.STROKE);
                    p.setDither(true);
                    if (parts.get(height * i + k).visible) {
                        // A board drag is drawn at its stored centre plus the live finger offset.
                        // Its stored x and y change only when the piece is released.
                        if (is_moving && !is_lotok && height * i + k == parts.size() - 1) {

                            canvas.drawBitmap(parts.get(height * i + k).bitmap, parts.get(height * i + k).x - w / 2 + diffX, parts.get(height * i + k).y - h / 2 + diffY, null);

                            if (!is_complete) {
                                // The outline is stored in piece-local coordinates, so the canvas
                                // is translated to the piece's top-left corner and then reset to
                                // identity.
                                matrix.reset();
                                matrix.setTranslate(parts.get(height * i + k).x - w / 2 + diffX, parts.get(height * i + k).y - h / 2 + diffY);
                                canvas.setMatrix(matrix);
                                canvas.drawPath(parts.get(height * i + k).path, p);
                                matrix.reset();
                                canvas.setMatrix(matrix);
                            }
                        } else {
                            canvas.drawBitmap(parts.get(height * i + k).bitmap, parts.get(height * i + k).x - w / 2, parts.get(height * i + k).y - h / 2, null);
                            if (!is_complete) {
                                matrix.reset();
                                matrix.setTranslate(parts.get(height * i + k).x - w / 2, parts.get(height * i + k).y - h / 2);
                                canvas.setMatrix(matrix);
                                canvas.drawPath(parts.get(height * i + k).path, p);
                                matrix.reset();
                                canvas.setMatrix(matrix);
                            }

                        }
                    }
                }
            }
            // The tray is a translucent white band one sixth of the view tall, with a border strip
            // on each side. The same alpha applies to the strips and the tray pieces.
            if (!is_complete && stillnee) {
                p.setColor(0xBBFFFFFF);
                p.setStyle(Style.FILL);
                if (lotok_up) {
                    canvas.drawBitmap(bo, 0, 0, p);
                    canvas.drawBitmap(bo, 0, getHeight() / 6 + bo.getHeight(), p);
                    canvas.drawRect(0, bo.getHeight(), getWidth(), getHeight() / 6 + bo.getHeight(), p);
                } else {
                    canvas.drawBitmap(bo, 0, getHeight() - getHeight() / 6 - bo.getHeight() * 2, p);
                    canvas.drawBitmap(bo, 0, getHeight() - bo.getHeight(), p);
                    canvas.drawRect(0, getHeight() - getHeight() / 6 - bo.getHeight(), getWidth(), getHeight() - bo.getHeight(), p);
                }
                // Slot n sits at n*(ww + ww/6) + left. With ww = 200, left = 20, list index 3 and
                // readycounter 1, that gives 2*233.3 + 20 = 486.7.
                for (int i = 0; i < width; i++) {
                    for (int k = 0; k < height; k++) {
                        float ww = parts.get(height * i + k).piece.getWidth();
                        float hh = parts.get(height * i + k).piece.getHeight();
                        float top = 0;
                        if (lotok_up)
                            top = bo.getHeight();
                        else
                            top = getHeight() - bo.getHeight() - hh;
                        if (parts.get(height * i + k).lotok)
                            canvas.drawBitmap(parts.get(height * i + k).piece, (height * i + k - readycounter) * (ww / 6 + ww) + left, top, p);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (complete) return false;
        final int action = event.getAction();
        final int actionCode = action & MotionEvent.ACTION_MASK;
        final float eventX = event.getX();
        final float eventY = event.getY();
        switch (actionCode) {
            case (MotionEvent.ACTION_DOWN): {
                // A tray touch ends without a drop, so a drag is decided anew by each touch.
                is_moving = false;
                if (!lotok_up) {
                    // A touch falls in the tray when the tray is shown and the touch lands inside
                    // the band plus its inner border strip.
                    if (stillnee && eventY > getHeight() - getHeight() / 6 - bo.getHeight())
                        is_lotok = true;
                    else is_lotok = false;
                } else {
                    if (stillnee && eventY < getHeight() / 6 + bo.getHeight())
                        is_lotok = true;
                    else is_lotok = false;
                }
                if (!is_lotok) {
                    // Searching from the end means the topmost piece wins an overlap. Snapped or
                    // hidden pieces cannot be picked.
                    for (int i = parts.size() - 1; i >= 0; i--) {
                        float xx = parts.get(i).x;
                        float yy = parts.get(i).y;
                        if (eventX >= xx - w / 2 && eventX <= w / 2 + xx && eventY >= yy - h / 2 && eventY <= h / 2 + yy && !parts.get(i).ready && parts.get(i).visible) {
                            // Moving the hit piece to the end draws it on top and makes it the
                            // entry that move and up treat as dragged.
                            if (i != parts.size() - 1) {
                                parts.add(parts.get(i));
                                parts.remove(i);
                            }
                            is_moving = true;
                            break;
                        }
                    }
                } else {
                    // Touches on the outer border strip of the tray start nothing.
                    if (lotok_up && eventY < bo.getHeight()) return true;
                    if (!lotok_up && eventY > getHeight() - bo.getHeight()) return true;
                    // All tray copies share one size, so entry 0 gives the slot width.
                    float ww = parts.get(0).piece.getWidth();
                    for (int i = 0; i < width * height; i++) {
                        int ii = i - readycounter;
                        // Each slot's hit area reaches ww/12 past both sides of the piece,
                        // covering half the gap to its neighbours; only slots holding a tray
                        // piece count.
                        float x = ii * (ww / 6 + ww) - ww / 12 + left;
                        float xx = ii * (ww / 6 + ww) + left + ww / 12 + ww;
                        if (eventX >= x && eventX <= xx && parts.get(i).lotok) {
                            is_moving = true;
                            takedind = i;
                            break;
                        }
                    }
                }
                // If nothing was picked up, the touch is consumed without starting a drag.
                if (!is_moving) return true;
                mPrevX = eventX;
                mPrevY = eventY;
                diffX = 0.0f;
                diffY = 0.0f;
                prevleft = left;
                invalidate();
                Const.playSound(context,R.raw.click);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!is_moving) return true;
                // The offset is measured from the reference point, which is reset whenever a piece
                // leaves the tray.
                diffX = eventX - mPrevX;
                diffY = eventY - mPrevY;
                if (is_lotok) {
                    left = prevleft + diffX;
                    boolean condition = false;
                    // the piece is pulled out of the tray once dragged far enough from it
                    if (lotok_up)
                        condition = eventY >= parts.get(0).piece.getHeight() + bo.getHeight() * 2;
                    else
                        condition = eventY <= getHeight()
                                - parts.get(0).piece.getHeight() - bo.getHeight() * 2;
                    // The pulled-out piece is centred under the finger and moved to the end of the
                    // list, and the drag continues as a board drag from a fresh reference point.
                    if (condition) {
                        is_lotok = false;
                        parts.get(takedind).visible = true;
                        parts.get(takedind).lotok = false;
                        parts.get(takedind).x = event.getX();
                        parts.get(takedind).y = event.getY();
                        mPrevX = event.getX();
                        mPrevY = event.getY();
                        diffX = 0;
                        diffY = 0;
                        if (takedind != parts.size() - 1) {
                            parts.add(parts.get(takedind));
                            parts.remove(takedind);
                        }
                        stillnee = false;
                        for (int pp = 0; pp < parts.size(); pp++) {
                            if (parts.get(pp).lotok) {
                                stillnee = true;
                                break;
                            }
                        }
                    }
                    float ww = parts.get(0).piece.getWidth();

                    int lotokout = 0;
                    for (int kk = 0; kk < parts.size(); kk++) {
                        if (!parts.get(kk).lotok) lotokout++;
                    }
                    // Clamps the scroll so the last tray slot ends no further left than
                    // viewWidth/36 from the right edge, and the first starts no further right than
                    // viewWidth/36. With a 720 px view, 4 tray pieces and ww 120, the first clamp
                    // gives 160 and the second lowers that to 20.
                    if ((width * height - lotokout) * (ww / 6 + ww) + left - ww / 6 + (getWidth() / 36) < getWidth())
                        left = getWidth() - (width * height - lotokout) * (ww / 6 + ww) + ww / 6 - (getWidth() / 36);
                    if (left > (getWidth() / 36))
                        left = getWidth() / 36;
                }
                // Dragging a board piece into the tray band moves the tray to the opposite edge.
                if (!is_lotok) {
                    if (lotok_up && eventY < parts.get(0).piece.getHeight() + bo.getHeight())
                        lotok_up = false;
                    if (!lotok_up && eventY > getHeight() - parts.get(0).piece.getHeight() - bo.getHeight())
                        lotok_up = true;
                }
                invalidate();
                return true;
            }

            case (MotionEvent.ACTION_UP): {
                // A touch that stays in the tray ends without a drop.
                if (is_lotok) return true;
                if (!is_moving) return true;
                // The drop point is the touch-down centre plus the drag offset, clamped to the
                // view bounds.
                parts.get(parts.size() - 1).x += diffX;
                parts.get(parts.size() - 1).y += diffY;
                if (parts.get(parts.size() - 1).x < 0) parts.get(parts.size() - 1).x = 0;
                if (parts.get(parts.size() - 1).y < 0) parts.get(parts.size() - 1).y = 0;
                if (parts.get(parts.size() - 1).x > getWidth())
                    parts.get(parts.size() - 1).x = getWidth();
                if (parts.get(parts.size() - 1).y > getHeight())
                    parts.get(parts.size() - 1).y = getHeight();

                int index = parts.get(parts.size() - 1).index;

                // Decodes the home cell: index 7 with 3 rows gives row 1 and column 2. In a
                // 1000x600 view with 5x3 cells, the home centre is (500, 300) and the snap window
                // is ±50 px each way.
                int row = index % height;
                int col = (index - row) / height;
                float cx = (float) getWidth() / width;
                float cy = (float) getHeight() / height;
                float ox = cx / 4;
                float oy = cy / 4;
                cx = col * cx + cx / 2;
                cy = row * cy + cy / 2;
                float xx = parts.get(parts.size() - 1).x;
                float yy = parts.get(parts.size() - 1).y;

                // snap into place when dropped near the piece's home cell
                if (xx >= cx - ox && xx <= cx + ox && yy >= cy - oy && yy <= cy + oy) {
                    parts.get(parts.size() - 1).ready = true;
                    parts.get(parts.size() - 1).x = cx;
                    parts.get(parts.size() - 1).y = cy;
                    // A snapped piece moves to the front of the list, and incrementing
                    // readycounter keeps the tray slot numbering unchanged.
                    parts.add(0, parts.get(parts.size() - 1));
                    parts.remove(parts.size() - 1);
                    readycounter++;
                }
                is_moving = false;
                diffX = 0.0f;
                diffY = 0.0f;
                Const.playSound(context,R.raw.click);

                invalidate();
                break;
            }
        }
        return false;
    }
}
