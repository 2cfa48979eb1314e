/*
 * Builds an alert dialog's view tree in code and wires its buttons. Callers first store a title, a
 * message, button labels with click messages and, optionally, a custom bottom view. setupDialog
 * then runs from the dialog's onCreate. It creates a title bar, a scrolling message and either a
 * two-button bar or the custom view, sets that tree as the window content, and fills the views it
 * finds again by id. Clicks on either button go to one shared ButtonClickListener, which posts the
 * stored Message to DialogHandler. For terms dialogs, the type changes colours and makes onKeyUp
 * consume back.
 */
package com.weldano.tad.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class AlertController {
    private CharSequence title;
    private CharSequence message;
    /**
     * Package-private so ButtonClickListener can compare the clicked view with these buttons and
     * read their messages.
     */
    Button positiveButton;
    private CharSequence positiveButtonText;
    /**
     * Template sent on each click; it may be null, and then a click dismisses the dialog instead.
     */
    Message positiveButtonMessage;
    Button negativeButton;
    private CharSequence negativeButtonText;
    Message negativeButtonMessage;
    private View customView;
    /**
     * Null until the builder copies it in; setupDialog turns null into Alert before any switch
     * reads it.
     */
    DialogType type;
    private TextView titleView;
    CustomAlertDialog dialog;
    DialogHandler handler;
    /**
     * One listener serves both buttons and tells them apart by identity.
     */
    private View.OnClickListener buttonHandler = new ButtonClickListener(this);
    private Window window;

    public AlertController(CustomAlertDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
        this.handler = new DialogHandler(dialog);
    }

    /**
     * Gives a lone button half the bar's weight and centres it horizontally. The cast
     * assumes the button already sits in a LinearLayout.
     */
    private static void centerButton(Button button) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.weight = 0.5f;
        button.setLayoutParams(layoutParams);
    }

    /**
     * Must run before any content is set, because Window.requestFeature fails after
     * setContentView; CustomAlertDialog calls it from onCreate.
     */
    public final void setupDialog() {
        View bottomView;
        int totalButtons;
        if (this.type == null) {
            this.type = DialogType.Alert;
        }
        this.window.requestFeature(Window.FEATURE_NO_TITLE);
        // Passing the flag as both value and mask sets only this bit and leaves the other window
        // flags as they are.
        this.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window dialogWindow = this.window;
        Context context = this.window.getContext();
        LinearLayout rootLayout = new LinearLayout(context);
        // The ids set on views here are how the second half of this method finds them again after
        // setContentView, so an id changed here must also change in its findViewById.
        rootLayout.setId(16);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setId(1);
        titleBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(Color.BLACK);
        ImageView iconView = new ImageView(context);
        iconView.setId(2);
        titleBar.addView(iconView);
        TextView titleText = new TextView(context);
        titleText.setId(3);
        titleText.setBackgroundColor(Color.TRANSPARENT);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(15.0f);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, 10, 0, 10);
        titleBar.addView(titleText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
        // The title and message rows carry weights 0.2 and 0.5, while the bottom row gets none, so
        // only those two share the spare height.
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
        TextView messageText = new TextView(context);
        ScrollView scrollView = new ScrollView(context);
        messageText.setId(4);
        messageText.setTextColor(Color.BLACK);
        messageText.setBackgroundColor(Color.WHITE);
        messageText.setPadding(10, 10, 10, 10);
        messageText.setGravity(Gravity.CENTER);
        messageText.setGravity(Gravity.CENTER);
        messageText.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        messageText.setClickable(true);
        messageText.setFocusableInTouchMode(true);
        messageText.setVerticalScrollBarEnabled(true);
        scrollView.addView(messageText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        rootLayout.addView(scrollView, layoutParams);
        if (this.customView == null) {
            // With no custom view, two empty buttons are built; their text and visibility are
            // decided further down from the stored labels.
            LinearLayout buttonBar = new LinearLayout(context);
            buttonBar.setId(6);
            buttonBar.setBackgroundColor(Color.GRAY);
            buttonBar.setOrientation(LinearLayout.HORIZONTAL);
            buttonBar.setGravity(Gravity.CENTER);
            buttonBar.setPadding(10, 12, 10, 6);
            Button positiveView = new Button(context);
            positiveView.setPadding(50, 0, 50, 0);
            positiveView.setId(7);
            Button negativeView = new Button(context);
            negativeView.setId(8);
            negativeView.setPadding(50, 0, 50, 0);
            buttonBar.addView(positiveView);
            buttonBar.addView(negativeView);
            bottomView = buttonBar;
        } else {
            // The custom view takes the button bar's place, and any buttons come from
            // positiveButton and negativeButton as set by the caller.
            bottomView = this.customView;
        }
        rootLayout.addView(bottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogWindow.setContentView(rootLayout);
        LinearLayout titleLayout = (LinearLayout) dialogWindow.findViewById(1);
        dialogWindow.findViewById(2);
        // A null or empty title hides the whole title bar, icon included.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView = (TextView) dialogWindow.findViewById(3);
            this.titleView.setText(this.title);
            if (this.type != null) {
                switch (this.type) {
                    case TermsAggreement:
                        this.titleView.setBackgroundColor(Color.DKGRAY);
                        break;
                }
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        TextView messageView = (TextView) dialogWindow.findViewById(4);
        if (this.message != null) {
            messageView.setText(this.message);
            // type cannot be null here because of the Alert default set at the top.
            switch (this.type) {
                case TermsAggreement:
                    messageView.setGravity(Gravity.FILL);
                    messageView.setBackgroundColor(Color.TRANSPARENT);
                    messageView.setTextColor(Color.LTGRAY);
                    break;
            }
        } else {
            // A null message hides only the text view; the scroll view keeps its place in the
            // layout.
            messageView.setVisibility(View.GONE);
        }
        // With a custom view, the label fields are ignored; only caller-supplied buttons get the
        // listener, and the negative one is forced visible.
        if (this.customView != null) {
            int buttonCount = 0;
            if (this.positiveButton != null) {
                buttonCount = 1;
                this.positiveButton.setOnClickListener(this.buttonHandler);
            }
            if (this.negativeButton != null) {
                totalButtons = buttonCount + 1;
                this.negativeButton.setOnClickListener(this.buttonHandler);
                this.negativeButton.setVisibility(View.VISIBLE);
            } else {
                totalButtons = buttonCount;
            }
            // Fewer than two buttons turn the whole root white; for example, a positive button
            // alone gives a count of 1.
            if (totalButtons < 2) {
                dialogWindow.findViewById(16).setBackgroundColor(Color.WHITE);
                return;
            }
            return;
        }
        // Ids 7 and 8 were created above in this branch, so these lookups find the bar's buttons.
        this.positiveButton = (Button) dialogWindow.findViewById(7);
        int visibleCount = 0;
        // bit 1: positive button shown, bit 2: negative button shown
        int shownMask = 0;
        // An empty label hides the button, so a slot filled with null text, as the builder does
        // for a passed Button, never shows in this branch.
        if (TextUtils.isEmpty(this.positiveButtonText)) {
            this.positiveButton.setVisibility(View.GONE);
        } else {
            this.positiveButton.setOnClickListener(this.buttonHandler);
            this.positiveButton.setText(this.positiveButtonText);
            this.positiveButton.setVisibility(View.VISIBLE);
            visibleCount = 1;
            shownMask = 1;
        }
        this.negativeButton = (Button) dialogWindow.findViewById(8);
        if (TextUtils.isEmpty(this.negativeButtonText)) {
            this.negativeButton.setVisibility(View.GONE);
        } else {
            visibleCount++;
            this.negativeButton.setOnClickListener(this.buttonHandler);
            this.negativeButton.setText(this.negativeButtonText);
            this.negativeButton.setVisibility(View.VISIBLE);
            shownMask |= 2;
        }
        // Mask 1 or 2 means exactly one button shows, and that one is centred; 3 (both) and 0
        // (none) leave the bar as built. For example, only a negative label gives mask 2 and
        // visibleCount 1.
        if (shownMask == 1) {
            centerButton(this.positiveButton);
        } else if (shownMask == 2) {
            centerButton(this.negativeButton);
        }
        // With zero or one visible button the root turns white; with both, it keeps its default
        // background.
        if (visibleCount < 2) {
            dialogWindow.findViewById(16).setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Stores a label and a click message for BUTTON_POSITIVE or BUTTON_NEGATIVE; any other value
     * throws. With a listener, the message carries it to DialogHandler under the same what.
     * Without one, fallbackMessage is used, and it may be null.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener onClickListener, Message fallbackMessage) {
        // obtainMessage targets this controller's handler, so sendToTarget later runs the listener
        // through DialogHandler with what set to the button constant.
        Message buttonMessage = onClickListener != null ? this.handler.obtainMessage(whichButton, onClickListener) : fallbackMessage;
        switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                this.negativeButtonText = text;
                this.negativeButtonMessage = buttonMessage;
                return;
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveButtonText = text;
                this.positiveButtonMessage = buttonMessage;
                return;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public final void setCustomView(View view) {
        this.customView = view;
    }

    /**
     * Before setupDialog the title is only stored; afterwards the shown text updates at once. A
     * title bar already hidden for an empty title stays hidden.
     */
    public final void setTitle(CharSequence title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * For a terms dialog, back is consumed and a separate notice dialog with
     * one confirm button is shown. Otherwise this returns false so the caller handles the key.
     */
    public final boolean onKeyUp(int keyCode) {
        if (this.type != null && keyCode == KeyEvent.KEYCODE_BACK) {
            switch (this.type) {
                case TermsAggreement:
                    // The notice comes from its own builder, and create shows it at once. Its
                    // confirm button has no listener, so a click falls back to dismissing only the
                    // notice.
                    AlertDialogBuilder builder = new AlertDialogBuilder(this.window.getContext());
                    builder.setTitle("T ad 이용동의 안내").setMessage("동의 여부를 선택해 주시기 바랍니다").setPositiveText("확인");
                    builder.create();
                    return true;
            }
        }
        return false;
    }

    /**
     * Only stored, and unlike setTitle it touches no view, so a call after setupDialog changes
     * nothing on screen.
     */
    public final void setMessage(CharSequence message) {
        this.message = message;
    }
}
