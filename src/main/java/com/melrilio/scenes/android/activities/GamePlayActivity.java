/*
 * Runs the main puzzle screen: it shows the persisted current level as an image, takes a typed
 * answer, and moves between levels by buttons, swipes or a picker screen. Level display and
 * correct answers are built as OperationSequence steps, each of which reports completion through
 * the callback it is handed. The levelDisplaying flag and Animator.isAnimating() keep the layout
 * and navigation handlers from acting mid-transition. LevelPersistence holds the current level,
 * with mCurrentLevel mirroring it for display, and handlers create a new LevelPersistence on each
 * call. mBackgroundColor is passed on to the picker, help and end screens.
 */
package com.melrilio.scenes.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.analytics.Tracker;
import com.melrilio.scenes.android.gameplay.AnswerCorrectness;
import com.melrilio.scenes.android.gameplay.AnswerValidator;
import com.melrilio.scenes.android.gameplay.GameCompletionMonitor;
import com.melrilio.scenes.android.gameplay.LevelPersistence;
import com.melrilio.scenes.android.gameplay.LevelTimer;
import com.melrilio.scenes.android.gameplay.LevelTraversal;
import com.melrilio.scenes.android.gameplay.OperationSequence;
import com.melrilio.scenes.android.gameplay.QuoteGenerator;
import com.melrilio.scenes.android.models.Level;
import com.melrilio.scenes.android.visual.Animator;
import com.melrilio.scenes.android.visual.ColorGenerator;
import com.melrilio.scenes.android.visual.StatusBarColor;
import com.melrilio.scenes.android.visual.gesture.GestureResolver;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class GamePlayActivity extends AppCompatActivity {

    /**
     * Pixel gap between the root view height and the container height above which the soft
     * keyboard counts as open; used in handleGlobalLayoutChange.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 300;
    private static final int MIN_LEVEL_FOR_ADS = 999;

    /**
     * Request code checked in onActivityResult, so only results from LevelPickerActivity change
     * the level.
     */
    private static final int LEVEL_PICKER_REQUEST = 1;

    /**
     * Fade-in plus fade-out gives 700 + 600 = 1300 ms from a correct answer until the next level
     * is requested.
     */
    private static final int SUCCESS_INDICATOR_FADEIN_DURATION = 700;
    private static final int SUCCESS_INDICATOR_FADEOUT_DURATION = 600;

    /**
     * Each half of the level-number pulse: the text grows from the small to the large size in 500
     * ms, then shrinks back in another 500 ms.
     */
    private static final int LEVEL_NUMBER_TEXT_SHOW_DURATION = 500;
    private static final int LEVEL_NUMBER_TEXT_HIDE_DURATION = 500;
    private static final int LEVEL_NUMBER_TEXT_LARGE_FONT_SIZE = 120;
    private static final int LEVEL_NUMBER_TEXT_SMALL_FONT_SIZE = 10;

    /**
     * True from the start of displayCurrentLevel until its sequence completes; it starts true, so
     * layout passes before the first level is fully shown are ignored by handleGlobalLayoutChange.
     */
    private boolean levelDisplaying = true;

    /**
     * Shared by every animation on this screen; its isAnimating() state is what blocks level
     * navigation while a fade, pulse or shake runs.
     */
    private final Animator mAnimator = new Animator();

    private ImageView mLevelBackgroundImageView;
    private ImageView mGamePlayImageView;
    private ImageButton mPreviousButton;
    private ImageButton mNextButton;
    private EditText mAnswerTextView;
    private ImageButton mLevelPickerButton;
    private ImageButton mHelpButton;

    private GestureResolver mGestureResolver;
    private GestureDetectorCompat mGestureDetector;

    private View mContainerLayout;
    private ImageView mSuccessImageView;
    private TextView mLevelNumberTextView;
    private TextView mHelpTextView;

    /**
     * Mirrors the level stored by LevelPersistence; every setCurrentLevel call here is followed by
     * an assignment to this field, so display and storage agree.
     */
    private Level mCurrentLevel;
    /**
     * Holds the most recently created sequence; displayCurrentLevel and handleCorrectAnswer each
     * replace it.
     */
    private OperationSequence mOperationSequence;

    private final static String CURRENT_LEVEL_KEY = "current_level";
    private final static String LEVELS_KEY = "levels";
    private final static String BACKGROUND_COLOR_KEY = "background_color";

    /**
     * Set by setRandomBackgroundColor each time a level is displayed, then forwarded as an extra
     * to the picker, help and end screens.
     */
    private int mBackgroundColor;

    private QuoteGenerator mQuoteGenerator;

    /**
     * Stopped when a level begins displaying and started only once it is fully shown, so the time
     * spent covers just the playable period.
     */
    private LevelTimer mLevelTimer = new LevelTimer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait returns before setContentView, leaving every view field null; onBackPressed
        // guards against that.
        boolean isInLandscapeMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isInLandscapeMode) {
            return;
        }

        setContentView(R.layout.activity_game_play);

        // configureVisuals must run before displayCurrentLevel because it creates mQuoteGenerator
        // and the views the sequence animates, and loadCurrentLevel must run before it too so
        // mCurrentLevel is set.
        configureVisuals();

        initializeAnalytics();

        loadCurrentLevel();

        displayCurrentLevel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picker results and other request codes are ignored, so the current level stays
        // as it was.
        if ((requestCode == LEVEL_PICKER_REQUEST) && (resultCode == RESULT_OK)) {
            handleLevelPickerSelection(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only clears the answer. super is not called, so back never closes this screen. A
        // screen created in portrait has no answer field, so there back does nothing.
        if (mAnswerTextView != null) {
            clearAnswerTextView();
        }
    }

    private void initializeAnalytics() {
        // Registers for push using the sender id from resources, then starts Crashlytics through
        // Fabric; this runs on every landscape creation of this screen.
        Tracker.getInstance(this).registerPush(getString(R.string.firebase_sender_id));

        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build();
        Fabric.with(fabric);
    }

    private void loadCurrentLevel() {
        LevelPersistence levelPersistence = new LevelPersistence(getApplicationContext());
        mCurrentLevel = levelPersistence.getCurrentLevel();
    }

    private void initializeAd() {
    }

    private void loadAd() {
    }

    private void configureVisuals() {
        // Sets an initial status bar color; setRandomBackgroundColor replaces it once a level is
        // shown.
        StatusBarColor.setStatusBarColor(this);

        mQuoteGenerator = new QuoteGenerator(getApplicationContext());
        mContainerLayout = findViewById(R.id.container_framelayout);
        mLevelBackgroundImageView = findViewById(R.id.levelBackground_imageView);
        mGamePlayImageView = findViewById(R.id.level_imageview);
        mPreviousButton = findViewById(R.id.previous_button);
        mNextButton = findViewById(R.id.next_button);
        mAnswerTextView = findViewById(R.id.answer_textView);
        mLevelPickerButton = findViewById(R.id.levelPicker_button);
        mHelpButton = findViewById(R.id.help_button);

        mSuccessImageView = findViewById(R.id.success_imageView);

        mLevelNumberTextView = findViewById(R.id.levelNumber_textView);
        mHelpTextView = findViewById(R.id.help_text);

        // Tapping the image hides the keyboard, and the layout listener then restores the
        // controls.
        mGamePlayImageView.setOnClickListener(onGamePlayImageViewTapped);
        mPreviousButton.setOnClickListener(onPreviousButtonTapped);
        mNextButton.setOnClickListener(onNextButtonTapped);
        mLevelPickerButton.setOnClickListener(onLevelPickerButtonTapped);
        mHelpButton.setOnClickListener(onHelpButtonTapped);
        mAnswerTextView.setOnEditorActionListener(keyboardInputReceived);

        // A left swipe goes to the previous level and a right swipe to the next, both without a
        // sequence callback.
        mGestureResolver = new GestureResolver(new GestureResolver.GestureOccurredListener() {
            @Override
            public void onLeftSwipeOccurred() {
                previousLevelRequested(null);
            }

            @Override
            public void onRightSwipeOccurred() {
                nextLevelRequested(null);
            }
        });

        mGestureDetector = new GestureDetectorCompat(this, mGestureResolver);

        // The detector sees every touch to find swipes; returning false leaves the event
        // unconsumed, so the view's own handling still fires the click listener set above.
        mGamePlayImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // Fires on every layout pass of the container, which is how the keyboard opening and
        // closing is detected.
        mContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutChanged);
    }

    private void showLevel(final OperationSequence.OperationStatus callback) {
        // The drawable is looked up by the level's asset name, so that name must match a drawable
        // resource in this package.
        int levelDrawableId = getResources().getIdentifier(mCurrentLevel.getAssetName(), "drawable", getPackageName());
        mGamePlayImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), levelDrawableId, null));

        // 300 ms fade-in; the sequence callback fires only once the new image is fully visible.
        mAnimator.animateViewAlpha(0.0f, 1.0f, 300, mGamePlayImageView, new Animator.AnimationCallbackInterface() {
            @Override
            public void onAnimationFinished(View viewAnimated) {
                callback.operationCompleted();

            }
        });
    }

    private void hideLevel(final OperationSequence.OperationStatus callback) {
        // 200 ms fade-out, run first in displayCurrentLevel so the old image is gone before the
        // background color changes.
        mAnimator.animateViewAlpha(1.0f, 0.0f, 200, mGamePlayImageView, new Animator.AnimationCallbackInterface() {
            @Override
            public void onAnimationFinished(View viewAnimated) {
                callback.operationCompleted();
            }
        });
    }

    /**
     * Chains the end of the 700 ms fade-in to the 600 ms fade-out, and calls the sequence callback
     * only after both have finished.
     */
    private void flashSuccessIndicator(final OperationSequence.OperationStatus callback) {
        mAnimator.animateViewAlpha(0.0f, 1.0f, SUCCESS_INDICATOR_FADEIN_DURATION, mSuccessImageView,
                new Animator.AnimationCallbackInterface() {
            @Override
            public void onAnimationFinished(View viewAnimated) {

                mAnimator.animateViewAlpha(1.0f, 0.0f, SUCCESS_INDICATOR_FADEOUT_DURATION, mSuccessImageView,
                        new Animator.AnimationCallbackInterface() {
                    @Override
                    public void onAnimationFinished(View viewAnimated) {
                        callback.operationCompleted();
                    }
                });
            }
        });
    }

    /**
     * Shows getIncrementedId(), not getId(), as the number, then grows and shrinks the text and
     * hides the view again before reporting completion.
     */
    void flashLevelNumber(final OperationSequence.OperationStatus callback) {
        mLevelNumberTextView.setText(Integer.toString(mCurrentLevel.getIncrementedId()));
        mLevelNumberTextView.setVisibility(View.VISIBLE);

        mAnimator.animateTextViewTextSize(LEVEL_NUMBER_TEXT_SMALL_FONT_SIZE,
                                          LEVEL_NUMBER_TEXT_LARGE_FONT_SIZE,
                                          LEVEL_NUMBER_TEXT_SHOW_DURATION,
                                          mLevelNumberTextView,
                                          new Animator.AnimationCallbackInterface() {
            @Override
            public void onAnimationFinished(View viewAnimated) {
                mAnimator.animateTextViewTextSize(LEVEL_NUMBER_TEXT_LARGE_FONT_SIZE,
                                                  LEVEL_NUMBER_TEXT_SMALL_FONT_SIZE,
                                                  LEVEL_NUMBER_TEXT_HIDE_DURATION,
                                                  mLevelNumberTextView,
                                                  new Animator.AnimationCallbackInterface() {
                    @Override
                    public void onAnimationFinished(View viewAnimated) {
                        mLevelNumberTextView.setVisibility(View.INVISIBLE);
                        callback.operationCompleted();
                    }
                });
            }
        });
    }

    private void shakeAnswerField(final OperationSequence.OperationStatus callback) {
        mAnimator.shakeView(mAnswerTextView, new Animator.AnimationCallbackInterface() {
            @Override
            public void onAnimationFinished(View viewAnimated) {
                callback.operationCompleted();
            }
        });
    }

    /**
     * A new ColorGenerator is made on each call, and the chosen color goes to the background view,
     * the status bar and mBackgroundColor; a null callback is allowed here.
     */
    private void setRandomBackgroundColor(final OperationSequence.OperationStatus callback) {
        ColorGenerator colorGenerator = new ColorGenerator(getApplicationContext());
        mBackgroundColor = colorGenerator.randomColor();
        mLevelBackgroundImageView.setBackgroundColor(mBackgroundColor);
        StatusBarColor.setStatusBarColor(this, mBackgroundColor);

        if (callback != null) {
            callback.operationCompleted();
        }

    }

    /**
     * Called on back press, when the keyboard closes, and at the end of both the level-display and
     * correct-answer sequences.
     */
    private void clearAnswerTextView() {
        mAnswerTextView.getText().clear();
    }

    private void showAnswerTextView() {
        mAnswerTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden while the keyboard is open to leave room for the answer field; showNavigationControls
     * reverses every change made here.
     */
    private void hideNavigationControls() {
        mNextButton.setVisibility(View.INVISIBLE);
        mPreviousButton.setVisibility(View.INVISIBLE);
        mHelpButton.setVisibility(View.INVISIBLE);
        mLevelPickerButton.setVisibility(View.INVISIBLE);
        mHelpTextView.setVisibility(View.INVISIBLE);
    }

    private void showNavigationControls() {
        mNextButton.setVisibility(View.VISIBLE);
        mPreviousButton.setVisibility(View.VISIBLE);
        mHelpButton.setVisibility(View.VISIBLE);
        mLevelPickerButton.setVisibility(View.VISIBLE);
        mHelpTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Keyboard-open layout: fixed 50 px margins and 10% opacity, with fresh layout params that
     * replace any previous ones.
     */
    private void shrinkGamePlayView() {

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(50, 50, 50, 50);
        mGamePlayImageView.setLayoutParams(layoutParams);
        mGamePlayImageView.setAlpha(0.1f);
    }

    /**
     * Keyboard-closed layout: margins come from the gameplay_imageview_margin dimension, converted
     * to pixels by getDimension and truncated to int, with full opacity.
     */
    private void expandGamePlayView() {

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.gameplay_imageview_margin),
                (int) getResources().getDimension(R.dimen.gameplay_imageview_margin),
                (int) getResources().getDimension(R.dimen.gameplay_imageview_margin),
                (int) getResources().getDimension(R.dimen.gameplay_imageview_margin));
        mGamePlayImageView.setLayoutParams(layoutParams);
        mGamePlayImageView.setAlpha(1.0f);
    }

    private void handleGamePlayImageViewTap() {
        // Hiding the keyboard triggers a layout pass, after which handleGlobalLayoutChange clears
        // the answer and restores the controls.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mGamePlayImageView.getWindowToken(), 0);
    }

    private void handleAnswerInput(String answer) {

        // CLOSE_ENOUGH_TO_BE_ACCEPTED is handled exactly like CORRECT, CLOSE only shows a quote
        // and keeps the typed text, and any other result shakes the field.
        AnswerCorrectness answerCorrectness = AnswerValidator.validateAnswer(answer, mCurrentLevel);

        if (answerCorrectness == AnswerCorrectness.CORRECT) {
            handleCorrectAnswer();
        } else if (answerCorrectness == AnswerCorrectness.CLOSE) {
            handleCloseAnswer();
        } else if (answerCorrectness == AnswerCorrectness.CLOSE_ENOUGH_TO_BE_ACCEPTED) {
            handleCloseEnoughAnswer();
        } else {
            handleWrongAnswer();
        }
    }

    private void handleGlobalLayoutChange() {

        // Ignored during level transitions so that the fades and answer-field changes made by
        // displayCurrentLevel are not undone midway.
        if (levelDisplaying) {
            return;
        }

        // A large gap between the root view and the container means the soft keyboard is showing
        boolean keyboardVisible = false;
        // Example: a 1080 px root and a 700 px container leave a gap of 380, above 300, so the
        // keyboard counts as open, while a 100 px gap from system bars does not.
        if (mContainerLayout.getRootView().getHeight() - mContainerLayout.getHeight() > MIN_KEYBOARD_HEIGHT) {
            keyboardVisible = true;
        }

        if (keyboardVisible) {
            hideNavigationControls();
            shrinkGamePlayView();
        } else {
            // Closing the keyboard discards the typed answer, which is only submitted through the
            // Done action.
            clearAnswerTextView();
            showNavigationControls();
            expandGamePlayView();
        }
    }

    private final View.OnClickListener onGamePlayImageViewTapped = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GamePlayActivity.this.handleGamePlayImageViewTap();
        }
    };

    private final View.OnClickListener onPreviousButtonTapped = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            previousLevelRequested(null);
        }
    };

    private final View.OnClickListener onNextButtonTapped = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            nextLevelRequested(null);
        }
    };

    private final View.OnClickListener onLevelPickerButtonTapped = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            levelPickerRequested();
        }
    };

    private final View.OnClickListener onHelpButtonTapped = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            helpRequested();
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutChanged =
            new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            GamePlayActivity.this.handleGlobalLayoutChange();
        }
    };

    private final TextView.OnEditorActionListener keyboardInputReceived = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action submits; returning false leaves the event unhandled, so the
            // editor's default Done behavior still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleAnswerInput(v.getText().toString());
            }
            return false;
        }
    };

    private void previousLevelRequested(final OperationSequence.OperationStatus callback) {
        // Ignored while any animation runs, so rapid taps or swipes cannot start overlapping
        // transitions; in that case the callback is not called.
        if (mAnimator.isAnimating()) {
            return;
        }

        LevelPersistence levelPersistence = new LevelPersistence(getApplicationContext());
        // Neighbours are found from the persisted current level, not from mCurrentLevel, and a
        // null result means there is no level in that direction.
        LevelTraversal levelTraversal = new LevelTraversal(levelPersistence.getAllLevels(),
                levelPersistence.getCurrentLevel());

        Level level = levelTraversal.getPreviousLevel();

        if (level != null) {
            // Persists the level first, then mirrors it into mCurrentLevel, then animates it in.
            levelPersistence.setCurrentLevel(level);
            mCurrentLevel = level;
            displayCurrentLevel();
        } else {
            Toast.makeText(this, this.getString(R.string.previous_level_unavailable), Toast.LENGTH_LONG).show();
        }

        // The callback fires whether or not a level was found, so a sequence can still finish at
        // the first level.
        if (callback != null) {
            callback.operationCompleted();
        }
    }

    /**
     * Same flow as previousLevelRequested in the other direction; it is also the last
     * correct-answer step, where at the final level it shows the unavailable toast instead.
     */
    public void nextLevelRequested(final OperationSequence.OperationStatus callback) {
        if (mAnimator.isAnimating()) {
            return;
        }

        LevelPersistence levelPersistence = new LevelPersistence(getApplicationContext());
        LevelTraversal levelTraversal = new LevelTraversal(levelPersistence.getAllLevels(),
                levelPersistence.getCurrentLevel());

        Level level = levelTraversal.getNextLevel();

        if (level != null) {
            levelPersistence.setCurrentLevel(level);
            mCurrentLevel = level;
            displayCurrentLevel();
        } else {
            Toast.makeText(this, this.getString(R.string.next_level_unavailable), Toast.LENGTH_LONG).show();
        }

        if (callback != null) {
            callback.operationCompleted();
        }
    }

    private void levelPickerRequested() {
        LevelPersistence levelPersistence = new LevelPersistence(getApplicationContext());
        ArrayList<Level> levels = levelPersistence.getAllLevels();

        // The picker gets the full level list, the current level and the color, and returns its
        // choice under CURRENT_LEVEL_KEY to handleLevelPickerSelection.
        Intent levelPickerIntent = new Intent(this, LevelPickerActivity.class)
                .putExtra(BACKGROUND_COLOR_KEY, mBackgroundColor)
                .putExtra(LEVELS_KEY, levels)
                .putExtra(CURRENT_LEVEL_KEY, mCurrentLevel);

        startActivityForResult(levelPickerIntent, LEVEL_PICKER_REQUEST);
    }

    private void helpRequested() {
        // Opens the sharing screen with the current level and color; it is started without a
        // request code, so no result comes back.
        startActivity(new Intent(this, ShareActivity.class)
                .putExtra(BACKGROUND_COLOR_KEY, mBackgroundColor)
                .putExtra(CURRENT_LEVEL_KEY, mCurrentLevel));
    }

    private void endGameRequested() {
        startActivity(new Intent(this, EndGameActivity.class)
                .putExtra(BACKGROUND_COLOR_KEY, mBackgroundColor));
    }

    private void displayCurrentLevel() {
        // Set before anything else so that layout changes caused by the transition are ignored
        // until sequenceCompleted clears the flag.
        levelDisplaying = true;

        // The timer is started again only in sequenceCompleted, so animation time is not counted
        // against the level.
        mLevelTimer.stop();
        mQuoteGenerator.resetQuotes();

        // The completion handler readies the answer field and controls, starts the timer and
        // reopens keyboard handling.
        mOperationSequence = new OperationSequence(new OperationSequence.SequenceProgress() {
            @Override
            public void sequenceCompleted() {
                if (mCurrentLevel.getId() >= MIN_LEVEL_FOR_ADS) {
                    loadAd();
                }

                clearAnswerTextView();
                showAnswerTextView();
                showNavigationControls();

                mLevelTimer.start();

                levelDisplaying = false;
            }
        });

        // Steps in order: fade the old image out, pick a new color, fade the new image in, then
        // pulse the level number.
        mOperationSequence.setOperations(
                new OperationSequence.Operation() {
            @Override
            public void execute(OperationSequence.OperationStatus callback) {
                GamePlayActivity.this.hideLevel(callback);
            }
        },
                new OperationSequence.Operation() {
            @Override
            public void execute(OperationSequence.OperationStatus callback) {
                GamePlayActivity.this.setRandomBackgroundColor(callback);
            }
        },
                new OperationSequence.Operation() {
            @Override
            public void execute(OperationSequence.OperationStatus callback) {
                GamePlayActivity.this.showLevel(callback);
            }
        },
                new OperationSequence.Operation() {
            @Override
            public void execute(OperationSequence.OperationStatus callback) {
                GamePlayActivity.this.flashLevelNumber(callback);
            }
        });

        mOperationSequence.start();
    }

    private void handleCorrectAnswer() {
        // Clears the answer once the correct-answer steps are done.
        mOperationSequence = new OperationSequence(new OperationSequence.SequenceProgress() {
            @Override
            public void sequenceCompleted() {
                clearAnswerTextView();
            }
        });

        // The level is saved as complete with its time before the success flash, and
        // nextLevelRequested comes last, after the flash.
        mOperationSequence.setOperations(
                new OperationSequence.Operation() {
                    @Override
                    public void execute(OperationSequence.OperationStatus callback) {
                        GamePlayActivity.this.completeCurrentLevel(callback);
                    }
                },
                new OperationSequence.Operation() {
            @Override
            public void execute(OperationSequence.OperationStatus callback) {
                GamePlayActivity.this.flashSuccessIndicator(callback);
            }
        },
                new OperationSequence.Operation() {
            @Override
            public void execute(OperationSequence.OperationStatus callback) {
                GamePlayActivity.this.nextLevelRequested(callback);
            }
        });

        mOperationSequence.start();
    }

    private void handleCloseAnswer() {

        // A close answer keeps the field's text and plays no animation.
        Toast.makeText(this, mQuoteGenerator.close(), Toast.LENGTH_LONG).show();
    }

    private void handleCloseEnoughAnswer() {
        handleCorrectAnswer();
    }

    private void handleWrongAnswer() {
        // Empty callback because this shake is not part of a sequence.
        shakeAnswerField(new OperationSequence.OperationStatus() {
            @Override
            public void operationCompleted() {
            }
        });

        Toast.makeText(this, mQuoteGenerator.wrong(), Toast.LENGTH_LONG).show();
    }

    private void completeCurrentLevel(final OperationSequence.OperationStatus callback) {
        LevelPersistence levelPersistence = new LevelPersistence(getApplicationContext());
        // The time spent is read from mLevelTimer, which has been running since the level finished
        // displaying.
        levelPersistence.completeCurrentLevel(mLevelTimer.getTimeSpent());

        // When the game is complete the end screen is started, but the callback still fires, so
        // the success flash and next-level step go on behind it.
        if (GameCompletionMonitor.gameCompletionEventOccurred(this, levelPersistence.getAllLevels())) {
            endGameRequested();
        }

        callback.operationCompleted();
    }

    private void handleLevelPickerSelection(Intent resultIntent) {
        Bundle extras = resultIntent.getExtras();

        LevelPersistence levelPersistence = new LevelPersistence(getApplicationContext());
        // The chosen level is persisted and then mirrored; this path does not check isAnimating
        // the way the navigation methods do.
        levelPersistence.setCurrentLevel(extras.getParcelable(CURRENT_LEVEL_KEY));

        mCurrentLevel = extras.getParcelable(CURRENT_LEVEL_KEY);
        displayCurrentLevel();
    }
}
