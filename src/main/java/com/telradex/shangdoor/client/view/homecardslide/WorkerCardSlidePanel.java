/*
 * Specializes CardSlidePanel so that each card is a WorkerCardItemView filled from a Worker item.
 * The panel's swipe, stacking and callback logic is unchanged, and only card creation, binding and
 * the click target are replaced.
 */
package com.telradex.shangdoor.client.view.homecardslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.view.cardslide.CardSlidePanel;

/**
 * 师傅卡片的滑动面板, 每张卡片是 WorkerCardItemView.
 */
public class WorkerCardSlidePanel extends CardSlidePanel {

    public WorkerCardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createCard() {
        // Every card the panel creates is of this type, which is what makes the casts below valid.
        return new WorkerCardItemView(getContext());
    }

    @Override
    protected void bindCard(View card, Object data, int index) {
        ((WorkerCardItemView) card).fillData((Worker) data);
    }

    @Override
    protected View getCardImageView(View card) {
        // onItemClick receives this image view rather than the whole card.
        return ((WorkerCardItemView) card).imageView;
    }
}
