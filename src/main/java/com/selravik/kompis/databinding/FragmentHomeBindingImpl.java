/*
 * Binds the home screen layout, tying its root, tile container and grid to three included tile
 * bindings and four view models through one bitmask of dirty flags. Setters and field-change
 * callbacks only set bits and request a rebind. executeBindings later takes a snapshot of the
 * bits, clears them, recomputes only the values whose masks match, pushes them into views and
 * included bindings, and then runs the included bindings' own pending work. The constructor must
 * assign every field before its closing invalidateAll, because that call reaches into the included
 * bindings.
 */
package com.selravik.kompis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array has 12 slots, one for each view or included binding that mapBindings
        // resolves from the layout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // The three tile layouts are included inside the view at slot 4, the grid. Their bindings
        // land in slots 6, 7 and 8, in the same order as the layout names.
        sIncludes.setIncludes(4, 
            new String[] {"store_information_tile", "account_information_tile", "task_rabbit_tile"},
            new int[] {6, 7, 8},
            new int[] {com.selravik.kompis.R.layout.store_information_tile,
                R.layout.account_information_tile, R.layout.task_rabbit_tile});
        // Views that have ids but no binding expressions are mapped to slots 5, 9, 10 and 11, so
        // the constructor can hand them to the superclass as typed fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.social_view, 5);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.search_button, 10);
        sViewsWithIds.put(R.id.textView7, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.LinearLayout tileContainer;
    @NonNull
    private final StoreInformationTileBinding storeInformationTile;
    @NonNull
    private final AccountInformationTileBinding accountInformationTile;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the 12-slot array that the private
        // constructor casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 5 reserves the observable slots 0 to 4 that updateRegistration
        // uses and onFieldChange dispatches on.
        super(bindingComponent, root, 5
            , (androidx.gridlayout.widget.GridLayout) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[10]
            , (android.view.View) bindings[5]
            , (com.selravik.kompis.taskrabbit.databinding.TaskRabbitTileBinding) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.ImageButton) bindings[1]
            );
        // Clears the layout tag that was used to locate the view, so the view's own tag is free
        // again.
        this.gridView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.tileContainer = (android.widget.LinearLayout) bindings[3];
        this.tileContainer.setTag(null);
        this.storeInformationTile = (StoreInformationTileBinding) bindings[6];
        // Registers the included binding as a child so that lifecycle owner and rebinds can be
        // passed down to it.
        setContainedBinding(this.storeInformationTile);
        this.accountInformationTile = (AccountInformationTileBinding) bindings[7];
        setContainedBinding(this.accountInformationTile);
        this.scanProduct.setTag(null);
        setContainedBinding(this.taskRabbitTile);
        this.visualSearch.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-invalidation bit and schedules the
        // first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 is part of every mask in executeBindings, so a full invalidation
                // recomputes and reapplies every value.
                mDirtyFlags = 0x100L;
        }
        storeInformationTile.invalidateAll();
        accountInformationTile.invalidateAll();
        taskRabbitTile.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports its own dirty bits first and then asks each included tile, so pending work
            // anywhere in the tree counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (storeInformationTile.hasPendingBindings()) {
            return true;
        }
        if (accountInformationTile.hasPendingBindings()) {
            return true;
        }
        if (taskRabbitTile.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ids 108, 121, 116 and 1 go to their typed setters. Any other id is left alone
        // and reported as not set by returning false.
        boolean variableSet = true;
        // binding variable ids: store, toolbarViewModel, taskRabbit, account
        if (108 == variableId) {
            setStore((com.selravik.kompis.fragments.StoreInformationViewModel) variable);
        }
        else if (121 == variableId) {
            setToolbarViewModel((com.selravik.kompis.fragments.ToolbarViewModel) variable);
        }
        else if (116 == variableId) {
            setTaskRabbit((com.selravik.kompis.taskrabbit.viewmodel.TaskRabbitViewModel) variable);
        }
        else if (1 == variableId) {
            setAccount((com.selravik.kompis.fragments.AccountInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStore(@Nullable com.selravik.kompis.fragments.StoreInformationViewModel Store) {
        // Observes the new store object as local field 0, so that its later changes reach
        // onChangeStore. The store is also marked with bit 0x1.
        updateRegistration(0, Store);
        this.mStore = Store;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding first and then schedules a pass that pushes the store
        // into the first tile.
        notifyPropertyChanged(108);
        super.requestRebind();
    }
    public void setToolbarViewModel(@Nullable com.selravik.kompis.fragments.ToolbarViewModel ToolbarViewModel) {
        // Registers the toolbar model as local field 2. Bit 0x4 falls under both visibility masks,
        // so both image-button visibilities are recomputed.
        updateRegistration(2, ToolbarViewModel);
        this.mToolbarViewModel = ToolbarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(121);
        super.requestRebind();
    }
    public void setTaskRabbit(@Nullable com.selravik.kompis.taskrabbit.viewmodel.TaskRabbitViewModel TaskRabbit) {
        // No observer is registered here; only bit 0x20 is set. The model's enabled field is
        // watched separately as local field 3 once executeBindings reads it.
        this.mTaskRabbit = TaskRabbit;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }
    public void setAccount(@Nullable com.selravik.kompis.fragments.AccountInformationViewModel Account) {
        // Registers the account as local field 4 and sets bit 0x10, which triggers only the
        // account push into the second tile.
        updateRegistration(4, Account);
        this.mAccount = Account;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner on to every included tile so that their observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        storeInformationTile.setLifecycleOwner(lifecycleOwner);
        accountInformationTile.setLifecycleOwner(lifecycleOwner);
        taskRabbitTile.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids match the updateRegistration slots. A true result asks for a rebind,
        // and unknown slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeStore((com.selravik.kompis.fragments.StoreInformationViewModel) object, fieldId);
            case 1 :
                return onChangeTaskRabbitTile((com.selravik.kompis.taskrabbit.databinding.TaskRabbitTileBinding) object, fieldId);
            case 2 :
                return onChangeToolbarViewModel((com.selravik.kompis.fragments.ToolbarViewModel) object, fieldId);
            case 3 :
                return onChangeTaskRabbitEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeAccount((com.selravik.kompis.fragments.AccountInformationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStore(com.selravik.kompis.fragments.StoreInformationViewModel Store, int fieldId) {
        // Only field id 0, a change reported for the whole object, marks the store dirty. Changes
        // to any other single property are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskRabbitTile(com.selravik.kompis.taskrabbit.databinding.TaskRabbitTileBinding TaskRabbitTile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarViewModel(com.selravik.kompis.fragments.ToolbarViewModel ToolbarViewModel, int fieldId) {
        // Field id 130 sets bit 0x40, which only the visual-search mask 0x144 covers. Field id 74
        // sets bit 0x80, which only the scanner mask 0x184 covers. Field id 0 sets bit 0x4 and
        // refreshes both.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 130) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskRabbitEnabled(androidx.databinding.ObservableField<java.lang.Boolean> TaskRabbitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccount(com.selravik.kompis.fragments.AccountInformationViewModel Account, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits: 0x1 store, 0x2 third tile, 0x4 toolbar model, 0x8 enabled field, 0x10 account,
        // 0x20 third-tile model, 0x40 and 0x80 toolbar properties, 0x100 full invalidation.
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives during the
            // pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> taskRabbitEnabled = null;
        boolean taskRabbitEnabledGet = false;
        com.selravik.kompis.fragments.StoreInformationViewModel store = mStore;
        int storeUseCameraForSearchScannerViewGone = 0;
        boolean toolbarViewModelUseCameraForSearch = false;
        int storeUseCameraForSearchVisualViewGone = 0;
        com.selravik.kompis.fragments.ToolbarViewModel toolbarViewModel = mToolbarViewModel;
        com.selravik.kompis.taskrabbit.viewmodel.TaskRabbitViewModel taskRabbit = mTaskRabbit;
        boolean toolbarViewModelScannerEnabled = false;
        com.selravik.kompis.fragments.AccountInformationViewModel account = mAccount;

        // Example: if only field 74 changed, the flags are 0x80. That value matches 0x1c4 and
        // 0x184 but not 0x144, so only the scanner button's visibility is recomputed and set.
        if ((dirtyFlags & 0x1c4L) != 0) {
            if ((dirtyFlags & 0x144L) != 0) {
                if (toolbarViewModel != null) {
                    // read toolbarViewModel.visualSearchEnabled
                    toolbarViewModelUseCameraForSearch = toolbarViewModel.isVisualSearchEnabled();
                }
                if(toolbarViewModelUseCameraForSearch) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                // read !toolbarViewModel.visualSearchEnabled ? View.GONE : View.VISIBLE
                storeUseCameraForSearchVisualViewGone = ((toolbarViewModelUseCameraForSearch) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (toolbarViewModel != null) {
                    // read toolbarViewModel.scannerEnabled
                    toolbarViewModelScannerEnabled = toolbarViewModel.isScannerEnabled();
                }
                if(toolbarViewModelScannerEnabled) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                // read !toolbarViewModel.scannerEnabled ? View.GONE : View.VISIBLE
                storeUseCameraForSearchScannerViewGone = ((toolbarViewModelScannerEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        int taskRabbitTileRabbitDomesticVisibility = 0;

        // The mask 0x128 covers full invalidation, a new third-tile model and a change to its
        // enabled field.
        if ((dirtyFlags & 0x128L) != 0) {


                if (taskRabbit != null) {
                    // read TaskRabbit.enabled
                    taskRabbitEnabled = taskRabbit.isEnabled();
                }
            // The registration is moved to whichever enabled field the current model returns. With
            // a null model, a null field is passed.
            updateRegistration(3, taskRabbitEnabled);


                if (taskRabbitEnabled != null) {
                    // read TaskRabbit.enabled.get()
                    taskRabbitEnabledGet = ViewDataBinding.safeUnbox(taskRabbitEnabled.get());
                }
            if((dirtyFlags & 0x128L) != 0) {
                if(taskRabbitEnabledGet) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read TaskRabbit.enabled.get() ? View.VISIBLE : View.GONE
                taskRabbitTileRabbitDomesticVisibility = ((taskRabbitEnabledGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The store goes to the first tile only when it was set or everything was invalidated. The
        // tile's own rebind runs in the calls at the end.
        if ((dirtyFlags & 0x101L) != 0) {
            this.storeInformationTile.setStore(store);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            this.accountInformationTile.setAccount(account);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.scanProduct.setVisibility(storeUseCameraForSearchScannerViewGone);
        }
        if ((dirtyFlags & 0x128L) != 0) {
            // Visibility is set on the included tile's root view, so the whole tile collapses when
            // it is disabled.
            this.taskRabbitTile.getRoot().setVisibility(taskRabbitTileRabbitDomesticVisibility);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.taskRabbitTile.setTaskRabbit(taskRabbit);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            this.visualSearch.setVisibility(storeUseCameraForSearchVisualViewGone);
        }
        // These run after all values have been pushed in, so each included tile binds with this
        // pass's models.
        executeBindingsOn(storeInformationTile);
        executeBindingsOn(accountInformationTile);
        executeBindingsOn(taskRabbitTile);
    }
}
