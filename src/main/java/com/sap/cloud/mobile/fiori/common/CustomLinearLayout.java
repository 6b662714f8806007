package com.sap.cloud.mobile.fiori.common;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;


public class CustomLinearLayout extends LinearLayout {
    private State state = State.STATE_INVALID;

    /**
     * Each constant's resId indexes stateResIds, so the declaration order and the array order must
     * stay in step.
     */
    public enum State {
        // the ordering of the states correspond to the order of its resource id from static array stateResIds.
        STATE_ERROR_SELECTED(0),
        STATE_ERROR_UNSELECTED(1),
        STATE_FOCUSED(2),
        STATE_DISABLED_EDITABLE(3),
        STATE_NON_EDITABLE(4),
        STATE_DISABLED_NON_EDITABLE(5),
        /**
         * Its resId of -1 has no array slot; onCreateDrawableState never asks it for drawable
         * states.
         */
        STATE_INVALID(-1); // Representing a invalid state, to represent correspond state not set.
        private static final int[] stateResIds = {
                R.attr.stateErrorSelected,
                R.attr.stateErrorUnselected,
                R.attr.stateFocused,
                R.attr.stateDisabledEditable,
                R.attr.stateNonEditable,
                R.attr.stateDisabledNonEditable
        };

        private int resId;

        State(int resId) {
            this.resId = resId;
        }

        /**
         * Returns a one-element array. Calling it on STATE_INVALID throws
         * ArrayIndexOutOfBoundsException.
         */
        public int[] getDrawableStates() {
            int[] vs = new int[1];
            vs[0] = stateResIds[resId];

            return vs;
        }
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the same index that setSate accepts, so the two round-trip; -1 means no state is
     * set.
     */
    public int getState(){
        return this.state.resId;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if(state != null && state != State.STATE_INVALID){
            // Reserves one extra slot, because mergeDrawableStates writes into the free space at
            // the end of the array.
            int[] events = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(events, state.getDrawableStates());
            return events;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    /**
     * Passing false clears any current state to invalid, including an error state set earlier.
     */
    public void setEditFocusedState(boolean isFocused){
        if(state == State.STATE_NON_EDITABLE){
            // the non editable state takes precedence over the other states
            return;
        }

        state = isFocused ? State.STATE_FOCUSED : State.STATE_INVALID;
        refreshDrawableState();
    }

    /*
     * The setSate method maps the passed state index to the corresponding
     * state; unknown values select the invalid state.
     */
    public void setSate(int selectedErrorState) {
        // Unlike the boolean setters, this ignores the non-editable precedence and does not call
        // refreshDrawableState. The new state shows only after a later refresh.
        switch (selectedErrorState){
            case 0: {
                state=State.STATE_ERROR_SELECTED;
                break;
            }
            case 1: {
                state=State.STATE_ERROR_UNSELECTED;
                break;
            }
            case 2: {
                state=State.STATE_FOCUSED;
                break;
            }
            case 3: {
                state=State.STATE_DISABLED_EDITABLE;
                break;
            }
            case 4: {
                state=State.STATE_NON_EDITABLE;
                break;
            }
            case 5: {
                state=State.STATE_DISABLED_NON_EDITABLE;
                break;
            }
            default: {
                state=State.STATE_INVALID;
                break;
            }
        }
    }

    /**
     * Overrides any state, including errors; passing false clears to invalid rather than restoring
     * the previous state.
     */
    public void setNonEditableState(boolean enabled) {
        state = enabled ? State.STATE_NON_EDITABLE : State.STATE_INVALID;
        refreshDrawableState();
    }

    public void setSelectedErrorState(boolean selectedErrorState) {
        if(state == State.STATE_NON_EDITABLE){
            // the non editable state takes precedence over the other states
            return;
        }

        state = selectedErrorState ? State.STATE_ERROR_SELECTED : State.STATE_INVALID;
        refreshDrawableState();
    }

    public void setUnSelectedErrorState(boolean unselectedErrorState) {
        if(state == State.STATE_NON_EDITABLE){
            // the non editable state takes precedence over the other states
            return;
        }
        state = unselectedErrorState ? State.STATE_ERROR_UNSELECTED : State.STATE_INVALID;
        refreshDrawableState();
    }
}
