/*
 * Binds the search-suggestion screen: a text field is two-way bound to the view model's search
 * phrase, and a list takes its adapter and initializer from the same model. Setting the model or a
 * change in either observed field only sets a dirty bit and requests a rebind. executeBindings
 * then reads only the parts whose masks match. Text typed into the field flows back through the
 * inverse listener into the phrase field, which reports the change and marks the text for
 * rebinding.
 */
package com.selravik.kompis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.R;
import com.selravik.kompis.search.viewmodel.SuggestSearchViewModel;

public class FragmentSuggestSearchBindingImpl extends FragmentSuggestSearchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included. Only the toolbar is mapped by id, to slot 3.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView recyclerView;
    // writes the edited text back into search.searchPhrase
    private InverseBindingListener searchProductsTextViewAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text and writes it into the phrase field. If the model or its
            // field is null, the edit stays only in the view.
            java.lang.String searchPhraseText = TextViewBindingAdapter.getTextString(searchProductsTextView);
            SuggestSearchViewModel search = mSearch;
            if (search != null) {
                ObservableField<java.lang.String> searchPhrase = search.getSearchPhrase();
                if (searchPhrase != null) {
                    searchPhrase.set(searchPhraseText);
                }
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentSuggestSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are used: the root at 0, the text field at 1, the list at 2 and the toolbar
        // at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSuggestSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are reserved: slot 0 for the phrase field and slot 1 for the adapter
        // field.
        super(bindingComponent, root, 2
            , (com.selravik.kompis.base.view.ClearableEditText) bindings[1]
            , (com.selravik.kompis.base.ui.IkeaToolBar) bindings[3]
            );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.searchProductsTextView.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit 0x8, which alone also attaches the text watcher in the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 75 is accepted. Any other id returns false and changes nothing.
        boolean variableSet = true;
        // binding variable id of search
        if (75 == variableId) {
            setSearch((com.selravik.kompis.search.viewmodel.SuggestSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSearch(@Nullable com.selravik.kompis.search.viewmodel.SuggestSearchViewModel Search) {
        // The model itself is not observed. Its phrase and adapter fields are registered during
        // executeBindings, and bit 0x4 forces them to be read again.
        this.mSearch = Search;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the phrase field and slot 1 the adapter field, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchSearchPhrase((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSearchDataAdapter((androidx.databinding.ObservableField<androidx.recyclerview.widget.RecyclerView.Adapter>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchSearchPhrase(androidx.databinding.ObservableField<java.lang.String> SearchPhrase, int fieldId) {
        // Field id 0 sets bit 0x1, which only the text mask 0xd covers, so only the field's text
        // is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchDataAdapter(androidx.databinding.ObservableField<androidx.recyclerview.widget.RecyclerView.Adapter> DataAdapter, int fieldId) {
        // Bit 0x2 falls only under the mask 0xe, so an adapter change leaves the text and
        // initializer as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits: 0x1 phrase changed, 0x2 adapter changed, 0x4 model set, 0x8 full invalidation. The
        // masks 0xd, 0xc and 0xe each combine one trigger with 0x4 and 0x8.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String searchSearchPhraseGet = null;
        androidx.databinding.ObservableField<java.lang.String> searchSearchPhrase = null;
        com.selravik.kompis.base.databindings.RecyclerViewInitializer searchInitializer = null;
        androidx.recyclerview.widget.RecyclerView.Adapter searchDataAdapterGet = null;
        com.selravik.kompis.search.viewmodel.SuggestSearchViewModel search = mSearch;
        androidx.databinding.ObservableField<androidx.recyclerview.widget.RecyclerView.Adapter> searchDataAdapter = null;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (search != null) {
                    // read search.searchPhrase
                    searchSearchPhrase = search.getSearchPhrase();
                }
                // The registration follows whatever phrase field the current model returns, so a
                // model swap stops updates from the old field.
                updateRegistration(0, searchSearchPhrase);

                if (searchSearchPhrase != null) {
                    // read search.searchPhrase.get()
                    searchSearchPhraseGet = searchSearchPhrase.get();
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (search != null) {
                    // read search.initializer
                    searchInitializer = search.getInitializer();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (search != null) {
                    // read search.dataAdapter
                    searchDataAdapter = search.getDataAdapter();
                }
                // Example: after setSearch the flags are 0x4. That value matches 0xd, 0xc and 0xe,
                // so the phrase, initializer and adapter are all read again.
                updateRegistration(1, searchDataAdapter);

                if (searchDataAdapter != null) {
                    // read search.dataAdapter.get()
                    searchDataAdapterGet = searchDataAdapter.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // When the model is set, both calls run: the adapter is applied first and the
            // initializer second.
            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.recyclerView, searchDataAdapterGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.recyclerView, searchInitializer);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchProductsTextView, searchSearchPhraseGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The watcher is attached only on full invalidation, so it is installed once and not
            // again on every text change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchProductsTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchProductsTextViewAttrChanged);
        }
    }
}
