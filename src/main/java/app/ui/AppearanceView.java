/*
 * Builds a full-screen picker that lets the player change the hero's style and piece, seeded from
 * GameState.player's hidden field and flagsLow(). The constructor lays out a vertical column: a
 * top-left button and title, a preview, two style buttons, four piece buttons, a cost line and a
 * confirm button, all scaled from a 320-unit design width. Click listeners created with codes 0 to
 * 3 route taps back into this view, while updatePreview, updateStatus and isChanged compare the
 * current selection with the player's stored values. onResult handles the answer from dialog 577:
 * it validates the price, writes the new values to the player, rebuilds the menu avatar and logs
 * the change.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.CityState;
import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.entity.Sprite;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

import caltetec.android.main.HDImage;

/**
 * Screen for choosing the hero's style (two choices) and piece (four choices). It shows a preview
 * and the cost, and on confirmation from dialog 577 writes the choice to GameState.player.
 */
public final class AppearanceView extends RegionLayout implements ResultCallback {
    /**
     * Shows the frame loaded by updatePreview, so it has to exist before updatePreview first runs.
     */
    public ImageView previewImage = null;
    public ImageView toggleButton = null;
    public LabelView selectionLabel = null;
    /**
     * Indexed by style value, so styleButtons[selectedStyle] is the button whose selected state is
     * set at construction.
     */
    public ImageView[] styleButtons = null;
    public TextView statusText = null;
    /**
     * Indexed by piece value, like styleButtons.
     */
    public ImageView[] pieceButtons = null;
    public ImageView confirmButton = null;
    public StateListDrawable toggleDrawable = null;
    /**
     * styleDrawable and pieceDrawable are reassigned on each loop pass, so after construction they
     * hold only the last button's drawable; every button keeps its own instance.
     */
    public StateListDrawable styleDrawable = null;
    public StateListDrawable pieceDrawable = null;
    public StateListDrawable confirmDrawable = null;
    /**
     * Currently selected style (0 or 1).
     */
    public int selectedStyle = 0;
    /**
     * Currently selected piece (0, 1, 2, or 3).
     */
    public int selectedPiece = 0;
    /**
     * Prompt text shown in the title label.
     */
    public final String promptText;

    /**
     * Children are built strictly top to bottom because each y position is derived from the one
     * above it; at width 320 with topOffset 0 the rows land at y 5, 85, 175, 259, 343 and 403.
     */
    public AppearanceView(Context context) {
        super(context, (short) 0x240);
        Resources resources = context.getResources();
        ScreenConst.addFrameViews(context, this, true, true);
        float baseWidth = 320f;
        // Top margin is five design units scaled by screenWidth/320, plus the activity's top
        // offset; at width 640 it is topOffset + 10.
        float scaled = MainActivity.topOffset + (5.0f * (ScreenConst.screenWidth / baseWidth));
        this.toggleDrawable = new StateListDrawable();
        // The pressed entry goes in before the plain enabled one because StateListDrawable uses
        // the first matching entry, and ENABLED_STATE_SET also matches a pressed view.
        this.toggleDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(0x7F0701B5));
        this.toggleDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(0x7F0701B4));
        this.toggleButton = new ImageView(context);
        this.toggleButton.setImageDrawable(this.toggleDrawable);
        this.toggleButton.setOnClickListener(new ActionClickListener3(this, 0));
        ImageView toggle = this.toggleButton;
        float toggleUnits = 44.0f;
        // 44 design units, so at width 480 the button is 66 pixels square.
        int toggleSize = (int) (toggleUnits * ((float) ScreenConst.screenWidth / baseWidth));
        AbsoluteLayout.LayoutParams toggleParams = new AbsoluteLayout.LayoutParams(toggleSize, toggleSize, 0, 0);
        // Removing first stops addView from failing when the view already has this parent; for a
        // new view the removal does nothing.
        this.removeView(toggle);
        this.addView(toggle, toggleParams);
        // Anchor 0,0 puts the top-left corner at x 0 on the top margin.
        this.positionView(this.toggleButton, 0.0, scaled, 0.0, 0.0);
        this.promptText = ResUtil.getResString(R.string.text_please_select);
        Paint promptPaint = new Paint();
        promptPaint.setTextSize(ResUtil.textSize);
        ScreenConst.getTextHeight(this.promptText, promptPaint);
        this.selectionLabel = new LabelView(context, 4, 0, 0xFFFFFF);
        this.selectionLabel.setText(this.promptText);
        this.selectionLabel.setFontSize(ResUtil.textSize);
        // Label box is 180 by 100 design units.
        AbsoluteLayout.LayoutParams labelParams = new AbsoluteLayout.LayoutParams((int) (180.0f * (((float) ScreenConst.screenWidth) / baseWidth)), (int) (100.0f * (((float) ScreenConst.screenWidth) / baseWidth)), 0, 0);
        this.removeView(this.selectionLabel);
        this.addView(this.selectionLabel, labelParams);
        this.selectionLabel.updateLayout();
        // Anchor 0.5,0.5 centres the label horizontally on the screen and vertically on the toggle
        // button's centre line.
        this.positionView(this.selectionLabel, (double) ScreenConst.centerX, RegionLayout.centerY(this.toggleButton), 0.5, 0.5);
        float previewY = scaled + (((float) ScreenConst.screenWidth) / baseWidth * 80.0f);
        float previewSize = (((float) ScreenConst.screenWidth) / baseWidth) * 60.0f;
        this.previewImage = new ImageView(context);
        ImageView preview = this.previewImage;
        AbsoluteLayout.LayoutParams previewParams = new AbsoluteLayout.LayoutParams((int) previewSize, (int) previewSize, 0, 0);
        this.removeView(preview);
        this.addView(preview, previewParams);
        // Anchored at its top centre, so the 60-unit preview sits centred 80 units below the top
        // margin.
        this.positionView(this.previewImage, (double) ScreenConst.centerX, previewY, 0.5, 0.0);
        CityState hero = GameState.player;
        // The selection starts from the player's stored values, so isChanged stays false until a
        // different button is chosen.
        this.selectedStyle = hero.hidden;
        this.selectedPiece = hero.flagsLow();
        // Has to follow the creation of previewImage, because updatePreview writes into it.
        this.updatePreview();
        float gap = (((float) ScreenConst.screenWidth) / baseWidth) * 30.0f;
        float styleY = previewSize + gap + previewY;
        float subSize = (((float) ScreenConst.screenWidth) / baseWidth) * 54.0f;
        this.styleButtons = new ImageView[2];
        int i = 0;
        while (i < this.styleButtons.length) {
            this.styleDrawable = new StateListDrawable();
            if (i == 0) {
                // The same image serves pressed and selected, so the current choice looks held
                // down; ENABLED_SELECTED is added before ENABLED for the same first-match reason.
                this.styleDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.a2mb));
                this.styleDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.a2mb));
                this.styleDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.a2ma));
            } else {
                this.styleDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.a2wb));
                this.styleDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.a2wb));
                this.styleDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.a2wa));
            }
            ImageView styleBtn = new ImageView(context);
            styleBtn.setImageDrawable(this.styleDrawable);
            // The tag carries this button's style index with the view.
            styleBtn.setTag(Integer.valueOf(i));
            boolean selected = i == this.selectedStyle;
            styleBtn.setSelected(selected);
            styleBtn.setSoundEffectsEnabled(false);
            styleBtn.setOnClickListener(new ActionClickListener3(this, 1));
            AbsoluteLayout.LayoutParams styleParams = new AbsoluteLayout.LayoutParams((int) subSize, (int) subSize, 0, 0);
            this.removeView(styleBtn);
            this.addView(styleBtn, styleParams);
            // Centres fall at screenWidth/4 times (2i+1): at width 320, x 80 for style 0 and x 240
            // for style 1.
            this.positionView(styleBtn, (double) (((float) ScreenConst.screenWidth / 4.0f) * (((float) i) * 2.0f + 1.0f)), styleY, 0.5, 0.0);
            this.styleButtons[i] = styleBtn;
            i++;
        }
        float pieceY = subSize + gap + styleY;
        this.pieceButtons = new ImageView[4];
        int j = 0;
        while (j < this.pieceButtons.length) {
            this.pieceDrawable = new StateListDrawable();
            if (j == 0) {
                // Same three-entry pattern as the style buttons, with one image pair per piece
                // index.
                this.pieceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.awtb));
                this.pieceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.awtb));
                this.pieceDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.awta));
            } else if (j == 1) {
                this.pieceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.awyb));
                this.pieceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.awyb));
                this.pieceDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.awya));
            } else if (j == 2) {
                this.pieceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.awfb));
                this.pieceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.awfb));
                this.pieceDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.awfa));
            } else if (j == 3) {
                this.pieceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.awsb));
                this.pieceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.awsb));
                this.pieceDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.awsa));
            }
            ImageView pieceBtn = new ImageView(context);
            pieceBtn.setImageDrawable(this.pieceDrawable);
            // The tag carries this button's piece index with the view.
            pieceBtn.setTag(Integer.valueOf(j));
            boolean selected = j == this.selectedPiece;
            pieceBtn.setSelected(selected);
            pieceBtn.setSoundEffectsEnabled(false);
            pieceBtn.setOnClickListener(new ActionClickListener3(this, 2));
            AbsoluteLayout.LayoutParams pieceParams = new AbsoluteLayout.LayoutParams((int) subSize, (int) subSize, 0, 0);
            this.removeView(pieceBtn);
            this.addView(pieceBtn, pieceParams);
            // Four equal columns at screenWidth/8 times (2j+1), giving centres 40, 120, 200 and
            // 280 at width 320.
            this.positionView(pieceBtn, (double) (((float) ScreenConst.screenWidth / 8.0f) * (((float) j) * 2.0f + 1.0f)), pieceY, 0.5, 0.0);
            this.pieceButtons[j] = pieceBtn;
            j++;
        }
        float statusY = pieceY + (subSize + gap);
        this.statusText = new TextView(context);
        this.statusText.setTextSize(14.0f);
        this.statusText.setTextColor(Color.rgb(0x42, 0x28, 0x1B));
        this.statusText.setText(" ");
        // Gravity 17 is CENTER, so the cost text sits in the middle of the full-width strip.
        this.statusText.setGravity(17);
        TextView status = this.statusText;
        float statusHeight = 20.0f * ((float) ScreenConst.screenWidth / baseWidth);
        // Full screen width and 20 design units high.
        AbsoluteLayout.LayoutParams statusParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, (int) statusHeight, 0, 0);
        this.removeView(status);
        this.addView(status, statusParams);
        this.positionView(this.statusText, 0.0, statusY, 0.0, 0.0);
        // Needs statusText to exist already; since the selection was just copied from the player,
        // this normally shows the zero-cost text.
        this.updateStatus();
        // The confirm row sits one preview height below the status row.
        float confirmY = statusY + previewSize;
        this.confirmDrawable = new StateListDrawable();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inScaled false decodes the resource at its native pixel size and leaves resizing to
        // HDImage.scale.
        opts.inScaled = false;
        Bitmap scaledBmp = HDImage.scale(BitmapFactory.decodeResource(GameView.activity.getResources(), R.drawable.button_gray_pressed, opts));
        this.confirmDrawable.addState(View.PRESSED_ENABLED_STATE_SET, new BitmapDrawable(scaledBmp));
        opts = new BitmapFactory.Options();
        opts.inScaled = false;
        // A second decode gives the selected state its own bitmap and drawable, separate from the
        // pressed one.
        scaledBmp = HDImage.scale(BitmapFactory.decodeResource(GameView.activity.getResources(), R.drawable.button_gray_pressed, opts));
        this.confirmDrawable.addState(View.ENABLED_SELECTED_STATE_SET, new BitmapDrawable(scaledBmp));
        opts = new BitmapFactory.Options();
        opts.inScaled = false;
        scaledBmp = HDImage.scale(BitmapFactory.decodeResource(GameView.activity.getResources(), R.drawable.button_gray_normal, opts));
        this.confirmDrawable.addState(View.ENABLED_STATE_SET, new BitmapDrawable(scaledBmp));
        this.confirmButton = new ImageView(context);
        this.confirmButton.setImageDrawable(this.confirmDrawable);
        this.confirmButton.setSoundEffectsEnabled(false);
        this.confirmButton.setOnClickListener(new ActionClickListener3(this, 3));
        ImageView confirm = this.confirmButton;
        AbsoluteLayout.LayoutParams confirmParams = new AbsoluteLayout.LayoutParams((int) previewSize, (int) previewSize, 0, 0);
        this.removeView(confirm);
        this.addView(confirm, confirmParams);
        // Anchor 1.0 puts the right edge at screenWidth minus statusHeight: at width 320 the
        // 60-unit button spans x 240 to 300.
        this.positionView(this.confirmButton, (double) (ScreenConst.screenWidth - statusHeight), confirmY, 1.0, 0.0);
        // Disabled while the selection matches the player's current values.
        this.confirmButton.setEnabled(this.isChanged());
    }

    /**
     * Moves a child so that the given anchor fraction of its size lies at (x, y).
     */
    private void positionView(View view, double x, double y, double anchorX, double anchorY) {
        // Only width and height are kept from the existing params and the corner is recomputed;
        // for example width 60, x 160 and anchorX 0.5 give a left edge of 130.
        ViewGroup.LayoutParams current = view.getLayoutParams();
        // A view without layout params is left where it is; every call in the constructor comes
        // after the view was added with params.
        if (current != null) {
            int width = current.width;
            int height = current.height;
            // The int casts drop any fractional part of the computed corner.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height,
                    (int) (x - width * anchorX), (int) (y - height * anchorY));
            // Re-adding with the new params moves the view, and it also moves the view to the end
            // of the child list, so it draws above earlier children.
            this.removeView(view);
            this.addView(view, params);
        }
    }

    @Override
    public final void drawContent(Canvas g, Paint paint) {
        // The whole backdrop comes from ScreenConst; the rest of the screen is child views.
        ScreenConst.drawBackground(g, paint);
    }

    @Override
    public final void refresh() {
        // Drops the references to the buttons, label, status text and drawables held in fields.
        this.toggleButton = null;
        this.selectionLabel = null;
        this.styleButtons = null;
        this.statusText = null;
        this.pieceButtons = null;
        this.confirmButton = null;
        this.toggleDrawable = null;
        this.styleDrawable = null;
        this.pieceDrawable = null;
        this.confirmDrawable = null;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void onResult(RegionLayout dialog, int buttonIndex) {
        // Only dialog 577 is handled; results from other dialogs are ignored.
        if (dialog.kind == 577) {
            // The dialog is taken off the root layout whichever button was pressed.
            MainActivity.rootLayout.removeView((DialogView) dialog);
            // Only button index 1 goes on to apply the change; any other index just closes the
            // dialog.
            if (buttonIndex == 1) {
                boolean success = false;
                int cost = 0;
                // Check if style changed
                if (this.selectedStyle != ((CityState) GameState.player).hidden) {
                    int[] indices = ResUtil.itemSlots;
                    success = GameState.validateValues(indices);
                    // The price is element 1 of the slot array; a value of 50 there is later
                    // applied as -50.
                    cost = indices[1];
                } else if (this.selectedPiece != GameState.player.flagsLow()) {
                    int[] indices = ResUtil.altItemSlots;
                    success = GameState.validateValues(indices);
                    cost = indices[1];
                }
                if (!success) {
                    GameView.showMessage(ResUtil.getResString(R.string.text_ini_data_error), ResUtil.getResString(R.string.text_select_chuangclose));
                } else {
                    ((CityState) GameState.player).hidden = (byte) this.selectedStyle;
                    GameState.player.setFlagBits((byte) this.selectedPiece);
                    // Passes the negated cost with opcode 15, then reset is called on the player
                    // after the new values are in place.
                    GameState.player.applyOpcode((byte) 15, -cost);
                    GameState.player.reset();
                    MainMenuView menu = GameView.configHolder;
                    Matrix matrix = new Matrix();
                    // The menu avatar is rebuilt only when a frame exists for the player's primary
                    // model.
                    if (GameState.player != null && Sprite.getFrame(((GameState.player)).primaryModel) != null) {
                        menu.avatarBitmap = Sprite.getFrame(((GameState.player)).primaryModel).bitmap;
                        // postScale(-1, 1) mirrors horizontally, so the avatar is a left-right
                        // flipped copy of the sprite frame.
                        matrix.postScale(-1.0f, 1.0f);
                        menu.avatarBitmap = Bitmap.createBitmap(menu.avatarBitmap, 0, 0, menu.avatarBitmap.getWidth(), menu.avatarBitmap.getHeight(), matrix, true);
                        Drawable d = new BitmapDrawable(menu.avatarBitmap);
                        menu.avatarView.setImageDrawable(d);
                    }
                    // Records the two new selection values, style then piece, as hex in the log.
                    GameState.log("xappearance " + ResUtil.bytesToHex(new byte[]{(byte) this.selectedStyle, (byte) this.selectedPiece}));
                    GameView.resetInputState();
                    // Result code 2 is passed on only after a successful change.
                    super.notifyResult(2);
                }
            }
        }
    }

    /**
     * Returns true if either the style or piece selection differs from current values.
     */
    public final boolean isChanged() {
        // Either field differing is enough; the player is read live, so once onResult has written
        // the new values this returns false.
        return this.selectedStyle != ((CityState) GameState.player).hidden || this.selectedPiece != GameState.player.flagsLow();
    }

    /**
     * Updates the status text showing the cost of the selected change.
     */
    public final void updateStatus() {
        // The prompt text and the selected-label text come first, then the cost is appended.
        String status = ResUtil.getResString(R.string.text_please_select)
                + ResUtil.getResString(R.string.text_selected);
        // With no change the cost shown is the literal 0.
        if (!this.isChanged()) {
            status = status + "0";
            this.statusText.setText(status);
            return;
        }
        String formattedCosts = ResUtil.formatPair(ResUtil.itemSlots);
        // Style is checked before piece, the same order onResult uses, so the cost shown is the
        // cost charged.
        if (this.selectedStyle != ((CityState) GameState.player).hidden) {
            status = status + formattedCosts;
            this.statusText.setText(status);
        } else {
            formattedCosts = ResUtil.formatPair(ResUtil.altItemSlots);
            // Because isChanged returned early when nothing differs, reaching here with an
            // unchanged style means the piece differs, so this branch always sets the text.
            if (this.selectedPiece != ((GameState.player)).flagsLow()) {
                status = status + formattedCosts;
                this.statusText.setText(status);
            }
        }
    }

    /**
     * Loads the sprite frame for the currently selected style and piece into the preview image.
     */
    public final void updatePreview() {
        // The file number is 6000 + piece*8 + style*4 + orientation - 1; piece 2, style 1 and
        // orientation 3 give ani/spr/6022.png.
        Bitmap heroImage = HDImage.scale(ScreenConst.loadLocalImage("ani/spr/" + (6000 + this.selectedPiece * 8 + this.selectedStyle * 4 + GameState.player.orientation - 1) + ".png"));
        this.previewImage.setImageBitmap(heroImage);
    }
}
