/*
 * Keeps the account tile in step with an AccountInformationViewModel through a set of dirty bits.
 * setAccount and the model's property-change callbacks, routed through onFieldChange, only set
 * bits and request a rebind. executeBindings later takes and clears the bits under the lock, reads
 * only the properties whose bits are set, and pushes the values to the views. The two click
 * listeners, with source ids 1 and 2, call _internalCallbackOnClick, which forwards taps on the
 * top and bottom rows to the current model.
 */
package com.selravik.kompis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.base.databindings.ImageViewBindings;
import com.selravik.kompis.fragments.AccountInformationViewModel;
import com.selravik.kompis.generated.callback.OnClickListener;

public class AccountInformationTileBindingImpl extends AccountInformationTileBinding implements OnClickListener.Listener {

    /**
     * Both stay null, so mapBindings gets neither included layouts nor a separate id table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final CardView mboundView0;
    /**
     * These views sit in fixed slots of the bindings array; the subclass keeps them private
     * because only executeBindings writes to them.
     */
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final View mboundView7;
    @NonNull
    private final TextView mboundView9;
    // listeners
    private final View.OnClickListener mCallback2;
    /**
     * Listeners that call back into this binding with source id 1 (top row) or 2 (bottom row).
     */
    private final View.OnClickListener mCallback1;

    public AccountInformationTileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 10-slot array; the slot indexes used in the
        // next constructor must match that layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AccountInformationTileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the account model, which setAccount registers as field 0.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[1]
            , (AppCompatImageView) bindings[8]
            );
        this.accountInformationBottom.setTag(null);
        this.accountInformationTop.setTag(null);
        this.familyCardView.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Lets the binding be found again from its root view.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // The first executeBindings therefore attaches the listeners and reads every property.
        invalidateAll();
    }

    /**
     * Sets only bit 0x100, and it replaces any pending bits. Every mask tested in executeBindings
     * includes 0x100, so this forces a full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any bit is set, which is from a change until the next
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1, the account, is handled; any other id returns false and changes
        // nothing.
        boolean variableSet = true;
        // account
        if (1 == variableId) {
            setAccount((AccountInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccount(@Nullable AccountInformationViewModel Account) {
        // Registers the new model as local field 0 so that its property changes reach
        // onFieldChange.
        updateRegistration(0, Account);
        this.mAccount = Account;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new model refreshes all bound values;
            // it does not reattach the click listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAccount((AccountInformationViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id from the model to its own dirty bit, and fieldId 0 (all properties) to
     * the model bit 0x1. Any other id returns false, which ViewDataBinding treats as nothing to
     * rebind.
     */
    private boolean onChangeAccount(AccountInformationViewModel Account, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // headerImage
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // alertVisible
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // title
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // subTitle
        else if (fieldId == 113) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // tileActionDivided
        else if (fieldId == 118) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // infoImage
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // infoText
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the model is null these defaults apply: resource ids of 0 and false, which leaves
        // both toggled views GONE.
        int accountInfoText = 0;
        int accountHeaderImage = 0;
        boolean accountTileActionDivided = false;
        int accountInfoImage = 0;
        int accountSubTitle = 0;
        int accountTitle = 0;
        int accountAlertVisibleViewVISIBLEViewGONE = 0;
        boolean accountAlertVisible = false;
        int tileActionDividedViewVISIBLEViewGONE = 0;
        AccountInformationViewModel account = mAccount;

        // 0x1ff covers bits 0 through 8, which are all the bits that lead to reading the model.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is the property's own bit plus 0x1 (new model) and 0x100 (full refresh).
            // For example, a change to title alone sets 0x8: 0x8 & 0x109 is nonzero, while 0x8
            // masked with 0x121, 0x181, 0x141, 0x103, 0x105 or 0x111 is zero, so only the title is
            // read and only mboundView4 changes.
            if ((dirtyFlags & 0x121L) != 0) {
                if (account != null) {
                    // read Account.tileActionDivided
                    accountTileActionDivided = account.isTileActionDivided();
                }
                if((dirtyFlags & 0x121L) != 0) {
                    if(accountTileActionDivided) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    tileActionDividedViewVISIBLEViewGONE = accountTileActionDivided ? View.VISIBLE : View.GONE;
            }
            // The value is later passed to TextView.setText(int), so it is a string resource id;
            // title and subTitle are used the same way.
            if ((dirtyFlags & 0x181L) != 0) {
                    if (account != null) {
                        // read Account.infoText
                        accountInfoText = account.getInfoText();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                    if (account != null) {
                        // read Account.infoImage
                        accountInfoImage = account.getInfoImage();
                    }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                    if (account != null) {
                        // read Account.headerImage
                        accountHeaderImage = account.getHeaderImage();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {
                    if (account != null) {
                        // read Account.title
                        accountTitle = account.getTitle();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {
                    if (account != null) {
                        // read Account.alertVisible
                        accountAlertVisible = account.isAlertVisible();
                    }
                if((dirtyFlags & 0x105L) != 0) {
                    if(accountAlertVisible) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    accountAlertVisibleViewVISIBLEViewGONE = accountAlertVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x111L) != 0) {
                    if (account != null) {
                        // read Account.subTitle
                        accountSubTitle = account.getSubTitle();
                    }
            }
        }
        // The listeners do not depend on the model, so they are attached only on a full refresh
        // and not on each model change.
        if ((dirtyFlags & 0x100L) != 0) {

            this.accountInformationBottom.setOnClickListener(mCallback2);
            this.accountInformationTop.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // Image resource ids go through ImageViewBindings.setImageResource: infoImage goes to
            // familyCardView and headerImage to mboundView2.
            ImageViewBindings.setImageResource(this.familyCardView, accountInfoImage);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            ImageViewBindings.setImageResource(this.mboundView2, accountHeaderImage);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            // Visibility values were resolved above from alertVisible, and from tileActionDivided
            // for mboundView7.
            this.mboundView3.setVisibility(accountAlertVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            // TextView.setText(int) looks the title up as a string resource.
            this.mboundView4.setText(accountTitle);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.mboundView5.setText(accountSubTitle);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            this.mboundView7.setVisibility(tileActionDividedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.mboundView9.setText(accountInfoText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // Source ids match those given to mCallback1 and mCallback2. The model is read when the
        // tap happens, so a tap after setAccount(null) does nothing.
        switch(sourceId) {
            case 2: {
                AccountInformationViewModel account = mAccount;
                if (account != null) {
                    account.clickOnBottom();
                }
                break;
            }
            case 1: {
                AccountInformationViewModel account = mAccount;
                if (account != null) {
                    account.clickOnTop();
                }
                break;
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Account
        flag 1 (0x2L): Account.headerImage
        flag 2 (0x4L): Account.alertVisible
        flag 3 (0x8L): Account.title
        flag 4 (0x10L): Account.subTitle
        flag 5 (0x20L): Account.tileActionDivided
        flag 6 (0x40L): Account.infoImage
        flag 7 (0x80L): Account.infoText
        flag 8 (0x100L): null
        flag 9 (0x200L): Account.tileActionDivided ? View.VISIBLE : View.GONE
        flag 10 (0x400L): Account.tileActionDivided ? View.VISIBLE : View.GONE
        flag 11 (0x800L): Account.alertVisible ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): Account.alertVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
