/*
 * Shows a stack of card views over a data list that the caller owns. fillData builds a fixed set
 * of cards, and bindCards lays them out by depth and fills each from mData starting at mShowIndex.
 * Touch events decide between three outcomes: a tap reports the top card as clicked, a drag past a
 * quarter of the panel width throws the top card off screen, and a shorter drag springs it back. A
 * thrown card is moved to the bottom of the stack and reused for a later item, so the number of
 * views never grows. fillData must be called before appendData or any swipe, because they rely on
 * mData.
 */
package com.telradex.shangdoor.client.view.cardslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telradex.shangdoor.client.R;

import java.util.List;

/**
 * 叠放的卡片: 最上面一张可左右拖走, 拖过 1/4 宽度即飞出, 下一张露出.
 * 数据是 fillData 传入的列表本身, appendData 往它后面追加.
 */
public class CardSlidePanel extends FrameLayout {

    /**
     * All callbacks run on the UI thread from touch handling or from an animation's end action.
     * index always refers to a position in mData.
     */
    public interface CardSwitchListener {
        /** 新的一张显示在最上面 */
        void onShow(int index);

        /** 一张卡片飞出, type 0 向左, 1 向右 */
        void onCardVanish(int index, int type);

        void onItemClick(View cardImageView, int index);
    }

    /**
     * The panel keeps exactly this many card views and reuses them in a cycle, so at most three
     * items are visible at once.
     */
    private static final int VIEW_COUNT = 3;
    @SuppressWarnings("rawtypes")
    protected List mData;
    /**
     * The mData position shown on the top card. The second card shows mShowIndex+1, and so on.
     */
    protected int mShowIndex;
    private CardSwitchListener mListener;
    private float mDownX;
    /**
     * Set once a gesture has moved more than the touch slop horizontally. A gesture that ends
     * without setting it counts as a tap.
     */
    private boolean mDragging;
    private final int mTouchSlop;

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("rawtypes")
    public void fillData(List data) {
        // Starts again from the first item and rebuilds the card views, which also drops any card
        // that is still in a fly-out animation.
        mData = data;
        mShowIndex = 0;
        removeAllViews();
        for (int i = 0; i < VIEW_COUNT; i++) {
            // Each new card is inserted at index 0, underneath the others. The last child is drawn
            // on top, and bindCards treats it as layer 0.
            addView(createCard(), 0);
        }
        bindCards();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void appendData(List data) {
        // mData must already be set by fillData. The existing cards are rebound so that layers
        // that were hidden for lack of data can now show the new items.
        mData.addAll(data);
        bindCards();
    }

    /** 新建一张卡片的视图 */
    protected View createCard() {
        return inflate(getContext(), R.layout.card_item, null);
    }

    /** 把第 index 项数据放进卡片 */
    protected void bindCard(View card, Object data, int index) {
        CardDataItem item = new CardDataItem();
        // The default binding treats each item as an image address, using its string form.
        // imageNum is the 1-based position, so item 2 of 10 displays "3/10".
        item.imagePath = String.valueOf(data);
        item.imageNum = index + 1;
        ImageLoader.getInstance().displayImage(item.imagePath, (ImageView) card.findViewById(R.id.card_image_view));
        ((TextView) card.findViewById(R.id.tv_num)).setText(item.imageNum + "/" + mData.size());
    }

    /** 卡片上的图片, 点击时回调给监听器 */
    protected View getCardImageView(View card) {
        return card.findViewById(R.id.card_image_view);
    }

    /** 最上面的卡片在最后; 第 i 层显示第 mShowIndex+i 项, 没有数据的层隐藏 */
    private void bindCards() {
        int n = getChildCount();
        // Worked example with 3 cards, density 3, 4 items and mShowIndex 2. Layer 0 (the last
        // child) shows item 2 at scale 1 with offset 0. Layer 1 shows item 3 at scale 0.95, moved
        // down 60px. Layer 2 would show item 4, which does not exist, so it is hidden.
        for (int i = 0; i < n; i++) {
            View card = getChildAt(n - 1 - i);
            int index = mShowIndex + i;
            // Clears any drag translation and rotation left on a card that was just recycled from
            // the top.
            card.setTranslationX(0);
            card.setRotation(0);
            card.setScaleX(1 - 0.05f * i);
            card.setScaleY(1 - 0.05f * i);
            card.setTranslationY(i * 20 * getResources().getDisplayMetrics().density);
            if (mData != null && index < mData.size()) {
                card.setVisibility(VISIBLE);
                bindCard(card, mData.get(index), index);
            } else {
                card.setVisibility(INVISIBLE);
            }
        }
    }

    private View topCard() {
        // Returns null when there are no children or the top layer is hidden. The top layer is
        // hidden only when mShowIndex has passed the end of the data, so once every card is gone,
        // swipes and taps stop.
        View top = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
        return top != null && top.getVisibility() == VISIBLE ? top : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The panel steals the gesture from its children only after horizontal movement passes the
        // slop. A plain tap is left to the children unless none of them consume it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDragging = Math.abs(ev.getX() - mDownX) > mTouchSlop;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final View top = topCard();
        // Returning false when no card is visible lets the touch pass to views behind the panel.
        if (top == null) {
            return false;
        }
        // dx is measured from the ACTION_DOWN point. It is not measured from the previous event,
        // so the card follows the total drag distance.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The |= keeps mDragging true even if the finger later returns to within the slop,
                // so the gesture can no longer count as a tap.
                mDragging |= Math.abs(dx) > mTouchSlop;
                top.setTranslationX(dx);
                // The tilt grows with the distance dragged: a 100px drag gives 5 degrees, and the
                // sign follows the direction.
                top.setRotation(dx / 20);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an ACTION_UP without dragging counts as a click. An ACTION_CANCEL without
                // dragging falls through to the distance checks below, and the card snaps back.
                if (!mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mListener != null) {
                        mListener.onItemClick(getCardImageView(top), mShowIndex);
                    }
                } else if (Math.abs(dx) > getWidth() / 4f) {
                    final int type = dx < 0 ? 0 : 1;
                    // The index is captured now, because mShowIndex may change before the
                    // animation ends.
                    final int index = mShowIndex;
                    // The card is thrown to 1.5 widths in the drag direction, which moves it fully
                    // off screen before it is recycled.
                    top.animate().translationX(Math.signum(dx) * getWidth() * 1.5f).setDuration(200)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // Moving the thrown card to child index 0 makes it the deepest
                                    // layer. bindCards then resets its transform and binds it to
                                    // the item three positions ahead, or hides it if there is no
                                    // such item.
                                    removeView(top);
                                    addView(top, 0);
                                    mShowIndex = index + 1;
                                    bindCards();
                                    if (mListener != null) {
                                        mListener.onCardVanish(index, type);
                                        // onShow is called only when another item exists. After
                                        // the last card is thrown, only onCardVanish is reported.
                                        if (mShowIndex < mData.size()) {
                                            mListener.onShow(mShowIndex);
                                        }
                                    }
                                }
                            });
                } else {
                    // A drag that is too short animates the card back to its resting position and
                    // angle.
                    top.animate().translationX(0).rotation(0).setDuration(200);
                }
                mDragging = false;
                return true;
        }
        return true;
    }
}
