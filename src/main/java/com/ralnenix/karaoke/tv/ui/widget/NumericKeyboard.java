/*
 * Shows a 3-by-4 grid of twelve keys (digits 1 to 9 with letter groups, then delete, 0 and clear)
 * and turns selections into text passed to a KeyListener. When a digit key is handed to onVisit, a
 * shared KeyBoard pad is shown at that key's row with four KeyButtons arranged as a cross, one of
 * them marked "ok" in the centre, and directional input picks the digit or one of its letters.
 * Directional input reaches the pad through the per-key listener bound in setOutOfBoundsHandler
 * and through the FocusState methods, which either pick from the open pad or move selectedIndex
 * around the grid. A pick calls dispatchInput and then calls setVisibleOrGone(false) on the pad in
 * a runnable posted with a delay of 1. selectedIndex and inFocus are shared by the grid methods
 * and each NumberKey's onFocusChange.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2.InputAction;
import com.ralnenix.karaoke.util.MainThreadPoster;

/**
 * Nine-key numeric keyboard; selecting a digit key opens a directional pad for picking its letters.
 */
public class NumericKeyboard extends RelativeView implements ViewNode.ViewVisitor {
    /**
     * Passed to KeyBoard.setFocusListener, which gives the matching pad button the selected
     * background.
     */
    enum Direction {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    /**
     * The pad, created on the first onVisit and reused for every later key; it is null until then,
     * which is why most methods check it first.
     */
    public KeyBoard keyboard;
    RelativeView container;
    /**
     * Index 0 to 11 into keyViews, row by row in rows of three; it starts at 4, the "5" key, so
     * requestFocus2 before any selection lands in the middle of the grid.
     */
    int selectedIndex = 4;
    /**
     * Receives every dispatchInput; while it is null, input is dropped.
     */
    KeyListener listener;
    NumberKey[] keyViews;
    /**
     * A left press in the first column asks it through canDismiss; whether it is set also decides
     * if keys 10 and 11 hide the pad at once or on a posted runnable that also refocuses the
     * selected key.
     */
    private Dismissable outOfBoundsHandler;
    Context context;
    /**
     * Set true by selectKey or by a key gaining focus, false by a key losing focus or by
     * getFocusState stepping left out of the first column; read by isEnabled and canMoveLeft.
     */
    private boolean inFocus;

    public NumericKeyboard(Context context) {
        super(context);
        this.context = context;
        initKeys();
    }

    /**
     * Created lazily by the first createKey call, so it exists before any key is attached to it.
     */
    private void initContainer() {
        container = new RelativeView(getContext2());
        container.setBounds(15, 240, 480, 530);
        attachTo(container);
    }

    /**
     * The return value tells the view system whether the event was consumed; result starts true,
     * so every early "return result" consumes the event. Only setOutOfBoundsHandler calls this, so
     * keys get no listener until a handler is set.
     */
    private void bindKeyListener(NumberKey key, final int index) {
        key.setOnKeyListener2(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean result = true;
                int keyCode = keyEvent.getKeyCode();
                int action = keyEvent.getAction();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // On release with the pad open, the text of whichever button the layout
                        // put in the centre is sent, chosen by focusDirection: after key 2,
                        // focusDirection is 2, so the bottom text "F" is sent. Afterwards the case
                        // still falls to result = false, so the release is reported as not
                        // consumed.
                        if (action == KeyEvent.ACTION_UP) {
                            if (keyboard != null && keyboard.isVisible()) {
                                keyboard.setFocusListener(Direction.CENTER);
                                if (keyboard.focusDirection == 1) {
                                    dispatchInput(keyboard.getLeftText(), InputAction.NULL);
                                } else if (keyboard.focusDirection == 2) {
                                    dispatchInput(keyboard.getBottomText(), InputAction.NULL);
                                } else if (keyboard.focusDirection == 3) {
                                    dispatchInput(keyboard.getRightText(), InputAction.NULL);
                                } else if (keyboard.focusDirection == 4) {
                                    dispatchInput(keyboard.getTopText(), InputAction.NULL);
                                }
                                // Posted rather than run inline, so the pad's setVisibleOrGone(false)
                                // happens on a later main-thread turn, after this key event has
                                // been handled.
                                MainThreadPoster.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        keyboard.setVisibleOrGone(false);
                                    }
                                }, 1);
                            }
                        } else if (action == KeyEvent.ACTION_DOWN) {
                            // While the pad is open the press is consumed and nothing else
                            // happens; the pick is made on release.
                            if (keyboard != null && keyboard.isVisible()) {
                                return result;
                            }
                        }

                        result = false;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (action == KeyEvent.ACTION_UP) {
                            if (keyboard != null && keyboard.isVisible()) {
                                // The left text is picked unless the left button is itself the
                                // centre "ok" button (focusDirection 1, first-column digits); in
                                // that case nothing is sent but the event is still consumed.
                                if (keyboard.focusDirection != 1) {
                                    keyboard.setFocusListener(Direction.LEFT);
                                    dispatchInput(keyboard.getLeftText(), InputAction.NULL);
                                    // Same deferred hide as in the ENTER case; unlike the
                                    // FocusState methods, focus is not handed back to a grid key
                                    // here.
                                    MainThreadPoster.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            keyboard.setVisibleOrGone(false);
                                        }
                                    }, 1);
                                }
                                return result;
                            }
                            result = false;
                        } else if (action == KeyEvent.ACTION_DOWN) {
                            if (keyboard != null && keyboard.isVisible()) {
                                return result;
                            }
                            // With the pad closed, a left press in the first column (indices 0, 3,
                            // 6, 9) returns whatever canDismiss gives; everywhere else it is not
                            // consumed.
                            if (index % 3 == 0 && outOfBoundsHandler != null) {
                                result = outOfBoundsHandler.canDismiss();
                            } else {
                                result = false;
                            }
                        } else {
                            result = false;
                        }

                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (action == KeyEvent.ACTION_UP) {
                            if (keyboard != null && keyboard.isVisible()) {
                                // Skipped when the right button is the centre button
                                // (focusDirection 3, third-column digits).
                                if (keyboard.focusDirection != 3) {
                                    keyboard.setFocusListener(Direction.RIGHT);
                                    dispatchInput(keyboard.getRightText(), InputAction.NULL);
                                    MainThreadPoster.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            keyboard.setVisibleOrGone(false);
                                        }
                                    }, 1);
                                }
                                return result;
                            }
                            result = false;
                        } else if (action == KeyEvent.ACTION_DOWN) {
                            if (keyboard != null && keyboard.isVisible()) {
                                return result;
                            }
                        }

                        result = false;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (action == KeyEvent.ACTION_UP) {
                            if (keyboard != null && keyboard.isVisible()) {
                                // Skipped for focusDirection 2, where the bottom button is the
                                // centre, and for 4, where key 5 has no bottom letter and its
                                // hidden bottom button shares the centre slot.
                                if (keyboard.focusDirection != 2 && keyboard.focusDirection != 4) {
                                    keyboard.setFocusListener(Direction.BOTTOM);
                                    dispatchInput(keyboard.getBottomText(), InputAction.NULL);
                                    MainThreadPoster.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            keyboard.setVisibleOrGone(false);
                                        }
                                    }, 1);
                                }
                                return result;
                            }
                        } else if (action == KeyEvent.ACTION_DOWN) {
                            if (keyboard != null && keyboard.isVisible()) {

                                return result;
                            }
                        }
                        result = false;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (action == KeyEvent.ACTION_UP) {
                            if (keyboard != null && keyboard.isVisible()) {
                                // Skipped for focusDirection 4, where the top button sits in the
                                // centre as "ok".
                                if (keyboard.focusDirection != 4) {
                                    keyboard.setFocusListener(Direction.TOP);
                                    dispatchInput(keyboard.getTopText(), InputAction.NULL);
                                    MainThreadPoster.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            keyboard.setVisibleOrGone(false);
                                        }
                                    }, 1);
                                }
                                return result;
                            }
                        } else if (action == KeyEvent.ACTION_DOWN) {
                            if (keyboard != null && keyboard.isVisible()) {
                                return result;
                            }
                        }
                        // Reached with the pad closed; on the top row (indices 0 to 2) up events
                        // of every action are consumed, so the view system does not move focus up
                        // out of the grid from there.
                        if (index < 3) {
                            return result;
                        }
                        result = false;
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        // Back calls setVisibleOrGone(false) on the open pad and consumes the DOWN
                        // event. With the pad closed, back is not consumed.
                        if (action == KeyEvent.ACTION_DOWN && keyboard != null && keyboard.isVisible()) {
                            keyboard.setVisibleOrGone(false);
                            return result;
                        } else {
                            return false;
                        }
                    default:
                        result = false;
                        break;
                }

                return result;
            }
        });
    }

    public boolean isKeyboardVisible() {
        if (keyboard == null) {
            return false;
        }
        return keyboard.isVisible();
    }

    /**
     * True only while the grid holds focus and the selection is in the top row, indices 0 to 2.
     */
    public boolean canMoveLeft() {
        return (inFocus && selectedIndex < 3);
    }

    /**
     * Makes the same centre pick as an ENTER release in the key listener, but its posted runnable
     * also refocuses the selected key. It returns hasFocus whether or not the pad was open, and
     * does nothing when it is closed.
     */
    public FocusState pressCenter() {
        if (keyboard != null && keyboard.isVisible()) {
            keyboard.setFocusListener(Direction.CENTER);
            if (keyboard.focusDirection == 1) {
                dispatchInput(keyboard.getLeftText(), InputAction.NULL);
            } else if (keyboard.focusDirection == 2) {
                dispatchInput(keyboard.getBottomText(), InputAction.NULL);
            } else if (keyboard.focusDirection == 3) {
                dispatchInput(keyboard.getRightText(), InputAction.NULL);
            } else if (keyboard.focusDirection == 4) {
                dispatchInput(keyboard.getTopText(), InputAction.NULL);
            }
            // Deferred so that requestFocus2() is called on the key at selectedIndex, the one that
            // opened the pad, after the pad's setVisibleOrGone(false).
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboard.setVisibleOrGone(false);
                    keyViews[selectedIndex].requestFocus2();
                }
            }, 1);
            return FocusState.hasFocus;
        }
        return FocusState.hasFocus;
    }

    /**
     * Keys sit 165 apart across and 140 apart down, starting 20 in from the left, each 110 square:
     * index 4 (row 1, column 1) gets 185, 140 and index 11 (row 3, column 2) gets 350, 420.
     */
    protected void createKey(int index) {
        keyViews[index] = new NumberKey(getContext2());
        keyViews[index].setBounds(index % 3 * 165 + 20, index / 3 * 140, 110, 110);
        if (container == null) {
            initContainer();
        }
        container.attachTo(keyViews[index]);
    }


    /**
     * Also binds a new key listener on all twelve keys with their indices, so keyViews must
     * already be filled; the constructor does that through initKeys.
     */
    public void setOutOfBoundsHandler(Dismissable outOfBoundsHandler) {
        this.outOfBoundsHandler = outOfBoundsHandler;
        for (int i = 0; i < keyViews.length; i++) {
            bindKeyListener(keyViews[i], i);
        }
    }

    public void setListener(KeyListener listener) {
        this.listener = listener;
    }

    /**
     * All text from pad picks, grid calls and function keys leaves through here.
     */
    public void dispatchInput(String text, InputAction action) {
        if (listener != null) {
            listener.onInput(text, action);
        }
    }

    /**
     * Treats the node as a NumberKey (the cast fails for any other node) and acts on its index: 0
     * to 8 show the pad with that digit and its letters, 9 to 11 send their action at once. The
     * pad is created even for function keys, so their setVisibleOrGone calls always have a target.
     */
    @Override
    public void onVisit(ViewNode node) {
        NumberKey view = (NumberKey) node;
        int index = view.getIndex();
        if (keyboard == null) {
            keyboard = new KeyBoard(context);
        }
        // For digit keys only, the pad is given its bounds, added as a child, laid out and has all
        // four backgrounds reset, so a highlight from the previous pick does not carry over.
        if (index != 9 && index != 10 && index != 11) {
            keyboard.setBounds(0, 0, 520, 1080);
            addChildWithWidth(keyboard, 14);
            keyboard.requestLayout();
            keyboard.applyKeyBackground();
        }
        switch (index) {
            case 0:
                keyboard.setVisibleOrGone(true);
                // The texts go to the left, right, top and bottom buttons in that order, so here
                // "1" is left, "A" right, "B" top and "C" bottom; setKeyTexts then moves the
                // buttons so one of them sits in the centre.
                keyboard.setKeyTexts("1", "A", "B", "C");
                break;
            case 1:
                keyboard.setVisibleOrGone(true);
                keyboard.setKeyTexts("2", "D", "E", "F");
                break;
            case 2:
                keyboard.setVisibleOrGone(true);
                keyboard.setKeyTexts("3", "G", "H", "I");
                break;
            case 3:
                keyboard.setVisibleOrGone(true);
                keyboard.setKeyTexts("4", "J", "K", "L");
                break;
            case 4:
                keyboard.setVisibleOrGone(true);
                // Key 5 has only two letters; the empty bottom text makes setText hide that
                // button.
                keyboard.setKeyTexts("5", "M", "N", "");
                break;
            case 5:
                keyboard.setVisibleOrGone(true);
                keyboard.setKeyTexts("6", "O", "P", "Q");
                break;
            case 6:
                keyboard.setVisibleOrGone(true);
                keyboard.setKeyTexts("7", "R", "S", "T");
                break;
            case 7:
                keyboard.setVisibleOrGone(true);
                keyboard.setKeyTexts("8", "U", "V", "W");
                break;
            case 8:
                keyboard.setVisibleOrGone(true);
                keyboard.setKeyTexts("9", "X", "Y", "Z");
                break;
            // Function keys send their action at once and call setVisibleOrGone(false) on the pad
            // instead of opening it.
            case 9:
                dispatchInput("", InputAction.DELETE);
                if (outOfBoundsHandler != null) {
                    keyboard.setVisibleOrGone(false);
                } else {
                    keyboard.setVisibleOrGone(false);
                }
                return;
            case 10:
                // Key 10 sends the digit 0 as plain text instead of opening a pad.
                dispatchInput(String.valueOf(0), InputAction.NULL);
                if (outOfBoundsHandler != null) {
                    keyboard.setVisibleOrGone(false);
                } else {
                    // Without a handler the hide is deferred and focus returns to the key at
                    // selectedIndex; with one, the pad is only hidden.
                    MainThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keyboard.setVisibleOrGone(false);
                            keyViews[selectedIndex].requestFocus2();
                        }
                    }, 1);
                }
                return;
            case 11:
                dispatchInput("", InputAction.CLEAR);
                if (outOfBoundsHandler != null) {
                    keyboard.setVisibleOrGone(false);
                } else {
                    MainThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keyboard.setVisibleOrGone(false);
                            keyViews[selectedIndex].requestFocus2();
                        }
                    }, 1);
                }
                return;
            default:
                break;
        }
        // Reached only for digit keys, since function keys return above; focus moves to the pad so
        // its directional input is handled there.
        keyboard.requestFocus2();
    }

    /**
     * Run from the constructor: each key is created and placed, labelled through setIndex, tagged
     * with itself, and given this grid as its visitor.
     */
    public void initKeys() {
        keyViews = new NumberKey[12];
        for (int i = 0; i < keyViews.length; i++) {
            createKey(i);
            keyViews[i].setIndex(i);
            keyViews[i].setTag2(keyViews[i]);
            keyViews[i].setBringToFrontOnFocus(true);
            keyViews[i].enableFocus();
            keyViews[i].visit(this);
        }
    }

    /**
     * Calls enableFocus on every key again; it changes nothing else.
     */
    public void refreshKeys() {
        for (int i = 0; i < keyViews.length; i++) {
            keyViews[i].enableFocus();
        }
    }

    /**
     * An out-of-range index returns false and leaves all state unchanged; otherwise inFocus and
     * selectedIndex are set before focus is requested, and true is returned.
     */
    public boolean selectKey(int index) {
        if (index < 0 || index >= keyViews.length) {
            return false;
        }
        this.inFocus = true;
        selectedIndex = index;
        keyViews[index].requestFocus2();
        return this.inFocus;
    }

    @Override
    public boolean requestFocus2() {
        // Re-selects the last selected key, which is the "5" key if none was chosen yet.
        return selectKey(selectedIndex);
    }

    @Override
    public FocusState getFocusState() {
        if (keyboard != null && keyboard.isVisible()) {
            if (keyboard.focusDirection == 1) {
                return FocusState.hasFocus;
            }
            keyboard.setFocusListener(Direction.LEFT);
            dispatchInput(keyboard.getLeftText(), InputAction.NULL);
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboard.setVisibleOrGone(false);
                    keyViews[selectedIndex].requestFocus2();
                }
            }, 1);
            return FocusState.hasFocus;
        }
        // For example, selectedIndex 3 gives 3 % 3 == 0, so focus leaves the grid; selectedIndex 4
        // focuses key 3.
        if (selectedIndex % 3 == 0) {
            // Clearing inFocus makes isEnabled and canMoveLeft report false once focus has left to
            // the left.
            inFocus = false;
            return FocusState.noFocus;
        }
        keyViews[selectedIndex - 1].requestFocus2();
        return FocusState.hasFocus;
    }

    @Override
    public FocusState getLastFocusState() {
        if (keyboard != null && keyboard.isVisible()) {
            if (keyboard.focusDirection == 3) {
                return FocusState.hasFocus;
            }
            keyboard.setFocusListener(Direction.RIGHT);
            dispatchInput(keyboard.getRightText(), InputAction.NULL);
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboard.setVisibleOrGone(false);
                    keyViews[selectedIndex].requestFocus2();
                }
            }, 1);
            return FocusState.hasFocus;
        }
        if ((selectedIndex + 1) % 3 == 0) {
            return FocusState.noFocus;
        } else if (selectedIndex + 1 < keyViews.length) {
            keyViews[selectedIndex + 1].requestFocus2();
            return FocusState.hasFocus;
        }
        return FocusState.hasFocus;
    }

    @Override
    public FocusState getRootFocusState() {
        if (keyboard != null && keyboard.isVisible()) {
            if (keyboard.focusDirection == 4) {
                return FocusState.hasFocus;
            }
            keyboard.setFocusListener(Direction.TOP);
            dispatchInput(keyboard.getTopText(), InputAction.NULL);
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboard.setVisibleOrGone(false);
                    keyViews[selectedIndex].requestFocus2();
                }
            }, 1);
            return FocusState.hasFocus;
        }
        if (selectedIndex - 3 >= 0) {
            selectedIndex -= 3;
            keyViews[selectedIndex].requestFocus2();
            return FocusState.hasFocus;
        }
        return FocusState.noFocus;
    }

    @Override
    public FocusState getParentFocusState() {
        if (keyboard != null && keyboard.isVisible()) {
            if (keyboard.focusDirection == 2 || keyboard.focusDirection == 4) {
                return FocusState.hasFocus;
            }
            keyboard.setFocusListener(Direction.BOTTOM);
            dispatchInput(keyboard.getBottomText(), InputAction.NULL);
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboard.setVisibleOrGone(false);
                    keyViews[selectedIndex].requestFocus2();
                }
            }, 1);
            return FocusState.hasFocus;
        }
        if (selectedIndex + 3 < keyViews.length) {
            selectedIndex += 3;
            keyViews[selectedIndex].requestFocus2();
            return FocusState.hasFocus;
        }
        return FocusState.noFocus;
    }

    @Override
    public boolean isEnabled() {
        return inFocus;
    }

    /**
     * Each call carries one pick: a digit or letter with InputAction.NULL, "" with DELETE from key
     * 9, or "" with CLEAR from key 11.
     */
    public interface KeyListener {
        void onInput(String text, InputAction action);
    }

    /**
     * The pop-up pad: a dark strip and a background panel, plus a container of four KeyButtons
     * whose positions depend on the digit that opened it.
     */
    public class KeyBoard extends RelativeView {
        KeyButton topKey;
        KeyButton bottomKey;
        KeyButton leftKey;
        KeyButton rightKey;
        /**
         * Button size and the gaps between buttons, used by all four layouts and by the row
         * offsets in setKeyTexts.
         */
        int keySize = 110;
        int marginX = 50;
        int marginY = 35;
        // Key shown in the centre as "ok": 1 left, 2 bottom, 3 right, 4 top
        int focusDirection;
        /**
         * Top of keyContainer for the current digit's row, set in setKeyTexts.
         */
        int offsetY;
        RelativeView keyboardPanel;
        RelativeView keyContainer;

        /**
         * Starts transparent; the first layout uses offsetY 0 until setKeyTexts sets the real row.
         */
        public KeyBoard(Context context) {
            super(context);
            setBackgroundColor(0x00000000);
            RelativeView selectView = new RelativeView(context);
            selectView.setBounds(0, 165, 520, 140);
            selectView.setBackgroundColor(0xff28292d);
            attachTo(selectView);
            keyboardPanel = new RelativeView(context);
            keyboardPanel.setBounds(0, 233, 520, 570);
            keyboardPanel.setBackgroundResource2(R.drawable.nine_keybord_bg);
            attachTo(keyboardPanel);
            keyContainer = new RelativeView(context);
            topKey = new KeyButton(context);
            leftKey = new KeyButton(context);
            rightKey = new KeyButton(context);
            bottomKey = new KeyButton(context);
            leftKey.setIconResource(R.drawable.key_left);
            rightKey.setIconResource(R.drawable.key_right);
            topKey.setIconResource(R.drawable.key_up);
            bottomKey.setIconResource(R.drawable.key_down);
            layoutPositionTwo(offsetY);
        }

        /**
         * Shows the arrow icon on all four buttons; each layout then switches its centre button to
         * "ok".
         */
        private void enableKeys() {
            leftKey.setShowConfirm(true);
            topKey.setShowConfirm(true);
            rightKey.setShowConfirm(true);
            bottomKey.setShowConfirm(true);
        }

        /**
         * First column: container 270 wide (110 * 2 + 50) and 400 tall (35 * 2 + 110 * 3); left
         * sits at 0, 145 as the centre with "ok", top is above it at 0, 0, bottom below it at 0,
         * 290, and right beside it at 160, 145.
         */
        private void layoutPositionOne(int offsetY) {
            keyContainer.setBounds(40, offsetY, keySize * 2 + marginX, marginY * 2 + keySize * 3);
            attachTo(keyContainer);
            leftKey.setBounds(0, marginY + keySize, keySize, keySize);
            leftKey.setShowConfirm(false);
            keyContainer.attachTo(leftKey);
            rightKey.setBounds(marginX + keySize, marginY + keySize, keySize, keySize);
            keyContainer.attachTo(rightKey);
            topKey.setBounds(0, 0, keySize, keySize);
            keyContainer.attachTo(topKey);
            bottomKey.setBounds(0, marginY * 2 + keySize * 2, keySize, keySize);
            keyContainer.attachTo(bottomKey);
        }

        /**
         * Digits 2 and 8: container 430 wide (50 * 2 + 110 * 3) and 255 tall (35 + 110 * 2); top
         * is at 160, 0, bottom is the centre at 160, 145 with "ok", and left and right sit at 0
         * and 320 on the same row.
         */
        private void layoutPositionTwo(int offsetY) {
            keyContainer.setBounds(40, offsetY, marginX * 2 + keySize * 3, marginY + keySize * 2);
            attachTo(keyContainer);
            leftKey.setBounds(0, marginY + keySize, keySize, keySize);
            keyContainer.attachTo(leftKey);
            rightKey.setBounds(marginX * 2 + keySize * 2, marginY + keySize, keySize, keySize);
            keyContainer.attachTo(rightKey);
            topKey.setBounds(marginX + keySize, 0, keySize, keySize);
            keyContainer.attachTo(topKey);
            bottomKey.setBounds(marginX + keySize, marginY + keySize, keySize, keySize);
            bottomKey.setShowConfirm(false);
            keyContainer.attachTo(bottomKey);
        }

        /**
         * Third column: container starts at x 205, 270 by 400; right is the centre at 160, 145
         * with "ok", left is at 0, 145, top at 160, 0 and bottom at 160, 290.
         */
        private void layoutPositionThree(int offsetY) {
            keyContainer.setBounds(205, offsetY, marginX + keySize * 2, marginY * 2 + keySize * 3);
            attachTo(keyContainer);
            leftKey.setBounds(0, marginY + keySize, keySize, keySize);
            keyContainer.attachTo(leftKey);
            rightKey.setBounds(marginX + keySize, marginY + keySize, keySize, keySize);
            rightKey.setShowConfirm(false);
            keyContainer.attachTo(rightKey);
            topKey.setBounds(marginX + keySize, 0, keySize, keySize);
            keyContainer.attachTo(topKey);
            bottomKey.setBounds(marginX + keySize, marginY * 2 + keySize * 2, keySize, keySize);
            keyContainer.attachTo(bottomKey);
        }

        /**
         * Key 5: same container and side buttons as layoutPositionTwo, but the top button takes
         * the centre and shows "ok".
         */
        private void layoutPositionFour(int offsetY) {
            keyContainer.setBounds(40, offsetY, marginX * 2 + keySize * 3, marginY + keySize * 2);
            attachTo(keyContainer);
            leftKey.setBounds(0, marginY + keySize, keySize, keySize);
            keyContainer.attachTo(leftKey);
            rightKey.setBounds(marginX * 2 + keySize * 2, marginY + keySize, keySize, keySize);
            keyContainer.attachTo(rightKey);
            // Top and bottom both sit in the centre slot here. The bottom text for key 5 is empty,
            // so setText has already called setVisibleOrGone(false) on that button.
            topKey.setBounds(marginX + keySize, marginY + keySize, keySize, keySize);
            topKey.setShowConfirm(false);
            keyContainer.attachTo(topKey);
            bottomKey.setBounds(marginX + keySize, marginY + keySize, keySize, keySize);
            keyContainer.attachTo(bottomKey);
        }

        public String getBottomText() {
            return bottomKey.getText();
        }

        public String getLeftText() {
            return leftKey.getText();
        }

        public String getRightText() {
            return rightKey.getText();
        }

        /**
         * Gives the matching button the selected background; a direction that matches no branch
         * changes nothing. Only applyKeyBackground resets it.
         */
        public void setFocusListener(Direction direction) {
            if (direction == Direction.LEFT) {
                leftKey.setKeyBackground(R.drawable.nine_keybord_select);
            } else if (direction == Direction.RIGHT) {
                rightKey.setKeyBackground(R.drawable.nine_keybord_select);
            } else if (direction == Direction.TOP) {
                topKey.setKeyBackground(R.drawable.nine_keybord_select);
            } else if (direction == Direction.BOTTOM) {
                bottomKey.setKeyBackground(R.drawable.nine_keybord_select);
            }
        }

        public String getTopText() {
            return topKey.getText();
        }

        /**
         * The last character of leftText, the digit, picks the row offset: 1 to 3 give 155, 4 to 6
         * give 155 + 35 + 110 = 300, and 7 to 9 give 155 + 70 + 220 = 445. Its column then picks
         * focusDirection and the layout, so "8" gives offsetY 445, focusDirection 2 and
         * layoutPositionTwo. Text matching none of the digits leaves offsetY and focusDirection as
         * they were.
         */
        public void setKeyTexts(String leftText, String rightText, String topText, String bottomText) {
            leftKey.setText(leftText);
            rightKey.setText(rightText);
            topKey.setText(topText);
            bottomKey.setText(bottomText);
            if (leftText.endsWith("1") || leftText.endsWith("2") || leftText.endsWith("3")) {
                offsetY = 155;
            } else if (leftText.endsWith("4") || leftText.endsWith("5") || leftText.endsWith("6")) {
                offsetY = 155 + marginY + keySize;
            } else if (leftText.endsWith("7") || leftText.endsWith("8") || leftText.endsWith("9")) {
                offsetY = 155 + marginY * 2 + keySize * 2;
            }
            // Must run before the layout call: it puts icons on all four buttons and the layout
            // then marks its centre button with "ok", leaving exactly that button showing "ok".
            enableKeys();
            if (leftText.equals("1") || leftText.endsWith("4") || leftText.endsWith("7")) {
                focusDirection = 1;
                layoutPositionOne(offsetY);
            } else if (leftText.equals("2") || leftText.endsWith("8")) {
                focusDirection = 2;
                layoutPositionTwo(offsetY);
            } else if (leftText.equals("3") || leftText.endsWith("6") || leftText.endsWith("9")) {
                focusDirection = 3;
                layoutPositionThree(offsetY);
            } else if (leftText.endsWith("5")) {
                focusDirection = 4;
                layoutPositionFour(offsetY);
            }
        }

        /**
         * Resets all four buttons to the normal drawable, undoing any setFocusListener highlight.
         */
        public void applyKeyBackground() {
            leftKey.setKeyBackground(R.drawable.nine_keybord);
            rightKey.setKeyBackground(R.drawable.nine_keybord);
            topKey.setKeyBackground(R.drawable.nine_keybord);
            bottomKey.setKeyBackground(R.drawable.nine_keybord);
        }
    }

    /**
     * One pad button: a large white label, with either an arrow icon or the "ok" text below it.
     */
    public class KeyButton extends RelativeView {
        ImageWidget iconView;
        TextWidget label;
        TextWidget confirmView;

        /**
         * Label, icon and "ok" sit at y 15, 80 and 70; "ok" starts hidden, so a new button shows
         * its icon.
         */
        public KeyButton(Context context) {
            super(context);
            setBackgroundResource2(R.drawable.nine_keybord);
            label = new TextWidget(context);
            label.setBounds(0, 15, -2, -2);
            label.setGravityTextSizeAndColor(0, 50, 0xFFFFFFFF);
            addChildWithWidth(label, 14);
            iconView = new ImageWidget(context);
            iconView.setBounds(0, 80, -2, -2);
            addChildWithWidth(iconView, 14);

            confirmView = new TextWidget(context);
            confirmView.setBounds(0, 70, -2, -2);
            confirmView.setGravityTextSizeAndColor(0, 24, 0xFFFFFFFF);
            confirmView.setText2("ok");
            confirmView.setVisibleOrGone(false);
            addChildWithWidth(confirmView, 14);
        }

        /**
         * Hands the drawable id to the icon widget's setFocusIndex.
         */
        public void setIconResource(int icon) {
            iconView.setFocusIndex(icon);
        }

        /**
         * An empty text calls setVisibleOrGone(false) on the whole button; any other text calls
         * setVisibleOrGone(true).
         */
        public void setText(String text) {
            label.setText2(text);
            if (TextUtils.isEmpty(text)) {
                setVisibleOrGone(false);
            } else {
                setVisibleOrGone(true);
            }
        }

        /**
         * True shows the arrow icon and hides "ok"; false hides the icon and shows "ok".
         */
        public void setShowConfirm(boolean show) {
            if (show) {
                confirmView.setVisibleOrGone(false);
                iconView.setVisibleOrGone(true);
            } else {
                iconView.setVisibleOrGone(false);
                confirmView.setVisibleOrGone(true);
            }
        }

        /**
         * Returns what setText last put on the label; the pad's text getters read their picks from
         * here.
         */
        public String getText() {
            return label.getText2().toString();
        }

        public void setKeyBackground(int res) {
            setBackgroundResource2(res);
        }
    }

    /**
     * One grid key; digit keys show a digit over its letters, the other three show a single hint
     * line.
     */
    public class NumberKey extends RelativeView {
        int index;
        TextWidget digitView;
        TextWidget lettersView;
        TextWidget hintView;

        public NumberKey(Context context) {
            super(context);
            // All three labels start grey (0xff969696); onFocusChange turns them white while the
            // key has focus.
            digitView = new TextWidget(context);
            digitView.setBounds(0, 10, -2, -2);
            digitView.setGravityTextSizeAndColor(0, 48, 0xff969696);
            addChildWithWidth(digitView, 14);

            lettersView = new TextWidget(context);
            lettersView.setPosition(-2, -2);
            lettersView.setZIndex(10);
            lettersView.setGravityTextSizeAndColor(0, 24, 0xff969696);
            addChildWithSize(lettersView, 14, 12);

            hintView = new TextWidget(context);
            hintView.setPosition(-2, -2);
            hintView.setGravityTextSizeAndColor(0, 32, 0xff969696);
            addChildWithWidth(hintView, 13);
        }

        public void setIndex(int index) {
            this.index = index;
            bindKey(index);
        }

        /**
         * With a digit, shows the digit and its letters; with an empty digit, only the hint line,
         * at size 48 for "0" and 32 for the other texts.
         */
        public void setLabels(String digit, String letters) {

            if (!TextUtils.isEmpty(digit)) {
                digitView.setText2(digit);
                lettersView.setText2(letters);
            } else {
                if (letters.equals("0")) {
                    hintView.setGravityTextSizeAndColor(0, 48, 0xff969696);
                } else {
                    hintView.setGravityTextSizeAndColor(0, 32, 0xff969696);
                }
                hintView.setText2(letters);
            }
        }

        public int getIndex() {
            return index;
        }

        /**
         * Fixed mapping from index to labels; the letter groups match those onVisit puts on the
         * pad, for example "MN" here and "M", "N" there.
         */
        public void bindKey(int index) {
            switch (index) {
                case 0:
                    setLabels("1", "ABC");
                    break;
                case 1:
                    setLabels("2", "DEF");
                    break;
                case 2:
                    setLabels("3", "GHI");
                    break;
                case 3:
                    setLabels("4", "JKL");
                    break;
                case 4:
                    setLabels("5", "MN");
                    break;
                case 5:
                    setLabels("6", "OPQ");
                    break;
                case 6:
                    setLabels("7", "RST");
                    break;
                case 7:
                    setLabels("8", "UVW");
                    break;
                case 8:
                    setLabels("9", "XYZ");
                    break;
                case 9:
                    setLabels("", getContext2().getString(R.string.keyboard_del));
                    break;
                case 10:
                    setLabels("", "0");
                    break;
                case 11:
                    setLabels("", getContext2().getString(R.string.keyboard_clear));
                    break;
            }
        }

        /**
         * Every key's focus change overwrites inFocus. Gaining focus also moves selectedIndex to
         * this key, so the grid's focus methods start from the last key that gained focus.
         */
        @Override
        public void onFocusChange(View view, boolean gotFocus) {
            NumericKeyboard.this.inFocus = gotFocus;

            if (gotFocus) {
                selectedIndex = index;
                digitView.setTextColor2(0xffffffff);
                lettersView.setTextColor2(0xffffffff);
                hintView.setTextColor2(0xffffffff);
                setBackgroundResource2(R.drawable.shape_bt_select_red);
            } else {
                digitView.setTextColor2(0xff969696);
                lettersView.setTextColor2(0xff969696);
                hintView.setTextColor2(0xff969696);
                setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        }
    }
}
