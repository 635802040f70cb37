package com.solmedor.psiquicos.tarot.horoscopo.orum.utils.swipeToReplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe a message to the right to reply to it: the row follows the finger (up to a limit) and
 * springs back; released past the threshold, the listener gets the row's position. As it takes
 * over the list's touch listener, every other touch on the list reaches the listener as -1.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    public interface SwipeControllerActions {
        void onSwipe(int position);
    }

    private final SwipeControllerActions actions;
    private final float threshold;
    private boolean swipeBack = false;

    public SwipeController(Context context, SwipeControllerActions actions) {
        this.actions = actions;
        this.threshold = 80 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // The row always springs back instead of being swiped away.
        if (swipeBack) {
            swipeBack = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            setTouchListener(recyclerView, viewHolder, dX);
        }
        super.onChildDraw(c, recyclerView, viewHolder, Math.min(dX, threshold * 1.5f), dY, actionState, isCurrentlyActive);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX) {
        recyclerView.setOnTouchListener((v, event) -> {
            swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
            int position = viewHolder.getAdapterPosition();
            if (swipeBack && dX > threshold && position != RecyclerView.NO_POSITION) {
                actions.onSwipe(position);
            } else {
                actions.onSwipe(-1);
            }
            return false;
        });
    }
}
