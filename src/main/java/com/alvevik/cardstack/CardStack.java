/*
 * Shows up to four adapter items as an overlapping stack of cards and lets the user drag the top
 * one. loadData rebuilds every card from mIndex whenever the adapter, margin or index changes, and
 * the adapter's data-set observer calls it too. While a top card exists, touches are intercepted,
 * so onTouchEvent sees the whole gesture. ACTION_DOWN records the start point, and ACTION_MOVE
 * moves the top card and reports the offset. On release, a short move counts as a tap, a swipe
 * accepted by swipeEnd discards the card, and any other swipe snaps it back.
 */
package com.alvevik.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 可滑动的卡片叠：从适配器取数据，顶上一张是当前项，下面几张依次错开 stackMargin 露出边。
 * 拖动顶卡时回调 swipeContinue；松手时若 swipeEnd 返回 true 就丢掉顶卡、翻到下一项并回调 discarded，
 * 否则顶卡回到原位；轻点顶卡回调 topCardTapped。
 */
public class CardStack extends RelativeLayout {
    /**
     * Most cards built at once; items past mIndex + 3 get no view until earlier ones are
     * discarded.
     */
    private static final int STACK_SIZE = 4;

    /**
     * Adapter position of the top card; it only grows through accepted swipes or returns to 0
     * through reset(true).
     */
    private int mIndex = 0;
    /**
     * Layout inflated and passed as the convertView to getView; 0 means getView receives null.
     */
    private int mContentResource = 0;
    private int mStackMargin = 20;
    private ArrayAdapter<?> mAdapter;
    private CardEventListener mEventListener;
    private View mTopCard;
    /**
     * Pointer position at ACTION_DOWN in this view's coordinates; every later event of the gesture
     * is measured from it.
     */
    private float mDownX, mDownY;
    /**
     * Platform drag threshold; a release closer than this to the down point counts as a tap.
     */
    private final int mTouchSlop;

    /**
     * Rebuilds the cards whenever the adapter reports a change, so new or removed items show at
     * once.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadData();
        }
    };

    public interface CardEventListener {
        // section：滑动方向 0 左上、1 右上、2 左下、3 右下；distance：拖动的距离
        boolean swipeEnd(int section, float distance);

        /**
         * Called on every ACTION_MOVE with the offset from the down point; this view ignores the
         * returned value.
         */
        boolean swipeContinue(int section, float distanceX, float distanceY);

        // mIndex：丢掉顶卡后的当前项
        void discarded(int mIndex, int direction);

        /**
         * Called when the pointer is released within the touch slop of where it went down.
         */
        void topCardTapped();
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentResource(int res) {
        mContentResource = res;
    }

    public void setStackMargin(int margin) {
        mStackMargin = margin;
        // Rebuilding is needed because each card's offset is fixed in its LayoutParams when it is
        // added.
        loadData();
    }

    public void setListener(CardEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Moves the observer from the previous adapter to the new one, so a replaced adapter no longer
     * triggers rebuilds; adapter must not be null.
     */
    public void setAdapter(ArrayAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        loadData();
    }

    /**
     * With false, the adapter is read again at the current index; with true, the stack starts over
     * from the first item.
     */
    public void reset(boolean resetIndex) {
        if (resetIndex) {
            mIndex = 0;
        }
        loadData();
    }

    public int getCurrIndex() {
        return mIndex;
    }

    // 按当前项重建卡片：下面的先加，顶卡最后加在最上层
    private void loadData() {
        // The previous cards are dropped and mTopCard is cleared. With no adapter, or no items
        // left, the view holds nothing and ignores touches.
        removeAllViews();
        mTopCard = null;
        if (mAdapter == null) {
            return;
        }
        // With 10 items and mIndex 8, count is 2; once mIndex reaches the item count, count is 0
        // or less and no card is added.
        int count = Math.min(STACK_SIZE, mAdapter.getCount() - mIndex);
        // Deepest card first: RelativeLayout draws later children on top, so the i = 0 card,
        // holding item mIndex, ends up topmost.
        for (int i = count - 1; i >= 0; i--) {
            FrameLayout card = new FrameLayout(getContext());
            View content = mContentResource == 0 ? null
                    : LayoutInflater.from(getContext()).inflate(mContentResource, card, false);
            card.addView(mAdapter.getView(mIndex + i, content, card));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Card i is inset by i margins on the left, top and right; with margin 20 the card at
            // i = 2 sits 40 px in, so each deeper card starts lower and narrower.
            params.setMargins(mStackMargin * i, mStackMargin * i, mStackMargin * i, 0);
            addView(card, params);
            // The last assignment wins, so after the loop this is the i = 0 card.
            mTopCard = card;
        }
    }

    /**
     * Gives the quadrant of the end point relative to the start, in screen coordinates where y
     * grows downward: 0 up-left, 1 up-right, 2 down-left, 3 down-right. Equal x counts as
     * rightward and equal y as downward; for example, (100,100) to (60,40) gives 0.
     */
    private static int direction(float x1, float y1, float x2, float y2) {
        if (x1 > x2) {
            return y1 > y2 ? 0 : 2;
        }
        return y1 > y2 ? 1 : 3;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every event while a card exists keeps children from handling the drag; with no
        // card, children get touches normally.
        return mTopCard != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTopCard == null) {
            return false;
        }
        // Offsets are taken from the stored down point; on ACTION_DOWN they refer to the previous
        // gesture, and that case does not use them.
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        int section = direction(mDownX, mDownY, event.getX(), event.getY());
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            mDownY = event.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            mTopCard.setTranslationX(dx);
            mTopCard.setTranslationY(dy);
            if (mEventListener != null) {
                mEventListener.swipeContinue(section, dx, dy);
            }
            return true;
        case MotionEvent.ACTION_UP:
            // Straight-line drag length; for example, dx 30 and dy 40 give 50.
            float distance = (float) Math.hypot(dx, dy);
            // A short release is a tap: the card snaps back and the listener gets topCardTapped,
            // never swipeEnd.
            if (distance < mTouchSlop) {
                mTopCard.setTranslationX(0);
                mTopCard.setTranslationY(0);
                if (mEventListener != null) {
                    mEventListener.topCardTapped();
                }
            } else if (mEventListener != null && mEventListener.swipeEnd(section, distance)) {
                // 丢掉顶卡，翻到下一项
                mIndex++;
                // The index grows before the rebuild, so the next item becomes the top card;
                // discarded then receives the new index and the release quadrant.
                loadData();
                mEventListener.discarded(mIndex, section);
            } else {
                // Swipe refused, or no listener set: the card returns to its resting place.
                mTopCard.setTranslationX(0);
                mTopCard.setTranslationY(0);
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture puts the card back without telling the listener.
            mTopCard.setTranslationX(0);
            mTopCard.setTranslationY(0);
            return true;
        }
        return false;
    }
}
